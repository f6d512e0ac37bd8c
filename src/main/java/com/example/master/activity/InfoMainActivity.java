package com.example.master.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.master.R;
import com.example.master.logic.InfoViewChangeListener;
import com.example.master.view.InfoDetailView;
import com.example.master.view.InfoView;

public class InfoMainActivity extends Activity implements
		InfoViewChangeListener {
	/**
	 * Static, so the last created instance receives every sendHandlerMessage call.
	 */
	private static Handler handler;
	private InfoView infoView;
	private InfoDetailView infoDetailView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infomain);
		// Messages run on this thread's looper after onCreate returns, so infoDetailView is
		// assigned by then.
		initHandler();
		infoView = (InfoView) findViewById(R.id.info);
		infoDetailView = (InfoDetailView) findViewById(R.id.infodetail);
		infoView.setInfoViewChangeListener(this);
		infoDetailView.setInfoViewChangeListener(this);
	}

	private void initHandler(){
		handler= new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only one code is handled; msg.obj is not read.
				switch(msg.what){
				case 272:
					infoDetailView.reqInfoNoticeDetail();
					
					break;
				}
			}
			
		};
	}
	/**
	 * Ignored until some instance has created the handler.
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
	public void doShowInfo() {
		// Exactly one of the two views is visible after each doShow call.
		infoView.setVisibility(View.VISIBLE);
		infoDetailView.setVisibility(View.GONE);
	}

	@Override
	public void doShowDetail() {
		infoView.setVisibility(View.GONE);
		infoDetailView.setVisibility(View.VISIBLE);
	}

}
