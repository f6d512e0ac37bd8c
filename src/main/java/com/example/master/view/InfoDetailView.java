/*
 * Notice detail screen. The constructor inflates the layout and points the static mHandler at this
 * instance, which the static sendHandlerMessage uses. reqInfoNoticeDetail reads the notice that
 * MediaCenter's position selects and asks MyRequest for it by id. Code 1026 carries the JSON
 * reply; when its code is 0, it fills the title, author, start time and HTML body. Codes 2000,
 * 2003 and 2004 each close the progress dialog and show a message dialog, and 2001 opens the
 * progress dialog.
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
import com.example.master.bean.Info;
import com.example.master.logic.InfoViewChangeListener;
import com.example.master.logic.MediaCenter;
import com.example.master.util.MyRequest;

import org.json.JSONObject;

/**
 * 通知详情
 */
public class InfoDetailView extends RelativeLayout {
	private Context ctx;
	private InfoViewChangeListener infoViewChangeListener;
	/**
	 * Static, so the most recently constructed InfoDetailView receives every message.
	 */
	private static Handler mHandler;
	private ProgressDialog progressDialog;
	private ImageView back;
	private TextView title;
	private TextView name;
	private TextView date;
	private TextView content;

	public InfoDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		LayoutInflater.from(context).inflate(R.layout.infodetail, this);
		initHandler();
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		name = (TextView) findViewById(R.id.name);
		date = (TextView) findViewById(R.id.date);
		content = (TextView) findViewById(R.id.detail);
		// 返回通知列表
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is used without a null check, so setInfoViewChangeListener must run
				// before back is tapped.
				infoViewChangeListener.doShowInfo();
			}
		});
	}

	public void showProgress(Context ctx) {
		try {
			// Reused while open. disProgress nulls it, so the next call builds a new one.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(ctx);
			}
			progressDialog.setTitle("提示");
			progressDialog.setMessage("正在发送请求…");
			progressDialog.setCancelable(true);
			progressDialog.show();
		} catch (Exception ex) {
		}
	}

	public void disProgress() {
		// Does nothing when no dialog is open, so each case can call it first.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void showDialog(Context ctx, String title) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setMessage(title);
			builder.show();
		} catch (Exception ex) {
		}
	}

	private void initHandler() {
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// None of the error cases touch the text fields, so the previous notice's text
				// stays on screen.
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
				case 1026:
					try {
						JSONObject jsonResult = new JSONObject((String) msg.obj);
						// A code other than 0 only shows the server's message as a toast.
						if (jsonResult.getInt("code") == 0) {
							JSONObject jsonData = new JSONObject(jsonResult.getString("data"));
							title.setText(jsonData.getString("headline"));
							name.setText(jsonData.getString("adminName"));
							date.setText(jsonData.getString("starttime"));
							// The body is rendered from HTML. The other fields are shown as plain
							// text.
							content.setText(Html.fromHtml(jsonData.getString("content")));
						} else {
							Toast.makeText(ctx, jsonResult.getString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception ex) {
					}
					// Runs whether or not parsing threw, so a reply always closes the progress
					// dialog.
					disProgress();
					break;
				}
			}
		};
	}

	public void setInfoViewChangeListener(InfoViewChangeListener infoViewChangeListener) {
		this.infoViewChangeListener = infoViewChangeListener;
	}

	/** Requests the detail of the notice at the row InfoView stored. */
	public void reqInfoNoticeDetail() {
		// MediaCenter's position must index its info list, or get throws
		// IndexOutOfBoundsException.
		Info info = MediaCenter.getIns().getInfos().get(MediaCenter.getIns().getPosition());
		MyRequest.getIns().reqPublicInfoNoticeDetail(info.getId());
	}

	public static void sendHandlerMessage(int what, Object object) {
		if (mHandler != null) {
			// obtainMessage sets what and obj. The message is handled on the handler's thread, so
			// background threads can call this.
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}
}
