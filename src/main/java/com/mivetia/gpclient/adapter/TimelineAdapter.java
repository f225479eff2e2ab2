/*
 * Renders FriendCircleMsg records as timeline rows showing time, location, text, like count and
 * comment count. Post text is either plain or JSON; JSON text is parsed into MakeSpeechInfo and
 * its content string is shown. The delete icon appears only when the adapter's userid equals
 * LocalAccountInfo.accountID. Confirming a delete posts an ImFriendCircleUpdate on the default
 * EventBus instead of editing the list here. Like and comment taps go to the listener from
 * setOnClickFriendCircleItem, and changListItem later adjusts the counts in the list and redraws.
 */
package com.mivetia.gpclient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivetia.gpclient.friend.circle.model.FriendCircleMsg;
import com.mivetia.gpclient.im.model.MakeSpeechInfo;
import com.mivetia.gpclient.service.ImFriendCircleUpdate;
import com.mivetia.gpclient.ui.ActionSheetDialog;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TimelineAdapter extends BaseAdapter {
	/**
	 * May be null; the click handlers check for null, so taps do nothing until a listener is set.
	 */
	private FriendCircleAdapter.ClickFriendCircleItem onClickFriendCircleItem;

	private Drawable likeDrawable = null;
	private Drawable unLikeDrawable = null;

	private Context context;
	private List<FriendCircleMsg> list;
	private long userid;
	private LayoutInflater inflater;

	public TimelineAdapter(Context context, List<FriendCircleMsg> mycriclelist, long userid) {
		this.context = context;
		this.list = mycriclelist;
		this.userid = userid;

		likeDrawable = context.getResources().getDrawable(R.drawable.quanzi_btn_zan_select);
		// setCompoundDrawables draws a drawable using its bounds, so both icons get their minimum
		// size here once; without bounds they would have zero size.
		likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());

		unLikeDrawable = context.getResources().getDrawable(R.drawable.friend_circle_up_selector);
		unLikeDrawable.setBounds(0, 0, unLikeDrawable.getMinimumWidth(), unLikeDrawable.getMinimumHeight());

	}

	/**
	 * 设置数据源
	 * 
	 * @param data
	 */
	public void setDatasource(List<FriendCircleMsg> data) {
		// A null list is ignored, while an empty list is accepted and shows no rows.
		if (data != null) {
			this.list = data;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Relies on the constructor having been given a non-null list.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {// 根据Tag判断该View是否可重用,不能则进入
			// The inflater is created when the first fresh row is needed, not in the constructor.
			this.inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.activity_time_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_send_address = (TextView) convertView.findViewById(R.id.my_circle_tv_send_address);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.up_num = (TextView) convertView.findViewById(R.id.friends_circle_up_num);
			viewHolder.cmt_num = (TextView) convertView.findViewById(R.id.friends_circle_cmt_num);
			viewHolder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
			convertView.setTag(viewHolder);// Tag的实质就是将变量再去声明一遍保存在View中
		} else// 重用
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final FriendCircleMsg cricleInfo = list.get(position);

		// JSON内容需解析出正文
		if (StringUtils.isJson(cricleInfo.getContent())) {
			MakeSpeechInfo friendCircleMsgRoot = JSON.parseObject(cricleInfo.getContent(), MakeSpeechInfo.class);
			viewHolder.tv_content.setText(friendCircleMsgRoot.getContentStr());
		} else {
			viewHolder.tv_content.setText(cricleInfo.getContent());
		}

		viewHolder.tv_time.setText(cricleInfo.getCreatetime());

		// 位置显示
		if (!StringUtils.isEmpty(cricleInfo.getLocation())) {
			viewHolder.tv_send_address.setText(cricleInfo.getLocation());
		} else {
			viewHolder.tv_send_address.setText("");
		}

		// This compares the adapter's userid, not the post's, so the delete icon is shown on every
		// row or on none.
		if (userid != LocalAccountInfo.accountID) {
			viewHolder.iv_del.setVisibility(View.GONE);
		} else {
			viewHolder.iv_del.setVisibility(View.VISIBLE);
		}

		// A new listener is set on every bind and captures this position's cricleInfo, so a
		// recycled row acts on the post it now shows.
		viewHolder.iv_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new ActionSheetDialog(context).builder().setCancelable(false).setCanceledOnTouchOutside(true)
						.setTitle("确定删除该说说？").addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// The event carries 1 and the post id converted by
								// StringUtils.toInt. Removing the post from the list is left to
								// the event's subscribers.
								EventBus.getDefault().post(
										new ImFriendCircleUpdate(1, StringUtils.toInt(cricleInfo.getId())));
							}
						}).show();
			}
		});

		viewHolder.up_num.setText(Utils.formatNumber(cricleInfo.getLikes()));
		// Only like_state 1 or 0 sets an icon; any other value leaves whatever drawable the
		// recycled view already had.
		if (cricleInfo.getLike_state() == 1) {
			viewHolder.up_num.setCompoundDrawables(likeDrawable, null, null, null);
		} else if (cricleInfo.getLike_state() == 0) {
			viewHolder.up_num.setCompoundDrawables(unLikeDrawable, null, null, null);
		}
		viewHolder.up_num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickFriendCircleItem != null) {
					onClickFriendCircleItem.onClickUp(cricleInfo);
				}
			}
		});

		viewHolder.cmt_num.setText(Utils.formatNumber(cricleInfo.getComments()));
		viewHolder.cmt_num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickFriendCircleItem != null) {
					onClickFriendCircleItem.onClickComment(cricleInfo);
				}
			}
		});
		return convertView;
	}

	public FriendCircleAdapter.ClickFriendCircleItem getOnClickFriendCircleItem() {
		return onClickFriendCircleItem;
	}

	public void setOnClickFriendCircleItem(FriendCircleAdapter.ClickFriendCircleItem onClickFriendCircleItem) {
		this.onClickFriendCircleItem = onClickFriendCircleItem;
	}
	
	/**
	 * 改变单条列表内容，点赞，评论
	 * 
	 * @param type
	 *            : 0为点赞，1取消点赞，2为评论
	 */
	public void changListItem(int msgId, int type) {
		// Scans for the first non-null item whose id equals msgId, changes only that item, redraws
		// once and returns; if nothing matches, nothing is redrawn. Example: type 0 on a post with
		// 5 likes gives 6 likes and like_state 1, type 1 brings it back to 5 and 0, and type 2
		// adds one comment. Any other type changes nothing but still redraws.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) != null && list.get(i).getId() == msgId) {
				if (type == 0) {// 点赞
					list.get(i).setLikes(list.get(i).getLikes() + 1);
					list.get(i).setLike_state(1);
				} else if (type == 1) {// 取消点赞
					list.get(i).setLikes(list.get(i).getLikes() - 1);
					list.get(i).setLike_state(0);
				} else if (type == 2) {// 评论
					list.get(i).setComments(list.get(i).getComments() + 1);
				}
				notifyDataSetChanged();
				return;
			}
		}
	}

	/**
	 * Caches the child views that getView looks up once per inflated row.
	 */
	static class ViewHolder {
		public TextView tv_time;
		public TextView tv_send_address;
		public TextView tv_content;
		public TextView up_num;
		public TextView cmt_num;
		public ImageView iv_del;
	}
}
