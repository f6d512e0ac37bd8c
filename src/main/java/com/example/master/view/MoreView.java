/*
 * The view itself is the click listener for the back button and the four menu entries. onClick
 * switches on the tapped id. Back only calls doBack. Each other entry first has the listener
 * switch the visible view, then posts its numbered message with a null object.
 */
package com.example.master.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.master.R;
import com.example.master.activity.MoreMainActivity;
import com.example.master.logic.CommonViewChangeListener;

/**
 * 更多: the menu of introduce, contact, about and version. An entry shows its view and has
 * MoreMainActivity start that view's load (272 to 275).
 */
public class MoreView extends RelativeLayout implements View.OnClickListener {
	private CommonViewChangeListener commonViewChangeListener;

	public MoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.more, this);
		// All five entries share this one listener. An id not listed in onClick is ignored.
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.introduce).setOnClickListener(this);
		findViewById(R.id.contract).setOnClickListener(this);
		findViewById(R.id.about).setOnClickListener(this);
		findViewById(R.id.version).setOnClickListener(this);
	}

	public void setCommonViewChangeListener(CommonViewChangeListener commonViewChangeListener) {
		this.commonViewChangeListener = commonViewChangeListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// setCommonViewChangeListener must run before any tap, because every case uses the
			// listener without a null check.
			commonViewChangeListener.doBack();
			break;
		case R.id.introduce:
			commonViewChangeListener.doShowIntroduce();
			// The view is switched before the message is posted.
			MoreMainActivity.sendHandlerMessage(272, null);
			break;
		case R.id.contract:
			commonViewChangeListener.doShowContract();
			MoreMainActivity.sendHandlerMessage(273, null);
			break;
		case R.id.about:
			commonViewChangeListener.doShowAbout();
			MoreMainActivity.sendHandlerMessage(274, null);
			break;
		case R.id.version:
			commonViewChangeListener.doShowVersion();
			MoreMainActivity.sendHandlerMessage(275, null);
			break;
		}
	}
}
