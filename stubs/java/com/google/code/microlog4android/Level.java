// Stand-in for microlog4android's Level (no registry serves the library): the levels the app logs at.
package com.google.code.microlog4android;

public enum Level {
	TRACE, DEBUG, INFO
}
