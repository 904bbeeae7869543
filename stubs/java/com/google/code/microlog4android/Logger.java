// Stand-in for microlog4android's Logger (no registry serves the library): writes through android.util.Log.
package com.google.code.microlog4android;

import android.util.Log;

public final class Logger {
	private static final String TAG = "GViewer";

	public void log(Level level, String message) {
		Log.println(level == Level.INFO ? Log.INFO : Log.DEBUG, TAG, message);
	}

	public void debug(String message) {
		log(Level.DEBUG, message);
	}

	public void trace(String message) {
		log(Level.TRACE, message);
	}
}
