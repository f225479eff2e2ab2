/*
 * Shows one page of a game grid. The constructor copies up to GAME_PAGE_SIZE games, starting at
 * page * GAME_PAGE_SIZE, out of the full list, and getView binds each game name to a text view.
 * The selected cell gets a rounded background and the rest a transparent one. getView also records
 * each bound text view by position, so setSelectPosition can restyle cells already on screen
 * without a rebind.
 */
package com.mivetia.gpclient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivetia.gpclient.model.WarGameInfo;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;
import java.util.List;

public class WarGameGridViewNewAdapter extends BaseAdapter{

	public final static int GAME_PAGE_SIZE = 9; // 一页显示的最多游戏数量
	
	private Context mContext;
	private List<WarGameInfo> mList;
	protected PackageManager pm;
	private int page;
	private int selectPosition;
	
	/**
	 * Maps a position to the last name view bound for it; setSelectPosition reads this.
	 */
	private SparseArray<TextView> mTextArray = new SparseArray<TextView>();
	
	public WarGameGridViewNewAdapter(Context context, List<WarGameInfo> list, int page) {
		mContext = context;
		pm = mContext.getPackageManager();
		this.page = page;
		mList = new ArrayList<WarGameInfo>();
		// Example: page 2 of a 20-game list starts at 18 and would stop at 27, but the size bound
		// keeps only games 18 and 19. A page starting at or past the list's end stays empty.
		for(int i = page * GAME_PAGE_SIZE, iEnd = i + GAME_PAGE_SIZE; i < list.size() && i < iEnd; i++) {
			this.mList.add(list.get(i));
		}
	}
	
	public int getPage() {
		return page;
	}

	/**
	 * Changes only the stored number; the games copied in the constructor are not reloaded.
	 */
	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.wargame_new_item, position);
		TextView mcTextView = viewHolder.getView(R.id.id_wargame_new_item_iv_gamename);
		
		// Replaces any view stored earlier under this position, so the latest bound view is the
		// one restyled.
		mTextArray.put(position, mcTextView);
		
		WarGameInfo appInfo =  mList.get(position);
		viewHolder.setText(R.id.id_wargame_new_item_iv_gamename, appInfo.getGamename());//装载数据
		
		
		// selectPosition starts at 0, so the first cell is highlighted until another is chosen.
		if (position == selectPosition) {
			mcTextView.setBackgroundResource(R.drawable.war3_item_round_bg);
		} else {
			mcTextView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		}
		
		return viewHolder.getConvertView();//返回加载好的这个视图
	}
	
	public int getSelectPosition() {
		return selectPosition;
	}
	
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		
		
		// The new position is stored before this check, so later getView calls use it even when no
		// bound view can be restyled now.
		if (selectPosition < 0 || selectPosition >= this.getmTextArray().size()) {
			return;
		}
		
		// get(index) looks up by key; keys are positions, so index walks positions 0 up to the
		// number of stored views.
		for (int index = 0; index < this.getmTextArray().size(); index++) {
			
			if (this.getmTextArray().get(index) != null) {
			
				if (index == selectPosition) {
					this.getmTextArray().get(index).setBackgroundResource(R.drawable.war3_item_round_bg);
				} else {
					this.getmTextArray().get(index).setBackgroundColor(Color.argb(0, 0, 0, 0));
				}
			}
		}
	}

	public SparseArray<TextView> getmTextArray() {
		return mTextArray;
	}

	public void setmTextArray(SparseArray<TextView> mTextArray) {
		this.mTextArray = mTextArray;
	}

}
