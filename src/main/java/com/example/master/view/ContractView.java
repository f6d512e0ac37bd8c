/*
 * Contact screen. The constructor inflates the layout and points the static mHandler at this
 * instance, so the static sendHandlerMessage reaches the most recently built ContractView.
 * request() only fires a call through MyRequest, and every field update happens later in
 * handleMessage. A reply with code 0 fills the text and phone number and writes both to
 * SharedPreferencemanager. Codes 2000 and 2003 redisplay that cache instead, and 2004 shows a
 * failure dialog.
 */
package com.example.master.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

/**
 * 联系我们: the contact text and phone number from the server or the last cached copy; the phone
 * image dials the number.
 */
public class ContractView extends RelativeLayout {
	private Context ctx;
	private CommonViewChangeListener commonViewChangeListener;
	/**
	 * Static, so every new instance replaces it, and messages reach only the latest view.
	 */
	private static Handler mHandler;
	private ProgressDialog progressDialog;
	private ImageView back;
	private TextView contractContent;
	private TextView tel;
	private ImageView telImg;

	public ContractView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		LayoutInflater.from(context).inflate(R.layout.contract, this);
		initHandler();
		back = (ImageView) findViewById(R.id.back);
		contractContent = (TextView) findViewById(R.id.contract_content);
		tel = (TextView) findViewById(R.id.tel);
		telImg = (ImageView) findViewById(R.id.contract_img_tel);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// setCommonViewChangeListener must be called before back is tapped, because the
				// listener is used without a null check.
				commonViewChangeListener.doShowMore();
			}
		});
		telImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dials whatever number tel shows at that moment, fresh or cached. ACTION_DIAL
				// opens the dialer without placing the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel.getText()));
				ctx.startActivity(intent);
			}
		});
	}

	public void showProgress(Context ctx) {
		try {
			// The dialog is reused while open. disProgress nulls it, so the next show builds a new
			// one.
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
		// With no open dialog this does nothing, which is why every handler case can call it
		// first.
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
		} catch (Exception e) {
		}
	}

	/** Shows the cached contact text and number. */
	private void showCached() {
		// Shows what the last successful reply stored. Before any reply, this is whatever
		// SharedPreferencemanager returns for an empty cache.
		contractContent.setText(SharedPreferencemanager.getPublicContract(ctx));
		tel.setText(SharedPreferencemanager.getPublicContractTel(ctx));
	}

	private void initHandler() {
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Codes 2000 and 2003 both fall back to the cached copy instead of an error
				// dialog.
				case 2000:
					disProgress();
					showCached();
					break;
				case 2001:
					disProgress();
					// Closing first replaces any stale dialog with a fresh one.
					showProgress(ctx);
					break;
				case 2003:
					disProgress();
					showCached();
					break;
				case 2004:
					disProgress();
					showDialog(ctx, "请求失败");
					break;
				case 2024:
					try {
						JSONObject jsonResult = new JSONObject((String) msg.obj);
						// Only code 0 carries data. Any other code shows the server's message and
						// leaves the fields unchanged.
						if (jsonResult.getInt("code") == 0) {
							JSONObject jsonData = new JSONObject(jsonResult.getString("data"));
							// The contact text is read from the "type" key and rendered as HTML.
							String content = jsonData.getString("type");
							contractContent.setText(Html.fromHtml(content));
							tel.setText(jsonData.getString("tel"));
							// The cache keeps the plain text of the rendered HTML, so showCached
							// displays it without markup styling.
							SharedPreferencemanager.setPublicContract(Html.fromHtml(content).toString(), ctx);
							SharedPreferencemanager.setPublicContractTel(jsonData.getString("tel"), ctx);
						} else {
							Toast.makeText(ctx, jsonResult.getString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
					// Reached even when parsing threw, so the progress dialog always closes after
					// a reply.
					disProgress();
					break;
				}
			}
		};
	}

	public void setCommonViewChangeListener(CommonViewChangeListener commonViewChangeListener) {
		this.commonViewChangeListener = commonViewChangeListener;
	}

	public static void sendHandlerMessage(int what, Object object) {
		if (mHandler != null) {
			// obtainMessage fills what and obj. The message runs on the handler's thread, so
			// background threads can call this.
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}

	public void request() {
		// Returns at once; the view changes only when messages arrive at mHandler.
		MyRequest.getIns().reqPublicMore(3);
	}
}
