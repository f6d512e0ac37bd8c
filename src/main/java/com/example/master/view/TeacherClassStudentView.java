package com.example.master.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 班级学生: a teacher's classes, then a class's students.
 */
public class TeacherClassStudentView extends LinearLayout {
	private Context ctx;
	private static Handler mHandler;

	public TeacherClassStudentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		initHandler();
	}

	private void initHandler() {
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				// request states, replies and the student row icons; handled when the screen is filled in
			}
		};
	}

	public static void sendHandlerMessage(int what, Object object) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}
}
