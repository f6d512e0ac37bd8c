/*
 * Home screen of the app. It opens the chat database through MediaCenter, loads the current user
 * from MasterApplication, starts the background MyService when a login is remembered, and shows a
 * swipeable ViewFlow of pages under today's date. Taps and server replies reach it as numbered
 * messages through the static handler, which opens the matching feature screen or turns a
 * version-check result into an update dialog. Users whose root value is 4 are sent to
 * SchoolListActivity, both at start and after a login. A student log-out broadcast resets the
 * pages and drops the XMPP link, and onDestroy clears the MediaCenter caches.
 */
package com.example.master.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;

import com.example.master.R;
import com.example.master.adapter.ViewFlowAdapter;
import com.example.master.application.MasterApplication;
import com.example.master.bean.BranchSchool;
import com.example.master.bean.UserInfo;
import com.example.master.logic.MediaCenter;
import com.example.master.util.MyRequest;
import com.example.master.util.MyService;
import com.example.master.util.SharedPreferencemanager;
import com.example.master.util.UpdateManager;
import com.example.master.util.XmppTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class MainActivity extends InstrumentedActivity {
	
	private ViewFlow mViewFlow;             //自定义view
	private CircleFlowIndicator mIndicator = null;    //view中的圆点
	private ArrayList<BranchSchool> schools = new ArrayList<BranchSchool>();
	/**
	 * Index of the ViewFlow page last switched to; each switch also saves it to shared
	 * preferences.
	 */
	private int pos = 0;
	private TextView tvDate;
	private TextView tvWeek;
	private ViewFlowAdapter viewFlowAdapter;
	private UserInfo userInfo;
	private MasterApplication app;
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0 and Saturday (7)
	 * maps to index 6.
	 */
	private String[] weeks = new String[]{"星期日","星期一","星期二",
			"星期三","星期四","星期五","星期六",};
	private BroadcastReceiver myReceiver;
    private static final String DATABASE_NAME = "master.db";
    private static final int DATABASE_VERSION = 1;
    private UpdateManager manager;
	
	/**
	 * Static so sendHandlerMessage can reach it without an activity reference; each onCreate
	 * replaces it with the newest instance's handler, and it stays null until the first one runs.
	 */
	private static Handler mHandler;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // The helper must be handed to MediaCenter before anything reads chat data; the database
        // file itself is only created on first open.
        MediaCenter.getIns().setmOpenHelper(new SqlHelp(getApplicationContext()));
		app = (MasterApplication)getApplication();
		app.loadUserInfo();		
		userInfo = app.getInfo();
		//推送服务
		initlogin();
		//更新VERSION
		manager = new UpdateManager(MainActivity.this);
		//总校登录
		if(userInfo.getUserinfoRoot()==4)
		{
			// Root value 4 goes to the school list instead. finish() only marks this activity to
			// close, so the rest of onCreate still runs and the receiver still gets registered,
			// which onDestroy later unregisters.
			Intent intent = new Intent();				
			this.finish();
			intent.setClass(this, SchoolListActivity.class);
			this.startActivity(intent);
		}
		initSchoolLayout();
		myReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.master.STUDENT_LOG_OUT");
		// From API 33 a runtime receiver must declare its export state; RECEIVER_NOT_EXPORTED
		// keeps broadcasts from other apps out, so the log-out action has to be sent from inside
		// this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(myReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(myReceiver, filter);
		}
	}
	
	/**
	 * Starts MyService only when shared preferences record a login; otherwise nothing is started
	 * here.
	 */
	private void initlogin()
	{
		//如果已经登陆则启动连接服务
		if(SharedPreferencemanager.getIsLogin(this)){
			Intent serviceIntent = new Intent(this,MyService.class);
			this.startService(serviceIntent);
		}
	}
	
	private void initSchoolLayout()
	{

		tvWeek = (TextView)this.findViewById(R.id.week);
		tvDate = (TextView)this.findViewById(R.id.day);
		Date date = new Date();
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(date);
		// For example, a Wednesday gives DAY_OF_WEEK 4, which becomes index 3, "星期三".
		tvWeek.setText(weeks[calendar.get(Calendar.DAY_OF_WEEK)-1]);
		// MONTH is zero-based, hence the +1; neither month nor day is zero-padded, so single-digit
		// values show as one digit.
		tvDate.setText(new StringBuilder().append(calendar.get(Calendar.YEAR)).append("-")
				 								  .append(calendar.get(Calendar.MONTH)+1).append("-")
				 								  .append(calendar.get(Calendar.DAY_OF_MONTH)));
		mViewFlow = (ViewFlow) this.findViewById(R.id.viewflow);
		
		//set listener
		mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

				public void onSwitched(View view, int position) {							
					pos = position;
					SharedPreferencemanager.setSelectSchoolIdPos(pos, getApplicationContext());				
					// The toast is skipped when no cached schools are loaded and for root-4 users;
					// position is used directly as an index into schools, so it must stay within
					// the cached list's size.
					if(schools.size()>0&&userInfo.getUserinfoRoot()!=4)
					{
						Toast.makeText(MainActivity.this, schools.get(position).getBranchschoolName(), Toast.LENGTH_LONG).show();	
					}
				}
			}
		);
		
		//set image resources
		mIndicator = (CircleFlowIndicator)findViewById(R.id.viewflowindic);
		// Cached branch schools are read only for a logged-in user; otherwise schools stays the
		// empty list from its initializer.
		if(SharedPreferencemanager.getIsLogin(getApplicationContext())){
			//读取缓存中的校区数据
			schools = SharedPreferencemanager.pullBranchSchoolListFromFile(this);
		}
		//set adapter
		app = (MasterApplication)getApplication();
		app.loadUserInfo();		
		// The adapter is built from freshly reloaded user info rather than the userInfo field, and
		// it always starts at page 0.
		viewFlowAdapter = new ViewFlowAdapter(this, app.getInfo());		
		mViewFlow.setAdapter(viewFlowAdapter, 0);	
		mViewFlow.setFlowIndicator(mIndicator);
		
		//handler初始化
		initHandler();
	}
	
	private void initHandler()
	{
		// Created on the main thread, so the no-argument Handler binds to the main Looper and
		// every case below runs on the UI thread.
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				Intent intent;
				switch(what)
				{
					case 1042:	// 登录
						// onActivityResult checks for request code 0 to refresh the pages and
						// fetch a token after a successful login.
						intent = new Intent();
						intent.setClass(MainActivity.this, LoginActivity.class);
						//如果onActivityResult的resultCode为RESULT_OK就刷新列表信息
						MainActivity.this.startActivityForResult(intent, 0);
						break;	
					case 1043:
						intent = new Intent(MainActivity.this, PersonListDataActivity.class);
						MainActivity.this.startActivity(intent);					
						break;
					case 1044:
						intent = new Intent();
						intent.putExtra("flag", "course");
						intent.setClass(MainActivity.this, CourseMainActivity.class);
						MainActivity.this.startActivity(intent);						
						break;
					case 1047:
						intent = new Intent();
						intent.setClass(MainActivity.this, InfoMainActivity.class);
						MainActivity.this.startActivity(intent);
						break;
					case 1046:
						intent = new Intent();
						intent.putExtra("flag", "map");
						intent.setClass(MainActivity.this, MapMainActivity.class);
						MainActivity.this.startActivity(intent);						
						break;	
					case 1048:
						intent = new Intent();
						intent.setClass(MainActivity.this, MoreMainActivity.class);
						MainActivity.this.startActivity(intent);						
						break;
					case 1045:
						intent = new Intent();
						intent.putExtra("flag", "fits");
						intent.setClass(MainActivity.this, FitsMainActivity.class);
						MainActivity.this.startActivity(intent);
						break;
					// 8000 closes the home screen.
					case 8000:
						MainActivity.this.finish();
						break;	
					case 1054:	// 版本检查结果
						// A non-String obj, invalid JSON or a missing key ends in the empty catch,
						// so no dialog is shown.
						try{
							
							String result = (String)msg.obj;
							JSONObject jsonResult = new JSONObject(result);
							// Grades are cleared for every 1054 reply, before the code field is
							// checked.
							MediaCenter.getIns().clearGrades();
							int code = jsonResult.getInt("code");
							if(code==0)//数据返回成功
							{
								// data holds a JSON object encoded as a string, so it is parsed a
								// second time.
								String dataStr = jsonResult.getString("data");
								JSONObject jsonData = new JSONObject(dataStr);
								int isMust = jsonData.getInt("isMust");
								MediaCenter.getIns().setDownLoadUrl(jsonData.getString("url"));
								// isMust 0 shows the dialog that cannot be dismissed and exits on
								// cancel, 1 shows the optional one, and any other value shows
								// nothing; the url has already been stored in MediaCenter either
								// way.
								if(isMust==0)
								{
									showNoticeDialogMust(jsonData.getString("url"));
								}
								else if(isMust==1)
								{
									showNoticeDialog(jsonData.getString("url"));
								}
							}
						}catch(Exception e){
						}
						break;
				}
			}
		};
	}
	
	/*
	 * 可让用户选择不更新
	 */
	private void showNoticeDialog(final String uri) {
		// 构建对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(R.string.soft_update_info);
		// 更新
		builder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 显示下载对话框
				manager.showDownloadDialog(uri);
			}
		});
		// 稍后更新
		builder.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}
	
	/*
	 *	必须更新,取消则退出程序
	 */
	private void showNoticeDialogMust(final String uri) {
		// 构建对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(R.string.soft_update_info);
		// 更新
		builder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 显示下载对话框
				manager.showDownloadDialogMust(uri);
			}
		});
		// 取消并退出
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				MainActivity.this.finish();
			}
		});
		// With cancelling disabled, back presses and outside taps do nothing, so the user must
		// either download or leave through the cancel button, which finishes this activity.
		builder.setCancelable(false);
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}
		
	/**
	 * Callable from any thread: obtainMessage carries what and obj, and handling happens later on
	 * the main thread. Messages are silently dropped while no MainActivity has created the
	 * handler.
	 */
	public static void sendHandlerMessage(int what, Object object)
	{
		if(mHandler != null)
		{
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}		
	}

	//接收log out广播
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// 必须采用如下方法才能操作UI 控件
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					app.loadUserInfo();
					// Replaced with a fresh empty list so later page switches show no school
					// toast.
					schools = new ArrayList<BranchSchool>();

					// 还原显示校长的view
					viewFlowAdapter = new ViewFlowAdapter(MainActivity.this,app.getInfo());
					mViewFlow.setAdapter(viewFlowAdapter, 0);
					mViewFlow.setFlowIndicator(mIndicator);
					viewFlowAdapter.notifyDataSetChanged();

					// 断开xmpp的连接
					Intent serviceIntent = new Intent(MainActivity.this,MyService.class);
					// This teardown mirrors the one in onDestroy, but the activity itself stays
					// open.
					stopService(serviceIntent);
					XmppTool.closeConnection();
					
				}

			});
		}
	}
	
	//检查版本更新
	@Override
	protected void onResume() {		
		super.onResume();		
		// Runs on every resume, so returning from any other screen sends another version request.
		MyRequest.getIns().reqUpdateVersion();	
	};
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any other result, such as a cancelled login, leaves the screen unchanged.
		if (resultCode == RESULT_OK)
		{
			app = (MasterApplication)getApplication();
			app.loadUserInfo();
			userInfo = app.getInfo();	
			switch(requestCode)
			{
				case 0:
					//获取设备信息
					TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
					String imsi = null;
					try {
						imsi = tm.getDeviceId();
					} catch (SecurityException e) {
						// Android 10 and later, or no phone-state permission: no device id to send.
					}
					// imsi may be null here and is passed on as is.
					MyRequest.getIns().reqGetToken(userInfo.getUserinfoId(), imsi);
					if(userInfo.getUserinfoRoot()==4)
					{
						// A root-4 login leaves for the school list, just as onCreate does.
						Intent intent = new Intent();				
						this.finish();
						intent.setClass(this, SchoolListActivity.class);
						this.startActivity(intent);
						break;
					}
					// Other users get the school cache reread and the pages rebuilt from the new
					// user info.
					schools = SharedPreferencemanager.pullBranchSchoolListFromFile(this);
					viewFlowAdapter = new ViewFlowAdapter(this, userInfo);	
					mViewFlow.setAdapter(viewFlowAdapter, 0);	
					viewFlowAdapter.notifyDataSetChanged();
					break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(myReceiver != null)
			unregisterReceiver(myReceiver);
		//校长退出
		if(userInfo.getUserinfoRoot()!=4)
		{
			// For users whose root is not 4, killProcess on its own pid ends the app process, so
			// the MediaCenter clears below only get to run for root-4 users.
			Intent serviceIntent = new Intent(this,MyService.class);
			this.stopService(serviceIntent);
			XmppTool.closeConnection();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		// Empties the MediaCenter caches listed here so a later session starts without their old
		// contents.
		MediaCenter.getIns().clearBranchSchools();
		MediaCenter.getIns().clearComplain();
		MediaCenter.getIns().clearCouresList();
		MediaCenter.getIns().clearCourseLevel();
		MediaCenter.getIns().clearCourseLevel1();
		MediaCenter.getIns().clearCourses();
		MediaCenter.getIns().clearCourseSort();
		MediaCenter.getIns().clearEvaluteItem();
		MediaCenter.getIns().clearGrades();
		MediaCenter.getIns().clearInfo();
		MediaCenter.getIns().clearMsg();
		MediaCenter.getIns().clearNotifaction();
		MediaCenter.getIns().clearParteners();
		
		MediaCenter.getIns().clearPersonListData();
		MediaCenter.getIns().clearResults();
		MediaCenter.getIns().clearScores();
		MediaCenter.getIns().clearStatusData();
		MediaCenter.getIns().clearStudentInfo();
		MediaCenter.getIns().clearTeacherClass();
		MediaCenter.getIns().clearTeacherComment();
		MediaCenter.getIns().clearZoons();
	}
    /**
     * Opens master.db at version 1. onUpgrade does nothing, so raising DATABASE_VERSION leaves the
     * existing chat_model table as it is.
     */
    public static class SqlHelp extends SQLiteOpenHelper {

        public SqlHelp(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
  
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created; the id column is assigned
            // automatically, and froms, tos, type, msg and time are stored as bounded text
            // columns.
            String table1 = "create table chat_model(id integer primary key autoincrement,froms varchar(20)," +
                    "tos varchar(20),type varchar(10),msg varchar(500),time varchar(20))";
            db.execSQL(table1);	 
        }
  
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
