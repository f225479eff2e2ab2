/*
 * Shows a list of strings, with a check image beside the one row whose position equals
 * positionSelect. The data list can be replaced or appended to, and each of these changes calls
 * notifyDataSetChanged so the list redraws.
 */
package com.mivetia.gpclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Listview数据适配器
 * 
 */
public class PositioningAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private List<String> datainfo = new ArrayList<String>();

	Context ctx;

	/**
	 * Index of the marked row; within this class it is only set by the constructor.
	 */
	int positionSelect = 0;

	/**
	 * 获取数据源
	 * 
	 * @return
	 */
	public List<String> getDatasource() {
		return datainfo;
	}

	/**
	 * 设置数据源
	 * 
	 * @param ds
	 */
	public void setDatasource(List<String> ds) {
		// A null or empty list is ignored and the current data stays, so this method cannot be
		// used to empty the adapter.
		if (ds != null && ds.size() != 0) {
			this.datainfo = ds;
			notifyDataSetChanged();
		}
	}

	/**
	 * 添加数据源
	 * 
	 * @param entity
	 */
	public void addEntity(String entity) {
		if (entity != null) {
			// Inserting at index size() appends to the end of the list.
			datainfo.add(datainfo.size(), entity);
			notifyDataSetChanged();
		}
	}

	/**
	 * 添加数据源
	 * 
	 * @param entityList
	 */
	public void addEntity(List<String> entityList) {
		if (entityList != null) {
			datainfo.addAll(entityList);
			notifyDataSetChanged();
		}
	}

	// 删除最后一项
	public void removeLast() {
		// The list must hold at least one item, because on an empty list remove(-1) throws
		// IndexOutOfBoundsException.
		datainfo.remove(datainfo.size() - 1);
		notifyDataSetChanged();
	}

	/**
	 * 创建PositioningAdapter实例
	 * 
	 * @param context
	 * @param datainfo
	 */

	public PositioningAdapter(Context context, List<String> datainfo,
			int locatpositionSele) {
		this.inflater = LayoutInflater.from(context);
		this.datainfo = datainfo;
		this.ctx = context;
		this.positionSelect = locatpositionSele;
	}

	@Override
	public int getCount() {
		// Relies on the constructor having been given a non-null list.
		return datainfo.size();
	}

	@Override
	public Object getItem(int position) {
		return datainfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_position_listview_item, null);
			holder = new ViewHolder();
			holder.tv_position = (TextView) convertView
					.findViewById(R.id.activity_position_adapter_tv_position);
			holder.iv_select = (ImageView) convertView
					.findViewById(R.id.activity_position_adapter_av_position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Example: with positionSelect 2, only the third row shows the check image. Every other
		// row gets GONE, which also clears the image from recycled rows.
		if (position == positionSelect) {
			holder.iv_select.setVisibility(View.VISIBLE);
		} else {
			holder.iv_select.setVisibility(View.GONE);
		}

		// Null or empty strings are shown as "" so a recycled row does not keep old text.
		if (!StringUtils.isEmpty(datainfo.get(position))) {
			holder.tv_position.setText(datainfo.get(position));
		} else {
			holder.tv_position.setText("");
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_select;
		protected TextView tv_position;
	}
}
