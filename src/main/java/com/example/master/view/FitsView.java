/*
 * Builds the filter screen where a user picks a city, zone, course, grade and score, then submits
 * them as one request. Click handlers and the location listener call MyRequest. Replies come back
 * through the static sendHandlerMessage into mHandler, keyed by message code. Each reply case
 * parses JSON, fills a MediaCenter store and the shared zone label array, then opens a
 * single-choice dialog whose pick is kept in cityZoon, cityCourse, cityGrade or cityScore until
 * commit reads them. The city list half uses ListAdapter to build a first-letter index that the
 * side letter bar and a floating overlay window share. The owner must call onPause and onDestory,
 * because neither overrides a framework callback.
 */
package com.example.master.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.master.R;
import com.example.master.activity.FitsMainActivity;
import com.example.master.bean.BranchSchool;
import com.example.master.bean.CityCourse;
import com.example.master.bean.CityGrade;
import com.example.master.bean.CityScore;
import com.example.master.bean.CityZoon;
import com.example.master.logic.FitsViewChangeListener;
import com.example.master.logic.MediaCenter;
import com.example.master.util.AlertUtil;
import com.example.master.util.LogUtil;
import com.example.master.util.MyRequest;
import com.example.master.util.SharedPreferencemanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A RelativeLayout that is its own click listener for the back, commit and four picker rows, and
 * switches between the filter form (firstLayout) and the city list (stationListLayout) by toggling
 * visibility.
 */
public class FitsView extends RelativeLayout implements OnClickListener{
	private Context ctx;
	private LinearLayout topLayout;
	private RelativeLayout firstLayout;
	private RelativeLayout stationListLayout;
	private ImageView back;
	private ImageView commit;
	
	private RelativeLayout zonerel;
	private TextView zoneitem;
	
	private RelativeLayout courserel;
	private TextView courseitem;
	
	private RelativeLayout graderel;
	private TextView gradeitem;
	
	private RelativeLayout scorerel;
	private TextView scoreitem;
	/**
	 * Read once in the constructor; it decides whether branchSchoolId comes from the saved school
	 * list or is 0.
	 */
	private boolean isLogin;
	private int branchSchoolId;
	private FitsViewChangeListener fitsViewChangeListener;
	private ImageView ivDown;
	private EditText etKeyWord;
	private AlertDialog alertDialog;
	
	private TextView tvTitle;

	/**
	 * Passed as the checked index to every single-choice dialog this view builds.
	 */
	private int id = 0;
	
	/**
	 * Static, so it holds the handler of the most recently built instance; every reply routed
	 * through sendHandlerMessage reaches that instance.
	 */
	private static Handler mHandler;
	/**
	 * Used only to post and cancel the delayed hide of the letter overlay.
	 */
	private Handler handler;
    private TextView overlay;
    private MyLetterListView letterListView;
    /**
     * Maps an upper-case first letter (or "#") to the row where that letter starts; each new
     * ListAdapter replaces it.
     */
    private HashMap<String, Integer> alphaIndexer;
    private ListView listView;
    /**
     * Indexed by row position; only the first row of each letter group holds a value.
     */
    private String[] sections;
    private ListAdapter adapter;
    private OverlayThread overlayThread;
    /**
     * mList holds every city from the last 1024 reply; newList holds the rows matching the search
     * box.
     */
    private ArrayList<HashMap<String, String>> mList = null;;
    private ArrayList<HashMap<String, String>> newList = new ArrayList<HashMap<String, String>>();
    
    private LinearLayout mapLayout;
    
	private ProgressDialog progressDialog;
	private LocationClient mLocationClient = null;

	private BDLocationListener myListener = new MyLocationListener();
	
	private CityZoon cityZoon;
	private CityCourse cityCourse;
	private CityGrade cityGrade;
	private CityScore cityScore;
	
	/**
	 * Set by 1027 messages and sent with the commit; it stays 0 until a city id arrives.
	 */
	private int cityId = 0;
	/**
	 * Labels for whichever picker dialog is being built; index 0 is the "any" label and index i +
	 * 1 matches store entry i.
	 */
	private String[] zone = {
	};
	
	/**
	 * Last city name from the location client; back restores it to the title when leaving the city
	 * list.
	 */
	private String locationCity = "";
	
	/**
	 * Messages are dropped while no handler exists; otherwise they are queued and handled on the
	 * thread that ran initHandler.
	 */
	public static void sendHandlerMessage(int key, Object obj){
		if(mHandler != null){
			Message msg = mHandler.obtainMessage(key, obj);
			mHandler.sendMessage(msg);
		}
	}
	/**
	 * The reply comes back as code 1028, which fills the zone store and opens the zone picker.
	 */
	private void reqArea(){
		MyRequest.getIns().reqPublicZoneByCity(cityId, "findtbTown", 1028);
	}
	/**
	 * With no zone chosen, 0 is sent as the zone id; the reply arrives as 1029.
	 */
	private void reqCourse(){
		LogUtil.log("reqCourse");
		int zoonId = 0;
		if(cityZoon!=null){
			zoonId = cityZoon.getZoonId();
		}
		MyRequest.getIns().reqPublicCourseByCity(zoonId, "listcourseName", 1029);
	}
	/**
	 * The reply arrives as 1030.
	 */
	private void reqGrade(){
		MyRequest.getIns().reqPublicGradeByCity("listtbGrade", 1030);
	}
	/**
	 * The dialog is reused if it still exists; any exception while showing it is caught and
	 * dropped.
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
	 * Nulling the field makes the next showProgress build a fresh dialog.
	 */
	public void disProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	
	/**
	 * A new dialog is built only when none is showing, so repeated errors don't stack dialogs.
	 */
	public void showDialog(Context ctx, String title) {
		try {
			if(alertDialog == null || !alertDialog.isShowing()){
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setMessage(title);
				alertDialog = builder.create();
				alertDialog.show();
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Not a View callback, so it runs only when the owner calls it; it closes both dialogs and
	 * drops them.
	 */
	protected void onPause() {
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
	 * Every reply case ends by closing the progress dialog; codes 2000, 2003 and 2004 then show a
	 * message dialog, and 2001 reopens the progress dialog.
	 */
	private void initHandler() {
		mHandler = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2003:
					disProgress();
					showDialog(ctx, "请求超时");
					break;
				case 2001:
					disProgress();
					showProgress(ctx);

					break;
				case 2004:
					disProgress();
					showDialog(ctx, "请求失败");
					break;
				case 2000:
					disProgress();
					showDialog(ctx, "没有网络");
					break;
				// Parses the "City" array into maps keyed cityId, cityName and pinyin, and
				// installs them through setAdapter so the letter index is rebuilt; a non-zero code
				// shows the server message instead.
				case 1024:
					try {
						String json = (String)msg.obj;
						JSONObject allObj = new JSONObject(json);
						int code = allObj.getInt("code");
						if(code == 0){
							String data = allObj.getString("data");
							JSONObject dataObj = new JSONObject(data);
							JSONArray array = dataObj.getJSONArray("City");
							mList = new ArrayList<HashMap<String, String>>();
							for(int i =0;i<array.length();i++){
								JSONObject citys = array.getJSONObject(i);
								HashMap<String, String> maps = new HashMap<String, String>();
								maps.put("cityId", citys.getInt("cityId")+"");
								maps.put("cityName", citys.getString("cityName"));
								maps.put("pinyin", citys.getString("pinyin"));
								mList.add(maps);
							}
							setAdapter(mList);
						}else{
							Toast.makeText(ctx,allObj.getString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
					LogUtil.log("size = "+ mList.size());
					adapter.notifyDataSetChanged();
					
					disProgress();
					break;
				case 1027:
					LogUtil.log("cityId = " + cityId);
					// The id arrives as a decimal string from 1026 or from a tap in the city list;
					// the log above prints the previous id.
					cityId = Integer.parseInt((String) msg.obj);
					break;
				case 1028:
					

					try {
						String json = (String)msg.obj;
						JSONObject allObj = new JSONObject(json);
						int code = allObj.getInt("code");
						// Store and labels are cleared before the code check so that store index i
						// always matches zone[i + 1], even when the reply is refused or unreadable.
						MediaCenter.getIns().clearZoons();
						zone = new String[] { "不限" };
						if(code == 0){
							String data = allObj.getString("data");
							JSONObject dataObj = new JSONObject(data);
							JSONArray array = dataObj.getJSONArray("tbtown");
							// One extra slot for the leading "any" label: three towns give four
							// labels, and tapping label 2 maps to store entry 1.
							zone = new String[array.length() + 1];
							zone[0] = "不限";
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								CityZoon zoon = new CityZoon();
								// The zone id and name come from the cityId and cityName fields of
								// each town entry.
								zoon.setZoonId(obj.getInt("cityId"));
								zoon.setZoonName(obj.getString("cityName"));
								zone[i + 1] = obj.getString("cityName");
								MediaCenter.getIns().addZoon(zoon);
							}
						}else{
							Toast.makeText(ctx,allObj.getString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}

					// 创建对话框
					AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
					// The dialog opens even when the reply failed or could not be parsed, listing
					// only the first label.
					builder.setTitle("选择城区");
					// setSingleChoiceItems 点击一下对话框消失
					builder.setSingleChoiceItems(zone, id,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Position 0 is the "any" label and clears the choice, so
									// commit sends zone id 0; any other position is shifted down
									// by one into the store.
									if (whichButton > 0) {
										cityZoon = MediaCenter
												.getIns().getZoons()
												.get(whichButton - 1);
									} else {
										cityZoon = null;
									}

									zoneitem.setText(zone[whichButton]);
									dialog.dismiss();
								}
							});
					// create 方法返回 AlertDialog
					builder.create().show();
					disProgress();
					break;

				// Same flow as the zone case, but fills the course store from "tbsubject" using
				// subjectId and subjectName.
				case 1029:

					try {
						LogUtil.log("PUBLIC_FITS_FIND_COURSE_STATUS");
						String json = (String)msg.obj;
						JSONObject allObj = new JSONObject(json);
						int code = allObj.getInt("code");
						MediaCenter.getIns().clearCourses();
						// Cleared before the code check, as in the zone case, so store index i
						// keeps matching label i + 1.
						zone = new String[] { "不限" };
						if(code == 0){
							String data = allObj.getString("data");
							JSONObject dataObj = new JSONObject(data);
							JSONArray array = dataObj.getJSONArray("tbsubject");
							zone = new String[array.length() + 1];
							zone[0] = "不限";
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								CityCourse course = new CityCourse();
								course.setCourseId(obj.getInt("subjectId"));
								course.setCourseName(obj.getString("subjectName"));
								zone[i + 1] = obj.getString("subjectName");
								MediaCenter.getIns().addCourse(course);
							}
						}else{
							Toast.makeText(ctx,allObj.getString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}

					// 创建对话框
					AlertDialog.Builder builder3 = new AlertDialog.Builder(ctx);
					builder3.setTitle("选择科目");
					// setSingleChoiceItems 点击一下对话框消失
					builder3.setSingleChoiceItems(zone, id,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Position 0 clears the course, so commit sends course id 0.
									if (whichButton > 0) {
										cityCourse = MediaCenter
												.getIns().getCourses()
												.get(whichButton - 1);
									} else {
										cityCourse = null;
									}

									courseitem.setText(zone[whichButton]);
									dialog.dismiss();
								}
							});
					// create 方法返回 AlertDialog
					builder3.create().show();
					disProgress();
					break;
				// Same flow again for grades, read from the "tbcourse" array using gradeId and
				// gradeName.
				case 1030:

					try {
						String json = (String)msg.obj;
						JSONObject allObj = new JSONObject(json);
						MediaCenter.getIns().clearGrades();
						zone = new String[] { "不限" };
						if(allObj.getInt("code") == 0){
							String data = allObj.getString("data");
							JSONObject dataObj = new JSONObject(data);
							JSONArray array = dataObj.getJSONArray("tbcourse");
							zone = new String[array.length() + 1];
							zone[0] = "不限";
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								CityGrade grade = new CityGrade();
								grade.setGradeId(obj.getInt("gradeId"));
								grade.setGradeName(obj.getString("gradeName"));
								zone[i + 1] = obj.getString("gradeName");
								
								MediaCenter.getIns().addGrade(grade);
							}
						}else{
							Toast.makeText(ctx,allObj.getString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
					// 创建对话框
					AlertDialog.Builder builder4 = new AlertDialog.Builder(ctx);
					builder4.setTitle("选择年级");
					// setSingleChoiceItems 点击一下对话框消失
					builder4.setSingleChoiceItems(zone, id,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Position 0 clears the grade, so commit sends grade id 0.
									if (whichButton > 0) {
										cityGrade = MediaCenter
												.getIns().getGrades()
												.get(whichButton - 1);
									} else {
										cityGrade = null;
									}

									gradeitem.setText(zone[whichButton]);
									dialog.dismiss();
								}
							});
					// create 方法返回 AlertDialog
					builder4.create().show();
					disProgress();
					break;
				// Reply to the city lookup sent by the location listener: code 0 carries the city
				// id, -1 asks the user whether to pick a city from the list, and any other code
				// shows the message.
				case 1026:
					
					try {
						String json = (String)msg.obj;
						JSONObject allObj = new JSONObject(json);
						int code = allObj.getInt("code");
						if(code == 0){
							// Only a found city carries data.
							String data = allObj.getString("data");
							JSONObject dataObj = new JSONObject(data);
							// The id goes back through the handler as a 1027 message instead of
							// being set here, so both the lookup and the list tap set cityId the
							// same way.
							sendHandlerMessage(1027, dataObj.getInt("cityId")+"");
						}else if(code == -1){
							AlertUtil.showAlert(ctx, R.string.app_name, allObj.getString("message"),
									ctx.getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Confirm switches to the city list exactly as a
											// release on the top bar does, then requests the city
											// list, whose reply is 1024.
											ivDown.setVisibility(View.GONE);
											tvTitle.setText("城市列表");
											firstLayout.setVisibility(View.GONE);
											stationListLayout.setVisibility(RelativeLayout.VISIBLE);

											commit.setVisibility(View.GONE);

											MyRequest.getIns().reqPublicFitsCity();
											
										}
									},ctx.getResources().getString(R.string.cancel),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											// Cancel leaves the screen through the owner's
											// listener.
											fitsViewChangeListener.doBack();
										}
									}
									);
						}else{
							Toast.makeText(ctx,allObj.getString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
					
					disProgress();
					break;
				default:
					break;
				}
			}
		};
	}
	/**
	 * Order matters: views must be found before initStationLayout and the touch listener use them.
	 * Location starts before initHandler, so replies sent before the handler exists are dropped by
	 * sendHandlerMessage.
	 */
	public FitsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		LayoutInflater.from(context).inflate(R.layout.fits, this);
		isLogin = SharedPreferencemanager.getIsLogin(context);
		if(isLogin){
			List<BranchSchool> schools= SharedPreferencemanager.pullBranchSchoolListFromFile(context);
			// The saved position picks the selected branch school from the stored list; its id
			// goes out with every commit.
			BranchSchool scho = schools.get(SharedPreferencemanager.getSelectSchoolIdPos(context));
			branchSchoolId=scho.getBranchschoolId();
		}else{
			branchSchoolId = 0;
		}
		topLayout = (LinearLayout) findViewById(R.id.top_layout);
		firstLayout = (RelativeLayout) findViewById(R.id.first_layout);
		
		back = (ImageView) findViewById(R.id.back);
		commit = (ImageView) findViewById(R.id.commit);
		zonerel = (RelativeLayout) findViewById(R.id.zonerel);
		zoneitem = (TextView) findViewById(R.id.zoneitem);
		courserel = (RelativeLayout) findViewById(R.id.courserel);

		courseitem = (TextView) findViewById(R.id.courseitem);
		graderel = (RelativeLayout) findViewById(R.id.graderel);
		gradeitem = (TextView) findViewById(R.id.gradeitem);
		scorerel = (RelativeLayout) findViewById(R.id.scorerel);
		scoreitem = (TextView) findViewById(R.id.scoreitem);
		ivDown = (ImageView) findViewById(R.id.fits_down);
		tvTitle = (TextView) findViewById(R.id.fits_title);
		
		back.setOnClickListener(this);
		commit.setOnClickListener(this);
		zonerel.setOnClickListener(this);
		courserel.setOnClickListener(this);
		graderel.setOnClickListener(this);
		scorerel.setOnClickListener(this);
		initStationLayout();
		// Tracks the pressed state by hand, so a release only counts when the finger is still
		// inside the top bar.
		topLayout.setOnTouchListener(new OnTouchListener() {  
	        @Override  
	        public boolean onTouch(View v, MotionEvent event) {  
	            if (event.getAction() == MotionEvent.ACTION_DOWN) {  
	                // 改变背景  
	                v.setPressed(true);  
	            } else if (event.getAction() == MotionEvent.ACTION_UP) {  
	                // 如果手指离开屏幕时，触摸点在View的范围之内。也就是手指在按钮之内离开屏幕时，才给响应。  
	                if (v.isPressed()) {  
	                	// Switches to the city list: hides the arrow and commit button, shows the
	                	// list and requests cities, which come back as 1024.
	                	ivDown.setVisibility(View.GONE);
	        			tvTitle.setText("城市列表");
	                	firstLayout.setVisibility(View.GONE);
	                	stationListLayout.setVisibility(RelativeLayout.VISIBLE);

	                	commit.setVisibility(View.GONE);

	                	MyRequest.getIns().reqPublicFitsCity();
	                	adapter.notifyDataSetChanged();
	                	
	                	LogUtil.log("size = "+mList.size());
	                }  
	                // 恢复背景  
	                v.setPressed(false);  
	            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {  
	                // Leaving the bar's bounds clears the pressed state, so the following release
	                // does nothing.
	                Rect rect = new Rect();  
	                v.getDrawingRect(rect);  
	                float x = event.getX();  
	                float y = event.getY();  
	                // 手指移出View的范围时，取消按下状态。  
	                if (!rect.contains((int) x, (int) y)) {  
	                    v.setPressed(false);  
	                }  
	            } else {  
	                v.setPressed(false);  
	            }  
	            // 只有按下事件被消费
	            return event.getAction() == MotionEvent.ACTION_DOWN;  
	        }  
	    });  
		initLocationLayout();
		
		initHandler();
	}

	
	private void initLocationLayout(){
		
		mapLayout = (LinearLayout) findViewById(R.id.map_layout);
		mLocationClient = new LocationClient(ctx);

		mLocationClient.registerLocationListener(myListener);
		initLocation();
		// requestLocation is called only if start() inside initLocation has already put the client
		// in the started state.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			LogUtil.log("requestLocation");
			mLocationClient.requestLocation();
		}
	
	}
	
	
	private void initLocation(){

		// GPS is on, coordinates use bd09ll, the cache is off, and updates repeat every 500 ms.
		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);// 设置是否使用gps
		option.setAddrType("all");
		option.setCoorType("bd09ll"); // 设置返回的定位结果坐标系
		option.setScanSpan(500);// 设置发起连续定位请求的间隔
		option.disableCache(true);// 禁止启用缓存定位
		option.setPoiNumber(5); // 最多返回POI个数
		option.setPoiDistance(1000); // poi查询距离

		option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息

		mLocationClient.setLocOption(option);
		mLocationClient.start();

	}
	/**
	 * The reply arrives as 1026, which resolves the name to a city id.
	 */
	private void reqPublicFitByCity(String city){
		LogUtil.log("city = "+city);
		MyRequest.getIns().reqPublicFitByCity(city);
	}
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Without a location, a fixed default city name becomes the title and is looked up
			// instead.
			if (location == null) {
				tvTitle.setText("杭州");
				reqPublicFitByCity(tvTitle.getText().toString());
				return;
			} else {
				
				LogUtil.log("city = "+location.getCity());


				StringBuffer sb = new StringBuffer(256);
				sb.append(location.getLatitude());
				sb.append("&");
				sb.append(location.getLongitude());

				// The map layout is hidden once a location arrives.
				mapLayout.setVisibility(GONE);
				
				
				// The name is kept so back can restore it after browsing the list, then it is sent
				// for lookup by name.
				locationCity = location.getCity();
				tvTitle.setText(location.getCity());
				reqPublicFitByCity(tvTitle.getText().toString());
				
				
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}
	public void setFitsViewChangeListener(FitsViewChangeListener fitsViewChangeListener) {
		this.fitsViewChangeListener = fitsViewChangeListener;
	}
	

	/**
	 * Builds the city list, the letter bar and the overlay, then wires row taps and the search
	 * box.
	 */
	private void initStationLayout() {
		stationListLayout = (RelativeLayout) findViewById(R.id.station_list);
		listView = (ListView) findViewById(R.id.city_list);
		letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		initOverlay();

		// An empty list gives the view a working adapter before any city reply arrives.
		mList = new ArrayList<HashMap<String, String>>();

		setAdapter(mList);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// 取当前显示列表（可能是过滤后的列表）中的城市
				@SuppressWarnings("unchecked")
				HashMap<String, String> item = (HashMap<String, String>) parent.getItemAtPosition(position);
				// Reads through parent so a tap maps to the right row even when the filtered list is
				// showing.
				tvTitle.setText(item.get("cityName"));
				ivDown.setVisibility(View.VISIBLE);
				firstLayout.setVisibility(RelativeLayout.VISIBLE);
				stationListLayout.setVisibility(RelativeLayout.GONE);
				commit.setVisibility(View.VISIBLE);

				// The city id goes through the handler as 1027, the same path the lookup reply
				// uses.
				sendHandlerMessage(1027, item.get("cityId"));
			}

		});
        
        etKeyWord = (EditText) findViewById(R.id.keyword);
        etKeyWord.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change empties newList, refills it from mList by pinyin substring and
				// installs a new adapter; typing "ha" keeps cities whose pinyin contains "ha", and
				// the match is case-sensitive.
				newList.clear();
				if (etKeyWord.getText() != null) {
		            String input_info = etKeyWord.getText().toString();
		            newList = getNewData(input_info);
		            setAdapter(newList);
		           
		        }
			
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {		
			}
			
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	/**
	 * Appends matches to the newList field and returns that same list, so the caller must clear it
	 * first.
	 */
	private ArrayList<HashMap<String, String>> getNewData(String key){
		
		for(int i =0;i<mList.size();i++){
			HashMap<String, String> msp = mList.get(i);
			if(msp.get("pinyin").contains(key)){
				newList.add(msp);
			}
		}
		return newList;
		
	}
	/**
	 * A null list is ignored and the current adapter stays in place.
	 */
	private void setAdapter(ArrayList<HashMap<String, String>> list) {
		if(list != null){
			adapter = new ListAdapter(ctx, list);
			listView.setAdapter(adapter);
		}
		
	}

	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		/**
		 * Letters with no rows are ignored; otherwise the list jumps to the letter's first row and
		 * the overlay shows that letter.
		 */
		@Override
		public void onTouchingLetterChanged(final String s) {
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				listView.setSelection(position);
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Removing the pending hide first restarts the 1.5 second timer on every letter
				// change.
				handler.removeCallbacks(overlayThread);
				// 延迟1.5秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1500);
			}
		}

	}
	// 设置overlay不可见
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}

	}
	/**
	 * Its constructor rebuilds the outer alphaIndexer and sections for the list it is given, so
	 * the letter bar always matches the rows on screen.
	 */
	private class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<HashMap<String, String>> list;

		public ListAdapter(Context context, ArrayList<HashMap<String, String>> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];

			for (int i = 0; i < list.size(); i++) {

				// 当前汉语拼音首字母
				String currentStr = getAlpha(list.get(i).get("pinyin"));
				// 上一个汉语拼音首字母，如果不存在为“ ”
				String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).get("pinyin")) : " ";
				// A new letter starts where it differs from the previous row: pinyin beijing,
				// baoding, chengdu gives B, B, C, so alphaIndexer becomes {B:0, C:2} and
				// sections[1] stays empty.
				if (!previewStr.equals(currentStr)) {
					String name = getAlpha(list.get(i).get("pinyin"));
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through the ViewHolder tag; the letter header uses the same
		 * previous-row rule as the index, so it shows only on a group's first row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item, null);
				holder = new ViewHolder();
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HashMap<String, String> map = list.get(position);
			holder.name.setText(map.get("cityName"));
			String currentStr = getAlpha(list.get(position).get("pinyin"));
			String previewStr = (position - 1) >= 0 ? getAlpha(list.get(position - 1).get("pinyin")) : " ";
			if (!previewStr.equals(currentStr)) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText(currentStr);
			} else {
				holder.alpha.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			private TextView alpha;
			private TextView name;
		}

		/**
		 * Null or blank pinyin gives "#"; otherwise the first character after trimming is
		 * upper-cased if it is a Latin letter, so " shanghai" gives "S" and "1abc" gives "#".
		 */
		private String getAlpha(String str) {
			if (str == null) {
				return "#";
			}else{
				if(str.trim().length()== 0){
					return "#";
				}else{
					char c = str.trim().substring(0, 1).charAt(0);
					// 正则表达式，判断首字母是否是英文字母
					Pattern pattern = Pattern.compile("^[A-Za-z]");
					if (pattern.matcher(c + "").matches()) {
						return (c + "").toUpperCase();
					} else {
						return "#";
					}
				}
				
			}

		}
	}

	/**
	 * The overlay is a separate not-focusable, not-touchable window, so it floats above the list
	 * without taking input; it starts invisible.
	 */
	private void initOverlay() {
		overlay = (TextView) LayoutInflater.from(getContext()).inflate(
				R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}
	/**
	 * Must be called by the owner, as it unregisters the location listener, stops the location
	 * client and removes the overlay window added in initOverlay.
	 */
	public void onDestory(){
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
		WindowManager windowManager = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		// Removes the window added in initOverlay; the location listener and client are released
		// just above.
		windowManager.removeView(overlay);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// From the city list, back returns to the filter form and restores the located city as
			// the title; from the form it leaves through the owner's listener.
			if(stationListLayout.getVisibility() == RelativeLayout.VISIBLE){
				ivDown.setVisibility(View.VISIBLE);
				stationListLayout.setVisibility(RelativeLayout.GONE);
				firstLayout.setVisibility(RelativeLayout.VISIBLE);
				commit.setVisibility(View.VISIBLE);
				tvTitle.setText(locationCity);
			}else{
				fitsViewChangeListener.doBack();
			}
			
			break;
		case R.id.commit:
			
			// Each id stays 0 when nothing is chosen for its field.
			int zoonId = 0;
			int courseId = 0;
			int gradeId = 0;
			int scoreId = 0;
			
			if(cityZoon!=null){
				zoonId = cityZoon.getZoonId();
			}
			if(cityCourse!=null){
				courseId = cityCourse.getCourseId();
			}
			if(cityGrade!=null){
				gradeId = cityGrade.getGradeId();
			}
			if(cityScore!=null){
				scoreId = cityScore.getScoreId();
			}
			LogUtil.log("cityId = " + cityId + " , getZoonId = " + zoonId 
					+ " , getCourseId = " + courseId 
					+ " , getGradeId = " + gradeId 
					+ " , getScoreId = " + scoreId
					+ " , branchSchoolId = " + branchSchoolId);	
			
			// The score id is sent as a decimal string, unlike the other ids.
			String scoreStr = scoreId + "";
			
			MyRequest.getIns().reqPublicFitCommit(branchSchoolId, cityId, 
					courseId, zoonId, gradeId, scoreStr);
			// After sending, message 272 goes to the main activity's handler and the owner
			// switches to the course list.
			FitsMainActivity.sendHandlerMessage(272,null);
			fitsViewChangeListener.doShowCourseList();
			break;
		case R.id.zonerel:
			
			reqArea();
			
			
			break;
		case R.id.courserel:
			reqCourse();

			break;
		case R.id.graderel:
			reqGrade();
			break;
			
		case R.id.scorerel:

			// Alert 对话框单项选择
			// 创建对话框
			AlertDialog.Builder builder2 = new AlertDialog.Builder(ctx);
			builder2.setTitle("选择成绩");
			// Score ids 0 to 4 follow the label order below, so a label's position equals its
			// score id.
			final String score[] = { "不限", "优秀", "良好", "中等", "差" };
			
			
			CityScore score1 = new CityScore();
			score1.setScoreId(0);
			score1.setScoreName("不限");
			MediaCenter.getIns().addScore(score1);
			
			
			
			CityScore score11 = new CityScore();
			score11.setScoreId(1);
			score11.setScoreName("优秀");
			MediaCenter.getIns().addScore(score11);
			
			CityScore score12 = new CityScore();
			score12.setScoreId(2);
			score12.setScoreName("良好");
			MediaCenter.getIns().addScore(score12);
			
			CityScore score13 = new CityScore();
			score13.setScoreId(3);
			score13.setScoreName("中等");
			MediaCenter.getIns().addScore(score13);
			
			CityScore score14 = new CityScore();
			score14.setScoreId(4);
			score14.setScoreName("差");
			MediaCenter.getIns().addScore(score14);
			// setSingleChoiceItems 点击一下对话框消失
			builder2.setSingleChoiceItems(score, id,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {

							// The pick is read from the score store at the tapped position;
							// position 0 stores a score with id 0.
							scoreitem.setText(score[whichButton]);
							cityScore = MediaCenter
									.getIns().getScores().get(whichButton);
							dialog.dismiss();
						}
					});
			// create 方法返回 AlertDialog
			builder2.create().show();
			break;
		default:
			break;
		}
		
	}

}
