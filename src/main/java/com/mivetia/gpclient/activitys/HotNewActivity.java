/*
 * Shows a full-screen image for a message passed in the intent extra "msg_item", inside a
 * SwipeBackLayout that can be flung or dragged away from the bottom edge. onCreate binds the
 * views, then loads the item's image through the shared ImageLoader. The jump button and the back
 * key both close the screen with an exit animation. The ok button opens the item's target screen
 * and finishes.
 */
package com.mivetia.gpclient.activitys;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.ui.SwipeBackLayout;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

public class HotNewActivity extends BaseActivity{
    @Bind(R.id.hot_img)
    ImageView mImageView;
    @Bind(R.id.hot_swip)
    SwipeBackLayout mSwipeBackLayout;
	MsgItem msgItem = null;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_hot_new);
        // Binding must come before the next lines, because mSwipeBackLayout and mImageView stay
        // null until ButterKnife.bind fills them.
        ButterKnife.bind(this);
		mSwipeBackLayout.setEnableFlingBack(true);
		mSwipeBackLayout.setDragEdge(SwipeBackLayout.DragEdge.BOTTOM);
		if (getIntent().hasExtra("msg_item")){
		}
		msgItem=(MsgItem) getIntent().getSerializableExtra("msg_item");
		ImageLoader.getInstance().displayImage(msgItem.getImgurl(), mImageView, Utils.getDisplayImageOption());
	}

    @OnClick(R.id.hot_jump)
    public void onClickJump() {
        close();
    }

    @OnClick(R.id.hot_ok)
    public void onClickOk() {
        if (msgItem != null) {
            StartActivityUtils.startActvityByMsgItem(this, msgItem, "MessageFragment");
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    private void close() {
        finish();
        // Called right after finish, so the closing uses out_form_top as its exit animation, with
        // 0 meaning no enter animation for the screen below.
        overridePendingTransition(0,R.anim.out_form_top);
    }
}
