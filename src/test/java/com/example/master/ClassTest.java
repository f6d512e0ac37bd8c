/*
 * Drives the communication screen, PersonListDataActivity, for a teacher and for a head against
 * the campus server. The open helper logs the user in and taps one entry of the screen's top list.
 * Each test then works through a panel of that screen, tapping rows built by the lists' own
 * adapters, and checks what the server recorded or what the rows show. sentTypes reads the
 * server's "class" data to see the last attendance marks submitted. MediaCenter is a shared
 * singleton, so its lists reflect whatever the screen loaded last.
 */
package com.example.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.master.activity.MainActivity;
import com.example.master.activity.PersonListDataActivity;
import com.example.master.bean.StudentInfo;
import com.example.master.logic.MediaCenter;
import com.example.master.util.MyService;

import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ClassTest extends CampusTestBase {

	/** Logs the user in and opens the communication screen (home first, which opens the chat store). */
	private PersonListDataActivity open(String user, int entry) throws Exception {
		saveLoggedIn(user);
		// Only create is needed for the home screen. The communication screen is then built on its
		// own with full setup.
		Robolectric.buildActivity(MainActivity.class).create();
		PersonListDataActivity screen = Robolectric.buildActivity(PersonListDataActivity.class).setup().get();
		click((ListView) screen.findViewById(R.id.listView), entry);
		return screen;
	}

	private static void click(ListView list, int position) {
		// Rows arrive from the server, so the click waits until the adapter has more rows than the
		// position. A null view still fires the item click listener.
		waitFor(() -> list.getAdapter().getCount() > position);
		list.performItemClick(null, position, position);
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row from the adapter rather than the one on screen. Clicks on its
		// children still reach the listeners the adapter set.
		return list.getAdapter().getView(position, null, list);
	}

	/** The types of the last attendance submission the stand-in received. */
	private String sentTypes() throws Exception {
		JSONArray submissions = campus.seed("class").getJSONArray("submissions");
		// Only the newest submission counts, since the array keeps every submission made during
		// the test.
		JSONArray items = submissions.getJSONObject(submissions.length() - 1).getJSONArray("attendanceIds");
		String types = "";
		for (int i = 0; i < items.length(); i++) {
			// The types are concatenated as digits, so two students marked 1 and 1 give "11".
			types += items.getJSONObject(i).getInt("type");
		}
		return types;
	}

	@Test
	public void teacherClassStudentsEvaluateTestsAndChat() throws Exception {
		PersonListDataActivity screen = open("teacher1", 0);
		// An unread message from parent1 gives the first student a badge count of 1, which the
		// chat step later clears.
		MyService.insertItem("parent1", "teacher1", "0", "你好", "2026-12-15 08:00:00");
		View part = screen.findViewById(R.id.studentView);
		click((ListView) part.findViewById(R.id.teacher_student_list_class), 0);
		ListView students = (ListView) part.findViewById(R.id.teacher_student_list);
		waitFor(() -> students.getAdapter().getCount() == 2);
		StudentInfo student = (StudentInfo) students.getAdapter().getItem(0);
		assertEquals(1, student.getNum());
		View first = row(students, 0);
		assertEquals("李小明", text(first, R.id.stu_name));

		first.findViewById(R.id.stu_evalute).performClick();
		AlertDialog entry = nextDialog(null);
		((EditText) entry.findViewById(R.id.evalute_edit)).setText("课堂发言积极");
		entry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
		// The review is checked on the server's side, not just through the toast.
		assertEquals("课堂发言积极", campus.seed("class").getJSONArray("reviews").getJSONObject(0).getString("reviewContent"));

		first.findViewById(R.id.stu_info).performClick();
		// Passing the evaluation dialog makes the wait skip it and return the info dialog opened
		// next.
		assertEquals(2, nextDialog(entry).getListView().getAdapter().getCount());
		assertEquals(2, MediaCenter.getIns().getResults().size());

		first.findViewById(R.id.stu_chat).performClick();
		View chat = screen.findViewById(R.id.chat_model);
		waitFor(() -> chat.getVisibility() == View.VISIBLE);
		assertEquals("李家长", ((TextView) screen.findViewById(R.id.chat_with_other)).getText().toString());
		// the family's message is read now, and the badge goes with it
		screen.onBackPressed();
		assertEquals(0, student.getNum());
	}

	@Test
	public void goLeaveSchoolArrivalSendsTheMarks() throws Exception {
		PersonListDataActivity screen = open("teacher1", 1);
		View part = screen.findViewById(R.id.go_leave_school_view);
		ListView classes = (ListView) part.findViewById(R.id.teacher_student_list_class);
		click(classes, 0);
		ListView students = (ListView) part.findViewById(R.id.student_list_go_leave_detail);
		click(students, 0);
		// Tapping the first student sets that student's late mark to 1 before submitting.
		assertEquals(1, MediaCenter.getIns().getStudentInfo().get(0).getStudentIsLate());
		part.findViewById(R.id.title_right_btn).performClick();
		View success = part.findViewById(R.id.detail_submit_success);
		waitFor(() -> success.getVisibility() == View.VISIBLE);
		assertEquals("11", sentTypes());

		success.performClick();
		// Tapping the success view leads back to the class list.
		assertEquals(View.VISIBLE, classes.getVisibility());
		click(classes, 0);
		waitFor(() -> students.getAdapter().getCount() == 2);
		// After the class is reloaded from the server, the first student is still marked late, so
		// the submission was kept.
		assertEquals(1, ((StudentInfo) students.getAdapter().getItem(0)).getStudentIsLate());
		// Two back taps: the first leaves the students, the second leaves the class list, and then
		// the panel hides.
		part.findViewById(R.id.title_left_btn).performClick();
		part.findViewById(R.id.title_left_btn).performClick();
		waitFor(() -> part.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.listView).getVisibility());
	}

	@Test
	public void goLeaveSchoolDepartureSendsTheInverse() throws Exception {
		PersonListDataActivity screen = open("teacher1", 1);
		View part = screen.findViewById(R.id.go_leave_school_view);
		click((ListView) part.findViewById(R.id.teacher_student_list_class), 0);
		waitFor(() -> MediaCenter.getIns().getStudentInfo().size() == 2);
		part.findViewById(R.id.leave_layout).performClick();
		part.findViewById(R.id.title_right_btn).performClick();
		waitFor(() -> part.findViewById(R.id.detail_submit_success).getVisibility() == View.VISIBLE);
		// marks 0 (present) and 1 (late) go out as 1 and 0
		assertEquals("10", sentTypes());
	}

	@Test
	public void headChoosesAllOrOneClass() throws Exception {
		JSONArray inFirstClass = campus.seed("seed").getJSONArray("classes").getJSONObject(0).getJSONArray("studentIds");
		// 13 students of role 3 are added and put into the first class, enough to need a second
		// page.
		for (int id : addUsers(3, 13)) {
			inFirstClass.put(id);
		}
		PersonListDataActivity screen = open("head1", 1);
		View chooser = screen.findViewById(R.id.master_course_choose_view);
		ListView sorts = (ListView) chooser.findViewById(R.id.sortlistview);
		waitFor(() -> chooser.getVisibility() == View.VISIBLE);
		assertEquals(3, sorts.getAdapter().getCount());
		View part = screen.findViewById(R.id.studentView);
		ListView students = (ListView) part.findViewById(R.id.teacher_student_list);

		click(sorts, 0);
		// The first page holds 10 students. Selecting row 9, the last one loaded, brings the
		// footer into view and loads the next page, for 15 in all.
		waitFor(() -> students.getVisibility() == View.VISIBLE && students.getAdapter().getCount() == 10);
		students.setSelection(9);
		waitFor(() -> students.getAdapter().getCount() == 15);
		assertTrue(((StudentInfo) students.getAdapter().getItem(0)).isMaster());
		// A head's student rows have the chat button hidden.
		assertEquals(View.GONE, row(students, 0).findViewById(R.id.stu_chat).getVisibility());

		// Back from the students returns to the chooser instead of leaving the screen.
		screen.onBackPressed();
		assertEquals(View.VISIBLE, chooser.getVisibility());
		click(sorts, 2);
		click((ListView) chooser.findViewById(R.id.levellistview), 0);
		waitFor(() -> students.getAdapter().getCount() == 1);
		assertEquals("李小明", ((StudentInfo) students.getAdapter().getItem(0)).getName());
	}

	@Test
	public void headChecksTeacherWorkOfToday() throws Exception {
		// The review is dated with LocalDate.now(), as is the expected text, so the test holds on
		// any day.
		campus.seed("class").getJSONArray("reviews").put(new JSONObject().put("teacherId", 1)
				.put("date", LocalDate.now().toString()));
		PersonListDataActivity screen = open("head1", 0);
		ListView teachers = (ListView) screen.findViewById(R.id.person_teacher_partener_list);
		waitFor(() -> teachers.getAdapter().getCount() == 2);
		row(teachers, 0).findViewById(R.id.master_check_teacher_work).performClick();
		String work = shadowOf(nextDialog(null)).getMessage().toString();
		// Passing the message as the failure text shows the dialog's actual content when the check
		// fails.
		assertTrue(work, work.startsWith("张老师 " + LocalDate.now()) && work.contains("学生评价：1条"));
	}
}
