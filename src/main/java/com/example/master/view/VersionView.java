/*
 * Version screen. request() puts the installed versionName into the text view, then asks MyRequest
 * for an update check. Back returns to the More view through the listener, which must be set
 * before back is tapped.
 */
package com.example.master.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.master.R;
import com.example.master.logic.CommonViewChangeListener;
import com.example.master.util.LogUtil;
import com.example.master.util.MyRequest;

/**
 * 版本信息: the app's version from the package; the request checks for an update, whose reply
 * MainActivity handles.
 */
public class VersionView extends RelativeLayout {
	private Context ctx;
	private CommonViewChangeListener commonViewChangeListener;
	private ImageView back;
	private TextView versionContent;

	public VersionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		LayoutInflater.from(context).inflate(R.layout.version, this);
		back = (ImageView) findViewById(R.id.back);
		versionContent = (TextView) findViewById(R.id.version_content);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				commonViewChangeListener.doShowMore();
			}
		});
	}

	public void setCommonViewChangeListener(CommonViewChangeListener commonViewChangeListener) {
		this.commonViewChangeListener = commonViewChangeListener;
	}

	/** Shows the version and checks for an update. */
	public void request() {
		try {
			// Flag 0 asks for no extra package details; only versionName is used.
			versionContent.setText(ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// Only logged, and the text keeps its layout default.
			LogUtil.log("version: " + e);
		}
		// The update check runs even when the version lookup failed.
		MyRequest.getIns().reqUpdateVersion();
	}
}
