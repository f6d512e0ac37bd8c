/*
 * Keeps the app's small persistent values in one private SharedPreferences file, with a static
 * setter/getter pair per key, and keeps the branch school list as a Java-serialized file in the
 * app's private storage. Every call opens the preferences through the given Context, so callers
 * hold no state and any screen can read what another wrote. Setters use commit(), which writes
 * synchronously before returning, so a value read right after a set call is the new one. Getters
 * return a fixed fallback ("", 0, false or 800000) when a key has never been written. The list
 * pull/push pair is used instead of preferences because it stores a whole object graph.
 */
package com.example.master.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.example.master.bean.BranchSchool;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 *
 * 模块名称：SharedPreferences存取管理
 * 
 */
public class SharedPreferencemanager {

	/**
	 * Name of the one preferences file every accessor opens; getters pass mode 0, which is the
	 * value of Context.MODE_PRIVATE, so readers and writers reach the same file.
	 */
	private static final String PREFERENCEFILENAME = "preferencefilename";
	/**
	 * File name in the app's private files directory for the serialized branch school list; it is
	 * a file, not a preferences key.
	 */
	private static final String  BRANCH_SCHOOL = "branchSchool";
	
	
	/**
	 * *********************************（小助手介绍 开始）***************************************************
	 */
	
	// <!--1 小助手介绍-->
	public static void setPublicIntroduce1(String is, Context context) {
		// commit() writes to disk before returning and reports success; like most setters here,
		// the result is ignored. Passing null removes the key, so the getter then falls back to
		// "".
		Editor editor = context
				.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE).edit();
		editor.putString("publicIntroduce1", is).commit();
	}

	public static String getPublicIntroduce1(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCEFILENAME,
				0);
		// Returns "" rather than null when nothing is stored, so callers can use the text
		// directly.
		return sp.getString("publicIntroduce1", "");
	}
	// <!-- 2 小助手介绍-->
	public static void setPublicIntroduce2(String is, Context context) {
		Editor editor = context
				.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE).edit();
		editor.putString("publicIntroduce2", is).commit();
	}

	public static String getPublicIntroduce2(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCEFILENAME,
				0);
		return sp.getString("publicIntroduce2", "");
	}
	// <!--关于 企业介绍 -->
	public static void setPublicAbout(String is, Context context) {
		Editor editor = context
				.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE).edit();
		editor.putString("publicAbout", is).commit();
	}

	public static String getPublicAbout(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCEFILENAME,
				0);
		return sp.getString("publicAbout", "");
	}
	// <!--联系我们-->
	public static void setPublicContract(String is, Context context) {
		Editor editor = context
				.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE).edit();
		// The contact text and the contact phone are kept under separate keys, publicContract and
		// publicContractTel, so writing one leaves the other unchanged.
		editor.putString("publicContract", is).commit();
	}
	public static String getPublicContractTel(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCEFILENAME,
				0);
		return sp.getString("publicContractTel", "");
	}
	public static void setPublicContractTel(String is, Context context) {
		Editor editor = context
				.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE).edit();
		editor.putString("publicContractTel", is).commit();
	}

	public static String getPublicContract(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCEFILENAME,
				0);
		return sp.getString("publicContract", "");
	}
	
	
/**
 *  *********************************（小助手介绍 结束）***************************************************
 */
	
	//建议反馈
	public static void setSuggets(int suggNum, Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCEFILENAME,
				0);
		Editor editor = sp.edit();
		// Stored under suggNum; getSugg reads the same key and returns 0 until a value is written.
		editor.putInt("suggNum", suggNum).commit();
	}

	public static int getSugg(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCEFILENAME,
				0);
		return sp.getInt("suggNum", 0);
	}
	
	//网上投诉 等等
	public static void setOnlineExcri(int onlineNum, Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCEFILENAME,
				0);
		Editor editor = sp.edit();
		editor.putInt("onlineNum", onlineNum).commit();
	}
	
	public static int getOnlineExcri(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCEFILENAME,
				0);
		return sp.getInt("onlineNum", 0);
	}
	
	
	//班级
	public static void setClassNotri(int classNum, Context context) {
		Editor editor = context
				.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE).edit();
		// Written under classNum, which getClassNotri further down reads; the stuRate and
		// stuStatus accessors in between use their own keys.
		editor.putInt("classNum", classNum).commit();
	}

	
	public static int getStuRate(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCEFILENAME,
				0);
		// Unlike the other int getters, the fallback here is 800000, not 0, when stuRate has never
		// been set.
		return sp.getInt("stuRate", 800000);
	}
	
	public static void setStuRate(int stuRate, Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCEFILENAME,
				0);
		Editor editor = sp.edit();
		// Only this setter keeps commit()'s boolean and logs it, so a failed write of stuRate
		// shows in the log.
		boolean f = editor.putInt("stuRate", stuRate).commit();
		LogUtil.log("stuRate commit = " + f);
	}
	
	public static int getStuStatus(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCEFILENAME,
				0);
		return sp.getInt("stuStatus", 0);
	}
	
	public static void setStuStatus(int stuStatus, Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCEFILENAME,
				0);
		Editor editor = sp.edit();
		editor.putInt("stuStatus", stuStatus).commit();
	}
	
	public static int getClassNotri(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCEFILENAME,
				0);
		return sp.getInt("classNum", 0);
	}
	//校园通知
	public static void setSchoolNotri(int schoolNum, Context context) {
		Editor editor = context
				.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE).edit();
		editor.putInt("schoolNum", schoolNum).commit();
	}

	public static int getSchoolNotri(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCEFILENAME,
				0);
		return sp.getInt("schoolNum", 0);
	}

	
	//用户是否登录
	public static void setIsLogin(boolean islogin, Context context) {
		Editor editor = context
				.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean("isLogin", islogin).commit();
	}

	public static boolean getIsLogin(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCEFILENAME,
				0);
		// False on a fresh install, so the app reads as logged out until setIsLogin(true, ...) is
		// called.
		return sp.getBoolean("isLogin", false);
	}

	
	//是否已经启动
	public static void setIsStart(boolean islogin, Context context) {
		Editor editor = context
				.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE).edit();
		// The parameter is named islogin, but the value goes to the isStart key, which is separate
		// from isLogin; getIsStart returns false until it is set.
		editor.putBoolean("isStart", islogin).commit();
	}

	public static boolean getIsStart(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCEFILENAME,
				0);
		return sp.getBoolean("isStart", false);
	}

	
	//用户名字
	public static void setUserName(String UserName, Context context) {
		Editor editor = context
				.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE).edit();
		editor.putString("userName", UserName).commit();
	}

	public static String getUserName(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCEFILENAME,
				0);
		return sp.getString("userName", "");
	}

	
	//判断角色是不是学生
	public static void setUserIsStudent(boolean userisStudent, Context context) {
		LogUtil.log("setUserIsStudent = " + userisStudent);
		Editor editor = context
				.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean("isStudent", userisStudent).commit();
	}

	public static boolean getUserIsStudent(Context context) {
		// Reads isStudent once for the log line and again for the return value; both fall back to
		// false when it is unset.
		LogUtil.log("getUserIsStudent = " + context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE).getBoolean("isStudent", false));
		return context.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE).getBoolean("isStudent", false);
	}

	
	//用户ID
	public static void setUserId(int userId, Context context) {
		Editor editor = context
				.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE).edit();
		editor.putInt("userId", userId).commit();
	}

	public static int getUserId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCEFILENAME,
				0);
		// Returns 0 when no id is stored, so this method alone cannot tell a stored 0 from an
		// unset id.
		return sp.getInt("userId", 0);
	}
	//家长ID
		public static void setHeadUserId(int userId, Context context) {
			Editor editor = context
					.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE).edit();
			// Stored under headuserId, apart from userId, so both ids can be held at the same
			// time.
			editor.putInt("headuserId", userId).commit();
		}

		public static int getHeadUserId(Context context) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCEFILENAME,
					0);
			return sp.getInt("headuserId", 0);
		}
	
//	用户权限
	public static void setUserRoot(int userRoot, Context context) {
		Editor editor = context
				.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE).edit();
		editor.putInt("userRoot", userRoot).commit();
	}

	public static int getUserRoot(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCEFILENAME,
				0);
		return sp.getInt("userRoot", 0);
	}
	
	

//	用户N
		public static void setUserN(String userN, Context context) {
			Editor editor = context
					.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE).edit();
			editor.putString("userN", userN).commit();
		}
		public static String  getUserN(Context context) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCEFILENAME,
					0);
			return sp.getString("userN", "");
		}
		
		//用户 P
		public static void setUserP(String userP, Context context) {
			Editor editor = context
					.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE).edit();
			editor.putString("userP", userP).commit();
		}
		
		public static String  getUserP(Context context) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCEFILENAME,
					0);
			return sp.getString("userP", "");
		}
		
	
		
		//用户所属的域名
		public static void setUserDomain(String userDomain, Context context) {
					Editor editor = context
							.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE).edit();
					// The key is spelled Domain, not userDomain; getUserDomain reads that same
					// spelling.
					editor.putString("Domain", userDomain).commit();
				}
				
				public static String  getUserDomain(Context context) {
					SharedPreferences sp = context.getSharedPreferences(PREFERENCEFILENAME,
							0);
					return sp.getString("Domain", "");
				}

				//用户头像
				public static void setUserAvatar(String userAvatar, Context context) {
					Editor editor = context
							.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE).edit();
					editor.putString("Avatar", userAvatar).commit();
				}
				
				public static String  getUserAvatar(Context context) {
					SharedPreferences sp = context.getSharedPreferences(PREFERENCEFILENAME,
							0);
					return sp.getString("Avatar", "");
				}
				
				
				//用户的学生的名字
				public static void setUserStudentName(String UserStudentName, Context context) {
					Editor editor = context
							.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE).edit();
					editor.putString("studentName", UserStudentName).commit();
				}
				
				public static String  getUserStudentName(Context context) {
					SharedPreferences sp = context.getSharedPreferences(PREFERENCEFILENAME,
							0);
					return sp.getString("studentName", "");
				}
				
				
//				用户选中的学校的id 位置
				public static void setSelectSchoolIdPos(int schoolIdPos, Context context) {
					Editor editor = context
							.getSharedPreferences(PREFERENCEFILENAME, Context.MODE_PRIVATE).edit();
					// Stores a list position, not an id; the getter returns 0 when unset, which is
					// the same value as the first position.
					editor.putInt("schoolIdPos", schoolIdPos).commit();
				}
				
				public static int  getSelectSchoolIdPos(Context context) {
					SharedPreferences sp = context.getSharedPreferences(PREFERENCEFILENAME,
							0);
					return sp.getInt("schoolIdPos", 0);
				}
				

	/**
	 * 获取分校列表
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<BranchSchool> pullBranchSchoolListFromFile(Context context) {
		// Stays null if the file is missing or reading fails, so callers must handle a null
		// result.
		ArrayList<BranchSchool> productArray = null;
		// try-with-resources closes both streams whether or not readObject throws.
		try (InputStream is = context.openFileInput(BRANCH_SCHOOL);
				ObjectInputStream ois = new ObjectInputStream(is)) {
			// The cast is unchecked: readObject returns whatever pushBranchSchoolsToFile last
			// wrote, and a wrong element type shows up only when elements are used.
			productArray = (ArrayList<BranchSchool>) ois.readObject();
		} catch (Exception e) {
			// Every failure, including a file that does not exist before the first push, is only
			// logged, and null is returned.
			LogUtil.log("getMessage = " + e.getMessage());
		}
		return productArray;
	}

	
	/**
	 * 存储分校列表
	 * @param productArray
	 */
	public static void pushBranchSchoolsToFile(ArrayList<BranchSchool> productArray, Context context) {
		try {
			// openFileOutput with MODE_PRIVATE replaces any earlier contents, so each push
			// overwrites the whole stored list.
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(
					context.openFileOutput(BRANCH_SCHOOL, Context.MODE_PRIVATE));
			// The list and every BranchSchool in it must be Serializable; if one is not,
			// writeObject throws and the exception is only logged.
			objectOutputStream.writeObject(productArray);
			objectOutputStream.flush();
			objectOutputStream.close();
		} catch (Exception e) {
			LogUtil.log("getMessage = " + e.getMessage());
		}
	}
}
