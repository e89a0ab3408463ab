// Stand-in for the OpenFeint SDK, which can't be had.
package com.openfeint.api.resource;

public class Leaderboard {
	public String resourceID;

	/**
	 * Holds only the id; nothing is fetched from OpenFeint.
	 */
	public Leaderboard(String id) {
		resourceID = id;
	}
}
