/*
 * Creates one EditText, full width and wrap-content high, and adds it to the given root layout
 * kept invisible. UnInit takes it out again and drops the reference, so Init must run first, and
 * each Init builds a new field.
 */
package com.EditText;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * Puts the game's text-entry field over the game view.
 */
public class EditTextViewFactory {
	private Activity mActivity;
	private RelativeLayout mRootLayout;
	private EditText mEditText;

	public EditTextViewFactory(Activity activity, RelativeLayout rootLayout) {
		mActivity = activity;
		mRootLayout = rootLayout;
	}

	/**
	 * Adds the field, hidden until it is needed.
	 */
	public void Init() {
		mEditText = new EditText(mActivity);
		mEditText.setVisibility(View.INVISIBLE);
		mRootLayout.addView(mEditText, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
	}

	public void UnInit() {
		mRootLayout.removeView(mEditText);
		mEditText = null;
	}
}
