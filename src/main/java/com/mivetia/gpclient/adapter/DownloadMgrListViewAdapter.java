/*
 * Backs the download manager list: every count and item lookup asks DownloadManager afresh for the
 * list matching curShowType, filterStatusType and isShowFinishedOnly, so changing them through
 * setnCurShowType changes what the next redraw shows. Rows use one layout. getView builds a
 * ViewHolder whose base pass fills the plain fields from the task's mMap and whose own pass sets
 * the status text, the progress bar, the delete check box and the operator button from the task's
 * status codes. Clicks go through ButtonListener, which either reports the task to the selection
 * listener or toggles its checked flag through checkItem.
 */
package com.mivetia.gpclient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mivetia.gpclient.download.DownloadManager;
import com.mivetia.gpclient.model.BaseViewItem;
import com.mivetia.gpclient.model.DownloadTask;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.yyjoy.gpclient.R;

import java.util.Iterator;
import java.util.List;

public class DownloadMgrListViewAdapter extends BaseListViewAdapter {
	public static final int ONSELITEM_FROM_STATUSBTN = 1;
	
	private static final String TAG = "SearchListViewAdapter";
	private int curShowType = 1;
	private boolean isShowFinishedOnly = false;
	private int filterStatusType = -1;
	/**
	 * Static because the static nested ViewHolder reads them without an adapter instance; each
	 * constructor call overwrites them with colors from the given context's resources.
	 */
	private static ColorStateList selectTextcolor = null;
	private static ColorStateList normalTextcolor = null;
	
	public DownloadMgrListViewAdapter(Context cont) {			
		selectTextcolor = cont.getResources().getColorStateList(R.color.item_select_text_color);
		normalTextcolor = cont.getResources().getColorStateList(R.color.item_normal_text_color);
		
		conts = cont;		
		mInflater = LayoutInflater.from(conts);		
		TypeList.clear();
		// The only layout, at index 0, which matches getItemViewType always returning 0.
		TypeList.add(R.layout.item_download_layout); //0
	}
	
	public int getnCurShowType() {
		return curShowType;
	}

	public void setnCurShowType(int nCurShowType, int filterStatusType,
			boolean isShowFinishedOnly) {
		this.curShowType = nCurShowType;
		this.filterStatusType = filterStatusType;
		this.isShowFinishedOnly = isShowFinishedOnly;
	}
	
	public boolean isHasData() {
		List<DownloadTask> allListItem = DownloadManager.getInstance().getDownloadList(curShowType, filterStatusType, isShowFinishedOnly);
		return (allListItem != null && allListItem.size() != 0);	
    }    

	public void ClearAll() {
		// Clears the list object the manager returned, in place, and then redraws.
		List<DownloadTask> allListItem = DownloadManager.getInstance().getDownloadList(this.curShowType, filterStatusType, isShowFinishedOnly);
		if (allListItem != null) {
			allListItem.clear();
			notifyDataSetChanged();
		}		
	}
	
	public void updateListView() {
		// Only for show type 1 does the manager check the installed state before the redraw.
		if (this.curShowType == 1)
			DownloadManager.getInstance().CheckItemIsInstalled(conts);
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemViewType(int position) {
		int rtn = 0;
		return rtn;
	}

	private void checkItem(DownloadTask item) {

		List<DownloadTask> allListItem = DownloadManager.getInstance().getDownloadList(this.curShowType, filterStatusType, isShowFinishedOnly);
		if (allListItem != null) {
			// Stops at the first task with a matching id and redraws; nothing happens if no task
			// matches.
			for (int i = 0; i < allListItem.size(); i++) {
                // 只要ID相同即可
                if (allListItem.get(i).getId() == item.getId()) {
                    allListItem.get(i)
                            .setChecked(!allListItem.get(i).isChecked());
                    this.notifyDataSetChanged();
                    break;
                }
			}
		}
	}
	
	public int getCount() {
		List<DownloadTask> allListItem = DownloadManager.getInstance().getDownloadList(this.curShowType, filterStatusType, isShowFinishedOnly);
		return allListItem != null ? allListItem.size() : 0;
	}

	public Object getItem(int position) {		
		List<DownloadTask> allListItem = DownloadManager.getInstance().getDownloadList(this.curShowType, filterStatusType, isShowFinishedOnly);
		// Out-of-range positions and a missing list give null rather than throwing.
		if (allListItem == null || position < 0 || position >= allListItem.size()) {
			return null;
		} else {
			return allListItem.get(position);
		}
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		int nTypeIndex = 0;
		nTypeIndex = getItemViewType(position);
		BaseViewItem item = (BaseViewItem) getItem(position);		
		ViewHolder viewholder = null;
		int nid = 0;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = mInflater.inflate(TypeList.get(nTypeIndex), null);
			// A null item leaves the new row untagged and its holder empty, so SetValue has
			// nothing to write.
			if (item != null && item.mMap != null && convertView != null) {
				for (Iterator<Integer> iterator = item.mMap.keySet()
						.iterator(); iterator.hasNext();) {
					nid = iterator.next();
					View obj = convertView.findViewById(nid);
					if (obj != null) {
						viewholder.List_Object.add(obj);
						viewholder.List_id.add(nid);
					}
				}
				convertView.setTag(viewholder);
			}

		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		if (viewholder != null) {
			viewholder.SetValue(item, this);
		}
		return convertView;
	}
	
	public static class ViewHolder extends BaseViewHolder {
		private ToggleButton delBtn = null;
		private Button operatorBtn = null;
		private ProgressBar progress = null;

		@Override
		public boolean SetValue(BaseViewItem item, BaseListViewAdapter parent) {
			// The base pass runs first and fills every plain TextView with its mMap value; the
			// loop below then overrides specific ids such as status and description.
			boolean rtn = super.SetValue(item, parent);

			int j = 0;
			// The item must be a DownloadTask; the status, type and progress values come from it
			// rather than from mMap.
			DownloadTask om = (DownloadTask) item;
			for (Iterator<Object> iterator = List_Object.iterator(); iterator
					.hasNext();) {
				Object obj = iterator.next();
				try {
					if (obj != null) {
						int id = List_id.get(j);
						Object oV = item.mMap.get(id);
						if (obj.getClass().equals(TextView.class)) {
							if (id == R.id.id_downloaditem_status) {
								// Status codes 8 and 4 hide the status text; every other code
								// shows getStatus().
								if (om.getTaskStatus() == 8
										|| om.getTaskStatus() == 4) {
									((TextView) obj).setVisibility(View.GONE);

								} else {
									((TextView) obj).setVisibility(View.VISIBLE);
									((TextView) obj).setText(om.getStatus());
								}
							} else if (id == R.id.id_downloaditem_des){
									if (om.getTaskType() == 2) {
										//视频下载
										((TextView) obj).setVisibility(View.GONE);
									} else {
										//安卓包下载
										if (om.getTaskStatus() == 16) {
											// For status 16 the rate is reset to 0 before the
											// description text is written.
											om.setRate(0);
										}
										
										((TextView) obj).setText(oV.toString());										
										((TextView) obj).setVisibility(View.VISIBLE);
									}
							} else if (id == R.id.id_downloaditem_title) {
								((TextView) obj).setText(oV.toString());						
							} else {
								((TextView) obj).setText(oV.toString());
							}							
						} else {
							// The check box and the operator button are shown in opposite cases of
							// getItemDelStatus: 1 hides the box and shows the button, and any
							// other value does the reverse.
							if (id == R.id.id_downloaditem_check) {
								delBtn = (ToggleButton) obj; 
								if (om.getItemDelStatus() == 1) {
									delBtn.setVisibility(View.GONE);
								} else {
									delBtn.setChecked(om.isChecked());
									delBtn.setVisibility(View.VISIBLE);
								}

							} else if (id == R.id.download_item_layout) {
								((RelativeLayout) obj).setOnClickListener(new ButtonListener(om, parent));
							} else if (id == R.id.id_downloaditen_progressbar) {
								// Kept in the holder, so once it is set on an earlier bind it is
								// still there for the button branch, even if the button id comes
								// first in iteration order.
								progress = (ProgressBar) obj;
								progress.setProgress(om.getDownloadPercent());
							} else if (id == R.id.id_downloaditem_btn) {
								operatorBtn = (Button) obj; 
								if (progress != null) {
									progress.setVisibility(View.VISIBLE);
								}
								
								// Defaults for a fresh or recycled row; statuses 8 and 4 below
								// replace the background and text color, so both must be reset
								// here on every bind.
								operatorBtn.setBackgroundResource(R.drawable.button_small_orange);
								operatorBtn.setTextColor(selectTextcolor);
								// A new listener is attached on each bind, so a recycled row
								// reports the task it now shows.
								operatorBtn.setOnClickListener(new ButtonListener(om, parent));
									
								if (om.getItemDelStatus() == 1) {
									operatorBtn.setVisibility(View.VISIBLE);
								} else {
									operatorBtn.setVisibility(View.GONE);
								}
			
								// Statuses -1 and 1 show the waiting label. Otherwise 8 shows
								// installed, 32 go-on, 16 error, 2 pause, 4 install or open-video
								// by task type, and any other code the download label.
								if (om.getTaskStatus() != -1 
				           				&& om.getTaskStatus() != 1) {
				           				
									if (om.getTaskStatus() == 8) {
				           				operatorBtn.setBackgroundResource(R.drawable.btn_orange_bg_selector);
										operatorBtn.setTextColor(normalTextcolor);
				           				operatorBtn.setText(R.string.download_status_installed);
				           				if (progress != null) {
											progress.setVisibility(View.GONE);
										}
									} else if (om.getTaskStatus() == 32) {
				           				operatorBtn.setText(R.string.download_status_goon);
				           			} else if (om.getTaskStatus() == 16) {
				           				om.setRate(0);
				           				operatorBtn.setText(R.string.download_status_err);
				           				// The toast is raised from inside the bind, so it appears
				           				// whenever a failed row that lacks storage space is drawn
				           				// again.
				           				if(om.isNoMoreStorageSpace()) {
				           					ToastUtils.showLong(parent.conts, parent.conts.getString(R.string.download_status_nospace_tip));
				           				}
				           				
				           			} else if (om.getTaskStatus() == 2) {
				           				operatorBtn.setText(R.string.download_status_pause);
			           				} else if (om.getTaskStatus() == 4) {									
										if (progress != null) {
											progress.setVisibility(View.GONE);
										}
										operatorBtn.setBackgroundResource(R.drawable.btn_orange_bg_selector);
				           				operatorBtn.setTextColor(normalTextcolor);
										// Task type 1 gets the install label; every other task
										// type gets open-video.
										if (om.getTaskType() == 1) {
											operatorBtn.setText(R.string.download_status_install);
										} else {
											operatorBtn.setText(R.string.download_status_openvideo);
										}										
									} else {
										operatorBtn.setText(R.string.download_game);
									}
				           			
								} else {
									operatorBtn.setText(R.string.download_status_waitting);
								}

							}
						}
					}
				} catch (Exception e) {
					
					e.printStackTrace();
				}
				j++;
			}
			return rtn;
		}

		
		/**
		 * Inner class of the static ViewHolder, holding the task and the adapter captured at bind
		 * time.
		 */
		class ButtonListener implements View.OnClickListener {
			DownloadTask item = null;
			BaseListViewAdapter parentView = null;
			public ButtonListener(DownloadTask item, BaseListViewAdapter parentView) {
				this.item = item;
				this.parentView = parentView;
			}
			
			@Override
			public void onClick(View v) {
				Log.d(TAG, "onClick");
				// Dispatches on the clicked view's id: the operator button reports the task to the
				// selection listener, if one is set, with item2 null, and the row layout toggles
				// the task's checked state.
				switch (v.getId()) {
				case R.id.id_downloaditem_btn:
					if (parentView.getmOnSelItemListener() != null) {
						parentView.getmOnSelItemListener().OnSelItem(
								ONSELITEM_FROM_STATUSBTN, item, null);
					}
					break;	
					
				case R.id.download_item_layout:
					((DownloadMgrListViewAdapter) parentView).checkItem(item);
					break;
										
				default:
					break;
				}
			}
			
		}

	}
}
