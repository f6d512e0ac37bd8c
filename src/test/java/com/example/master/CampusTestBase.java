/*
 * Base for Robolectric tests that run the app against a local CampusServer, which is started fresh
 * before each test and stopped after it. Replies from background threads reach the app through the
 * main looper, so waitFor drives that looper while polling a condition; nextDialog and the tests'
 * own waits are built on it. addUsers and saveLoggedIn read and extend the server's "seed" data,
 * so they need startCampus to have run. saveLoggedIn should run before building any activity that
 * reads the stored login.
 */
package com.example.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import campus.CampusServer;

import com.example.master.application.MasterApplication;
import com.example.master.bean.BranchSchool;
import com.example.master.bean.UserInfo;
import com.example.master.util.SharedPreferencemanager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts a fresh campus stand-in for each test and lets the main looper run until a reply lands. */
@RunWith(RobolectricTestRunner.class)
public abstract class CampusTestBase {
	protected CampusServer campus;

	@Before
	public void startCampus() throws Exception {
		campus = new CampusServer().start();
	}

	@After
	public void stopCampus() {
		campus.stop();
	}

	/** Runs the main looper until the condition holds (background replies arrive on it), at most 10 s. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling before the check runs anything a background reply has posted. A condition
			// that already holds returns without any sleep.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The deadline is tested after the condition, so the final idle still gets a last
			// check.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				// The short sleep gives the server and client threads time to post their next
				// reply.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The newest dialog once it is a shown one other than before and no progress dialog. */
	protected static AlertDialog nextDialog(AlertDialog before) {
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// A null before accepts any shown dialog. ProgressDialog extends AlertDialog, so it
			// has to be excluded explicitly, or a loading spinner would be taken for the answer.
			return d != null && d != before && !(d instanceof ProgressDialog) && d.isShowing();
		});
		// Read again after the wait, so this returns the matching dialog unless an even newer one
		// appeared in between.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Makes MyService see this activity as the one in front. */
	protected static void showInFront(Class<?> activity) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), activity);
		ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Replaces the whole task list with this single task, so the top activity is exactly the
		// given class.
		shadowOf(manager).setTasks(Collections.singletonList(task));
	}

	/** Adds seed users of the role to branch 1 and returns their ids. */
	protected List<Integer> addUsers(int root, int count) throws Exception {
		JSONArray users = campus.seed("seed").getJSONArray("users");
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < count; i++) {
			// The id comes from the array's length, which grows with each put. If users held 5
			// entries, the new ids are 105, 106 and so on.
			int id = 100 + users.length();
			users.put(new JSONObject().put("userinfoId", id).put("userName", "user" + id).put("userinfoName", "用户" + id)
					.put("userinfoRoot", root).put("sign", "").put("userInfoAvatar", "")
					.put("branchschoolIds", new JSONArray().put(1)));
			ids.add(id);
		}
		return ids;
	}

	/** Saves a seed user as LoginActivity does after a good login, and marks the app logged in. */
	protected UserInfo saveLoggedIn(String userName) throws Exception {
		JSONObject seed = campus.seed("seed");
		JSONObject user = CampusServer.find(seed.getJSONArray("users"), "userName", userName);
		UserInfo info = new UserInfo();
		info.setUserinfoId(user.getInt("userinfoId"));
		info.setUserinfoName(user.getString("userinfoName"));
		info.setUserinfoRoot(user.getInt("userinfoRoot"));
		// A user counts as a student exactly when the role is 3.
		info.setStudent(user.getInt("userinfoRoot") == 3);
		info.setUserName(userName);
		info.setPassword("111111");
		ArrayList<BranchSchool> schools = new ArrayList<BranchSchool>();
		JSONArray ids = user.getJSONArray("branchschoolIds");
		for (int i = 0; i < ids.length(); i++) {
			// Each branch school id of the user is looked up in the seed's branchschools array to
			// fill its name and headmaster.
			JSONObject s = CampusServer.find(seed.getJSONArray("branchschools"), "branchschoolId", ids.get(i));
			BranchSchool school = new BranchSchool();
			school.setBranchschoolId(s.getInt("branchschoolId"));
			school.setBranchschoolName(s.getString("branchschoolName"));
			school.setHeadmasterId(s.getInt("headmasterId"));
			schools.add(school);
		}
		info.setBranchschools(schools);
		MasterApplication app = (MasterApplication) RuntimeEnvironment.getApplication();
		// The info is set before saveUserInfo so that this user is what gets saved. The login flag
		// is set last.
		app.setInfo(info);
		app.saveUserInfo();
		SharedPreferencemanager.setIsLogin(true, app);
		return info;
	}
}
