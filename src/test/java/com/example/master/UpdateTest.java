package com.example.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ProgressBar;

import com.example.master.activity.MainActivity;
import com.example.master.bean.CityGrade;
import com.example.master.logic.MediaCenter;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The update check each home resume sends, its dialogs and the download. */
public class UpdateTest extends CampusTestBase {

	private JSONObject newest() throws Exception {
		return campus.seed("seed").getJSONObject("version").getJSONObject("Android");
	}

	private MainActivity launchAndWaitForDialog() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return home;
	}

	@Test
	public void newerOptionalVersionDownloadsAndOpensInstaller() throws Exception {
		MainActivity home = launchAndWaitForDialog();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(notice).isCancelable());
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The download dialog is a new AlertDialog, so waiting for the latest dialog to change
		// finds it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != notice);
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		ProgressBar bar = (ProgressBar) download.findViewById(R.id.progress);
		// A one-slot array lets the lambda store the intent it polls for.
		Intent[] install = new Intent[1];
		waitFor(() -> (install[0] = shadowOf(home).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals("package 2.4", new String(Files.readAllBytes(new File(install[0].getData().getPath()).toPath())));
		assertEquals(100, bar.getProgress());
		assertFalse(download.isShowing());
	}

	@Test
	public void newerForcedVersionCannotBeSkippedAndCancelClosesApp() throws Exception {
		newest().put("isMust", 0);
		MainActivity home = launchAndWaitForDialog();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(notice).isCancelable());
		notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(home::isFinishing);
	}

	@Test
	public void sameVersionShowsNoDialog() throws Exception {
		newest().put("versions", "2.3");
		// The reply handler clears the grades, which marks the reply as handled.
		MediaCenter.getIns().addGrade(new CityGrade());
		Robolectric.buildActivity(MainActivity.class).setup();
		// Only after the reply has been handled does a null latest dialog mean that none will
		// appear.
		waitFor(() -> MediaCenter.getIns().getGrades().isEmpty());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
