// Stand-in for microlog4android's LoggerFactory (no registry serves the library).
package com.google.code.microlog4android;

public final class LoggerFactory {
	private static final Logger logger = new Logger();

	public static Logger getLogger() {
		return logger;
	}
}
