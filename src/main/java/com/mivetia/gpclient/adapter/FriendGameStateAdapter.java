/*
 * Shows a friend's games as rows of icon and name. It reuses rows through a ViewHolder kept in the
 * view tag and loads icons by URL with the shared Universal Image Loader instance. The list is
 * given at construction and may be null, which counts as zero rows.
 */
package com.mivetia.gpclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.model.WarGameInfo;
import com.mivetia.gpclient.utils.ImageLoadingListenerUtil;
import com.mivetia.gpclient.utils.ImageOptionUtil;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;
import java.util.List;

public class FriendGameStateAdapter extends BaseAdapter {

    private List<WarGameInfo> list = new ArrayList<WarGameInfo>();
    ImageLoader imageLoader;
    private LayoutInflater inflater;
    protected Context ctx;

    public FriendGameStateAdapter(Context context, List<WarGameInfo> list) {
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A row is inflated only when none is offered for reuse; the holder cached in its tag
        // spares findViewById on later binds.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.activity_friend_gamestate_listview_item, null);
            holder = new ViewHolder();

            holder.iv_gameicon = (ImageView) convertView
                    .findViewById(R.id.id_activity_friend_gamestate_iv_gameicon);
            holder.tv_gamename = (TextView) convertView
                    .findViewById(R.id.id_activity_friend_gamestate_tv_gamename);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String urlStr = list.get(position).getGameicon();
        String nameStr = list.get(position).getGamename();

        // Concatenating with an empty string turns a null name into the text "null".
        holder.tv_gamename.setText("" + nameStr);

        // An empty URL cancels any pending load still aimed at this recycled ImageView, so an
        // earlier row's icon cannot arrive late. It then clears the image and shows the
        // placeholder background.
        if (StringUtils.isEmpty(urlStr)) {
            imageLoader.cancelDisplayTask(holder.iv_gameicon);
            holder.iv_gameicon.setImageDrawable(null);
            holder.iv_gameicon
                    .setBackgroundResource(R.drawable.mine_wdlb_bj_normal);
        } else {
            // A non-empty URL loads asynchronously with the shared options and listener.
            imageLoader.displayImage(urlStr, holder.iv_gameicon,
                    ImageOptionUtil.getImageOptions(),
                    ImageLoadingListenerUtil.getImageLoadingListener());
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView iv_gameicon;
        TextView tv_gamename;
    }
}
