package com.mivetia.gpclient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Message rows. Show style MsgItem.MSG_SHOW_STYLE_TYPE_SMALL_DEFAULT is the message list: newest
 * first, an icon with an unread count, title, text and time. MSG_SHOW_STYLE_TYPE_BIG_DEFAULT is a
 * feed of cards, oldest first, whose share, body and "more" parts report OnSelItem 1, 2 and 3.
 * Items that count as the same entry (see same) are kept once.
 */
public class MessageListViewAdapter extends BaseListViewAdapter {
	private final List<MsgItem> mItems = new ArrayList<MsgItem>();
	private final int mShowStyle;

	public MessageListViewAdapter(Context context, int showStyle) {
		conts = context;
		mInflater = LayoutInflater.from(context);
		mShowStyle = showStyle;
	}

	public List<MsgItem> getAllMessageItemList() {
		return mItems;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isHasData() {
		return !mItems.isEmpty();
	}

	public void addLocalData(List<MsgItem> items) {
		mItems.addAll(items);
		updateListView();
	}

	/**
	 * Adds a page; entries already in the list are skipped. isClear empties the list first.
	 */
	public void addMoreDate(List<MsgItem> items, boolean isClear) {
		if (isClear) {
			mItems.clear();
		}
		for (MsgItem item : items) {
			if (indexOf(item) < 0) {
				mItems.add(item);
			}
		}
		updateListView();
	}

	/**
	 * Adds the item, replacing the entry it stands for if there is one.
	 */
	public void addMsgItem(MsgItem item) {
		remove(item);
		mItems.add(item);
		updateListView();
	}

	public void removeItem(MsgItem item) {
		remove(item);
		updateListView();
	}

	/**
	 * Gives the entry the item stands for the item's picture.
	 */
	public void updateItem(MsgItem item) {
		int index = indexOf(item);
		if (index >= 0 && !TextUtils.isEmpty(item.getImgurl())) {
			mItems.get(index).setImgurl(item.getImgurl());
			updateListView();
		}
	}

	/**
	 * Replaces the pinned (top-most) entries with these.
	 */
	public void updateHotMsgData(List<MsgItem> items) {
		for (Iterator<MsgItem> it = mItems.iterator(); it.hasNext();) {
			if (it.next().isTopMostMsg()) {
				it.remove();
			}
		}
		mItems.addAll(items);
		updateListView();
	}

	/**
	 * value 0 clears the red dot and unread count of the entry with this type and id, any other
	 * value shows the dot.
	 */
	public void updateMsgItem(int type, int id, int value) {
		for (MsgItem item : mItems) {
			if (item.getMessageType() == type && item.getMessageId() == id) {
				item.setRedDotVisisble(value != 0);
				if (value == 0) {
					item.setUnReadNum(0);
				}
			}
		}
		updateListView();
	}

	public boolean isNeedShowRed() {
		for (MsgItem item : mItems) {
			if (item.needShowRed() && item.isRedDotVisisble()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Re-sorts by time and redraws.
	 */
	public void updateListView() {
		final int order = mShowStyle == MsgItem.MSG_SHOW_STYLE_TYPE_BIG_DEFAULT ? 1 : -1;
		Collections.sort(mItems, new Comparator<MsgItem>() {
			@Override
			public int compare(MsgItem a, MsgItem b) {
				return order * (a.getTimestamp() < b.getTimestamp() ? -1 : (a.getTimestamp() == b.getTimestamp() ? 0 : 1));
			}
		});
		notifyDataSetChanged();
	}

	/**
	 * The message list keeps one entry per source (isEquals); the card feed of one source keeps each message.
	 */
	private boolean same(MsgItem a, MsgItem b) {
		if (mShowStyle == MsgItem.MSG_SHOW_STYLE_TYPE_BIG_DEFAULT) {
			return a.getMessageId() == b.getMessageId() && a.getMessageType() == b.getMessageType();
		}
		return a.isEquals(b);
	}

	private int indexOf(MsgItem item) {
		for (int i = 0; i < mItems.size(); i++) {
			if (same(mItems.get(i), item)) {
				return i;
			}
		}
		return -1;
	}

	private void remove(MsgItem item) {
		for (Iterator<MsgItem> it = mItems.iterator(); it.hasNext();) {
			if (same(it.next(), item)) {
				it.remove();
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MsgItem item = mItems.get(position);
		boolean big = mShowStyle == MsgItem.MSG_SHOW_STYLE_TYPE_BIG_DEFAULT;
		if (convertView == null) {
			convertView = mInflater.inflate(big ? R.layout.message_listview_big_item : R.layout.message_listview_item,
					parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.id_message_item_title);
		title.setText(item.getSource_title());
		title.setTextColor(conts.getResources().getColor(item.needCheckIsRead() && !item.isRead()
				? R.color.item_unreaded_text_color : R.color.item_readed_text_color));
		((TextView) convertView.findViewById(R.id.id_message_item_description)).setText(item.getSourceDescription());
		((TextView) convertView.findViewById(R.id.id_message_item_time)).setText(formatTime(item.getTimestamp()));
		ImageView img = (ImageView) convertView.findViewById(R.id.id_message_item_img);
		if (TextUtils.isEmpty(item.getImgurl())) {
			ImageLoader.getInstance().cancelDisplayTask(img);
			img.setImageResource(item.getDefaultIconResId());
		} else {
			ImageLoader.getInstance().displayImage(item.getImgurl(), img, Utils.getDisplayImageOption());
		}
		if (!big) {
			TextView count = (TextView) convertView.findViewById(R.id.id_message_item_img_view);
			count.setVisibility(item.needShowRed() && item.isRedDotVisisble() ? View.VISIBLE : View.GONE);
			count.setText(item.getUnReadNum() > 0 ? String.valueOf(item.getUnReadNum()) : "");
			convertView.findViewById(R.id.id_message_item_hot_flag).setVisibility(
					item.isTopMostMsg() ? View.VISIBLE : View.GONE);
			return convertView;
		}
		boolean video = item.getMessageType() == MsgItem.MSG_TYPE_VIDEO;
		convertView.findViewById(R.id.id_message_item_play_flag).setVisibility(video ? View.VISIBLE : View.GONE);
		View more = convertView.findViewById(R.id.id_detail_more);
		more.setVisibility(video ? View.VISIBLE : View.GONE);
		more.setOnClickListener(select(3, item));
		convertView.findViewById(R.id.id_message_item_send).setOnClickListener(select(1, item));
		convertView.findViewById(R.id.id_message_block).setOnClickListener(select(2, item));
		return convertView;
	}

	private View.OnClickListener select(final int type, final MsgItem item) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getmOnSelItemListener() != null) {
					getmOnSelItemListener().OnSelItem(type, item, null);
				}
			}
		};
	}

	/**
	 * Stamps are seconds or milliseconds; future stamps only order pinned entries and show nothing.
	 */
	private static String formatTime(long timestamp) {
		long millis = timestamp < 100000000000L ? timestamp * 1000 : timestamp;
		if (timestamp <= 0 || millis > System.currentTimeMillis()) {
			return "";
		}
		return DateFormat.format("MM-dd kk:mm", millis).toString();
	}
}
