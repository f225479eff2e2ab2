/*
 * Binds a list of friend-circle posts to list rows, choosing between a plain post layout and a
 * shared-link layout by each post's type. getView fills the chosen row from the post. When
 * StringUtils.isJson accepts the content, it decodes it into MakeSpeechInfo, and it wires every
 * tappable part to the optional ClickFriendCircleItem callback. The host adds posts with addData
 * and reports like, unlike and comment results back through changListItem, which edits the
 * counters in place and refreshes the list. Both like icons are loaded once in the constructor and
 * shared by all rows.
 */
package com.mivetia.gpclient.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivetia.gpclient.friend.circle.model.FriendCircleMsg;
import com.mivetia.gpclient.im.model.MakeSpeechInfo;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;
import java.util.List;

public class FriendCircleAdapter extends BaseAdapter {

    /**
     * Backing list of posts. getList hands out this same instance and setList swaps it without
     * notifying, so changes show only after the next notifyDataSetChanged.
     */
    private List<FriendCircleMsg> list = new ArrayList<FriendCircleMsg>();
    private Context context;
    /**
     * Optional listener. Every click handler checks it for null, so rows still bind and taps are
     * simply ignored when none is set.
     */
    private ClickFriendCircleItem onClickFriendCircleItem;
    private Drawable likeDrawable = null;//已点赞图标
    private Drawable unLikeDrawable = null;//没点赞图标

    public FriendCircleAdapter(Context context) {
        this.context = context;

        // setCompoundDrawables draws with a drawable's own bounds, so each icon is given its
        // minimum size here; without setBounds it would draw at zero size. These two instances are
        // shared by every row.
        likeDrawable = context.getResources().getDrawable(R.drawable.quanzi_btn_zan_select);
        likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(),
                likeDrawable.getMinimumHeight());

        unLikeDrawable = context.getResources().getDrawable(R.drawable.friend_circle_up_selector);
        unLikeDrawable.setBounds(0, 0, unLikeDrawable.getMinimumWidth(),
                unLikeDrawable.getMinimumHeight());
    }

    @Override
    public int getCount() {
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

    @Override
    public int getViewTypeCount() {
        // Two row layouts exist: normal (view type 0) and shared link (view type 1).
        return 2;

    }

    @Override
    public int getItemViewType(int position) {
        // Maps post type 1 to view type 1 and every other value to 0, matching getView's test of
        // getType() != 1. For example, type 2 gets view type 0 and the normal layout, so a
        // recycled link row is never handed to the normal branch.
        return list.get(position).getType() == 0 ? 0 : (list.get(position).getType() == 1 ? 1 : 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click handlers below capture the post bound at this position. Each call
        // replaces the listeners on a recycled row, so a tap never reports a post the row showed
        // earlier.
        final FriendCircleMsg friendCircleMsg = list.get(position);

        if (friendCircleMsg.getType() != 1) {// 普通消息
            // ViewHolder.get receives the offered convertView, the parent and the layout id; its
            // getConvertView result becomes the returned row.
            ViewHolder normalCotentViewHolder = ViewHolder.get(context,
                    convertView, parent, R.layout.yiyi_friend_circle_normal_content_item, position);

            normalCotentViewHolder.getView(R.id.friends_circle_normal_item)
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (onClickFriendCircleItem != null) {
                                onClickFriendCircleItem
                                        .onClickItem(friendCircleMsg);
                            }
                        }
                    });

            normalCotentViewHolder
                    .getView(R.id.friends_circle_sender_img)
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (onClickFriendCircleItem != null) {
                                onClickFriendCircleItem
                                        .onClickHeadIcon(friendCircleMsg);
                            }
                        }
                    });

            TextView mContent = (TextView) normalCotentViewHolder.getView(R.id.friends_circle_send_content);

            // For JSON content, sender name, avatar and text come from the parsed MakeSpeechInfo.
            // Otherwise the raw content is shown as text and this code does not set the name and
            // avatar views.
            if (StringUtils.isJson(friendCircleMsg.getContent())) {//是json格式
                MakeSpeechInfo makeSpeechInfo = JSON.parseObject(friendCircleMsg.getContent(), MakeSpeechInfo.class);

                normalCotentViewHolder
                        .setText(R.id.friends_circle_sender_name,
                                makeSpeechInfo.getMakeSpeechName()).setImageByUrlNoScal(
                        R.id.friends_circle_sender_img,
                        makeSpeechInfo.getMakeSpeechHeadIcon());

                mContent.setText(makeSpeechInfo.getContentStr());
            } else
                mContent.setText(friendCircleMsg.getContent());

            normalCotentViewHolder
                    .setText(R.id.friends_circle_send_time,
                            friendCircleMsg.getCreatetime())
                    .setText(R.id.friends_circle_send_address,
                            friendCircleMsg.getLocation());

            TextView mUp = (TextView) normalCotentViewHolder
                    .getView(R.id.friends_circle_up_num);
            mUp.setText(Utils.formatNumber(friendCircleMsg.getLikes()));
            // like_state 1 shows the liked icon and 0 the unliked one; any other value leaves the
            // icon the view already had.
            if (friendCircleMsg.getLike_state() == 1)
                mUp.setCompoundDrawables(likeDrawable, null, null, null);
            else if (friendCircleMsg.getLike_state() == 0)
                mUp.setCompoundDrawables(unLikeDrawable, null, null, null);
            mUp.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onClickFriendCircleItem != null) {
                        onClickFriendCircleItem
                                .onClickUp(friendCircleMsg);
                    }
                }
            });

            TextView mComment = (TextView) normalCotentViewHolder.getView(R.id.friends_circle_cmt_num);
            mComment.setText(Utils.formatNumber(friendCircleMsg.getComments()));
            mComment.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onClickFriendCircleItem != null) {
                        onClickFriendCircleItem
                                .onClickComment(friendCircleMsg);
                    }
                }
            });

            // The row is taken from the holder, which also covers a null convertView.
            convertView = normalCotentViewHolder.getConvertView();

        } else if (friendCircleMsg.getType() == 1) {// 分享链接的消息
            // Link rows bind the same fields as normal rows plus the link card, whose tap goes to
            // onClickShareLink instead of onClickItem.
            ViewHolder linkCotentViewHolder = ViewHolder.get(context,
                    convertView, parent, R.layout.yiyi_friend_circle_link_content_item, position);
            linkCotentViewHolder.getView(R.id.friends_circle_link_item)
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (onClickFriendCircleItem != null) {
                                onClickFriendCircleItem
                                        .onClickItem(friendCircleMsg);
                            }
                        }
                    });

            linkCotentViewHolder.getView(R.id.friends_circle_sender_img)
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (onClickFriendCircleItem != null) {
                                onClickFriendCircleItem
                                        .onClickHeadIcon(friendCircleMsg);
                            }
                        }
                    });

            TextView mContent = (TextView) linkCotentViewHolder.getView(R.id.friends_circle_send_content);

            linkCotentViewHolder.getView(R.id.friends_circle_link_layout)
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (onClickFriendCircleItem != null) {
                                onClickFriendCircleItem
                                        .onClickShareLink(friendCircleMsg);
                            }
                        }
                    });

            // JSON content also supplies the link image and description; with plain content those
            // views are not set here.
            if (StringUtils.isJson(friendCircleMsg.getContent())) {//是json格式
                MakeSpeechInfo makeSpeechInfo = JSON.parseObject(friendCircleMsg.getContent(), MakeSpeechInfo.class);

                linkCotentViewHolder
                        .setText(R.id.friends_circle_sender_name,
                                makeSpeechInfo.getMakeSpeechName()).setImageByUrlNoScal(
                        R.id.friends_circle_sender_img,
                        makeSpeechInfo.getMakeSpeechHeadIcon())
                        .setImageByUrl(R.id.friends_circle_link_img,
                                makeSpeechInfo.getUrlImage())
                        .setText(R.id.friends_circle_link_content,
                                makeSpeechInfo.getUrlDes());

                mContent.setText(makeSpeechInfo.getContentStr());
            } else
                mContent.setText(friendCircleMsg.getContent());

            linkCotentViewHolder
                    .setText(R.id.friends_circle_send_time,
                            friendCircleMsg.getCreatetime())
                    .setText(R.id.friends_circle_send_address,
                            friendCircleMsg.getLocation());

            TextView mUp = (TextView) linkCotentViewHolder
                    .getView(R.id.friends_circle_up_num);
            mUp.setText(Utils.formatNumber(friendCircleMsg.getLikes()));
            if (friendCircleMsg.getLike_state() == 1)
                mUp.setCompoundDrawables(likeDrawable, null, null, null);
            else if (friendCircleMsg.getLike_state() == 0)
                mUp.setCompoundDrawables(unLikeDrawable, null, null, null);
            mUp.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onClickFriendCircleItem != null) {
                        onClickFriendCircleItem
                                .onClickUp(friendCircleMsg);
                    }
                }
            });

            TextView mComment = (TextView) linkCotentViewHolder
                    .getView(R.id.friends_circle_cmt_num);
            mComment.setText(Utils.formatNumber(friendCircleMsg.getComments()));

            mComment.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onClickFriendCircleItem != null) {
                        onClickFriendCircleItem
                                .onClickComment(friendCircleMsg);
                    }
                }
            });
            convertView = linkCotentViewHolder.getConvertView();
        }

        return convertView;
    }

    /**
     * Appends and refreshes; an empty list just triggers a refresh.
     */
    public void addData(List<FriendCircleMsg> mList) {

        list.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying; the view updates on the next notifyDataSetChanged, for
     * example from addData.
     */
    public void clearData() {
        list.clear();
    }

    public List<FriendCircleMsg> getList() {
        return list;
    }

    public void setList(List<FriendCircleMsg> list) {
        this.list = list;
    }

    public ClickFriendCircleItem getOnClickFriendCircleItem() {
        return onClickFriendCircleItem;
    }

    public void setOnClickFriendCircleItem(ClickFriendCircleItem onClickFriendCircleItem) {
        this.onClickFriendCircleItem = onClickFriendCircleItem;
    }

    /**
     * 更改动态的点赞、评论数量
     *
     * @param id   动态id
     * @param type 0点赞， 1取消赞， 2评论
     */
    public void changListItem(int id, int type) {
        // Linear search by id that skips null entries. Only the first matching post is changed,
        // and the list refreshes only when a match is found. For example, a post with 5 likes
        // becomes 6 with like_state 1 for type 0, or 4 with like_state 0 for type 1. Type 2 adds
        // one comment and leaves likes alone, and any other type changes nothing but still
        // refreshes.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                if (list.get(i).getId() == id) { // 找到对应的动态
                    if (type == 0) {
                        list.get(i).setLikes(list.get(i).getLikes() + 1);
                        list.get(i).setLike_state(1);
                    } else if (type == 1) {
                        list.get(i).setLikes(list.get(i).getLikes() - 1);
                        list.get(i).setLike_state(0);
                    } else if (type == 2)
                        list.get(i).setComments(list.get(i).getComments() + 1);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Tap callbacks for a row; each receives the post bound to that row. onClickShareLink fires
     * only from link rows.
     */
    public interface ClickFriendCircleItem {

        public void onClickHeadIcon(FriendCircleMsg friendCircleMsg);

        public void onClickUp(FriendCircleMsg friendCircleMsg);

        public void onClickComment(FriendCircleMsg friendCircleMsg);

        public void onClickShareLink(FriendCircleMsg friendCircleMsg);

        public void onClickItem(FriendCircleMsg friendCircleMsg);
    }
}
