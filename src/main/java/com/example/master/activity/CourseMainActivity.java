package com.example.master.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.master.R;
import com.example.master.application.MasterApplication;
import com.example.master.logic.CourseViewChangeListener;
import com.example.master.view.CourseChooseView;
import com.example.master.view.CourseIntroduceView;
import com.example.master.view.CourseListView;

/**
 * Hosts three views and shows one at a time. The views switch screens by calling back through
 * CourseViewChangeListener.
 */
public class CourseMainActivity extends Activity implements
		CourseViewChangeListener {
	private static Handler handler;
	private CourseChooseView courseChooseView;
	private CourseListView courseListView;
	private CourseIntroduceView courseIntroduceView;
	private String flag;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coursemain);
		// flag is null when the starting intent has no "flag" extra, and that null is stored on
		// the application too.
		flag = getIntent().getStringExtra("flag");
		MasterApplication.getIns().setFlag(flag);
		// The handler runs messages on this thread's looper, so they are handled after onCreate
		// returns and see the views assigned below.
		initHandler();
		courseChooseView = (CourseChooseView) findViewById(R.id.course);
		courseListView = (CourseListView) findViewById(R.id.courselist);
		courseIntroduceView = (CourseIntroduceView) findViewById(R.id.courseintroduce);
		
		courseChooseView.setCourseViewChangeListener(this);		
		courseListView.setCourseViewChangeListener(this);
		courseIntroduceView.setCourseViewChangeListener(this);
		
		
	}
	
	/**
	 * The handler is static, so the most recently created instance replaces any earlier one and
	 * receives every sendHandlerMessage call.
	 */
	private void initHandler(){
		handler= new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Codes not listed are ignored. msg.obj is not read here.
				switch(msg.what){
				case 272:
					courseListView.request();
					break;
				case 273:
					courseIntroduceView.request();
					break;
				case 274:
					courseListView.requestRecommend();
					break;
				case 275:
					courseListView.requestGrade();
					break;
				case 276:
					courseListView.requestAll();
					break;
				}
			}
			
		};
	}
	/**
	 * Does nothing until some instance has run onCreate.
	 */
	public static void sendHandlerMessage(int what,Object object){
		 if(handler!=null){
	    Message msg=handler.obtainMessage(what,object);
		handler.sendMessage(msg);
		 }
    }

	@Override
	public void doBack() {
		finish();
	}

	@Override
	public void doShowCourse() {
		// After any doShow call exactly one of the three views is visible.
		courseChooseView.setVisibility(View.VISIBLE);
		courseListView.setVisibility(View.GONE);
		courseIntroduceView.setVisibility(View.GONE);
	}

	@Override
	public void doShowCourseList() {
		courseChooseView.setVisibility(View.GONE);
		courseListView.setVisibility(View.VISIBLE);
		courseIntroduceView.setVisibility(View.GONE);
	}

	@Override
	public void doShowCourseIntroduce() {
		courseChooseView.setVisibility(View.GONE);
		courseListView.setVisibility(View.GONE);
		courseIntroduceView.setVisibility(View.VISIBLE);
	}

}
