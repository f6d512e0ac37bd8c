/*
 * Runs in the background to keep the user signed in to an XMPP server through XmppTool and to
 * route incoming chat messages. onCreate loads the stored user and starts one thread that tries to
 * log in every 30 seconds. After login it registers a listener on the chat manager. If one of two
 * chat screens is in front, a new message is broadcast to it; otherwise the message is stored as
 * unread in the SQLite table chat_model. The static helpers read and write that table: they insert
 * rows, fetch a conversation, count unread rows and mark rows read. onDestroy stops the thread,
 * announces the user offline and closes the connection.
 */
package com.example.master.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.Log;

import com.example.master.application.MasterApplication;
import com.example.master.bean.Msg;
import com.example.master.bean.UserInfo;
import com.example.master.logic.CommonLogic;
import com.example.master.logic.MediaCenter;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;

@SuppressLint("NewApi")
public class MyService extends Service {

	/**
	 * Set from the logged-in connection and also stored in CommonLogic; addChat needs it to be
	 * non-null.
	 */
	public ChatManager mChatManager;

	private String PAGETAG = "service";
	private String mStrUserId = "";
	private String mStrPassWord = "";
	private MasterApplication app;
	private ChatManagerListener chats;
	private UserInfo userInfo;
	private Thread thread;
	
	 /**
	  * Each helper opens the database from the MediaCenter helper and closes it before returning.
	  * An SQLException from the insert is printed and swallowed, so the database is still closed
	  * and the caller sees no error.
	  */
	 public static void insertItem(String from,String to,String type,String msg,String time)  {  
	        SQLiteDatabase db=MediaCenter.getIns().getmOpenHelper().getWritableDatabase();  
	       
	        String sql="insert into chat_model(froms,tos,type,msg,time) values(?,?,?,?,?)";  
	        System.out.println(sql);
	        try {  
            	Log.i("master sql=", sql);
	            db.execSQL(sql, new Object[] { from, to, type, msg, time });  
	        } catch (SQLException e) {  
	        	e.printStackTrace();
	        }  
	        db.close();  
	    }  
	 
	 /**
	  * Fetches both directions of the conversation between two users. The arguments are bound as
	  * from1, from2, from2, from1: queryMsg("a","b") returns the rows a→b and b→a, ordered by the
	  * time column. The type column is not copied into Msg.
	  */
	 public static ArrayList<Msg> queryMsg(String from1,String from2){
		 SQLiteDatabase db=MediaCenter.getIns().getmOpenHelper().getReadableDatabase();  
		 ArrayList<Msg> msgs=new ArrayList<Msg>();
		 String sql="select * from chat_model where "
		 		+ "((froms=? and tos=?) or "
		 		+ "(froms=? and tos=?)) order by time asc";  
       System.out.println(sql);
       
       Cursor cur = db.rawQuery(sql, new String[] { from1, from2, from2, from1 });  
       while (cur.moveToNext()) {  
               Msg msg=new Msg();
               msg.setFromUser(cur.getString(cur.getColumnIndex("froms")));
               msg.setTo(cur.getString(cur.getColumnIndex("tos")));
               msg.setMsg(cur.getString(cur.getColumnIndex("msg")));
               msg.setDate(cur.getString(cur.getColumnIndex("time")));
               msgs.add(msg);
       } 
       cur.close();
       db.close();
		 return msgs;
	 }
	 
	 /**
	  * Counts unread rows, those with type '0', sent from from1 to from2. count(*) yields exactly
	  * one row, so the loop runs once and stays 0 only when nothing matches.
	  */
	 public static int queryMsgCount(String from1,String from2){
		 SQLiteDatabase db=MediaCenter.getIns().getmOpenHelper().getReadableDatabase();  
		 int count = 0;  
		 	String sql="select count(*) from chat_model where "
		 		+ "froms=? and tos=?" 
		 		+ " and type="
		 		+ "'0'";  
       System.out.println(sql);
       
       Cursor cur = db.rawQuery(sql, new String[] { from1, from2 });  
       while (cur.moveToNext()) {  
        	    count=cur.getInt(cur.getColumnIndex("count(*)"));  
       } 
       cur.close();
       db.close();
		 return count;
	 }
	 
	 /**
	  * Marks as read (type "1") every from→to row that was unread, which resets the matching count
	  * from queryMsgCount to 0.
	  */
	 public static void updateMsgType(String from,String to){
		 SQLiteDatabase db=MediaCenter.getIns().getmOpenHelper().getWritableDatabase();  
		 ContentValues contentValues=new ContentValues();
		 contentValues.put("type", "1");  
		 db.update ("chat_model", contentValues, "froms=? and tos=? and type=?",  
	                new String[] { from,to,"0" });  
		 db.close();
	 }
	 
	 /**
	  * Counts unread rows sent to `to` by either of two senders. Example: ("a","b","me") adds the
	  * unread a→me and b→me rows.
	  */
	 public static int queryMsgCount(String from1,String from2,String to){
		 SQLiteDatabase db=MediaCenter.getIns().getmOpenHelper().getReadableDatabase();  
		 int count = 0;  
		 	String sql="select count(*) from chat_model where "
		 		+ "((froms=? and tos=?) or "
		 		+ "(froms=? and tos=?)) and type="
		 		+ "'0'";  
       System.out.println(sql);
       
       Cursor cur = db.rawQuery(sql, new String[] { from1, to, from2, to });  
       while (cur.moveToNext()) {  
        	    count=cur.getInt(cur.getColumnIndex("count(*)"));  
       } 
       cur.close();
       db.close();
		 return count;
	 }
	 
	@Override
	public void onCreate() {
		super.onCreate();

		System.out.println("oncreate");
		String release = Build.VERSION.RELEASE;
		// version strings such as "9" or "10" are shorter than three characters
		float fv = Float.valueOf(release.substring(0, Math.min(3, release.length())).trim());
		// Only the first three characters are parsed: "4.4.2" gives 4.4 and enables the policies,
		// while "2.3.7" gives 2.3, which is not greater than 2.3.
		if (fv > 2.3) {
			StrictMode
					.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
							.detectDiskReads().detectDiskWrites()
							.detectNetwork()
							.penaltyLog().build());
			// penaltyDeath kills the process when an SQLite object is leaked, which is why every
			// helper above closes its cursor and database.
			StrictMode
			.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects()
					.penaltyLog()
					.penaltyDeath()
					.build());
		
		}

		
	
			// The user must be loaded before the thread starts, because every pass of the login
			// loop reads userInfo.
			app = (MasterApplication) getApplication();
			app.loadUserInfo();
			userInfo = app.getInfo();
			loginOpenFire();
		
	}

	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);

	}

	private void loginOpenFire() {
		Log.d(PAGETAG, "loginOpenFire()");

		// Network work runs on this separate thread, off the main thread, whose StrictMode policy
		// detects network access.
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The credentials are read again on every pass, and the loop polls every 30
					// seconds; a failed login is tried again on the next pass.
					while (true) {
						try {
						mStrUserId = userInfo.getUserName();
						mStrPassWord = userInfo.getPassword();
						System.out.println("name" + mStrUserId);
						Log.d(PAGETAG, "mStrUserId = " + mStrUserId);
// A login is tried only when both credentials are set and XmppTool reports no connection, so a
// live session is left alone.
if (mStrUserId != null && mStrPassWord != null
								&& XmppTool.isConnected() == false) {

							XmppTool.getConnection().login(mStrUserId,
									mStrPassWord);
							CommonLogic.getIns().setmChatManager(
									XmppTool.getConnection().getChatManager());
							mChatManager = CommonLogic.getIns()
									.getmChatManager();
							// Runs only after mChatManager is assigned, because addChat registers
							// its listener on it.
							addChat();
							Presence presence1 = new Presence(
									Presence.Type.available);
							XmppTool.getConnection().sendPacket(presence1);

						}

						} catch (XMPPException e) {
							// The connection is closed so that the next pass starts again from a
							// fresh connection.
							XmppTool.closeConnection();
							Log.e(PAGETAG, e.toString());
							Log.d(PAGETAG, PAGETAG + "XMPPException:未能登录");

						} catch (IllegalStateException e) {

							// When the client is already logged in, only the available presence is
							// sent again; a connection that never connected is dropped for the next pass.
							if (e.getMessage().contains("Already logged")) {
								Log.d(PAGETAG, "IllegalStateException:已经登录");
								Presence presence2 = new Presence(
										Presence.Type.available);
								XmppTool.getConnection().sendPacket(presence2);
							} else {
								XmppTool.closeConnection();
							}

							Log.e(PAGETAG, e.toString());
						}

						// An interrupt from onDestroy during this sleep throws
						// InterruptedException, which ends the loop through the outer catch.
						Thread.sleep(30000);

					}

				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		});
		thread.start();
	}
 
	@Override
	public boolean stopService(Intent name) {
		return super.stopService(name);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onDestroy() {
		
		// Stops the login loop, which ends when its sleep is interrupted.
		if (thread!=null) 
		thread.interrupt();
		super.onDestroy();

		System.out.println("ondestroy");
		Log.d(PAGETAG, "onDestroy");
		Presence presence = new Presence(Presence.Type.unavailable);

		// The offline presence is sent only when a connection exists and is connected.
		if (XmppTool.getConnection() != null && XmppTool.isConnected()) {
			XmppTool.getConnection().sendPacket(presence);
			XmppTool.closeConnection();
		}
	}

	private void addChat() {
System.out.println("chat start");
		// The listener attaches a message listener to each chat that gets created, whether the
		// local user or the peer opens it.
		chats = new ChatManagerListener() {
			public void chatCreated(final Chat chat, boolean able) {
				chat.addMessageListener(new MessageListener() {
					
					public void processMessage(Chat arg0, Message msg) {
						System.out.println("消息接收："+msg.getFrom()+"+"+msg.getBody());
						ActivityManager mActivityManager=
								(ActivityManager)MyService.this.getSystemService(Service.ACTIVITY_SERVICE);
								// The top activity of the front task decides where each message
								// goes.
								List<ActivityManager.RunningTaskInfo> rti =
										mActivityManager.getRunningTasks(1);
								// No task (e.g. removed from recents): no screen is in front.
								ComponentName cn=rti.isEmpty() ? new ComponentName("", "") : rti.get(0).topActivity;
System.out.println(cn.getClassName());
						// With the conversation list in front, the message goes out as a broadcast
						// with extras "froms" and "bodies". setPackage limits delivery to this
						// app's own receivers.
						if(cn.getClassName().equals("com.example.master.activity.PersonListDataActivity"))
						{
							System.out.println("sendB");
							Intent intent=new Intent("com.example.master.PersonListDataActivity");
							intent.setPackage(getPackageName());
							intent.putExtra("froms", msg.getFrom());
							intent.putExtra("bodies", msg.getBody());
							sendBroadcast(intent);
						} else if(cn.getClassName().equals("com.example.master.activity.PersonPersonalActivity"))
						{
							Intent intent=new Intent("com.example.master.PersonPersonalActivity");
							intent.setPackage(getPackageName());
							intent.putExtra("froms", msg.getFrom());
							intent.putExtra("bodies", msg.getBody());
							sendBroadcast(intent);
						}
						else
						{
							// Any other screen: the message is stored unread (type "0"). The
							// sender is cut at "@", so "alice@host/res" becomes "alice", and the
							// recipient is the current user.
							MyService.insertItem(msg.getFrom().split("@")[0], userInfo.getUserName(), "0", msg.getBody(), TimeRender.getDate());
						}
					}
				});
			}
		};
		mChatManager.addChatListener(chats);
	}

}
