/*
 * Handles the start button on the last guide page: it marks the first launch as done, then opens
 * the main screen.
 */
package com.quavolia.jbh.guide;

import android.view.View;

class GuideStartClickListener implements View.OnClickListener {
	final GuidePagerAdapter adapter;

	GuideStartClickListener(GuidePagerAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View view) {
		adapter.markFirstLaunchDone();
		adapter.openMainActivity();
	}
}
