/*
 * Runs the friend search screen. The search button sends the trimmed text to
 * ImOsManager.querySearchFriends with mode 4 and shows a loading view. Results arrive later
 * through EventBus as an ImFriendsSearchListEvent, whose list replaces searchfriendlist and is
 * shown through FriendSearchAdapter after existing friends are marked. A ReSerachFriendEvent
 * instead runs a SearchAccount task with the same text, and on success queries again by the
 * returned userId with mode 8. Tapping a row opens a chat for a friend, or the friend card for
 * anyone else, including the user.
 */
package com.mivetia.gpclient.im.activitys;

import android.accounts.NetworkErrorException;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivetia.gpclient.activitys.BaseActivity;
import com.mivetia.gpclient.adapter.FriendSearchAdapter;
import com.mivetia.gpclient.im.event.ImFriendsSearchListEvent;
import com.mivetia.gpclient.im.event.ReSerachFriendEvent;
import com.mivetia.gpclient.im.logic.ImDataManager;
import com.mivetia.gpclient.im.logic.ImOsManager;
import com.mivetia.gpclient.im.model.FriendItem;
import com.mivetia.gpclient.im.utils.ImUtils;
import com.mivetia.gpclient.task.GPClientTask;
import com.mivetia.gpclient.task.SearchAccount;
import com.mivetia.gpclient.task.TaskManager;
import com.mivetia.gpclient.ui.NoScrollListView;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.KeyBoardUtils;
import com.mivetia.gpclient.utils.LogUtils;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.yyjoy.gpclient.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索界面
 *
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private Button bnt_back;
    private Button btn_search;
    private ImageView iv_search_cancel;
    private EditText et_search_content;
    private NoScrollListView listview;
    private TextView tv_remind;
    private View	view_loading_search;
    private FriendSearchAdapter adapter;
    /**
     * Replaced wholesale by each result event. It is null when the event bundle has no
     * "searchfriendlist" entry, so onEvent and aetAdapter both check for null before using it.
     */
    private ArrayList<FriendItem> searchfriendlist = new ArrayList<FriendItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_search);
        // Views are looked up before listeners are attached, and EventBus registration comes last,
        // so event handlers never touch an unset view field.
        initViews();
        addListeners();
        initDatas();
        KeyBoardUtils.openKeybord(et_search_content, this);
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        bnt_back = (Button) findViewById(R.id.activity_search_bt_back);
        btn_search = (Button) findViewById(R.id.activity_search_btn_search);
        iv_search_cancel = (ImageView) findViewById(R.id.activity_search_iv_cancel);
        et_search_content =(EditText) findViewById(R.id.activity_search_content_et);
        listview = (NoScrollListView) findViewById(R.id.activity_friendsearch_listview);
        tv_remind = (TextView) findViewById(R.id.activity_friendsearch_tv_remind);
        view_loading_search = findViewById(R.id.id_comment_view_loading);
    }

    private void addListeners() {
        bnt_back.setOnClickListener(this);
        iv_search_cancel.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        // Keeps the clear icon in step with the text. Typing "a" shows it, and deleting back to
        // empty hides it again.
        et_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                if (StringUtils.isEmpty(str)) {
                    iv_search_cancel.setVisibility(View.GONE);
                } else {
                    iv_search_cancel.setVisibility(View.VISIBLE);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void afterTextChanged(Editable s) {}
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion,
                    long id) {
                // Reads the row from the list's current adapter, which aetAdapter replaces after
                // every search.
                FriendItem frienditem = (FriendItem) parent.getAdapter().getItem(postion);
                if (frienditem != null) {
                    boolean booleanFlag = ImDataManager.getInstance().isMyFriend(frienditem.getUserId());
                    // 1 means stranger and 2 means friend. The self check runs after the friend
                    // check so it overrides it. Own id gives 0, which falls to the friend card
                    // branch like a stranger.
                    int friendFlag = 1;
                    if (booleanFlag) {
                        friendFlag = 2;
                    }
                    if (LocalAccountInfo.accountID==frienditem.getUserId()) {
                        friendFlag = 0;//自己的详情
                    }
                    if (friendFlag == 2) {//对方为好友进入聊天对话框
                    	StartActivityUtils.startChartActivity(SearchActivity.this, frienditem.getUserId(), TAG);
				}else {//点陌生人和非好友(和搜索到的陌生人）
					StartActivityUtils.startFriendCardActivity(SearchActivity.this, TAG, frienditem.getUserId());
				}
					
				}
            }
        });
    }

    private void initDatas() {

    }

    public void onEvent(ImFriendsSearchListEvent ev){
        // With no message the previous list is kept and shown again below.
        if(ev.getMsg()!=null){
            searchfriendlist = (ArrayList<FriendItem>) ev.getMsg().getData().getSerializable("searchfriendlist");
        }
        // A null list clears the adapter here. An empty list also shows the no-result text, but
        // aetAdapter still sets an adapter over the empty list.
        if(searchfriendlist==null){
            listview.setAdapter(null);
            tv_remind.setVisibility(View.VISIBLE);
            tv_remind.setText(R.string.friend_myfriend_remind_search_noresult);
        }else {
            if(searchfriendlist.size()>0){
                tv_remind.setVisibility(View.GONE);
                tv_remind.setText("");
            }else {
                tv_remind.setVisibility(View.VISIBLE);
                tv_remind.setText(R.string.friend_myfriend_remind_search_noresult);
            }
        }
        // Runs for every outcome and undoes the loading state set in onClick.
        view_loading_search.setVisibility(View.GONE);
        listview.setVisibility(View.VISIBLE);
        aetAdapter();
    }

    /**
     * Marks results that are already friends, then replaces the adapter. When the list is null no
     * adapter is set here; onEvent has already cleared the old rows.
     */
    private void aetAdapter() {
        if (searchfriendlist != null) {
            for (int i=0;i<searchfriendlist.size();i++){
                // The friend list is fetched again for each result, and each result is compared by
                // user id against every friend. A match sets the flag to 1. Results with no match
                // keep whatever flag they already had.
                ArrayList<FriendItem> friendList = ImDataManager.getInstance().getFriendList();
                if (friendList != null) {
                    for (int j=0 ; j<friendList.size(); j++) {
                        if(friendList.get(j).getUserId() == searchfriendlist.get(i).getUserId()){
                            searchfriendlist.get(i).setIsMyfriend(1);
                        }
                    }
                }
            }

            adapter = new FriendSearchAdapter(this,searchfriendlist);
            listview.setAdapter(adapter);
        }
    }

    public void onEvent(ReSerachFriendEvent event)
    {
        reSearchFriend();
    }

    private void  reSearchFriend()
    {
        // Takes whatever the field holds now, which may differ from the text that started the
        // first search.
        String searchcontent_str = et_search_content.getText().toString().trim();

        SearchAccount searchAccountTask = new SearchAccount(this, searchcontent_str);
        LogUtils.e("SEARCH",searchcontent_str);
        searchAccountTask.addOnTaskFinishedListener(new GPClientTask.OnTaskFinishedListener<JSONObject>() {
            @Override
            public void onTaskFinish(JSONObject result,
                    GPClientTask<?> paramSdkTask, Exception e) {

                // Any task exception ends here with a toast. It distinguishes a network failure
                // from every other error, and no query follows.
                if (e != null) {

                    if (e instanceof NetworkErrorException) {
                        ToastUtils.showShort(getBaseContext(), "网络出错");
                    } else {
                        ToastUtils.showShort(getBaseContext(), "服务器出错");

                    }
                } else {
                    if (result != null) {
                        Log.d("Result", result.toString());
                    }
                    // A response without "code" is ignored. Code 0 means "data" holds a JSON
                    // string. For example, data {"userId":42} becomes querySearchFriends("42", 8),
                    // and its results come back through the same ImFriendsSearchListEvent path.
                    if (result != null && result.has("code")) {
                        try {
                            int code = result.getInt("code");
                            if (code == 0) {
                                JSONObject json = new JSONObject(result.getString("data"));
                                if (json != null) {
                                    int userId = json.getInt("userId");
                                    Log.e("userId", userId + "");
                                    ImOsManager.getInstance().querySearchFriends( String.valueOf(userId),8);
                                }
                            } else {

                                // The code is appended straight onto the message. For example, msg
                                // "not found" with code 3 shows "not found3".
                                ToastUtils.showShort(getBaseContext(),result.getString("msg") + code);
                            }

                        } catch (JSONException e1) {
                            // A malformed response is only logged, so the screen stays as it was.
                            e1.printStackTrace();
                        }
                    }
                }

            }
        });
        // The task is handed to TaskManager, and the listener above receives its result, exception
        // or neither.
        TaskManager.executeTask(searchAccountTask);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_search_bt_back:
                KeyBoardUtils.closeKeybord(et_search_content, SearchActivity.this);
                finish();
                break;
            case R.id.activity_search_iv_cancel:
                // Clearing the text triggers the watcher, which hides this cancel icon.
                et_search_content.setText("");
                break;
            case R.id.activity_search_btn_search:
                KeyBoardUtils.closeKeybord(et_search_content, SearchActivity.this);
                String searchcontent_str = et_search_content.getText().toString().trim();
                // Text made only of spaces trims to empty, so it gets the reminder toast and sends
                // no query.
                if (StringUtils.isEmpty(searchcontent_str)) {
                    ToastUtils.showShort(SearchActivity.this, getString(R.string.friend_myfriend_remind_search));
                }else {
                    // The list stays hidden and the loader stays visible until onEvent handles the
                    // result.
                    view_loading_search.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                    ImOsManager.getInstance().querySearchFriends(searchcontent_str,4);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops search events from reaching views of a screen that is closing.
        EventBus.getDefault().unregister(this);
        // Resets the shared ImUtils.curChatOpenId to 0 whenever this screen is destroyed.
        ImUtils.curChatOpenId = 0;
        super.onDestroy();
    }


}
