/*
 * Shows two lists that swap visibility: the teacher's classes and the students of one class.
 * Tapping a class clears the students and asks for page 1 by course id. A head instead calls
 * loadMasterStudents with an id and type. Scrolling to the end asks for currentPage + 1, and the
 * loading flag keeps one page request open at a time. All replies and row actions arrive on the
 * static mHandler. Code 7 refills the classes, 1000 adds a page of students, 1032 shows test
 * results, and 2, 3 and 8 are student-row actions.
 */
package com.example.master.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.master.R;
import com.example.master.activity.PersonListDataActivity;
import com.example.master.adapter.TeacherListStudentAdapter;
import com.example.master.adapter.TeacherStudentClassAdapter;
import com.example.master.bean.OnlineExamResult;
import com.example.master.bean.PartenerData;
import com.example.master.bean.StudentInfo;
import com.example.master.bean.TeacherClassEntity;
import com.example.master.logic.MediaCenter;
import com.example.master.util.MyRequest;
import com.example.master.util.MyService;
import com.example.master.util.SharedPreferencemanager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 班级学生: a teacher's classes, then a class's students; for a head (role 0 or 4) the students of
 * the class chosen in MasterCourseChooseView, as master rows without actions. The host's back
 * leaves it.
 */
public class TeacherClassStudentView extends LinearLayout {
	private Context ctx;
	/**
	 * Static, so sendHandlerMessage reaches only the most recently constructed instance.
	 */
	private static Handler mHandler;
	private ProgressDialog progressDialog;
	private TextView tvTitle;
	private ListView classListView, studentListView;
	// Own lists: GoLeaveSchoolView shows MediaCenter's class and student lists at the same time.
	private List<TeacherClassEntity> classes = new ArrayList<TeacherClassEntity>();
	private List<StudentInfo> students = new ArrayList<StudentInfo>();
	private TeacherStudentClassAdapter classAdapter;
	private TeacherListStudentAdapter studentAdapter;
	/**
	 * Null until a class is tapped. Teacher paging, the title and evalute all read its course.
	 */
	private TeacherClassEntity classEntity;
	/**
	 * Taken from the last page reply. Both start at 0, so an empty list never triggers a page
	 * request.
	 */
	private int currentPage, allPages;
	/**
	 * Set when a page is requested. Cleared by a page reply or an error code, so a lost reply of
	 * another code blocks paging.
	 */
	private boolean loading;
	/** What a head's students are of: the id and type of reqClassToStudent. */
	private int masterId, masterType;

	public TeacherClassStudentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		LayoutInflater.from(context).inflate(R.layout.teacher_student_list, this);
		tvTitle = (TextView) findViewById(R.id.teacher_stu_list);
		classListView = (ListView) findViewById(R.id.teacher_student_list_class);
		studentListView = (ListView) findViewById(R.id.teacher_student_list);
		classAdapter = new TeacherStudentClassAdapter(context, classes);
		classListView.setAdapter(classAdapter);
		studentAdapter = new TeacherListStudentAdapter(context, students);
		studentListView.setAdapter(studentAdapter);
		classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				classEntity = classes.get(position);
				// Clearing before the request keeps the previous class's rows off screen while
				// page 1 loads.
				students.clear();
				studentAdapter.notifyDataSetChanged();
				showStudents(true);
				loading = true;
				MyRequest.getIns().reqTeacherClassToStudent(1, classEntity.getCourseId());
			}
		});
		studentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The end of the list asks for the next page once the last one has come.
				if (!loading && firstVisibleItem + visibleItemCount == totalItemCount && currentPage < allPages) {
					loading = true;
					// The head path reuses the id and type stored by loadMasterStudents. The
					// teacher path uses the tapped class.
					if (isMaster()) {
						MyRequest.getIns().reqClassToStudent(currentPage + 1, masterId, masterType);
					} else {
						MyRequest.getIns().reqTeacherClassToStudent(currentPage + 1, classEntity.getCourseId());
					}
				}
			}
		});
		initHandler();
	}

	/** Asks the first page of a head's students of a class (type 1) or of the branch (type 0). */
	public void loadMasterStudents(int id, int type) {
		masterId = id;
		masterType = type;
		loading = true;
		MyRequest.getIns().reqClassToStudent(1, id, type);
	}

	/** Each student's family's unread chat messages to me. */
	public void refreshCounts() {
		for (StudentInfo info : students) {
			// Recomputes the unread count for every row, not only new ones, from the family's user
			// name and the signed-in user name.
			info.setNum(MyService.queryMsgCount(info.getFamilyUserName(), SharedPreferencemanager.getUserN(ctx)));
		}
		studentAdapter.notifyDataSetChanged();
	}

	private boolean isMaster() {
		int root = SharedPreferencemanager.getUserRoot(ctx);
		return root == 0 || root == 4;
	}

	private void showStudents(boolean show) {
		classListView.setVisibility(show ? View.GONE : View.VISIBLE);
		studentListView.setVisibility(show ? View.VISIBLE : View.GONE);
		if (isMaster()) {
			// Heads always see this fixed title. Teachers see the class name over students and a
			// fixed title over classes.
			tvTitle.setText(R.string.person_school_list_data_class_info);
		} else if (show) {
			tvTitle.setText(classEntity.getCourseName());
		} else {
			tvTitle.setText(R.string.person_teacher_list_data_class);
		}
	}

	private void initHandler() {
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				// Every code except 2001 closes the progress dialog, including the row actions 2,
				// 3 and 8.
				if (msg.what != 2001 && progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				try {
					switch (msg.what) {
					case 2000:
					case 2003:
					case 2004:
						// Clearing loading lets the next scroll to the end retry the same page.
						loading = false;
						Toast.makeText(ctx, msg.what == 2000 ? "没有网络" : msg.what == 2003 ? "请求超时" : "请求失败",
								Toast.LENGTH_SHORT).show();
						break;
					case 2001:
						if (progressDialog == null) {
							// Opened only when none is showing, so repeated 2001 messages do not
							// stack dialogs. The last argument makes it cancelable.
							progressDialog = ProgressDialog.show(ctx, "提示", "正在发送请求…", false, true);
						}
						break;
					case 7:
						// A code other than 0 still reaches here. If data is absent, the throw
						// skips the rest, and the catch below only prints it.
						JSONArray list = data(msg).getJSONArray("list");
						classes.clear();
						for (int i = 0; i < list.length(); i++) {
							TeacherClassEntity entity = new TeacherClassEntity();
							entity.setCourseId(list.getJSONObject(i).getInt("courseId"));
							entity.setCourseName(list.getJSONObject(i).getString("courseName"));
							classes.add(entity);
						}
						classAdapter.notifyDataSetChanged();
						showStudents(false);
						break;
					case 1000:
						JSONObject page = data(msg);
						allPages = page.getInt("allPages");
						currentPage = page.getInt("currentPage");
						loading = false;
						// Page 1 replaces the list and later pages append, so page 2 adds its rows
						// after page 1's.
						if (currentPage == 1) {
							students.clear();
						}
						JSONArray rows = page.getJSONArray("currentList");
						for (int i = 0; i < rows.length(); i++) {
							JSONObject row = rows.getJSONObject(i);
							StudentInfo info = new StudentInfo();
							info.setId(row.getInt("userinfoId"));
							info.setName(row.getString("userinfoName"));
							info.setFamilyName(row.getString("familyName"));
							info.setFamilyUserName(row.getString("familyUserName"));
							info.setDesc(row.getString("desc"));
							info.setImageUrl(row.getString("userInfoAvatar"));
							// Each row is marked by the current role, and the adapter uses this to
							// decide the row's actions.
							info.setMaster(isMaster());
							students.add(info);
						}
						refreshCounts();
						showStudents(true);
						break;
					case 1009:
						Toast.makeText(ctx, new JSONObject((String) msg.obj).getString("message"), Toast.LENGTH_SHORT).show();
						break;
					case 1032:
						JSONArray tests = data(msg).getJSONArray("list");
						// The results are stored in MediaCenter as well. The old ones are cleared
						// first so they do not pile up.
						MediaCenter.getIns().clearResults();
						String[] items = new String[tests.length()];
						for (int i = 0; i < tests.length(); i++) {
							OnlineExamResult result = new OnlineExamResult();
							result.setTestName(tests.getJSONObject(i).getString("testName"));
							result.setScore(tests.getJSONObject(i).getInt("score"));
							result.setFinishTime(tests.getJSONObject(i).getString("finishTime"));
							MediaCenter.getIns().addResult(result);
							// Each line is the name, the score with 分, and the finish time,
							// separated by two spaces.
							items[i] = result.getTestName() + "  " + result.getScore() + "分  " + result.getFinishTime();
						}
						new AlertDialog.Builder(ctx).setTitle(R.string.person_list_data_result)
								.setMessage(items.length == 0 ? "暂无已完成的测试" : null).setItems(items, null)
								.setPositiveButton(R.string.sure, null).show();
						break;
					case 2:
						// obj must be the student id as an Integer. Any other type throws, and the
						// catch below only prints it.
						evalute((Integer) msg.obj);
						break;
					case 3:
						MyRequest.getIns().reqFamilyFindTBTestFinish((Integer) msg.obj, false);
						break;
					case 8:
						StudentInfo info = (StudentInfo) msg.obj;
						PartenerData data = new PartenerData();
						data.setName(info.getFamilyName());
						data.setUserName(info.getFamilyUserName());
						// Only the family's name and user name are passed on, as PartenerData with
						// the same code.
						PersonListDataActivity.sendHandlerMessage(8, data);
						break;
					}
				} catch (Exception e) {
					// Failures are only printed. Fields set before the throw keep their values.
					e.printStackTrace();
				}
			}
		};
	}

	/** The reply's data object; a code other than 0 shows the server's message and throws. */
	private JSONObject data(Message msg) throws Exception {
		JSONObject reply = new JSONObject((String) msg.obj);
		if (reply.getInt("code") != 0) {
			// Shows the message but still reads data, which throws if the reply has none.
			Toast.makeText(ctx, reply.getString("message"), Toast.LENGTH_LONG).show();
		}
		return reply.getJSONObject("data");
	}

	/** The review entry; an empty review is not sent. */
	private void evalute(final int studentId) {
		final EditText edit = new EditText(ctx);
		edit.setId(R.id.evalute_edit);
		new AlertDialog.Builder(ctx).setTitle(R.string.person_teacher_student_list_evalute_prompt).setView(edit)
				.setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Trimming makes a whitespace-only review count as empty.
						String content = edit.getText().toString().trim();
						if (content.length() == 0) {
							Toast.makeText(ctx, "评价内容不能为空", Toast.LENGTH_SHORT).show();
						} else {
							// Sends the signed-in user's id, the student id and the tapped class's
							// course id, so it needs a class tapped first.
							MyRequest.getIns().reqTeacherEvalute(SharedPreferencemanager.getUserId(ctx), studentId,
									classEntity.getCourseId(), content);
						}
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	public static void sendHandlerMessage(int what, Object object) {
		// obtainMessage fills what and obj. Handling runs on the handler's thread, so adapters and
		// background threads can post here.
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}
}
