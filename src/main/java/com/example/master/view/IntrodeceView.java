/*
 * Shows an introduction page with two text blocks, filled either from text cached in
 * SharedPreferencemanager or from an HTML-bearing JSON reply. Other code drives it through the
 * static sendHandlerMessage, whose message code selects one of these actions: show a progress
 * dialog, show a failure dialog, show the cached texts, or parse a reply. Every construction
 * replaces the static handler, so messages reach only the most recently built instance.
 */
package com.example.master.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.master.R;
import com.example.master.logic.CommonViewChangeListener;
import com.example.master.util.MyRequest;
import com.example.master.util.SharedPreferencemanager;

import org.json.JSONObject;

public class IntrodeceView extends RelativeLayout {

	/**
	 * Must be set through setCommonViewChangeListener before the back image is clicked, because
	 * the click handler calls it directly.
	 */
	private CommonViewChangeListener commonViewChangeListener;
	
	private TextView introduceTop;
	private TextView introduceBottom;
	private Context ctx;
	private ImageView back;
	private ProgressDialog progressDialog;
	private AlertDialog alertDialog;

	public IntrodeceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		LayoutInflater.from(context).inflate(R.layout.introduce, this);
		initHandler();
		
		back = (ImageView) findViewById(R.id.back);
		introduceTop = (TextView) findViewById(R.id.introduce_top);
		introduceBottom = (TextView) findViewById(R.id.introduce_bottom);
		
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commonViewChangeListener.doShowMore();
			}
		});
	}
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
	public void disProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	public void showDialog(Context ctx, String title) {
		try {
			// Builds a new dialog only when none is visible, so repeated failure messages do not
			// stack dialogs.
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
	 * This is not a View lifecycle callback, so the owner must call it explicitly to dismiss both
	 * dialogs and drop their references.
	 */
	protected void onPause() {

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}
	private static Handler mHandler;
	private void initHandler() {
		// A Handler built without a Looper binds to the constructing thread's looper, so every
		// case below runs on that thread.
		mHandler = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2000: {
					// fall back to the cached introduction texts
					disProgress();
					introduceTop.setText(SharedPreferencemanager.getPublicIntroduce1(ctx));
					introduceBottom.setText(SharedPreferencemanager.getPublicIntroduce2(ctx));
				}
					break;
				// Dismisses any current progress dialog first, so a newly built one is shown.
				case 2001: {
					disProgress();
					showProgress(ctx);
				}
					break;
				case 2004: {
					disProgress();
					showDialog(ctx, "请求失败");
				}
					break;
				case 2003: {
					disProgress();
					introduceTop.setText(SharedPreferencemanager.getPublicIntroduce1(ctx));
					introduceBottom.setText(SharedPreferencemanager.getPublicIntroduce2(ctx));
				}
					break;
				// Expects msg.obj to be a JSON string. Any parse error or missing key is
				// swallowed, and only the progress dialog is dismissed.
				case 2024:
					// server response with the introduction texts as HTML
					try{
						String result = (String) msg.obj;
					
						JSONObject jsonResult =new JSONObject(result);
						int code = jsonResult.getInt("code");
						switch (code) {
						case 0:
							// data holds JSON text that is parsed a second time. For example,
							// "{"type":"<b>Hi</b>","type2":"x"}" shows a bold Hi on top and caches
							// the plain Hi.
							String dataStr=jsonResult.getString("data");
							JSONObject jsonData = new JSONObject(dataStr);
							String content=jsonData.getString("type");
							String content2=jsonData.getString("type2");
							
							introduceTop.setText(Html.fromHtml(content));
							introduceBottom.setText(Html.fromHtml(content2));
							// Only the HTML-stripped text is cached, so cases 2000 and 2003 later
							// show these blocks without formatting.
							SharedPreferencemanager.setPublicIntroduce1(Html.fromHtml(content).toString(), ctx);
							SharedPreferencemanager.setPublicIntroduce2(Html.fromHtml(content2).toString(), ctx);
							break;

						default:
							// Any non-zero code shows the reply's message field as a toast and
							// leaves the current texts unchanged.
							String message=jsonResult.getString("message");
							Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
							// 失败请求
							break;
						}
					}catch(Exception e){}
					disProgress();
					break;
				}
			}
		};
	}
	public void setCommonViewChangeListener(
			CommonViewChangeListener commonViewChangeListener) {
		this.commonViewChangeListener = commonViewChangeListener;
	}
	public static void sendHandlerMessage(int what, Object obj) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, obj);
			mHandler.sendMessage(msg);
		}
	}
	
	public void request(){
		// Only starts the request. This view reacts to outcomes solely through messages posted
		// with sendHandlerMessage.
		MyRequest.getIns().reqPublicMore(2);
	}

}
