// Stand-in for the OpenFeint SDK, which can't be had: it logs each call under the tag OpenFeint.
package com.openfeint.api.resource;

import android.util.Log;

public class Score {
	public long score;

	public Score(long score) {
		this.score = score;
	}

	/**
	 * Only logs score and leaderboard id; the callback is never called, unlike OpenFeint, which
	 * reports the result to it.
	 */
	public void submitTo(Leaderboard leaderboard, Object callback) {
		Log.i("OpenFeint", "score " + score + " to leaderboard " + leaderboard.resourceID);
	}
}
