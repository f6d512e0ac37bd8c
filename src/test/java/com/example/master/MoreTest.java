/*
 * Walks through the More screen's entries. Each opens its own view over the menu and hides it, and
 * each back button returns to the menu. The introduction, contact and about texts are fetched from
 * the campus server; the contact view dials the shown number, and opening the version view sends
 * one update check. A second test makes every HTTP request fail and expects the texts cached in
 * SharedPreferencemanager to be shown instead.
 */
package com.example.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.example.master.activity.MoreMainActivity;
import com.example.master.util.SharedPreferencemanager;

import java.net.ServerSocket;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MoreTest extends CampusTestBase {

	/** The shown text without its surrounding white space. */
	private static String trimmed(View parent, int id) {
		return text(parent, id).trim();
	}

	@Test
	public void eachEntryShowsItsText() {
		// A thread-safe list, because the request handler adds to it while the test thread polls
		// its size.
		CopyOnWriteArrayList<String> versionChecks = new CopyOnWriteArrayList<String>();
		// Records the versions form field of each update check and replies with code 1 and a
		// message.
		campus.on("updateVersions", form -> {
			versionChecks.add(form.get("versions"));
			return "{\"code\":1,\"message\":\"已是最新版本\"}";
		});
		MoreMainActivity more = Robolectric.buildActivity(MoreMainActivity.class).setup().get();
		View menu = more.findViewById(R.id.more);

		// The introduction view replaces the menu, which is hidden until back is pressed.
		menu.findViewById(R.id.introduce).performClick();
		View introduce = more.findViewById(R.id.introduceview);
		assertEquals(View.GONE, menu.getVisibility());
		waitFor(() -> trimmed(introduce, R.id.introduce_top).startsWith("我们是一家"));
		assertTrue(trimmed(introduce, R.id.introduce_bottom).startsWith("各校区提供"));
		introduce.findViewById(R.id.back).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());

		menu.findViewById(R.id.contract).performClick();
		View contract = more.findViewById(R.id.contractview);
		// The contact texts arrive from the server, so the test waits on the phone number first.
		waitFor(() -> trimmed(contract, R.id.tel).equals("010-61234567"));
		assertTrue(trimmed(contract, R.id.contract_content).startsWith("总部地址"));
		// The phone icon starts ACTION_DIAL with the shown number as a tel: URI.
		contract.findViewById(R.id.contract_img_tel).performClick();
		Intent dial = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-61234567", dial.getDataString());
		contract.findViewById(R.id.back).performClick();

		menu.findViewById(R.id.about).performClick();
		View about = more.findViewById(R.id.aboutview);
		waitFor(() -> trimmed(about, R.id.about_content).startsWith("本应用为"));
		about.findViewById(R.id.back).performClick();

		menu.findViewById(R.id.version).performClick();
		View version = more.findViewById(R.id.versionview);
		assertEquals(View.VISIBLE, version.getVisibility());
		// Opening the version view sends exactly one update check.
		waitFor(() -> versionChecks.size() == 1);
		assertEquals("2.3", trimmed(version, R.id.version_content));
		version.findViewById(R.id.back).performClick();
		// The menu's own back button finishes the activity.
		menu.findViewById(R.id.back).performClick();
		assertTrue(more.isFinishing());
	}

	/** With the stand-in unreachable (state 2000), introduce and about show their cached texts. */
	@Test
	public void standInDownShowsCachedTexts() throws Exception {
		MoreMainActivity more = Robolectric.buildActivity(MoreMainActivity.class).setup().get();
		// The cached texts are written before any entry is opened, so they are in place when the
		// request fails.
		SharedPreferencemanager.setPublicIntroduce1("缓存的介绍", more);
		SharedPreferencemanager.setPublicIntroduce2("缓存的课程", more);
		SharedPreferencemanager.setPublicAbout("缓存的关于", more);
		// Port 0 binds a free port, which closes again when the try block ends. Pointing
		// http.proxyPort at it makes requests through the proxy fail to connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		View menu = more.findViewById(R.id.more);
		menu.findViewById(R.id.introduce).performClick();
		View introduce = more.findViewById(R.id.introduceview);
		waitFor(() -> trimmed(introduce, R.id.introduce_top).equals("缓存的介绍"));
		assertEquals("缓存的课程", trimmed(introduce, R.id.introduce_bottom));
		introduce.findViewById(R.id.back).performClick();
		menu.findViewById(R.id.about).performClick();
		waitFor(() -> trimmed(more.findViewById(R.id.aboutview), R.id.about_content).equals("缓存的关于"));
	}
}
