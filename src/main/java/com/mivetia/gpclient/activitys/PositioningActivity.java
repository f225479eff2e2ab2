/*
 * Requests a one-shot, high-accuracy AMap location and shows the result as a pick list; tapping a
 * row returns the coordinates, the address and the tapped index to the caller. onCreate builds the
 * top bar and list, then initLacation configures and starts the client. onLocationChanged forwards
 * each fix to mHandler, which stores the address, longitude and latitude in fields and refills the
 * list with a fixed first row plus the address. The left button returns result -100 with no
 * location extras.
 */
package com.mivetia.gpclient.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mivetia.gpclient.adapter.PositioningAdapter;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 高精度自动定位自己地理位置信息
 * 
 */
public class PositioningActivity extends BaseActivity implements CommonTopBarClick,
		RadioGroup.OnCheckedChangeListener, View.OnClickListener, AMapLocationListener {
	private AMapLocationClient locationClient = null;// 声明mLocationClient对象
	private AMapLocationClientOption locationOption = null;// 声明mLocationOption对象
	private View view_loading;
	/**
	 * Selected-row index from the positionselect extra, default 0, passed to the adapter.
	 */
	private int positonselect = 0;
	private PositioningAdapter positionAdapter;
	private ListView positioning_listview;// 定位地址显示
	/**
	 * Stays 0 until mHandler handles the first fix.
	 */
	private double longitude = 0;
	private double latitude = 0;
	String addressStr = "";
	List<String> listStr = new ArrayList<String>();
	private CommonTopBar mCommonTopBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {// 进入界面初始化控件数据
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hight_accuracy);
		initTitle();
		initViews();
		initDatas();
		addListeners();
		initLacation();
	}

	private void initTitle() {
		mCommonTopBar = (CommonTopBar) findViewById(R.id.id_set_activity_topbar);
		mCommonTopBar.mMidTextView.setText(getString(R.string.position1));
		mCommonTopBar.setmCommonTopBarClick(this);
		mCommonTopBar.mLeftTextView.setBackgroundResource(R.drawable.friend_circle_top_back_selector);
		mCommonTopBar.isShowRightText(false);
		mCommonTopBar.addRightMargin(true);
	}

	private void initViews() {
		positonselect = getIntent().getIntExtra("positionselect", 0);
		positioning_listview = (ListView) findViewById(R.id.activity_positioning_listview);
		view_loading = findViewById(R.id.id_common_view_loading);

		locationClient = new AMapLocationClient(getApplicationContext());
		locationOption = new AMapLocationClientOption();

		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式
		locationClient.setLocationListener(this);// 设置定位监听

		// init ListView
		positionAdapter = new PositioningAdapter(this, listStr, positonselect);
		positioning_listview.setAdapter(positionAdapter);
	}

	private void initDatas() {

	}

	/**
	 * 设置监听
	 */
	private void addListeners() {
		positioning_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is the list row: 0 is the position2 string row and 1 is the address
				// row. Result code 1 tells the caller a row was picked.
				Intent intent = new Intent();
				intent.putExtra("longitude", longitude);
				intent.putExtra("latitude", latitude);
				intent.putExtra("position1", position);
				intent.putExtra("addressStr", addressStr);
				setResult(1, intent);
				finish();
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 初始化定位
	 */
	void initLacation() {
		initOption();
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation(); // 启动定位
		locationOption.setOnceLocation(true);
		// Message 0 hides the loading view at once, without waiting for a fix; case 1 hides it
		// again when a fix arrives.
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * 设置参数
	 */
	private void initOption() {
		locationOption.setNeedAddress(true);// 设置返回地址信息
		locationOption.setGpsFirst(false);// 设置是否优先返回GPS定位结果
	}

	/**
	 * 设置位置显示框数据
	 */
	private void setInitdate(String addressStr) {

		String strpositionno = getString(R.string.position2);
		// Clearing first keeps exactly two rows however many fixes arrive.
		listStr.clear();
		listStr.add(strpositionno);
		listStr.add(addressStr);
		// 传入值,更新数据
		if (positionAdapter != null) {
			Log.e("info", "" + listStr.size());
			positionAdapter.setDatasource(listStr);
		}
	}

	@Override
	public void onLocationChanged(AMapLocation loc) {// 定位回调接口
		if (null != loc) {
			// Posts the fix as what 1 so the fields and views are updated on the looper mHandler
			// was created on.
			Message msg = mHandler.obtainMessage();
			msg.obj = loc;
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationClient != null) {
			// Stops and releases the AMap client when the screen is destroyed.
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
	}

	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				view_loading.setVisibility(View.GONE);
				break;
			case 1:
				AMapLocation loc = (AMapLocation) msg.obj;

				addressStr = loc.getAddress();

				longitude = loc.getLongitude();

				latitude = loc.getLatitude();

				view_loading.setVisibility(View.GONE);

				// A fix with an empty address still updates the coordinates but leaves the list as
				// it was.
				if (!StringUtils.isEmpty(addressStr)) {
					setInitdate(addressStr);// 显示在listview
				}

				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onClickLeft() {
		Intent intent = new Intent();
		// -100 tells the caller the user backed out; no location extras are put in the intent.
		setResult(-100, intent);
		finish();
		finish();
	}

	@Override
	public void onClickRight() {
	}

}
