/*
 * Lists friend groups for management, each row with a delete icon that opens a confirmation action
 * sheet and, on choosing the delete item, asks ImOsManager to delete that group by id. The rows
 * come from a copy made once in the constructor from ImDataManager's group list, without the group
 * at index 0.
 */
package com.mivetia.gpclient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.im.logic.ImDataManager;
import com.mivetia.gpclient.im.logic.ImOsManager;
import com.mivetia.gpclient.im.model.FriendGroupInfo;
import com.mivetia.gpclient.ui.ActionSheetDialog;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;

@SuppressLint("InflateParams") 
public class GroupManagerAdapter extends BaseAdapter{
	private ArrayList<FriendGroupInfo> list = new ArrayList<FriendGroupInfo>();
	private LayoutInflater inflater;
	Context ctx;
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	public GroupManagerAdapter(final Context ctx){
		// The copy skips index 0 and is never refreshed, so groups added or deleted later only
		// appear in a newly built adapter.
		list.clear();
		ArrayList<FriendGroupInfo> groupList = ImDataManager.getInstance().getGroupList();
		inflater = LayoutInflater.from(ctx);
		if (groupList != null) {
			for (int i = 0; i < groupList.size(); i++) {
				if(i!=0){
					list.add(groupList.get(i));	
				}
			}
		}
		this.ctx = ctx;
	}
	
	@Override
	public int getCount() {
		// list is never reassigned, so the null check only guards against a change to that field.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		TextView tv_name;
		ImageView iv_del;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent is what the InflateParams suppression on the class
			// covers.
			convertView = inflater.inflate(R.layout.activity_group_manager_listview_item, null);
			holder = new ViewHolder();
			holder.tv_name=(TextView) convertView.findViewById(R.id.id_group_manager_item_tv_name);
			holder.iv_del = (ImageView) convertView.findViewById(R.id.id_group_manager_item_iv_del);
			convertView.setTag(holder);// 存放ViewHolder
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出ViewHolder
		}
		
		final FriendGroupInfo groupinfo = list.get(position);
		holder.tv_name.setText(""+groupinfo.getGroupName());
		// A new listener is set on every bind, so a recycled row's delete icon always refers to
		// the group now at this position.
		holder.iv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String del_group_reming = ctx.getString(R.string.friend_del_group_reming);
				String friend_delete_group = ctx.getString(R.string.friend_delete_group);
			
				new ActionSheetDialog(ctx).builder()
				.setCancelable(false).setCanceledOnTouchOutside(true)
				.setTitle(del_group_reming)
				.addSheetItem(friend_delete_group, ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// Only the delete request is sent here; this adapter's own list is
								// not changed by the deletion.
								ImOsManager.getInstance().delGroup(groupinfo.getGroupId());
							}
						}).show();
			}
		});
		
		return convertView;
	}
	
}
