/*
 * Shows branch schools on a map around the user's position and lets the user go from a map marker
 * to a school's details, its course list, a course introduction and a driving route to it. A
 * location listener and a reverse-geocode callback turn the visible map area into a radius and ask
 * MyRequest for schools within it. The static handler turns JSON replies under codes 1050 and 1051
 * into MediaCenter data and redraws the markers or the detail panel. Each inner list of
 * MediaCenter's branch-school list becomes one marker, and the marker title stores that list's
 * position so a tap can find the group again through indexSelect. The map, firstLayout (details
 * with introduce, course and reach tabs), secondLayout (schools sharing one marker) and
 * courseIntroduceView are switched by toggling visibility, and back press and the back button walk
 * the same chain between them.
 */
package com.example.master.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.Symbol;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.example.master.R;
import com.example.master.adapter.MapCourseAdapter;
import com.example.master.adapter.MapSchoolListAdapter;
import com.example.master.application.MasterApplication;
import com.example.master.bean.BranchSchool;
import com.example.master.bean.CourseList;
import com.example.master.bean.Overlay;
import com.example.master.logic.MapViewChangeListener;
import com.example.master.logic.MediaCenter;
import com.example.master.util.AsyncBitmapLoader;
import com.example.master.util.AsyncBitmapLoaderForNomal;
import com.example.master.util.LogUtil;
import com.example.master.util.MyRequest;
import com.example.master.util.SharedPreferencemanager;
import com.example.master.view.CourseIntroduceView;
import com.example.master.view.MyMapView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapMainActivity extends Activity implements View.OnClickListener, MapViewChangeListener {

    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;
    /**
     * Static so the static sendHandlerMessage can reach it without an instance; each initHandler
     * call replaces it, so it points at the handler of the most recently created activity.
     */
    private static Handler mHandler;
    private CourseIntroduceView courseIntroduceView;

    private LocationClient mLocationClient = null;
    private BDLocationListener myListener = new MyLocationListener();
    /**
     * Static so the static getPosition can use it; it is null until initMapView has run, so
     * getPosition must not be called before then.
     */
    private static MKSearch mKSearch;
    private MasterApplication app;
    private MyMapView mapView;
    private AsyncBitmapLoaderForNomal loader;

    private ImageView ivGpsRearch;
    private RelativeLayout mapIntroduceView, mapCourseView, mapReachView, firstLayout,secondLayout;
    private TextView introduce, course, reach, mapBus, mapMarkContent, courseIntroduce,courseName,courseAddress,coursePhone;
    private ImageView courseTel,courseImg,back;

    /**
     * Set by each location fix and moved to nextPoint whenever onGetAddrResult sends a new school
     * request; it is also the start point of the driving route.
     */
    private GeoPoint currentPoint; // 当前地理坐标点
    /**
     * Point from the last successful reverse geocode; its distance to currentPoint decides whether
     * the map has moved far enough to request schools again.
     */
    private GeoPoint nextPoint;
    private GeoPoint lastPoint;
    /**
     * Set by OverlayTest.onTap and used as the route destination by the navigation button, so a
     * marker must have been tapped before that button is used.
     */
    private Overlay currentOverLay; // 当前覆盖物选中的item
    private String flag;
    /**
     * isGps is true while the map shows a route opened from the details panel, so back returns to
     * the details instead of closing; isList is true when the details were opened from the
     * multi-school list, so back returns to that list.
     */
    private boolean isLogin,isGps=false,isList=false;
    /**
     * Sent with every map request; it stays 0 when nobody is logged in.
     */
    private int branchSchoolId = 0;
    /**
     * Distance, as returned by DistanceUtil, from the map centre to the top-right corner of the
     * visible area; it is used as the search radius and as the movement threshold in
     * onGetAddrResult.
     */
    private double mapRange = 0;
    private ListView listview;
    private MapCourseAdapter adapter;
    private ListView schoolList;
    private MapSchoolListAdapter schoolAdapter;
    /**
     * Position of the tapped marker's group in MediaCenter's branch-school list, parsed from the
     * marker title; both the popup click and the school-list click read it.
     */
    private int indexSelect =0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The map manager lives on the application and is created only once, and this happens
        // before setContentView inflates the layout that holds the map view.
        app = (MasterApplication) this.getApplication();
        if (app.bMapManager == null) {
            app.bMapManager = new BMapManager(this);
            app.bMapManager.init(app.mkey, new MasterApplication.MyGeneralListener());
        }

        setContentView(R.layout.mapmain);
        
        loader = new AsyncBitmapLoaderForNomal();
        
        flag = getIntent().getStringExtra("flag");
        MasterApplication.getIns().setFlag(flag);
        
        courseIntroduceView = (CourseIntroduceView)findViewById(R.id.courseintroduce);
        courseIntroduceView.setMapViewChangeListener(this);
        
        // Empties the shared course and school lists so data from an earlier visit is not shown
        // before the first reply arrives.
        MediaCenter.getIns().clearCouresList();
        MediaCenter.getIns().clearBranchSchools();
        
        // initMapInfo creates the course adapter that the 1051 handler case refreshes, and
        // initHandler runs before initMapView starts location, so the handler exists before fixes
        // begin triggering requests.
        initMapInfo();
        initHandler();
        initMapView();
        
        isLogin = SharedPreferencemanager.getIsLogin(this);
        if(isLogin){
            // Uses the saved school list at the saved selection position, so the list must be
            // non-empty and the position in range, or get throws.
            List<BranchSchool> schools =  SharedPreferencemanager.pullBranchSchoolListFromFile(this);
            branchSchoolId = schools.get(SharedPreferencemanager.getSelectSchoolIdPos(getApplicationContext())).getBranchschoolId();
        }else{
            branchSchoolId = 0;
        }
        
        secondLayout = (RelativeLayout)findViewById(R.id.list_school_layout);
        schoolList = (ListView)findViewById(R.id.school_listView);
        // Starts empty; the popup click replaces it with an adapter over the tapped marker's
        // group.
        schoolAdapter = new MapSchoolListAdapter(this, new ArrayList<BranchSchool>());
        schoolList.setAdapter(schoolAdapter);
        schoolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,int index, long id) {
                secondLayout.setVisibility(View.GONE);
                firstLayout.setVisibility(View.VISIBLE);
                // The list shows the group at indexSelect, so the row index addresses that group;
                // a totalSchool of 1 (the reply's isNot field) asks for a school detail, and any
                // other value asks for a branch-school detail.
                BranchSchool school = MediaCenter.getIns().getBranchSchools().get(indexSelect).get(index);
                if(school.getTotalSchool() == 1){
                    MyRequest.getIns().reqPublicMapSchoolDetail(school.getBranchschoolId());
                }else{
                    MyRequest.getIns().reqPublicMapBranchSchoolDetail(school.getBranchschoolId());
                }
                        
            }
        });

    }

    /**
     * what must be one of the codes switched on in initHandler. Before initHandler runs, messages
     * are silently dropped.
     */
    public static void sendHandlerMessage(int what, Object obj) {
        if (mHandler != null) {
            Message m = mHandler.obtainMessage(what, obj);
            mHandler.sendMessage(m);
        }
    }

    /**
     * Reuses an existing dialog and shows it again; any exception, for example from a window that
     * is gone, is printed and ignored.
     */
    public  void showProgress(Context ctx) {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(ctx);
            }
            progressDialog.setTitle("提示");
            progressDialog.setMessage("正在发送请求…");
            progressDialog.setCancelable(true);
            progressDialog.show();
        } catch (Exception e) {
            System.out.println("showProgress  e " + e.toString());
        }
    }

    /**
     * Clears the field so the next showProgress builds a fresh dialog.
     */
    public  void disProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Only one alert is shown at a time: while one is still showing, later texts are dropped, so a
     * timeout followed by a failure shows only the timeout text.
     */
    public  void showDialog(Context ctx, String title) {
        try {
            if (alertDialog == null || !alertDialog.isShowing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setMessage(title);
                alertDialog = builder.create();
                alertDialog.show();
            }
        } catch (Exception e) {
            System.out.println("showDialog  e " + e.toString());
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
        if(alertDialog != null){
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the calling thread, and onCreate calls this
     * on the main thread, so handleMessage can update views directly.
     */
    private void initHandler() {
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 2001: // 显示进度条
                    // Dismissing first means a repeated 2001 replaces the progress dialog instead
                    // of stacking a second one.
                    disProgress();
                    showProgress(MapMainActivity.this);
                    break;

                case 2000: // 没有网络
                    disProgress();
                    showDialog(MapMainActivity.this,"没有网络");
                    break;

                case 2003: // 请求超时
                    disProgress();
                    showDialog(MapMainActivity.this,"请求超时");

                    break;
                case 2004:
                    disProgress();
                    showDialog(MapMainActivity.this,"请求失败");
                    break;
                // Expects {succ, message, data}, where data holds courses (courseId, courseName)
                // and tbBranchschool (picture, name, address, phone, introduce, bus route, stop
                // location); data is read with getString and parsed again, which works whether the
                // server sends it as a string or as an object.
                case 1051: // 分校详情

                    try {
                        // Cleared before parsing, so a failed or malformed reply leaves the course
                        // tab empty instead of showing the previous school's courses.
                        MediaCenter.getIns().clearCouresList();
                        
                        String result = (String) msg.obj;
                        JSONObject jo = new JSONObject(result);
                        Boolean succ = jo.getBoolean("succ");
                        String message = jo.getString("message");

                        LogUtil.log("succ = " + succ);
                        if (succ) {
                            String data = jo.getString("data");
                            JSONObject joo = new JSONObject(data);

                            JSONArray jsonCourse = joo.getJSONArray("courses");

                            JSONObject jsonSchool = joo.getJSONObject("tbBranchschool");

                            for (int i = 0; i < jsonCourse.length(); i++) {
                                JSONObject jsonItem = jsonCourse.getJSONObject(i);

                                CourseList list = new CourseList();

                                list.setId(jsonItem.getInt("courseId"));
                                list.setTitle(jsonItem.getString("courseName"));

                                MediaCenter.getIns().addCourseToList(list);
                            }

                            if (jsonSchool.getString("branchschoolPictureUrl") != null
                                    && jsonSchool.getString("branchschoolPictureUrl").length() > 0) {
                                // A non-null return is applied at once; the callback covers a
                                // bitmap delivered later to the same ImageView.
                                Bitmap bmp = loader.loadBitmap(courseImg,jsonSchool.getString("branchschoolPictureUrl"),
                                        new AsyncBitmapLoader.ImageCallBack() {
                                            @Override
                                            public void imageLoad(ImageView imageView,Bitmap bitmap) {
                                                imageView.setImageBitmap(bitmap);
                                            }
                                        });
                                if(bmp != null){
                                    courseImg.setImageBitmap(bmp);
                                }
                            }
                            courseName.setText(jsonSchool.getString("branchschoolName"));
                            courseAddress.setText(jsonSchool.getString("branchschoolAddress"));
                            String phone = jsonSchool.getString("branchschoolPhone");
                            // Caps the shown number at 14 characters, so a 20-character value
                            // shows only its first 14; the dial button uses this shown text.
                            if(phone.length() > 14){
                                phone = phone.substring(0, 14);
                            }
                            coursePhone.setText(phone);
                            
                            courseIntroduce.setText(jsonSchool.getString("branchschoolIntroduce"));
                            mapBus.setText(jsonSchool.getString("branchschoolBusWay"));
                            mapMarkContent.setText(jsonSchool.getString("branchschoolStopLocation"));

                        } else {
                            Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        LogUtil.log("getMessage = " + e.getMessage());
                    }
                    
                    // Runs after the try block, so the course list and progress dialog are updated
                    // even when parsing threw.
                    adapter.notifyDataSetChanged();
                    disProgress();

                    break;
                // Expects data.list to be an array of arrays; each inner array holds the schools
                // that share one marker.
                case 1050: // 地点展示

                    try {
                        String result = (String) msg.obj;
                        JSONObject jo = new JSONObject(result);
                        Boolean succ = jo.getBoolean("succ");
                        String message = jo.getString("message");

                        LogUtil.log("succ = " + succ);
                        // Cleared before the succ check, so a failed reply also removes all
                        // markers once the overlay is rebuilt below.
                        MediaCenter.getIns().clearBranchSchools();
                        
                        
                        if (!succ) {
                            Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
                        } else {
                            String data = jo.getString("data");

                            JSONObject joo = new JSONObject(data);

                            JSONArray jsonList1 = joo.getJSONArray("list");

                            MediaCenter.getIns().clearBranchSchools();
                            mapView.getOverlays().clear();
                            
                            LogUtil.log("jsonList1.length() = " + jsonList1.length());
                            for (int i = 0; i < jsonList1.length(); i++) {
                                List<BranchSchool> schools = new ArrayList<BranchSchool>();
                                JSONArray jsonArray = jsonList1.getJSONArray(i);

                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonItem = jsonArray.getJSONObject(j);

                                    BranchSchool school = new BranchSchool();
                                    // The reply's isNot value becomes totalSchool, which later
                                    // decides between the school and branch-school detail
                                    // requests.
                                    school.setTotalSchool(jsonItem.getInt("isNot"));
                                    school.setBranchschoolId(jsonItem.getInt("branchschoolId"));
                                    school.setBranchschoolLatitude(jsonItem.getString("branchschoolLatitude"));
                                    school.setBranchschoolLongitude(jsonItem.getString("branchschoolLongitude"));
                                    school.setBranchschoolMinName(jsonItem.getString("branchschoolMinName"));
                                    school.setBranchschoolName(jsonItem.getString("branchschoolName"));

                                    schools.add(school);
                                }

                                MediaCenter.getIns().addBranchSchool(schools);

                            }

                        }

                    } catch (Exception e) {
                        Log.e("info", "e.getMessage() = " + e.getMessage());
                    }

                    // Built from whatever MediaCenter holds after the try block, so a failed reply
                    // still replaces the map overlay, with no items.
                    OverlayTest overlayTest = new OverlayTest(getResources().getDrawable(R.drawable.pin_green), MapMainActivity.this, MapMainActivity.this);
                    List<List<BranchSchool>> schoolList = MediaCenter.getIns().getBranchSchools();
                    LogUtil.log("size = " + schoolList.size());
                    for (int j = 0; j < schoolList.size(); j++) {
                        List<BranchSchool> schools = schoolList.get(j);
                        
                        // The first school of each group gives the marker position, so every inner
                        // array must be non-empty or get(0) throws.
                        BranchSchool info = schools.get(0);

                        // both coordinates are parsed below, so both must be present
                        if (info.getBranchschoolLatitude().length() > 0 && info.getBranchschoolLongitude().length() > 0) {

                            // Degrees are scaled to millionths and truncated, so a latitude of
                            // "39.915" becomes 39915000.
                            GeoPoint p1 = new GeoPoint((int) (Double.parseDouble(info.getBranchschoolLatitude()) * 1E6),
                                    (int) (Double.parseDouble(info.getBranchschoolLongitude()) * 1E6));

                            Overlay o = null;
                            // The title carries the group index j that onTap parses back into
                            // indexSelect; a group of several schools shows a prompt to open the
                            // list instead of a name.
                            if(schools.size() > 1){
                                o = new Overlay(p1, j + "", "点击查看列表");
                            }else{
                                o = new Overlay(p1, j + "", info.getBranchschoolName());
                            }
                            
                            overlayTest.addItem(o);
                        }

                    }
                    
                    // Clearing again leaves this overlay as the only one, which also removes any
                    // drawn route.
                    mapView.getOverlays().clear();
                    mapView.getOverlays().add(overlayTest);
                    mapView.refresh();
                    disProgress();
                    break;

                default:
                    break;
                }
            }
        };
    }
    
    

    /**
     * Binds the detail panel's views and listeners, and wraps MediaCenter's course list in the
     * adapter that the 1051 handler case fills.
     */
    private void initMapInfo() {
        firstLayout = (RelativeLayout) findViewById(R.id.map_info_first_layout);
        mapIntroduceView = (RelativeLayout) findViewById(R.id.mapintroduce);
        mapCourseView = (RelativeLayout) findViewById(R.id.mapcourse);
        mapReachView = (RelativeLayout) findViewById(R.id.mapreach);
        
        courseIntroduce = (TextView) findViewById(R.id.course_introduce);
        mapBus = (TextView) findViewById(R.id.mapbuscontent);
        courseImg = (ImageView) findViewById(R.id.img);
        courseName = (TextView) findViewById(R.id.name);
        courseAddress = (TextView) findViewById(R.id.address);
        coursePhone = (TextView) findViewById(R.id.tel);
        courseTel = (ImageView) findViewById(R.id.telimg);
        courseTel.setOnClickListener(this);
        mapMarkContent = (TextView) findViewById(R.id.mapparkcontent);
    
        introduce = (TextView) findViewById(R.id.introduce);
        course = (TextView) findViewById(R.id.course);
        reach = (TextView) findViewById(R.id.reach);
        
        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);
        introduce.setOnClickListener(this);
        course.setOnClickListener(this);
        reach.setOnClickListener(this);

        listview =  (ListView)findViewById(R.id.course_listview);
        adapter = new MapCourseAdapter(this,MediaCenter.getIns().getCouresList());
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
                
                // Hides the details and shows the course introduction, then requests the detail of
                // the tapped course by its id in the shared course list.
                firstLayout.setVisibility(View.GONE);
                courseIntroduceView.request();
                courseIntroduceView.setVisibility(View.VISIBLE);
                
                MyRequest.getIns().reqPublicCourseDetail(MediaCenter.getIns().getCouresList().get(index).getId());
                
            }
        });

        ivGpsRearch = (ImageView) findViewById(R.id.mapnavigationcontent);
        ivGpsRearch.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stops the location client that initLocation started, so it no longer reports to this screen.
     */
    @Override
    protected void onDestroy() {
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        super.onDestroy();
    }

    /**
     * The options must be set before start; bd09ll coordinates match the GeoPoints the map and the
     * school data use.
     */
    private void initLocation() {

        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true); // 打开gps
        option.setAddrType("all");
        option.setCoorType("bd09ll");

        option.setScanSpan(100);
        option.disableCache(true);
        option.setPoiNumber(5);
        option.setPoiDistance(1000);
        option.setPoiExtraInfo(true);

        mLocationClient.setLocOption(option);

        mLocationClient.start();

    }

    /**
     * 地址反解析
     * 
     * @param g
     */
    public static void getPosition(GeoPoint g) {
        // Only starts the search; the result arrives in onGetAddrResult, which may move the map
        // and request schools.
        mKSearch.reverseGeocode(g);
    }

    private void initMapView() {

        mapView = (MyMapView) findViewById(R.id.mapView);

        // Zoom 16 is the starting level; the built-in zoom buttons are hidden.
        mapView.getController().enableClick(true);
        mapView.getController().setZoom(16);
        mapView.setBuiltInZoomControls(false);

        // The listener is registered before initLocation starts the client, so the first fix is
        // not missed.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);

        initLocation();

        // A fix is requested only when start succeeded.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
        }

        mKSearch = new MKSearch();
        mKSearch.init(app.bMapManager, new MKSearchListener() {
            @Override
            public void onGetAddrResult(MKAddrInfo res, int error) {
                // error 0 means success; on any other code the callback does nothing.
                if (error == 0) {

                    mapView.refresh();
                    // 设置缩放中心点;缩放比例；
                    if (mapView.getZoomLevel() < 5) {
                        mapView.getController().setZoom(5);
                    }
                    mapView.getController().animateTo(res.geoPt);
                    
                    nextPoint = res.geoPt;
                    
                    double distance = 0;
                    if(nextPoint != null && currentPoint != null){
                        distance = DistanceUtil.getDistance(nextPoint, currentPoint);
                    }
                    // The range is the distance from the screen centre to a point half a span up
                    // and half a span right, the top-right corner: with a centre latitude of
                    // 39900000 and a span of 20000, rightLat is 39910000.
                    GeoPoint mCenter = mapView.getMapCenter(); // 屏幕的中心点
                    int latCenter = mCenter.getLatitudeE6();
                    int lonCenter = mCenter.getLongitudeE6();
                    int lat = mapView.getLatitudeSpan();  // 纬度跨度 
                    int lon = mapView.getLongitudeSpan(); // 经度跨度
                    int rightLat = latCenter + lat / 2;
                    int rightLon = lonCenter + lon / 2;
                    GeoPoint mRight = new GeoPoint(rightLat, rightLon);
                    double range =  DistanceUtil.getDistance(mCenter, mRight); 
                    
                    Log.e("info", "mapRange = " + mapRange + " , range = " + range);

                    // Requests again when the visible range changed by more than 200, as on
                    // zooming, and adopts the new range; otherwise it requests only when the point
                    // lies at least mapRange from the last requested point. With mapRange 1500 and
                    // a new range of 1600 the difference is 100, so a request follows only if the
                    // distance is 1500 or more.
                    if(Math.abs(mapRange-range) > 200){
                        mapRange = range;
                        currentPoint = nextPoint;
                        MyRequest.getIns().reqPublicMapAll(branchSchoolId,res.geoPt.getLongitudeE6() / 1E6 + "",
                                res.geoPt.getLatitudeE6() / 1E6 + "", mapRange,true);
                    }else if(distance >= mapRange){
                        currentPoint = nextPoint;
                        MyRequest.getIns().reqPublicMapAll(branchSchoolId,res.geoPt.getLongitudeE6() / 1E6 + "",
                                res.geoPt.getLatitudeE6() / 1E6 + "", mapRange,true);
                    }
                    

                    // 当前所在位置的画圈
                    Geometry circleGeometry = new Geometry();
                    circleGeometry.setCircle(res.geoPt, 0);

                    Symbol circleSymbol = new Symbol();
                    Symbol.Color circleColor = circleSymbol.new Color();
                    circleColor.red = 0;
                    circleColor.green = 255;
                    circleColor.blue = 0;
                    circleColor.alpha = 126;
                    circleSymbol.setSurface(circleColor, 1, 3);

                    new Graphic(circleGeometry, circleSymbol);
                }
            }

            @Override
            public void onGetPoiResult(MKPoiResult res, int type, int error) {
                // 100 means no results; on success the first POI is reverse-geocoded, which feeds
                // onGetAddrResult and may request schools there.
                if (error == 100) {
                    Toast.makeText(MapMainActivity.this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
                    return;
                } else if (error == 0 && res != null) {
                    PoiOverlay poioverlay = new PoiOverlay(MapMainActivity.this, mapView);
                    poioverlay.setData(res.getAllPoi());

                    mKSearch.reverseGeocode(new GeoPoint(res.getPoi(0).pt.getLatitudeE6(), res.getPoi(0).pt.getLongitudeE6()));
                } else {
                    Toast.makeText(MapMainActivity.this, "搜索出错啦..", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
                // Draws the first route of the first plan on top of the existing markers.
                if (res != null) {
                    RouteOverlay routeOverlay = new RouteOverlay(MapMainActivity.this, mapView);
                    routeOverlay.setData(res.getPlan(0).getRoute(0));
                    mapView.getOverlays().add(routeOverlay);
                    mapView.refresh();

                }

            }

            @Override
            public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {

            }

            @Override
            public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {

            }

            @Override
            public void onGetPoiDetailSearchResult(int type, int error) {

            }

            @Override
            public void onGetBusDetailResult(MKBusLineResult result, int iError) {

            }

            public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {

            }

            @Override
            public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {

            }
        });

    }

    /**
     * Each fix resets the user's point, clears the markers, derives mapRange from the currently
     * visible area, requests schools around the fix and centres the map on it.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location != null) {
                currentPoint = new GeoPoint((int)(location.getLatitude() * 1E6),(int)(location.getLongitude() * 1E6));

                // Stale markers disappear at once; the 1050 reply draws the new set.
                MediaCenter.getIns().clearBranchSchools();
                mapView.getOverlays().clear();
                
                GeoPoint mCenter = mapView.getMapCenter(); // 屏幕的中心点
                int latCenter = mCenter.getLatitudeE6();
                int lonCenter = mCenter.getLongitudeE6();
                int lat = mapView.getLatitudeSpan();  // 纬度跨度 
                int lon = mapView.getLongitudeSpan(); // 经度跨度
                int rightLat = latCenter + lat / 2;
                int rightLon = lonCenter + lon / 2;
                LogUtil.log("lat = " + (rightLat/1E6) + " , lon = " + (rightLon/1E6));
                GeoPoint mRight = new GeoPoint(rightLat, rightLon);
                // Measured before the map animates to the fix, so the radius reflects the span
                // shown at that moment.
                mapRange =  DistanceUtil.getDistance(mCenter, mRight); 
                LogUtil.log("range = " + mapRange);
                
                // Longitude is passed before latitude, both as decimal-degree strings.
                MyRequest.getIns().reqPublicMapAll(branchSchoolId, location.getLongitude() + "", location.getLatitude() + "",mapRange,true);
                
                mapView.getController().animateTo(currentPoint);
                mapView.refresh();

            }

        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

    /**
     * Marker overlay for the school groups; a tap shows a popup with the marker's snippet, and a
     * click on the popup opens either the group's school list or the single school's details.
     */
    class OverlayTest extends ItemizedOverlay<Overlay> {
        public List<Overlay> mGeoList = new ArrayList<Overlay>();
        private Context mContext = null;
        MediaPlayer mediaPlayer;

        PopupOverlay pop = null;
        boolean start = true, flag = true;
        View layout;
        Activity activity;

        PopupWindow popupWindow;

        public OverlayTest(Drawable marker, Context context, Activity hostActivity) {
            super(marker, mapView);
            this.mContext = context;
            activity = hostActivity;
            // 弹出窗口点击事件
            pop = new PopupOverlay(mapView, new PopupClickListener() {
                @Override
                public void onClickedPopup(int index) {
                    mapView.setVisibility(View.GONE);
                    List<BranchSchool> schools = MediaCenter.getIns().getBranchSchools().get(indexSelect);
                    if(schools.size() > 1){
                        secondLayout.setVisibility(View.VISIBLE);
                        schoolAdapter = new MapSchoolListAdapter(MapMainActivity.this,schools);
                        schoolList.setAdapter(schoolAdapter);
                        isList = true;
                    }else{
                        isList = false;
                        firstLayout.setVisibility(View.VISIBLE);
                        BranchSchool school = MediaCenter.getIns().getBranchSchools().get(indexSelect).get(0);
                        if(school.getTotalSchool() == 1){
                            MyRequest.getIns().reqPublicMapSchoolDetail(school.getBranchschoolId());
                        }else{
                            MyRequest.getIns().reqPublicMapBranchSchoolDetail(school.getBranchschoolId());
                        }
                        
                    }
                              
                }
            });

        }

        public void onPause() {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        }

        @Override
        protected boolean onTap(int index) {

            System.out.println("item onTap: " + index);

            currentOverLay = getItem(index);

            try {

                View popuView1 = LayoutInflater.from(MapMainActivity.this).inflate(R.layout.pop_layout, null);
                TextView tvName = (TextView) popuView1.findViewById(R.id.name);
                tvName.setText(getItem(index).getSnippet());
                
                pop.showPopup(convertViewToBitmap(popuView1), getItem(index).getPoint(), 32);
                
                indexSelect = Integer.parseInt(getItem(index).getTitle());
                
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        public boolean onTap(GeoPoint pt, MapView mapView) {
            if (pop != null) {
                pop.hidePop();
            }

            super.onTap(pt, mapView);

            return false;
        }

        /**
         * Measuring with UNSPECIFIED lets the view take its content size before it is laid out and
         * drawn into the drawing cache; the size logged first is the one from before this measure.
         */
        public Bitmap convertViewToBitmap(View view) {
            LogUtil.log("width = " + view.getMeasuredWidth() + " , height =  " + view.getMeasuredHeight());
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            return view.getDrawingCache();
        }

    }

    @Override
    public void onBackPressed() {
        if (mapView.getVisibility() == View.VISIBLE) {
            if (isGps) {
                isGps = false;
                mapView.setVisibility(View.GONE);
                firstLayout.setVisibility(View.VISIBLE);

            } else {
                finish();
            }

        } else if(courseIntroduceView.getVisibility() == View.VISIBLE){
            courseIntroduceView.setVisibility(View.GONE);
            firstLayout.setVisibility(View.VISIBLE);
        } else if (firstLayout.getVisibility() == View.VISIBLE) {
            if(isList){
                isList = false;
                firstLayout.setVisibility(View.GONE);
                secondLayout.setVisibility(View.VISIBLE);
            }else{
                firstLayout.setVisibility(View.GONE);
                mapView.setVisibility(View.VISIBLE);
            }
            
        } else if(secondLayout.getVisibility() == View.VISIBLE){
            secondLayout.setVisibility(View.GONE);
            mapView.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Follows the same chain as onBackPressed, so both must be changed together.
        case R.id.back:
            if (mapView.getVisibility() == View.VISIBLE) {
                if (isGps) {
                    isGps = false;
                    mapView.setVisibility(View.GONE);
                    firstLayout.setVisibility(View.VISIBLE);

                } else {
                    finish();
                }

            } else if(courseIntroduceView.getVisibility() == View.VISIBLE){
                courseIntroduceView.setVisibility(View.GONE);
                firstLayout.setVisibility(View.VISIBLE);
            }else if (firstLayout.getVisibility() == View.VISIBLE) {
                if(isList){
                    isList = false;
                    firstLayout.setVisibility(View.GONE);
                    secondLayout.setVisibility(View.VISIBLE);
                }else{
                    firstLayout.setVisibility(View.GONE);
                    mapView.setVisibility(View.VISIBLE);
                }
                
            } else if(secondLayout.getVisibility() == View.VISIBLE){
                secondLayout.setVisibility(View.GONE);
                mapView.setVisibility(View.VISIBLE);
            }  else {
                finish();
            }
            break;
        case R.id.course:
            // Each tab's selected look is its own background plus white text; the other tabs get
            // the plain backgrounds and blue text.
            introduce.setBackgroundResource(R.drawable.dz_ditu_52);
            course.setBackgroundResource(R.drawable.dz_ditu_49);
            reach.setBackgroundResource(R.drawable.dz_ditu_54);

            introduce.setTextColor(Color.parseColor("#15addb"));
            course.setTextColor(Color.parseColor("#ffffff"));
            reach.setTextColor(Color.parseColor("#15addb"));

            mapIntroduceView.setVisibility(View.GONE);
            mapCourseView.setVisibility(View.VISIBLE);
            mapReachView.setVisibility(View.GONE);
            
            // Refreshes the list in case courses arrived while the tab was hidden.
            adapter.notifyDataSetChanged();
            
            break;

        case R.id.telimg:
            // 点击电话图片事件
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + coursePhone.getText()));
            startActivity(intent);
            break;

        case R.id.introduce:
            introduce.setBackgroundResource(R.drawable.dz_ditu_48);
            course.setBackgroundResource(R.drawable.dz_ditu_53);
            reach.setBackgroundResource(R.drawable.dz_ditu_54);

            introduce.setTextColor(Color.parseColor("#ffffff"));
            course.setTextColor(Color.parseColor("#15addb"));
            reach.setTextColor(Color.parseColor("#15addb"));

            mapIntroduceView.setVisibility(View.VISIBLE);
            mapCourseView.setVisibility(View.GONE);
            mapReachView.setVisibility(View.GONE);

            break;
        case R.id.reach:
            introduce.setBackgroundResource(R.drawable.dz_ditu_52);
            course.setBackgroundResource(R.drawable.dz_ditu_53);
            reach.setBackgroundResource(R.drawable.dz_ditu_50);

            introduce.setTextColor(Color.parseColor("#15addb"));
            course.setTextColor(Color.parseColor("#15addb"));
            reach.setTextColor(Color.parseColor("#ffffff"));

            mapIntroduceView.setVisibility(View.GONE);
            mapCourseView.setVisibility(View.GONE);
            mapReachView.setVisibility(View.VISIBLE);

            break;
        case R.id.mapnavigationcontent:
            // Shows the map with isGps set, so back returns to the details, and asks for a driving
            // route from the user's position to the tapped marker; the result is drawn in
            // onGetDrivingRouteResult.
            firstLayout.setVisibility(View.GONE);
            mapView.setVisibility(View.VISIBLE);
            isGps = true;
            MKPlanNode st1 = new MKPlanNode();
            st1.pt = currentPoint;
            MKPlanNode en = new MKPlanNode();
            en.pt = currentOverLay.getPoint();
            mKSearch.setDrivingPolicy(0);
            mKSearch.drivingSearch(null, st1, null, en);
            mapView.refresh();

            break;
        }
    }

    @Override
    public void doShowInfo() {
       courseIntroduceView.setVisibility(View.GONE);
       firstLayout.setVisibility(View.VISIBLE);
       
    }

    @Override
    public void doShowCourseIntroduce() {
        
        
    }

    @Override
    public void doBack() {
        
        
    }

}
