/*
 * Builds form-parameter requests for the campus backend and passes them to MyHttpUtil. Each req
 * method fills a new list of name/value pairs. Numbers are turned into strings by concatenation,
 * and an action_flag value picks the server operation. The list then goes to one MyHttpUtil
 * sender, together with one of the two servlet endpoints and usually an integer request code. The
 * only shared state is the singleton instance and the fixed page size sent with paged lists. The
 * methods return nothing, so this class never sees a response.
 */
package com.example.master.util;

import android.content.Context;

import com.example.master.alix.MobileSecurePayHelper;
import com.example.master.application.MasterApplication;
import com.example.master.bean.PersonStatusDataItem;
import com.example.master.logic.MediaCenter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyRequest {
	/**
	 * The one shared instance, made on the first getIns call and reused after that.
	 */
	private static MyRequest ins;
	
	/**
	 * Page size sent as countPerPage by every paged list request here. Nothing in this class
	 * changes it, so each such request sends the string "10". getCountPerPage lets callers work
	 * with the same number.
	 */
	private int countPerPage = 10;
	
	/**
	 * Creates the instance only while ins is still null. Every later call returns that same
	 * object, so all callers share countPerPage.
	 */
	public static MyRequest getIns() {
		if(ins == null) {
			ins = new MyRequest();
		}
		return ins;
	}

	public int getCountPerPage() {
		return countPerPage;
	}
	
	/**
	 * Logs the machine string, then sends userinfoId, machine, a fixed type of "0" and action
	 * machineCheck through sendMainRequest with code 1052. For example, userId 15 goes out as
	 * userinfoId=15.
	 */
	public void reqGetToken(int userId, String machine) {
		LogUtil.log("machine = " + machine);
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userinfoId",userId+""));
		param.add(new BasicNameValuePair("machine",machine));
		param.add(new BasicNameValuePair("type","0"));
		param.add(new BasicNameValuePair("action_flag","machineCheck"));
		MyHttpUtil.sendMainRequest(param, "http://api.campus.example/servlet/GogoServlet", 1052);
	}
	
	/**
	 * The platform "Android" and version "2.3" are literals written here, not read from the app.
	 * Changing the version this request reports means editing this line.
	 */
	public void reqUpdateVersion() {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("type","Android"));
		param.add(new BasicNameValuePair("versions","2.3"));
		param.add(new BasicNameValuePair("action_flag","updateVersions"));
		MyHttpUtil.sendMainRequest(param, "http://api.campus.example/servlet/GogoServlet", 1054);
	}
	
	/**
	 * Takes the same userinfoId and machine fields as reqGetToken, but sends no type field. It
	 * uses action machineDelete and goes through sendPersonInfoRequest instead of sendMainRequest,
	 * with code 1053.
	 */
	public void reqDeleteToken(int userId, String machine) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userinfoId",userId+""));
		param.add(new BasicNameValuePair("machine",machine));
		param.add(new BasicNameValuePair("action_flag","machineDelete"));
		MyHttpUtil.sendPersonInfoRequest(param, "http://api.campus.example/servlet/GogoServlet", 1053);
	}
	
	/**
	 * The sign text goes out unchanged as userinfoSign on the President endpoint, through
	 * sendPersonInfoRequest with code 2009.
	 */
	public void reqPersonModifySign(int id, String sign) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userinfoId",id+""));
		param.add(new BasicNameValuePair("userinfoSign",sign));
		param.add(new BasicNameValuePair("action_flag","updatePhoneJson"));
		MyHttpUtil.sendPersonInfoRequest(param, "http://api.campus.example/servlet/President", 2009);
	}
	
	/**
	 * reqSchoolFindByComplain sends the same parameters under code 1035. The request code is the
	 * only thing that differs between the two methods.
	 */
	public void reqFamilyFindByComplain(int id) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("complainId",id+""));
		param.add(new BasicNameValuePair("action_flag","findByComplain"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/President", 1017);
	}

	/**
	 * Paged class-notice list. For page 2 the request carries currentPage=2 and countPerPage=10.
	 * reqTeacherClassNotri sends the same fields through another sender and code.
	 */
	public void reqFamilyClassNotriList(int coursedId, int currentpage) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("courseId",coursedId+""));
		param.add(new BasicNameValuePair("currentPage",currentpage+""));
		param.add(new BasicNameValuePair("countPerPage",countPerPage+""));
		param.add(new BasicNameValuePair("action_flag","classNoticeList"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/GogoServlet", 1020);
	}
	
	/**
	 * A request is sent only when isFamily is true. With false, the list is built and never sent,
	 * so the call has no effect.
	 */
	public void reqFamilyCourseDetail(int coursedId, boolean isFamily) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("courseId",coursedId+""));
		param.add(new BasicNameValuePair("action_flag","findByCourse"));
		if(isFamily) {
			MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/President", 1016);
		}
	}
	
	/**
	 * The argument goes out under the name curriculumId, not courseId. It is sent through
	 * sendCourseIntroduceViewRequest with code 2026.
	 */
	public void reqPublicCourseDetail(int coursedId) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("curriculumId",coursedId+""));
		param.add(new BasicNameValuePair("action_flag","curriculumDetail"));
		MyHttpUtil.sendCourseIntroduceViewRequest(param, "http://api.campus.example/servlet/GogoServlet", 2026);
	}
	
	/**
	 * All three ids are sent as decimal strings with action selectComplain on the President
	 * endpoint, code 1011.
	 */
	public void reqFamilyComplainList(int classId, int userId, int branchSchoolId) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("classId",classId+""));
		param.add(new BasicNameValuePair("userinfoId",userId+""));
		param.add(new BasicNameValuePair("branchschoolId",branchSchoolId+""));
		param.add(new BasicNameValuePair("action_flag","selectComplain"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/President", 1011);
	}
	
	/**
	 * Sends the user and branch school ids with action myTeacher through
	 * sendPersonListDataRequest, code 1019.
	 */
	public void reqFamilyMyTeacher(int userId, int branchId) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userinfoId",userId+""));
		param.add(new BasicNameValuePair("branchschoolId",branchId+""));
		param.add(new BasicNameValuePair("action_flag","myTeacher"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/GogoServlet", 1019);
	}
	
	/**
	 * Sends exactly the same parameters, action and code 1038 as reqFamilyListCourse. The two
	 * methods differ only in what they log.
	 */
	public void reqFamilyMyCourse(int userId, int branchSchoolId) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userinfoId",userId+""));
		param.add(new BasicNameValuePair("branchschoolId",branchSchoolId+""));
		LogUtil.log("branchSchoolId = " + branchSchoolId + " , userId = " + userId);
		param.add(new BasicNameValuePair("action_flag","myClassStudent"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/GogoServlet", 1038);
	}
	
	/**
	 * A request is sent only when MobileSecurePayHelper.detectMobile_sp returns true. Any
	 * exception is caught and printed, so the caller gets no sign of failure or of a skipped
	 * request.
	 */
	public void reqFamilyAlix(Context context, String subject, String body, double totalFee, 
			int userId, int branchId, String totalMonth) {
		try {
			LogUtil.log("subject = " + subject + " , body = " + body);
			MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(context);
			boolean isMobile_spExist = mspHelper.detectMobile_sp();
			if(isMobile_spExist) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("subject",subject));
				params.add(new BasicNameValuePair("body",body));
				// A double turns into Java's decimal string form. For example, 12.5 becomes "12.5"
				// and 100 becomes "100.0".
				params.add(new BasicNameValuePair("total_fee",totalFee+""));
				params.add(new BasicNameValuePair("create_id",userId+""));
				params.add(new BasicNameValuePair("bSchool_id",branchId+""));
				// totalMonth is already a String. Concatenating it with "" turns a null into the
				// text "null" instead of leaving it null.
				params.add(new BasicNameValuePair("total_month",totalMonth+""));
				MyHttpUtil.sendPersonListDataRequest(params, "http://api.campus.example/servlet/rsaTrade", 1012);
			}

		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Encodes str with the platform default charset, then decodes those bytes as newCharset. A
	 * null str returns null. An unknown charset name throws UnsupportedEncodingException to the
	 * caller.
	 */
	public String changeCharset(String str, String newCharset) throws UnsupportedEncodingException {
		if (str != null) {
			// re-decode the platform-default bytes with the given charset
			byte[] bs = str.getBytes();
			return new String(bs, newCharset);
		}
		return null;
	}
	
	/**
	 * Sends action childLocation01 with both coordinate fields empty. It goes through
	 * sendPersonListDataRequest, while reqStudentLocation uses the same action and code 2006
	 * through sendLocationDataRequest.
	 */
	public void reqFamilyGetStuLoc(int stuId) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userinfoId",stuId+""));
		param.add(new BasicNameValuePair("childLongitude",""));
		param.add(new BasicNameValuePair("childLatitude",""));
		param.add(new BasicNameValuePair("action_flag","childLocation01"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/GogoServlet", 2006);
	}
	
	/**
	 * Paged parent-notice list. The user id goes after the paging fields, and the order of pairs
	 * is kept when they are handed to MyHttpUtil.
	 */
	public void reqFamilyGetStuStatus(int userId, int currentPage) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("currentPage",currentPage+""));
		param.add(new BasicNameValuePair("countPerPage",countPerPage+""));
		param.add(new BasicNameValuePair("userinfoId",userId+""));
		param.add(new BasicNameValuePair("action_flag","parentNotice"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/GogoServlet", 1013);
	}
	
	/**
	 * Sends the ids of every status item that MediaCenter currently holds, so it must run after
	 * that data has been loaded.
	 */
	public void reqFamilyClearStatus() {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		List<Integer> ints = new ArrayList<Integer>();
		List<PersonStatusDataItem> list = MediaCenter.getIns().getStatusData();
		for (int i = 0; i < list.size(); i++) {
			PersonStatusDataItem item = list.get(i);
			ints.add(item.getId());
		}
		// List.toString gives a bracketed, comma-separated form. Ids 4, 7 and 9 become "[4, 7,
		// 9]", and an empty status list sends "[]".
		param.add(new BasicNameValuePair("noticeIds", ints.toString()));
		param.add(new BasicNameValuePair("action_flag","deleteParentNotice"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/GogoServlet", 1014);
	}
	
	/**
	 * Same request as reqFamilyMyCourse, with only the logged text differing.
	 */
	public void reqFamilyListCourse(int userId, int branchSchoolId) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userinfoId",userId+""));
		param.add(new BasicNameValuePair("branchschoolId",branchSchoolId+""));
		LogUtil.log("branchSchoolId = " + branchSchoolId);
		param.add(new BasicNameValuePair("action_flag","myClassStudent"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/GogoServlet", 1038);
	}
	
	/**
	 * Sends just userinfoId with action selectReview on the President endpoint, code 1010.
	 */
	public void reqFamilyStuEvalute(int userId) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userinfoId",userId+""));
		param.add(new BasicNameValuePair("action_flag","selectReview"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/President", 1010);
	}
	
	/**
	 * type is sent as isSatisfie, a decimal string of whatever int the caller passes. This class
	 * does not check its range.
	 */
	public void reqFamilyUpdateComplain(int id, int type) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("complainId",id+""));
		param.add(new BasicNameValuePair("isSatisfie",type+""));
		param.add(new BasicNameValuePair("action_flag","updatecomplain"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/President", 1021);
	}
	
	/**
	 * isFamily picks both the sender and the code. True uses sendPersonListDataRequest with code
	 * 1018. False uses sendTeacherClassRequest with code 1032. The parameters are the same either
	 * way.
	 */
	public void reqFamilyFindTBTestFinish(int id, boolean isFamily) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userinfoId",id+""));
		param.add(new BasicNameValuePair("action_flag","findtbTestfinish"));
		if(isFamily) {
			MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/President", 1018);
		} else {
			MyHttpUtil.sendTeacherClassRequest(param, "http://api.campus.example/servlet/President", 1032);
		}
	}
	
	/**
	 * selectId is sent as classId, and content is sent unchanged as complainContent.
	 */
	public void reqFamilyAddComplain(int userId, int branchSchoolId, int selectId, String content) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userinfoId",userId+""));
		param.add(new BasicNameValuePair("branchschoolId",branchSchoolId+""));
		param.add(new BasicNameValuePair("complainContent",content));
		param.add(new BasicNameValuePair("classId",selectId+""));
		param.add(new BasicNameValuePair("action_flag","addBytbComplain"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/President", 1022);
	}
	
	/**
	 * Sends only the branch school id with action findCharge, code 1049.
	 */
	public void reqFamilyOrderGetMsg(int branchSchoolId) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("branchschoolId",branchSchoolId+""));
		param.add(new BasicNameValuePair("action_flag","findCharge"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/GogoServlet", 1049);
	}
	
	/**
	 * reqSchoolNotriDetail sends identical parameters with code 1029 instead of 1005.
	 */
	public void reqTeacherSchoolDetailNotri(int id) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("schoolnoticeId",id+""));
		param.add(new BasicNameValuePair("action_flag","findBySchoolnotice"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/President", 1005);
	}
	
	/**
	 * Teacher-side class roster by course, sent through sendTeacherClassRequest. reqClassToStudent
	 * sends the same action and code 1000 through sendMasterClassRequest.
	 */
	public void reqTeacherClassToStudent(int page, int coursedId) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("currentPage",page+""));
		param.add(new BasicNameValuePair("countPerPage",countPerPage+""));
		param.add(new BasicNameValuePair("courseId",coursedId+""));
		param.add(new BasicNameValuePair("action_flag","classToStudent"));
		MyHttpUtil.sendTeacherClassRequest(param, "http://api.campus.example/servlet/GogoServlet", 1000);
	}

	/**
	 * Teacher-side paged class notices. It shares action classNoticeList and code 1003 with
	 * reqClassNotri, which sends through sendMasterClassRequest.
	 */
	public void reqTeacherClassNotri(int page, int coursedId) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("currentPage",page+""));
		param.add(new BasicNameValuePair("countPerPage",countPerPage+""));
		param.add(new BasicNameValuePair("courseId",coursedId+""));
		param.add(new BasicNameValuePair("action_flag","classNoticeList"));
		MyHttpUtil.sendTeacherClassRequest(param, "http://api.campus.example/servlet/GogoServlet", 1003);
	}
	
	/**
	 * Creates a class notice with the title and content exactly as given, action
	 * addTbClassnotices, code 1007.
	 */
	public void reqClassSendNotri(int userId, String title, String content, int courseId) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userinfoId",userId+""));
		param.add(new BasicNameValuePair("courseId",courseId+""));
		param.add(new BasicNameValuePair("title",title));
		param.add(new BasicNameValuePair("content",content));
		param.add(new BasicNameValuePair("action_flag","addTbClassnotices"));
		MyHttpUtil.sendTeacherClassRequest(param, "http://api.campus.example/servlet/GogoServlet", 1007);
	}
	
	/**
	 * The courseId argument is what goes out as classNoticeId. The caller must pass the notice's
	 * id in that position.
	 */
	public void reqClassModifyNotri(int userId, String title, String content, int courseId) {
		LogUtil.log("reqClassModifyNotri = ");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userinfoId",userId+""));
		param.add(new BasicNameValuePair("classNoticeId",courseId+""));
		param.add(new BasicNameValuePair("title",title));
		param.add(new BasicNameValuePair("content",content));
		param.add(new BasicNameValuePair("action_flag","classNoticeDetailUpdate"));
		MyHttpUtil.sendTeacherClassRequest(param, "http://api.campus.example/servlet/GogoServlet", 1008);
	}
	
	/**
	 * The log line reads the user id from MasterApplication, but the request sends the userId
	 * argument as teacherId. The two can differ.
	 */
	public void reqTeacherEvalute(int userId, int studentId, int classId, String content) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		LogUtil.log("userId = " + MasterApplication.getIns().getInfo().getUserinfoId() + " , studentId = " + studentId + " , content = " + content);
		param.add(new BasicNameValuePair("studentId",studentId+""));
		param.add(new BasicNameValuePair("teacherId",userId+""));
		param.add(new BasicNameValuePair("classId",classId+""));
		param.add(new BasicNameValuePair("reviewContent",content));
		param.add(new BasicNameValuePair("action_flag","findBytbReview"));
		MyHttpUtil.sendTeacherClassRequest(param, "http://api.campus.example/servlet/President", 1009);
	}
	
	/**
	 * Same parameters as reqSchoolClassNotriDetail, but sent through sendTeacherClassRequest with
	 * code 1006 instead of sendPersonListDataRequest with 1033.
	 */
	public void reqTeacherClassNotriDetail(int id) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("classNoticeId",id+""));
		param.add(new BasicNameValuePair("action_flag","classNoticeDetail"));
		MyHttpUtil.sendTeacherClassRequest(param, "http://api.campus.example/servlet/GogoServlet", 1006);
	}
	
	/**
	 * Paged list with action myWorkmate, code 2008, using the shared page size.
	 */
	public void reqTeacherPartenerList(int userId, int currentPage) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("currentPage",currentPage+""));
		param.add(new BasicNameValuePair("countPerPage",countPerPage+""));
		param.add(new BasicNameValuePair("userinfoId",userId+""));
		param.add(new BasicNameValuePair("action_flag","myWorkmate"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/GogoServlet", 2008);
	}
	
	/**
	 * Logs the school id, then sends it as branchschoolId with action selectSchoolnotice, code
	 * 1004.
	 */
	public void reqTeacherSchoolNotri(int schoolId) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		LogUtil.log("school id = " + schoolId);
		param.add(new BasicNameValuePair("branchschoolId",schoolId+""));
		param.add(new BasicNameValuePair("action_flag","selectSchoolnotice"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/President", 1004);
	}
	
	/**
	 * Same parameters and code 7 as reqTeacherGetMyClass, but routed through
	 * sendGoLeaveSchoolRequest.
	 */
	public void reqTeacherGoLeaveGetMyClass(int userId) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userinfoId",userId+""));
		param.add(new BasicNameValuePair("action_flag","myClass"));
		MyHttpUtil.sendGoLeaveSchoolRequest(param, "http://api.campus.example/servlet/GogoServlet", 7);
	}
	
	/**
	 * reqStudentGetMyClass uses the same sender and parameters with code 1037 instead of 7.
	 */
	public void reqTeacherGetMyClass(int userId) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userinfoId",userId+""));
		param.add(new BasicNameValuePair("action_flag","myClass"));
		MyHttpUtil.sendTeacherClassRequest(param, "http://api.campus.example/servlet/GogoServlet", 7);
	}
	
	/**
	 * Sends the course id with action tbAttendanceStudent through sendGoLeaveSchoolRequest, code
	 * 1001.
	 */
	public void reqTeacherGoLeaveSchool(int courseId) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("courseId",courseId+""));
		param.add(new BasicNameValuePair("action_flag","tbAttendanceStudent"));
		MyHttpUtil.sendGoLeaveSchoolRequest(param, "http://api.campus.example/servlet/GogoServlet", 1001);
	}
	
	/**
	 * The caller supplies both the attendanceIds text and the action_flag. This method adds no
	 * check and no default for either.
	 */
	public void reqTeacherGoLeaveSubmit(int userId, int courseId, String submitInfo, String flagAction) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userinfoId",userId+""));
		param.add(new BasicNameValuePair("courseId",courseId+""));
		param.add(new BasicNameValuePair("attendanceIds",submitInfo));
		param.add(new BasicNameValuePair("action_flag",flagAction));
		MyHttpUtil.sendGoLeaveSchoolRequest(param, "http://api.campus.example/servlet/GogoServlet", 1002);
	}
	
	/**
	 * Sends classNoticeDetail through sendPersonListDataRequest with code 1033.
	 */
	public void reqSchoolClassNotriDetail(int id) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("classNoticeId",id+""));
		param.add(new BasicNameValuePair("action_flag","classNoticeDetail"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/GogoServlet", 1033);
	}
	
	/**
	 * Sends findByComplain with code 1035. Only the code differs from reqFamilyFindByComplain.
	 */
	public void reqSchoolFindByComplain(int id) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("complainId",id+""));
		param.add(new BasicNameValuePair("action_flag","findByComplain"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/President", 1035);
	}
	
	/**
	 * Sends only branchschoolId with action listComplain, code 1034.
	 */
	public void reqMasterComplainList(int branchschoolId) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("branchschoolId",branchschoolId+""));
		param.add(new BasicNameValuePair("action_flag","listComplain"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/President", 1034);
	}
	
	/**
	 * reqSchoolStatistics shares this action and code 1023. It sends branchschoolId where this
	 * method sends teacherId.
	 */
	public void reqSchoolWorkCollect(int id, String date) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("teacherId",id+""));
		param.add(new BasicNameValuePair("date",date));
		param.add(new BasicNameValuePair("action_flag","workCollect"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/GogoServlet", 1023);
	}
	
	/**
	 * Same action and code as reqSchoolWorkCollect. Whether the id is a school or a teacher is
	 * known only from the field name.
	 */
	public void reqSchoolStatistics(int id, String date) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("branchschoolId",id+""));
		param.add(new BasicNameValuePair("date",date));
		param.add(new BasicNameValuePair("action_flag","workCollect"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/GogoServlet", 1023);
	}
	
	/**
	 * Creates a branch school notice through the GogoServlet endpoint, code 1027.
	 */
	public void reqSchoolSendNotri(int userId, String title, String content) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userinfoId",userId+""));
		param.add(new BasicNameValuePair("title",title));
		param.add(new BasicNameValuePair("content",content));
		param.add(new BasicNameValuePair("action_flag","addBranchschoolnotices"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/GogoServlet", 1027);
	}
	
	/**
	 * Sends findBySchoolnotice with code 1029.
	 */
	public void reqSchoolNotriDetail(int id) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("schoolnoticeId",id+""));
		param.add(new BasicNameValuePair("action_flag","findBySchoolnotice"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/President", 1029);
	}
	
	/**
	 * branchSchoolId is accepted but never added to the request. Only the notice id, user id,
	 * title and content are sent.
	 */
	public void reqSchoolModifyNotri(int userId, int branchSchoolId, int id, String title, String content) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("branchschoolNoticeId",id+""));
		param.add(new BasicNameValuePair("userinfoId",userId+""));
		param.add(new BasicNameValuePair("title",title));
		param.add(new BasicNameValuePair("content",content));
		param.add(new BasicNameValuePair("action_flag","updateBranchschoolnotices"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/GogoServlet", 1028);
	}
	
	/**
	 * Sends myClass through sendTeacherClassRequest with code 1037.
	 */
	public void reqStudentGetMyClass(int userId) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userinfoId",userId+""));
		param.add(new BasicNameValuePair("action_flag","myClass"));
		MyHttpUtil.sendTeacherClassRequest(param, "http://api.campus.example/servlet/GogoServlet", 1037);
	}
	
	/**
	 * Sends the branch school id with action classSelect, code 2016.
	 */
	public void reqClassSelect(int branchSchoolId) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("branchschoolId",branchSchoolId+""));
		param.add(new BasicNameValuePair("action_flag","classSelect"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/GogoServlet", 2016);
	}
	
	/**
	 * type 0 sends the id as branchschoolId, and any other value sends it as courseId. For
	 * example, page 1, id 42, type 1 sends currentPage=1, countPerPage=10, courseId=42.
	 */
	public void reqClassToStudent(int page, int id, int type) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("currentPage",page+""));
		param.add(new BasicNameValuePair("countPerPage",countPerPage+""));
		if(type == 0) {
			param.add(new BasicNameValuePair("branchschoolId",id+""));
		} else {
			param.add(new BasicNameValuePair("courseId",id+""));
		}
		LogUtil.log("before id = " + id);
		param.add(new BasicNameValuePair("action_flag","classToStudent"));
		MyHttpUtil.sendMasterClassRequest(param, "http://api.campus.example/servlet/GogoServlet", 1000);
	}
	
	/**
	 * Uses the same type rule as reqClassToStudent to choose branchschoolId or courseId, then
	 * sends classNoticeList with code 1003.
	 */
	public void reqClassNotri(int page, int id, int type) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("currentPage",page+""));
		param.add(new BasicNameValuePair("countPerPage",countPerPage+""));
		if(type == 0) {
			param.add(new BasicNameValuePair("branchschoolId",id+""));
		} else {
			param.add(new BasicNameValuePair("courseId",id+""));
		}
		param.add(new BasicNameValuePair("action_flag","classNoticeList"));
		MyHttpUtil.sendMasterClassRequest(param, "http://api.campus.example/servlet/GogoServlet", 1003);
	}
	
	/**
	 * Adds a reply with the content as comdetContent, action addcomplainDetails, code 1040.
	 */
	public void reqSchoolReplyComplain(int id, int userId, String content) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("comdetContent",content));
		param.add(new BasicNameValuePair("complainId",id+""));
		param.add(new BasicNameValuePair("userinfoId",userId+""));
		param.add(new BasicNameValuePair("action_flag","addcomplainDetails"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/President", 1040);
	}
	
	/**
	 * The coordinates are passed in as strings and sent unchanged. phoneNumber goes out under the
	 * name iMEI.
	 */
	public void reqStudentLocation(int userId, String longitude,
			String latitude, String phoneNumber) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userinfoId", userId + ""));
		param.add(new BasicNameValuePair("childLongitude", longitude));
		param.add(new BasicNameValuePair("childLatitude", latitude));
		param.add(new BasicNameValuePair("iMEI", phoneNumber));
		param.add(new BasicNameValuePair("action_flag", "childLocation01"));
		LogUtil.log("childLongitude = " + longitude + "childLatitude  = " + latitude);
		MyHttpUtil.sendLocationDataRequest(param, "http://api.campus.example/servlet/GogoServlet", 2006);
	}
	
	/**
	 * Sends the city name unchanged with action findCity through sendFitsViewRequest, code 1026.
	 */
	public void reqPublicFitByCity(String cityName) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("cityName",cityName));
		param.add(new BasicNameValuePair("action_flag","findCity"));
		MyHttpUtil.sendFitsViewRequest(param, "http://api.campus.example/servlet/President", 1026);
	}
	
	/**
	 * Sends only the action findtbCity, code 1024.
	 */
	public void reqPublicFitsCity() {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("action_flag","findtbCity"));
		MyHttpUtil.sendFitsViewRequest(param, "http://api.campus.example/servlet/President", 1024);
	}
	
	/**
	 * The caller chooses both the action_flag and the request code. This method only adds cityId
	 * and the endpoint.
	 */
	public void reqPublicZoneByCity(int cityid, String type, int id) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("cityId",cityid+""));
		param.add(new BasicNameValuePair("action_flag",type));
		MyHttpUtil.sendFitsViewRequest(param, "http://api.campus.example/servlet/President", id);
	}
	
	/**
	 * The cityid argument is sent as townId. The action and code again come from the caller.
	 */
	public void reqPublicCourseByCity(int cityid, String type, int id) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("townId",cityid+""));
		param.add(new BasicNameValuePair("action_flag",type));
		MyHttpUtil.sendFitsViewRequest(param, "http://api.campus.example/servlet/President", id);
	}
	
	/**
	 * The request holds only the caller's action_flag, with the caller's code.
	 */
	public void reqPublicGradeByCity(String type, int id) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("action_flag",type));
		MyHttpUtil.sendFitsViewRequest(param, "http://api.campus.example/servlet/President", id);
	}
	
	/**
	 * courseId is sent as subjectId, and courseScore goes out unchanged as text. It is sent
	 * through sendCourseListRequest with code 1030.
	 */
	public void reqPublicFitCommit(int branchSchoolId, int cityid,
			int courseId, int townId, int gradeId, String courseScore) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("branchschoolId",branchSchoolId+""));
		param.add(new BasicNameValuePair("cityId",cityid+""));
		param.add(new BasicNameValuePair("subjectId",courseId+""));
		param.add(new BasicNameValuePair("townId",townId+""));
		param.add(new BasicNameValuePair("gradeId",gradeId+""));
		param.add(new BasicNameValuePair("courseScore",courseScore));
		param.add(new BasicNameValuePair("action_flag","newtijiao"));
		MyHttpUtil.sendCourseListRequest(param, "http://api.campus.example/servlet/President", 1030);
	}
	
	/**
	 * Uses the type rule of reqClassToStudent: 0 sends branchschoolId, anything else sends
	 * courseId. time goes out as date.
	 */
	public void reqAttendance(String time, int id, int type) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("date",time));
		if(type == 0) {
			param.add(new BasicNameValuePair("branchschoolId",id+""));
		} else {
			param.add(new BasicNameValuePair("courseId",id+""));
		}
		param.add(new BasicNameValuePair("action_flag","statistics"));
		MyHttpUtil.sendMasterClassRequest(param, "http://api.campus.example/servlet/GogoServlet", 2017);
	}
	
	/**
	 * Paged info-notice list through sendInfoViewRequest, code 1025.
	 */
	public void reqPublicInfoNoticeList(int currentPage) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("currentPage",currentPage+""));
		param.add(new BasicNameValuePair("countPerPage",countPerPage+""));
		param.add(new BasicNameValuePair("action_flag","infonoticeList"));
		MyHttpUtil.sendInfoViewRequest(param, "http://api.campus.example/servlet/GogoServlet", 1025);
	}
	
	/**
	 * Shares code 1026 with reqPublicFitByCity but uses a different sender,
	 * sendInfoDetailViewRequest.
	 */
	public void reqPublicInfoNoticeDetail(int id) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("infonoticeId",id+""));
		param.add(new BasicNameValuePair("action_flag","infonoticeDetail"));
		MyHttpUtil.sendInfoDetailViewRequest(param, "http://api.campus.example/servlet/GogoServlet", 1026);
	}
	
	/**
	 * Sends currentPage but no countPerPage, unlike the other paged requests.
	 */
	public void reqOnLineTest(int currentPage, int testId, int userinfoId) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("currentPage",currentPage+""));
		param.add(new BasicNameValuePair("testId",testId+""));
		param.add(new BasicNameValuePair("userinfoId",userinfoId+""));
		param.add(new BasicNameValuePair("action_flag","onLineTest"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/GogoServlet", 2018);
	}

	/**
	 * Paged classmates list scoped by both user and course, code 1036.
	 */
	public void reqStudentClassMate(int currentPage, int userId, int courseId) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("currentPage",currentPage+""));
		param.add(new BasicNameValuePair("countPerPage",countPerPage+""));
		param.add(new BasicNameValuePair("userinfoId",userId+""));
		param.add(new BasicNameValuePair("courseId",courseId+""));
		param.add(new BasicNameValuePair("action_flag","mySchoolmate"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/GogoServlet", 1036);
	}
	
	/**
	 * Login and reqPublicForget are the only methods that use sendLoginRequest. This method sends
	 * the password exactly as passed.
	 */
	public void reqPublicLogin(String userName, String pwd, String imei) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userName",userName));
		param.add(new BasicNameValuePair("userPassword",pwd));
		param.add(new BasicNameValuePair("iMEI",imei));
		param.add(new BasicNameValuePair("action_flag","phoneLogin01"));
		MyHttpUtil.sendLoginRequest(param, "http://api.campus.example/servlet/GogoServlet", 2005);
	}
	
	/**
	 * Sends user and branch school ids with action vipTime, code 1041.
	 */
	public void reqPublicLoginVIP(int userId, int branchSchoolId) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userinfoId",userId + ""));
		param.add(new BasicNameValuePair("branchschoolId",branchSchoolId + ""));
		param.add(new BasicNameValuePair("action_flag","vipTime"));
		MyHttpUtil.sendPersonListDataRequest(param, "http://api.campus.example/servlet/GogoServlet", 1041);
	}
	
	/**
	 * Logs both the name and email, then sends them on the President endpoint with code 1039.
	 */
	public void reqPublicForget(String userName, String email) {
		LogUtil.log("username = " + userName + " , email  = " + email);
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userName",userName));
		param.add(new BasicNameValuePair("userinfoEmail",email));
		param.add(new BasicNameValuePair("action_flag","password"));
		MyHttpUtil.sendLoginRequest(param, "http://api.campus.example/servlet/President", 1039);
	}
	
	/**
	 * All three map requests go through sendMapViewRequest. range is sent in Java's double string
	 * form, so 5 becomes "5.0". isFlag does not affect the request.
	 */
	public void reqPublicMapAll(int branchSchoolId, String longitude,
			String latitude, double range, boolean isFlag) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("branchschoolId", branchSchoolId + ""));
		param.add(new BasicNameValuePair("childLongitude", longitude + ""));
		param.add(new BasicNameValuePair("childLatitude", latitude + ""));
		param.add(new BasicNameValuePair("range", range + ""));
		param.add(new BasicNameValuePair("action_flag", "CampusMap03"));
		MyHttpUtil.sendMapViewRequest(param, "http://api.campus.example/servlet/GogoServlet", 1050);
	}
	
	/**
	 * This method and reqPublicMapSchoolDetail both use code 1051. This one sends branchschoolId
	 * with action branchschoolDetail.
	 */
	public void reqPublicMapBranchSchoolDetail(int branchSchoolId) {
		LogUtil.log("branchSchoolId = " + branchSchoolId);
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("branchschoolId", branchSchoolId + ""));
		param.add(new BasicNameValuePair("action_flag", "branchschoolDetail"));
		MyHttpUtil.sendMapViewRequest(param, "http://api.campus.example/servlet/GogoServlet", 1051);
	}
	
	/**
	 * The argument is sent as schoolId with action schoolDetail, sharing code 1051 with the branch
	 * detail request.
	 */
	public void reqPublicMapSchoolDetail(int branchSchoolId) {
		LogUtil.log("branchSchoolId = " + branchSchoolId);
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("schoolId", branchSchoolId + ""));
		param.add(new BasicNameValuePair("action_flag", "schoolDetail"));
		MyHttpUtil.sendMapViewRequest(param, "http://api.campus.example/servlet/GogoServlet", 1051);
	}
	
	/**
	 * Sends action listcourse through sendPublicClassRequest, code 2019.
	 */
	public void reqPublicClassSelect(int branchSchoolId) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("branchschoolId",branchSchoolId + ""));
		param.add(new BasicNameValuePair("action_flag","listcourse"));
		MyHttpUtil.sendPublicClassRequest(param, "http://api.campus.example/servlet/President", 2019);
	}
	
	/**
	 * Sends action listtbCourse through sendCourseListRequest, code 2020. Here action_flag is
	 * added before branchschoolId.
	 */
	public void reqPublicRecommend(int branchId) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("action_flag","listtbCourse"));
		param.add(new BasicNameValuePair("branchschoolId",branchId + ""));
		MyHttpUtil.sendCourseListRequest(param, "http://api.campus.example/servlet/President", 2020);
	}
	
	/**
	 * courseId goes out as subjectId and gradeId as id, with action listgradecourse, code 2021.
	 */
	public void reqPublicGrade(int courseId, int gradeId, int branchId) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("subjectId", courseId + ""));
		param.add(new BasicNameValuePair("id", gradeId + ""));
		param.add(new BasicNameValuePair("branchschoolId",branchId + ""));
		param.add(new BasicNameValuePair("action_flag", "listgradecourse"));
		MyHttpUtil.sendCourseListRequest(param, "http://api.campus.example/servlet/President", 2021);
	}
	
	/**
	 * Sends action listCourse, capital C, with code 2022. reqPublicClassSelect sends lower-case
	 * listcourse.
	 */
	public void reqPublicAll(int branchId) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("branchschoolId", branchId + ""));
		param.add(new BasicNameValuePair("action_flag", "listCourse"));
		MyHttpUtil.sendCourseListRequest(param, "http://api.campus.example/servlet/President", 2022);
	}
	
	/**
	 * The chat requests pass no request code. The three chat methods build identical parameters
	 * and differ only in the sender they call.
	 */
	public void reqAddChat(String messageContent,String messageFrom,String messageTo,String createDate) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("messageContent",messageContent));
		param.add(new BasicNameValuePair("messageFrom",messageFrom));
		param.add(new BasicNameValuePair("messageTo",messageTo));
		param.add(new BasicNameValuePair("createDate",createDate));
		param.add(new BasicNameValuePair("action_flag","addChat"));
		MyHttpUtil.sendChat(param, "http://api.campus.example/servlet/GogoServlet");
	}
	
	/**
	 * Same parameters as reqAddChat, sent through sendChat1.
	 */
	public void reqAddChat1(String messageContent,String messageFrom,String messageTo,String createDate) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("messageContent",messageContent));
		param.add(new BasicNameValuePair("messageFrom",messageFrom));
		param.add(new BasicNameValuePair("messageTo",messageTo));
		param.add(new BasicNameValuePair("createDate",createDate));
		param.add(new BasicNameValuePair("action_flag","addChat"));
		MyHttpUtil.sendChat1(param, "http://api.campus.example/servlet/GogoServlet");
	}
	
	/**
	 * Same parameters as reqAddChat, sent through sendChat2.
	 */
	public void reqAddChat2(String messageContent,String messageFrom,String messageTo,String createDate) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("messageContent",messageContent));
		param.add(new BasicNameValuePair("messageFrom",messageFrom));
		param.add(new BasicNameValuePair("messageTo",messageTo));
		param.add(new BasicNameValuePair("createDate",createDate));
		param.add(new BasicNameValuePair("action_flag","addChat"));
		MyHttpUtil.sendChat2(param, "http://api.campus.example/servlet/GogoServlet");
	}
	
	/**
	 * type picks the sender. 2, 3, 5 and 4 each go to a different MyHttpUtil method, all with code
	 * 2024. Any other type builds the list but sends nothing.
	 */
	public void reqPublicMore(int type) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("type",type + ""));
		param.add(new BasicNameValuePair("action_flag", "theMore"));
		if(type == 2) {
			MyHttpUtil.sendPublicIntroduce(param, "http://api.campus.example/servlet/GogoServlet", 2024);
		} else if(type == 3) {
			MyHttpUtil.sendPublicContract(param, "http://api.campus.example/servlet/GogoServlet", 2024);
		} else if(type == 5) {
			MyHttpUtil.sendPublicAbout(param, "http://api.campus.example/servlet/GogoServlet", 2024);
		} else if(type == 4) {
			MyHttpUtil.sendPublicComplain(param, "http://api.campus.example/servlet/GogoServlet", 2024);
		}
	}
}
