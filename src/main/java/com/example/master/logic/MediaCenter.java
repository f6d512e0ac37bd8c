/*
 * Process-wide in-memory store, reached through getIns, that holds lists of beans so screens can
 * share them. Most lists follow the same add, get and clear pattern. add appends the item. get
 * returns the live list itself, not a copy. clear empties that list in place, so any reference
 * already handed out sees the change. The list fields start empty and are never reassigned, so no
 * list getter returns null. photo and mOpenHelper stay null until they are set.
 */
package com.example.master.logic;

import com.example.master.activity.MainActivity;
import com.example.master.bean.BranchSchool;
import com.example.master.bean.CityCourse;
import com.example.master.bean.CityGrade;
import com.example.master.bean.CityScore;
import com.example.master.bean.CityZoon;
import com.example.master.bean.Complain;
import com.example.master.bean.CourseList;
import com.example.master.bean.Info;
import com.example.master.bean.Level;
import com.example.master.bean.Msg;
import com.example.master.bean.OnlineExamResult;
import com.example.master.bean.PartenerData;
import com.example.master.bean.PersonListDataItem;
import com.example.master.bean.PersonStatusDataItem;
import com.example.master.bean.Photo;
import com.example.master.bean.SendNotifaction;
import com.example.master.bean.Sort;
import com.example.master.bean.StudentInfo;
import com.example.master.bean.TeacherClassEntity;
import com.example.master.bean.TeacherComment;

import java.util.ArrayList;
import java.util.List;

public class MediaCenter {

	/**
	 * Created on the first getIns call and kept in a static field after that.
	 */
	private static MediaCenter ins;
	/**
	 * Starts as an empty string rather than null, so getDownLoadUrl never returns null unless null
	 * is set.
	 */
	private String downLoadUrl = "";
	/**
	 * Nested list: each addBranchSchool call appends one whole list as a single element. Two calls
	 * with lists of three and five schools give an outer size of 2.
	 */
	private List<List<BranchSchool>> schools = new ArrayList<List<BranchSchool>>();
	private List<PersonListDataItem> items = new ArrayList<PersonListDataItem>();
	private List<PersonStatusDataItem> statusItems = new ArrayList<PersonStatusDataItem>();
	private List<TeacherClassEntity> teacherClass = new ArrayList<TeacherClassEntity>();
	private List<StudentInfo> studentInfo = new ArrayList<StudentInfo>();
	private List<String> evaluteItems = new ArrayList<String>();
	private List<SendNotifaction> notiSends = new ArrayList<SendNotifaction>();
	private List<OnlineExamResult> examResults = new ArrayList<OnlineExamResult>();
	private List<PartenerData> partenerDatas = new ArrayList<PartenerData>();
	private List<TeacherComment> teacherComment = new ArrayList<TeacherComment>();
	private List<Sort> courseSort = new ArrayList<Sort>();
	private List<Level> courseLevel = new ArrayList<Level>();
	/**
	 * Separate from courseLevel, so clearing one level list leaves the other untouched.
	 */
	private List<Level> courseLevel1 = new ArrayList<Level>();
	private List<Complain> complain = new ArrayList<Complain>();
	/**
	 * Defaults to 0 and is stored as given; nothing here ties it to the length of photo.
	 */
	private int position;
	/**
	 * Array held by reference; null until setPhoto is called.
	 */
	private Photo[] photo;
	private List<Info> infos = new ArrayList<Info>();
	private List<CityZoon> zoons = new ArrayList<CityZoon>();
	private List<CityCourse> courses = new ArrayList<CityCourse>();
	private List<CityGrade> grades = new ArrayList<CityGrade>();
	private List<CityScore> scores = new ArrayList<CityScore>();
	private List<CourseList> coursesList = new ArrayList<CourseList>();
	private List<Msg> msgs = new ArrayList<Msg>();
	/**
	 * Null until setmOpenHelper is called, so callers of getmOpenHelper see null before that.
	 */
	private MainActivity.SqlHelp mOpenHelper;
	/**
	 * Starts at 0 and is stored exactly as passed to setLastTime.
	 */
	private long lastTime = 0;
	
	/**
	 * Lazy creation: the first call builds the instance and every later call returns that same
	 * one.
	 */
	public static MediaCenter getIns(){
		if (ins == null) {
			ins = new MediaCenter();
		}
		return ins;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}
	
	/**
	 * Stores the caller's list reference, not a copy, so later changes the caller makes to it show
	 * up here.
	 */
	public void addBranchSchool(List<BranchSchool> school){
		schools.add(school);
	}
	
	public List<List<BranchSchool>> getBranchSchools(){
		return schools;
	}
	
	/**
	 * Empties only the outer list; the inner lists that were removed are not cleared.
	 */
	public void clearBranchSchools(){
		schools.clear();
	}
	
	public void addPersonListData(PersonListDataItem item){
		items.add(item);
	}
	
	/**
	 * Returns the backing list, so adding to it directly has the same effect as addPersonListData.
	 */
	public List<PersonListDataItem> getPersonListData(){
		return items;
	}
	
    public void clearPersonListData(){
    	items.clear();
    }
    
    public void addStatusData(PersonStatusDataItem item){
    	statusItems.add(item);
    }
    
    public List<PersonStatusDataItem> getStatusData(){
    	return statusItems;
    }
    
    public void clearStatusData(){
    	statusItems.clear();
    }
    
    public void addTeacherClass(TeacherClassEntity str){
    	teacherClass.add(str);
    }
    
    public List<TeacherClassEntity> getTeacherClass(){
    	return teacherClass;
    }
    
    public void clearTeacherClass(){
    	teacherClass.clear();
    }
    
    public void addStudentInfo(StudentInfo info){
    	studentInfo.add(info);
    }
    
    public List<StudentInfo> getStudentInfo(){
    	return studentInfo;
    }
    
    public void clearStudentInfo(){
    	studentInfo.clear();
    }
    
    /**
     * Plain strings with no duplicate check; adding the same text twice stores two entries.
     */
    public void addEvaluteItem(String info){
    	evaluteItems.add(info);
    }
    
    public List<String> getEvaluteItem(){
    	return evaluteItems;
    }
    
    public void clearEvaluteItem(){
    	evaluteItems.clear();
    }
    
    public void addNotifaction(SendNotifaction noti){
    	notiSends.add(noti);
    }
    
    /**
     * Live backing list for addNotifaction and clearNotifaction.
     */
    public List<SendNotifaction> getNoti(){
    	return notiSends;
    }
    
    public void clearNotifaction(){
    	notiSends.clear();
    }
    
    public void addResult(OnlineExamResult res){
    	examResults.add(res);
    }
    
    public List<OnlineExamResult> getResults(){
    	return examResults;
    }
    
    public void clearResults(){
    	examResults.clear();
    }
    
    public void addPartener(PartenerData data){
    	partenerDatas.add(data);
    }
    
    public List<PartenerData> getParteners(){
    	return partenerDatas;
    }
    
    public void clearParteners(){
    	partenerDatas.clear();
    }
    
    public void addTeacherComment(TeacherComment data){
    	teacherComment.add(data);
    }
    
    public List<TeacherComment> getTeacherComment(){
    	return teacherComment;
    }
    
    public void clearTeacherComment(){
    	teacherComment.clear();
    }
    
    public void addCourseSort(Sort sort){
    	courseSort.add(sort);
    }
    
    public List<Sort> getCourseSort(){
    	return courseSort;
    }
    
    public void clearCourseSort(){
    	courseSort.clear();
    }
    
    public void addCourseLevel(Level level){
    	courseLevel.add(level);
    }
    
    /**
     * Backs addCourseLevel only; addCourseLevel1 fills the separate courseLevel1 list.
     */
    public List<Level> getCourseLevel(){
    	return courseLevel;
    }
    
    public void clearCourseLevel(){
    	courseLevel.clear();
    }
    
    public void addCourseLevel1(Level level){
    	courseLevel1.add(level);
    }
    
    public List<Level> getCourseLevel1(){
    	return courseLevel1;
    }
    
    public void clearCourseLevel1(){
    	courseLevel1.clear();
    }
    
    public void addComplain(Complain data){
    	complain.add(data);
    }
    
    public List<Complain> getComplain(){
    	return complain;
    }
    
    public void clearComplain(){
    	complain.clear();
    }
    
    public int getPosition() {
		return position;
	}

	/**
	 * No range check is applied here.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	public Photo[] getPhoto() {
		return photo;
	}

	/**
	 * Replaces the whole array reference; passing null makes getPhoto return null again.
	 */
	public void setPhoto(Photo[] photo) {
		this.photo = photo;
	}
	
	/**
	 * Appends to infos, which clearInfo empties in place.
	 */
	public void addInfos(Info info){
		infos.add(info);
	}
	
	public List<Info> getInfos(){
		return infos;
	}
	
	public void clearInfo(){
		infos.clear();
	}
	
	public void addZoon(CityZoon zoon){
		zoons.add(zoon);
	}
	
	public List<CityZoon> getZoons(){
		return zoons;
	}
	
	public void clearZoons(){
		zoons.clear();
	}
	
	public void addCourse(CityCourse course){
		courses.add(course);
	}
	
	public List<CityCourse> getCourses(){
		return courses;
	}
	
	public void clearCourses(){
		courses.clear();
	}
	
	public void addGrade(CityGrade grade){
		grades.add(grade);
	}
	
	public List<CityGrade> getGrades(){
		return grades;
	}
	
	public void clearGrades(){
		grades.clear();
	}
	
	public void addScore(CityScore score){
		scores.add(score);
	}
	
	public List<CityScore> getScores(){
		return scores;
	}
	
	public void clearScores(){
		scores.clear();
	}
	
	public void addCourseToList(CourseList course){
		coursesList.add(course);
	}
	
	/**
	 * Returns the live coursesList, the same list that addCourseToList fills and clearCouresList
	 * empties.
	 */
	public List<CourseList> getCouresList(){
		return coursesList;
	}
	
	public void clearCouresList(){
		coursesList.clear();
	}
	
	public void addMsg(Msg msg){
		msgs.add(msg);
	}

	/**
	 * Returns the live msgs list, so the caller sees later addMsg and clearMsg calls.
	 */
	public List<Msg> getMsg(){
		return msgs;
	}
	
	public void clearMsg(){
		msgs.clear();
	}

	public MainActivity.SqlHelp getmOpenHelper() {
		return mOpenHelper;
	}

	/**
	 * Replaces any helper stored before; passing null clears it.
	 */
	public void setmOpenHelper(MainActivity.SqlHelp mOpenHelper) {
		this.mOpenHelper = mOpenHelper;
	}

	public long getLastTime() {
		return lastTime;
	}

	/**
	 * Any long value is accepted, including negative ones; the starting value is 0.
	 */
	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

}
