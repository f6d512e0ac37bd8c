/*
 * Shows the "about" screen as a custom RelativeLayout inflated from R.layout.about. request() asks
 * MyRequest for the about data with argument 5, and results come back through the static
 * sendHandlerMessage onto mHandler. Codes 2000 and 2003 show the cached text, 2001 shows a
 * progress dialog, 2004 shows a failure dialog, and 2024 parses the JSON reply, displays it and
 * caches it. The back button hands control to the listener's doShowMore, so
 * setCommonViewChangeListener must be called before that button is tapped.
 */
package com.example.master.view;

import android.annotation.SuppressLint;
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

/**
 *
 * 模块名称: 关于我们
 */
public class AboutView extends RelativeLayout {
	
	private CommonViewChangeListener commonViewChangeListener;

	/** 上下文 **/
	private Context ctx;

	private ImageView back;
	private TextView aboutContent;
	
	private ProgressDialog progressDialog = null;
	private AlertDialog alertDialog = null;
	
	/**
	 * Static, so only the most recently constructed AboutView receives messages sent through
	 * sendHandlerMessage.
	 */
	private static Handler mHandler;
	/** 构造方法 **/
	public AboutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		LayoutInflater.from(context).inflate(R.layout.about, this);
		// The no-argument Handler binds to the looper of the thread running this constructor, so
		// the view must be built on a thread with a looper, normally the UI thread.
		initHandler();

		
		
		back = (ImageView) findViewById(R.id.back);
		aboutContent = (TextView) findViewById(R.id.about_content);
		
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// There is no null check here; the listener must already be set when back is
				// tapped.
				commonViewChangeListener.doShowMore();
				
			}
		});
		
	}
	
	//加载进度条
	public void showProgress(Context ctx){
		try {
			// The dialog is reused while it exists; disProgress nulls it, so the next call creates
			// a fresh one. Any exception while showing is swallowed.
			if(progressDialog==null){
				progressDialog = new ProgressDialog(ctx);
			}
			progressDialog.setTitle("提示");
			progressDialog.setMessage("正在发送请求…");
			progressDialog.setCancelable(true);
			progressDialog.show();
		} catch (Exception e) {
		}
	}

	public void disProgress(){
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	//信息提示
	public void showDialog(Context ctx, String title){
		try {
			// A new dialog is built only when none is showing, so repeated failures do not stack
			// dialogs.
			if(alertDialog == null || !alertDialog.isShowing()){
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setMessage(title);
				alertDialog = builder.create();
				alertDialog.show();
			}
		} catch (Exception e) {
		}
	}
	
	protected void onPause() {
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		if(alertDialog != null){
			alertDialog.dismiss();
			alertDialog = null;
		}
		
	};
	
	
	
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				
				//显示缓存的关于内容
				case 2000:
					disProgress();
					aboutContent.setText(SharedPreferencemanager.getPublicAbout(ctx));
					break;
				
				//请求开始
				case 2001:
					disProgress();
					// Dismissing first ensures only one progress dialog is shown at a time.
					showProgress(ctx);
					break;
					
				//显示缓存的关于内容
				case 2003:
					disProgress();
					aboutContent.setText(SharedPreferencemanager.getPublicAbout(ctx));
					break;

				//请求失败
				case 2004:
					disProgress();
					showDialog(ctx, "请求失败");
					break;
					
				//关于	
				case 2024:
					try {
						String result = (String) msg.obj;
						JSONObject jsonResult = new JSONObject(result);
						// Expects a reply such as {"code":0,"data":{"type":"<b>Hi</b>"}}; a
						// non-zero code shows the server's message as a toast instead.
						int code = jsonResult.getInt("code");
						if (code == 0) {
							String dataStr = jsonResult.getString("data");
							JSONObject dataResult = new JSONObject(dataStr);
							// The about body is read from the "type" field of data. In the example
							// above, the screen shows Hi in bold, and the plain string Hi is
							// cached.
							String  content = dataResult.getString("type");
							aboutContent.setText(Html.fromHtml(content));
							// The cache keeps only the plain text from Html.fromHtml, so the
							// 2000/2003 paths redisplay it without the HTML formatting.
							SharedPreferencemanager.setPublicAbout(Html.fromHtml(content).toString(),ctx);
						} else {
							Toast.makeText(ctx, jsonResult.getString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						
					} 
					// Runs after the try block, so the progress dialog is dismissed even when
					// parsing fails and the exception is dropped.
					disProgress();
					break;
				
				default:
					break;
				}
			}

		};
	}
	
	
	public void setCommonViewChangeListener(CommonViewChangeListener commonViewChangeListener){
		this.commonViewChangeListener =commonViewChangeListener;
	}
	
	
	public static void sendHandlerMessage(int what, Object object) {
		// Messages sent before any AboutView has been constructed are dropped.
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}
	
	public  void request (){
		// Only starts the request; its outcome reaches this view later as a handler message code.
		MyRequest.getIns().reqPublicMore(5);
		
	}
	
	
	
	
	
}
