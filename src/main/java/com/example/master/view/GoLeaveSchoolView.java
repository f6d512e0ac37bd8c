/*
 * Shows a teacher's classes and, once one is picked, that class's students, so each student can be
 * marked for arrival or departure and the marks submitted. The constructor inflates the layout,
 * binds two adapters to lists held by the MediaCenter singleton and installs a static Handler.
 * Replies come back as messages to that handler, which parses the JSON, refills the shared lists
 * and refreshes the adapters. Picking a class swaps the class list for the detail panel and
 * requests its students, and the title's right button turns the marks into JSON and submits them.
 * Which of the two modes is active is held only in the visibility of btnGo and btnLeave.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.master.R;
import com.example.master.activity.PersonListDataActivity;
import com.example.master.adapter.GoLeaveSchoolAdapter;
import com.example.master.adapter.TeacherStudentClassAdapter;
import com.example.master.bean.StudentInfo;
import com.example.master.bean.TeacherClassEntity;
import com.example.master.logic.MediaCenter;
import com.example.master.util.MyRequest;
import com.example.master.util.SharedPreferencemanager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoLeaveSchoolView extends RelativeLayout implements View.OnClickListener {
    private TextView tvTitle;
    private Button btnBack, btnSure;
    private ListView classListView;
    /**
     * Static so that sendHandlerMessage can reach it without an instance; each construction
     * replaces it, so messages go to the most recently built view.
     */
    private static Handler mHandler;
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;
    private Context context;
    private TeacherStudentClassAdapter classAdapter;
    private RelativeLayout detailLayout;
    private ListView detailLv;
    /**
     * Set on each class pick and read again when marks are submitted, so the submitted courseId is
     * that of the last class picked.
     */
    private TeacherClassEntity classEntity;
    private RelativeLayout goLayout, leaveLayout, submitLayout;
    /**
     * Their visibility doubles as the arrival/departure mode flag that the right-button branch
     * reads; exactly one of them visible selects a mode.
     */
    private Button btnGo, btnLeave;

    private GoLeaveSchoolAdapter schoolAdapter;

    public GoLeaveSchoolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.go_leave_school_view, this);
        // Cleared so that no entries from an earlier view show before the class reply refills it.
        MediaCenter.getIns().clearTeacherClass();
        tvTitle = (TextView) findViewById(R.id.teacher_stu_list);
        tvTitle.setText(R.string.person_teacher_list_data_inout);
        btnBack = (Button) findViewById(R.id.title_left_btn);
        btnSure = (Button) findViewById(R.id.title_right_btn);
        btnBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        classListView = (ListView) findViewById(R.id.teacher_student_list_class);
        // The handler refreshes this adapter with notifyDataSetChanged after refilling
        // MediaCenter's class list, rather than building a new adapter.
        classAdapter = new TeacherStudentClassAdapter(context, MediaCenter.getIns()
                .getTeacherClass());
        classListView.setAdapter(classAdapter);
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick always opens the detail panel in arrival mode and relabels the right
                // button for submitting.
                classListView.setVisibility(View.GONE);
                detailLayout.setVisibility(View.VISIBLE);
                btnGo.setVisibility(View.VISIBLE);
                btnLeave.setVisibility(View.INVISIBLE);
                btnSure.setVisibility(View.VISIBLE);
                btnSure.setText(R.string.person_teacher_student_list_evalute_prompt);
                // Cleared before the request because the student reply only appends; without this
                // a second pick would list both classes' students together.
                MediaCenter.getIns().clearStudentInfo();
                // The position indexes MediaCenter's class list, the same list the class adapter
                // shows.
                classEntity = MediaCenter.getIns().getTeacherClass().get(position);
                MyRequest.getIns().reqTeacherGoLeaveSchool(classEntity.getCourseId());
            }

        });
        // The class-click listener and the handler both use the views and the student adapter set
        // up here, so this must run inside the constructor.
        initDetail();
       
        initHandler();
    }

    /**
     * Reuses an existing dialog or builds one; it is cancelable, so the user can close it before
     * the reply arrives, and any exception from showing it is ignored.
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
     * Nulling the field makes the next showProgress build a new dialog instead of reshowing this
     * one.
     */
    public void disProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Only one alert at a time: while one is showing, a new message is dropped, e.g. a timeout
     * arriving during a no-network alert shows nothing new.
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
        // Releases both dialogs when paused; nulling the fields lets the next calls create fresh
        // ones.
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
        // Bound to the Looper of the thread that constructs the view, so handleMessage runs there
        // and may change the views directly.
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    // Each status message ends any progress dialog first, so at most one progress
                    // dialog is on screen.
                    case 2000:
                        disProgress();
                        showDialog(context, "没有网络");
                        break;
                    case 2001:
                        disProgress();
                        // Dismissing and then showing gives a newly built progress dialog for each
                        // request start.
                        showProgress(context);
                        break;
                    case 2003:
                        disProgress();
                        showDialog(context, "请求超时");
                        break;
                    case 2004:
                        disProgress();
                        showDialog(context, "请求失败");
                        break;
                    // Class-list reply: on code 0 the class list is rebuilt from the courseId and
                    // courseName of each data.list entry; on any other code the list is kept and
                    // the server's message is toasted.
                    case 7:
                        try {
                            String resultStr = (String) msg.obj;
                            JSONObject jsonObject = new JSONObject(resultStr);
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                // Cleared only after a successful code, so a failed reply keeps
                                // the classes already shown; entries parsed before a JSONException
                                // in the loop stay in the list.
                                MediaCenter.getIns().clearTeacherClass();
                                JSONArray jsonArray = jsonObject.getJSONObject("data")
                                        .getJSONArray("list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonItem = jsonArray.getJSONObject(i);
                                    TeacherClassEntity entity = new TeacherClassEntity();
                                    entity.setCourseId(jsonItem.getInt("courseId"));
                                    entity.setCourseName(jsonItem.getString("courseName"));
                                    MediaCenter.getIns().addTeacherClass(entity);
                                }
                            } else {
                                Toast.makeText(context, jsonObject.getString("message"),
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Refresh and dismissal run whether or not parsing threw, so the progress
                        // dialog does not outlive the reply.
                        classAdapter.notifyDataSetChanged();
                        disProgress();
                        break;

                    // Student reply: appends one StudentInfo per data.list entry, with
                    // studentIsLate as the mark the detail list toggles; earlier students are
                    // removed by the class click, not here.
                    case 1001:
                        try {
                            String resultStr = (String) msg.obj;
                            JSONObject jsonObject = new JSONObject(resultStr);
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                JSONArray jsonArray = jsonObject.getJSONObject("data")
                                        .getJSONArray("list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonItem = jsonArray.getJSONObject(i);
                                    StudentInfo info = new StudentInfo();
                                    info.setId(jsonItem.getInt("userinfoId"));
                                    info.setStudentAttendanceId(jsonItem.getInt("studentAttendanceId"));
                                    info.setStudentIsLate(jsonItem.getInt("studentIsLate"));
                                    info.setName(jsonItem.getString("userinfoName"));
                                    MediaCenter.getIns().addStudentInfo(info);
                                }
                            } else {
                                Toast.makeText(context, jsonObject.getString("message"),
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        schoolAdapter.notifyDataSetChanged();
                        disProgress();
                        break;

                    // Submit reply: on code 0 the success panel appears, and tapping it returns to
                    // the class list; unlike the other replies, a JSONException here also shows
                    // the failure alert.
                    case 1002:
                        try {
                            String resultStr = (String) msg.obj;
                            JSONObject jsonObject = new JSONObject(resultStr);
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                // The result is unused, but the call throws when data is absent or
                                // not an object, which sends the reply to the failure branch
                                // instead of showing success.
                                jsonObject.getJSONObject("data");
                                submitLayout.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(context, jsonObject.getString("message"),
                                        Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showDialog(context, "请求失败");
                        }
                        disProgress();
                        break;

                }
            }

        };
    }

    private void initDetail() {
        detailLayout = (RelativeLayout) findViewById(R.id.class_go_leave_detail);
        detailLv = (ListView) findViewById(R.id.student_list_go_leave_detail);
        goLayout = (RelativeLayout) findViewById(R.id.go_layout);
        leaveLayout = (RelativeLayout) findViewById(R.id.leave_layout);
        btnGo = (Button) findViewById(R.id.go_tv_go_btn);
        btnLeave = (Button) findViewById(R.id.go_tv_leave_btn);
        goLayout.setOnClickListener(this);
        leaveLayout.setOnClickListener(this);
        // Bound to MediaCenter's student list, which the class click clears and the student reply
        // fills.
        schoolAdapter = new GoLeaveSchoolAdapter(context,
                MediaCenter.getIns().getStudentInfo());
        detailLv.setAdapter(schoolAdapter);
        // Success panel shown after a submit succeeds; it is clickable so that one tap leaves the
        // detail view.
        submitLayout = (RelativeLayout) findViewById(R.id.detail_submit_success);
        submitLayout.setOnClickListener(this);
        detailLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap flips studentIsLate: 1 becomes 0, and any other value becomes 1, e.g. 0 or
                // 2 both become 1.
                StudentInfo info = MediaCenter.getIns().getStudentInfo().get(position);
                if(info.getStudentIsLate() == 1){
                    info.setStudentIsLate(0);
                }else{
                    info.setStudentIsLate(1);
                }
                schoolAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back steps up one level rather than always leaving the view.
            case R.id.title_left_btn:
               showOneVisible();
                break;

            case R.id.title_right_btn:
                
                try {
                    // Arrival mode: each student's mark is sent as is; when neither visibility
                    // pattern matches, nothing is sent.
                    if (btnGo.getVisibility() == View.VISIBLE && btnLeave.getVisibility() == View.INVISIBLE){
                        //到校
                        JSONArray jsonArray = new JSONArray();
                        // Builds {"attendanceIds":[...]}; e.g. students 5 marked 1 and 6 marked 0
                        // give [{"id":5,"type":1},{"id":6,"type":0}].
                        List<StudentInfo> studentInfos = MediaCenter.getIns().getStudentInfo();
                        for (int i = 0; i < studentInfos.size(); i++) {
                            StudentInfo info = studentInfos.get(i);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("id", info.getId());
                            jsonObject.put("type", info.getStudentIsLate());
                            jsonArray.put(jsonObject);
                        }
                        JSONObject jsonResult = new JSONObject();
                        jsonResult.put("attendanceIds", jsonArray);
                        // Sends the user id, the picked class's courseId, the JSON text and the
                        // operation name for arrival.
                        MyRequest.getIns().reqTeacherGoLeaveSubmit(
                                SharedPreferencemanager.getUserId(context),
                                classEntity.getCourseId(), jsonResult.toString(), "tbAttendanceUpdate");
                    } else if (btnLeave.getVisibility() == View.VISIBLE && btnGo.getVisibility() == View.INVISIBLE){
                        //出校
                        JSONArray jsonArray = new JSONArray();
                        List<StudentInfo> studentInfos = MediaCenter.getIns().getStudentInfo();
                        for (int i = 0; i < studentInfos.size(); i++) {
                            StudentInfo info = studentInfos.get(i);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("id", info.getId());
                            // Departure mode inverts the mark: 0 is sent as 1 and 1 as 0; any
                            // other value leaves "type" out, e.g. a mark of 2 gives just {"id":7}.
                            if(info.getStudentIsLate() == 0){
                                jsonObject.put("type", 1);
                            }else if(info.getStudentIsLate() == 1){
                                jsonObject.put("type", 0);
                            }
                            jsonArray.put(jsonObject);
                        }
                        JSONObject jsonResult = new JSONObject();
                        jsonResult.put("attendanceIds", jsonArray);
                        MyRequest.getIns().reqTeacherGoLeaveSubmit(
                                SharedPreferencemanager.getUserId(context),
                                classEntity.getCourseId(), jsonResult.toString(), "outSchool");
                        
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // Switching mode keeps the students' marks, so the same toggles are sent as is for
            // arrival and inverted for departure.
            case R.id.go_layout:
                btnGo.setVisibility(View.VISIBLE);
                btnLeave.setVisibility(View.INVISIBLE);
                
                break;

            case R.id.leave_layout:
                btnGo.setVisibility(View.INVISIBLE);
                btnLeave.setVisibility(View.VISIBLE);
                break;

            // Leaves the detail view after a successful submit, restoring the class list the way
            // back does.
            case R.id.detail_submit_success:
                submitLayout.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
                btnSure.setVisibility(View.GONE);
                classListView.setVisibility(View.VISIBLE);
                break;
        }
    }
    
    
    /**
     * From the class list it passes message 1 to PersonListDataActivity's handler; from the detail
     * panel it returns to the class list and hides the right button and the success panel.
     */
    public void showOneVisible(){
        if (classListView.getVisibility() == View.VISIBLE)
            PersonListDataActivity.sendHandlerMessage(1, null);
        else if (detailLayout.getVisibility() == View.VISIBLE) {
            detailLayout.setVisibility(View.GONE);
            btnSure.setVisibility(View.GONE);
            classListView.setVisibility(View.VISIBLE);
            submitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 发送消息
     *
     * @param what
     */
    public static void sendHandlerMessage(int what, Object object) {
        // Messages sent before any view has built the handler are dropped without notice.
        if (null == mHandler) {
            return;
        }
        Message msg = mHandler.obtainMessage(what, object);
        // 送消息
        mHandler.sendMessage(msg);
    }


}
