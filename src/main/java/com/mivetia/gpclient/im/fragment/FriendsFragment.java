/*
 * Shows the user's friends in a floating-group expandable list, with a header row of shortcuts
 * (search, new friends, friend circle, nearby people) and a login status banner. onCreateView
 * builds the list and header, registers this fragment on the EventBus and asks ImOsManager to log
 * in. The onEvent handlers then update the banner, rebind the adapter or refresh the new-friend
 * badge. A background myThread posts a tick to mHandler every 10 s; each tick runs an HTTP check
 * whose result is sent back through mHandler to show or hide the friend-circle "new" mark. The
 * thread is first started when the fragment becomes visible, is replaced when the view is rebuilt,
 * and is stopped through runFlag in onDestroyView.
 */
package com.mivetia.gpclient.im.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivetia.gpclient.activitys.LoginActivity;
import com.mivetia.gpclient.activitys.MainActivity;
import com.mivetia.gpclient.adapter.FriendsAdapter;
import com.mivetia.gpclient.fragment.BaseFragment;
import com.mivetia.gpclient.friend.circle.util.FriendCircleMsgUtils;
import com.mivetia.gpclient.im.event.ImFriendAddEvent;
import com.mivetia.gpclient.im.event.ImFriendDelEvent;
import com.mivetia.gpclient.im.event.ImFriendInqueryAddEvent;
import com.mivetia.gpclient.im.event.ImFriendUpdate;
import com.mivetia.gpclient.im.event.ImFriendsGroupListEvent;
import com.mivetia.gpclient.im.event.ImFriendsListEvent;
import com.mivetia.gpclient.im.event.ImGroupManagerEvent;
import com.mivetia.gpclient.im.event.ImLoginEvent;
import com.mivetia.gpclient.im.logic.ImDataManager;
import com.mivetia.gpclient.im.logic.ImFriendAddManager;
import com.mivetia.gpclient.im.logic.ImOsManager;
import com.mivetia.gpclient.im.model.FriendItem;
import com.mivetia.gpclient.im.service.FriendsFragmentService;
import com.mivetia.gpclient.model.BaseJsonMode;
import com.mivetia.gpclient.model.UserInfoEvent;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.ui.FloatingGroupExpandableListView;
import com.mivetia.gpclient.ui.WrapperExpandableListAdapter;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.LogUtils;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.yyjoy.gpclient.R;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "InflateParams", "SimpleDateFormat", "HandlerLeak" })
public class FriendsFragment extends BaseFragment implements View.OnClickListener{
	// Expandable list from the layout; it gets the header view and, through setAdapt,
	// wrapperAdapter.
	FloatingGroupExpandableListView myFloatingGroupExpandableListView;
	// Wraps adapter for the floating-group list; like adapter, it is created once and reused by
	// every setAdapt call.
	WrapperExpandableListAdapter wrapperAdapter;
	FriendsAdapter adapter;
	
	View ll_search;
	// Login status banner; updateLoginStatus hides it only for STATUS_FRIENDLIST_OK.
	View ll_remind;
	
	TextView remind_tv;
	/*** 新朋友展示按钮 */
	TextView newFriendTextView = null;
	// Friend-circle "new" mark; only mHandler changes its visibility, on messages 0 (show) and 1
	// (hide).
	TextView newFriendNews = null;
	
	View vNewFriend = null;
	View new_circle = null;
	
	/*** 附近的人 */
	View mAroundPeopleView = null;
	// Long-press popup built in initPopupWindow; shown above group rows whose tag is -1.
	PopupWindow pop;
	/** ICON */
	View loginFlag;

	// Every case in updateLoginStatus sets this view to GONE.
	View loginTo;
	// Banner states passed to updateLoginStatus; onEvent(ImLoginEvent) maps server result codes
	// onto them, and the two sets of numbers differ.
	private static final int STATUS_LOGINING = 1;
	private static final int STATUS_FRIENDLIST = 2;
	private static final int STATUS_ERR = 3;
	private static final int STATUS_FRIENDLIST_OK = 4;
	private static final int STATUS_LOGIN_DISCONNECT = 5;
	private static final int STATUS_LOGIN_RETRY = 6;
	
	// Stays true until setUserVisibleHint starts the thread for the first time; it guards against
	// starting that Thread object twice.
	public boolean isFrist = true;
	// Loop condition of myThread; onDestroyView clears it and onCreateView sets it again when the
	// view is rebuilt.
	public boolean runFlag =true;
	

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// No parent is given, so layout params on the root of fragment_friends are not applied.
		View view = inflater.inflate(R.layout.fragment_friends, null);
		myFloatingGroupExpandableListView = (FloatingGroupExpandableListView) view
				.findViewById(R.id.id_fragment_friends_expandableListView);

		myFloatingGroupExpandableListView.setGroupIndicator(null);
		
		LayoutInflater chirld_inflater = getActivity().getLayoutInflater();
		// The list is passed only for layout params (attachToRoot is false); addHeaderView does
		// the attaching, so header views must be found through header.
		View header = chirld_inflater.inflate(R.layout.fragment_friend_list_header, myFloatingGroupExpandableListView, false);
		myFloatingGroupExpandableListView.addHeaderView(header);
		ll_search = header.findViewById(R.id.id_fragment_friend_ll_search);
		ll_remind = header.findViewById(R.id.id_fragment_friend_ll_remind);
		vNewFriend = header.findViewById(R.id.id_fragment_friend_ll_new_firend);
		new_circle = header.findViewById(R.id.id_fragment_friend_ll_new_circle);
		newFriendTextView = (TextView) header.findViewById(R.id.id_textview_friend_red);
		newFriendNews = (TextView) header.findViewById(R.id.id_textview_friend_red2);
		remind_tv = (TextView) header.findViewById(R.id.friend_head_remind_tv);
		
		loginFlag = header.findViewById(R.id.friend_head_remind_iv);
		loginTo = header.findViewById(R.id.id_friend_head_remind_to);
		
		mAroundPeopleView = header.findViewById(R.id.id_fragment_friend_ll_around_people);
		// Header views must already be found: addListener sets listeners on them, and Startlogin
		// writes to the banner.
		setAdapt();
		addListener();
		EventBus.getDefault().register(this);

		Startlogin(false);
		initPopupWindow();
		// After onDestroyView a new thread replaces the old one, which exits because thread no
		// longer equals it. The new one starts here only if the first start has already happened;
		// otherwise setUserVisibleHint starts it.
		if (!runFlag) {
			runFlag = true;
			thread = new myThread();
			if (!isFrist) {
				thread.start();
			}
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// If no user info is stored locally, it is fetched from the server; onEvent(UserInfoEvent)
		// starts a login when that event is posted.
		updateNewFriendView();

		if (!LocalAccountInfo.isHasUserInfo(getContext())) {
			LocalAccountInfo.getInstance(this.getContext()).getUserInfoFromSrv();
		}
	}

	// Shows the "logging in" banner, then asks ImOsManager to log in with MainActivity and the
	// launcher icon. fromUserEvent is true only when a UserInfoEvent triggers the login.
	private void Startlogin(boolean fromUserEvent) {
		updateLoginStatus(STATUS_LOGINING);
		ImOsManager.getInstance().login(MainActivity.class, R.drawable.ic_launcher, getActivity().getApplicationContext(), fromUserEvent);

	}

	// Creates the adapters only once, but sets the wrapper on the list on every call, which
	// rebinds the list; event handlers call it to refresh. Group 0 is expanded each time.
	void setAdapt() {
		if (adapter == null) {
			adapter = new FriendsAdapter(getActivity());
		}
		if (wrapperAdapter == null) {
			wrapperAdapter = new WrapperExpandableListAdapter(adapter);
		}
		myFloatingGroupExpandableListView.setAdapter(wrapperAdapter);
		myFloatingGroupExpandableListView.expandGroup(0);
	}

	private void addListener() {
		ll_search.setOnClickListener(this);
		vNewFriend.setOnClickListener(this);
		new_circle.setOnClickListener(this);
		mAroundPeopleView.setOnClickListener(this);
		myFloatingGroupExpandableListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
				// Integer.valueOf(-1).equals(...) is false for a null tag, so only rows tagged -1
				// open the popup. Returning true consumes every long press, including those that
				// open nothing.
				if (Integer.valueOf(-1).equals(view.getTag(R.id.team_singlechat_id_close))) {
					if (pop != null) {
						// Centres the popup over the row and places it just above it: a 720 px
						// wide row and the 226 px popup give xPos 360 - 113 = 247; y is the row's
						// top on screen minus the 100 px popup height.
						int xPos = view.getWidth() / 2 - pop.getWidth() / 2;
						int[] location = new int[2];
						view.getLocationOnScreen(location);

						int yInt = pop.getHeight();

						pop.showAtLocation(view, Gravity.NO_GRAVITY, xPos, location[1] - yInt);
					}
				}

				return true;
			}
		});

		myFloatingGroupExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

				// Non-null children are cast to FriendItem and open a chat with that user id; true
				// is returned even when nothing opens.
				if (adapter.getChild(groupPosition, childPosition) != null) {
					FriendItem friendItem = (FriendItem) adapter.getChild(groupPosition, childPosition);
					if (friendItem != null) {
						StartActivityUtils.startChartActivity(getActivity(), friendItem.getUserId(), "FriendsFragment");
					}
				}
				return true;
			}

		});
	}// addListener() end

	// Work is moved to the UI thread, where it caches the update, applies it to ImDataManager and
	// redraws. An empty event only redraws the list.
	public void onEvent(ImFriendUpdate ev) {
		Log.d(TAG, "收到好友更新数据");
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (ev != null && ev.getCommonData() != null) {
					
					FriendsFragmentService.cacheUserCommonData(getActivity(), ev.getCommonData());
					ImDataManager.getInstance().updateFriendItem(ev.getCommonData());
					Log.d(TAG, "" + ev.getCommonData());
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}

				} else {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		});

	}

	public void onEvent(ImFriendsListEvent ev) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Expands the loaded friend list in ImDataManager, rebinds the list and hides the
				// banner.
				ImDataManager.getInstance().setFriendListExpand(getActivity());
				setAdapt();
				updateLoginStatus(STATUS_FRIENDLIST_OK);
			}
		});
	}

	public void onEvent(UserInfoEvent ev) {
		Log.d(TAG, "收到用户详细信息");
		// Starts a login only if ImOsManager has not already sent one, so repeated user-info
		// events do not log in twice.
		if (!ImOsManager.getInstance().isRequsted()) {
			Startlogin(true);
		}
	}

	public void onEvent(ImFriendAddEvent ev) {
		if (ev.getMsg() != null) {
			// The result is only logged; a missing key gives 0. The badge is refreshed either way.
			long resultIdInt = ev.getMsg().getData().getLong("resultInt", 0);
			LogUtils.i(TAG, resultIdInt + "");
		}

		updateNewFriendView();
	}

	public void onEvent(ImFriendDelEvent ev) {
		
		if (ev == null || ev.getMsg() == null) {
			return;
		}
		
		// 411: friend deleted
		if (ev.getMsg() != null && ev.getMsg().getType() == 411) {
			ToastUtils.showShort(getActivity(), R.string.friend_del_friend_success);
		}
	}

	public void onEvent(ImFriendInqueryAddEvent item) {
		Log.d(TAG, "收到好友添加消息");
		updateNewFriendView();
	}

	public void onEvent(ImGroupManagerEvent ev) {
		if (ev.getMsg() != null) {
			// Both values default to -1 when absent and are only logged; the list is rebound
			// whatever they hold.
			int resultIdInt = ev.getMsg().getData().getInt("resultInt", -1);
			int actionInt = ev.getMsg().getData().getInt("actionInt", -1);

			LogUtils.i(TAG, resultIdInt + "--" + actionInt);
		}

		setAdapt();
	}

	protected void updateNewFriendView() {

		if (newFriendTextView != null) {
			// A count of 3 shows "3"; a count of 0 or less hides the badge.
			int newCount = ImFriendAddManager.getInstance().getNewCount();
			if (newCount > 0) {
				newFriendTextView.setText(newCount + "");
				newFriendTextView.setVisibility(View.VISIBLE);
			} else {
				newFriendTextView.setVisibility(View.GONE);
			}
		}

	}

	public void onEvent(ImFriendsGroupListEvent ev) {
		Log.d(TAG, "FriendsFragment收到分组事件");
		setAdapt();
	}

	// Unknown status values fall through to default and leave the banner unchanged.
	private void updateLoginStatus(int status) {
		switch (status) {
		case STATUS_LOGINING:
			ll_remind.setVisibility(View.VISIBLE);
			loginFlag.setVisibility(View.GONE);
			loginTo.setVisibility(View.GONE);
			remind_tv.setText(R.string.login_doing);
			break;
		case STATUS_FRIENDLIST:
			ll_remind.setVisibility(View.VISIBLE);
			remind_tv.setText(R.string.login_friendlist);
			loginFlag.setVisibility(View.GONE);
			loginTo.setVisibility(View.GONE);
			break;
		case STATUS_FRIENDLIST_OK:
			ll_remind.setVisibility(View.GONE);
			loginFlag.setVisibility(View.GONE);
			loginTo.setVisibility(View.GONE);

			break;

		case STATUS_ERR:
			ll_remind.setVisibility(View.VISIBLE);
			loginFlag.setVisibility(View.VISIBLE);
			loginTo.setVisibility(View.GONE);
			remind_tv.setText(R.string.login_error);
			break;
		case STATUS_LOGIN_DISCONNECT:
			ll_remind.setVisibility(View.VISIBLE);
			loginFlag.setVisibility(View.VISIBLE);
			loginTo.setVisibility(View.GONE);
			remind_tv.setText(R.string.login_disconnect);
			break;
		case STATUS_LOGIN_RETRY:
			ll_remind.setVisibility(View.VISIBLE);
			loginFlag.setVisibility(View.GONE);
			loginTo.setVisibility(View.GONE);
			remind_tv.setText(R.string.login_retry);
			break;

		default:
			break;
		}
	}

	public void onEvent(ImLoginEvent ev) {
		Log.d(TAG, "收到登录事件");
		if (null != ev) {
			Message msg = ev.getMsg();
			if (null != msg) {
				// Bundle.getInt gives 0 for a missing result_code, and 0 maps to the
				// friend-list-loading state. Code 2 does something only when app_cat is 101; with
				// any other app_cat the banner is left unchanged.
				int loginResult = msg.getData().getInt("result_code");
				int appcat = msg.getData().getInt("app_cat", -1);
				if (0 == loginResult) {
					updateLoginStatus(STATUS_FRIENDLIST);
				} else if (4 == loginResult) {
					updateLoginStatus(STATUS_LOGIN_RETRY);
				} else if (1 == loginResult) {
					updateLoginStatus(STATUS_ERR);
				} else if (3 == loginResult) {
					updateLoginStatus(STATUS_LOGIN_DISCONNECT);
				} else if (2 == loginResult) {
					if (101 == appcat) {
						updateLoginStatus(STATUS_ERR);

						// The literal word "time" in the tip is replaced with the current clock
						// time, including its spaces: at 14:05 it becomes " 14:05 ".
						String tip = getText(R.string.im_login_mutiple_login_tip).toString();
						long time = System.currentTimeMillis();
						SimpleDateFormat format = new SimpleDateFormat(" HH:mm ");
						Date d1 = new Date(time);
						String t1 = format.format(d1);
						tip = tip.replace("time", t1);

						SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
						alertDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
						alertDialog.setContentText(tip);
						// The dialog has no cancel button. Confirming dismisses it, opens
						// LoginActivity with request 2007 and then logs out of ImOsManager.
						alertDialog.showCancelButton(false);
						alertDialog.setConfirmText(getString(R.string.checkout_commit_tips));
						alertDialog.setTitleText("");
						alertDialog.showTitleView(false);
						alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismissWithAnimation();
								LoginActivity.launch(getActivity(), 2007);
								ImOsManager.getInstance().logout();
							}

						});
						alertDialog.show();
					}
				}
			}
		}
	}

	@SuppressLint("ShowToast")
	private void initPopupWindow() {
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		View view = getActivity().getLayoutInflater().inflate(R.layout.group_long_press, null);
		// The fixed 226 x 100 px size set below replaces WRAP_CONTENT. The long-press handler uses
		// those numbers to place the popup.
		pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The background drawable, together with focusable and outside-touchable, lets a tap
		// outside the popup or the back key dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable(getResources()));
		pop.setWidth(226);
		pop.setHeight(100);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);

		Button btn_group = (Button) view.findViewById(R.id.group_long_btn);
		btn_group.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				pop.dismiss();
				// The popup is dismissed before the group manager screen opens.
				StartActivityUtils.startGroupManagerActivity(getActivity());

			}
		});
	}

	class myThread extends Thread{
		@Override
		public void run() {
			// Posts one tick, then sleeps 10 s, until runFlag is cleared or the thread is replaced.
			// After onDestroyView the loop can still post one more tick, up to 10 s later.
			while(runFlag && thread == this) {
				Message msg = Message.obtain();
				msg.what = 10 ;
				mHandler.sendMessage(msg);
				try {
					Thread.sleep(10000);
				} catch (InterruptedException ex) {
					// An interrupt is only printed; the loop goes on as long as runFlag is set and
					// this is still the current thread.
					ex.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The thread is started only the first time the fragment becomes visible. Starting the
		// same Thread again would throw, so isFrist is cleared here.
		if (getUserVisibleHint()) {
			updateNewFriendView();
			if(isFrist){
				thread.start();
				isFrist = false;
			}
		}
	}
	
	myThread thread = new myThread();
	// Created when the fragment is constructed and bound to that thread's looper. Tick 10 comes
	// from myThread; 0 and 1 come from the getNewsIsHas callback.
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10:
				getNewsIsHas();
				break;

			case 0:
				if (newFriendNews != null)
					newFriendNews.setVisibility(View.VISIBLE);
				break;
			case 1:
				if (newFriendNews != null)
					newFriendNews.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	/*******
	 * 检查最新的消息id来 进行是否显示new图案
	 ***/
	public void getNewsIsHas(){
        // Sends the current FriendCircleMsgUtils.new_msg_id. A response code of 0 posts message 0
        // (show the mark), and any other code posts 1 (hide it).
        Map<String, String> map = new HashMap<String, String>();
        map.put("message_id", FriendCircleMsgUtils.new_msg_id+ "");
        String Url = "http://mclient.example/index.php?appcode=3000&Action=get_isnew_message_info";
        RestClient.getInstance().get(Url, map, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    BaseJsonMode basejson = JSON.parseObject(responseString, BaseJsonMode.class);
                    if (basejson.getCode() == 0) {

                        if (newFriendNews != null )
                        {
                            Message msg = Message.obtain();
                            msg.what = 0;
                            mHandler.sendMessage(msg);
                        }
                    } else {

                        Message msg = Message.obtain();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    }
                }catch(Exception ex){
                	
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
	
	}
	@Override
	public void onClick(View view) {
		// Each header shortcut opens its own activity; search also receives this fragment's TAG.
		switch (view.getId()) {
		case R.id.id_fragment_friend_ll_search:
			StartActivityUtils.startSearchActivity(getActivity(), TAG);			
			break;
		case R.id.id_fragment_friend_ll_new_firend:
			StartActivityUtils.startInqueryAddActivity(getActivity());		
			break;
		case R.id.id_fragment_friend_ll_new_circle:
			StartActivityUtils.startFriendCircleActivity(getActivity());
			break;
		case R.id.id_fragment_friend_ll_around_people:
			StartActivityUtils.startFriendAroundPeople(getActivity());
			break;

		default:
			break;
		}

	}
	@Override
	public void onDestroyView() {
		// Clearing runFlag lets myThread end after its current sleep. Unregistering stops events
		// from reaching the destroyed view.
		runFlag = false;
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}
}
