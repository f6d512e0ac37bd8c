/*
 * Shows a course list whose rows come from the shared list held by MediaCenter, reused under two
 * modes ("fits" and "course") read from the application. A caller first runs one of the request
 * methods, which record the mode, set the header styling and, except request(), ask MyRequest for
 * course data. Replies arrive through the static handler, which rebuilds the shared list from
 * JSON, refreshes the adapter and manages the progress and alert dialogs. Clicking a row or the
 * back button hands control to the listener that matches the mode.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.master.R;
import com.example.master.activity.CourseMainActivity;
import com.example.master.activity.FitsMainActivity;
import com.example.master.adapter.CourseListAdapter;
import com.example.master.application.MasterApplication;
import com.example.master.bean.BranchSchool;
import com.example.master.bean.CourseList;
import com.example.master.bean.Level;
import com.example.master.bean.UserInfo;
import com.example.master.logic.CommonLogic;
import com.example.master.logic.CourseViewChangeListener;
import com.example.master.logic.FitsViewChangeListener;
import com.example.master.logic.MediaCenter;
import com.example.master.util.LogUtil;
import com.example.master.util.MyRequest;
import com.example.master.util.SharedPreferencemanager;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseListView extends RelativeLayout{
	
	/**
	 * Context handed to the constructor, reused for dialogs and toasts raised from the handler.
	 */
	private Context ctx;
	private ProgressDialog progressDialog;
	private AlertDialog alertDialog;
	private FitsViewChangeListener fitsViewChangeListener;
	private CourseViewChangeListener courseViewChangeListener;
	
	private MasterApplication app; 
	private UserInfo userInfo;
	private BranchSchool branchSchool;
	/**
	 * Sent with every course request; stays 0 when the user is not logged in.
	 */
	private int branchSchoolId;
	private int branchSchoolIdPos;
	
	/**
	 * Mode string copied from the application by each request method; the click handlers branch on
	 * it, so one of those methods must run before any click.
	 */
	private String flag; 
	private RelativeLayout top;
	private ImageView back;
	private TextView titleCourse;
	private ListView listview;
	
	private CourseListAdapter adapter;
	
	/**
	 * Static, so each new instance replaces it and sendHandlerMessage routes to the most recently
	 * built view.
	 */
	private static Handler mHandler;
	
	/**
	 * Reads user info first so the saved branch school can be resolved before the layout's views
	 * are wired up.
	 */
	public CourseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		app = (MasterApplication) ctx.getApplicationContext();
		LayoutInflater.from(context).inflate(R.layout.courselist, this);
		app.loadUserInfo();
		userInfo = app.getInfo();
		if(SharedPreferencemanager.getIsLogin(ctx)){
		    branchSchoolIdPos = SharedPreferencemanager.getSelectSchoolIdPos(ctx);
			// The saved position indexes the user's branch school list, so it must be within that
			// list's range.
			branchSchool = userInfo.getBranchschools().get(branchSchoolIdPos);
			branchSchoolId = branchSchool.getBranchschoolId();
		}else{
			branchSchoolId = 0;
		}
		top = (RelativeLayout) findViewById(R.id.top);
		back = (ImageView) findViewById(R.id.back);
		titleCourse = (TextView) findViewById(R.id.title_course);
		listview = (ListView) findViewById(R.id.listview);
		back.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	// Only the listener for the current mode is used, so the matching setter must have
            	// been called; any other mode value makes the click do nothing.
            	if(flag.equals("fits")){
            		fitsViewChangeListener.doShowFits();
            	}else if(flag.equals("course")){
            		courseViewChangeListener.doShowCourse();
            	}
            }
		});
		// The adapter gets the shared list itself, so the handler can refill it in place and just
		// notify the adapter.
		adapter = new CourseListAdapter(context, MediaCenter.getIns().getCouresList());
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(flag.equals("fits")){
					// Notifies the hosting activity with a fixed message code before switching to
					// the introduction view and asking for the chosen course's detail.
					FitsMainActivity.sendHandlerMessage(273, null);
					fitsViewChangeListener.doShowCourseIntroduce();
					// The row position matches the index in the shared list the adapter shows.
					LogUtil.log("id = " + MediaCenter.getIns().getCouresList().get(position).getId());
					MyRequest.getIns().reqPublicCourseDetail(MediaCenter.getIns().getCouresList().get(position).getId());
				}else if(flag.equals("course")){
					CourseMainActivity.sendHandlerMessage(273, null);
					courseViewChangeListener.doShowCourseIntroduce();
					LogUtil.log("id = " + MediaCenter.getIns().getCouresList().get(position).getId());
					MyRequest.getIns().reqPublicCourseDetail(MediaCenter.getIns().getCouresList().get(position).getId());
				}
			}
		});
		// Runs last, once adapter and views exist, because the handler uses both.
		initHandler();
	}
	/**
	 * Reuses the current dialog when one exists; any exception while showing is swallowed.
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
	 * Clearing the field makes the next showProgress build a new dialog.
	 */
	public void disProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	public void showDialog(Context ctx,String title) {
		try {
			// Creates a new alert only when none is visible, so repeated failures do not stack
			// dialogs.
			if (alertDialog == null || !alertDialog.isShowing()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setMessage(title);
				alertDialog = builder.create();
				alertDialog.show();
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * RelativeLayout has no onPause, so this runs only when the owner calls it; it drops both
	 * dialogs.
	 */
	protected void onPause(){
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
		// Built with no Looper argument, so it binds to the thread that runs the constructor.
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case 1030:
					// Clears before parsing, so an error code or a bad reply leaves the list
					// empty; later cases clear only on success.
					MediaCenter.getIns().clearCouresList();
					try {
						String result = (String) msg.obj;
						JSONObject jsonResult = new JSONObject(result);
						int code = jsonResult.getInt("code");
						if(code == 0){
							String dataStr = jsonResult.getString("data");
							JSONObject result1 = new JSONObject(dataStr);
							JSONArray jsonArray = result1.getJSONArray("tbcourse");
							// Items are added one by one, so if the second of three items lacks
							// courseId the exception ends the loop with just the first item in the
							// list.
							for(int i=0;i<jsonArray.length();i++){
								JSONObject jsonItem = jsonArray.getJSONObject(i);
								CourseList courseList = new CourseList();
								courseList.setBranchSchoolName(jsonItem.getString("branchschoolName"));
								courseList.setId(jsonItem.getInt("courseId"));
								courseList.setTitle(jsonItem.getString("courseName"));
								MediaCenter.getIns().addCourseToList(courseList);
							}
						}else{
							// A nonzero code shows the server's message field as a toast.
							Toast.makeText(ctx, jsonResult.getString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						LogUtil.log("getMessage = "+e.getMessage());
					}
					// Runs after the try block whether parsing succeeded or not, so the list is
					// redrawn and the progress dialog closed in every case.
					adapter.notifyDataSetChanged();
					disProgress();
					break;
				// This code and the next two close the progress dialog and show a fixed alert
				// text.
				case 2000:
				    disProgress();
					showDialog(ctx,"没有网络");
					break;
				case 2003:
				    disProgress();
					showDialog(ctx,"请求超时");
					break;
				case 2004:
				    disProgress();
					showDialog(ctx,"请求失败");
					break;
				case 2001:
					// Dismisses any existing progress dialog before showing a fresh one.
					disProgress();
					showProgress(ctx);
					break;
				case 2020:
					try {
						String result = (String) msg.obj;
						JSONObject jsonResult = new JSONObject(result);
						int code = jsonResult.getInt("code");
						if(code == 0){
							// Clearing only after a zero code keeps the previous rows when the
							// reply reports an error.
							MediaCenter.getIns().clearCouresList();
							String dataStr = jsonResult.getString("data");
							JSONObject result1 = new JSONObject(dataStr);
							JSONArray jsonArray = result1.getJSONArray("tbcourse");
							for(int i=0;i<jsonArray.length();i++){
								JSONObject jsonItem = jsonArray.getJSONObject(i);
								CourseList courseList = new CourseList();
								courseList.setBranchSchoolName(jsonItem.getString("branchschoolName"));
								courseList.setId(jsonItem.getInt("courseId"));
								courseList.setTitle(jsonItem.getString("courseName"));
								MediaCenter.getIns().addCourseToList(courseList);
							}
						}else{
							Toast.makeText(ctx, jsonResult.getString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						LogUtil.log("getMessage = "+e.getMessage());
					}
					adapter.notifyDataSetChanged();
					disProgress();
					break;
				case 2021:
					try {
						String result = (String) msg.obj;
						JSONObject jsonResult = new JSONObject(result);
						int code = jsonResult.getInt("code");
						if(code == 0){
							MediaCenter.getIns().clearCouresList();
							String dataStr = jsonResult.getString("data");
							JSONObject result1 = new JSONObject(dataStr);
							JSONArray jsonArray = result1.getJSONArray("tbcourse");
							for(int i=0;i<jsonArray.length();i++){
								JSONObject jsonItem = jsonArray.getJSONObject(i);
								CourseList courseList = new CourseList();
								courseList.setBranchSchoolName(jsonItem.getString("branchschoolName"));
								courseList.setId(jsonItem.getInt("courseId"));
								courseList.setTitle(jsonItem.getString("courseName"));
								MediaCenter.getIns().addCourseToList(courseList);
							}
						}else{
							Toast.makeText(ctx, jsonResult.getString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						LogUtil.log("getMessage = "+e.getMessage());
					}
					adapter.notifyDataSetChanged();
					disProgress();
					break;
				case 2022:
					try {
						String result = (String) msg.obj;
						JSONObject jsonResult = new JSONObject(result);
						int code = jsonResult.getInt("code");
						if(code == 0){
							MediaCenter.getIns().clearCouresList();
							String dataStr = jsonResult.getString("data");
							JSONObject result1 = new JSONObject(dataStr);
							// Unlike the other list cases, this reply carries its courses under
							// "list" rather than "tbcourse".
							JSONArray jsonArray = result1.getJSONArray("list");
							for(int i=0;i<jsonArray.length();i++){
								JSONObject jsonItem = jsonArray.getJSONObject(i);
								CourseList courseList = new CourseList();
								courseList.setBranchSchoolName(jsonItem.getString("branchschoolName"));
								courseList.setId(jsonItem.getInt("courseId"));
								courseList.setTitle(jsonItem.getString("courseName"));
								MediaCenter.getIns().addCourseToList(courseList);
							}
						}else{
							Toast.makeText(ctx, jsonResult.getString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						LogUtil.log("getMessage = "+e.getMessage());
					}
					adapter.notifyDataSetChanged();
					disProgress();
					break;
				}
				
			}
			
		};
	}
	
	/**
	 * Messages are dropped while no instance has been constructed.
	 */
	public static void sendHandlerMessage(int what, Object object) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}
	public void setFitsViewChangeListener(
			FitsViewChangeListener fitsViewChangeListener) {
		this.fitsViewChangeListener = fitsViewChangeListener;
	} 
	public void setCourseViewChangeListener(
			CourseViewChangeListener courseViewChangeListener) {
		this.courseViewChangeListener = courseViewChangeListener;
	}
	/**
	 * Sets the mode and header styling only; it sends no request.
	 */
	public void request() {
		flag = MasterApplication.getIns().getFlag();
		if(flag.equals("fits")){
			top.setBackgroundResource(R.drawable.dz_top_bg_02);
			back.setBackgroundResource(R.drawable.fits_back_selector);
			titleCourse.setText(R.string.fits);
		}else if(flag.equals("course")){
			top.setBackgroundResource(R.drawable.dz_top_bg_01);
			back.setBackgroundResource(R.drawable.course_back_selector);
			titleCourse.setText(R.string.coursechoose);
		}
	}
	/**
	 * Uses the course header styling whatever the mode is.
	 */
	public void requestRecommend(){
		flag = MasterApplication.getIns().getFlag();
		top.setBackgroundResource(R.drawable.dz_top_bg_01);
		back.setBackgroundResource(R.drawable.course_back_selector);
		titleCourse.setText(R.string.coursechoose);
		MyRequest.getIns().reqPublicRecommend(branchSchoolId);
	}
	public void requestGrade() {
		flag = MasterApplication.getIns().getFlag();
		top.setBackgroundResource(R.drawable.dz_top_bg_01);
		back.setBackgroundResource(R.drawable.course_back_selector);
		titleCourse.setText(R.string.coursechoose);
		// The level entry at MediaCenter's current position supplies both its sort id and its id,
		// so that position must be valid in CommonLogic's level list.
		MyRequest.getIns().reqPublicGrade(
				CommonLogic.getIns().getLevel1().get(MediaCenter.getIns().getPosition()).getSortId(),CommonLogic.getIns().getLevel1().get(MediaCenter.getIns().getPosition()).getId(),
				branchSchoolId);
	}
	public void requestAll(){
		flag = MasterApplication.getIns().getFlag();
		top.setBackgroundResource(R.drawable.dz_top_bg_01);
		back.setBackgroundResource(R.drawable.course_back_selector);
		titleCourse.setText(R.string.coursechoose);
		// Requests the full list for the branch school resolved in the constructor.
		MyRequest.getIns().reqPublicAll(branchSchoolId);
	}
}
