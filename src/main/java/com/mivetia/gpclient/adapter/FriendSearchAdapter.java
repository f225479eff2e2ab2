/*
 * Binds friend-search results to rows showing avatar, name, sex icon, online status and a label.
 * The label is either the my-friend text or a platform name chosen from the user id. Rows are
 * reused through a ViewHolder stored in the view tag, and avatars load asynchronously as circles
 * through the shared ImageLoader. The list is passed in at construction, and a null list shows
 * zero rows.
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
import com.mivetia.gpclient.im.model.FriendItem;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.ImageLoadingListenerUtil;
import com.mivetia.gpclient.utils.ImageOptionUtil;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;

/**
 * 搜索好友列表适配器
 */
@SuppressLint("InflateParams")
public class FriendSearchAdapter extends BaseAdapter {

    private ArrayList<FriendItem> list = new ArrayList<>();
    ImageLoader imageLoader;
    private LayoutInflater inflater;
    Context ctx;

    public FriendSearchAdapter(Context context, ArrayList<FriendItem> list) {
        imageLoader = ImageLoader.getInstance();
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.ctx = context;
    }

    @Override
    public int getCount() {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflates with a null parent, which the class-level InflateParams suppression covers, and
        // caches the five child views in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.activity_search_listview_item, null);
            holder = new ViewHolder();

            holder.iv_headicon = (ImageView) convertView
                    .findViewById(R.id.activity_search__list_item_iv_headicon);
            holder.iv_sex = (ImageView) convertView
                    .findViewById(R.id.activity_search__list_item_iv_sex);
            holder.tv_name = (TextView) convertView
                    .findViewById(R.id.activity_search__list_item_text);
            holder.tv_item_statue = (TextView) convertView
                    .findViewById(R.id.activity_search__list_item_statue);
            holder.tv_ismyfriend = (TextView) convertView
                    .findViewById(R.id.activity_search__list_item_ismyfriend);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String urlStr = "";
        FriendItem friendItem = list.get(position);
        // A null entry returns the row without binding anything, so a recycled row keeps its
        // earlier contents. getHeadIconUrl turns the stored head icon into the URL loaded below.
        if (friendItem != null) {
            holder.tv_name.setText(friendItem.getUserName());
            urlStr = LocalAccountInfo.getHeadIconUrl(friendItem.getHeadIcon());
        } else {
            return convertView;
        }

        String pingtaiStr;
        // Ids above 300000000 get the friend_from_11 label and all others get friend_from_qf; this
        // label is shown only when the user is not already a friend.
        if (friendItem.getUserId() > 300000000L) {
            pingtaiStr = ctx.getString(R.string.friend_from_11);
        } else {
            pingtaiStr = ctx.getString(R.string.friend_from_qf);
        }

        if (friendItem.getIsMyfriend() == 1) {
            String isMyFriendStr = ctx.getString(R.string.friend_myfriend);
            holder.tv_ismyfriend.setText(isMyFriendStr);
        } else {
            holder.tv_ismyfriend.setText(pingtaiStr);
        }

        String staturStr;
        // ImageView.setAlpha takes 0 to 255: offline avatars are drawn at 100 and online ones at
        // 225, with matching status text.
        if (!friendItem.isOnLine()) {
            holder.iv_headicon.setAlpha(100);
            staturStr = ctx.getString(R.string.friend_lixian);

        } else {
            staturStr = ctx.getString(R.string.friend_zaixian);
            holder.iv_headicon.setAlpha(225);
        }
        holder.tv_item_statue.setText(staturStr);

        imageLoader.displayImage(urlStr, holder.iv_headicon,
                ImageOptionUtil.getCircleImageOptions(20),
                ImageLoadingListenerUtil.getImageLoadingListener());

        // Sex 1 and 0 pick the male and female icons; any other value leaves whatever image the
        // view already holds.
        if (friendItem.getSex() == 1) {
            holder.iv_sex.setImageResource(R.drawable.mine_icon_man_normal);
        }
        if (friendItem.getSex() == 0) {
            holder.iv_sex.setImageResource(R.drawable.mine_icon_woman_normal);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
        ImageView iv_sex;
        ImageView iv_headicon;
        TextView tv_ismyfriend;
        TextView tv_item_statue;
    }
}
