/*
 * Tests the school map screen. open() injects a location fix through LocationClient's static
 * setter and builds the screen with the same flag extra as the home button. Nearby branches then
 * load as grouped markers, read back through markers() from MediaCenter's shared list. Tapping a
 * group opens a school list, and a school opens its detail, with tabs for courses, dialing and a
 * route. The tests also cover back-navigation order, refetching after the map moves, error dialogs
 * closing on pause, and the location client stopping when the screen ends.
 */
package com.example.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.example.master.activity.MapMainActivity;
import com.example.master.bean.BranchSchool;
import com.example.master.logic.MediaCenter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MapTest extends CampusTestBase {

	/**
	 * GeoPoint takes millionths of a degree, so 39916000 is latitude 39.916.
	 */
	private static final GeoPoint FIX = new GeoPoint(39916000, 116404000); // about 110 m north of branches 1 and 2
	/**
	 * The first branch's marker point, 0.001 degrees south of FIX.
	 */
	private static final GeoPoint SUNSHINE = new GeoPoint(39915000, 116404000);
	private static final GeoPoint HEAD = new GeoPoint(39905000, 116384000); // the head school, about 2 km away

	@After
	public void clearFix() {
		LocationClient.setLocation(null);
	}

	/** Opens the map as the home screen's map button does, with the location stand-in reporting the point. */
	private static MapMainActivity open(GeoPoint at) {
		BDLocation fix = new BDLocation();
		// Dividing by 1E6 turns microdegrees back into the decimal degrees BDLocation holds.
		fix.setLatitude(at.getLatitudeE6() / 1E6);
		fix.setLongitude(at.getLongitudeE6() / 1E6);
		LocationClient.setLocation(fix);
		return Robolectric.buildActivity(MapMainActivity.class, new Intent().putExtra("flag", "map")).setup().get();
	}

	/** The marker groups shown once loaded, as school names per group. */
	private static List<List<String>> markers(MapView map) {
		// Waits for any itemized overlay, then reads the groups from the MediaCenter singleton,
		// not from the overlay. The result is whatever the screen last stored there.
		waitFor(() -> overlay(map, ItemizedOverlay.class) != null);
		List<List<String>> groups = new ArrayList<List<String>>();
		for (List<BranchSchool> group : MediaCenter.getIns().getBranchSchools()) {
			List<String> names = new ArrayList<String>();
			for (BranchSchool school : group) {
				names.add(school.getBranchschoolName());
			}
			groups.add(names);
		}
		return groups;
	}

	private static <T> T overlay(MapView map, Class<T> type) {
		// Iterates over a copy, so changes the screen makes to the live overlay list cannot break
		// the loop. Returns the first overlay of the type, or null if there is none.
		for (Overlay o : new ArrayList<Overlay>(map.getOverlays())) {
			if (type.isInstance(o)) {
				return type.cast(o);
			}
		}
		return null;
	}

	/** Taps the marker at the point, then its popup. */
	private static void tapMarker(MapView map, GeoPoint at) {
		// The tap must hit a marker's point for the popup overlay to exist; popup item 0 is then
		// clicked.
		overlay(map, ItemizedOverlay.class).onTap(at, map);
		overlay(map, PopupOverlay.class).performClick(0);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static int visibility(MapMainActivity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void groupMarkerListDetailTabsCourseDialAndRoute() {
		MapMainActivity a = open(FIX);
		MapView map = (MapView) a.findViewById(R.id.mapView);
		// branch 3 and the head school (about 2 km away) and Shanghai lie outside the visible range (about 500 m)
		assertEquals(List.of(List.of("阳光校区", "明月校区")), markers(map));

		// A group of two schools opens a list of them in place of the map.
		tapMarker(map, SUNSHINE);
		ListView schools = (ListView) a.findViewById(R.id.school_listView);
		assertEquals(View.VISIBLE, visibility(a, R.id.list_school_layout));
		assertEquals(View.GONE, visibility(a, R.id.mapView));
		assertEquals(2, schools.getCount());
		// The detail fills in once the school's data arrives, so the test waits on its name.
		shadowOf(schools).performItemClick(0);
		waitFor(() -> text(a.findViewById(R.id.name)).equals("阳光校区"));
		assertEquals("010-61234567", text(a.findViewById(R.id.tel)));
		assertEquals("阳光校区开设初中数学、英语课程，小班教学。", text(a.findViewById(R.id.course_introduce)));

		// The course tab shows the course panel, hides the introduction and turns its own text
		// white.
		a.findViewById(R.id.course).performClick();
		assertEquals(View.VISIBLE, visibility(a, R.id.mapcourse));
		assertEquals(View.GONE, visibility(a, R.id.mapintroduce));
		assertEquals(Color.WHITE, ((TextView) a.findViewById(R.id.course)).getCurrentTextColor());
		ListView courses = (ListView) a.findViewById(R.id.course_listview);
		assertEquals(2, courses.getCount());
		shadowOf(courses).performItemClick(0);
		View course = a.findViewById(R.id.courseintroduce);
		assertEquals(View.VISIBLE, course.getVisibility());
		waitFor(() -> text(course.findViewById(R.id.coursenamecontent)).equals("初二数学提高班"));
		assertEquals(Color.parseColor("#15addb"), ((TextView) course.findViewById(R.id.coursenamecontent)).getCurrentTextColor());
		course.findViewById(R.id.back).performClick();
		assertEquals(View.VISIBLE, visibility(a, R.id.map_info_first_layout));

		// The phone icon starts ACTION_DIAL, which opens the dialer with the number and does not
		// place a call.
		a.findViewById(R.id.telimg).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-61234567", dial.getDataString());

		// The arrival tab shows the bus text. Navigation then draws a route overlay from the fix
		// (39.916) to the school (39.915), checked to within 1E-5 degrees.
		a.findViewById(R.id.reach).performClick();
		assertEquals("乘103路到阳光路站下车", text(a.findViewById(R.id.mapbuscontent)));
		a.findViewById(R.id.mapnavigationcontent).performClick();
		waitFor(() -> overlay(map, RouteOverlay.class) != null);
		List<GeoPoint> route = overlay(map, RouteOverlay.class).getRoute().getArrayPoints();
		assertEquals(39.916, route.get(0).getLatitudeE6() / 1E6, 1E-5);
		assertEquals(39.915, route.get(1).getLatitudeE6() / 1E6, 1E-5);

		// back: route map, detail, school list, map, then the screen closes
		a.onBackPressed();
		assertEquals(View.VISIBLE, visibility(a, R.id.map_info_first_layout));
		a.onBackPressed();
		assertEquals(View.VISIBLE, visibility(a, R.id.list_school_layout));
		a.onBackPressed();
		assertEquals(View.VISIBLE, visibility(a, R.id.mapView));
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void movedMapRefetchesAndALoneSchoolOpensItsDetail() {
		MapMainActivity a = open(FIX);
		MapView map = (MapView) a.findViewById(R.id.mapView);
		markers(map);
		// Removing the old overlays makes markers() wait for the overlay built by the refetch, not
		// return at once on the first one.
		map.getOverlays().clear();
		// the stand-in map draws nothing to drag, so the move is the centre change a drag would make
		map.getController().animateTo(HEAD);
		// A press and release at one spot ends the gesture; the refetch then reads the new centre
		// set by animateTo.
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		// Around HEAD, only the head school is within range.
		assertEquals(List.of(List.of("校园通总校")), markers(map));

		// A marker with a single school opens its detail directly and never shows the list, so one
		// back press returns to the map.
		tapMarker(map, HEAD);
		waitFor(() -> text(a.findViewById(R.id.name)).equals("校园通总校"));
		assertEquals(View.GONE, visibility(a, R.id.list_school_layout));
		a.onBackPressed();
		assertEquals(View.VISIBLE, visibility(a, R.id.mapView));
	}

	/** Request errors show one dialog at a time, which the screen's pause closes; leaving stops the location client. */
	@Test
	public void errorDialogClosesOnPauseAndLeavingStopsLocation() throws Exception {
		ActivityController<MapMainActivity> screen = Robolectric.buildActivity(MapMainActivity.class,
				new Intent().putExtra("flag", "map")).setup();
		// Two different error codes are posted back to back through the static handler; only one
		// dialog may show at a time.
		MapMainActivity.sendHandlerMessage(2004, null);
		MapMainActivity.sendHandlerMessage(2003, null);
		waitFor(() -> true);
		assertEquals(1, errorDialogsShowing());
		screen.pause();
		assertEquals(0, errorDialogsShowing());

		// mLocationClient is private, so reflection reads it. The test breaks if the field is
		// renamed.
		Field field = MapMainActivity.class.getDeclaredField("mLocationClient");
		field.setAccessible(true);
		LocationClient client = (LocationClient) field.get(screen.get());
		assertTrue(client.isStarted());
		// Stopping and destroying the screen must also stop the client that setup() started.
		screen.stop().destroy();
		assertFalse(client.isStarted());
	}

	static long errorDialogsShowing() {
		// Progress dialogs are left out, since loading also shows them and they would inflate the
		// count of error dialogs.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && !(d instanceof ProgressDialog)).count();
	}
}
