/*
 * Shows incoming friend-add requests held by ImFriendAddManager in a list with a single layout,
 * binding each row through a ViewHolder built from the view ids found in the item's map. The
 * holder sets the description, the allow button, the result text and a source label from the
 * request's fields. It wires row clicks and button clicks to the listener the base adapter
 * exposes, passing ONSEL_ITEM_ITEM or ONSEL_ITEM_ALLOW together with the request. Captions come
 * from string resources loaded into static fields by the constructor, and the static ViewHolder
 * reads them from there.
 */
package com.mivetia.gpclient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivetia.gpclient.im.logic.ImFriendAddManager;
import com.mivetia.gpclient.im.model.FriendInqueryAdd;
import com.mivetia.gpclient.model.BaseViewItem;
import com.mivetia.yyjoy.gpclient.R;

import java.util.Iterator;

public class InqueryAddListViewAdapter extends BaseListViewAdapter {

    /**
     * These captions are static, so every adapter and holder shares them; the English literals
     * only apply until a constructor loads the resource strings.
     */
    protected static String sdefaultDes = "";
    protected static String sOk = "already allowed";
    protected static String sdisallow = "not allowed";
    private final static String TAG = "InqueryAddListViewAdapter";

    /**
     * Codes passed as the first argument to OnSelItem, telling the listener whether the allow
     * button or the row itself was clicked.
     */
    public final static int
            ONSEL_ITEM_ALLOW = 1,
            ONSEL_ITEM_ITEM = 2;

    public InqueryAddListViewAdapter(Context cont) {
        conts = cont;
        mInflater = LayoutInflater.from(conts);
        // TypeList holds the single layout, and getItemViewType returning 0 always picks it.
        TypeList.clear();
        TypeList.add(R.layout.inquery_friendadd_listview_item);

        sdefaultDes = conts.getText(R.string.friend_add_default_des).toString();
        sOk = conts.getText(R.string.friend_add_btn_isoked).toString();
        sdisallow = conts.getText(R.string.friend_add_btn_notok).toString();
    }

    @Override
    public boolean isHasData() {
        // Counts as empty when the manager's list is null or has no items.
        if (ImFriendAddManager.getInstance().getAllItemList() == null ||
                ImFriendAddManager.getInstance().getAllItemList().size() == 0) {

            return false;
        } else {
            Log.d(TAG, "HAS DATA");
            return true;
        }
    }

    public void updateListView() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return ImFriendAddManager.getInstance().getAllItemList() != null ? ImFriendAddManager.getInstance().getAllItemList().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or an out-of-range position instead of throwing, and
        // getView handles a null item.
        return ImFriendAddManager.getInstance().getAllItemList() == null || position < 0 || position >= ImFriendAddManager.getInstance().getAllItemList().size() ? null  :ImFriendAddManager.getInstance().getAllItemList().get(position);
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    @SuppressLint("InflateParams") 
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        BaseViewItem item = (BaseViewItem) getItem(position);
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();

            // The holder is filled only from view ids present in the item's mMap and found in the
            // inflated layout, so a view not listed in the map is never bound.
            convertView = mInflater.inflate(TypeList.get(type), null);

            if (item != null && item.mMap != null && convertView != null) {
                Iterator<Integer> mit = item.mMap.keySet().iterator();
                int ID = -1;
                while (mit.hasNext()) {
                    ID = mit.next();
                    View obj = convertView.findViewById(ID);
                    if (obj != null) {
                        holder.List_Object.add(obj);
                        holder.List_id.add(ID);
                    }
                }
                // The holder is tagged only when the item and its map exist, so only those views
                // carry a holder for reuse.
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder != null) {
            holder.SetValue(item, this);
        }

        return convertView;
    }

    /**
     * 控件聚合类，作用：减少getView的调用时资源的反复申请
     *
     */
    public static class ViewHolder extends BaseViewHolder {
        @Override
        public boolean SetValue(BaseViewItem item, final BaseListViewAdapter parent) {

            final FriendInqueryAdd friendInqueryAddItem = (FriendInqueryAdd) item;
            // The base SetValue runs first and its result is what this method returns; the
            // field-specific settings below come after it.
            boolean rtn = super.SetValue(item, parent);
            int i = 0;
            int id = -1;

            // List_Object and List_id are parallel lists, and i is advanced even for null entries
            // so each view stays matched with its id.
            for (Object obj : List_Object) {
                if (obj != null) {
                    try {
                        id = List_id.get(i);
                        if (id == R.id.id_inqueryadd_item_description) {
                            TextView tvDes = (TextView) obj;
                            // A description is written only when the prompt is null or blank,
                            // using the default text followed by the nickname.
                            if (friendInqueryAddItem.getPrompt() == null || friendInqueryAddItem.getPrompt().trim().isEmpty()) {
                                tvDes.setText(sdefaultDes + friendInqueryAddItem.getNickName());
                            }
                        } else if (id == R.id.id_inqueryadd_btn) {
                            Button btn = (Button) obj;
                            // The allow button shows only for result 255 or 254, and it is hidden
                            // again when the request has already been added, whatever the result.
                            if (friendInqueryAddItem.getResult() == 255 ||
                                    friendInqueryAddItem.getResult() == 254) {
                                btn.setOnClickListener(new ButtonListener(friendInqueryAddItem, parent));
                                btn.setVisibility(View.VISIBLE);
                            } else {
                                btn.setVisibility(View.GONE);
                            }
                            if (friendInqueryAddItem.isHasAdded()) {//设置隐藏
                                btn.setVisibility(View.GONE);
                            }

                        } else if (id == R.id.id_inqueryadd_item_rl_view) {
                            RelativeLayout rl_item = (RelativeLayout) obj;
                            rl_item.setOnClickListener(new ButtonListener(friendInqueryAddItem, parent));
                        } else if (id == R.id.id_inqueryadd_result) {
                            TextView tvresult = (TextView) obj;
                            // Result 3 shows the disallowed text and result 2 the allowed text;
                            // any other value hides the result, but an already-added request
                            // always shows the allowed text.
                            if (friendInqueryAddItem.getResult() == 3) {
                                tvresult.setText(sdisallow);
                                tvresult.setVisibility(View.VISIBLE);
                            } else if (friendInqueryAddItem.getResult() == 2) {
                                tvresult.setText(sOk);
                                tvresult.setVisibility(View.VISIBLE);
                            } else {
                                tvresult.setVisibility(View.GONE);
                            }
                            if (friendInqueryAddItem.isHasAdded()) {
                                tvresult.setText(sOk);
                                tvresult.setVisibility(View.VISIBLE);
                            }
                        } else if (id == R.id.id_inqueryadd_item_from) {
                            TextView tvfrom = (TextView) obj;
                            // User ids above 300000000 get the friend_add_from_11 label; all
                            // others, including exactly 300000000, get friend_add_from_7f.
                            if (friendInqueryAddItem.getUserId() > 300000000L) {
                                tvfrom.setText(R.string.friend_add_from_11);
                            } else {
                                tvfrom.setText(R.string.friend_add_from_7f);
                            }
                        }
                    } catch (Exception e) {
                        // Each view is bound inside its own try, so a failed cast on one view
                        // still lets the remaining views be bound.
                        e.printStackTrace();
                    }
                }

                i++;
            }

            return rtn;
        }

        class ButtonListener implements View.OnClickListener {
            FriendInqueryAdd friendInqueryAddItem = null;
            BaseListViewAdapter parentView = null;

            public ButtonListener(FriendInqueryAdd friendInqueryAddItem, BaseListViewAdapter parentView) {
                this.friendInqueryAddItem = friendInqueryAddItem;
                this.parentView = parentView;
            }

            @Override
            public void onClick(View v) {
                // One listener class serves both the row layout and the button, choosing the event
                // code by the clicked view's id.
                switch (v.getId()) {
                    case R.id.id_inqueryadd_item_rl_view://item事件
                        if (parentView.getmOnSelItemListener() != null) {
                            parentView.getmOnSelItemListener().OnSelItem(ONSEL_ITEM_ITEM, this.friendInqueryAddItem, null);
                        }
                        break;
                    case R.id.id_inqueryadd_btn://控件事件
                        if (parentView.getmOnSelItemListener() != null) {
                            parentView.getmOnSelItemListener().OnSelItem(ONSEL_ITEM_ALLOW, this.friendInqueryAddItem, null);
                            // The button is made unclickable only after a listener has been told,
                            // so a second tap cannot send another allow event for this view.
                            v.setClickable(false);
                        }
                        break;
                }
            }
        }
    }
}
