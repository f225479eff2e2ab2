/*
 * Lists tasks, falling back to a single placeholder row while the list is empty. startReq shows a
 * loading placeholder and endReq swaps it for a no-data or error message. setData keeps at most
 * showMaxNum tasks whose link value is 0 and records whether the rows came from local data.
 * getView inflates one of two registered layouts and gathers the child views named by the item's
 * mMap keys, and the holder's SetValue sets the type badge, the current/threshold progress and the
 * claim button from the task status.
 */
package com.mivetia.gpclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivetia.gpclient.model.BaseViewItem;
import com.mivetia.gpclient.model.TaskInfo;
import com.mivetia.gpclient.model.TaskProgress;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WarTaskAdapter  extends BaseListViewAdapter {

	private TaskInfo ItemTip;
	private List<TaskInfo> list = new ArrayList<TaskInfo>();
	private boolean isLocalData = false;

	public WarTaskAdapter(Context cont){
		conts = cont;
		mInflater = LayoutInflater.from(conts);
		// Runs before the layouts are registered; it only sets the placeholder and notifies.
		startReq();

		//注册Item布局
		TypeList.clear();
		// Index 0 is the task row and index 1 the loading row, matching getItemViewType.
		TypeList.add(R.layout.fragment_wartask_listview_item);
		TypeList.add(R.layout.item_loading_data);
	}
	
	/**
	 * 
	 * @param checkIsDataFromNet true让取得数据来自网络
	 */
	public boolean isHasData(boolean checkIsDataFromNet) {
		// Example: with local rows shown, isHasData(true) is false while isHasData(false) is true.
		return  !(isLocalData && checkIsDataFromNet) &&
				(list != null) && (list.size() != 0);
	}

	public void setData(List<TaskInfo> paramlist,boolean local,int showMaxNum) {
		// Network data: a null list is ignored and keeps the rows; an empty list clears them.
		if(!local) {
			if(paramlist==null)return;
			if(list!=null)list.clear();
		}
		
		// A network call always sets the flag false; a local call changes it only when it brings
		// rows.
		if(!local||((paramlist!=null)&&(paramlist.size()>0)))isLocalData = local;
		
		if((paramlist!=null)&&(paramlist.size()>0)){
			// Any non-empty list, local or network, replaces the current rows.
			list.clear();
			// Example: showMaxNum 3 and link values 0,1,0,0,0 keep items 0, 2 and 3, then stop. A
			// showMaxNum of 0 or less keeps none.
			for(int i=0;(i<paramlist.size())&&(list.size()<showMaxNum);i++){
				
				if(paramlist.get(i).getTaskIsLink()==0){
					paramlist.get(i).updateData();
					list.add(paramlist.get(i));
				}
			}
		}
		notifyDataSetChanged();
	}

	public void startReq() {
		// With rows present nothing changes, so a reload keeps old rows visible.
		if (!isHasData(false)) {
			list.clear();
			ItemTip = new TaskInfo();
			ItemTip.hasReqData = false;
			ItemTip.updateData();
			notifyDataSetChanged();
		}
	}	
	public void endReq(boolean isSuccess) {
		ItemTip = new TaskInfo();
		ItemTip.hasReqData = true;
		ItemTip.isReqOk = isSuccess;
		ItemTip.updateData();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// An empty list still counts one row, the placeholder from getItem.
		return (list.size()==0)?1:list.size() ;
	}
	@Override
	public Object getItem(int position) {
		return (list.size()==0)?ItemTip: list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getItemViewType(int position) {
		int Type=0;
		// Depends on the whole list: type 1, the loading layout, only when there are no rows.
		if(!isHasData(false))Type = 1;
		return Type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		BaseViewItem item =(BaseViewItem) getItem(position);
		ViewHolder holder;
		// Child views are collected only on first inflate; List_Object and List_id stay parallel
		// for SetValue.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(TypeList.get(type), null);
			if((item!=null)&&(item.mMap!=null)&&(convertView!=null)){
				Iterator it = item.mMap.keySet().iterator();
				while ((it!=null)&&(it.hasNext())) {
					/* 取出字段名 */
					int id = (Integer)it.next();
					/* 取出字段数值 */
					View obj = convertView.findViewById(id);
					if(obj!=null){
						holder.List_Object.add(obj);
						holder.List_id.add(id);
					}					
				}
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(holder!=null)holder.SetValue(item,this);
		return convertView;
	}

	static  public class ViewHolder extends BaseViewHolder  {
		@Override
		public boolean SetValue(BaseViewItem item, BaseListViewAdapter parent) {
			boolean rtn = super.SetValue(item, parent);
			TaskInfo taskItem = (TaskInfo)item;
			int index = 0;
			int thresholdint = 0;
			int curRateint = 0;

			// Only the first rate entry is used; without one the row shows "0/0".
			if (taskItem.getRateObj()!=null&&taskItem.getRateObj().size()>0)
			{
				thresholdint = taskItem.getRateObj().get(0).getThreshold();
				curRateint = taskItem.getRateObj().get(0).getCurRate();
			}
			for (Object obj: List_Object)
			{
				try{
					if(obj!=null){
						int id = List_id.get(index);
						
						if (id == R.id.id_wartask_item_tv_gettask_type) {
							TextView tv_gettask_type = (TextView)obj;
							
							// Types 3 and 6 get a badge; other types leave the background as it
							// was.
							if (taskItem.getTaskType()==3) {
								tv_gettask_type.setBackgroundResource(R.drawable.war3_icon_renwu_zhou);
							} else if (taskItem.getTaskType()==6) {
								tv_gettask_type.setBackgroundResource(R.drawable.war3_icon_renwu_xian);
							}
						} else if (id == R.id.id_wartask_item_tv_taskstate) {
							TextView tv_taskstate = (TextView)obj;
							tv_taskstate.setText(curRateint+"/"+thresholdint);
						} else if (id == R.id.id_wartask_item_bt_taskcanget) {
							Button bt_taskcanget = (Button)obj;

							// Only status 2 enables the button and attaches a click handler; every
							// other status shows it disabled.
							switch (taskItem.getTaskStatus()) {
							case 0:
								bt_taskcanget.setBackgroundResource(R.drawable.war3_btn_lj_clicknoable);
								bt_taskcanget.setEnabled(false);
								break;
							case 1:
								bt_taskcanget.setBackgroundResource(R.drawable.war3_btn_lj_clicknoable);
								bt_taskcanget.setEnabled(false);
								break;
							case 2:
								bt_taskcanget.setBackgroundResource(R.drawable.btn_get_selecter);
								bt_taskcanget.setEnabled(true);
								bt_taskcanget.setOnClickListener(new ButtonListener(item,parentView));
								
								break;
							case 3:
								bt_taskcanget.setBackgroundResource(R.drawable.war3_btn_ljwc_normal_complete);
								bt_taskcanget.setEnabled(false);
								break;
							default:
								bt_taskcanget.setBackgroundResource(R.drawable.war3_btn_lj_clicknoable);
								bt_taskcanget.setEnabled(false);
								break;
							}
						} else if (id == R.id.id_loading_progressbar) {
							View progress = (View)obj;
							// Placeholder row: spinner until the request ends, then the message.
							progress.setVisibility(taskItem.hasReqData? View.GONE: View.VISIBLE);
						} else if (id == R.id.id_loading_text) {
							TextView tv_result = (TextView)obj;
							tv_result.setVisibility(taskItem.hasReqData? View.VISIBLE: View.GONE);
							// isReqOk true means an empty but good reply, so the no-data text
							// shows; false shows the error text.
							tv_result.setText((taskItem.isReqOk)?
									R.string.web_loading_nodata: R.string.web_loading_err);
						} 
					}
				}  catch (Exception e) {
					e.printStackTrace();
				}
				// index advances for every entry so it stays aligned with List_id.
				index++;
			}
			return rtn;
		}
		
		/**
		 * Forwards the clicked button id and the bound item to the adapter's listener, with null
		 * as the third argument; no listener means no action.
		 */
		class ButtonListener implements View.OnClickListener{
			BaseViewItem item = null;
			BaseListViewAdapter parentView = null;
			
			public ButtonListener(BaseViewItem item,BaseListViewAdapter parentView){
				this.item= item;
				this.parentView = parentView;
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()){
					case R.id.id_wartask_item_bt_taskcanget:{
						if(parentView.getmOnSelItemListener()!=null){
							parentView.getmOnSelItemListener().OnSelItem(v.getId(),item,null);
						}
					}
					break;
				}
			}
		}
	
	}
}
