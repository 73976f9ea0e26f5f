package com.quavolia.jbh.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quavolia.jbh.R;
import com.quavolia.jbh.guide.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: shows the guide pages on first launch, else opens Main2Activity straight away.
 */
public class GuideActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing key reads as true, so a new or cleared prefs file shows the guide; only a
		// stored false skips it.
		if (!getSharedPreferences("first_pref", MODE_PRIVATE).getBoolean("isFirstIn", true)) {
			startActivity(new Intent(this, Main2Activity.class));
			// Finishing the launcher keeps it off the back stack, so Back from Main2Activity
			// leaves the app.
			finish();
			return;
		}
		View firstPage = new View(this);
		firstPage.setBackgroundResource(R.color.guide_page_first);
		List pages = new ArrayList();
		pages.add(firstPage);
		pages.add(getLayoutInflater().inflate(R.layout.guide_page_last, null));
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new GuidePagerAdapter(pages, this));
		setContentView(pager);
	}
}
