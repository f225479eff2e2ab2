/*
 * Lists gift bags, falling back to a single placeholder row while the list is empty. startReq
 * shows a loading placeholder, and endReq swaps it for one that shows a no-data or error message.
 * setData fills the rows from network or local data and records whether they came from local data,
 * which isHasData(true) treats as having none. getView inflates one of two registered layouts,
 * keeps the child views whose ids are keys of the item's mMap, and the holder's SetValue binds
 * counts, button state and clicks that go to the base adapter's listener.
 */
package com.mivetia.gpclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivetia.gpclient.model.BaseViewItem;
import com.mivetia.gpclient.model.GiftBageInfo;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WarGiftBagAdapter  extends BaseListViewAdapter{

	private GiftBageInfo ItemTip;
	private List<GiftBageInfo> list = new ArrayList<GiftBageInfo>();
	private boolean isLocalData = false;

	public WarGiftBagAdapter(Context cont){
		conts = cont;
		mInflater = LayoutInflater.from(conts);
		// Runs before the layouts are registered; it only sets the placeholder and notifies.
		startReq();

		//注册Item布局
		TypeList.clear();
		// Index 0 is the gift row and index 1 the loading row, matching the types from
		// getItemViewType.
		TypeList.add(R.layout.fragment_wargiftbaglistview_item);
		TypeList.add(R.layout.item_loading_data);
	}
	public void startReq() {
		// With rows already present nothing changes, so a reload keeps old rows visible instead of
		// a spinner.
		if (!isHasData(false)) {
			list.clear();
			ItemTip = new GiftBageInfo();
			ItemTip.hasReqData = false;
			ItemTip.updateData();
			notifyDataSetChanged();
		}
	}	
	/**
	 * Always replaces the placeholder, but it is shown only while the list is empty.
	 */
	public void endReq(boolean isSuccess) {
		ItemTip = new GiftBageInfo();
		ItemTip.hasReqData = true;
		ItemTip.isReqOk = isSuccess;
		ItemTip.updateData();
		notifyDataSetChanged();
	}
	public void setData(List<GiftBageInfo> paramlist,boolean local) {
		// Network data: a null list is ignored and keeps the rows, any other list replaces them,
		// even an empty one. Local data is appended to the current rows.
		if(!local)
		{
			if(paramlist==null)return;
			if(list!=null)list.clear();
		}

		// A network call always sets the flag false; a local call sets it true only if it brought
		// rows, so an empty local list leaves the flag as it was.
		if(!local||((paramlist!=null)&&(paramlist.size()>0)))isLocalData = local;

		if((paramlist!=null)&&(paramlist.size()>0)) {
			for (int i = 0; i < paramlist.size(); i++) {
				paramlist.get(i).updateData();
			}
			list.addAll(paramlist);
		}

		notifyDataSetChanged();
	}
	/**
	 *
	 * @param checkIsDataFromNet true让取得数据来自网络
	 */
	public boolean isHasData(boolean checkIsDataFromNet)
	{
		// Example: with local rows shown, isHasData(false) is true but isHasData(true) is false,
		// so callers can still ask for network data.
		return !(isLocalData&&checkIsDataFromNet)&&(list!=null)&&(list.size()!=0);
	}
	public List<GiftBageInfo> getList() {
		return list;
	}
	@Override
	public int getItemViewType(int position) {
		int Type=0;
		// Depends on the whole list, not the position: type 1, the loading layout, only when there
		// are no rows.
		if(!isHasData(false))Type = 1;
		return Type;
	}
	public void setList(List<GiftBageInfo> list) {
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		BaseViewItem item =(BaseViewItem) getItem(position);
		ViewHolder holder;
		// Child views are collected only on first inflate; if the item or its map is null the view
		// gets no tag and a recycled copy later yields a null holder.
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
						// List_Object and List_id stay parallel; SetValue pairs them by index.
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
	    private View itemView;

		@Override
		public boolean SetValue(BaseViewItem item, BaseListViewAdapter parent) {
			boolean rtn = super.SetValue(item, parent);
			GiftBageInfo giftitem = (GiftBageInfo)item;
			int index = 0;
			int givedint = 0;
			int totleint = 0;
			int progressint = 0;

			// Gift state is "given/total": "30/100" gives given 30, total 100 and 70 left to show.
			// A blank state leaves all three at 0, so the button below is disabled.
			if (!StringUtils.isBlank(giftitem.getGiftstate())) {
				givedint = StringUtils
						.toInt(giftitem.getGiftstate().substring(0,
								giftitem.getGiftstate().indexOf("/")));
				totleint = StringUtils.toInt(giftitem.getGiftstate().substring(
						giftitem.getGiftstate().indexOf("/") + 1));
				progressint = totleint-givedint;
			}

			// index advances for every entry, even null or failing ones, so it stays aligned with
			// List_id.
			for (Object obj: List_Object)
			{

				if(obj!=null) try {
					int id = List_id.get(index);
					if (id == R.id.id_gift2_item_tv_number) {
						TextView tv_content = (TextView)obj;
						tv_content.setText(progressint+"");
					} else if (id == R.id.id_gift2_item_bt_getgift2) {
						Button tvOperator = (Button)obj;
						// Own or receivable gifts send flag 0; the rest send flag 1 to the
						// listener.
						if(giftitem.isIsmyflag()){
							tvOperator.setBackgroundResource(R.drawable.war3_btn_view_selector);
							tvOperator.setEnabled(true);
							tvOperator.setOnClickListener(new ButtonListener(item,parentView,0));
						}else if(giftitem.isCanreceive()){
							tvOperator.setBackgroundResource(R.drawable.btn_qiang_selecter);
							tvOperator.setEnabled(true);
							tvOperator.setOnClickListener(new ButtonListener(item,parentView,0));
						}else{
							tvOperator.setBackgroundResource(R.drawable.war3_btn_qiang_sx);
							tvOperator.setEnabled(true);
							tvOperator.setOnClickListener(new ButtonListener(item,parentView,1));
						}

						// Checked last so a used-up gift overrides the styling chosen above.
						if (givedint>=totleint) {
							tvOperator.setBackgroundResource(R.drawable.war3_btn_ylw_failure);
							tvOperator.setEnabled(false);
							tvOperator.setOnClickListener(null);
						}
					} else if (id == R.id.id_loading_progressbar) {
						View progress = (View)obj;
						// Placeholder row: the spinner shows until a request has ended, then the
						// message takes its place.
						progress.setVisibility(
								giftitem.hasReqData? View.GONE: View.VISIBLE);
					} else if (id == R.id.id_loading_text) {
						TextView tv_result = (TextView)obj;
						tv_result.setVisibility(
								giftitem.hasReqData? View.VISIBLE: View.GONE);
						// isReqOk true means the request worked but returned nothing, so the
						// no-data text shows; false shows the error text.
						tv_result.setText((giftitem.isReqOk)?
								R.string.web_loading_nodata: R.string.web_loading_err);
					}  else if (id == R.id.id_fragment_gift_view_item) {
						    itemView = (View)obj;
						itemView.setOnClickListener(new ButtonListener(item,parentView,0));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				index++;
			}
			return rtn;
		}
		/**
		 * Forwards the clicked view id, the bound item and the flag to the adapter's listener;
		 * with no listener set a click does nothing.
		 */
		class ButtonListener implements View.OnClickListener{
			BaseViewItem item = null;
			BaseListViewAdapter parentView = null;
			int intFlag=0;
			public ButtonListener(BaseViewItem item,BaseListViewAdapter parentView,int intFlag){
				this.item= item;
				this.intFlag = intFlag;
				this.parentView = parentView;
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()){
					case R.id.id_gift2_item_bt_getgift2:{
						if(parentView.getmOnSelItemListener()!=null){
							parentView.getmOnSelItemListener().OnSelItem(v.getId(),item, intFlag);
						}
					}
					break;
					// 点击详情
					case R.id.id_fragment_gift_view_item:{
						if(parentView.getmOnSelItemListener()!=null){
							parentView.getmOnSelItemListener().OnSelItem(v.getId(),item, intFlag);
						}
					}
					break;
				}
			}

		}
	}
}
