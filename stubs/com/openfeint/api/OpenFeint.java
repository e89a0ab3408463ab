// Stand-in for the OpenFeint SDK, which can't be had: it logs each call under the tag OpenFeint.
package com.openfeint.api;

import android.content.Context;
import android.util.Log;

public class OpenFeint {
	/**
	 * Only logs the settings name and ignores context and delegate, unlike OpenFeint, which starts
	 * its session.
	 */
	public static void initialize(Context ctx, OpenFeintSettings settings, OpenFeintDelegate delegate) {
		Log.i("OpenFeint", "initialize " + settings.name);
	}
}
