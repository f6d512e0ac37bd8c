package com.example.master.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.master.R;
import com.example.master.application.MasterApplication;
import com.example.master.bean.BranchSchool;
import com.example.master.bean.UserInfo;
import com.example.master.util.LogUtil;
import com.example.master.util.MyRequest;
import com.example.master.util.MyService;
import com.example.master.util.SharedPreferencemanager;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login and the forgotten-password form share this screen; only one of firstLayout and
 * forgetLayout is visible at a time.
 */
public class LoginActivity extends Activity implements OnClickListener {
	private ImageView back;
	private EditText uname;
	private EditText upassword;
	private ImageView loginin;
	/**
	 * Static, so sendHandlerMessage reaches the most recently created instance.
	 */
	private static Handler mHandler;
	private ProgressDialog progressDialog;
	private AlertDialog alertDialog;
	private ImageView ivForget;
	private LinearLayout firstLayout;
	private RelativeLayout forgetLayout;
	private Button btnSubmit;
	private EditText forgetName;
	private EditText forgetEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		back = (ImageView) findViewById(R.id.back);
		uname = (EditText) findViewById(R.id.uname);
		upassword = (EditText) findViewById(R.id.upassword);
		loginin = (ImageView) findViewById(R.id.loginin);
		back.setOnClickListener(this);
		loginin.setOnClickListener(this);
		ivForget = (ImageView) findViewById(R.id.foget);
		ivForget.setOnClickListener(this);
		firstLayout = (LinearLayout) findViewById(R.id.login);
		forgetLayout = (RelativeLayout) findViewById(R.id.forget_layout);
		btnSubmit = (Button) findViewById(R.id.forget_pwd_btn);
		forgetName = (EditText) findViewById(R.id.forget_et_name);
		forgetEmail = (EditText) findViewById(R.id.forget_et_email);
		btnSubmit.setOnClickListener(this);
		initHandler();

	}

	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 2004:
					disProgress();
					showDialog(LoginActivity.this, "请求失败");
					break;
				case 2000:
					disProgress();
					showDialog(LoginActivity.this, "没有网络");
					break;
				case 2003:
					disProgress();
					showDialog(LoginActivity.this, "请求超时");

					break;
				case 2001:
					showProgress(LoginActivity.this);
					break;
				// Only the reply's message is shown, whether succ is true or false. The progress
				// dialog is dismissed after the try, so it closes even when the reply is not valid
				// JSON or lacks a key.
				case 1039: {
					try {
						String result = (String) msg.obj;
						JSONObject jo = new JSONObject(result);
						Boolean succ = jo.getBoolean("succ");
						String message = jo.getString("message");
						LogUtil.log("succ = " + succ);
						Toast.makeText(getBaseContext(), message,
								Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					disProgress();

				}
					break;

				case 2005: {
					// Dismissed before parsing, so a malformed reply cannot leave the progress
					// dialog open.
					disProgress();
					try {
						String result = (String) msg.obj;
						JSONObject jo = new JSONObject(result);
						Boolean succ = jo.getBoolean("succ");
						String message = jo.getString("message");
						LogUtil.log("succ = " + succ);
						if (succ) {
							String data = jo.getString("data");

							UserInfo info = new UserInfo();
							JSONObject joo = new JSONObject(data);

							info.setStudent(joo.getBoolean("isStudent"));
							SharedPreferencemanager.setUserIsStudent(
									joo.getBoolean("isStudent"),
									LoginActivity.this);// 记录是不是学生用户
							// Both branches stop StuLocationService; only a student login sends a
							// broadcast (STUDENT_LOG_OUT is home's logout signal, which would stop
							// the chat service started below).
							if (joo.getBoolean("isStudent")) {
								// 发送学生登陆广播
								Intent intent = new Intent(
										"com.example.master.STUDENT_LOG_IN");
								sendBroadcast(intent);
								stopService(new Intent(LoginActivity.this,
										StuLocationService.class));
								
							}else{
								stopService(new Intent(LoginActivity.this,
										StuLocationService.class));
							}

							// getInt and getString throw when a key is missing, which skips the
							// rest of the login. By then the student flag has already been written
							// to preferences and the broadcast sent.
							info.setUserinfoId(joo.getInt("userinfoId"));

							info.setUserinfoName(joo.getString("userinfoName"));
							info.setUserinfoRoot(joo.getInt("userinfoRoot"));
							info.setIsLate(joo.getString("isLate"));
							info.setUserName(joo.getString("userName"));
							info.setPassword("111111");
							info.setPopValue(joo.getString("propValue"));
							info.setUserAvatar(joo.getString("userInfoAvatar"));

							info.setStudentName(joo.getString("studentName"));

							ArrayList<BranchSchool> branchs = new ArrayList<BranchSchool>();
							String branchschools = joo
									.getString("branchschools");
							// branchschools arrives as a string and is parsed a second time. Every
							// element must be an object with all five keys read below.
							JSONArray ja = new JSONArray(branchschools);
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jooo = (JSONObject) ja.get(i);
								BranchSchool school = new BranchSchool();

								int branchschoolId = jooo
										.getInt("branchschoolId");
								int headmasterId = jooo.getInt("headmasterId");

								String branchschoolName = jooo
										.getString("branchschoolName");
								String branchschoolMinName = jooo
										.getString("branchschoolMinName");
								school.setBranchschoolId(branchschoolId);
								school.setHeadmasterId(headmasterId);

								school.setBranchschoolMinName(branchschoolMinName);
								school.setBranchschoolName(branchschoolName);
								school.setBranchschoolPictureUrl(jooo
										.getString("branchschoolPictureUrl"));
								branchs.add(school);
							}

							// Login state, the saved user and MyService are set up only when at
							// least one branch school came back. Otherwise the activity still
							// finishes, and the result is not set to RESULT_OK.
							if (branchs.size() > 0) {
								info.setBranchschools(branchs);

								MasterApplication app = (MasterApplication) getApplication();
								app.setInfo(info);

								app.saveUserInfo();
								SharedPreferencemanager.setIsLogin(true,
										LoginActivity.this
												.getApplicationContext());
								// Set before finish so the caller receives RESULT_OK.
								setResult(RESULT_OK);

								Intent serviceIntent = new Intent(LoginActivity.this,
										MyService.class);
								startService(serviceIntent);
							} else {
								Toast.makeText(LoginActivity.this, "此用户无任何课程信息",
										Toast.LENGTH_SHORT).show();
								
								
							}

							finish();
						} else {
							Toast.makeText(getBaseContext(), message,
									Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
					break;
				}
			}

		};
	}

	/**
	 * Reuses an existing dialog, and any failure to show it is ignored.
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
	 * Dropping the reference makes the next showProgress build a new dialog.
	 */
	public void disProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Builds and shows a dialog with the given text as its message; any exception is ignored.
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

	/**
	 * Dismisses both dialogs so neither outlives the window.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	public void onDestory() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	};

	/**
	 * Only the first empty field is reported and focused; whitespace counts as input. getDeviceId
	 * needs the phone-state permission and can return null or refuse; null is then sent along with
	 * the credentials.
	 */
	private void reqLogin() {
		if (uname.getText().toString().equals("")) {
			Toast.makeText(getBaseContext(), "用户名不能为空", Toast.LENGTH_SHORT)
					.show();
			uname.requestFocus();
		} else if (upassword.getText().toString().equals("")) {
			Toast.makeText(getBaseContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
			upassword.requestFocus();
		} else {
			TelephonyManager tm = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
			String imsi = null;
			try {
				imsi = tm.getDeviceId();
			} catch (SecurityException e) {
				// Android 10 and later, or no phone-state permission: no device id to send.
			}

			MyRequest.getIns().reqPublicLogin(uname.getText().toString(),
					upassword.getText().toString(), imsi);
		}
	}

	public static void sendHandlerMessage(int what, Object object) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// While the forgotten-password form is showing, back returns to the login form;
			// otherwise it closes the activity.
			if (forgetLayout.getVisibility() == View.VISIBLE) {
				forgetLayout.setVisibility(View.GONE);
				firstLayout.setVisibility(View.VISIBLE);
			} else {
				finish();
			}

			break;
		case R.id.loginin:// 登录
			reqLogin();
			break;
		case R.id.foget:// 忘记密码
			firstLayout.setVisibility(View.GONE);
			forgetLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.forget_pwd_btn:// 忘记密码提交
			reqForget();
			break;
		}

	}

	/**
	 * Checks run in order (name, then empty email, then format), and only the first failure is
	 * reported.
	 */
	public void reqForget() {
		if (forgetName.getText().toString().equals("")) {
			Toast.makeText(getBaseContext(), "用户名不能为空", Toast.LENGTH_SHORT)
					.show();
			forgetName.requestFocus();
		} else {
			String email = forgetEmail.getText().toString();

			if (email == null || email.length() == 0) {
				Toast.makeText(getBaseContext(), "邮箱不能为空", Toast.LENGTH_SHORT)
						.show();
				forgetEmail.requestFocus();
			} else {
				if (!checkMail(email)) {
					Toast.makeText(getBaseContext(), "请输入正确的邮箱",
							Toast.LENGTH_SHORT).show();
					forgetEmail.requestFocus();

				} else {
					MyRequest.getIns().reqPublicForget(
							forgetName.getText().toString(),
							forgetEmail.getText().toString());
				}
			}

		}
	}

	private static boolean checkMail(String mail) {
		String check = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(mail);

		return matcher.matches();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
