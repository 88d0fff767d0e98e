/*
 * Reads the server root from a system property, with a local fallback.
 */
package com.quanotix.engine;

public class ServerConfig {

	public static String getServerRoot() {
		return System.getProperty("quanotix.server", "http://localhost:8080");
	}
}
