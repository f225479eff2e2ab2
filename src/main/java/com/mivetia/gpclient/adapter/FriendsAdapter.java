/*
 * Feeds an ExpandableListView with friend groups and their friends, reading every count and row
 * straight from ImDataManager instead of keeping its own list, so what it shows is whatever
 * ImDataManager holds at the moment the list asks. Group rows show the group name and an arrow
 * that changes with the expanded state. Child rows show the friend's remark or name, the online
 * state, a VIP badge and level, a game status line, and a circular head icon loaded through the
 * shared ImageLoader. Both row kinds reuse the recycled convertView when one is given, and both
 * store their group and child positions as view tags.
 */
package com.mivetia.gpclient.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.im.logic.ImDataManager;
import com.mivetia.gpclient.im.model.FriendGroupInfo;
import com.mivetia.gpclient.im.model.FriendItem;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.ImageLoadingListenerUtil;
import com.mivetia.gpclient.utils.ImageOptionUtil;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

/**
 * DESC : A custom adpter for the ExpandableListView.External class must be provide the data and set ListView show status on change the list item data.
 *
 */
public class FriendsAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * One ImageLoader singleton serves every child row; it loads the head icons asynchronously
     * into the row's ImageView.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Replaced in the constructor by the R.string.friend_group_myfriend text, so the literal is
     * only used before construction finishes.
     */
    private String defaultGrorpName = "default";

    /**
     * Construction
     *
     * @param context
     */
    public FriendsAdapter(Context context) {
        mContext = context;
        defaultGrorpName = mContext.getText(R.string.friend_group_myfriend).toString();
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * @see android.widget.ExpandableListAdapter#getGroupCount()
     */
    @Override
    public int getGroupCount() {
        // Group count and group objects come from static ImDataManager methods, while child data
        // comes from its instance; no state is cached here between calls.
        return ImDataManager.getGroupCount();
    }

    /**
     * @see android.widget.ExpandableListAdapter#getGroup(int)
     */
    @Override
    public Object getGroup(int groupPosition) {
        return ImDataManager.getGroup(groupPosition);
    }

    /**
     * @see android.widget.ExpandableListAdapter#getGroupId(int)
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so an id changes whenever groups shift; hasStableIds returning
        // false matches this.
        return groupPosition;
    }

    /**
     * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.fragment_friend_list_group_item, parent, false);
        }

        // The group position is stored under team_singlechat_id_send and -1 under
        // team_singlechat_id_close, so a group row carries the same two tags as a child row but
        // with a child position no real child can have.
        convertView.setTag(R.id.team_singlechat_id_send, groupPosition);
        convertView.setTag(R.id.team_singlechat_id_close, -1);

        //text to show on the title of the list group
        TextView text = (TextView) convertView.findViewById(R.id.fragment_friend__list_group_item_text);
        FriendGroupInfo groupItem = ImDataManager.getGroup(groupPosition);
        if (groupItem != null) {
            // A group whose id is -100 gets its name set to defaultGrorpName on the group object
            // itself, so the new name stays on that object after this row is drawn.
            if (groupItem.getGroupId() == -100) {
                groupItem.setGroupName(defaultGrorpName);
            }
            text.setText(groupItem.getGroupName());
        }
        //ImageView for the right icon
        ImageView expandedImage = (ImageView) convertView.findViewById(R.id.fragment_friend__list_group_expanded_image);
        // The arrow is chosen again on every call, because a recycled view may still show the icon
        // from a row with the other expanded state.
        expandedImage.setImageResource(isExpanded ? R.drawable.friend_icon_down_normal : R.drawable.friend_icon_right_normal);

        return convertView;
    }

    /**
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts and rows come from ImDataManager's instance methods using the same group and
        // child positions the list passes in.
        return ImDataManager.getInstance().getGroupChildCount(groupPosition);
    }

    /**
     * @see android.widget.ExpandableListAdapter#getChild(int, int)
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ImDataManager.getInstance().getChild(groupPosition, childPosition);
    }

    /**
     * @see android.widget.ExpandableListAdapter#getChildId(int, int)
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Like group ids, child ids are only the position within the group, so two groups' first
        // children both get id 0.
        return childPosition;
    }

    /**
     * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.fragment_friend_list_child_item, parent, false);
        }

        convertView.setTag(R.id.team_singlechat_id_send, groupPosition);
        // Child rows tag their real group and child positions, unlike group rows, which use -1 for
        // the child.
        convertView.setTag(R.id.team_singlechat_id_close, childPosition);

        TextView textName = (TextView) convertView.findViewById(R.id.fragment_friend__list_child_item_text);
        TextView text_level = (TextView) convertView.findViewById(R.id.fragment_friend__list_child_item_text_level);
        TextView tv_item_statue = (TextView) convertView.findViewById(R.id.fragment_friend__list_child_item_statue);
        TextView tv_statue_info = (TextView) convertView.findViewById(R.id.fragment_friend__list_child_item_statue_info);

        ImageView iv_headIcon = (ImageView) convertView.findViewById(R.id.fragment_friend__list_child_item_iv_headIcon);
        ImageView iv_isvip = (ImageView) convertView.findViewById(R.id.fragment_friend__list_child_item_iv_isvip);

        // Each branch below fills urlStr, and the image loader then displays it in the head icon
        // with circular options of 20, even when friendItem is null.
        String urlStr = null;
        FriendItem friendItem = ImDataManager.getInstance().getChild(groupPosition, childPosition);
        if (friendItem != null) {//设置用户名
            // A non-empty remark wins over the user name; for example, a remark of "Ann" is shown
            // instead of the stored user name.
            if (StringUtils.isEmpty(friendItem.getUserRemark())) {
                textName.setText(friendItem.getUserName());
            } else {
                textName.setText(friendItem.getUserRemark());
            }
            LocalAccountInfo.getHeadIconUrl(friendItem.getHeadIcon());
            //设置用户在线状态,默认离线
            String staturStr = null;
            // ImageView.setAlpha takes 0 to 255, so an offline friend's icon is drawn at 100 and
            // is clearly dimmer than an online one at 225; being offline sets the friend_lixian
            // text.
            if (!friendItem.isOnLine()) {
                iv_headIcon.setAlpha(100);
                staturStr = mContext.getString(R.string.friend_lixian);
            } else {
                staturStr = mContext.getString(R.string.friend_zaixian);
                iv_headIcon.setAlpha(225);
            }
            tv_item_statue.setText(staturStr);
            //设置用户Vip等级\头像\是否是VIP
            if (friendItem.getCommonData() != null) {
                if (friendItem.getCommonData().getPlatformvip() > 0) {
                    iv_isvip.setVisibility(View.VISIBLE);
                } else {
                    iv_isvip.setVisibility(View.GONE);
                }
                text_level.setVisibility(View.VISIBLE);
                text_level.setText("Lv." + friendItem.getCommonData().getLevel());
                urlStr = LocalAccountInfo.getHeadIconUrl(friendItem.getCommonData().getHeadicon());
            } else {
                iv_isvip.setVisibility(View.GONE);
                text_level.setVisibility(View.GONE);
                urlStr = LocalAccountInfo.getHeadIconUrl(friendItem.getHeadIcon());
            }
            // 设置用户在线&游戏状态
            if (friendItem.getStatusGameFlag() != 100 && friendItem.getStatusGameFlag() != 0) {
							tv_statue_info.setVisibility(View.VISIBLE);
							String statueStr = "";
							// Only the listed flags map to a text; any other non-zero flag besides
							// 100 leaves statueStr empty while the line stays visible.
							switch (friendItem.getStatusGameFlag()) {
									case 10:
											statueStr = mContext.getString(R.string.friend_statue_game10);
											break;
									case 20:
											statueStr = mContext.getString(R.string.friend_statue_game20);
											break;
									case 30:
											statueStr = mContext.getString(R.string.friend_statue_game30);
											break;
									case 35:
											statueStr = mContext.getString(R.string.friend_statue_game35);
											break;
									case 40:
											statueStr = mContext.getString(R.string.friend_statue_game40);
											break;
									case 50:
											statueStr = mContext.getString(R.string.friend_statue_game50);
											break;
									case 80:
											statueStr = mContext.getString(R.string.friend_statue_game80);
											break;
									case 90:
											statueStr = mContext.getString(R.string.friend_statue_game90);
											break;
							}
							// When Utils.getfriendStatu finds an entry for the item's
							// statusGameDel, its channel name is shown in orange with a colon
							// before the grey status text, so flag 30 with channel "Foo" shows
							// "Foo:" then the game30 text; an empty name still leaves the colon.
							if (Utils.getfriendStatu(friendItem.getStatusGameDel()) != null) {
									String gamename = Utils.getfriendStatu(friendItem.getStatusGameDel()).getChannelName();
									if (StringUtils.isEmpty(gamename)) {
											gamename = "";
									}
									tv_statue_info.setText(Html.fromHtml("<font size=\"3\" color=\"#ff7f00\">" + gamename + ":</font>" +
													"<font  color=\"#646464\">" + statueStr + "</font>"));
							} else {
									tv_statue_info.setText(statueStr);
							}
					}else {
							tv_statue_info.setVisibility(View.GONE);
					}
        } else {
            // Without a friend item, the badge and level are hidden and the icon URL is built from
            // id 0L.
            text_level.setVisibility(View.GONE);
            iv_isvip.setVisibility(View.GONE);
            urlStr = LocalAccountInfo.getHeadIconUrl(0L);
        }

        //显示头像
        imageLoader.displayImage(urlStr, iv_headIcon, ImageOptionUtil.getCircleImageOptions(20), ImageLoadingListenerUtil.getImageLoadingListener());
        return convertView;
    }

    /**
     * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * @see android.widget.ExpandableListAdapter#hasStableIds()
     */
    @Override
    public boolean hasStableIds() {
        // False because group and child ids are positions, not identities that survive data
        // changes.
        return false;
    }
}
