/*
 * Lists the user's friend groups and lets the user create one (by tapping the add icon) or rename
 * one (by tapping a row) through a text-input dialog. The confirm button passes the name to
 * ImOsManager and shows a brief progress toast. The activity listens on EventBus from onCreate to
 * onDestroy. Each ImGroupManagerEvent cancels that toast and rebuilds the list adapter. In
 * defineDialog, flagInt 0 means add and 3 means rename.
 */
package com.mivetia.gpclient.im.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivetia.gpclient.activitys.BaseActivity;
import com.mivetia.gpclient.adapter.GroupManagerAdapter;
import com.mivetia.gpclient.im.event.ImGroupManagerEvent;
import com.mivetia.gpclient.im.logic.ImOsManager;
import com.mivetia.gpclient.im.model.FriendGroupInfo;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.utils.LogUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.yyjoy.gpclient.R;

import de.greenrobot.event.EventBus;

public class GroupManagerActivity extends BaseActivity implements
		CommonTopBarClick, View.OnClickListener {

	private CommonTopBar mCommonTopBar;
	/**
	 * The add-group icon; clicking it opens the dialog in add mode.
	 */
	private View view;
	/**
	 * The default display, used only to size the dialog to 85% of its width.
	 */
	private Display display;
	private ListView listView;
	/**
	 * The most recent progress toast, cancelled when a group event arrives.
	 */
	Toast toast = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_manager);

		initTitle();
		initViews();
		addListeners();
		initDatas();
		// Registration comes after the views exist, because onEvent rebuilds the list adapter.
		EventBus.getDefault().register(this);
	}

	private void initTitle() {
		mCommonTopBar = (CommonTopBar) findViewById(R.id.id_common_activity_topbar);
		mCommonTopBar.isShowRightText(true);
		mCommonTopBar.mMidTextView.setText(R.string.friend_group_manage);
		mCommonTopBar.setmCommonTopBarClick(this);
		mCommonTopBar.mLeftTextView.setBackgroundResource(R.drawable.mobile_game_detail_back_selector);
		mCommonTopBar.mRightTextView.setBackgroundResource(R.drawable.group_btn_finish_normal);
	}

	private void initViews() {
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();

		view = findViewById(R.id.id_activity_group_rl_add_icon);
		listView = (ListView) findViewById(R.id.activity_group_manager_listview);
		setAdapterDataSetChanged();
	}

	/**
	 * Refreshes the list by installing a new GroupManagerAdapter on each call, rather than
	 * notifying the existing one.
	 */
	private void setAdapterDataSetChanged() {
		GroupManagerAdapter adapter = new GroupManagerAdapter(this);
		listView.setAdapter(adapter);
	}

	/** EventBus--Start **/

	public void onEvent(ImGroupManagerEvent ev) {
		// The result and action codes (-1 when absent) are only logged. The list is rebuilt
		// whatever their values, and even when the event carries no message.
		if (ev.getMsg() != null) {
			int resultIdInt = ev.getMsg().getData().getInt("resultInt", -1);
			int actionInt = ev.getMsg().getData().getInt("actionInt", -1);
			LogUtils.i(TAG, resultIdInt + "--" + actionInt);
		}
		if (toast != null) {
			toast.cancel();
		}
		setAdapterDataSetChanged();
	}

	/** EventBus--End **/

	private void addListeners() {
		view.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View itemView,
					int postion, long itemId) {
				// A row tap opens the dialog in rename mode (3), prefilled with the group's name
				// and carrying its id.
				FriendGroupInfo groupitem = (FriendGroupInfo) adapter
						.getAdapter().getItem(postion);
				if (groupitem != null) {
					defineDialog(3,
							groupitem.getGroupName(), groupitem.getGroupId());
				}
			}
		});
	}

	private void initDatas() {
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.id_activity_group_rl_add_icon:
			// Add mode uses an empty prefill and group id -1, which the add path never reads.
			defineDialog(0, "", -1L);
			break;
		}
	}

	@Override
	public void onClickLeft() {
		finish();
	}

	@Override
	public void onClickRight() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@SuppressLint("InflateParams")
	void defineDialog(final int flagInt, String editStr, final long groupId) {

		// The title starts as the new-group string and becomes the edit string in rename mode. The
		// message line always asks for a group name.
		String quxiao = getString(R.string.download_sweet_tip_cancel);// 取消
		String tip_ok = getString(R.string.download_sweet_tip_ok);// 确认
		String add_group = getString(R.string.friend_add_group);// 新建分组
		String shuruadd_group = getString(R.string.friend_shuruadd_group);// 请输入新建分组名称

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final LinearLayout layoutdialog = (LinearLayout) inflater.inflate(R.layout.define_dialog, null);
		ListView list_view = (ListView) layoutdialog.findViewById(R.id.list_view_dialog);
		LinearLayout ll_dialog = (LinearLayout) layoutdialog.findViewById(R.id.lLayout_bg);
		// 改变对话框的大小
		ll_dialog.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
		list_view.setVisibility(View.GONE);

		Button btn_neg = (Button) layoutdialog.findViewById(R.id.btn_neg);
		Button btn_pos = (Button) layoutdialog.findViewById(R.id.btn_pos);
		ImageView img_line = (ImageView) layoutdialog.findViewById(R.id.img_line);
		img_line.setVisibility(View.VISIBLE);

		TextView tv_title = (TextView) layoutdialog.findViewById(R.id.txt_title);
		TextView txt_msg = (TextView) layoutdialog.findViewById(R.id.txt_msg);
		tv_title.setVisibility(View.VISIBLE);
		txt_msg.setVisibility(View.VISIBLE);

		final EditText et_name = (EditText) layoutdialog.findViewById(R.id.et_msg);

		if (flagInt == 3) {
			add_group = getString(R.string.friend_edit_group);// 编辑
			et_name.setText(editStr);
		}

		btn_neg.setText(quxiao);
		btn_pos.setText(tip_ok);
		tv_title.setText(add_group);
		txt_msg.setText(shuruadd_group);
		et_name.setVisibility(View.VISIBLE);

		// dismiss is overridden so that the cancel button, the confirm button and an outside touch
		// all hide the keyboard opened for the name field.
		final Dialog dialog = new Dialog(this, R.style.AlertDialogStyle) {
			@Override
			public void dismiss() {
				InputMethodManager imm = (InputMethodManager) GroupManagerActivity.this.getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0);
				super.dismiss();
			}
		};
		dialog.setContentView(layoutdialog);

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		et_name.setFocusable(true);

		et_name.requestFocus();
		// The dialog window asks for the keyboard when it gains focus; dismiss hides it again.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Despite its name, this holds the group name. An empty entry is replaced by the
				// friend_no_call string before the request.
				String password = et_name.getText().toString();
				if (StringUtils.isEmpty(password)) {
					password = getString(R.string.friend_no_call);
				}
				// The toast is shown before the request is issued. It ends either at the next
				// group event or after one second.
				customToast();
				// 添加组
				if (flagInt == 0) {
					ImOsManager.getInstance().addGroup(password);
				}
				// 重命名组
				if (flagInt == 3) {
					ImOsManager.getInstance().reGroup(groupId, password);
				}
				dialog.dismiss();
			}
		});
	}

	/** 自定义展示提示 */
	private void customToast() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast_progress,
				(ViewGroup) findViewById(R.id.llToast));

		TextView tvRemind = (TextView) layout
				.findViewById(R.id.id_loading_tv_remind);
		tvRemind.setText(R.string.friend_myfriend_remind_friendcard_cheeck_request_toast);
		// Only the latest toast is kept in the field. onEvent cancels that one; each timer cancels its own.
		toast = new Toast(GroupManagerActivity.this);
		// Centered horizontally, then moved 400 px up from the center.
		toast.setGravity(Gravity.CENTER, 0, -400);// 居中.-400为了让它向上一点
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
		// This final copy lets the delayed task cancel exactly this toast, even after a later call
		// has replaced the field.
		final Toast shownToast = toast;
		// 设置时间
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				shownToast.cancel();
			}
		}, 1000);
	}
}
