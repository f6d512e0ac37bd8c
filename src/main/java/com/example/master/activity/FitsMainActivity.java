package com.example.master.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.master.R;
import com.example.master.application.MasterApplication;
import com.example.master.logic.FitsViewChangeListener;
import com.example.master.view.CourseIntroduceView;
import com.example.master.view.CourseListView;
import com.example.master.view.FitsView;

/**
* @ClassName: FitsMainActivity
* @Description: 适用学段
*/
public class FitsMainActivity extends Activity implements FitsViewChangeListener{
	/**
	 * Static, so the last created instance receives every sendHandlerMessage call.
	 */
	private static Handler handler;
	private FitsView fitsView;
	private CourseListView courseListView;
	private CourseIntroduceView courseIntroduceView;
	private String flag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fitsmain);
		// flag is null when the intent has no "flag" extra; the null is stored on the application
		// as well.
		flag = getIntent().getStringExtra("flag");
		MasterApplication.getIns().setFlag(flag);

		// Messages are handled on this thread's looper after onCreate returns, so the views
		// assigned below are set by then.
		initHandler();
	
		fitsView = (FitsView)findViewById(R.id.fits);
		courseListView = (CourseListView)findViewById(R.id.courselist);
		courseIntroduceView = (CourseIntroduceView)findViewById(R.id.courseintroduce);
		
		fitsView.setFitsViewChangeListener(this);	
		courseListView.setFitsViewChangeListener(this);
		courseIntroduceView.setFitsViewChangeListener(this);

	}
	
	/**
	 * 
	* @Title: initHandler
	* @Description:实例化handler
	 */
	
	private void initHandler(){
		handler= new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only two codes are handled; any other code, and msg.obj, are ignored.
				switch(msg.what){
				case 272:
					courseListView.request();
					break;
				case 273:
					courseIntroduceView.request();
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
	public void doShowFits() {
		// Each doShow call leaves exactly one of the three views visible.
		fitsView.setVisibility(View.VISIBLE);
		courseListView.setVisibility(View.GONE);
		courseIntroduceView.setVisibility(View.GONE);
	}	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		fitsView.onDestory();
		super.onDestroy();
	}
	@Override
	public void doShowCourseList() {
		fitsView.setVisibility(View.GONE);
		courseListView.setVisibility(View.VISIBLE);
		courseIntroduceView.setVisibility(View.GONE);
	}
	@Override
	public void doShowCourseIntroduce() {
		fitsView.setVisibility(View.GONE);
		courseListView.setVisibility(View.GONE);
		courseIntroduceView.setVisibility(View.VISIBLE);
	}	

}
