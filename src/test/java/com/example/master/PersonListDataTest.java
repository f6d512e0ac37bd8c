/*
 * Tests the communication screen for each kind of user. open() saves a login, builds home, keeps
 * the MyService start intent home sends and follows the communication button into
 * PersonListDataActivity. That screen shows an entry list; an entry swaps in a contact list, and a
 * contact opens a chat view, with back walking through them in reverse. The tests cover a teacher,
 * a head-school user acting for a branch, a head whose teachers load a page at a time, and a
 * student. Unread counts are driven by broadcasts, and one test does a full chat round trip
 * through an XMPP server, archived on the campus server.
 */
package com.example.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.master.activity.MainActivity;
import com.example.master.activity.PersonListDataActivity;
import com.example.master.activity.SchoolListActivity;
import com.example.master.bean.PartenerData;
import com.example.master.logic.CommonLogic;
import com.example.master.util.MyService;
import com.example.master.util.XmppTool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class PersonListDataTest extends CampusTestBase {
	/**
	 * The intent home used to start MyService, kept so the chat test can build the service with
	 * it.
	 */
	private Intent chatService;

	@Test
	public void teacherSeesHisEntriesAndColleagues() throws Exception {
		PersonListDataActivity screen = open("teacher1");
		// The entries differ by role; for teacher1, entry 2 leads to colleagues.
		assertEquals("我的班级", text(row(screen, R.id.listView, 0), R.id.title));
		assertEquals("到校离校", text(row(screen, R.id.listView, 1), R.id.title));
		click(screen, R.id.listView, 2);
		View colleague = waitForRow(screen, R.id.person_teacher_partener_list, 0);
		assertEquals(1, list(screen, R.id.person_teacher_partener_list).getCount());
		assertEquals("刘老师", text(colleague, R.id.stu_name));
		// A teacher's colleague row offers chat but not the work check.
		assertEquals(View.VISIBLE, colleague.findViewById(R.id.stu_chat).getVisibility());
		assertEquals(View.GONE, colleague.findViewById(R.id.master_check_teacher_work).getVisibility());
	}

	@Test
	public void headSchoolActsForTheChosenBranchHead() throws Exception {
		saveLoggedIn("chief1");
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity schools = Robolectric.buildActivity(SchoolListActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		// Choosing branch 0 makes the screen act for that branch's head, with only two entries.
		click(schools, R.id.schoollistview, 0);
		PersonListDataActivity screen = Robolectric.buildActivity(PersonListDataActivity.class,
				shadowOf(schools).getNextStartedActivity()).setup().get();
		assertEquals(2, list(screen, R.id.listView).getCount());
		assertEquals("班级信息", text(row(screen, R.id.listView, 1), R.id.title));
		click(screen, R.id.listView, 0);
		View teacher = waitForRow(screen, R.id.person_teacher_partener_list, 1);
		assertEquals("刘老师", text(teacher, R.id.stu_name));
		// Acting as a branch head, the teacher row offers the work check.
		assertEquals(View.VISIBLE, teacher.findViewById(R.id.master_check_teacher_work).getVisibility());
	}

	@Test
	public void headTeachersComeAPageAtATime() throws Exception {
		addUsers(1, 12);
		PersonListDataActivity screen = open("head1");
		click(screen, R.id.listView, 0);
		ListView teachers = list(screen, R.id.person_teacher_partener_list);
		// The first page holds ten teachers.
		waitFor(() -> teachers.isShown() && teachers.getCount() == 10);
		// Selecting the last loaded row triggers the next page, bringing the total to 14.
		teachers.setSelection(9);
		waitFor(() -> teachers.getCount() == 14);
		// The first item stays first after the append.
		assertEquals("张老师", ((PartenerData) teachers.getItemAtPosition(0)).getName());
	}

	@Test
	public void studentSeesTeachersThenClassmatesAndBackWalksBack() throws Exception {
		PersonListDataActivity screen = open("student1");
		click(screen, R.id.listView, 0);
		waitForRow(screen, R.id.person_teacher_partener_list, 1);
		assertEquals("张老师", text(row(screen, R.id.person_teacher_partener_list, 0), R.id.stu_name));
		// The title's back button returns from the contact list to the entries.
		screen.findViewById(R.id.title_back).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.listView).getVisibility());
		click(screen, R.id.listView, 1);
		View classmate = waitForRow(screen, R.id.person_teacher_partener_list, 0);
		assertEquals("陈小红", text(classmate, R.id.stu_name));
		// Classmate rows have no chat button.
		assertEquals(View.GONE, classmate.findViewById(R.id.stu_chat).getVisibility());
		// The first back leaves the classmate list; the second finishes the screen.
		screen.onBackPressed();
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void messagesFromOtherContactsCountUntilTheirChatOpens() throws Exception {
		PersonListDataActivity screen = open("teacher1");
		click(screen, R.id.listView, 2);
		waitForRow(screen, R.id.person_teacher_partener_list, 0);
		// One message raises the count on the sender's row. After back, the same count shows on
		// the entry that holds that contact.
		receive("f012你好");
		waitFor(() -> "1".equals(text(row(screen, R.id.person_teacher_partener_list, 0), R.id.num)));
		screen.onBackPressed();
		waitFor(() -> "1".equals(text(row(screen, R.id.listView, 2), R.id.num)));

		click(screen, R.id.listView, 2);
		// Opening the chat shows the waiting message, with f012 displayed as [微笑], and clears the
		// stored unread count.
		waitForRow(screen, R.id.person_teacher_partener_list, 0).findViewById(R.id.stu_chat).performClick();
		waitFor(() -> list(screen, R.id.chat_listview).getCount() == 1);
		assertEquals("[微笑]你好", text(waitForRow(screen, R.id.chat_listview, 0), R.id.formclient_row_msg));
		assertEquals(0, MyService.queryMsgCount("teacher2", "teacher1"));
		// A message arriving while the chat is open goes into it and adds nothing to the unread
		// count.
		receive("在吗");
		waitFor(() -> list(screen, R.id.chat_listview).getCount() == 2);
		assertEquals(0, MyService.queryMsgCount("teacher2", "teacher1"));
		screen.onBackPressed();
		// After leaving the chat, both the contact's and the entry's counts hide.
		waitFor(() -> row(screen, R.id.person_teacher_partener_list, 0).findViewById(R.id.num).getVisibility() == View.GONE);
		screen.onBackPressed();
		waitFor(() -> row(screen, R.id.listView, 2).findViewById(R.id.num).getVisibility() == View.GONE);
	}

	@Test
	public void chatRoundTripThroughTheChatServer() throws Exception {
		ProsodyServer.ensureStarted();
		// Drops any earlier connection and chat manager, so the wait below sees only the ones this
		// service creates.
		XmppTool.closeConnection();
		CommonLogic.getIns().setmChatManager(null);
		PersonListDataActivity screen = open("teacher1");
		// create() runs only onCreate, which the test relies on to connect and register the chat
		// listener.
		ServiceController<MyService> service = Robolectric.buildService(MyService.class, chatService).create();
		waitFor(() -> CommonLogic.getIns().getmChatManager() != null
				&& !CommonLogic.getIns().getmChatManager().getChatListeners().isEmpty());
		showInFront(PersonListDataActivity.class);
		XMPPConnection teacher2 = ProsodyServer.login("teacher2");
		BlockingQueue<String> got = new LinkedBlockingQueue<String>();
		// The other user records each body it receives and answers with f002, which the screen
		// shows as [哈哈].
		teacher2.getChatManager().addChatListener((chat, local) -> chat.addMessageListener((c, message) -> {
			got.add(message.getBody());
			try {
				c.sendMessage("收到f002");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}));

		click(screen, R.id.listView, 2);
		waitForRow(screen, R.id.person_teacher_partener_list, 0).findViewById(R.id.stu_chat).performClick();
		waitFor(() -> screen.findViewById(R.id.chat_model).getVisibility() == View.VISIBLE);
		// Sending with an empty text box adds no row.
		screen.findViewById(R.id.chat_send).performClick();
		assertEquals(0, list(screen, R.id.chat_listview).getCount());
		((TextView) screen.findViewById(R.id.chat_text)).setText("你好[微笑]");
		screen.findViewById(R.id.chat_send).performClick();
		// The sent text has [微笑] replaced by f012, the reverse of how received text is shown.
		assertEquals("你好f012", got.poll(10, TimeUnit.SECONDS));
		waitFor(() -> list(screen, R.id.chat_listview).getCount() == 2);
		assertEquals("你好[微笑]", text(row(screen, R.id.chat_listview, 0), R.id.formclient_row_msg));
		assertEquals("收到[哈哈]", text(waitForRow(screen, R.id.chat_listview, 1), R.id.formclient_row_msg));
		assertEquals(2, MyService.queryMsg("teacher1", "teacher2").size());
		// The array is read once and then polled, so the server must add the archived message to
		// this same object.
		JSONArray archived = campus.seed("chat").getJSONArray("chats");
		waitFor(() -> archived.length() == 1);
		assertEquals("你好f012", archived.getJSONObject(0).getString("messageContent"));
		assertEquals("teacher2", archived.getJSONObject(0).getString("messageTo"));
		// Closes the second login, destroys the service and clears the chat manager so no listener
		// carries into other tests.
		teacher2.disconnect();
		service.destroy();
		CommonLogic.getIns().setmChatManager(null);
	}

	/** Logs the user in and opens the screen from home's communication button. */
	private PersonListDataActivity open(String userName) throws Exception {
		saveLoggedIn(userName);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Home starts MyService when built logged in; its intent is taken here before any other
		// service start is recorded.
		chatService = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		home.findViewById(R.id.communication).performClick();
		waitFor(() -> true);
		return Robolectric.buildActivity(PersonListDataActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
	}

	/** What MyService broadcasts for a message from teacher2 while the screen is in front. */
	private static void receive(String body) {
		Context app = RuntimeEnvironment.getApplication();
		// setPackage keeps the broadcast inside the app. froms carries the full address with
		// resource, and bodies the raw text.
		app.sendBroadcast(new Intent("com.example.master.PersonListDataActivity").setPackage(app.getPackageName())
				.putExtra("froms", "teacher2@localhost/Smack").putExtra("bodies", body));
	}

	private static ListView list(Activity screen, int id) {
		return (ListView) screen.findViewById(id);
	}

	private static void click(Activity screen, int id, int position) {
		ListView list = list(screen, id);
		// getChildAt counts visible children, so it matches position only while the list is
		// scrolled to the top.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	private static View row(Activity screen, int id, int position) {
		return list(screen, id).getChildAt(position);
	}

	/** The row once the list is on screen and laid out after its last change. */
	private static View waitForRow(Activity screen, int id, int position) {
		// A list still waiting for layout may have children from before its last data change, so
		// the row is read only after layout.
		waitFor(() -> list(screen, id).isShown() && !list(screen, id).isLayoutRequested()
				&& row(screen, id, position) != null);
		return row(screen, id, position);
	}
}
