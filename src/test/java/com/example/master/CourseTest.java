/*
 * Tests the course browser, which runs without a login. Rows of the sort list are two fixed
 * entries followed by one row per subject; picking a subject fills the lesson list. Tapping a
 * fixed sort or a lesson loads a course list, and tapping a course shows its detail. Each back
 * button returns one level, and the last one finishes the activity. tap is also used by FitsTest,
 * because some item listeners need a real row view.
 */
package com.example.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.master.activity.CourseMainActivity;
import com.example.master.bean.CourseList;
import com.example.master.bean.Level;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The course screen of home's "course" button, logged out (every branch school's courses). */
public class CourseTest extends CampusTestBase {

	/** Taps a list row the way a finger does: on a row view of the list's own adapter. */
	static void tap(ListView list, int position) {
		// Unlike a click with a null view, this passes a row built by the adapter, for listeners
		// that read from the row view.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String lesson(ListView lessons, int position) {
		return ((Level) lessons.getAdapter().getItem(position)).getName();
	}

	@Test
	public void subjectsLessonsListsDetailShareAndBack() {
		CourseMainActivity activity = Robolectric.buildActivity(CourseMainActivity.class,
				new Intent().putExtra("flag", "course")).setup().get();
		View choose = activity.findViewById(R.id.course);
		View list = activity.findViewById(R.id.courselist);
		View detail = activity.findViewById(R.id.courseintroduce);
		ListView sorts = (ListView) activity.findViewById(R.id.sortlistview);
		ListView lessons = (ListView) activity.findViewById(R.id.levellistview);
		ListView courses = (ListView) list.findViewById(R.id.listview);
		// The lesson adapter is only set once the server's course reply has arrived.
		waitFor(() -> lessons.getAdapter() != null);
		// "全部课程", "推荐课程", then the subjects; the first subject's lessons show
		assertEquals(6, sorts.getAdapter().getCount());
		assertEquals(3, lessons.getAdapter().getCount());
		assertEquals("初一数学", lesson(lessons, 0));

		// Position 3 is the second subject, which has 2 lessons.
		tap(sorts, 3);
		assertEquals(2, lessons.getAdapter().getCount());
		assertEquals("初二英语", lesson(lessons, 1));

		tap(sorts, 0);
		assertEquals(View.VISIBLE, list.getVisibility());
		// The first fixed sort lists 8 courses and the second 3. Back returns to the chooser in
		// between.
		waitFor(() -> courses.getAdapter().getCount() == 8);
		list.findViewById(R.id.back).performClick();
		assertEquals(View.VISIBLE, choose.getVisibility());
		tap(sorts, 1);
		waitFor(() -> courses.getAdapter().getCount() == 3);
		list.findViewById(R.id.back).performClick();
		// The second lesson of the current subject leads to a single course.
		tap(lessons, 1);
		waitFor(() -> courses.getAdapter().getCount() == 1);
		assertEquals("初二英语基础班", ((CourseList) courses.getAdapter().getItem(0)).getTitle());

		tap(courses, 0);
		assertEquals(View.VISIBLE, detail.getVisibility());
		TextView name = (TextView) detail.findViewById(R.id.coursenamecontent);
		waitFor(() -> "初二英语基础班".equals(name.getText().toString()));
		assertEquals("阳光校区", ((TextView) detail.findViewById(R.id.courseschoolcontent)).getText().toString());
		assertEquals("010-61234567", ((TextView) detail.findViewById(R.id.coursetelcontent)).getText().toString());
		assertEquals(Color.parseColor("#c3198e"), name.getCurrentTextColor());

		detail.findViewById(R.id.share).performClick();
		// Share starts a chooser that wraps an intent whose text is the course title.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("初二英语基础班",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		detail.findViewById(R.id.back).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		list.findViewById(R.id.back).performClick();
		assertEquals(View.VISIBLE, choose.getVisibility());
		choose.findViewById(R.id.back).performClick();
		// The back on the chooser level finishes the activity, which ends the whole chain.
		assertTrue(activity.isFinishing());
	}

	/** A first subject with no lessons shows an empty lesson list; the next subject's lessons still show. */
	@Test
	public void firstSubjectWithoutLessons() {
		// The reply's lessons are keyed by subject id as a string. Only "2" is present, so subject
		// 9, listed first, has no lessons.
		campus.on("listcourse", form -> new JSONObject().put("code", 0).put("data", new JSONObject()
				.put("tbsubject", new JSONArray().put(new JSONObject().put("subjectId", 9).put("subjectName", "物理"))
						.put(new JSONObject().put("subjectId", 2).put("subjectName", "数学")))
				.put("tblesson", new JSONObject().put("2", new JSONArray().put(new JSONObject().put("id", 7)
						.put("lessonName", "初一数学").put("schoolName", "初中")))).toString()));
		CourseMainActivity activity = Robolectric.buildActivity(CourseMainActivity.class,
				new Intent().putExtra("flag", "course")).setup().get();
		ListView lessons = (ListView) activity.findViewById(R.id.levellistview);
		waitFor(() -> lessons.getAdapter() != null);
		assertEquals(0, lessons.getAdapter().getCount());
		// Position 3 is the second subject, 数学, after the two fixed rows and 物理.
		tap((ListView) activity.findViewById(R.id.sortlistview), 3);
		assertEquals("初一数学", lesson(lessons, 0));
	}
}
