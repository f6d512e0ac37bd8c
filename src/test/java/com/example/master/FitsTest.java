/*
 * Tests the course-matching screen, which runs without a login, using a stubbed Baidu
 * LocationClient whose fix is set or cleared through a static hook. When a fix is present, its
 * city names the screen. The zone, course, grade and score pickers each open a list dialog, and
 * commit shows the matching courses. When there is no fix, the fallback city is not served, so the
 * user is offered a city list with a letter bar and a keyword filter. The mLocationClient field is
 * read by reflection to check that the screen's lifecycle stops the client.
 */
package com.example.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.example.master.activity.FitsMainActivity;
import com.example.master.bean.CourseList;
import com.example.master.view.FitsView;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The fitting courses screen of home's "fits" button, logged out. */
public class FitsTest extends CampusTestBase {

	@After
	public void noFix() {
		// Clears the static fix so the next test starts without a location.
		LocationClient.setLocation(null);
	}

	private static FitsMainActivity launch() {
		return Robolectric.buildActivity(FitsMainActivity.class, new Intent().putExtra("flag", "fits")).setup().get();
	}

	/** Taps a picker row and picks the item of the dialog it opens. */
	private static void pick(View row, int item) {
		// The dialog shown before the tap is recorded so that nextDialog waits for the one this
		// tap opens.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		row.performClick();
		shadowOf(nextDialog(before)).clickOnItem(item);
	}

	@Test
	public void locatedCityFiltersCommitAndDetail() {
		BDLocation fix = new BDLocation();
		fix.setLatitude(39.915);
		fix.setLongitude(116.404);
		fix.setCity("北京");
		// The fix is set before launch so that the fits view gets it when it starts locating.
		LocationClient.setLocation(fix);
		FitsMainActivity activity = launch();
		View fits = activity.findViewById(R.id.fits);
		waitFor(() -> "北京".equals(text(fits, R.id.fits_title)));
		// the city lookup is answered once its progress closes
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !ShadowAlertDialog.getLatestAlertDialog().isShowing());

		pick(fits.findViewById(R.id.zonerel), 1);
		assertEquals("东城区", text(fits, R.id.zoneitem));
		pick(fits.findViewById(R.id.courserel), 1);
		assertEquals("数学", text(fits, R.id.courseitem));
		pick(fits.findViewById(R.id.graderel), 4);
		assertEquals("初二", text(fits, R.id.gradeitem));
		pick(fits.findViewById(R.id.scorerel), 1);
		assertEquals("优秀", text(fits, R.id.scoreitem));

		// Commit switches from the filters to the course list, with the four picks applied.
		fits.findViewById(R.id.commit).performClick();
		View list = activity.findViewById(R.id.courselist);
		assertEquals(View.VISIBLE, list.getVisibility());
		ListView courses = (ListView) list.findViewById(R.id.listview);
		waitFor(() -> courses.getAdapter().getCount() == 1);
		assertEquals("初二数学提高班", ((CourseList) courses.getAdapter().getItem(0)).getTitle());
		CourseTest.tap(courses, 0);
		View detail = activity.findViewById(R.id.courseintroduce);
		assertEquals(View.VISIBLE, detail.getVisibility());
		waitFor(() -> "初二数学提高班".equals(text(detail, R.id.coursenamecontent)));
		assertEquals(Color.parseColor("#ed7424"), ((TextView) detail.findViewById(R.id.coursenamecontent)).getCurrentTextColor());

		// A refused zone reply offers only "不限", not the labels of the picker filled before it.
		campus.on("findtbTown", form -> new JSONObject().put("code", 1).put("message", "暂无城区"));
		// doShowFits reloads the filters, so the zone request gets the refused reply.
		activity.doShowFits();
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		fits.findViewById(R.id.zonerel).performClick();
		// Only "不限" remains in the zone dialog, so no labels are left over from the first load.
		assertEquals(1, shadowOf(nextDialog(before)).getItems().length);
	}

	/** Leaving the screen stops the location client that the fits view started. */
	@Test
	public void leavingStopsTheLocationClient() throws Exception {
		ActivityController<FitsMainActivity> screen = Robolectric.buildActivity(FitsMainActivity.class,
				new Intent().putExtra("flag", "fits")).setup();
		Field field = FitsView.class.getDeclaredField("mLocationClient");
		field.setAccessible(true);
		// The client is read from the fits view's private field, because the test can't reach it
		// any other way.
		LocationClient client = (LocationClient) field.get(screen.get().findViewById(R.id.fits));
		assertTrue(client.isStarted());
		// The full stop sequence runs, so whichever of these callbacks stops the client is
		// covered.
		screen.pause().stop().destroy();
		assertFalse(client.isStarted());
	}

	@Test
	public void unknownCityOffersCityListAndEmptyFiltersMatchAnything() {
		FitsMainActivity activity = launch();
		View fits = activity.findViewById(R.id.fits);
		// no fix: the code asks for its fallback city, which the server does not serve
		AlertDialog offer = nextDialog(null);
		assertEquals("暂未开通杭州，是否从城市列表中选择？", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ListView cities = (ListView) fits.findViewById(R.id.city_list);
		// The city list loads 12 cities from the server once the offer is accepted.
		waitFor(() -> cities.getAdapter().getCount() == 12);
		assertEquals(View.VISIBLE, fits.findViewById(R.id.station_list).getVisibility());

		View bar = fits.findViewById(R.id.cityLetterListView);
		// The bar has 27 equal slots. 19.5 of 27 lands mid-slot at index 19 instead of on a slot's
		// edge; for a 540 px bar that is y = 390, inside the slot from 380 to 400.
		float y = bar.getHeight() * 19.5f / 27; // "S", the 20th of "#", A to Z
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
		waitFor(() -> cities.getFirstVisiblePosition() == 6); // beijing, changsha, chengdu, chongqing, guangzhou, nanjing, shanghai

		((EditText) fits.findViewById(R.id.keyword)).setText("sh");
		assertEquals(3, cities.getAdapter().getCount()); // changsha, shanghai, shenzhen
		// Position 1 of the filtered list is shanghai.
		CourseTest.tap(cities, 1);
		assertEquals("上海", text(fits, R.id.fits_title));
		assertEquals(View.VISIBLE, fits.findViewById(R.id.first_layout).getVisibility());
		// waitFor idles the looper before it checks, so even a condition that is always true runs
		// the queued handler message once.
		waitFor(() -> true); // the tapped city's id reaches FitsView through its handler

		fits.findViewById(R.id.commit).performClick();
		ListView courses = (ListView) activity.findViewById(R.id.courselist).findViewById(R.id.listview);
		// With every filter left empty, the city's courses all match, which gives 2.
		waitFor(() -> courses.getAdapter().getCount() == 2);
		assertEquals("高一数学衔接班", ((CourseList) courses.getAdapter().getItem(0)).getTitle());
	}
}
