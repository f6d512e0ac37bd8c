/*
 * Checks MyService, the background chat client, against a local Prosody XMPP server. Each test
 * first closes any connection and clears the shared chat manager left in this JVM, then saves a
 * login for teacher1. The first test sends messages from a second account and checks, per
 * foreground activity, whether each message is stored unread or broadcast. The others check that a
 * refused login keeps its retry thread waiting, and that the logout broadcast stops the service.
 * The assertions rely on MyService's static queries, XmppTool's static connection and the
 * CommonLogic singleton, so these tests share state and must leave it cleared.
 */
package com.example.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.example.master.activity.MainActivity;
import com.example.master.activity.PersonListDataActivity;
import com.example.master.logic.CommonLogic;
import com.example.master.util.MyService;
import com.example.master.util.SharedPreferencemanager;
import com.example.master.util.XmppTool;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class ChatServiceTest extends CampusTestBase {

	@Test
	public void incomingMessagesAreStoredUnreadOrBroadcastToTheFrontScreen() throws Exception {
		ProsodyServer.ensureStarted();
		// No connection or chat manager left from an earlier test in this JVM.
		XmppTool.closeConnection();
		CommonLogic.getIns().setmChatManager(null);
		saveLoggedIn("teacher1");
		Context app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(MainActivity.class).setup();
		// Robolectric only records startService. The service is therefore built by hand from the
		// recorded intent, after checking that MainActivity's setup asked for MyService.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MyService.class.getName(), started.getComponent().getClassName());
		// With the home screen in front rather than the communication screen, the first message
		// has to be stored unread.
		showInFront(MainActivity.class);
		ServiceController<MyService> service = Robolectric.buildService(MyService.class, started).create()
				.startCommand(0, 0);
		// Waiting until MyService has registered its chat listener makes sure the test's own
		// listener, added next, comes after it.
		waitFor(() -> CommonLogic.getIns().getmChatManager() != null
				&& !CommonLogic.getIns().getmChatManager().getChatListeners().isEmpty());
		// Listens after MyService's listener on the same chat, so each message is handled when it fires.
		BlockingQueue<String> handled = new LinkedBlockingQueue<String>();
		CommonLogic.getIns().getmChatManager().addChatListener((chat, local) ->
				chat.addMessageListener((c, message) -> handled.add(message.getBody())));

		XMPPConnection teacher2 = ProsodyServer.login("teacher2");
		// The chat is addressed to the full user id of the app's own connection, so it reaches
		// MyService's chat manager.
		Chat chat = teacher2.getChatManager().createChat(XmppTool.getConnection().getUser(), null);
		chat.sendMessage("明天上课带练习册");
		assertEquals("明天上课带练习册", handled.poll(10, TimeUnit.SECONDS));
		assertEquals(1, MyService.queryMsgCount("teacher2", "teacher1"));
		assertEquals("明天上课带练习册", MyService.queryMsg("teacher1", "teacher2").get(0).getMsg());
		// Marking the messages read brings the unread count back to 0, so the next case starts
		// counting from zero.
		MyService.updateMsgType("teacher2", "teacher1");
		assertEquals(0, MyService.queryMsgCount("teacher2", "teacher1"));

		// With no task at all (removed from recents) the message is stored unread as well.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
		chat.sendMessage("放学后留下");
		assertEquals("放学后留下", handled.poll(10, TimeUnit.SECONDS));
		assertEquals(1, MyService.queryMsgCount("teacher2", "teacher1"));
		MyService.updateMsgType("teacher2", "teacher1");

		// With the communication screen in front the message is broadcast to it, not stored.
		BlockingQueue<Intent> broadcasts = new LinkedBlockingQueue<Intent>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent);
			}
		}, new IntentFilter("com.example.master.PersonListDataActivity"), Context.RECEIVER_NOT_EXPORTED);
		showInFront(PersonListDataActivity.class);
		chat.sendMessage("收到请回复");
		assertNotNull(handled.poll(10, TimeUnit.SECONDS));
		waitFor(() -> !broadcasts.isEmpty());
		assertEquals("收到请回复", broadcasts.peek().getStringExtra("bodies"));
		// Only the first two messages were stored; the broadcast one was not, which gives 2.
		assertEquals(2, MyService.queryMsg("teacher1", "teacher2").size());
		teacher2.disconnect();

		// Destroying the service closes the connection. The chat manager is then cleared so the
		// next test starts clean.
		service.destroy();
		assertFalse(XmppTool.isConnected());
		CommonLogic.getIns().setmChatManager(null);
	}

	@Test
	public void failedChatLoginIsTriedAgainLater() throws Exception {
		ProsodyServer.ensureStarted();
		XmppTool.closeConnection();
		CommonLogic.getIns().setmChatManager(null);
		saveLoggedIn("teacher1");
		// Overwrites the saved password so that the chat login is refused.
		SharedPreferencemanager.setUserP("wrong", RuntimeEnvironment.getApplication());
		// Only create is called; the private login thread is already set after it, which the
		// reflection below reads.
		ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
		Field field = MyService.class.getDeclaredField("thread");
		field.setAccessible(true);
		Thread login = (Thread) field.get(service.get());
		// The refused login is followed by the 30 s wait before the next try, not by the thread's end.
		waitFor(() -> XmppTool.mXMPPConnection == null && login.getState() == Thread.State.TIMED_WAITING
				|| !login.isAlive());
		// The wait also ends if the thread has died, so that it does not hang for 10 s. This
		// assertion then tells a thread that is waiting to retry from one that gave up.
		assertTrue(login.isAlive());
		assertFalse(XmppTool.isConnected());
		service.destroy();
	}

	@Test
	public void logoutBroadcastStopsTheChatService() throws Exception {
		ProsodyServer.ensureStarted();
		XmppTool.closeConnection();
		CommonLogic.getIns().setmChatManager(null);
		saveLoggedIn("teacher1");
		Context app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(MainActivity.class).setup();
		Robolectric.buildService(MyService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
				.create().startCommand(0, 0);
		waitFor(() -> CommonLogic.getIns().getmChatManager() != null && XmppTool.isConnected());
		// The broadcast is addressed to the app's own package, so it reaches the receiver
		// registered inside the app.
		app.sendBroadcast(new Intent("com.example.master.STUDENT_LOG_OUT").setPackage(app.getPackageName()));
		waitFor(() -> !XmppTool.isConnected());
		// Robolectric records the stopService call, which shows that the broadcast led MyService
		// to stop itself.
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(MyService.class.getName(), stopped.getComponent().getClassName());
		CommonLogic.getIns().setmChatManager(null);
	}
}
