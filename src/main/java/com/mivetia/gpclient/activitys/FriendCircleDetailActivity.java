/*
 * Shows one friend-circle post with its comments and lets the user like, unlike and comment on it.
 * onCreate takes the post from the intent extra, init builds a list header and a comment adapter
 * for it, and getData then fetches the comments over HTTP into that adapter. Like, unlike and
 * comment requests go out through FriendCircleMsgUtils. Their results come back as
 * FriendCircleUpEvent on EventBus, and onEventMainThread updates the shared tempMsg counters and
 * header views from them. The activity stays registered on EventBus from onCreate until onDestroy.
 */
package com.mivetia.gpclient.activitys;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.adapter.CommonAdapter;
import com.mivetia.gpclient.adapter.ViewHolder;
import com.mivetia.gpclient.friend.circle.model.BaseModel;
import com.mivetia.gpclient.friend.circle.model.CommentParam;
import com.mivetia.gpclient.friend.circle.model.FriendCircleMsg;
import com.mivetia.gpclient.friend.circle.model.FriendCircleUpEvent;
import com.mivetia.gpclient.friend.circle.model.MsgComment;
import com.mivetia.gpclient.friend.circle.model.MsgCommentRoot;
import com.mivetia.gpclient.friend.circle.util.FriendCircleMsgUtils;
import com.mivetia.gpclient.im.model.MakeSpeechInfo;
import com.mivetia.gpclient.model.WebIntentModel;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.interfaces.MaxLengthWatcherListener;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.ui.CircleImageView;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.ui.XListView;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.KeyBoardUtils;
import com.mivetia.gpclient.utils.LogUtils;
import com.mivetia.gpclient.utils.MaxLengthWatcher;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class FriendCircleDetailActivity extends BaseActivity implements CommonTopBarClick, XListView.IXListViewListener, MaxLengthWatcherListener, View.OnClickListener
{

    @Bind(R.id.id_comment_activity_topbar)
    CommonTopBar mTopBar;
    @Bind(R.id.id_comment_activity_listview)
    XListView mListView;
    @Bind(R.id.id_loading_view)
    RelativeLayout mLoadingLoayput;         // 加载界面
    @Bind(R.id.id_comment_activity_no_comment_tip)
    ImageView mNoComment;
    @Bind(R.id.id_comment_activity_comment_edittext_write)
    EditText mCommentEdit;          // 输入框
    @Bind(R.id.id_comment_activity_comment_send)
    TextView mSendConmment;         // 发送按钮
    /**
     * Send-button text colours: mSelectTextcolor once more than one character is typed,
     * mNormalTextcolor otherwise (see lengthChanged).
     */
    private ColorStateList mNormalTextcolor;
    private ColorStateList mSelectTextcolor;
    /**
     * Left icons for the like counter; init sets their bounds because setCompoundDrawables draws
     * nothing for a drawable without bounds.
     */
    private Drawable likeDrawable = null;
    private Drawable unLikeDrawable = null;
    /**
     * Set only by lengthChanged; clickSendComment does nothing while it is false.
     */
    private boolean mCanSendComment = false;    // 是否可以发送评论

    private View mHeadView; // 头部view
    private CircleImageView mHeadIcon;
    private TextView mSenderName, mSenderTime, mSenderContent, mSenderAddress, mUpNum, mCommentNum;

    private TextView mLinkContent;
    private ImageView mLinkImg;
    private LinearLayout mLinkLayout;

    /**
     * The post being shown, replaced by the intent extra when one is present. onEventMainThread
     * updates its likes, comments and like_state in place, so later taps choose like or unlike
     * from the current state.
     */
    private FriendCircleMsg tempMsg = new FriendCircleMsg();
    private CommonAdapter<MsgComment> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_layout);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // init reads tempMsg to choose the header layout, so the extra must be loaded before init
        // runs.
        if (getIntent().hasExtra("friend_circle_msg")) {
            tempMsg = (FriendCircleMsg) getIntent().getSerializableExtra("friend_circle_msg");
        }
        init();
        // The loading view stays visible until getData gets a reply: it is hidden on failure, or
        // on success when the body is JSON.
        mLoadingLoayput.setVisibility(View.VISIBLE);
        getData();
    }

    /**
     * Sets up the like drawables, the comment length limit, the top bar and the list behaviour,
     * builds the header from tempMsg, then attaches the comment adapter. Header widgets are looked
     * up inside mHeadView rather than the activity layout, because the header is inflated on its
     * own and added with addHeaderView.
     */
    @SuppressLint("InflateParams")
    private void init() {
        // 顶部状态数据
        likeDrawable = getResources().getDrawable(R.drawable.quanzi_btn_zan_select);
        likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());
        unLikeDrawable = getResources().getDrawable(R.drawable.friend_circle_up_selector);
        unLikeDrawable.setBounds(0, 0, unLikeDrawable.getMinimumWidth(), unLikeDrawable.getMinimumHeight());

        // Caps the comment at 100 characters and reports back to this activity through
        // overMaxLength and lengthChanged.
        MaxLengthWatcher danmuSmallMaxLengthWatcher = new MaxLengthWatcher(100, mCommentEdit);
        danmuSmallMaxLengthWatcher.setMaxLengthWatcherListener(this);
        mCommentEdit.addTextChangedListener(danmuSmallMaxLengthWatcher);
        mNormalTextcolor = getResources().getColorStateList(R.color.send_comment_text_normal);
        mSelectTextcolor = getResources().getColorStateList(R.color.bottom_tab_text_select_color);

        mTopBar.mLeftTextView.setBackgroundResource(R.drawable.mobile_game_detail_back_selector);
        mTopBar.mMidTextView.setText(getString(R.string.detail));
        mTopBar.setmCommonTopBarClick(this);

        mListView.setXListViewListener(this);
        // Only pull-to-refresh is enabled; comments come in a single request, so onLoadMore is
        // left empty.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.UpdateFooterText(false);

        // XListView头部
        if (tempMsg.getType() == 0) {
            mHeadView = getLayoutInflater().inflate(R.layout.yiyi_friend_circle_normal_content_item, null);
        } else if (tempMsg.getType() == 1) {
            mHeadView = getLayoutInflater().inflate(R.layout.yiyi_friend_circle_link_content_item, null);
            mLinkImg = (ImageView) mHeadView.findViewById(R.id.friends_circle_link_img);
            mLinkContent = (TextView) mHeadView.findViewById(R.id.friends_circle_link_content);
            mLinkLayout = (LinearLayout) mHeadView.findViewById(R.id.friends_circle_link_layout);
            mLinkLayout.setOnClickListener(this);
        }
        mHeadIcon = (CircleImageView) mHeadView.findViewById(R.id.friends_circle_sender_img);
        mHeadIcon.setOnClickListener(this);
        mSenderName = (TextView) mHeadView.findViewById(R.id.friends_circle_sender_name);
        mSenderTime = (TextView) mHeadView.findViewById(R.id.friends_circle_send_time);
        mSenderContent = (TextView) mHeadView.findViewById(R.id.friends_circle_send_content);
        mSenderAddress = (TextView) mHeadView.findViewById(R.id.friends_circle_send_address);

        mUpNum = (TextView) mHeadView.findViewById(R.id.friends_circle_up_num);
        mUpNum.setOnClickListener(this);

        // like_state 1 shows the liked icon and 0 the unliked one; onClick uses the same two
        // values to choose between cancelUpMsg and upMsg.
        if (tempMsg.getLike_state() == 1) {
            mUpNum.setCompoundDrawables(likeDrawable, null, null, null);
        } else if (tempMsg.getLike_state() == 0) {
            mUpNum.setCompoundDrawables(unLikeDrawable, null, null, null);
        }
        mCommentNum = (TextView) mHeadView.findViewById(R.id.friends_circle_cmt_num);

        // JSON content is parsed as MakeSpeechInfo, which supplies the avatar, name, text and link
        // data. For plain-text posts makeSpeechInfo stays null, so avatar and link taps in onClick
        // do nothing.
        if (StringUtils.isJson(tempMsg.getContent())) {
            makeSpeechInfo = JSON.parseObject(tempMsg.getContent(), MakeSpeechInfo.class);
            ImageLoader.getInstance().displayImage(makeSpeechInfo.getMakeSpeechHeadIcon(), mHeadIcon, Utils.getDisplayImageOption());
            mSenderName.setText(makeSpeechInfo.getMakeSpeechName());
            mSenderContent.setText(makeSpeechInfo.getContentStr());
            if (mLinkImg != null && mLinkContent != null) {
                ImageLoader.getInstance().displayImage(makeSpeechInfo.getUrlImage(), mLinkImg, Utils.getDisplayImageOption());
                mLinkContent.setText(makeSpeechInfo.getUrlDes());
            }
        } else {
            mSenderContent.setText(tempMsg.getContent());
        }

        mSenderTime.setText(tempMsg.getCreatetime());
        mSenderAddress.setText(tempMsg.getLocation());
        mUpNum.setText(Utils.formatNumber(tempMsg.getLikes()));
        mCommentNum.setText(Utils.formatNumber(tempMsg.getComments()));

        // 数据列表
        mListView.addHeaderView(mHeadView);
        mAdapter = new CommonAdapter<MsgComment>(this, R.layout.yiyi_friend_circle_cmt_item) {
            @Override
            public void convert(ViewHolder helper, MsgComment item, int position) {
                // A comment whose content is JSON shows a coloured author name followed by the
                // text, and tapping it opens that author's circle. A plain comment shows the raw
                // text and is made unclickable, which also resets a recycled row that was
                // clickable before.
                if (helper != null && item != null) {
                    TextView contentView = helper.getView(R.id.friends_circle_cmt_content);
                    if (StringUtils.isJson(item.getContent())) {
                        final CommentParam commentParam = JSON.parseObject(item.getContent(), CommentParam.class);
                        // Name and text are HTML-escaped before Html.fromHtml, so characters such
                        // as < or & show literally instead of being read as markup. String.valueOf
                        // turns a null field into the text "null".
                        contentView.setText(Html.fromHtml("<font color='#3992b5'>" + TextUtils.htmlEncode(String.valueOf(commentParam.getUserName()))
                                + "</font>：" + TextUtils.htmlEncode(String.valueOf(commentParam.getContent()))));
                        contentView.setClickable(true);
                        contentView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StartActivityUtils.startMyCircleActivity(FriendCircleDetailActivity.this
                                        , commentParam.getUesrIcon(), commentParam.getUserName(), commentParam.getAccountId() + "");
                            }
                        });
                    } else {
                        contentView.setText(item.getContent());
                        contentView.setClickable(false);
                    }
                }
            }
        };
        mListView.setAdapter(mAdapter);
    }

    /**
     * Requests the comments of tempMsg's post by its id. On a JSON reply it hides the loading view
     * and passes any non-empty comment list to the adapter; a non-JSON reply is only logged. On
     * failure it hides the loading view and shows an error toast.
     */
    private void getData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appcode", "3001");
        map.put("Action", "get_message_comment_infos");
        map.put("message_id", tempMsg.getId() + "");
        RestClient.getInstance().get("http://mclient.example/index.php", map, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                LogUtils.i(TAG, "onSuccess-->" + s);
                if (StringUtils.isJson(s)) {
                    if (mLoadingLoayput.getVisibility() == View.VISIBLE) {
                        // TODO 隐藏 加载动画
                    }
                    mLoadingLoayput.setVisibility(View.GONE);
                    MsgCommentRoot msgCommentRoot = JSON.parseObject(s, MsgCommentRoot.class);
                    if (msgCommentRoot.getData() != null && msgCommentRoot.getData().size() > 0) {
                        mAdapter.addData(msgCommentRoot.getData(), true, true);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                LogUtils.i(TAG, "onFailure-->" + s);
                mLoadingLoayput.setVisibility(View.GONE);
                ToastUtils.ShowToast(R.string.call_service_error);
            }
        });
    }

    @Override
    public void onClickLeft() {
        finish();
    }

    @Override
    public void onClickRight() {
    }

    @Override
    public void refreshData() {
        getData();
    }

    @Override
    public void onRefresh(View fromView, boolean isUpdateTime) {
        if (!isUpdateTime) {
            refreshData();
        } else {
            // 顶部更新事件
            mListView.setRefreshTime(Utils.getRefreshTime(this, R.id.id_comment_activity_listview));
        }
        Utils.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListView != null) {
                    mListView.stopRefresh();
                }
            }
        }, 3500L);
    }

    @Override
    public void onLoadMore(View fromView) {

    }

    // 发表评论
    @OnClick(R.id.id_comment_activity_comment_send)
    public void clickSendComment() {
        if (mCanSendComment) {
            String content = mCommentEdit.getText().toString();
            if (StringUtils.isNull(content)) {
                ToastUtils.showShort(this, getString(R.string.comment_input_please));
            } else {
                CommentParam commentParam = new CommentParam(LocalAccountInfo.accountID, LocalAccountInfo.getUserInfo(this).getUserName()
                        , LocalAccountInfo.getHeadIconUrl(LocalAccountInfo.getUserInfo(this).getHeadicon()), content);
                String mString = JSON.toJSONString(commentParam);
                FriendCircleMsgUtils.commentMsg(tempMsg.getId(), mString);
            }
        }
    }

    @Override
    public void overMaxLength(int max) {
        ToastUtils.showShort(this, getString(R.string.comment_input_chao1) + max + getString(R.string.comment_input_chao2));
    }

    @Override
    public void lengthChanged(int length) {
        if (length > 1) {
            mCanSendComment = true;
            mSendConmment.setTextColor(mSelectTextcolor);
        } else {
            mCanSendComment = false;
            mSendConmment.setTextColor(mNormalTextcolor);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no further event updates this activity's
        // views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friends_circle_up_num:
                // 点赞、点赞取消文字 更改状态
                if (tempMsg.getLike_state() == 1) {
                    FriendCircleMsgUtils.cancelUpMsg(tempMsg.getId());
                } else if (tempMsg.getLike_state() == 0) {
                    FriendCircleMsgUtils.upMsg(tempMsg.getId());
                }
                break;
            case R.id.friends_circle_sender_img:
                // 点击用户头像，进入我的界面
                if (makeSpeechInfo != null) {
                    StartActivityUtils.startMyCircleActivity(this, makeSpeechInfo.getMakeSpeechHeadIcon()
                            , makeSpeechInfo.getMakeSpeechName(), makeSpeechInfo.getMakeSpeechUserId());
                }
                break;
            case R.id.friends_circle_link_layout:
                // 点击链接，打开链接的网页
                if (makeSpeechInfo != null) {
                    // Opens the shared link in a web page, using the link description and image
                    // parsed from the post.
                    StartActivityUtils.StartWebActivity(this, new WebIntentModel(makeSpeechInfo.getUrlDes(), makeSpeechInfo.getUrlStr(), "", "", makeSpeechInfo.getUrlImage(), 0, 0, 0), TAG, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Parsed from the post content in init when that content is JSON; null for plain posts.
     */
    private MakeSpeechInfo makeSpeechInfo = null;

    @SuppressWarnings("unused")
    public void onEventMainThread(FriendCircleUpEvent event) {
        if (event == null || event.getResult() == null || mAdapter == null || !StringUtils.isJson(event.getResult())) {
            ToastUtils.ShowToast(R.string.call_service_error);
            return;
        }
        if (event.getMsgId() == tempMsg.getId()) {
            BaseModel baseModel = JSON.parseObject(event.getResult(), BaseModel.class);
            if (baseModel.getCode() == 0) {
                if (event.getType() == 2) {
                    // Type 2 is a sent comment: the keyboard closes, the input is cleared, the
                    // comment counter goes up by one and the list is fetched again.
                    KeyBoardUtils.closeKeybord(mCommentEdit, this);
                    mCommentEdit.setText(null);
                    tempMsg.setComments(tempMsg.getComments() + 1);
                    mCommentNum.setText(Utils.formatNumber(tempMsg.getComments()));
                    refreshData();
                } else if (event.getType() == 0) {
                    // Type 0 is a like. For example, 9 likes with state 0 become 10 likes with
                    // state 1 and the liked icon, so the next tap on the counter calls
                    // cancelUpMsg.
                    tempMsg.setLikes(tempMsg.getLikes() + 1);
                    tempMsg.setLike_state(1);
                    mUpNum.setText(Utils.formatNumber(tempMsg.getLikes()));
                    mUpNum.setCompoundDrawables(likeDrawable, null, null, null);
                } else if (event.getType() == 1) {
                    // Type 1 reverses a like: 10 likes with state 1 become 9 with state 0 and the
                    // unliked icon.
                    tempMsg.setLikes(tempMsg.getLikes() - 1);
                    tempMsg.setLike_state(0);
                    mUpNum.setText(Utils.formatNumber(tempMsg.getLikes()));
                    mUpNum.setCompoundDrawables(unLikeDrawable, null, null, null);
                }
            }
            ToastUtils.ShowToast(baseModel.getMsg());
        }
    }
}
