/*
 * Shows a user's name, head icon and a QR code for that user's card, all built from the id, name
 * and icon taken from the intent JSON. parseIntent fills the three fields and onCreate reads them
 * to fill the views, so the views show intent values only if parseIntent has run before onCreate
 * reaches them. The left top-bar button closes the screen.
 */
package com.mivetia.gpclient.activitys;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.intent.TwoBitCodeIntent;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.TwoBitCodeUtils;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

public class MyTwoBitcodeActivity extends BaseFragmentActivity implements CommonTopBarClick {

    private ImageView ivIcon, ivMyCode;
    private TextView tvName;

    protected CommonTopBar mCommonTopBar;

    private long userId;
    private String name = "";
    private String icon = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytwobitcode);

        ivIcon = (ImageView) findViewById(R.id.id_item_img);
        ivMyCode = (ImageView) findViewById(R.id.id_message_view_mytowbotcode);
        tvName = (TextView) findViewById(R.id.id_item_name);

        mCommonTopBar = (CommonTopBar) findViewById(R.id.id_inqueryadd_topbar);
        // The top bar is optional in this layout: without it the title setup is skipped and no
        // top-bar clicks are routed to onClickLeft.
        if (mCommonTopBar != null) {
            mCommonTopBar.mMidTextView.setText(R.string.my_twobitcode);
            mCommonTopBar.mLeftTextView.setBackgroundResource(R.drawable.war3_sp_fh_normal);
            mCommonTopBar.isShowRightText(false);
            mCommonTopBar.mRightTextView.setText("");
            mCommonTopBar.setmCommonTopBarClick(this);
        }

        // String concatenation turns a null name into the text "null" rather than throwing.
        tvName.setText("" + name);

        ImageLoader imageLoader = ImageLoader.getInstance();
        String imageheadicon = LocalAccountInfo.getHeadIconUrl(icon);
        imageLoader.displayImage(imageheadicon,
                ivIcon, Utils.getDisplayImageOption());
        // 二维码生成
        String contents = TwoBitCodeUtils.genUserCardString(userId);
        // The card string is encoded into a 500 by 500 pixel image; on a null result the code view
        // keeps whatever the layout gave it.
        Bitmap bitmap = TwoBitCodeUtils.CreateQRCodeImage(contents, 500, 500);
        if (bitmap != null)
            ivMyCode.setImageBitmap(bitmap);
    }


    @Override
    protected void parseIntent() {
        String JsonString = getIntentJsonParam();
        // With no JSON param the three fields keep their initializers, so the QR code encodes user
        // id 0.
        if (JsonString != null) {

            TwoBitCodeIntent IntetParam = JSON.parseObject(JsonString, TwoBitCodeIntent.class);

            // 获取传过来的参数
            userId = IntetParam.getUserid();
            name = IntetParam.getName();
            icon = IntetParam.getIcon();
        }
    }

    @Override
    public void onClickLeft() {
        finish();
    }

    @Override
    public void onClickRight() {

    }
}
