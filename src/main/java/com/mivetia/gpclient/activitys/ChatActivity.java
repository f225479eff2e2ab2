/*
 * One-to-one chat screen for a single target user. onCreate takes the target from the intent JSON,
 * loads its friend record, builds the list adapter, shows the newest page of stored messages and
 * then registers for EventBus events. Text, picked images and friend cards are each stored locally
 * first, added to the adapter with send tag 2 and handed to the IM layer. The onEventMainThread
 * handlers later find the matching adapter row, by local database id or by transaction id, to
 * apply acks, upload and download results and errors. Pull-to-refresh prepends older history one
 * page at a time. ImUtils.curChatOpenId holds the open target from onCreate until onDestroy.
 */
package com.mivetia.gpclient.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.mivetia.gpclient.adapter.ChatAdapter;
import com.mivetia.gpclient.application.GPApplication;
import com.mivetia.gpclient.db.ChatMessageSqliteHelper;
import com.mivetia.gpclient.im.activitys.FriendsActivity;
import com.mivetia.gpclient.im.event.DownloadOk;
import com.mivetia.gpclient.im.event.GetUpLoadKeyOk;
import com.mivetia.gpclient.im.event.ImDelRecordEvent;
import com.mivetia.gpclient.im.event.ImFriendUpdateRemark;
import com.mivetia.gpclient.im.event.ImMsgFeedBackEvent;
import com.mivetia.gpclient.im.event.ImReceiveMsgEvent;
import com.mivetia.gpclient.im.event.ImSendChatMsgEvent;
import com.mivetia.gpclient.im.event.PickImgOk;
import com.mivetia.gpclient.im.event.SendErro;
import com.mivetia.gpclient.im.event.UploadOk;
import com.mivetia.gpclient.im.fragment.EmotionFragment;
import com.mivetia.gpclient.im.logic.ImDataManager;
import com.mivetia.gpclient.im.logic.ImMsgManager;
import com.mivetia.gpclient.im.model.ChatEmotion;
import com.mivetia.gpclient.im.model.ChatMessage;
import com.mivetia.gpclient.im.model.FriendItem;
import com.mivetia.gpclient.im.model.ShareCrad;
import com.mivetia.gpclient.im.service.ChatMsgDaoImp;
import com.mivetia.gpclient.im.service.SendingMsgMg;
import com.mivetia.gpclient.im.utils.ChatEmotionUtils;
import com.mivetia.gpclient.im.utils.ImUtils;
import com.mivetia.gpclient.intent.ChatIntent;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.interfaces.OnclickChatHeadPhoto;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.ui.ActionSheet;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.ui.DropdownListView;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.FileUtils;
import com.mivetia.gpclient.utils.KeyBoardUtils;
import com.mivetia.gpclient.utils.ScreenUtils;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;
import com.valvovik.im.SingleChat;
import com.valvovik.im.file_up_down;
import com.valvovik.listener.IMACKEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint( { "HandlerLeak", "ClickableViewAccessibility" })
public class ChatActivity extends BaseFragmentActivity implements CommonTopBarClick,
        DropdownListView.OnRefreshListenerHeader, EmotionFragment.ClickEmotion,
        ActionSheet.ActionSheetListener, OnclickChatHeadPhoto
{
    // Used only by onRefresh, to post a delayed end of the header refresh.
    private Handler mHandler = new Handler();
    // Set just before the camera is launched and read when its result returns; the camera is asked
    // to write the photo to this location.
    private Uri fileUri;
    // Camera request code. The gallery result is matched by the literal 101 in onActivityResult.
    private final static int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private final static int GET_FRIENDS_CARD = 1000;

    // The bound views are filled by ButterKnife.bind in onCreate and are null before that call.
    @Bind(R.id.message_chat_listview)
    DropdownListView mListView;
    @Bind(R.id.input_sms)
    EditText mEditText;
    @Bind(R.id.send_sms)
    Button mSendBtn;
    @Bind(R.id.chat_bottom_emmotion_layout)
    FrameLayout mFaceLayout;
    @Bind(R.id.id_chat_activity_topbar)
    CommonTopBar mTopBar;

    // Peer account id taken from the intent JSON. It filters the stored history, addresses every
    // post and is passed to the adapter and to the friend lookups.
    private long targetId;
    private ChatAdapter mAdapter;
    private EmotionFragment mEmotionFragment;
    // Next history page to load. It starts at 1 and advances only when a page actually returned
    // rows.
    private int mNowPage = 1;
    // Taken once in onCreate and passed unchanged to every page query, so all pages share the same
    // time reference.
    private long mcurrentTime;

    private String targetName = "";
    // Name of the launching screen. It stays empty when the intent carries no JSON.
    private String from = "";

    // Null when the target has no entry in ImDataManager. Every reader checks for that before use.
    private FriendItem frienditem = null;

    // 判断是否是长按
    private float xDown;
    // Down and up coordinates of the current touch on the list, used by the long-press test.
    private float xUp;
    private float yDown;
    // Becomes true once a move qualifies as a long press. isLongClicking makes the delete sheet
    // open only once per gesture, and ACTION_UP resets both flags.
    private boolean isLongClickModule = false;
    private boolean isLongClicking = false;
    // Last known blocked state of the friend. onResume compares it with fresh data to decide
    // whether to add a notice row.
    private boolean initShield = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The chat database helper must be set up for the current account before any ChatMsgDaoImp
        // call, such as the one in getData.
        ChatMessageSqliteHelper.init(LocalAccountInfo.accountID);

        GPApplication.getInstants().addDelFriendActivity(this);

        // Relies on from and targetId already holding the parsed intent values. Without them from
        // is empty and targetId is 0.
        initIntent();

        // Marks this target as the open chat; onDestroy resets it to 0.
        ImUtils.curChatOpenId = targetId;

        setContentView(R.layout.chat_main);
        // Binding must come before init, which uses the bound views. init must come before
        // getData, which writes into mAdapter.
        ButterKnife.bind(this);
        init();

        mcurrentTime = System.currentTimeMillis();
        getData();
        // Registered after the first page is loaded, so event handlers always find mAdapter built.
        EventBus.getDefault().register(this);

        // Passes the target id a second time as an int, the same cast used for MsgItem message ids
        // when sending.
        ImMsgManager.getInstance().updateItem(targetId, 1001,
                (int) targetId, false);
    }

    @Override
    protected void parseIntent()
    {
        // When no JSON parameter is present, from, targetId and targetName keep their defaults of
        // "", 0 and "".
        String JsonString = getIntentJsonParam();
        if (JsonString != null)
        {
            ChatIntent IntetParam = JSON.parseObject(JsonString, ChatIntent.class);
            from = IntetParam.getFrom();
            targetId = IntetParam.getTargetId();
            targetName = IntetParam.getTargetName();
        }
    }

    private void initIntent()
    {
        // Both branches fetch the same friend item. Only when launched from the three listed
        // screens does the stored user name replace the name passed in the intent.
        if (from.equals("SearchActivity")
                || from.equals("FriendsFragment")
                || from.equals("FriendsActivity"))
        {
            frienditem = ImDataManager.getInstance().getFriendItem(targetId);
            if (frienditem != null)
            {
                targetName = frienditem.getUserName();
            }
        }
        else
        {
            frienditem = ImDataManager.getInstance().getFriendItem(targetId);
        }

        if (frienditem != null)
        {
            initShield = frienditem.isBlack();
        }
    }

    /**
     * 获取数据
     */
    private void getData()
    {
        // Asks for up to 10 messages of page mNowPage for this target, relative to the fixed
        // mcurrentTime.
        List<ChatMessage> chatMessages = ChatMsgDaoImp.getInstance(ChatActivity.this)
                .allChatMessages(mNowPage, 10, mcurrentTime, targetId);
        if (chatMessages != null && chatMessages.size() > 0)
        {// 分页数据排序
            try
            {
                // Uses ChatMessage's natural ordering. Any exception while sorting is ignored, and
                // the finally block still adds the page.
                Collections.sort(chatMessages);
            }
            catch (Exception e)
            {
            }
            finally
            {
                // Inserted at index 0 so an older page lands above the rows already shown.
                mAdapter.getMessages().addAll(0, chatMessages);
                mAdapter.notifyDataSetChanged();
                // Only the first load jumps to the last row. For example, after the first load
                // mNowPage becomes 2, and the next pull asks for page 2.
                if (mNowPage == 1)
                {
                    mListView.setSelection(mListView.getCount() - 1);
                }
                mNowPage++;
            }
        }
        else
        {
            // An empty page leaves mNowPage unchanged, so the next pull asks for the same page
            // again. The no-more toast is skipped for page 1, so an empty chat opens silently.
            if (mNowPage > 1)
            {// 第一页没有数据时不提示
                ToastUtils.showLong(ChatActivity.this, getString(R.string.chat_operator_nomore));
            }
        }
        // Runs whether or not rows came back, so the pull header always closes.
        mListView.onRefreshCompleteHeader();
    }

    public void onEventMainThread(ImReceiveMsgEvent event)
    {
        // The message object carries a list of ChatMessage. Entries whose sender is not this
        // target are ignored, and each accepted one is appended and scrolled to.
        Message msg = event.getMsg();
        if (msg != null && msg.obj != null)
        {
            @SuppressWarnings("unchecked")
            List<ChatMessage> chatmsg = (List<ChatMessage>) msg.obj;
            if (chatmsg != null && chatmsg.size() > 0)
            {
                for (ChatMessage chatMessage : chatmsg)
                {
                    Log.d(TAG, "chatMessage:" + chatMessage.toString());
                    if (targetId == chatMessage.getSendId())
                    {
                        mAdapter.getMessages().add(chatMessage);
                        mAdapter.notifyDataSetChanged();
                        mListView.setSelection(mListView.getCount() - 1);
                    }
                }
            }
        }
    }

    public void onEventMainThread(DownloadOk download)
    {
        if (download.getMsg() != null)
        {
            // Rows are matched by local database id. Only the first match gets the downloaded
            // local path, then the loop stops; with no match nothing changes.
            for (int i = 0; i < mAdapter.getMessages().size(); i++)
            {
                if (mAdapter.getMessages().get(i).getId() == download.getMsg().getId())
                {
                    mAdapter.getMessages().get(i).setLocalUrl(download.getMsg().getLocalUrl());
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    public void onEventMainThread(UploadOk upload)
    {
        if (upload.getMsg() != null)
        {
            for (int i = 0; i < mAdapter.getMessages().size(); i++)
            {
                if (mAdapter.getMessages().get(i).getId() == upload.getMsg().getId())
                {
                    // Stores the transaction id so that a later ack, which is matched by
                    // transaction id, can find this row. No redraw is requested here.
                    mAdapter.getMessages().get(i).setTrancationId(upload.getMsg().getTrancationId());
                    return;
                }
            }
        }
    }

    public void onEventMainThread(GetUpLoadKeyOk upload)
    {
        if (upload.getMsg() != null)
        {
            for (int i = 0; i < mAdapter.getMessages().size(); i++)
            {
                if (mAdapter.getMessages().get(i).getId() == upload.getMsg().getId())
                {
                    // Replaces the content of the row with the same local id by the content
                    // carried in the event. The sent image placeholder is overwritten this way.
                    mAdapter.getMessages().get(i).setContent(upload.getMsg().getContent());
                    return;
                }
            }
        }
    }

    public void onEventMainThread(ImMsgFeedBackEvent event)
    {
        Message msg = event.getMsg();
        if (msg != null && msg.obj != null)
        {
            IMACKEvent feedBack = (IMACKEvent) msg.obj;
            // Result 0 sets send tag 1 on the row with the same transaction id. Any other result
            // sets tag 0. Acks for transaction ids not in the list are ignored.
            if (feedBack.getResult() == 0)
            {
                for (int i = 0; i < mAdapter.getMessages().size(); i++)
                {
                    if (mAdapter.getMessages().get(i).getTrancationId() == feedBack
                            .getTransactionId())
                    {
                        mAdapter.getMessages().get(i).setSendTag(1);
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
            else
            {
                for (int i = 0; i < mAdapter.getMessages().size(); i++)
                {
                    if (mAdapter.getMessages().get(i).getTrancationId() == feedBack
                            .getTransactionId())
                    {
                        mAdapter.getMessages().get(i).setSendTag(0);
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    public void onEventMainThread(ImDelRecordEvent event)
    {
        // Clears only the rows on screen; the stored history is not touched here.
        mAdapter.getMessages().clear();
        mAdapter.notifyDataSetChanged();
    }

    // Rebuilds the title with the same rule as init: the friend's remark if it is non-empty,
    // otherwise targetName. It reads the cached frienditem, which is not refetched here.
    public void onEventMainThread(ImFriendUpdateRemark event)
    {
        if (event != null)
        {
            String userNmae = "";
            if (frienditem != null)
            {
                if (!StringUtils.isEmpty(frienditem.getUserRemark()))
                {
                    userNmae = frienditem.getUserRemark();
                }
                else
                {
                    userNmae = targetName;
                }
            }
            else
            {
                userNmae = targetName;
            }
            if (mTopBar.mMidTextView != null)
            {
                mTopBar.mMidTextView.setText(userNmae);
            }
        }
    }

    private void init()
    {
        // The title text follows the same remark-or-name rule that the ImFriendUpdateRemark
        // handler reapplies later.
        mTopBar.mLeftTextView.setBackgroundResource(R.drawable.mobile_game_detail_back_selector);

        String userNmae = "";
        if (frienditem != null)
        {
            if (!StringUtils.isEmpty(frienditem.getUserRemark()))
            {
                userNmae = frienditem.getUserRemark();
            }
            else
            {
                userNmae = targetName;
            }
        }
        else
        {
            userNmae = targetName;
        }
        mTopBar.mMidTextView.setText(userNmae);
        mTopBar.setmCommonTopBarClick(this);

        mTopBar.isShowRightText(true);
        mTopBar.mRightTextView.setBackgroundResource(R.drawable.chat_right_btn_selector);

        // Head icon URLs for both sides are looked up once here and cached on the adapter.
        mAdapter = new ChatAdapter(this, targetId, targetName, "");
        mAdapter.selfHeadUrl = ImDataManager.getInstance().getIconUrl(getApplicationContext(),
                LocalAccountInfo.accountID);
        mAdapter.targetHeadUrl = ImDataManager.getInstance().getIconUrl(getApplicationContext(),
                targetId);
        mAdapter.setOnclickChatHeadPhoto(this);

        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListenerHead(this);
        // Always returns false, so the list still handles its own scrolling and item taps.
        mListView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    // Each new touch records its start point, hides the emoji panel and closes the
                    // keyboard.
                    xDown = event.getX();
                    yDown = event.getY();

                    if (mFaceLayout.getVisibility() == View.VISIBLE)
                    {
                        mFaceLayout.setVisibility(View.GONE);
                    }
                    KeyBoardUtils.closeKeybord(mEditText, ChatActivity.this);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // Lifting the finger ends the long-press gesture, so the next gesture can open
                    // the sheet again.
                    if (isLongClickModule)
                    {
                        isLongClickModule = false;
                        isLongClicking = false;
                    }

                    xUp = event.getX();
                    // 判断手指向左右滑动。
                    if ((xUp - xDown > 20))
                    {// 向右
                    }
                    else if ((xUp - xDown < -20))
                    {// 向左
                    }
                    else if ((xDown - xUp == 0))
                    {
                        int viewWidth = v.getWidth();
                        if (xDown < viewWidth / 3)
                        { // 左
                        }
                        else if (xDown > viewWidth / 3 && xDown < viewWidth * 2 / 3)
                        { // 中
                        }
                        else
                        {// 右
                        }
                    }
                }
                else if (event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    // Checked on each move until it succeeds. The finger must stay within 10 px of
                    // the down point on both axes, and 300 ms must have passed since the down
                    // event. For example, a move 8 px right at 350 ms qualifies, while a move 12
                    // px right does not.
                    if (!isLongClickModule)
                    {
                        isLongClickModule = isLongPressed(xDown, yDown, event.getX(), event.getY(),
                                event.getDownTime(), event.getEventTime(), 300);
                    }

                    // Opens the delete sheet once per gesture. Its button callbacks come back to
                    // this activity's onOtherButtonClick.
                    if (isLongClickModule && !isLongClicking)
                    {
                        isLongClicking = true;
                        // The theme is switched before the sheet is built, the same order
                        // clickPhoto uses.
                        setTheme(R.style.ActionSheetStyleiOS7);
                        ActionSheet.createBuilder(ChatActivity.this, getSupportFragmentManager())
                                .setCancelButtonTitle(getString(R.string.cancel_download_mgr_text))
                                .setOtherButtonTitles(
                                        getString(R.string.chat_delete_record_title),
                                        getString(R.string.chat_delete_record))
                                .setCancelableOnTouchOutside(true).setListener(ChatActivity.this)
                                .show();

                    }
                }
                return false;
            }
        });

        // The emoji grid lives inside mFaceLayout, and its taps come back through onClickEmotion.
        mEmotionFragment = new EmotionFragment();
        mEmotionFragment.setClickEmotion(this);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ts = manager.beginTransaction();
        ts.add(R.id.chat_bottom_emmotion_layout, mEmotionFragment);
        ts.commit();

        // Watches layout passes of the bottom bar. When its top differs from the first recorded
        // top, for example when the keyboard pushes it up, the list scrolls so its last row is
        // visible.
        final View activityRootView = findViewById(R.id.bottom);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener()
                {

                    @Override
                    public void onGlobalLayout()
                    {
                        // The first value seen is kept as the reference and never updated. For
                        // example, with a reference of 1600, a top of 900 triggers the scroll, and
                        // a later return to 1600 does not.
                        if (lastBottomHeight == 0)
                        {
                            lastBottomHeight = activityRootView.getTop();
                        }
                        if (activityRootView.getTop() != lastBottomHeight)
                        {
                            if (mListView != null && mListView.getCount() > 0)
                            {
                                if (mListView.getLastVisiblePosition() != mListView.getCount() - 1)
                                {
                                    mListView.setSelection(mListView.getCount() - 1);
                                }
                            }
                        }
                    }
                });

    }

    // 0 means no reference top has been recorded yet.
    private int lastBottomHeight = 0;

    private boolean isLongPressed(float lastX, float lastY, float thisX, float thisY,
            long lastDownTime, long thisEventTime, long longPressTime)
    {
        // Distances are absolute, so moving back toward the start point counts the same as moving
        // away from it.
        float offsetX = Math.abs(thisX - lastX);
        float offsetY = Math.abs(thisY - lastY);
        long intervalTime = thisEventTime - lastDownTime;
        if (offsetX <= 10 && offsetY <= 10 && intervalTime >= longPressTime)
        {
            return true;
        }
        return false;
    }

    @Override
    public void onClickLeft()
    {
        finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs only on return from the friend card screen, with a known friend that still has
        // stored info. The friend record is then refetched so a block change made there is seen.
        if (GPApplication.gobackFromActivity.equals("FriendCardActivity") && frienditem != null
                && ImDataManager.getInstance().getFriendInfo(frienditem.getUserId()) != null)
        {
            frienditem = ImDataManager.getInstance().getFriendInfo(frienditem.getUserId());
            if (frienditem != null && initShield != frienditem.isBlack())
            {
                initShield = frienditem.isBlack();

                // A local notice row. It is stored and shown but never posted to the peer.
                ChatMessage msg = new ChatMessage();
                msg.setMsgType(Integer.MAX_VALUE);
                if (initShield)
                {
                    msg.setContent(getString(R.string.chat_shield) + targetName);
                }
                else
                {
                    msg.setContent(getString(R.string.chat_cancel_shield_start)
                            + targetName
                            + getString(R.string.chat_cancel_shield_end));
                }
                msg.setTimestamp(System.currentTimeMillis());
                msg.setTargetId(targetId);
                // The returned database id is what later events use to find this row.
                int id = ChatMsgDaoImp.getInstance(this).insertChatMessageReturnId(msg);
                msg.setId(id);
                mAdapter.getMessages().add(msg);
                mAdapter.notifyDataSetChanged();
                mListView.setSelection(mListView.getCount() - 1);
            }
        }

    }

    @Override
    public void onClickRight()
    {
        // Opens the target's friend card. Returning from it leads onResume to recheck the block
        // state.
        StartActivityUtils.startFriendCardActivity(this, TAG, targetId);
    }

    /**
     * 发送信息
     */
    @OnClick(R.id.send_sms)
    public void sendMessage()
    {
        String content = mEditText.getText().toString();
        // Empty input only shows a prompt toast; nothing is stored or sent.
        if (StringUtils.isNull(content))
        {
            ToastUtils.showLong(ChatActivity.this, getString(R.string.comment_input_please));
        }
        else
        {
            // The order matters. The message is stored to get its id, marked with tag 2, posted to
            // get a transaction id, registered with SendingMsgMg and then shown. The ack handler
            // later finds it by that transaction id.
            ChatMessage message = new ChatMessage(LocalAccountInfo.accountID,
                    LocalAccountInfo.accountToken, targetName, content, System.currentTimeMillis());
            message.setTargetId(targetId);
            message.setMsgType(1);

            int id = ChatMsgDaoImp.getInstance(this).insertChatMessageReturnId(message);
            message.setId(id);
            message.setSendTag(2);
            // The text posted is trimmed and formatted, while the stored and shown content keeps
            // the text as typed.
            long trsId = SingleChat.PostMsg(targetId,
                    Utils.formatSendContent(1, content.trim(), true));
            message.setTrancationId(trsId);

            SendingMsgMg.getInstance().add(message);

            mAdapter.getMessages().add(message);
            mAdapter.notifyDataSetChanged();
            mListView.setSelection(mListView.getCount() - 1);
            mEditText.setText(null);

            message.setContent(content);
            // Summary for the conversation list, posted on EventBus. Its description turns emoji
            // escapes through ChatEmotionUtils, and the red dot is off because the message is
            // outgoing.
            MsgItem item = new MsgItem();
            item.setMessageType(1001);
            item.setMessageId((int) message.getTargetId());
            item.setTitle(message.getNickName());
            item.setDescription(ChatEmotionUtils.getInstance().changeEmotion(message.getContent()));
            item.setTimestamp(message.getTimestamp());
            item.setImgurl(LocalAccountInfo.getHeadIconUrl(ImDataManager.getInstance()
                    .getFriendHeadIcon(item.getMessageId())));
            item.setRedDotVisisble(false);
            EventBus.getDefault().post(new ImSendChatMsgEvent(item));
        }
    }

    @Override
    protected void onDestroy()
    {
        // Unregistered before the activity is destroyed so no more events reach it. Setting
        // curChatOpenId to 0 clears the open-chat mark set in onCreate.
        EventBus.getDefault().unregister(this);
        ImUtils.curChatOpenId = 0;
        super.onDestroy();
    }

    @Override
    public void onRefresh()
    {
        // getData already closes the header itself; the delayed call closes it again after 3000
        // ms.
        getData();
        mHandler.postDelayed(new Runnable()
        {
            public void run()
            {
                mListView.onRefreshCompleteHeader();
            }
        }, 3000);
    }

    /**
     * 展示表情
     */
    @OnClick(R.id.image_face)
    public void clickShowEmotion()
    {
        // The keyboard is always closed first, then the panel toggles between shown and gone.
        KeyBoardUtils.closeKeybord(mEditText, ChatActivity.this);
        if (mFaceLayout.getVisibility() == View.VISIBLE)
        {
            mFaceLayout.setVisibility(View.GONE);
        }
        else
        {
            mFaceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 向EditText指定光标位置插入字符串
     * 
     * @param text 要插入的字符串
     */
    private void insert(CharSequence text)
    {
        // A non-empty selection is removed first, then the text goes in at the cursor. For
        // example, with "hello" and "ell" selected, the result is "h", the inserted text, then
        // "o".
        int iCursorStart = Selection.getSelectionStart((mEditText.getText()));
        int iCursorEnd = Selection.getSelectionEnd((mEditText.getText()));
        if (iCursorStart != iCursorEnd)
        {
            mEditText.getText().replace(iCursorStart, iCursorEnd, "");
        }
        int iCursor = Selection.getSelectionEnd((mEditText.getText()));
        mEditText.getText().insert(iCursor, text);
    }

    /**
     * 获取表情
     * 
     * @param emotion 表情
     * @return SpannableString
     */
    private SpannableStringBuilder getFace(ChatEmotion emotion)
    {
        // Appends the escape text and covers exactly those characters with an ImageSpan, using the
        // bitmap decoded from the asset path. If any step throws, whatever was appended before the
        // failure is returned without the image.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        try
        {
            String tempText = emotion.getEscape();
            sb.append(tempText);
            InputStream is = getAssets().open(emotion.getPath());
            try
            {
                sb.setSpan(
                        new ImageSpan(ChatActivity.this, BitmapFactory.decodeStream(is)),
                        sb.length() - tempText.length(), sb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            finally
            {
                // Closes the asset stream even when decoding or setting the span fails.
                is.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return sb;
    }

    /**
     * 判断光标前是不是表情
     * 
     * @param cursor 光标
     * @return String
     */
    private String isDeletePng(int cursor)
    {
        // Looks only at the text before the cursor and returns the first escape in allEmotions
        // order that ends exactly there, or null.
        String content = mEditText.getText().toString().substring(0, cursor);
        if (content.length() > 0)
        {
            for (ChatEmotion emotion : ChatEmotionUtils.allEmotions)
            {
                String st = emotion.getEscape();
                if (content.length() >= st.length())
                {
                    String checkStr = content.substring(content.length() - st.length(),
                            content.length());
                    // The escape is compiled as a regular expression, so any regex metacharacters
                    // in it are not matched literally.
                    Pattern p = Pattern.compile(st);
                    Matcher m = p.matcher(checkStr);
                    if (m.matches())
                    {
                        return st;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 删除图标执行事件 删除无字符
     */
    private void delete()
    {
        // With a collapsed cursor, removes a whole escape ending at the cursor, otherwise one
        // character. With a selection, removes the selection. At position 0, or in empty text,
        // nothing happens.
        if (mEditText.getText().length() != 0)
        {
            int iCursorEnd = Selection.getSelectionEnd(mEditText.getText());
            int iCursorStart = Selection.getSelectionStart(mEditText.getText());
            if (iCursorEnd > 0)
            {
                if (iCursorEnd == iCursorStart)
                {
                    String string = isDeletePng(iCursorEnd);
                    if (string != null)
                    {
                        // For example, "hi" followed by a 4-character escape with the cursor at 6
                        // deletes positions 2 to 6.
                        mEditText.getText().delete(iCursorEnd - string.length(), iCursorEnd);
                    }
                    else
                    {
                        mEditText.getText().delete(iCursorEnd - 1, iCursorEnd);
                    }
                    return;
                }
                mEditText.getText().delete(iCursorStart, iCursorEnd);
            }
        }
    }

    @Override
    public void onClickEmotion(ChatEmotion emotion)
    {
        // The emotion whose asset path contains this marker acts as backspace instead of inserting
        // an image.
        if (!emotion.getPath().contains("emotion_del_normal"))
        {
            insert(getFace(emotion));
        }
        else
        {
            delete();
        }
    }

    @OnClick(R.id.input_sms)
    public void clickEdator()
    {
        if (mFaceLayout.getVisibility() == View.VISIBLE)
        {
            mFaceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel)
    {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index)
    {
        // Index 1 deletes the stored history for this target and clears the list; every other
        // index does nothing.
        switch (index)
        {
            case 1:
            {
                ChatMsgDaoImp.getInstance(this).deletAll(targetId, targetName);
                mAdapter.getMessages().clear();
                mAdapter.notifyDataSetChanged();
            }
                break;
            default:
                break;
        }
    }

    // A separate listener keeps the photo sheet's button indices apart from the delete sheet,
    // which the activity handles itself.
    class SelectPhotoListener implements ActionSheet.ActionSheetListener
    {

        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel)
        {
        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index)
        {
            switch (index)
            {
                case 1:
                {
                    // The file name is the current millis plus a random int, with ".jpg", under
                    // the account's file path. The URI is kept so the result handler can read the
                    // same file.
                    fileUri = Uri.fromFile(new File(LocalAccountInfo
                            .getAccountFilePath((System.currentTimeMillis()
                                    + new Random(Integer.MAX_VALUE).nextInt()) + ".jpg")));
                    Intent intent = new Intent();
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                }
                    break;
                case 2:
                {
                    StartActivityUtils.startSelectPhotoActivity(ChatActivity.this);
                }
                    break;
                case 3:
                {
                    Intent intentT = new Intent(ChatActivity.this,
                            FriendsActivity.class);
                    // Asks the friend list for a card pick. The reply is handled under
                    // GET_FRIENDS_CARD.
                    intentT.putExtra("send_card", true);
                    startActivityForResult(intentT, GET_FRIENDS_CARD);
                }
                    break;
                default:
                    break;
            }
        }

    }

    @OnClick(R.id.image_photo)
    public void clickPhoto()
    {
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(ChatActivity.this, getSupportFragmentManager())
                .setCancelButtonTitle(getString(R.string.cancel_download_mgr_text))
                .setOtherButtonTitles(getString(R.string.chat_select_graphics_album),
                        getString(R.string.chat_graphics), getString(R.string.chat_album),
                        getString(R.string.friend_card))
                .setCancelableOnTouchOutside(true).setListener(new SelectPhotoListener()).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
            {
                if (resultCode == RESULT_OK)
                {
                    // The captured file is opened in the image viewer, with the transition
                    // animation turned off.
                    ArrayList<String> imgUrl = new ArrayList<String>();
                    imgUrl.add(fileUri.getPath());
                    StartActivityUtils.startViewImgActivity(this, 0, imgUrl);
                    overridePendingTransition(0, 0);
                }
            }
                break;
            case 101:
            {
                if (resultCode == RESULT_OK && data != null)
                {
                    // Resolves the picked content URI to a file path through the media DATA
                    // column. A null cursor, a missing column or an empty path shows the error
                    // toast and stops.
                    Uri originalUri = data.getData();
                    String[] proj = {
                        MediaStore.Images.Media.DATA
                    };
                    Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
                    if (cursor == null)
                    {
                        ToastUtils.showLong(ChatActivity.this,
                                getString(R.string.chat_get_image_error));
                        break;
                    }
                    int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    String path = null;
                    if (column_index >= 0 && cursor.moveToFirst())
                    {
                        path = cursor.getString(column_index);
                    }
                    // The cursor is closed before the path check, so both the success and failure
                    // paths release it.
                    cursor.close();
                    if (StringUtils.isNull(path))
                    {
                        ToastUtils.showLong(ChatActivity.this,
                                getString(R.string.chat_get_image_error));
                        break;
                    }
                    ArrayList<String> imgUrl = new ArrayList<String>();
                    imgUrl.add(path);
                    StartActivityUtils.startViewImgActivity(this, 0, imgUrl);
                    overridePendingTransition(0, 0);
                }
            }
            case GET_FRIENDS_CARD:
            {
                // This branch expects result code 1, not RESULT_OK, and a serializable share_card
                // extra. Anything else shows the card error toast.
                if (resultCode == 1)
                {
                    if (data != null && data.hasExtra("share_card"))
                    {
                        ShareCrad shareCrad = (ShareCrad) data.getSerializableExtra("share_card");
                        if (shareCrad != null)
                        {
                            showMyDialog(shareCrad);
                        }
                        else
                        {
                            ToastUtils.ShowToast(getString(R.string.get_card_erro));
                        }
                    }
                    else
                    {
                        ToastUtils.ShowToast(getString(R.string.get_card_erro));
                    }
                }
            }
            default:
                break;
        }
    }

    private void sendImg(ChatMessage msg)
    {
        // 上传图片
        File file = new File(msg.getLocalUrl());
        // Only an existing file is hashed (MD5 and SHA-1) and sent for an upload token as ".jpg".
        // The returned transaction id is stored and the message queued with SendingMsgMg. A
        // missing file leaves the message unqueued.
        if (file.exists())
        {
            String strMD5 = FileUtils.getFileMD5(file);
            String strSha = FileUtils.getFileSha1(file);
            long lTransID = file_up_down.AskToken(strMD5, strSha, 1, ".jpg");
            msg.setTrancationId(lTransID);
            SendingMsgMg.getInstance().addUpload(msg);
        }
    }

    @Override
    public void onClickFriendHeadPhoto()
    {
        // The friend card opens only when the target is a known friend.
        if (frienditem != null)
        {
            StartActivityUtils.startFriendCardActivity(this, TAG, targetId);
        }
    }

    @Override
    public void onClickMeHeadPhoto()
    {
        // Your own card opens only when your own info is present in ImDataManager.
        FriendItem meitem = ImDataManager.getInstance().getFriendInfo(LocalAccountInfo.accountID);
        if (meitem != null)
        {
            StartActivityUtils.startFriendCardActivity(this, TAG, LocalAccountInfo.accountID);
        }
    }

    public void onEventMainThread(PickImgOk event)
    {
        if (event != null && event.getImgList() != null)
        {
            // Each picked path becomes its own image message, which is stored, marked with tag 2
            // and passed to sendImg before it is shown.
            for (String url : event.getImgList())
            {
                ChatMessage message = new ChatMessage(LocalAccountInfo.accountID,
                        LocalAccountInfo.accountToken, targetName,
                        "", System.currentTimeMillis());
                message.setTargetId(targetId);
                message.setLocalUrl(url);
                message.setMsgType(2);

                int id = ChatMsgDaoImp.getInstance(this).insertChatMessageReturnId(message);
                message.setId(id);
                message.setSendTag(2);
                sendImg(message);
                // The content is set after the database insert and after sendImg, so the stored
                // row keeps the empty content. The GetUpLoadKeyOk handler later replaces this
                // in-memory value.
                message.setContent("{6CC86067947941BFBF160C4928C0C446}-["
                        + UUID.randomUUID().toString().replaceAll("-", "") + ";"
                        + UUID.randomUUID().toString().replaceAll("-", "") + "]");
                mAdapter.getMessages().add(message);
                mAdapter.notifyDataSetChanged();
                mListView.setSelection(mListView.getCount() - 1);
            }
        }
    }

    public void onEventMainThread(SendErro event)
    {
        if (event != null && event.getMsg() != null)
        {
            for (int i = 0; i < mAdapter.getMessages().size(); i++)
            {
                // Matched by local id. The first matching row is marked failed with tag 0.
                if (mAdapter.getMessages().get(i).getId() == event.getMsg().getId())
                {
                    mAdapter.getMessages().get(i).setSendTag(0);
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    protected void showMyDialog(final ShareCrad shareCrad)
    {
        // Confirms sending the chosen card. The title joins two strings around the card's user
        // name.
        View view = getLayoutInflater().inflate(R.layout.repeat_alert_dialog, null);
        TextView title = (TextView) view.findViewById(R.id.repeat_msg_title);
        title.setText(getText(R.string.video_comment_send)
                + shareCrad.getUserName()+getText(R.string.users_card));
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button send = (Button) view.findViewById(R.id.btn_send);

        final SweetAlertDialog sd = new SweetAlertDialog(this);
        sd.show();
        sd.setCancelable(true);// true就可以按回退键取消
        sd.setCanceledOnTouchOutside(true);// 设置为true点击屏幕就会取消,但是setCancelable要为true才有作用
        // The dialog is 60 percent of the screen width, for example 648 px on a 1080 px screen,
        // with height fitting its content.
        sd.setContentView(view, new ViewGroup.LayoutParams((int) (ScreenUtils.getScreenWidth(this) * 0.6),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sd.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The card is serialized to JSON as the content with type 11. It then follows the
                // same store, post, register and show steps as text, and the dialog closes after
                // the summary event is posted.
                ChatMessage message = new ChatMessage(LocalAccountInfo.accountID,
                        LocalAccountInfo.accountToken, targetName, JSON.toJSONString(shareCrad),
                        System.currentTimeMillis());
                message.setTargetId(targetId);
                message.setMsgType(11);

                int id = ChatMsgDaoImp.getInstance(ChatActivity.this)
                        .insertChatMessageReturnId(message);
                message.setId(id);
                message.setSendTag(2);
                long trsId = SingleChat.PostMsg(targetId,
                        Utils.formatSendContent(11, message.getContent(), true));
                message.setTrancationId(trsId);

                SendingMsgMg.getInstance().add(message);

                mAdapter.getMessages().add(message);
                mAdapter.notifyDataSetChanged();
                mListView.setSelection(mListView.getCount() - 1);

                MsgItem item = new MsgItem();
                item.setMessageType(1001);
                item.setMessageId((int) message.getTargetId());
                item.setTitle(message.getNickName());
                item.setDescription(getText(R.string.chat_you_to)+targetName+
                        getText(R.string.chat_you_tuijian)+shareCrad.getUserName());
                item.setTimestamp(message.getTimestamp());
                item.setImgurl(LocalAccountInfo.getHeadIconUrl(ImDataManager.getInstance()
                        .getFriendHeadIcon(item.getMessageId())));
                item.setRedDotVisisble(false);
                EventBus.getDefault().post(new ImSendChatMsgEvent(item));

                sd.dismiss();
            }
        });
    }

}
