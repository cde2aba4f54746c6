package com.d0x7.utils.config;

/**
 * Exception to use when the version in the loaded config is
 * higher then the version the config object supports.
 */
public class InvalidVersionException extends RuntimeException {

	/**
	 * Creates new exception object
	 *
	 * @param message The message to send out
	 */
	public InvalidVersionException(String message) {
		// Unchecked, so it passes through the catch in Config.load to the caller.
		super(message);
	}
}
