// Stand-in for the OpenFeint SDK, which can't be had.
package com.openfeint.api;

public class OpenFeintSettings {
	public String name;

	/**
	 * Keeps only name; key, secret and application id are dropped.
	 */
	public OpenFeintSettings(String name, String key, String secret, String clientApplicationId) {
		this.name = name;
	}
}
