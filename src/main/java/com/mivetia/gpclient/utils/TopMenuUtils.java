/*
 * Shows a drop-down list popup under an anchor view and reports which row was tapped.
 * initPopWindow inflates the layout, builds the PopupWindow and wires listClickListener to its
 * ListView. showPopMenu then sets an adapter and shows the window. It reads fields that only a
 * successful initPopWindow assigns, so that call must come first. A tap forwards the row item's
 * type, position and item to the registered OnMenuItemClickListener, then closes the popup.
 */
package com.mivetia.gpclient.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mivetia.gpclient.model.BaseViewItem;
import com.mivetia.yyjoy.gpclient.R;

public class TopMenuUtils {

	private static final String TAG = "TopMenuUtils";
	private PopupWindow mPopWindow;
	private View anchor;
	
	private Context context;

	private ListView popListView;
	
	private OnMenuItemClickListener mOnMenuItemClickListener;
	
	public interface OnMenuItemClickListener {
		public void OnMeunItemClick(int type, int position, Object object);
	}
	
	public OnMenuItemClickListener getOnMenuItemClickListener() {
		return mOnMenuItemClickListener;
	}

	public void setOnMenuItemClickListener(
			OnMenuItemClickListener mOnMenuItemClickListener) {
		this.mOnMenuItemClickListener = mOnMenuItemClickListener;
	}

	/**
	 * Adapter items must be BaseViewItem or the cast throws. The popup is dismissed even when the
	 * item is null or no listener is registered.
	 */
	private AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Adapter adapter = parent.getAdapter();
			BaseViewItem item = (BaseViewItem) adapter.getItem(position);
			if(item != null && mOnMenuItemClickListener != null) {
				mOnMenuItemClickListener.OnMeunItemClick(item.getType(), position, item);
			}
			
			mPopWindow.dismiss();
		}
	};

	public TopMenuUtils(Context con) {
		this.context = con;
	}

	// 设置PopMenu窗口,菜单选择单击事件监听器
	@SuppressLint("InflateParams")
	public void initPopWindow(View anchor, int width, int height) {

		// Returning here leaves mPopWindow and popListView unassigned, so a later showPopMenu call
		// would fail on them.
		if (context == null || anchor == null) {
			Log.e(TAG, "initPopWindow-->param err");
			return;
		}

		this.anchor = anchor;

		LayoutInflater inflater = LayoutInflater.from(this.context);
		View layout = inflater.inflate(R.layout.top_right_popmenu, null);

		mPopWindow = new PopupWindow(layout, width, height);
		// A fully transparent background keeps the popup frame invisible while letting outside
		// touches close the window.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mPopWindow.setBackgroundDrawable(dw);
		mPopWindow.setFocusable(true);
		mPopWindow.setTouchable(true);
		mPopWindow.setOutsideTouchable(true);
		
		popListView = (ListView) layout.findViewById(R.id.popList);
		popListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		popListView.setOnItemClickListener(listClickListener);
	}

	public void showPopMenu(BaseAdapter adapter) {

		if (adapter == null) {
			Log.e(TAG, "ShowPopMenu-->param err");
			return;
		}

		// Because the adapter is set on every call, one window can show different menus in turn.
		popListView.setAdapter(adapter);

		// 显示窗口
		mPopWindow.showAsDropDown(anchor);

	}

}
