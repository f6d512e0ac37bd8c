/*
 * Shows the details of one course. The constructor inflates the layout, binds the fields and
 * installs a static handler. A reply arrives through sendHandlerMessage as what 2026 with a JSON
 * string, and it fills every text field and starts the image load. request() reads the section
 * flag from MasterApplication and themes the header, buttons and text colour; the same flag later
 * decides which listener the back button calls. request() must therefore run before back is
 * pressed, and the listener for the active section must be set.
 */
package com.example.master.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.master.R;
import com.example.master.application.MasterApplication;
import com.example.master.logic.CourseViewChangeListener;
import com.example.master.logic.FitsViewChangeListener;
import com.example.master.logic.MapViewChangeListener;
import com.example.master.util.AsyncBitmapLoader;
import com.example.master.util.AsyncBitmapLoaderForNomal;
import com.example.master.util.LogUtil;

import org.json.JSONObject;

public class CourseIntroduceView extends RelativeLayout implements View.OnClickListener {
	private ImageView courseImg;
	private TextView coursenamecontent, courseSchool, courseAddress, courseIntroduce, courseFeature, courseDemand;
	private TextView courseTarget, courseBook, courseTerm, courseTime, courseHours, courseCost;
	private TextView courseBookCost, courseDirect, courseTel;
	/**
	 * Used only for the course image, which may arrive after the text fields are filled.
	 */
	private AsyncBitmapLoaderForNomal loader;
	private RelativeLayout top;
	private ImageView back;
	private ImageView share;
	private FitsViewChangeListener fitsViewChangeListener;
	private CourseViewChangeListener courseViewChangeListener;
	private MapViewChangeListener mapViewChangeListener;
	private Context ctx;
	/**
	 * Set only by request(); until then it is null, and both the theming and the back button
	 * compare against it.
	 */
	private String flag;
	private ProgressDialog progressDialog;
	private AlertDialog alertDialog;
	/**
	 * Static, so the most recently constructed instance receives every posted message.
	 */
	private static Handler mHandler;

	private void initView() {
		loader = new AsyncBitmapLoaderForNomal();
		courseImg = (ImageView) findViewById(R.id.img);
		coursenamecontent = (TextView) findViewById(R.id.coursenamecontent);
		courseSchool = (TextView) findViewById(R.id.courseschoolcontent);
		courseAddress = (TextView) findViewById(R.id.courseaddresscontent);
		courseIntroduce = (TextView) findViewById(R.id.courseintroducecontent);
		courseFeature = (TextView) findViewById(R.id.coursefeaturecontent);
		courseDemand = (TextView) findViewById(R.id.coursedemandcontent);
		courseTarget = (TextView) findViewById(R.id.coursetargetcontent);
		courseBook = (TextView) findViewById(R.id.coursebookcontent);
		courseTerm = (TextView) findViewById(R.id.coursetermcontent);
		courseTime = (TextView) findViewById(R.id.coursetimecontent);
		courseHours = (TextView) findViewById(R.id.coursehourscontent);
		courseCost = (TextView) findViewById(R.id.coursecostcontent);
		courseBookCost = (TextView) findViewById(R.id.coursebookcostcontent);
		courseDirect = (TextView) findViewById(R.id.coursedirecitioncontent);
		courseTel = (TextView) findViewById(R.id.coursetelcontent);

	}

	public CourseIntroduceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		LayoutInflater.from(context).inflate(R.layout.courseintroduce, this);
		top = (RelativeLayout) findViewById(R.id.top);
		back = (ImageView) findViewById(R.id.back);
		share = (ImageView) findViewById(R.id.share);
		// initView runs after the inflate so that findViewById can find the child views.
		initView();
		back.setOnClickListener(this);
		share.setOnClickListener(this);
		initHandler();
	}

	/**
	 * Reuses the existing dialog; exceptions from show are ignored.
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
		} catch (Exception e) {
		}
	}

	/**
	 * Clearing the reference makes the next showProgress create a fresh dialog.
	 */
	public void disProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * A new alert is created only when none is currently showing.
	 */
	public void showDialog(Context ctx, String title) {
		try {
			if (alertDialog == null || !alertDialog.isShowing()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setMessage(title);
				alertDialog = builder.create();
				alertDialog.show();
			}
		} catch (Exception e) {
		}
	}

	public void onPause() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The error cases close the progress dialog and show a message; 2001 swaps in a
				// new progress dialog.
				switch (msg.what) {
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
				// Requires both succ and message, even on success, so a reply missing message goes
				// to the catch and fills nothing.
				case 2026:
					try {
						String result = (String) msg.obj;
						JSONObject jo = new JSONObject(result);
						Boolean succ = jo.getBoolean("succ");
						String message = jo.getString("message");
						if (succ == false) {
							Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
						} else {

							String data = jo.getString("data");
							JSONObject joo = new JSONObject(data);
							// An empty courseUrl skips the image load and leaves the current
							// image.
							if (joo.getString("courseUrl").length() > 0) {
								// A non-null return is set straight away; the callback sets the
								// bitmap on the view it is handed when it is delivered.
								Bitmap bmp = loader.loadBitmap(courseImg, joo.getString("courseUrl"),
										new AsyncBitmapLoader.ImageCallBack() {
											@Override
											public void imageLoad(ImageView imageView, Bitmap bitmap) {
												imageView.setImageBitmap(bitmap);
											}
										});
								if (bmp != null) {
									courseImg.setImageBitmap(bmp);
								}
							}
							coursenamecontent.setText(joo.getString("coursename"));
							courseSchool.setText(joo.getString("branchSchoolName"));
							courseAddress.setText(joo.getString("schoolAddress"));
							courseIntroduce.setText(joo.getString("courseIntroduce"));
							courseFeature.setText(joo.getString("courseGoodness"));
							courseDemand.setText(joo.getString("enterNeed"));
							courseTarget.setText(joo.getString("studyGoal"));
							courseBook.setText(joo.getString("courseBook"));
							// The term is shown as start and end joined by "至", as in "A至B".
							courseTerm.setText(joo.getString("startTerm") + "至" + joo.getString("endTerm"));
							courseTime.setText(joo.getString("studyTime"));
							courseHours.setText(joo.getString("totalStudyTime"));
							courseCost.setText(joo.getString("studyCosts"));
							courseBookCost.setText(joo.getString("textbookCost"));
							courseDirect.setText(joo.getString("direction"));
							courseTel.setText(joo.getString("phone"));

						}

					} catch (Exception e) {
						// A missing key stops filling at that field, so fields set before it keep
						// their new text and later ones keep their old text.
						LogUtil.log("getMessage = " + e.getMessage());
					}
					// Runs on both success and failure, so the progress dialog always closes.
					disProgress();
					break;
				}
			}
		};
	}

	/**
	 * Drops the message when no instance has been constructed yet.
	 */
	public static void sendHandlerMessage(int what, Object object) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}

	public void setFitsViewChangeListener(FitsViewChangeListener fitsViewChangeListener) {

		this.fitsViewChangeListener = fitsViewChangeListener;
	}

	public void setCourseViewChangeListener(CourseViewChangeListener courseViewChangeListener) {
		this.courseViewChangeListener = courseViewChangeListener;
	}

	public void setMapViewChangeListener(MapViewChangeListener mapViewChangeListener) {
		this.mapViewChangeListener = mapViewChangeListener;
	}

	/**
	 * Parses the hex string for each field and gives all fifteen text fields the same colour.
	 */
	private void setColor(String color) {
		coursenamecontent.setTextColor(Color.parseColor(color));
		courseSchool.setTextColor(Color.parseColor(color));
		courseAddress.setTextColor(Color.parseColor(color));
		courseIntroduce.setTextColor(Color.parseColor(color));
		courseFeature.setTextColor(Color.parseColor(color));
		courseDemand.setTextColor(Color.parseColor(color));
		courseTarget.setTextColor(Color.parseColor(color));
		courseBook.setTextColor(Color.parseColor(color));
		courseTerm.setTextColor(Color.parseColor(color));
		courseTime.setTextColor(Color.parseColor(color));
		courseHours.setTextColor(Color.parseColor(color));
		courseCost.setTextColor(Color.parseColor(color));
		courseBookCost.setTextColor(Color.parseColor(color));
		courseDirect.setTextColor(Color.parseColor(color));
		courseTel.setTextColor(Color.parseColor(color));
	}

	// Applies the theme of the section that opened this view
	public void request() {
		// Any other flag value leaves the theme as it was; a null flag throws here.
		flag = MasterApplication.getIns().getFlag();
		LogUtil.log("flag = " + flag);
		if (flag.equals("fits")) {
			top.setBackgroundResource(R.drawable.dz_top_bg_02);
			back.setBackgroundResource(R.drawable.fits_back_selector);
			share.setBackgroundResource(R.drawable.fits_share_selector);
			setColor("#ed7424");
		} else if (flag.equals("course")) {
			top.setBackgroundResource(R.drawable.dz_top_bg_01);
			back.setBackgroundResource(R.drawable.course_back_selector);
			share.setBackgroundResource(R.drawable.course_share_selector);
			setColor("#c3198e");
		} else if (flag.equals("map")) {
			top.setBackgroundResource(R.drawable.dz_top_bg_03);
			back.setBackgroundResource(R.drawable.map_back_selector);
			share.setBackgroundResource(R.drawable.map_share_selector);
			setColor("#15addb");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			// Only the listener for the current flag is called, so that one must have been set;
			// any other flag value makes back do nothing.
			if (flag.equals("fits")) {
				fitsViewChangeListener.doShowCourseList();
			} else if (flag.equals("course")) {
				courseViewChangeListener.doShowCourseList();
			} else if (flag.equals("map")) {
				mapViewChangeListener.doShowInfo();
			}
			break;
		case R.id.share:
			// Shares whatever the name field shows at that moment, which is empty text before a
			// reply has filled it.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
			intent.putExtra(Intent.EXTRA_TEXT, coursenamecontent.getText().toString());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(Intent.createChooser(intent, ctx.getResources().getString(R.string.app_name)));
			break;

		}
	}

}
