package com.example.master.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.master.R;
import com.example.master.adapter.PersonListDataAdapter;
import com.example.master.adapter.TeacherPartenerAdapter;
import com.example.master.application.MasterApplication;
import com.example.master.bean.BranchSchool;
import com.example.master.bean.Level;
import com.example.master.bean.Msg;
import com.example.master.bean.PartenerData;
import com.example.master.bean.PersonListDataItem;
import com.example.master.bean.Sort;
import com.example.master.bean.UserInfo;
import com.example.master.logic.CommonLogic;
import com.example.master.logic.MediaCenter;
import com.example.master.util.ExpressionUtils;
import com.example.master.util.MyRequest;
import com.example.master.util.MyService;
import com.example.master.util.SharedPreferencemanager;
import com.example.master.util.TimeRender;
import com.example.master.util.XmppTool;
import com.example.master.view.GoLeaveSchoolView;
import com.example.master.view.MasterCourseChooseView;
import com.example.master.view.TeacherClassStudentView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.XMPPException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 沟通: the entries of the user's role, contact lists and chat. One part shows at a time; back
 * walks back the way the user came, and from the entries closes the screen.
 */
public class PersonListDataActivity extends Activity {
	private static Handler mHandler;
	private UserInfo userInfo;
	/** Role 0, or role 4 acting for the head chosen in the school list. */
	private boolean head;
	private int headId;
	private BranchSchool school;
	/** The title of each entry, which picks what a click on it does. */
	private List<Integer> entryTitles = new ArrayList<Integer>();
	private PersonListDataAdapter entryAdapter;
	private TeacherPartenerAdapter partenerAdapter;
	private ChatAdapter chatAdapter;
	private ListView entryList, partenerList;
	private View chatView;
	private TextView chatWith;
	private EditText chatText;
	private GoLeaveSchoolView goLeaveSchoolView;
	private MasterCourseChooseView masterCourseChooseView;
	private TeacherClassStudentView teacherClassStudentView;
	/** The parts shown so far, the entries first; the last one is on screen. */
	private List<View> shown = new ArrayList<View>();
	private PersonListDataItem openedEntry;
	/** The entry whose contacts are listed; its count is theirs. */
	private PersonListDataItem partenerEntry;
	/** The paged contact list's entry title and last page asked; more pages while the last came full. */
	private int partenerTitle, partenerPage;
	private boolean partenerMore;
	/** The contact of the open chat, null while the chat is closed. */
	private PartenerData chatPartener;
	private BroadcastReceiver chatReceiver;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_list_data);
		MasterApplication app = (MasterApplication) getApplication();
		app.loadUserInfo();
		userInfo = app.getInfo();
		int root = userInfo.getUserinfoRoot();
		head = root == 0 || root == 4;
		headId = root == 4 ? SharedPreferencemanager.getHeadUserId(this) : userInfo.getUserinfoId();
		school = userInfo.getBranchschools().get(SharedPreferencemanager.getSelectSchoolIdPos(this));

		MediaCenter.getIns().clearPersonListData();
		if (root == 1) {
			addEntry(R.string.person_teacher_list_data_class, R.drawable.banji);
			addEntry(R.string.person_teacher_list_data_inout, R.drawable.xz_daolixiao_03);
			addEntry(R.string.person_teacher_list_data_worker, R.drawable.xz_tongshi_list_03);
		} else if (head) {
			addEntry(R.string.person_school_list_data_partener, R.drawable.xz_tongshi_list_03);
			addEntry(R.string.person_school_list_data_class_info, R.drawable.banji);
		} else if (root == 2) {
			addEntry(R.string.person_family_list_data_teacher, R.drawable.xz_tongshi_list_03);
		} else if (root == 3) {
			addEntry(R.string.person_student_list_data_teacher, R.drawable.xz_tongshi_list_03);
			addEntry(R.string.person_student_list_data_classmates, R.drawable.xz_tongshi_list_03);
		}

		entryList = (ListView) findViewById(R.id.listView);
		entryAdapter = new PersonListDataAdapter(this, MediaCenter.getIns().getPersonListData());
		entryList.setAdapter(entryAdapter);
		entryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openEntry(position);
			}
		});
		shown.add(entryList);
		partenerList = (ListView) findViewById(R.id.person_teacher_partener_list);
		partenerAdapter = new TeacherPartenerAdapter(this, MediaCenter.getIns().getParteners());
		partenerList.setAdapter(partenerAdapter);
		partenerList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (partenerMore && firstVisibleItem + visibleItemCount == totalItemCount) {
					askParteners(partenerTitle, partenerPage + 1);
				}
			}
		});

		chatView = findViewById(R.id.chat_model);
		chatWith = (TextView) findViewById(R.id.chat_with_other);
		chatText = (EditText) findViewById(R.id.chat_text);
		chatAdapter = new ChatAdapter();
		((ListView) findViewById(R.id.chat_listview)).setAdapter(chatAdapter);
		findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		goLeaveSchoolView = (GoLeaveSchoolView) findViewById(R.id.go_leave_school_view);
		masterCourseChooseView = (MasterCourseChooseView) findViewById(R.id.master_course_choose_view);
		teacherClassStudentView = (TeacherClassStudentView) findViewById(R.id.studentView);
		initHandler();

		// MyService broadcasts the messages that come while this screen is in front instead of
		// storing them.
		chatReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				receive(intent.getStringExtra("froms").split("@")[0], intent.getStringExtra("bodies"));
			}
		};
		IntentFilter filter = new IntentFilter("com.example.master.PersonListDataActivity");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(chatReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(chatReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(chatReceiver);
		disProgress();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	private void addEntry(int title, int icon) {
		PersonListDataItem item = new PersonListDataItem();
		item.setTitle(getString(title));
		item.setIvIcon(icon);
		item.setIvInfo(R.drawable.checkin_num_bg_normal);
		MediaCenter.getIns().addPersonListData(item);
		entryTitles.add(title);
	}

	private void openEntry(int position) {
		int userId = userInfo.getUserinfoId();
		openedEntry = MediaCenter.getIns().getPersonListData().get(position);
		switch (entryTitles.get(position)) {
		case R.string.person_teacher_list_data_class:
			show(teacherClassStudentView);
			MyRequest.getIns().reqTeacherGetMyClass(userId);
			break;
		case R.string.person_teacher_list_data_inout:
			show(goLeaveSchoolView);
			MyRequest.getIns().reqTeacherGoLeaveGetMyClass(userId);
			break;
		case R.string.person_teacher_list_data_worker:
		case R.string.person_school_list_data_partener:
		case R.string.person_student_list_data_classmates:
			askParteners(entryTitles.get(position), 1);
			break;
		case R.string.person_school_list_data_class_info:
			MyRequest.getIns().reqClassSelect(school.getBranchschoolId());
			break;
		case R.string.person_family_list_data_teacher:
		case R.string.person_student_list_data_teacher:
			partenerPage = 1;
			MyRequest.getIns().reqFamilyMyTeacher(userId, school.getBranchschoolId());
			break;
		}
	}

	/** Asks a page of colleagues, of a head's teachers or of classmates; page 1 replaces the list. */
	private void askParteners(int title, int page) {
		partenerTitle = title;
		partenerPage = page;
		partenerMore = false;
		int userId = userInfo.getUserinfoId();
		if (title == R.string.person_student_list_data_classmates) {
			// course 0: the classmates of all the student's classes
			MyRequest.getIns().reqStudentClassMate(page, userId, 0);
		} else {
			MyRequest.getIns().reqTeacherPartenerList(title == R.string.person_school_list_data_partener ? headId : userId, page);
		}
	}

	private void show(View part) {
		shown.get(shown.size() - 1).setVisibility(View.GONE);
		shown.add(part);
		part.setVisibility(View.VISIBLE);
	}

	private void back() {
		View part = shown.get(shown.size() - 1);
		if (part == entryList) {
			finish();
		} else if (part == goLeaveSchoolView) {
			// steps back inside the part; from its class list it sends message 1
			goLeaveSchoolView.showOneVisible();
		} else {
			closePart();
		}
	}

	/** Hides the part on screen and shows the one before it. */
	private void closePart() {
		View part = shown.remove(shown.size() - 1);
		part.setVisibility(View.GONE);
		shown.get(shown.size() - 1).setVisibility(View.VISIBLE);
		if (part == chatView) {
			chatPartener = null;
			refreshCounts();
		}
	}

	/** Each listed contact's unread messages to me, and their sum on the entry that lists them. */
	private void refreshCounts() {
		int sum = 0;
		for (PartenerData data : MediaCenter.getIns().getParteners()) {
			data.setNum(MyService.queryMsgCount(data.getUserName(), userInfo.getUserName()));
			sum += data.getNum();
		}
		if (partenerEntry != null) {
			partenerEntry.setNum(sum);
		}
		partenerAdapter.notifyDataSetChanged();
		entryAdapter.notifyDataSetChanged();
		teacherClassStudentView.refreshCounts();
	}

	private void openChat(PartenerData data) {
		chatPartener = data;
		chatWith.setText(data.getName());
		MediaCenter.getIns().clearMsg();
		MediaCenter.getIns().getMsg().addAll(MyService.queryMsg(userInfo.getUserName(), data.getUserName()));
		MyService.updateMsgType(data.getUserName(), userInfo.getUserName());
		chatAdapter.notifyDataSetChanged();
		show(chatView);
	}

	private void send() {
		String text = chatText.getText().toString();
		if (text.length() == 0) {
			return;
		}
		String body = ExpressionUtils.expressionToNum(text);
		if (!sendToChatServer(body)) {
			Toast.makeText(this, "发送失败", Toast.LENGTH_LONG).show();
			return;
		}
		String time = TimeRender.getDate();
		MyService.insertItem(userInfo.getUserName(), chatPartener.getUserName(), "1", body, time);
		MyRequest.getIns().reqAddChat(body, userInfo.getUserName(), chatPartener.getUserName(), time);
		addMsg(userInfo.getUserName(), body, time);
		chatText.setText("");
	}

	private boolean sendToChatServer(String body) {
		ChatManager chatManager = CommonLogic.getIns().getmChatManager();
		// null until MyService has logged in to the chat server
		if (chatManager == null || !XmppTool.isConnected()) {
			return false;
		}
		try {
			chatManager.createChat(chatPartener.getUserName() + "@" + XmppTool.OpenFireAddress, null).sendMessage(body);
			return true;
		} catch (XMPPException e) {
			return false;
		}
	}

	/** A message from the open contact shows at once and is stored read; any other is stored unread. */
	private void receive(String from, String body) {
		String time = TimeRender.getDate();
		if (chatPartener != null && from.equals(chatPartener.getUserName())) {
			MyService.insertItem(from, userInfo.getUserName(), "1", body, time);
			addMsg(from, body, time);
		} else {
			MyService.insertItem(from, userInfo.getUserName(), "0", body, time);
			refreshCounts();
		}
	}

	private void addMsg(String from, String body, String time) {
		Msg msg = new Msg();
		msg.setFromUser(from);
		msg.setMsg(body);
		msg.setDate(time);
		MediaCenter.getIns().addMsg(msg);
		chatAdapter.notifyDataSetChanged();
	}

	/** The contacts of a list reply (2008, 1019, 1036); a page after the first adds to them. */
	private void showParteners(int what, JSONObject data) throws JSONException {
		JSONArray list = data.getJSONArray("list");
		// 1019 comes whole; the others come a page at a time
		partenerMore = what != 1019 && list.length() == MyRequest.getIns().getCountPerPage();
		if (partenerPage == 1) {
			partenerEntry = openedEntry;
			MediaCenter.getIns().clearParteners();
		}
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			PartenerData partener = new PartenerData();
			partener.setId(item.getInt("userinfoId"));
			partener.setUserName(item.getString("userName"));
			partener.setName(item.getString("userinfoName"));
			partener.setSign(item.getString("sign"));
			partener.setImgUrl(item.getString("userInfoAvatar"));
			partener.setMaster(head && what == 2008);
			partener.setStudent(what == 1036);
			MediaCenter.getIns().addPartener(partener);
		}
		refreshCounts();
		if (partenerPage == 1) {
			show(partenerList);
		}
	}

	/** The branch's subjects and their classes (2016); the first row stands for all classes. */
	private void showCourses(JSONObject data) throws JSONException {
		MediaCenter center = MediaCenter.getIns();
		center.clearCourseSort();
		center.clearCourseLevel();
		center.clearCourseLevel1();
		Sort all = new Sort();
		all.setName("全部班级");
		center.addCourseSort(all);
		JSONArray list = data.getJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			JSONObject subject = list.getJSONObject(i);
			Sort sort = new Sort();
			sort.setId(subject.getInt("subjectId"));
			sort.setName(subject.getString("subjectName"));
			center.addCourseSort(sort);
			JSONArray classes = subject.getJSONArray("classes");
			for (int j = 0; j < classes.length(); j++) {
				Level level = new Level();
				level.setId(classes.getJSONObject(j).getInt("courseId"));
				level.setName(classes.getJSONObject(j).getString("courseName"));
				level.setSortId(sort.getId());
				center.addCourseLevel(level);
			}
		}
		masterCourseChooseView.sortAdapter.notifyDataSetChanged();
		masterCourseChooseView.levelAdapter.notifyDataSetChanged();
		show(masterCourseChooseView);
	}

	/** A teacher's work for the day (1023). */
	private void showWork(JSONObject data) throws JSONException {
		new AlertDialog.Builder(this).setTitle(R.string.person_school_teacher_work)
				.setMessage(data.getString("teacherName") + " " + data.getString("date")
						+ "\n到校提交：" + data.getInt("goSchool") + "次"
						+ "\n离校提交：" + data.getInt("leaveSchool") + "次"
						+ "\n学生评价：" + data.getInt("review") + "条")
				.setPositiveButton(R.string.sure, null).show();
	}

	private void disProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void initHandler() {
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2001:
					disProgress();
					progressDialog = ProgressDialog.show(PersonListDataActivity.this, "提示", "正在发送请求…", true, true);
					break;
				case 2000:
					disProgress();
					Toast.makeText(PersonListDataActivity.this, R.string.no_network, Toast.LENGTH_LONG).show();
					break;
				case 2003:
					disProgress();
					Toast.makeText(PersonListDataActivity.this, R.string.timeout, Toast.LENGTH_LONG).show();
					break;
				case 2004:
					disProgress();
					Toast.makeText(PersonListDataActivity.this, "请求失败", Toast.LENGTH_LONG).show();
					break;
				case 2008:
				case 1019:
				case 1036:
				case 2016:
				case 1023:
					disProgress();
					try {
						JSONObject json = new JSONObject((String) msg.obj);
						if (json.getInt("code") != 0) {
							Toast.makeText(PersonListDataActivity.this, json.getString("message"), Toast.LENGTH_LONG).show();
						} else if (msg.what == 2016) {
							showCourses(json.getJSONObject("data"));
						} else if (msg.what == 1023) {
							showWork(json.getJSONObject("data"));
						} else {
							showParteners(msg.what, json.getJSONObject("data"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 1:
					// GoLeaveSchoolView's back from its class list
					closePart();
					break;
				case 4:
					MyRequest.getIns().reqSchoolWorkCollect(((PartenerData) msg.obj).getId(),
							new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
					break;
				case 5:
					int row = (Integer) msg.obj;
					show(teacherClassStudentView);
					if (row == -1) {
						teacherClassStudentView.loadMasterStudents(school.getBranchschoolId(), 0);
					} else {
						teacherClassStudentView.loadMasterStudents(MediaCenter.getIns().getCourseLevel1().get(row).getId(), 1);
					}
					break;
				case 8:
					openChat((PartenerData) msg.obj);
					break;
				}
			}
		};
	}

	public static void sendHandlerMessage(int what, Object object) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}

	/** The open chat's messages: the contact's on the left, mine on the right. */
	private class ChatAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return MediaCenter.getIns().getMsg().size();
		}

		@Override
		public Object getItem(int position) {
			return MediaCenter.getIns().getMsg().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return userInfo.getUserName().equals(MediaCenter.getIns().getMsg().get(position).getFromUser()) ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(getItemViewType(position) == 1
						? R.layout.formclient_chat_out : R.layout.formclient_chat_in, parent, false);
			}
			Msg msg = MediaCenter.getIns().getMsg().get(position);
			((TextView) convertView.findViewById(R.id.formclient_row_date)).setText(msg.getDate());
			((TextView) convertView.findViewById(R.id.formclient_row_msg)).setText(ExpressionUtils.numToExpression(msg.getMsg()));
			return convertView;
		}
	}
}
