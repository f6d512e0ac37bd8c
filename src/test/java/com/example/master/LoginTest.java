/*
 * Runs login flows as the home screen starts them. openLogin() builds home logged out, taps login
 * and builds LoginActivity from the intent home sent, keeping both so a test can hand the result
 * back to home. The tests cover input checks in order, a good login that saves the user and starts
 * the chat service, a refused password, the forgotten-password form, a head-school user routed to
 * the branch list, and a user with no branch school who stays logged out.
 */
package com.example.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.master.activity.LoginActivity;
import com.example.master.activity.MainActivity;
import com.example.master.activity.PersonListDataActivity;
import com.example.master.activity.SchoolListActivity;
import com.example.master.activity.StuLocationService;
import com.example.master.util.MyService;
import com.example.master.util.SharedPreferencemanager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.taptwo.android.widget.ViewFlow;

/** Login, forgotten password and the head school's branch list, from the home screen. */
public class LoginTest extends CampusTestBase {

	/**
	 * Kept from openLogin() so a test can return the login result to this same screen with the
	 * same request intent.
	 */
	private MainActivity home;
	private Intent loginRequest;

	/** Opens the home screen logged out and taps its login button. */
	private LoginActivity openLogin() {
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.login).performClick();
		waitFor(() -> true);
		// The login screen is built from the exact intent home sent, so any extras home adds reach
		// it.
		loginRequest = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(LoginActivity.class, loginRequest).setup().get();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Each tap is followed by a wait before the test reads the toast or started activity it
		// caused.
		waitFor(() -> true);
	}

	@Test
	public void goodLoginSavesUserStartsChatAndHomeRebuildsPages() {
		// As on Android 10 and later, the device id is refused; login and home go on without it.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setReadPhoneStatePermission(false);
		LoginActivity login = openLogin();
		// With both fields empty, the user name check comes first; the password check is reached
		// only once a name is typed.
		click(login, R.id.loginin);
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.uname, "teacher1");
		click(login, R.id.loginin);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.upassword, "123456");
		click(login, R.id.loginin);
		// Finishing is the sign the server accepted the login; the result code and saved user are
		// read only after it.
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(SharedPreferencemanager.getIsLogin(login));
		assertEquals("张老师", SharedPreferencemanager.getUserName(login));
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// A successful login starts MyService.
		assertEquals(MyService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		// Robolectric does not pass results between activities, so RESULT_OK is handed to home
		// with its original request intent. Home then rebuilds its pages for the logged-in user.
		shadowOf(home).receiveResult(loginRequest, Activity.RESULT_OK, null);
		assertEquals(2, ((ViewFlow) home.findViewById(R.id.viewflow)).getAdapter().getCount());
		assertEquals("张老师", ((TextView) home.findViewById(R.id.login_name)).getText().toString());
		// Only the student location service is stopped; the chat service keeps running.
		waitFor(() -> true);
		assertEquals(StuLocationService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
		assertNull(app.getNextStoppedService());
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStaysLoggedOut() {
		LoginActivity login = openLogin();
		type(login, R.id.uname, "teacher1");
		type(login, R.id.upassword, "654321");
		click(login, R.id.loginin);
		// The refusal text comes from the server's reply, so the test waits for that toast instead
		// of checking at once.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(SharedPreferencemanager.getIsLogin(login));
	}

	@Test
	public void forgottenPasswordChecksInOrderThenShowsReply() {
		LoginActivity login = openLogin();
		// This opens the forgotten-password form inside the same activity.
		click(login, R.id.foget);
		// The checks run in order: name empty, then email empty, then email format. Each tap shows
		// only the first failing message.
		click(login, R.id.forget_pwd_btn);
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.forget_et_name, "parent1");
		click(login, R.id.forget_pwd_btn);
		assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.forget_et_email, "parent1@campus");
		click(login, R.id.forget_pwd_btn);
		// An address with no dotted domain after the @ is refused, so the format check requires
		// more than an @.
		assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
		type(login, R.id.forget_et_email, "parent1@campus.example");
		click(login, R.id.forget_pwd_btn);
		waitFor(() -> "新密码已发送到您的邮箱".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void headSchoolLoginOpensSchoolListAndPicksBranch() {
		LoginActivity login = openLogin();
		type(login, R.id.uname, "chief1");
		type(login, R.id.upassword, "123456");
		click(login, R.id.loginin);
		waitFor(login::isFinishing);
		// For a head-school user, home finishes itself and starts SchoolListActivity instead of
		// rebuilding its pages.
		shadowOf(home).receiveResult(loginRequest, Activity.RESULT_OK, null);
		assertTrue(home.isFinishing());
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(SchoolListActivity.class.getName(), started.getComponent().getClassName());

		SchoolListActivity list = Robolectric.buildActivity(SchoolListActivity.class, started).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.schoollistview);
		assertEquals(3, rows.getCount());
		// Row 1 has no branch head, so the tap only shows a toast and starts nothing.
		shadowOf(rows).performItemClick(1);
		assertEquals("未添加分校校长", ShadowToast.getTextOfLatestToast());
		// Row 2 opens PersonListDataActivity. The tap also saves the row's position and that
		// branch's head user id, which the next screen reads.
		shadowOf(rows).performItemClick(2);
		assertEquals(PersonListDataActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, SharedPreferencemanager.getSelectSchoolIdPos(list));
		assertEquals(8, SharedPreferencemanager.getHeadUserId(list));
	}

	@Test
	public void userWithoutBranchSchoolIsToldAndStaysLoggedOut() {
		LoginActivity login = openLogin();
		type(login, R.id.uname, "newcomer");
		type(login, R.id.upassword, "123456");
		click(login, R.id.loginin);
		waitFor(login::isFinishing);
		// The login screen closes but cancels. It shows the server's reason and leaves the
		// logged-out state unchanged.
		assertEquals("此用户无任何课程信息", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
		assertFalse(SharedPreferencemanager.getIsLogin(login));
	}
}
