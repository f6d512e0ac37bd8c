/*
 * Shows a two-pane course chooser, with subjects on one side and the lessons of the selected
 * subject on the other, both drawn from collections held by the CommonLogic singleton. The
 * constructor works out the branch school id from the saved login state, installs the static
 * handler and then calls request(), which clears those collections and asks MyRequest for data.
 * The reply comes back through sendHandlerMessage as what 2019 carrying a JSON string, which fills
 * the sort array and the two level lists and attaches both adapters. Clicks either hand a message
 * to CourseMainActivity and switch to the course list, or refilter the lessons.
 * courseViewChangeListener must be set before the user presses back or picks an item, because
 * those handlers call it directly.
 */
package com.example.master.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.master.R;
import com.example.master.activity.CourseMainActivity;
import com.example.master.adapter.LevelAdapter;
import com.example.master.adapter.SortAdapter;
import com.example.master.application.MasterApplication;
import com.example.master.bean.BranchSchool;
import com.example.master.bean.Level;
import com.example.master.bean.Sort;
import com.example.master.bean.UserInfo;
import com.example.master.logic.CommonLogic;
import com.example.master.logic.CourseViewChangeListener;
import com.example.master.logic.MediaCenter;
import com.example.master.util.LogUtil;
import com.example.master.util.MyRequest;
import com.example.master.util.SharedPreferencemanager;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseChooseView extends RelativeLayout {
	private Context ctx;
	private CourseViewChangeListener courseViewChangeListener;
	/**
	 * Index into the user's branch school list, read from shared preferences, so it must be in
	 * range for that list whenever a login is saved.
	 */
	private int branchSchoolIdPos;
	private BranchSchool branchSchool;
	/**
	 * Id sent with the request; it stays 0 when nobody is logged in.
	 */
	private int branchSchoolId;

	private ListView sortlistview;
	private ListView levellistview;
	private Button back;
	private SortAdapter sortAdapter;
	private LevelAdapter levelAdapter;
	private ProgressDialog progressDialog;
	private AlertDialog alertDialog;
	/**
	 * Static, so each new instance's initHandler replaces it and sendHandlerMessage always reaches
	 * the most recently constructed view.
	 */
	private static Handler mHandler;
	private UserInfo userInfo;
	private MasterApplication app;

	public CourseChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		app = (MasterApplication) ctx.getApplicationContext();
		LayoutInflater.from(context).inflate(R.layout.coursechoose, this);
		
		app.loadUserInfo();
		userInfo = app.getInfo();
		if (SharedPreferencemanager.getIsLogin(ctx)) {
			branchSchoolIdPos = SharedPreferencemanager.getSelectSchoolIdPos(ctx);
			branchSchool = userInfo.getBranchschools().get(branchSchoolIdPos);
			branchSchoolId = branchSchool.getBranchschoolId();
		} else {
			branchSchoolId = 0;
		}
		
		back = (Button) findViewById(R.id.back);
		sortlistview = (ListView) findViewById(R.id.sortlistview);
		levellistview = (ListView) findViewById(R.id.levellistview);
		sortAdapter = new SortAdapter(context);
		levelAdapter = new LevelAdapter(context);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				courseViewChangeListener.doBack();
			}
		});

		// The handler is installed before request() so that messages produced by the request find
		// a target instead of being dropped by the null check in sendHandlerMessage.
		initHandler();
		request();

		sortlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 and 1 are the two fixed entries the response handler puts at the
				// front of the sort array. They do not filter anything; they forward a message and
				// switch to the course list.
				if (position == 0) {
					CourseMainActivity.sendHandlerMessage(276, null);
					courseViewChangeListener.doShowCourseList();
				} else if (position == 1) {
					CourseMainActivity.sendHandlerMessage(274, null);
					courseViewChangeListener.doShowCourseList();
				} else {
					// A subject was picked: mark it selected and show only its lessons
					CommonLogic.getIns().clearLevel1();
					// Starts at 2 so the fixed entries never get marked. For example, tapping
					// position 3 sets sort[3] to type 1 and every other subject to type 0.
					for (int i = 2; i < CommonLogic.getIns().getSort().length; i++) {
						if (i == position) {
							CommonLogic.getIns().getSort()[i].setType(1);
						} else {
							CommonLogic.getIns().getSort()[i].setType(0);
						}
					}
					// Rebuilds level1 from the full level list by matching each lesson's sortId to
					// the picked subject's id. For example, if sort[position].getId() is 7, only
					// lessons tagged 7 are copied.
					for (int i = 0; i < CommonLogic.getIns().getLevel().size(); i++) {
						if (CommonLogic.getIns().getLevel().get(i).getSortId() == CommonLogic.getIns().getSort()[position]
								.getId()) {

							CommonLogic.getIns().getLevel1().add(CommonLogic.getIns().getLevel().get(i));
						}
					}

					// Both adapters are refreshed because the selection marks and the filtered
					// lesson list both changed.
					sortAdapter.notifyDataSetChanged();
					levelAdapter.notifyDataSetChanged();
				}
			}
		});
		levellistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The position is an index into the lesson list as currently filtered, and it is
				// stored before the message is sent.
				MediaCenter.getIns().setPosition(position);
				CourseMainActivity.sendHandlerMessage(275, null);
				courseViewChangeListener.doShowCourseList();

			}
		});
	}

	/**
	 * Reuses an existing dialog if there is one; any exception from showing it, for example once
	 * the window is gone, is ignored.
	 */
	public void showProgress(Context ctx) {
		try {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(ctx);
			}
			progressDialog.setTitle("提示");
			progressDialog.setMessage("正在发送请求…");
			progressDialog.setCancelable(true);
			progressDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Clearing the reference makes the next showProgress build a new dialog.
	 */
	public void disProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * A new alert is built only when none is showing, so repeated errors do not stack dialogs.
	 */
	public void showDialog(Context ctx, String title) {
		try {
			if (alertDialog == null || !alertDialog.isShowing()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setMessage(title);
				alertDialog = builder.create();
				alertDialog.show();
			}
		} catch (Exception e) {
		}
	}

	public void onPause() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The error cases close any progress dialog before showing their message, and 2001
				// replaces the progress dialog with a new one.
				switch (msg.what) {
				case 2000:
					disProgress();
					showDialog(ctx, "没有网络");
					break;
				case 2001:
					disProgress();
					showProgress(ctx);
					break;
				case 2003:
					disProgress();
					showDialog(ctx, "请求超时");
					break;
				case 2004:
					disProgress();
					showDialog(ctx, "请求失败");
					break;
				// Expects code 0 and a data object whose tbsubject is an array of subjects and
				// whose tblesson is an object keyed by subjectId as a string.
				case 2019:
					try {
						String result = (String) msg.obj;
						JSONObject jsonResult = new JSONObject(result);
						int code = jsonResult.getInt("code");
						if (code == 0) {
							String data = jsonResult.getString("data");
							JSONObject joo = new JSONObject(data);

							String listSubject = joo.getString("tbsubject");
							String listGrade = joo.getString("tblesson");

							JSONArray ja = new JSONArray(listSubject);
							// The array holds two fixed entries followed by the subjects. With 3
							// subjects its length is 5 and the subjects sit at 2 to 4, matching
							// the offset used by the click handler.
							CommonLogic.getIns().setSort(new Sort[ja.length() + 2]);

							Sort sort = new Sort();
							sort.setName("全部课程");
							sort.setType(0);
							CommonLogic.getIns().getSort()[0] = sort;

							Sort sort1 = new Sort();
							sort1.setName("推荐课程");
							sort1.setType(0);
							CommonLogic.getIns().getSort()[1] = sort1;

							for (int i = 0; i < ja.length(); i++) {

								JSONObject jsonItem = ja.getJSONObject(i);
								Sort sort11 = new Sort();
								sort11.setId(jsonItem.getInt("subjectId"));
								sort11.setName(jsonItem.getString("subjectName"));
								// The first subject starts marked, which matches the lessons
								// preloaded into level1 below.
								if (i == 0) {
									sort11.setType(1);
								} else {
									sort11.setType(0);
								}
								CommonLogic.getIns().getSort()[i + 2] = sort11;

							}

							sortlistview.setAdapter(sortAdapter);

							JSONObject jooo = new JSONObject(listGrade);
							// Collects the lessons of every subject into the full level list, each
							// tagged with its owning subjectId. Subjects with no key in tblesson
							// add nothing.
							for (int i = 0; i < ja.length(); i++) {

								JSONObject jsonItem = ja.getJSONObject(i);
								if (jooo.has(String.valueOf(jsonItem.getInt("subjectId")))) {

									JSONArray jar = new JSONArray(jooo.getString(String.valueOf(jsonItem.getInt("subjectId"))));

									for (int j = 0; j < jar.length(); j++) {
										JSONObject jsonItem1 = jar.getJSONObject(j);
										Level level = new Level();
										level.setId(jsonItem1.getInt("id"));
										level.setName(jsonItem1.getString("lessonName"));
										level.setSortId(jsonItem.getInt("subjectId"));
										level.setSchoolName(jsonItem1.getString("schoolName"));
										CommonLogic.getIns().getLevel().add(level);
									}
								}
							}

							// The first subject starts selected, so its lessons are shown initially;
							// with no subject, or none of its lessons in tblesson, the list is empty.
							JSONObject jsonItem = ja.optJSONObject(0);
							JSONArray jar = jsonItem == null ? new JSONArray()
									: new JSONArray(jooo.optString(String.valueOf(jsonItem.getInt("subjectId")), "[]"));

							for (int j = 0; j < jar.length(); j++) {
								JSONObject jsonItem1 = jar.getJSONObject(j);
								Level level = new Level();
								level.setId(jsonItem1.getInt("id"));
								level.setName(jsonItem1.getString("lessonName"));
								level.setSortId(jsonItem.getInt("subjectId"));
								level.setSchoolName(jsonItem1.getString("schoolName"));
								System.out.println(level.getName());
								CommonLogic.getIns().getLevel1().add(level);

							}

							levellistview.setAdapter(levelAdapter);

						} else {
							// A non-zero code shows the server's message and leaves both lists
							// without adapters.
							Toast.makeText(ctx, jsonResult.getString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						// A parse error stops filling part-way, so the collections may hold only
						// the entries added before it.
						LogUtil.log("getMessage = " + e.getMessage());
					}
					// Runs after both success and failure, so the progress dialog is always closed
					// once a reply is handled.
					disProgress();
					break;
				}
			}
		};
	}

	/**
	 * Static so other classes can post replies without a reference to the view; it does nothing
	 * until an instance has been constructed.
	 */
	public static void sendHandlerMessage(int what, Object object) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}

	public void setCourseViewChangeListener(CourseViewChangeListener courseViewChangeListener) {
		this.courseViewChangeListener = courseViewChangeListener;
	}

	/**
	 * The three collections are cleared first because the response handler only appends to the
	 * level lists, so a repeated request would otherwise duplicate lessons.
	 */
	public void request() {
		CommonLogic.getIns().clearSort();
		CommonLogic.getIns().clearLevel();
		CommonLogic.getIns().clearLevel1();
		MyRequest.getIns().reqPublicClassSelect(branchSchoolId);
	}
}
