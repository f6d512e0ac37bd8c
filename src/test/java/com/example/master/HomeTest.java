/*
 * Drives the home screen in two states. Logged out, it shows today's date, one login page and a
 * login button that starts LoginActivity. Logged in as teacher1, it shows one page per school, a
 * swipe changes the saved school choice, and the map button starts MapMainActivity. Both tests
 * build the screen through launch(), so the login state and school position saved before that call
 * decide which pages the screen builds.
 */
package com.example.master;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.master.activity.LoginActivity;
import com.example.master.activity.MainActivity;
import com.example.master.activity.MapMainActivity;
import com.example.master.util.SharedPreferencemanager;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.taptwo.android.widget.ViewFlow;

public class HomeTest extends CampusTestBase {

	/**
	 * Builds MainActivity from a launcher intent and takes it through create, start and resume
	 * with setup(). Anything the screen reads at start, such as login state or the saved school
	 * position, must be written before this call.
	 */
	private MainActivity launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher);
		return controller.setup().get();
	}

	@Test
	public void loggedOutShowsDateAndOneLoginPage() {
		MainActivity home = launch();
		Calendar now = Calendar.getInstance();
		// Calendar months start at zero, so one is added. Month and day are not zero-padded, so a
		// single-digit month appears as one digit, and the screen must format the date the same
		// way for the assertion to pass.
		String day = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
		assertEquals(day, ((TextView) home.findViewById(R.id.day)).getText().toString());
		// When logged out, the flow's adapter holds exactly the one login page.
		assertEquals(1, ((ViewFlow) home.findViewById(R.id.viewflow)).getAdapter().getCount());
		View login = home.findViewById(R.id.login);
		assertEquals(View.VISIBLE, login.getVisibility());
		login.performClick();
		waitFor(() -> true);
		// getNextStartedActivity returns the oldest start the shadow has recorded, so the login
		// tap must be the first activity start since launch.
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void loggedInShowsOnePagePerSchoolAndSwitchToasts() throws Exception {
		saveLoggedIn("teacher1");
		// a new start shows the first page and saves it as the choice, whatever was saved before
		SharedPreferencemanager.setSelectSchoolIdPos(1, RuntimeEnvironment.getApplication());
		MainActivity home = launch();
		ViewFlow flow = (ViewFlow) home.findViewById(R.id.viewflow);
		// teacher1 has two schools, and the flow gets one page for each.
		assertEquals(2, flow.getAdapter().getCount());
		assertEquals("阳光校区", ((TextView) home.findViewById(R.id.text_view)).getText().toString());
		assertEquals(0, SharedPreferencemanager.getSelectSchoolIdPos(home));
		// The school on the first page is also shown as a toast when the screen starts.
		assertEquals("阳光校区", ShadowToast.getTextOfLatestToast());
		assertEquals("张老师", ((TextView) home.findViewById(R.id.login_name)).getText().toString());
		assertEquals("老师", ((TextView) home.findViewById(R.id.login_title)).getText().toString());
		// a leftward swipe goes to the next page
		flow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, flow.getWidth() - 10, 100, 0));
		// The down event is 10 px from the right edge and the up event lands at x 10, 50 ms later,
		// so the gesture crosses almost the full width leftwards.
		flow.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 100, 0));
		waitFor(() -> "明月校区".equals(ShadowToast.getTextOfLatestToast()));
		// After the swipe, the saved choice follows the page now shown, index 1.
		assertEquals(1, SharedPreferencemanager.getSelectSchoolIdPos(home));
		home.findViewById(R.id.map).performClick();
		waitFor(() -> true);
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(MapMainActivity.class.getName(), started.getComponent().getClassName());
	}
}
