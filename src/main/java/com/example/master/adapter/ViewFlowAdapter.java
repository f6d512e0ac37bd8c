package com.example.master.adapter;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.master.R;
import com.example.master.activity.MainActivity;
import com.example.master.activity.StuLocationService;
import com.example.master.bean.BranchSchool;
import com.example.master.bean.UserInfo;
import com.example.master.util.MyRequest;
import com.example.master.util.SharedPreferencemanager;

/**
 * Home pages, one per branch school. While logged out, a single page shows only the login button.
 */
public class ViewFlowAdapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater inflater = null;
	private Context context;
	private UserInfo userInfo;
	private boolean isLogin;
	public ViewFlowAdapter(Context context,UserInfo info) {
		super();
		inflater = LayoutInflater.from(context);
		this.context = context;
		userInfo = info;
	}
	@Override
	public int getCount() {
		// Logged in gives one page per branch school, and zero pages if the list is empty. Logged
		// out always gives exactly one page.
		return SharedPreferencemanager.getIsLogin(context)? userInfo.getBranchschools().size(): 1;
	}
	@Override
	public Object getItem(int position) {
		// Returns null when there are no branch schools. Otherwise the position must lie within
		// the list.
		return userInfo.getBranchschools().size() > 0 ? userInfo
				.getBranchschools().get(position) : null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.branch_school_item, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.text_view);
			holder.login = (ImageView) convertView.findViewById(R.id.login);
			holder.more = (ImageView) convertView.findViewById(R.id.more);
			holder.course = (ImageView) convertView.findViewById(R.id.course);
			holder.fits = (ImageView) convertView.findViewById(R.id.fits);
			holder.communication = (ImageView) convertView.findViewById(R.id.communication);
			holder.info = (ImageView) convertView.findViewById(R.id.info);
			holder.map = (ImageView) convertView.findViewById(R.id.map);
			
			holder.loginName = (TextView) convertView.findViewById(R.id.login_name);
			holder.loginTitle = (TextView) convertView.findViewById(R.id.login_title);
			holder.loginWelcome = (TextView) convertView.findViewById(R.id.login_welcome);
			holder.company = (TextView) convertView.findViewById(R.id.company);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// All buttons route to this adapter. onClick tells them apart by view id.
		holder.login.setOnClickListener(this);
		holder.more.setOnClickListener(this);
		holder.course.setOnClickListener(this);
		holder.fits.setOnClickListener(this);
		holder.communication.setOnClickListener(this);
		holder.info.setOnClickListener(this);
		holder.map.setOnClickListener(this);
		// The stored login flag is read again on every bind, so each page reflects the current
		// state rather than the state at construction.
		isLogin = SharedPreferencemanager.getIsLogin(context);
		
		// Each bind of a logged-in page repeats the token request and the push alias call, so they
		// run once per page shown.
		if (isLogin) {
			//获取设备ID
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = null;
			try {
				imsi = tm.getDeviceId();
			} catch (SecurityException e) {
				// Android 10 and later, or no phone-state permission: no device id to send.
			}
			//请求获得token
			MyRequest.getIns().reqGetToken(userInfo.getUserinfoId(), imsi);
			//发送标记至极光推送
			JPushInterface.setAliasAndTags(context, userInfo.getUserinfoId()+"", null);
			// Position indexes the branch school list directly, which matches getCount while
			// logged in.
			BranchSchool school = userInfo.getBranchschools()
					.get(position);
			holder.tvName.setText(school.getBranchschoolName());
			
			holder.login.setVisibility(View.GONE);
			holder.loginName.setVisibility(View.VISIBLE);
			holder.loginTitle.setVisibility(View.VISIBLE);
			holder.loginWelcome.setVisibility(View.VISIBLE);
			holder.communication.setClickable(true);
			holder.loginName.setText(userInfo.getUserinfoName());
			// The role value picks the title. 3 also starts the location service. 2 shows the
			// student's name in place of the user's. 1 and 0 share one title, and any other value
			// sets none.
			if (userInfo.getUserinfoRoot() == 3) {
				holder.loginTitle.setText("同学");
				//开启同学的定位服务
				Intent intent = new Intent(context,StuLocationService.class);
				context.startService(intent);
			} else 	if (userInfo.getUserinfoRoot() == 2) {
				holder.loginName.setText(userInfo.getStudentName());
				holder.loginTitle.setText("的家长");
			} else if (userInfo.getUserinfoRoot() == 1 || userInfo.getUserinfoRoot() == 0) {
				holder.loginTitle.setText("老师");
			}
		} else {
			// On the logged-out page only the login button shows, and communication stops taking
			// clicks.
			holder.login.setVisibility(View.VISIBLE);
			holder.loginName.setVisibility(View.GONE);
			holder.loginTitle.setVisibility(View.GONE);
			holder.loginWelcome.setVisibility(View.GONE);
			holder.communication.setClickable(false);
			//隐藏本部（登录时再显示）
			holder.tvName.setText("");
			
		}
		
		return convertView;
	}


	@Override
	public void onClick(View v) {
		// Each button posts its own message code to MainActivity, and the handler there must
		// expect that code. Ids with no case do nothing.
		switch (v.getId()) {
		case R.id.login:
			//登录
			MainActivity.sendHandlerMessage(1042, null);
			break;
		case R.id.communication:
			//互动沟通
			MainActivity.sendHandlerMessage(1043, null);
			break;
		case R.id.course:
			//课时查询
			MainActivity.sendHandlerMessage(1044, null);
			break;
		case R.id.fits:
			//上门结课
			MainActivity.sendHandlerMessage(1045, null);
			break;
		case R.id.map:
			//校区地图
			MainActivity.sendHandlerMessage(1046, null);
			break;
		case R.id.info:
			//信息公布
			MainActivity.sendHandlerMessage(1047, null);
			break;
		case R.id.more:
			//更多 或 个人设置
			MainActivity.sendHandlerMessage(1048, null);
			break;
		default:
			break;
		}
	}
	
	private class ViewHolder {
		private ImageView icon, login, more, course, fits, communication,info,map;
		private TextView tvName,loginName,loginTitle,loginWelcome,company;
	}

	
}
