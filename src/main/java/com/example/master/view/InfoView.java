/*
 * Shows a paged list of notices and loads the next page when the user pulls up. The page count
 * lives in currentPage, which reqInfoNotice raises before each request and the error messages
 * lower again. The static handler turns each reply into Info entries appended to MediaCenter's
 * list and switches pull-loading off after the last page. Back and item taps go to an
 * InfoViewChangeListener, which must be set with setInfoViewChangeListener before either tap.
 */
package com.example.master.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.master.R;
import com.example.master.activity.InfoMainActivity;
import com.example.master.adapter.InfoListAdapter;
import com.example.master.bean.Info;
import com.example.master.logic.InfoViewChangeListener;
import com.example.master.logic.MediaCenter;
import com.example.master.util.MyRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通知列表，上拉加载下一页
 *
 */
public class InfoView extends RelativeLayout implements XListViewFoot.OnRefreshListener {
	/**
	 * Static so that sendHandlerMessage works without an instance; each new InfoView replaces it.
	 */
	private static Handler mHandler;
	private ProgressDialog progressDialog;
	private AlertDialog alertDialog;
	private Context ctx;
	private ImageView back;
	private XListViewFoot listview;
	private InfoListAdapter adapter;
	/**
	 * Last page requested; 0 before any request, so the constructor's first request asks for page
	 * 1.
	 */
	private int currentPage = 0;
	private InfoViewChangeListener infoViewChangeListener;

	public InfoView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;
		LayoutInflater.from(context).inflate(R.layout.infolist, this);
		// Installed before the first request so that a handler exists when its reply arrives.
		initHandler();
		back = (ImageView) findViewById(R.id.back);
		listview = (XListViewFoot) findViewById(R.id.listview);
		// true turns pull-up loading on; the page reply turns it off once the last page is
		// reached.
		listview.setOnRefreshListener(this, true);
		// 返回交由监听者处理
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				infoViewChangeListener.doBack();
			}

		});

		// Cleared because replies only append, so page 1 must start from an empty list.
		MediaCenter.getIns().clearInfo();
		reqInfoNotice();
		adapter = new InfoListAdapter(context, MediaCenter.getIns().getInfos());
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stores the tapped index in MediaCenter for the detail screen, then hands over to
				// the listener and notifies InfoMainActivity.
				MediaCenter.getIns().setPosition(position);
				infoViewChangeListener.doShowDetail();
				InfoMainActivity.sendHandlerMessage(272, null);
			}
		});
	}

	/**
	 * Reuses or builds a cancelable progress dialog, and any exception from showing it is ignored.
	 */
	public void showProgress(Context ctx) {
		try {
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

	/**
	 * Nulling the field makes the next showProgress build a new dialog.
	 */
	public void disProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * While an alert is showing, further alerts are dropped.
	 */
	public void showDialog(Context ctx, String title) {
		try {
			if (alertDialog == null || !alertDialog.isShowing()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setMessage(title);
				alertDialog = builder.create();
				alertDialog.show();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 暂停时dis掉对话框和进度条
	 */
	protected void onPause() {
		// Releases both dialogs when paused so that later calls create fresh ones.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	/**
	 * 初始化handler 控制ui变化
	 */
	private void initHandler() {

		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 2000:
					disProgress();
					showDialog(ctx, "没有网络");
					// The page did not come: the next pull asks for it again.
					currentPage -= 1;
					listview.onRefreshComplete();
					break;
				case 2001:
					disProgress();
					showProgress(ctx);
					break;
				case 2003:
					disProgress();
					showDialog(ctx, "请求超时");
					currentPage -= 1;
					listview.onRefreshComplete();
					break;
				case 2004:
					disProgress();
					showDialog(ctx, "请求失败");
					currentPage -= 1;
					listview.onRefreshComplete();
					break;
				// Page reply: appends one Info per currentList entry; a nonzero code toasts the
				// server's message and appends nothing.
				case 1025:
					try {
						String result = (String) msg.obj;
						JSONObject jsonResult = new JSONObject(result);
						int code = jsonResult.getInt("code");
						if (code == 0) {
							String dataStr = jsonResult.getString("data");
							JSONObject jsonData = new JSONObject(dataStr);
							int allPages = jsonData.getInt("allPages");
							// Stops pull-up loading once the last page has arrived. For example,
							// with allPages 3, pulls stop after page 3; with allPages 0 (no
							// notices) they stop at once.
							if (currentPage >= allPages) {
								listview.setOnRefreshListener(InfoView.this, false);
							}
							// Ends the pull animation before parsing, so a parse failure does not
							// leave it spinning.
							listview.onRefreshComplete();
							JSONArray jsonArray = jsonData.getJSONArray("currentList");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonItem = jsonArray.getJSONObject(i);
								Info info = new Info();
								info.setId(jsonItem.getInt("id"));
								info.setDate(jsonItem.getString("starttime"));
								info.setTitle(jsonItem.getString("headline"));
								info.setName(jsonItem.getString("adminName"));
								MediaCenter.getIns().addInfos(info);
							}
						} else {
							Toast.makeText(ctx, jsonResult.getString("message"), Toast.LENGTH_SHORT).show();
						}

					} catch (Exception ex) {
					}
					// Runs even when parsing threw, because the catch above swallows every
					// exception.
					adapter.notifyDataSetChanged();
					disProgress();
					break;
				}
			}
		};
	}

	public void setInfoViewChangeListener(InfoViewChangeListener infoViewChangeListener) {
		this.infoViewChangeListener = infoViewChangeListener;
	}

	/**
	 * 请求下一页通知
	 */
	private void reqInfoNotice() {
		// Raised before sending, so currentPage names the page in flight; the error messages lower
		// it so the next pull repeats that page.
		currentPage += 1;
		MyRequest.getIns().reqPublicInfoNoticeList(currentPage);
	}

	/**
	 * 上拉看更多信息， 即下一页
	 */
	@Override
	public void onPullUpRefresh() {
		reqInfoNotice();
	}

	public static void sendHandlerMessage(int what, Object object) {
		if (null == mHandler) {
			return;
		}
		Message msg = mHandler.obtainMessage(what, object);
		mHandler.sendMessage(msg);
	}

}
