/*
 * Supplies prebuilt page views to a ViewPager for the first-run guide and makes the last page's
 * start button the way out. instantiateItem adds the view for a position and returns that same
 * view as the page key, and isViewFromObject compares the two by identity. When the last page is
 * created, a GuideStartClickListener is attached to it. On click, the listener first clears the
 * isFirstIn preference. It then stores a Type value in a second preference file, starts
 * Main2Activity and finishes the guide activity.
 */
package com.quavolia.jbh.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.quavolia.jbh.Activity.Main2Activity;
import com.quavolia.jbh.R;
import com.quavolia.jbh.util.PrefsHelper;

import java.util.HashMap;
import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
	HashMap params;
	private List pages;
	private Activity activity;

	public GuidePagerAdapter(List pages, Activity activity) {
		this.pages = pages;
		this.activity = activity;
	}

	final void openMainActivity() {
		String uid = (String) PrefsHelper.create(activity, "funplay_user").get(
				"uid", "");
		params = new HashMap();
		params.put("type", "Guid");
		params.put("userid", uid);

		Intent intent = new Intent(activity, Main2Activity.class);
		PrefsHelper.create(activity, "funplay_FunpLayParams").put("Type",
				"location");
		activity.startActivity(intent);
		// Finishing takes the guide off the back stack, so Back from the main screen does not
		// return here.
		activity.finish();
	}

	final void markFirstLaunchDone() {
		SharedPreferences preference = activity.getSharedPreferences(
				"first_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("isFirstIn", false);
		// commit writes synchronously, so the flag is stored before the screen changes.
		editor.commit();
	}

	public int getCount() {
		return pages != null ? pages.size() : 0;
	}

	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position), 0);
		if (position == pages.size() - 1) {
			((ImageView) container.findViewById(R.id.guide_start_btn))
					.setOnClickListener(new GuideStartClickListener(this));
		}
		return pages.get(position);
	}

	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	public void finishUpdate(View view) {
	}

	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}

	/**
	 * Matches because instantiateItem returns the page view as its key.
	 */
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public Parcelable saveState() {
		return null;
	}

	public void startUpdate(View view) {
	}
}
