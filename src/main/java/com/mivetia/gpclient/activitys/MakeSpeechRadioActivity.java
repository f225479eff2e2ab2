/*
 * Shows a two-row list built from string resources, with the row picked earlier marked by the
 * "controlselect" extra, and returns the tapped row to the caller. onCreate sets up the top bar,
 * then the list: the adapter is created over listStr before setInitdate fills that list and hands
 * it back to the adapter. Tapping a row finishes with result code 1, which carries the row index
 * as "position2" and also carries addressStr. The left top-bar button finishes with result code
 * -100 instead.
 */
package com.mivetia.gpclient.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.mivetia.gpclient.adapter.PositioningAdapter;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;
import java.util.List;

public class MakeSpeechRadioActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, CommonTopBarClick {

	private CommonTopBar mCommonTopBar;

	private ListView positioning_listview;
	private PositioningAdapter positionAdapter;

	/**
	 * Index of the preselected row, taken from the "controlselect" extra and defaulting to 0 when
	 * the extra is absent.
	 */
	private int positonselect = 0;
	String addressStr = "";
	List<String> listStr = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hight_accuracy);

		initTitle();

		initViews();

		initDatas();

		addListeners();
	}

	private void initTitle() {
		mCommonTopBar = (CommonTopBar) findViewById(R.id.id_set_activity_topbar);
		mCommonTopBar.mMidTextView.setText(getString(R.string.who_look));
		mCommonTopBar.setmCommonTopBarClick(this);
		mCommonTopBar.mLeftTextView.setBackgroundResource(R.drawable.friend_circle_top_back_selector);
		mCommonTopBar.isShowRightText(false);
		mCommonTopBar.addRightMargin(true);
	}

	private void initViews() {

		// This must be read before the adapter is built, because the adapter takes the selection
		// in its constructor.
		positonselect = getIntent().getIntExtra("controlselect", 0);
		positioning_listview = (ListView) findViewById(R.id.activity_positioning_listview);
		// listStr is still empty at this point; setInitdate fills it on the next step and passes
		// it to the adapter again.
		positionAdapter = new PositioningAdapter(this, listStr, positonselect);
		positioning_listview.setAdapter(positionAdapter);
		setInitdate();
	}

	private void initDatas() {

	}

	private void addListeners() {
		positioning_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent();
				// position is the row index, so 0 for the first string and 1 for the second.
				intent.putExtra("position2", position);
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

	private void setInitdate() {
		String position3 = getString(R.string.position3);
		String position4 = getString(R.string.position4);
		// Clearing first means a repeated call still leaves exactly two entries.
		listStr.clear();
		listStr.add(position3);
		listStr.add(position4);

		// The guard covers a call made before initViews has created the adapter.
		if (positionAdapter != null) {
			positionAdapter.setDatasource(listStr);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClickLeft() {
		Intent intent = new Intent();
		// -100 lets the caller tell a cancel apart from a pick, which returns 1.
		setResult(-100, intent);
		finish();
		finish();
	}

	@Override
	public void onClickRight() {

	}

}
