// Stand-in for the OpenFeint SDK, which can't be had: it logs each call under the tag OpenFeint.
package com.openfeint.api.ui;

import android.util.Log;

public class Dashboard {
	/**
	 * Only logs; no dashboard screen is shown.
	 */
	public static void open() {
		Log.i("OpenFeint", "dashboard open");
	}
}
