// Stand-in for microlog4android's PropertyConfigurator (no registry serves the library): the
// stand-in Logger always writes through android.util.Log, so there is nothing to configure.
package com.google.code.microlog4android.config;

import android.content.Context;

public final class PropertyConfigurator {
	private static final PropertyConfigurator configurator = new PropertyConfigurator();

	public static PropertyConfigurator getConfigurator(Context context) {
		return configurator;
	}

	public void configure() {
	}
}
