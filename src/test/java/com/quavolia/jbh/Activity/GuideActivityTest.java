package com.quavolia.jbh.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.quavolia.jbh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	/** Starts the activity that the manifest names as launcher, as the launcher does. */
	private Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The activity is taken from the manifest rather than named here, so these tests cover
		// which activity the manifest makes the launcher.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class launcher = Class.forName(intent.getComponent().getClassName());
		// setup runs create, start, resume and visible, as a real launch does.
		return (Activity) Robolectric.buildActivity(launcher, intent).setup().get();
	}

	@Test
	public void firstLaunchShowsGuideAndStartOpensMainScreen() throws Exception {
		Activity guide = launch();
		// The pager is the only child of the content frame because GuideActivity hands it straight
		// to setContentView.
		ViewPager pager = (ViewPager) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
		int last = pager.getAdapter().getCount() - 1;
		// There must be at least two pages, so the start button sits past the first one.
		assertTrue(last >= 1);
		pager.setCurrentItem(last);
		// Runs posted work so the last page is attached before its button is looked up.
		shadowOf(Looper.getMainLooper()).idle();

		guide.findViewById(R.id.guide_start_btn).performClick();

		assertFalse(guide.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
		// The start button must also store "location" under Type in this prefs file.
		assertEquals("location", guide.getSharedPreferences("funplay_FunpLayParams", Context.MODE_PRIVATE)
				.getString("Type", null));
		assertEquals(Main2Activity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void repeatLaunchGoesStraightToMainScreen() throws Exception {
		// A stored false marks a repeat launch.
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirstIn", false).commit();

		Activity guide = launch();

		assertEquals(Main2Activity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}
}
