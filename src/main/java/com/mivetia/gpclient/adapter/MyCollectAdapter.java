/*
 * Shows the user's collected items in a list, each row with an icon, a title and a friendly time
 * since the item was created. The icon is loaded through the shared ImageLoader from the URL in
 * the item's source_text param. When that load fails or there is no URL, a default image chosen by
 * the source type is used instead. The cover overlay is shown for the video type and hidden for
 * the news type. ViewHolder attaches itself to the row view as its tag, and getView reads it back
 * on every call.
 */
package com.mivetia.gpclient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.mivetia.gpclient.model.MyCollectInfo;
import com.mivetia.gpclient.utils.ImageOptionUtil;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.TimeUtils;
import com.mivetia.gpclient.utils.TypeConstant;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyCollectAdapter extends BaseAdapter{

	List<MyCollectInfo> list = new ArrayList<MyCollectInfo>();
	ImageLoader imageLoader = ImageLoader.getInstance();
	Context context;
	public MyCollectAdapter(Context context, List<MyCollectInfo> list) {
		super();
		this.list = list;
		this.context = context;
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyCollectInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On first inflation the ViewHolder constructor stores itself as the view's tag, so the
		// new object does not need to be kept here.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.activity_mycollect_item_list, null);
			new ViewHolder(convertView);
		}
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		final MyCollectInfo item = getItem(position);
		if(item.getSource_text()!=null && !StringUtils.isEmpty(item.getSource_text().getParam())){
			
			// The listener captures this call's holder and item, so its callbacks change only this
			// row's views.
			imageLoader.displayImage(item.getSource_text().getParam(),  holder.iv_icon, ImageOptionUtil.getImageOptions(),  new SimpleImageLoadingListener(){

				@Override  
		        public void onLoadingStarted(String imageUri, View view) {  

		        }  
		  
		        @Override  
		        public void onLoadingFailed(String imageUri, View view,  
		                FailReason failReason) { 
		        	// On failure the type's default picture is set as the background, not the
		        	// image; types other than news and video get none.
		        	if(item.getSource_text().getType()==TypeConstant.COLLECT_NEWS_TYPE){
		        		holder.iv_icon.setBackgroundResource(R.drawable.message_icon_zx_mr);
		        	}else if(item.getSource_text().getType()==TypeConstant.COLLECT_VIDEO_TYPE){
		        		holder.iv_icon.setBackgroundResource(R.drawable.message_icon_sp_mr);
		        	} 
		        }  
		        @Override  
		        public void onLoadingComplete(String imageUri, View view,  
		                Bitmap loadedImage) {  
		        	
		        	// The cover overlay is only changed after a successful load, and only for the
		        	// news and video types.
		        	if(item.getSource_text().getType()==TypeConstant.COLLECT_NEWS_TYPE){
		        		holder.iv_icon_cover.setVisibility(View.GONE);
		        	}else if(item.getSource_text().getType()==TypeConstant.COLLECT_VIDEO_TYPE){
		        		holder.iv_icon_cover.setVisibility(View.VISIBLE);
		        	}
		        } 
			});
			
		}else{
			// Cancelling stops an earlier row's pending image from landing on this recycled view,
			// and clearing the drawable leaves only the type's default background. A null
			// source_text leaves the background as it was.
			imageLoader.cancelDisplayTask(holder.iv_icon);
			holder.iv_icon.setImageDrawable(null);
			if(item.getSource_text()==null){
			}else if(item.getSource_text().getType()==TypeConstant.COLLECT_NEWS_TYPE){
        		holder.iv_icon.setBackgroundResource(R.drawable.message_icon_zx_mr);
        		holder.iv_icon_cover.setVisibility(View.GONE);
        	}else if(item.getSource_text().getType()==TypeConstant.COLLECT_VIDEO_TYPE){
        		holder.iv_icon.setBackgroundResource(R.drawable.message_icon_sp_mr);
        		holder.iv_icon_cover.setVisibility(View.VISIBLE);
        	} 
		}
		
		// A missing source_text gives an empty title.
		holder.tv_name.setText(item.getSource_text()==null ? "" : item.getSource_text().getTitle());
		// The creation time is parsed with toDateFromYYYYMMDD and shown as friendly text; an empty
		// value clears the line so a recycled row shows no old time.
		if(!StringUtils.isEmpty(item.getCreate_datetime())){
			Date date = TimeUtils.toDateFromYYYYMMDD(item.getCreate_datetime());
			holder.tv_timelong.setText(TimeUtils.friendly_time(date));
		}else{
			holder.tv_timelong.setText("");
		}
		return convertView;
	}

	class ViewHolder{
		ImageView iv_icon,iv_icon_cover;
		TextView tv_name,tv_timelong;
		
		public ViewHolder(View view){
			iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			iv_icon_cover = (ImageView) view.findViewById(R.id.iv_icon_cover);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_timelong = (TextView) view.findViewById(R.id.id_activity_mycolect_tv_timelong);
			view.setTag(this);
		}
	}
}
