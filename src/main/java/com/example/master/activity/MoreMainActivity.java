/*
 * Hosts a menu view and four detail views in one layout. Each doShow method makes one of them
 * visible and hides the others. The views call back through CommonViewChangeListener to switch the
 * visible view or to close the activity, and the static handler turns message codes 272 to 275
 * into a request() on the matching detail view.
 */
package com.example.master.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.master.R;
import com.example.master.logic.CommonViewChangeListener;
import com.example.master.view.AboutView;
import com.example.master.view.ContractView;
import com.example.master.view.IntrodeceView;
import com.example.master.view.MoreView;
import com.example.master.view.VersionView;

public class MoreMainActivity extends Activity implements CommonViewChangeListener{
	
	private MoreView moreView;
	private IntrodeceView introduceView;
	private AboutView aboutView;
	private ContractView contractView;
	private VersionView versionView;
	
	/**
	 * Static so sendHandlerMessage can post to it without an activity reference; each onCreate
	 * replaces it with the newest instance's handler.
	 */
	private static Handler handler;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moremain);
		moreView = (MoreView) findViewById(R.id.more);
		// The handler is created before the detail views are looked up, but queued messages are
		// handled on a later pass of the main loop, after onCreate has assigned them.
		initHandler();
		introduceView = (IntrodeceView) findViewById(R.id.introduceview);
		aboutView = (AboutView) findViewById(R.id.aboutview);
		contractView = (ContractView) findViewById(R.id.contractview);
		versionView = (VersionView) findViewById(R.id.versionview);
		// All five views report to this activity, so visibility is decided in this one place.
		moreView.setCommonViewChangeListener(this);
		introduceView.setCommonViewChangeListener(this);
		aboutView.setCommonViewChangeListener(this);
		contractView.setCommonViewChangeListener(this);
		versionView.setCommonViewChangeListener(this);
	}
	
	private void initHandler()
	{
		handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) 
				{
					// Code-to-view pairs: 272 introduceView, 273 contractView, 274 aboutView, 275
					// versionView; any other code is ignored.
					case 272:
						introduceView.request();
						break;
					case 274:
						aboutView.request();
						break;
					case 273:
						contractView.request();
						break;
					case 275:						
						versionView.request();
						break;
					default:
						break;
				}
			}
		};
	}
	
	/**
	 * Drops the message while no instance has created the handler; otherwise it is queued for the
	 * main thread.
	 */
	public static void sendHandlerMessage(int what, Object object)
	{
		if(handler != null)
		{
			Message msg = handler.obtainMessage(what, object);
			handler.sendMessage(msg);
		}		
	}

	/**
	 * Closes the whole screen rather than returning to the menu view.
	 */
	public void doBack() {
		finish();
	}

	@Override
	public void doShowMore() {
		moreView.setVisibility(View.VISIBLE);
		introduceView.setVisibility(View.GONE);
		aboutView.setVisibility(View.GONE);
		contractView.setVisibility(View.GONE);
		versionView.setVisibility(View.GONE);
	}

	@Override
	public void doShowIntroduce() {
		moreView.setVisibility(View.GONE);
		introduceView.setVisibility(View.VISIBLE);
		aboutView.setVisibility(View.GONE);
		contractView.setVisibility(View.GONE);
		versionView.setVisibility(View.GONE);
	}

	@Override
	public void doShowAbout() {
		moreView.setVisibility(View.GONE);
		introduceView.setVisibility(View.GONE);
		aboutView.setVisibility(View.VISIBLE);
		contractView.setVisibility(View.GONE);
		versionView.setVisibility(View.GONE);
	}

	@Override
	public void doShowComplain() {
		// Only the menu is hidden; the four detail views keep whatever visibility they already
		// had.
		moreView.setVisibility(View.GONE);
	}

	@Override
	public void doShowContract() {
		moreView.setVisibility(View.GONE);
		introduceView.setVisibility(View.GONE);
		aboutView.setVisibility(View.GONE);
		contractView.setVisibility(View.VISIBLE);
		versionView.setVisibility(View.GONE);
	}

	@Override
	public void doShowVersion() {
		moreView.setVisibility(View.GONE);
		introduceView.setVisibility(View.GONE);
		aboutView.setVisibility(View.GONE);
		contractView.setVisibility(View.GONE);
		versionView.setVisibility(View.VISIBLE);
	}
	
}
