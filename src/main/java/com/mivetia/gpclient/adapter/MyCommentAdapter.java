/*
 * Lists the user's comments, each row with the commenter's name, avatar, comment text and time,
 * plus a line naming what was commented on. That target comes from parsing the comment's JSON data
 * with StoreCommentParse into an id, a type, a title and links. The type sets the label of that
 * line. On a tap, the type also picks the screen StartActivityUtils opens: game detail, a web page
 * or video playback.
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
import com.mivetia.gpclient.model.CommentInfo;
import com.mivetia.gpclient.model.StoreCommentParse;
import com.mivetia.gpclient.model.WebIntentModel;
import com.mivetia.gpclient.utils.ImageLoadingListenerUtil;
import com.mivetia.gpclient.utils.ImageOptionUtil;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;
import java.util.List;

/** 我的评论 */
@SuppressLint("InflateParams")
public class MyCommentAdapter extends BaseAdapter {

	private List<CommentInfo> list = new ArrayList<CommentInfo>();
	ImageLoader imageLoader = ImageLoader.getInstance();

	Context ctx;
	private LayoutInflater inflater = null;

	public MyCommentAdapter(Context ctx, List<CommentInfo> list) {
		this.inflater = LayoutInflater.from(ctx);
		this.list = list;
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Every row reports id 0, whatever its position.
	 */
	@Override
	public long getItemId(int arg0) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled: the holder is built and tagged only on first inflation, so each text
		// and image below is set again on every call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_comment_listview_item,
					null);
			holder = new ViewHolder();
			
			holder.iv_headicon = (ImageView) convertView
					.findViewById(R.id.id_comment_item_iv_headicon);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.id_comment_item_tv_title);
			holder.tv_time  = (TextView) convertView
					.findViewById(R.id.id_comment_item_tv_time);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.id_comment_item_tv_content);
			holder.tv_content2  = (TextView) convertView
					.findViewById(R.id.id_comment_item_tv_content2);
			

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_title.setText(list.get(position).getCmtUserName());
		holder.tv_content.setText(list.get(position).getCmtContent());
		holder.tv_time.setText(list.get(position).getCmtTimeStr());
		
		
		// The JSON is parsed again on each call. The values are copied into final locals so the
		// click listener below can capture this row's target.
		StoreCommentParse strecommentparse= new StoreCommentParse(list.get(position).getCmtJsonData());
		 
	    final long idlong = strecommentparse.getId();
	    final int typeint = strecommentparse.getType();
	    final String titlestr = strecommentparse.getTitle();
	    final String contentLinkstr = strecommentparse.getContentLink();
	    final String shareLinkstr = strecommentparse.getShareLink();
		  
       // The type picks the label before the title: 3 uses tag_game, 2 mine_comment_original and 1
       // download_video_tab_title. Any other type clears the text on this line.
       if (typeint == 3) {  		  
			String gamestr = ctx.getString(R.string.tag_game);
			holder.tv_content2.setText(gamestr + "："
					+ strecommentparse.getTitle());
		}else if (typeint == 2) {						
			String yuanwenstr = ctx.getString(R.string.mine_comment_original);	
			holder.tv_content2.setText(yuanwenstr + "："
					+ strecommentparse.getTitle());

		}
       else if (typeint == 1) {	
			String yuanwenstr = ctx.getString(R.string.download_video_tab_title);			
			holder.tv_content2.setText(yuanwenstr + "："
					+ strecommentparse.getTitle());
		}
       
       
       else {
			holder.tv_content2.setText("");
		}
       // A new listener replaces the previous one on each call, so a recycled row opens this row's
       // target. Types other than 1, 2 and 3 do nothing on a tap.
       holder.tv_content2.setOnClickListener(new View.OnClickListener() {
    	  
		@Override
		public void onClick(View arg0) {
			 
			  if (typeint == 3) {  	  
					// The parsed long id is cast to int for the start methods.
					StartActivityUtils.startMobileGameDetailActivity(ctx, (int) idlong,
								null,null);  	
				} else if (typeint == 2) {	
					// A null or empty share link gives infotype 0, and any other link gives 2. For
					// example, "" gives 0.
					int infotype = (shareLinkstr == null || shareLinkstr.length() <= 0) ? 0
							: 2;
					WebIntentModel intent =
							new WebIntentModel(titlestr,
									contentLinkstr, "", shareLinkstr, "", (int)idlong,infotype,1);
							intent.setShowPinglun(true);
					StartActivityUtils.StartWebActivity(ctx,
							intent,"MyCommentsActivity",1);
				} else if (typeint == 1) {
					StartActivityUtils.startVideoPlayActivity(ctx, (int)idlong, titlestr, false, "");
				}
			 
		}
	});
       
       
		
		
		// A non-empty avatar URL loads as a circle through the 360 option. Otherwise the default
		// head icon is set, so a recycled row does not keep another user's picture.
		if(!StringUtils.isEmpty(list.get(position).getCmtUserImg())){
			imageLoader.displayImage(
					list.get(position).getCmtUserImg(),
					holder.iv_headicon,
					ImageOptionUtil.getCircleImageOptions(360),
					ImageLoadingListenerUtil.getImageLoadingListener());
		}else{
			holder.iv_headicon.setImageResource(R.drawable.war3_icon_headicon_normal);
		}
		

	
		return convertView;
	}

	/**
	 * Holds the row's views so findViewById runs only once per inflated row.
	 */
	private class ViewHolder {
		
		ImageView iv_headicon;
		protected TextView tv_title, tv_time, tv_content, tv_content2;
		

	}

	
}
