/*
 * Holds state shared by the whole process: a static handle to itself, the current UserInfo, a flag
 * string and a BMapManager. saveUserInfo copies the login fields of info into
 * SharedPreferencemanager, and loadUserInfo reads them back into a new UserInfo that it installs
 * with setInfo, so info must be set before saveUserInfo runs. onCreate uses the stored student
 * flag to decide whether to start StuLocationService, then initializes the map manager and JPush.
 * onTerminate destroys the map manager.
 */
package com.example.master.application;

import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.example.master.activity.StuLocationService;
import com.example.master.bean.BranchSchool;
import com.example.master.bean.UserInfo;
import com.example.master.util.SharedPreferencemanager;

import java.util.ArrayList;

public class MasterApplication extends Application {
	/**
	 * Set only at the end of onCreate, so getIns returns null until then.
	 */
	private static MasterApplication ins;
    public String mkey = "YOUR_BAIDU_MAP_KEY";  
    public BMapManager bMapManager ;
	private UserInfo info;
	public String flag;
	public UserInfo getInfo() {
		return info;
	}

	public void setInfo(UserInfo info) {
		this.info = info;
	}
	
	/**
	 * Throws NullPointerException when info is null, because the first line dereferences it.
	 * isLate and isVIP are not written. When the branch school list is null, the file write is
	 * skipped, so this call leaves the stored list alone.
	 */
	public void saveUserInfo(){
		SharedPreferencemanager.setUserName(info.getUserinfoName(), getApplicationContext());
		SharedPreferencemanager.setUserId(info.getUserinfoId(), getApplicationContext());
		SharedPreferencemanager.setUserRoot(info.getUserinfoRoot(), getApplicationContext());
		
		SharedPreferencemanager.setUserN(info.getUserName(), getApplicationContext());
		SharedPreferencemanager.setUserP(info.getPassword(), getApplicationContext());
		SharedPreferencemanager.setUserDomain(info.getPopValue(), getApplicationContext());
		SharedPreferencemanager.setUserAvatar(info.getUserAvatar(),getApplicationContext());
		SharedPreferencemanager.setUserStudentName(info.getStudentName(), getApplicationContext());
		SharedPreferencemanager.setUserIsStudent(info.isStudent(), getApplicationContext());
		ArrayList<BranchSchool> schools = info.getBranchschools();
		if (schools!=null) {
		SharedPreferencemanager.pushBranchSchoolsToFile(info.getBranchschools(), getApplicationContext());
		}
	}
	
	/**
	 * Replaces info with a new UserInfo built only from stored values, so isLate and isVIP come
	 * back as null and 0, whatever they held before.
	 */
	public void loadUserInfo(){
		int id = SharedPreferencemanager.getUserId(getApplicationContext());
		String name = SharedPreferencemanager.getUserName(getApplicationContext());
		int root = SharedPreferencemanager.getUserRoot(getApplicationContext());
		boolean isStudent = SharedPreferencemanager.getUserIsStudent(getApplicationContext());
		ArrayList<BranchSchool> schools = SharedPreferencemanager.pullBranchSchoolListFromFile(getApplicationContext());		
		String n = SharedPreferencemanager.getUserN(getApplicationContext());
		String p = SharedPreferencemanager.getUserP(getApplicationContext());
		String d = SharedPreferencemanager.getUserDomain(getApplicationContext());
		String avatar = SharedPreferencemanager.getUserAvatar(getApplicationContext());
		String studentName = SharedPreferencemanager.getUserStudentName(getApplicationContext());
		UserInfo info = new UserInfo();
		info.setBranchschools(schools);
		info.setUserinfoId(id);
		info.setUserinfoName(name);
		info.setUserinfoRoot(root);
		info.setStudent(isStudent);
		info.setUserName(n);
		info.setPassword(p);
		info.setPopValue(d);
		info.setUserAvatar(avatar);
		info.setStudentName(studentName);
		setInfo(info);
	}
	public static MasterApplication getIns() {
		return ins;
	}
	
	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The flag comes from storage written by an earlier saveUserInfo, not from info, which
		// onCreate never sets.
		if(SharedPreferencemanager.getUserIsStudent(getApplicationContext())){
			//开启定位服务
			Intent intent = new Intent(this, StuLocationService.class);
			startService(intent);
		}
		bMapManager = new BMapManager(this);    
        bMapManager.init(mkey,new MyGeneralListener());
        JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this); 
		// Assigned after the map manager and JPush are initialized, so code run during those calls
		// sees getIns return null.
		ins = this;
	}
	
	@Override
	public void onTerminate() {
		// The null check and the reset below mean a second call skips destroy instead of acting on
		// a manager that is already destroyed.
		if (bMapManager!=null) {
			bMapManager.destroy();
			bMapManager=null;
		}
		super.onTerminate();
	}
	
	/**
	 * Handed to BMapManager.init in onCreate; both callbacks take no action on the error codes
	 * they receive.
	 */
	public static class MyGeneralListener implements MKGeneralListener {
        
        @Override
        public void onGetNetworkState(int iError) {
        }

        @Override
        public void onGetPermissionState(int iError) {
      
        }
    }
}
