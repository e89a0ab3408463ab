// Stand-in for the AdMob SDK's banner, which can't be had: a loaded ad is a solid bar with the
// word "Ad". It uses no network.
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView
	extends TextView
{
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows a fixed blue bar reading Ad at once, with no network fetch, unlike AdMob, which loads
	 * a served ad asynchronously.
	 */
	public void loadAd(AdRequest request) {
		setBackgroundColor(Color.rgb(0, 90, 160));
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setText("Ad");
	}

	/**
	 * Here it only clears colour and text; the quit test relies on the empty text.
	 */
	public void destroy() {
		setBackgroundColor(Color.TRANSPARENT);
		setText(null);
	}
}
