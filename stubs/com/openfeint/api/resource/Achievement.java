// Stand-in for the OpenFeint SDK, which can't be had: it logs each call under the tag OpenFeint.
package com.openfeint.api.resource;

import android.util.Log;

public class Achievement {
	public String resourceID;

	public Achievement(String id) {
		resourceID = id;
	}

	/**
	 * Only logs; the callback is ignored and nothing reaches OpenFeint's servers.
	 */
	public void unlock(Object callback) {
		Log.i("OpenFeint", "achievement " + resourceID + " unlocked");
	}
}
