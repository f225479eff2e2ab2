/*
 * Binds a list of ChatMessage objects to chat rows, choosing one of five row layouts from who sent
 * the message (the local account or the other party) and its type: 1 and 2 are text and image
 * rows, 10 and 11 are shared link or card rows, and anything else is a one-line tip. getView sends
 * each position to meTextImg, friendTextImg, meShare or friendShare, and each of these fills a
 * ViewHolder, shows a time header when needTitle asks for one, and attaches a popAction long-click
 * listener. popAction places the single shared copy/delete/forward PopupWindow through showPop.
 * Delete plays a slide-out animation, then performDismiss collapses the row, removes the message
 * from the database and the list, and posts a new conversation summary through updateMsgList when
 * the last message was removed. Row positions captured by listeners index straight into the
 * messages list, which callers share through getMessages and setMessages.
 */
package com.mivetia.gpclient.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.mivetia.gpclient.im.event.ImSendChatMsgEvent;
import com.mivetia.gpclient.im.logic.ImDataManager;
import com.mivetia.gpclient.im.model.ChatMessage;
import com.mivetia.gpclient.im.model.ShareCrad;
import com.mivetia.gpclient.im.service.ChatMsgDaoImp;
import com.mivetia.gpclient.im.service.SendingMsgMg;
import com.mivetia.gpclient.im.utils.ChatEmotionUtils;
import com.mivetia.gpclient.im.utils.ImUtils;
import com.mivetia.gpclient.interfaces.OnclickChatHeadPhoto;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.DensityUtils;
import com.mivetia.gpclient.utils.FileUtils;
import com.mivetia.gpclient.utils.ScreenUtils;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;
import com.valvovik.im.SingleChat;
import com.valvovik.im.file_up_down;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter {
	/**
	 * Backing list for every row. Listeners keep positions into it, so it must not be reordered
	 * while a popup or animation for a row is pending.
	 */
	private List<ChatMessage> messages;
	private Context context;
	/**
	 * One popup instance serves every row. showPop rebinds its three button listeners each time,
	 * so they always act on the row most recently long-pressed.
	 */
	private PopupWindow popupWindow;
	private ImageView copy, delete, repeat;
	private LayoutInflater inflater;
	/**
	 * Narrowed to int when it becomes the message id of the conversation summary in updateMsgList.
	 */
	protected long mTargetId;
	/**
	 * Used as the summary title and inside the text built for shared cards.
	 */
	protected String mTargetName;
	protected String mTagetImg;
	//对方和自己的头像地址
	public String targetHeadUrl = "";
	public String selfHeadUrl = "";
	/**
	 * Duration in milliseconds of the height collapse in performDismiss, run after the slide-out
	 * animation ends.
	 */
	protected long mAnimationTime = 150;
	/**
	 * May stay null; every head-photo click checks it before calling it.
	 */
	private OnclickChatHeadPhoto onclickChatHeadPhoto;
	
	@SuppressLint("SimpleDateFormat")
	public ChatAdapter(Context context,long atargetId,String atargetName,String agetImg) {
		this.context = context;
		this.mTargetId = atargetId;
		this.mTargetName = atargetName;
		this.mTagetImg = agetImg;
		this.targetHeadUrl = LocalAccountInfo.getHeadIconUrl(0L);
		this.selfHeadUrl = LocalAccountInfo.getHeadIconUrl(0L);
		// Starts empty, so getCount returns 0 until setMessages is called or the caller adds to
		// the list from getMessages.
		messages = new ArrayList<ChatMessage>();
		inflater = LayoutInflater.from(context);
		// The menu is inflated once here and reused by every later showPop call.
		initPopWindow();
	}
	
	@SuppressLint("InflateParams")
	private void initPopWindow(){
		// Inflated with no parent, since the view goes straight into the PopupWindow, which sizes
		// it by wrap_content.
		View popView = inflater.inflate(R.layout.chat_item_copy_delete_menu, null);
		copy = (ImageView)popView.findViewById(R.id.copy_img);
		delete = (ImageView)popView.findViewById(R.id.delete_img);
		repeat = (ImageView)popView.findViewById(R.id.zhuananfa_img);
		popupWindow = new PopupWindow(popView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		//此句代码很重要，使用户点击屏幕其他地方是popupwindow消失
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}
	
	@SuppressLint("RtlHardcoded")
	public void showPop(View parent,int x,int y,final View view,final int position,final int fromOrTo){
		// x and y are absolute screen coordinates measured from the top-left corner, as computed
		// in popAction.onLongClick.
		popupWindow.showAtLocation(parent, Gravity.LEFT|Gravity.TOP, x, y);
		//可获取焦点，否则无法点击
		popupWindow.setFocusable(true);
		// Together with the background drawable set in initPopWindow, a touch outside the menu
		// closes it.
		popupWindow.setOutsideTouchable(true);
		// Listeners are set again on every call so that they capture this call's position, view
		// and side.
		copy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(popupWindow.isShowing()){
					popupWindow.dismiss();
				}
				// Types 10 and 11 hold JSON payloads rather than readable text, so only a toast is
				// shown and nothing is copied.
				if(messages.get(position).getMsgType() == 10 || messages.get(position).getMsgType() == 11){
					ToastUtils.showShort(context,
							context.getString(R.string.not_copy_to_board));
				}else{
					ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);  
					cm.setText(messages.get(position).getContent());
					ToastUtils.showShort(context,
							context.getString(R.string.copy_to_board));
				}
			}
		});
		
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(popupWindow.isShowing()){
					popupWindow.dismiss();
				}
				// 0 is passed for the other party's rows and 1 for the local account's rows, which
				// pick different slide-out animations. Other values do nothing.
				if(fromOrTo == 0){
					leftRemoveAnimation(view, position);
				}else if(fromOrTo == 1){
					rightRemoveAnimation(view, position);
				}
			}
		});
		
		repeat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(popupWindow.isShowing()){
					popupWindow.dismiss();
				}
				// Passes the whole ChatMessage, plus a null second argument, to the forwarding
				// screen.
				StartActivityUtils.StartSendMsg2MyFriend(context, null, messages.get(position));
			}
		});

		popupWindow.update();
		popupWindow.isShowing();
	}
	
	/**
	 * Slide-out for the local account's rows. When it ends, the row is made invisible so it stays
	 * hidden while performDismiss shrinks its height.
	 */
	private void rightRemoveAnimation(final View view,final int position) {
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.chatto_remove_anim);
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setAlpha(0f);
				performDismiss(view, position);
				animation.cancel();
			}
		});
		view.startAnimation(animation);
	}
	
	/**
	 * Slide-out for the other party's rows. It mirrors rightRemoveAnimation except for the
	 * animation resource.
	 */
	private void leftRemoveAnimation(final View view,final int position) {
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.chatfrom_remove_anim);
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setAlpha(0f);
				performDismiss(view, position);
				animation.cancel();
			}
		});
		view.startAnimation(animation);
	}
	
	/**
	 * Animates the row's layout height from its current pixel height down to 0. At the end, it
	 * deletes the message from storage and the list and refreshes the adapter.
	 */
	private void performDismiss(final View dismissView,final int dismissPosition) {
		final ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
		final int originalHeight = dismissView.getHeight();
		// For a row 120 px tall, the height steps from 120 to 0 over 150 ms. Each frame is applied
		// by the update listener below.
		ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 0).setDuration(mAnimationTime);
		animator.start();
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Runs before the list removal because the database id is read from the list
				// element at dismissPosition.
				ChatMsgDaoImp.getInstance(context).deleteById(messages.get(dismissPosition).getId());
				boolean needupdate = false;
				// Checked before remove(), which shrinks the list. With 5 messages and
				// dismissPosition 4, this is the last message, so the summary must change.
				if(dismissPosition == messages.size()-1){
					needupdate = true;
				}
				messages.remove(dismissPosition);
				if(needupdate){
					ChatMessage message = null;
					// When the list is now empty, null is passed, and updateMsgList posts a
					// summary with empty content and the current time.
					if(messages.size()>0){
						message = messages.get(messages.size()-1);
					}
					updateMsgList(message);
				}
				notifyDataSetChanged();
				// Reset view presentation
				dismissView.setAlpha(1f);
				dismissView.setTranslationX(0);
				ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				dismissView.setLayoutParams(lp);
			}
		});
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				// Writes each animated height into the layout params. setLayoutParams makes the
				// row lay out again at the new height.
				lp.height = (Integer) valueAnimator.getAnimatedValue();
				dismissView.setLayoutParams(lp);
			}
		});
	}
	
	/**
	 * 更新好友列表中的最后一条消息
	 */
	private void updateMsgList(ChatMessage message) {
		// Builds the text that summarises a chat's last message and posts it as an
		// ImSendChatMsgEvent on the default EventBus. Any exception, such as a parse failure, ends
		// the method quietly with no event posted.
		try{
			String content = "";
			// Default timestamp used when no message remains. It is replaced by the message's own
			// timestamp otherwise.
			long time = System.currentTimeMillis();
			if(message != null){
				if(message.getMsgType() == 11){
					ShareCrad shareCrad = JSON.parseObject(message.getContent(),ShareCrad.class);
					// A card summary joins two string resources, the chat partner's name and the
					// name on the shared card.
					content = context.getText(R.string.chat_you_to)+mTargetName+context.getText(R.string.chat_you_tuijian)+ shareCrad.getUserName();
				}else if (message.getMsgType() == 10){
					MsgItem msgItem = new MsgItem();
					msgItem.JsonString2Obj(message.getContent());
					// Link messages are summarised as a resource prefix followed by the link title
					// parsed from the JSON content.
					content = context.getText(R.string.chat_msg_type_link) + msgItem.getTitle();
				}else{
					content = message.getContent();
					// Plain content goes through ChatEmotionUtils.changeEmotion before it is used
					// as the description.
					content = ChatEmotionUtils.getInstance().changeEmotion(content);
				}
				time = message.getTimestamp();
			}
			MsgItem item = new MsgItem();
			item.setMessageType(1001);
			// Casting a long to int keeps only the low 32 bits, so target ids above
			// Integer.MAX_VALUE wrap around.
			item.setMessageId((int)mTargetId);
			item.setTitle(mTargetName);
			item.setDescription(content);
			item.setTimestamp(time);
			// The head icon URL comes from the friend icon that ImDataManager holds for the same
			// (narrowed) id.
			item.setImgurl(LocalAccountInfo.getHeadIconUrl(ImDataManager.getInstance().getFriendHeadIcon(item.getMessageId())));
			item.setRedDotVisisble(false);

			Log.d("ChatAdapter","item:"+item.toString());
			EventBus.getDefault().post(
					new ImSendChatMsgEvent(item));
		}catch(Exception e){
		}
	}
	
	@Override
	public int getCount() {
		return messages.size();
	};


	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it changes for every later row once a message is
		// removed.
		return position;
	}
	

	@Override
	public int getViewTypeCount() {
		// Must match the five values, 0 to 4, that getItemViewType can return. The list uses them
		// to recycle rows of the same layout.
		return 5;
	};

	@Override
	public int getItemViewType(int position) {
		// Other party text/image gives 0, own text/image gives 1, other party share gives 2, own
		// share gives 3, and everything else gives 4. For example, a type 10 message whose sendId
		// equals LocalAccountInfo.accountID gets 3.
		return (messages.get(position).getSendId() != LocalAccountInfo.accountID)&&
				(messages.get(position).getMsgType() == 2||
				messages.get(position).getMsgType() == 1)?0:(messages.get(position).getSendId() == LocalAccountInfo.accountID)&&
				(messages.get(position).getMsgType() == 2||
				messages.get(position).getMsgType() == 1)?1:(messages.get(position).getSendId() != LocalAccountInfo.accountID)&&
				(messages.get(position).getMsgType() == 10||
				messages.get(position).getMsgType() == 11)?2:(messages.get(position).getSendId() == LocalAccountInfo.accountID)&&
				(messages.get(position).getMsgType() == 10||
				messages.get(position).getMsgType() == 11)?3:4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The checks run in order. A type Integer.MAX_VALUE message and any type other than 1, 2,
		// 10 or 11 both end up in the tip layout, with the raw content as text.
		if ((messages.get(position).getSendId() != LocalAccountInfo.accountID)&&
				(messages.get(position).getMsgType() == 1||
				messages.get(position).getMsgType() == 2)) {
			ViewHolder friendViewHolder = friendTextImg(position, convertView, parent);
			convertView = friendViewHolder.getConvertView();
		} else if((messages.get(position).getSendId() == LocalAccountInfo.accountID)&&
				(messages.get(position).getMsgType() == 2||
				messages.get(position).getMsgType() == 1)){
			ViewHolder meViewHolder = meTextImg(position, convertView, parent);
			convertView = meViewHolder.getConvertView();
		} else if (messages.get(position).getMsgType() == Integer.MAX_VALUE) {
			ChatMessage msg = messages.get(position);
			ViewHolder tipViewHolder = ViewHolder.get(context, convertView,
					parent, R.layout.chat_msg_item_tip, position);
			tipViewHolder.setText(R.id.chat_msg_tip, msg.getContent());
			convertView = tipViewHolder.getConvertView();
		} else if((messages.get(position).getSendId() != LocalAccountInfo.accountID)&&
				(messages.get(position).getMsgType() == 10||
				messages.get(position).getMsgType() == 11)){
			ViewHolder friendViewHolder = friendShare(position, convertView, parent);
			convertView = friendViewHolder.getConvertView();
		}else if((messages.get(position).getSendId() == LocalAccountInfo.accountID)&&
				(messages.get(position).getMsgType() == 10||
				messages.get(position).getMsgType() == 11)){
			ViewHolder meViewHolder = meShare(position, convertView, parent);
			convertView = meViewHolder.getConvertView();
		}else {
			ChatMessage msg = messages.get(position);
			ViewHolder otherViewHolder = ViewHolder.get(context, convertView,
					parent, R.layout.chat_msg_item_tip, position);
			otherViewHolder.setText(R.id.chat_msg_tip, msg.getContent());
			convertView = otherViewHolder.getConvertView();
		}

		return convertView;

	}

	/**
	 * 自己消息分享的转化
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private ViewHolder meShare(final int position, View convertView,ViewGroup parent) {
		// Builds the local account's share row: time header, own head photo, a link (type 10) or
		// card (type 11) preview, a long-press menu and a tap that opens the shared item.
		final ChatMessage msg = messages.get(position);

		ViewHolder meViewHolder = ViewHolder.get(context, convertView, parent,R.layout.chat_share_item_me_layout, position);
		TextView friendTitle = meViewHolder.getView(R.id.talk_me_share_time_text);
		// The header shows only at position 0 or when this message falls in a different
		// five-minute bucket from the one before it.
		if(needTitle(position)){
			friendTitle.setVisibility(View.VISIBLE);
			friendTitle.setText(ImUtils.formatTime(msg.getTimestamp()));
		}else{
			friendTitle.setVisibility(View.GONE);
		}
		meViewHolder.setImageByUrlNoScal(R.id.talk_me_share_listview_item_user_photo, selfHeadUrl);
		ImageView headImg = meViewHolder.getView(R.id.talk_me_share_listview_item_user_photo);
		headImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onclickChatHeadPhoto != null){
					onclickChatHeadPhoto.onClickMeHeadPhoto();
				}
			}
		});
		TextView titleText = meViewHolder.getView(R.id.share_title);
		TextView contentText = meViewHolder.getView(R.id.share_content);
		final MsgItem msgItem = new MsgItem();
		ShareCrad shareCradT = null;
		if(msg.getMsgType() == 10){
			// JsonString2Obj reports success. On failure the title, description and image views
			// keep whatever a recycled row held before.
			if(msgItem.JsonString2Obj(msg.getContent())){
				titleText.setText(msgItem.getTitle());
				contentText.setText(msgItem.getDescription());
				meViewHolder.setImageByUrl(R.id.share_img, msgItem.getImgurl());
			}
		}else if(msg.getMsgType() == 11){
			// For a card, the fields are filled only when parsing yields a non-null ShareCrad,
			// whose id is then needed by the tap handler.
			final ShareCrad shareCrad = JSON.parseObject(msg.getContent(),ShareCrad.class);
			if(shareCrad != null){
				titleText.setText(shareCrad.getUserName()+context.getString(R.string.who_card));
				contentText.setText(shareCrad.getDesc());
				meViewHolder.setImageByUrl(R.id.share_img, shareCrad.getImg());
				shareCradT = shareCrad;
			}
		}

		Log.d("ChatActivity","onclick:"+msgItem.toString());
		// Copied into a final local so the anonymous click listener below can capture the card,
		// which may be null.
		final ShareCrad shareCrad = shareCradT;

		final LinearLayout contentLayout = meViewHolder.getView(R.id.talk_me_share_content_text_layout);
		LinearLayout shareContent = meViewHolder.getView(R.id.chat_share_me_item_layout);
		// Side 1 means the slide-out and removal animations run on the content layout, not on the
		// whole row.
		shareContent.setOnLongClickListener(new popAction(contentLayout,position,1));
		shareContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message type decides the tap action: type 10 opens the parsed MsgItem, and
				// type 11 opens the card's friend page only when a card was parsed.
				if(msg.getMsgType() == 10){
					StartActivityUtils.startActvityByMsgItem(context, msgItem, "ChatActivity");
				}else if(msg.getMsgType() == 11){
					if(shareCrad != null){
						StartActivityUtils.startFriendCardActivity(context, "ChatActivity", shareCrad.getId());
					}
				}
			}
		});

		return meViewHolder;
	}
	
	/**
	 * 朋友消息分享的转化
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private ViewHolder friendShare(final int position, View convertView,ViewGroup parent) {
		// Builds the other party's share row. It works like meShare but uses the friend layout,
		// targetHeadUrl, the friend head-photo callback and side 0 for the long-press menu.
		final ChatMessage msg = messages.get(position);

		ViewHolder friendViewHolder = ViewHolder.get(context, convertView, parent,R.layout.chat_share_item_friend_layout, position);
		TextView friendTitle = friendViewHolder.getView(R.id.talk_friend_share_time);
		if(needTitle(position)){
			friendTitle.setVisibility(View.VISIBLE);
			friendTitle.setText(ImUtils.formatTime(msg.getTimestamp()));
		}else{
			friendTitle.setVisibility(View.GONE);
		}

		friendViewHolder.setImageByUrlNoScal(R.id.talk_friend_share_img, targetHeadUrl);
		ImageView headImg = friendViewHolder.getView(R.id.talk_friend_share_img);
		headImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onclickChatHeadPhoto != null){
					onclickChatHeadPhoto.onClickFriendHeadPhoto();
				}
			}
		});
		TextView titleText = friendViewHolder.getView(R.id.share_title);
		TextView contentText = friendViewHolder.getView(R.id.share_content);
		final MsgItem msgItem = new MsgItem();
		ShareCrad shareCradT = null;
		if(msg.getMsgType() == 10){
			if(msgItem.JsonString2Obj(msg.getContent())){
				titleText.setText(msgItem.getTitle());
				contentText.setText(msgItem.getDescription());
				friendViewHolder.setImageByUrl(R.id.share_img, msgItem.getImgurl());
			}
		}else if(msg.getMsgType() == 11){
			final ShareCrad shareCrad = JSON.parseObject(msg.getContent(),ShareCrad.class);
			if(shareCrad != null){
				titleText.setText(shareCrad.getUserName()+context.getString(R.string.who_card));
				contentText.setText(shareCrad.getDesc());
				friendViewHolder.setImageByUrl(R.id.share_img, shareCrad.getImg());
				shareCradT = shareCrad;
			}
		}

		Log.d("ChatActivity","onclick:"+msgItem.toString());


		final LinearLayout contentLayout = friendViewHolder.getView(R.id.talk_friend_share_msg_layout);
		LinearLayout shareContent = friendViewHolder.getView(R.id.chat_share_friend_item_layout);
		final ShareCrad shareCrad = shareCradT;
		shareContent.setOnLongClickListener(new popAction(contentLayout,position,0));
		shareContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(msg.getMsgType() == 10){
					StartActivityUtils.startActvityByMsgItem(context, msgItem, "ChatActivity");
				}else if(msg.getMsgType() == 11){
					if(shareCrad != null){
						StartActivityUtils.startFriendCardActivity(context, "ChatActivity", shareCrad.getId());
					}
				}
			}
		});

		return friendViewHolder;
	}
	
	/**
	 * 自己的图片文字消息转化
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private ViewHolder meTextImg(final int position, View convertView,ViewGroup parent) {
		// Builds the local account's text or image row. On top of the content it shows the send
		// state, either sent, failed with a retry button, or sending with a progress bar, and
		// wires the retry button to send the message again.
		final ChatMessage msg = messages.get(position);
		ViewHolder meViewHolder = ViewHolder.get(context, convertView, parent,R.layout.chat_item_me_layout, position);
		TextView meTitle = meViewHolder.getView(R.id.talk_me_time_text);
		if(needTitle(position)){
			meTitle.setVisibility(View.VISIBLE);
			meTitle.setText(ImUtils.formatTime(msg.getTimestamp()));
		}else{
			meTitle.setVisibility(View.GONE);
		}
		meViewHolder.setImageByUrlNoScal(R.id.talk_me_listview_item_user_photo, selfHeadUrl);
		ImageView headImg = meViewHolder.getView(R.id.talk_me_listview_item_user_photo);
		headImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onclickChatHeadPhoto != null){
					onclickChatHeadPhoto.onClickMeHeadPhoto();
				}
			}
		});

		//得到自己文字消息控件
		TextView toText = (TextView) meViewHolder.getView(R.id.talk_me_content_text);
		TextView endText = (TextView) meViewHolder.getView(R.id.talk_me_content_text_end);
		//得到自己图片消息控件
		ImageView imageView = (ImageView) meViewHolder.getView(R.id.talk_me_content_text_img);
		final LinearLayout contentLayout = meViewHolder.getView(R.id.talk_me_content_text_layout);
		// Opens the image viewer at index 0 with a one-item list holding this message's local
		// file. The context must be an Activity, because of the cast used for the transition.
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> mBgList = new ArrayList<String>();
				mBgList.add("file:///"+msg.getLocalUrl());
				StartActivityUtils.startImageShowActivty(context, 0, mBgList);
				((Activity) context).overridePendingTransition(R.anim.scale_in, 0);
			}
		});
		// Type 1 is plain text: only the first text view is shown, with its content passed through
		// ChatEmotionUtils.handler and made link-clickable by LinkMovementMethod.
		if (msg.getMsgType() == 1) {
			toText.setVisibility(View.VISIBLE);
			endText.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
			toText.setText(ChatEmotionUtils.getInstance().handler(toText, msg.getContent(), context));
			toText.setMovementMethod(LinkMovementMethod.getInstance());
		} else if (msg.getMsgType() == 2) {
			imageView.setVisibility(View.VISIBLE);
			// A missing local path falls back to the default icon instead of loading a file.
			if (StringUtils.isNull(msg.getLocalUrl())) {
				imageView.setImageResource(R.drawable.default_icon);
			} else {
				// On a 1080×1920 screen the decode target is 540×480 pixels.
				ImageSize targetSize = new ImageSize(ScreenUtils.getScreenWidth(context) / 2, ScreenUtils.getScreenHeight(context) / 4);
				// loadImageSync decodes on the calling thread and returns the bitmap directly, so
				// the row has its image before getView returns.
				Bitmap bmp = ImageLoader.getInstance().loadImageSync("file:///" + msg.getLocalUrl(),targetSize, Utils.getDisplayImageOption());

				imageView.setImageBitmap(bmp);

			}
			// When the content starts with this marker string, the leading text view is hidden.
			// Text after the last ']' is shown in endText either way, as for a friend's message.
			if(msg.getContent().startsWith("{6CC86067947941BFBF160C4928C0C446}")){
				toText.setVisibility(View.GONE);
			}else{
				toText.setVisibility(View.VISIBLE);
				// For content "hi{marker}…]tail", indexOf gives 2, so the leading text view shows
				// "hi".
				if(msg.getContent().length()>0&&msg.getContent().indexOf("{6CC86067947941BFBF160C4928C0C446}")>0){
					String start = msg.getContent().substring(0,msg.getContent().indexOf("{6CC86067947941BFBF160C4928C0C446}"));
					toText.setText(ChatEmotionUtils.getInstance().handler(toText, start, context));
					toText.setMovementMethod(LinkMovementMethod.getInstance());
				}
			}
			// Text after the last ']' goes to the trailing view. If there is no ']', lastIndexOf
			// gives -1 and the whole content is shown there.
			if(msg.getContent().endsWith("]")){
				endText.setVisibility(View.GONE);
			}else{
				endText.setVisibility(View.VISIBLE);
				String start = msg.getContent().substring(msg.getContent().lastIndexOf("]") + 1,msg.getContent().length());
				endText.setText(ChatEmotionUtils.getInstance().handler(toText, start, context));
				endText.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
		// All three children open the same menu, and each targets the content layout for the
		// removal animation.
		toText.setOnLongClickListener(new popAction(contentLayout,position,1));
		endText.setOnLongClickListener(new popAction(contentLayout,position,1));
		imageView.setOnLongClickListener(new popAction(contentLayout,position,1));
		//重发、正在发送、发送成功
		ImageView retry = (ImageView) meViewHolder.getView(R.id.talk_me_retry);
		ImageView retryTip = (ImageView) meViewHolder.getView(R.id.talk_me_retry_tip);
		ProgressBar sending = (ProgressBar) meViewHolder.getView(R.id.talk_me_sending);
		// sendTag 1 hides all three indicators, 0 shows the retry button and its tip, and 2 shows
		// the progress bar.
		if (msg.getSendTag() == 1) {
			retry.setVisibility(View.GONE);
			retryTip.setVisibility(View.GONE);
			sending.setVisibility(View.GONE);
		} else if (msg.getSendTag() == 0) {
			retry.setVisibility(View.VISIBLE);
			retryTip.setVisibility(View.VISIBLE);
			sending.setVisibility(View.GONE);
		} else if (msg.getSendTag() == 2) {
			retry.setVisibility(View.GONE);
			retryTip.setVisibility(View.GONE);
			sending.setVisibility(View.VISIBLE);
		}
		// 重发
		retry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty content cannot be resent, so the tap is ignored.
				if (StringUtils.isNull(msg.getContent())) {
					return;
				}
				// Content holding the marker string is resent as an image upload from the local
				// file. All other content is posted again as text.
				if (msg.getContent().contains("{6CC86067947941BFBF160C4928C0C446}")) {
					File file = new File(msg.getLocalUrl());
					// The upload needs the local file on disk, since its MD5 and SHA-1 hashes are
					// sent with the token request.
					if(!file.exists()){
						return;
					}
					String strMD5 = FileUtils.getFileMD5(file);
					String strSha = FileUtils.getFileSha1(file);
					// The value returned by AskToken becomes the message's transaction id, linking
					// the upload to this message in SendingMsgMg.
					long lTransID = file_up_down.AskToken(strMD5, strSha, 1, ".jpg");
					msg.setTrancationId(lTransID);
					msg.setSendTag(2);
					// Image messages go to the upload queue through addUpload, and text messages
					// to the send queue through add.
					SendingMsgMg.getInstance().addUpload(msg);
					notifyDataSetChanged();
				} else {
					msg.setSendTag(2);
					// PostMsg returns the transaction id for the resent text, and it is stored on
					// the message before it is queued.
					long trsId = SingleChat.PostMsg(msg.getTargetId(), Utils.formatSendContent(1, msg.getContent(), true));
					msg.setTrancationId(trsId);
					msg.setSendTag(2);
					SendingMsgMg.getInstance().add(msg);
					
				}
				// Redraws the row so that sendTag 2 hides the retry button and shows the progress
				// bar.
				notifyDataSetChanged();
			}
		});
		
		return meViewHolder;
	}
	
	/**
	 * 朋友的图片文字消息转化
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private ViewHolder friendTextImg(final int position, View convertView,ViewGroup parent) {
		// Builds the other party's text or image row the same way meTextImg does, minus the
		// send-state indicators and retry. Long presses pass side 0.
		final ChatMessage msg = messages.get(position);
		ViewHolder friendViewHolder = ViewHolder.get(context, convertView, parent,R.layout.chat_item_friend_layout, position);
		TextView friendTitle = friendViewHolder.getView(R.id.talk_friend_time);
		if(needTitle(position)){
			friendTitle.setVisibility(View.VISIBLE);
			friendTitle.setText(ImUtils.formatTime(msg.getTimestamp()));
		}else{
			friendTitle.setVisibility(View.GONE);
		}

		friendViewHolder.setImageByUrlNoScal(R.id.talk_friend_img, targetHeadUrl);
		ImageView headImg = friendViewHolder.getView(R.id.talk_friend_img);
		headImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onclickChatHeadPhoto != null){
					onclickChatHeadPhoto.onClickFriendHeadPhoto();
				}
			}
		});

		// 得到好友消息控件
		TextView comText = (TextView) friendViewHolder.getView(R.id.talk_friend_msg);
		TextView endText = (TextView)friendViewHolder.getView(R.id.talk_friend_end);
		//得到好友图片消息控件
		ImageView imageView = (ImageView) friendViewHolder.getView(R.id.talk_friend_msg_img);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> mBgList = new ArrayList<String>();
				mBgList.add("file:///"+msg.getLocalUrl());
				StartActivityUtils.startImageShowActivty(context, 0, mBgList);
				((Activity) context).overridePendingTransition(R.anim.scale_in, 0);
			}
		});
		
		final LinearLayout contentLayout = friendViewHolder.getView(R.id.talk_friend_msg_layout);
		if (msg.getMsgType() == 1) {
			comText.setVisibility(View.VISIBLE);
			endText.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
			comText.setText(ChatEmotionUtils.getInstance().handler(comText, msg.getContent(), context));
			comText.setMovementMethod(LinkMovementMethod.getInstance());
		} else if (msg.getMsgType() == 2) {
			imageView.setVisibility(View.VISIBLE);
			if (StringUtils.isNull(msg.getLocalUrl())) {
				imageView.setImageResource(R.drawable.default_icon);
			} else {
				ImageSize targetSize = new ImageSize(ScreenUtils.getScreenWidth(context) / 2, ScreenUtils.getScreenHeight(context) / 4);
				Bitmap bmp = ImageLoader.getInstance().loadImageSync("file:///" + msg.getLocalUrl(),targetSize, Utils.getDisplayImageOption());
				imageView.setImageBitmap(bmp);
			}
			if(msg.getContent().startsWith("{6CC86067947941BFBF160C4928C0C446}")){
				comText.setVisibility(View.GONE);
			}else{
				comText.setVisibility(View.VISIBLE);
				if(msg.getContent().length()>0&&msg.getContent().indexOf("{6CC86067947941BFBF160C4928C0C446}")>0){
					String start = msg.getContent().substring(0,msg.getContent().indexOf("{6CC86067947941BFBF160C4928C0C446}"));
					comText.setText(ChatEmotionUtils.getInstance().handler(comText, start, context));
					comText.setMovementMethod(LinkMovementMethod.getInstance());
				}
			}
			if(msg.getContent().endsWith("]")){
				endText.setVisibility(View.GONE);
			}else{
				endText.setVisibility(View.VISIBLE);
				String start = msg.getContent().substring(msg.getContent().lastIndexOf("]") + 1,msg.getContent().length());
				endText.setText(ChatEmotionUtils.getInstance().handler(comText, start, context));
				endText.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
		comText.setOnLongClickListener(new popAction(contentLayout,position,0));
		endText.setOnLongClickListener(new popAction(contentLayout,position,0));
		imageView.setOnLongClickListener(new popAction(contentLayout,position,0));
		return friendViewHolder;
	}
	
	/**
	 * Long-click listener that remembers the row position, the view to animate on delete and the
	 * row's side, then opens the shared popup above the pressed view.
	 */
	public class popAction implements OnLongClickListener{
		int position;
		View view;
		int fromOrTo;
		public popAction(View aview,int pos,int afromOrTo) {
			position = pos;
			view = aview;
			fromOrTo = afromOrTo;
		}
		@Override
		public boolean onLongClick(View v) {
			int []loc = new int[2];
			v.getLocationOnScreen(loc);
			int dx = loc[0];
			int dy = loc[1];
			// x is the view's left edge plus half its width minus dp2px(72), and y is its top
			// minus dp2px(50). A view at (100, 800), 400 px wide, with dp2px giving 144 and 100,
			// puts the menu at (156, 700).
			showPop(v,dx+(v.getMeasuredWidth()/2-DensityUtils.dp2px(context, 72)),dy-DensityUtils.dp2px(context, 50),view,position,fromOrTo);
			// Returning true consumes the long press, so no click event follows it.
			return true;
		}
	}

	/**
	 * Returns the live list, not a copy. Callers who change it must call notifyDataSetChanged
	 * themselves.
	 */
	public List<ChatMessage> getMessages() {
		return messages;
	}

	/**
	 * Replaces the backing list without refreshing the view, so callers need to call
	 * notifyDataSetChanged afterwards.
	 */
	public void setMessages(List<ChatMessage> messages) {
		this.messages = messages;
	}
	
	/**
	 * 判断是否需要显示消息接收发送时间 每5分钟显示一次
	 * @param position
	 * @return
	 */
	private boolean needTitle(int position) {
		boolean isVisible = false;
		if (position == 0) {
			isVisible = true;
		} else if (position < 0) {
			isVisible = false;
		} else {
			ChatMessage currentEntity = (ChatMessage) getItem(position);
			ChatMessage previousEntity = (ChatMessage) getItem(position - 1);
			// A null neighbour entry means no header.
			if (currentEntity == null || previousEntity == null)
				return false;
			long currentTitle = currentEntity.getTimestamp();
			long previousTitle = previousEntity.getTimestamp();
			// A zero timestamp on either message always hides the header.
			if (0L != previousTitle && 0L != currentTitle) {
				// 如果两条消息的时间在同一个5分钟区间内则不显示时间
				if ((currentTitle / 1000) / (60 * 5) != (previousTitle / 1000)
						/ (60 * 5)) {
					isVisible = true;
				}
			}
		}

		return isVisible;
	}

	public OnclickChatHeadPhoto getOnclickChatHeadPhoto() {
		return onclickChatHeadPhoto;
	}

	/**
	 * The listener receives head-photo taps from every row type. Setting null turns those taps
	 * into no-ops.
	 */
	public void setOnclickChatHeadPhoto(OnclickChatHeadPhoto onclickChatHeadPhoto) {
		this.onclickChatHeadPhoto = onclickChatHeadPhoto;
	}
	
}
