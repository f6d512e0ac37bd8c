/*
 * Lists the branch schools of a root-4 user, built from the branch schools in the user info that
 * MasterApplication loads. Tapping a school that has a headmaster stores its position and
 * headmaster id in shared preferences, then opens PersonListDataActivity. A head log-out broadcast
 * sends the user back to MainActivity, and closing this screen stops MyService and the XMPP
 * connection.
 */
package com.example.master.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.master.R;
import com.example.master.adapter.SchoolListAdapter;
import com.example.master.application.MasterApplication;
import com.example.master.bean.SchoolList;
import com.example.master.bean.UserInfo;
import com.example.master.util.MyService;
import com.example.master.util.SharedPreferencemanager;
import com.example.master.util.XmppTool;

import java.util.ArrayList;

/*
 * 总校进入子校区的列表图标
 */
public class SchoolListActivity extends Activity  {

	private ListView schoolLv;
	private SchoolListAdapter schoolListAdpter;
	private ArrayList<SchoolList> schoolList = new ArrayList<SchoolList>();
	private UserInfo userInfo;
	private MasterApplication app;
	private BroadcastReceiver myReceiver;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.schoollist);
		app = (MasterApplication)getApplication();
		app.loadUserInfo();
		userInfo = app.getInfo();
		// Each entry copies only the headmaster id and the school name, in the order of the user's
		// branch school list, so a list position matches that branch school's index.
		for(int i=0;i<userInfo.getBranchschools().size();i++)
		{
			SchoolList schoolLists =  new SchoolList();
			schoolLists.setId(userInfo.getBranchschools().get(i).getHeadmasterId());
			schoolLists.setName(userInfo.getBranchschools().get(i).getBranchschoolName());
			schoolList.add(schoolLists);
		}
		schoolLv = (ListView)this.findViewById(R.id.schoollistview);
		schoolListAdpter = new SchoolListAdapter(this, schoolList);
		schoolLv.setAdapter(schoolListAdpter);
		schoolLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// An id of 0 means no headmaster is attached to that school, so only a toast is
				// shown and nothing is opened.
				if(schoolList.get(position).getId()==0)
				{
					Toast.makeText(SchoolListActivity.this, "未添加分校校长", Toast.LENGTH_LONG).show();
				}
				else
				{
					// Both values are written to preferences before the next screen starts.
					SharedPreferencemanager.setSelectSchoolIdPos(position, getApplicationContext());
					SharedPreferencemanager.setHeadUserId(schoolList.get(position).getId(), getApplicationContext());
					Intent intent = new Intent();
					intent.setClass(SchoolListActivity.this, PersonListDataActivity.class);
					SchoolListActivity.this.startActivity(intent);
				}
			}
		});
		myReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.master.HEAD_LOG_OUT");
		// On API 33 and up the receiver is not exported, so only broadcasts sent from within this
		// app arrive.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(myReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(myReceiver, filter);
		}
	}
	protected void onDestroy() {
		super.onDestroy();
		if(myReceiver != null)
			unregisterReceiver(myReceiver);
		// Runs whenever this screen is destroyed, including when the log-out receiver finishes it,
		// so the background service and the XMPP link end with it.
		Intent serviceIntent = new Intent(this,MyService.class);
		this.stopService(serviceIntent);
		XmppTool.closeConnection();
	}
	
	//接收log out广播
		private class MyReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				// 必须采用如下方法才能操作UI 控件
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// finish() is called before startActivity, but both take effect only after
						// run() returns; MainActivity's onCreate then reloads the user info.
						Intent intent = new Intent();					
						SchoolListActivity.this.finish();
						intent.setClass(SchoolListActivity.this, MainActivity.class);
						SchoolListActivity.this.startActivity(intent);
					}

				});
	}
}
}
