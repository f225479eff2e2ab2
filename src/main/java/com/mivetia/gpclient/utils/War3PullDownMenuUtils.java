/*
 * Shows a grid of game entries in a popup that drops down below an anchor view. initPopWindow must
 * run first: it stores the anchor, inflates the layout, builds the PopupWindow and the adapter and
 * hooks up the touch listener. show and hide only act on the window it created, so calling them
 * earlier throws a NullPointerException. setGameList only replaces this object's field and does
 * not touch the adapter built in initPopWindow.
 */
package com.mivetia.gpclient.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.mivetia.gpclient.adapter.WarGameGridViewNewAdapter;
import com.mivetia.gpclient.model.WarGameInfo;
import com.mivetia.yyjoy.gpclient.R;

import java.util.List;

@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class War3PullDownMenuUtils implements View.OnTouchListener{
	private View anchor;// 下拉菜单锚点视图
	private PopupWindow mPopWindow; // 下拉菜单窗体
	public GridView gridView;// 下拉菜单网格
	private Context context;
	private List<WarGameInfo> gameList;
	private WarGameGridViewNewAdapter gamegridviewadapter;
	public War3PullDownMenuUtils(Context pContext) {
		context = pContext;
	}
	
	public void initPopWindow(View pAnchor,  List<WarGameInfo> gameList, int width, int height) {
		anchor = pAnchor;
		this.gameList = gameList;
		View pullDownMenuView = LayoutInflater.from(context).inflate(R.layout.popup_war3_pull_down_menu, null);
		gridView = (GridView)pullDownMenuView.findViewById(R.id.pop_pull_down_war3_grid);
		mPopWindow = new PopupWindow(context);
		// 设置PopupWindow尺寸
		mPopWindow.setWidth(width);
		mPopWindow.setHeight(height);

		// 设置可获得焦点
		mPopWindow.setFocusable(true);
		// 设置可触碰
		mPopWindow.setTouchable(true);
		// 设置好样式文件
		mPopWindow.setContentView(pullDownMenuView);
		// 设置弹框外可点击
		mPopWindow.setOutsideTouchable(true);
		// 设置透明度样式
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 0x00000000 has alpha 0, so the popup's background is fully transparent and only the
		// inflated layout is visible.
		mPopWindow.setBackgroundDrawable(dw);

		gamegridviewadapter = new WarGameGridViewNewAdapter(context,gameList,0);
		gridView.setAdapter(gamegridviewadapter);
		gridView.setOnTouchListener(this);
	}

	public List<WarGameInfo> getGameList() {
		return gameList;
	}

	public void setGameList(List<WarGameInfo> gameList) {
		this.gameList = gameList;
	}

	public void show() {
		mPopWindow.showAsDropDown(anchor);
	}

	// 拦截滑动事件，使网格不滚动
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for ACTION_MOVE consumes the drag before the GridView can scroll. Every
		// other action returns false, so down and up events still reach the grid and item clicks
		// keep working.
		int action = event.getAction();
		if (action == MotionEvent.ACTION_MOVE) {
			return true;
		}
		return false; 
	}
	
	public void hide() {
		mPopWindow.dismiss();
	}

	public WarGameGridViewNewAdapter getGamegridviewadapter() {
		return gamegridviewadapter;
	}

	public void setGamegridviewadapter(WarGameGridViewNewAdapter gamegridviewadapter) {
		this.gamegridviewadapter = gamegridviewadapter;
	}
	
	
}
