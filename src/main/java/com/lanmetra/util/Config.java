package com.lanmetra.util;

/**
 * Build-wide configuration; it has no settings of its own.
 */
public class Config {

	/**
	 * There is one shared instance, and it carries no state.
	 */
	private static final Config instance = new Config();

	public static Config getInstance() {
		return instance;
	}
}
