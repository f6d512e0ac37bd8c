package com.example.master;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import campus.CampusServer;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.example.master.activity.MainActivity;
import com.example.master.activity.StuLocationService;
import com.example.master.util.SharedPreferencemanager;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

public class StuLocationTest extends CampusTestBase {

	@Test
	public void studentHomeStartsLocationReportsAtTheSetRate() throws Exception {
		saveLoggedIn("student1");
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferencemanager.setStuRate(60000, app);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000004");
		setFix(39.915, 116.404);
		Robolectric.buildActivity(MainActivity.class).setup();
		ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
		Intent started;
		// Robolectric only queues the services an activity starts, so the loop skips the others;
		// if the queue runs dry first, started becomes null and the test fails with a
		// NullPointerException.
		do {
			started = shadowApp.getNextStartedService();
		} while (!StuLocationService.class.getName().equals(started.getComponent().getClassName()));
		ServiceController<StuLocationService> service = Robolectric.buildService(StuLocationService.class, started)
				.create().startCommand(0, 0);

		JSONObject child = CampusServer.find(campus.seed("seed").getJSONArray("users"), "userinfoId", 4);
		waitFor(() -> child.has("childLatitude"));
		assertEquals("116.404", child.getString("childLongitude"));
		assertEquals("39.915", child.getString("childLatitude"));
		assertEquals("860000000000004", child.getString("iMEI"));

		// The next report comes after the rate's time.
		setFix(39.925, 116.424);
		// Advances the main looper clock by exactly the rate, so a report scheduled 60000 ms later
		// runs with the new fix.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
		waitFor(() -> "39.925".equals(child.optString("childLatitude")));
		service.destroy();
		// Clears the static fix so that later tests do not see it.
		LocationClient.setLocation(null);
	}

	/** Sets the fix the location stand-in reports. */
	private static void setFix(double latitude, double longitude) {
		BDLocation fix = new BDLocation();
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		LocationClient.setLocation(fix);
	}
}
