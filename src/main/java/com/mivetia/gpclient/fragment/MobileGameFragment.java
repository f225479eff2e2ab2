/*
 * Shows the mobile-game home tab: an ad carousel, lists of hot, new and bookable games, a
 * horizontal strip of the user's own games, and shortcut tiles that open other screens. reqData
 * asks MobileGameService for each list, and the service answers with MobileGameEvent flags. Once
 * all five flags are set, onEvent reloads the lists from local storage through updateView in a
 * fixed order, because later steps read lists filled by earlier ones. Ads are fetched separately
 * by getAds and cached, so updateView(4) can rebuild the carousel offline. Download progress
 * arrives through IHttpDownloadNotify callbacks and EventBus events, which repaint only the
 * ProgressButton in the visible row for the affected game id.
 */
package com.mivetia.gpclient.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.activitys.MainActivity;
import com.mivetia.gpclient.adapter.MobileGameAllGAmeAdapter;
import com.mivetia.gpclient.adapter.MobileGameOrderGameAdapter;
import com.mivetia.gpclient.adapter.MyGameInfoAdapter;
import com.mivetia.gpclient.config.SrvConfigWrapper;
import com.mivetia.gpclient.download.DownloadEventReceiver;
import com.mivetia.gpclient.download.DownloadManager;
import com.mivetia.gpclient.interfaces.IHttpDownloadNotify;
import com.mivetia.gpclient.model.BarViewPageInfo;
import com.mivetia.gpclient.model.DownloadTask;
import com.mivetia.gpclient.model.GiftBageInfo;
import com.mivetia.gpclient.model.MobileGameInfo;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.model.WebIntentModel;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.service.MobileGameDownRefreshEvent;
import com.mivetia.gpclient.service.MobileGameEvent;
import com.mivetia.gpclient.service.MobileGameRequestOrderEvent;
import com.mivetia.gpclient.service.MobileGameService;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.ui.CycleViewPager;
import com.mivetia.gpclient.ui.GridListView;
import com.mivetia.gpclient.ui.NoScrollListView;
import com.mivetia.gpclient.ui.ProgressButton;
import com.mivetia.gpclient.utils.ACache;
import com.mivetia.gpclient.utils.ImageLoadingListenerUtil;
import com.mivetia.gpclient.utils.ImageOptionUtil;
import com.mivetia.gpclient.utils.LogUtils;
import com.mivetia.gpclient.utils.NetUtils;
import com.mivetia.gpclient.utils.ScreenUtils;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.UrlUitls;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("InflateParams")
public class MobileGameFragment extends BaseFragment implements View.OnClickListener, IHttpDownloadNotify {
	// 获取元素
	private LinearLayout ll_action, ll_video, ll_classify, ll_rank, ll_gift, ll_mygame, ll_gamehot, ll_gameorder, ll_gamenew;
	/**
	 * Horizontal strip of the user's games; updateMyGameAdapter rebuilds its width, columns and
	 * adapter each time.
	 */
	private GridListView gv_mygame;
	private RelativeLayout view_loading;
	/**
	 * Carousel fragment looked up from the activity's FragmentManager, not from this fragment's
	 * own view.
	 */
	private CycleViewPager cycleViewPager;
	private MobileGameAllGAmeAdapter hotGameAdapter, newGameAdapter;
	private MobileGameOrderGameAdapter orderGameAdapter;
	private NoScrollListView lv_hot_game, lv_new_game, lv_order_game;
	private PullToRefreshScrollView pullToRefreshScrollView;
	/**
	 * Carousel pages built from infos, with the last image copied at the front and the first image
	 * copied at the end, so the pager can wrap around.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<BarViewPageInfo> infos = new ArrayList<BarViewPageInfo>();
	private List<MobileGameInfo> hotgamelist = new ArrayList<>();
	private List<MobileGameInfo> newgamelist = new ArrayList<>();
	private List<MobileGameInfo> ordergamelist = new ArrayList<>();
	/**
	 * Game ids as strings; updateMyGameAdapter turns each one into an int with StringUtils.toInt
	 * before comparing.
	 */
	private List<String> gamemarkminelist = new ArrayList<>();
	private List<GiftBageInfo> giftbagelist = new ArrayList<>();
	/**
	 * The user's games: entries of hotgamelist whose id is in gamemarkminelist.
	 * updatehotView-style lookups by updatemyView index into this list.
	 */
	private List<MobileGameInfo> igames = new ArrayList<>();

	private MyGameInfoAdapter mygameaccountadapter;
	/**
	 * True until the first time the tab becomes visible; that first time forces a full reload and
	 * may fill the views from cache when offline.
	 */
	private boolean isFrist = true;

	/**
	 * Stays null until ads are parsed from the network or the cache; a null or empty list hides
	 * the carousel.
	 */
	private List<MsgItem> mAdConfigList;

	private MainActivity mainActivity = null;

	// 数据加载的五个阶段
	public boolean isRequestNew = false;
	/**
	 * True means "nothing pending": reqData clears only the flags for the lists it requests, and
	 * onEvent sets them again as answers arrive. Lists skipped by reqData therefore start as
	 * already done.
	 */
	public boolean isRequestHot = false;
	public boolean isRequestMy = false;
	public boolean isRequestOrder = false;
	public boolean isRequestGift = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initViews must run before addListeners, because the listeners are attached to the views
		// it looks up.
		View mRootView = inflater.inflate(R.layout.fragment_mobilegame_layout, container, false);
		initViews(mRootView);
		mainActivity = (MainActivity) getActivity();
		addListeners();
		// Registration lets the onEvent overloads receive service events; onDestroy undoes it and
		// the download-listener registration.
		EventBus.getDefault().register(this);
		DownloadEventReceiver.getInstance().RegisiterHttpDownloadEventListener(this);
		// Set last, so that setUserVisibleHint does not call reqData before the views exist.
		isInit = true;
		return mRootView;
	}

	private boolean isInit = false;

	/**
	 * Requests each list when force is true or the list is still empty. For example, with force
	 * false and only the hot list already loaded, four requests go out, isRequestHot stays true,
	 * and onEvent waits for the other four flags.
	 */
	public void reqData(boolean force) {
		isRequestNew = true;
		isRequestHot = true;
		isRequestMy = true;
		isRequestOrder = true;
		isRequestGift = true;
		// The ad request is not tracked by any isRequest flag, so the lists are redrawn without
		// waiting for it.
		if ((force || mAdConfigList == null || mAdConfigList.size() == 0))
			getAds();
		if ((force || hotgamelist == null || hotgamelist.size() == 0)) {
			Log.d(TAG, "getGameList");
			isRequestHot = false;
			MobileGameService.getGameList(getActivity());
		}
		if ((force || newgamelist == null || newgamelist.size() == 0)) {
			Log.d(TAG, "getNewGameList");
			isRequestNew = false;
			MobileGameService.getNewGameList(getActivity());
		}
		if ((force || ordergamelist == null || ordergamelist.size() == 0)) {
			Log.d(TAG, "getMyGameFlag");
			isRequestOrder = false;
			MobileGameService.getMobileGameOrderList(getActivity());
		}
		if ((force || gamemarkminelist == null || gamemarkminelist.size() == 0)) {
			Log.d(TAG, "getMyGameFlag");
			isRequestMy = false;
			MobileGameService.getMyGameFlag(getActivity());
		}
		if ((force || giftbagelist == null || giftbagelist.size() == 0)) {
			Log.d(TAG, "getMyGameFlag");
			isRequestGift = false;
			MobileGameService.getMobileGameGiftList(getActivity());
		}
	}

	private void initViews(View mRootView) {
		cycleViewPager = (CycleViewPager) getActivity().getFragmentManager().findFragmentById(R.id.fragment_mobilegame_viewpager_content);
		ll_action = (LinearLayout) mRootView.findViewById(R.id.id_fragment_mobilegame_ll_action);
		view_loading = (RelativeLayout) mRootView.findViewById(R.id.id_common_view_loading);
		ll_gift = (LinearLayout) mRootView.findViewById(R.id.id_fragment_mobilegame_ll_gift);
		ll_video = (LinearLayout) mRootView.findViewById(R.id.id_fragment_mobilegame_ll_video);
		ll_classify = (LinearLayout) mRootView.findViewById(R.id.id_fragment_mobilegame_ll_classify);
		ll_rank = (LinearLayout) mRootView.findViewById(R.id.id_fragment_mobilegame_ll_rank);
		// 装gamehot的listview
		ll_gamehot = (LinearLayout) mRootView.findViewById(R.id.id_fragmentmobilegamehome_ll_gamecenter);
		ll_gameorder = (LinearLayout) mRootView.findViewById(R.id.id_fragmentmobilegamehome_ll_gameorder);
		ll_gamenew = (LinearLayout) mRootView.findViewById(R.id.id_fragmentmobilegamehome_ll_gamenew);
		// 我的游戏
		ll_mygame = (LinearLayout) mRootView.findViewById(R.id.id_fragment_mobilegame_ll_mygame);
		gv_mygame = (GridListView) mRootView.findViewById(R.id.id_fragment_mobilegame_gv_game);
		lv_hot_game = (NoScrollListView) mRootView.findViewById(R.id.id_fragmentmobilegame_lv_all_game);
		lv_new_game = (NoScrollListView) mRootView.findViewById(R.id.id_fragmentmobilegame_lv_new_game);
		lv_order_game = (NoScrollListView) mRootView.findViewById(R.id.id_fragmentmobilegame_lv_order_game);
		pullToRefreshScrollView = (PullToRefreshScrollView) mRootView.findViewById(R.id.id_common_view_refreshscrollview);
		// Only pulling down from the top triggers a refresh.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		Utils.initIndicator(pullToRefreshScrollView);
	}

	private void addListeners() {
		ll_action.setOnClickListener(this);
		ll_gift.setOnClickListener(this);
		ll_video.setOnClickListener(this);
		ll_rank.setOnClickListener(this);
		ll_classify.setOnClickListener(this);
		gv_mygame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Items come from the grid's own adapter, so the position maps straight into
				// igames.
				MobileGameInfo mygameInfo = (MobileGameInfo) parent.getAdapter().getItem(position);
				if (mygameInfo != null) {
					StartActivityUtils.startMobileGameDetailActivity(getActivity(), mygameInfo.getGameid(), mygameInfo.getGamename(),
							mygameInfo.getGameicon());
				} else
					Log.e(TAG, "error param");
			}
		});
		lv_hot_game.setOnItemClickListener(gameietmClick);
		lv_new_game.setOnItemClickListener(gameietmClick);
		lv_order_game.setOnItemClickListener(gameietmClick);
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Forces every request again. The refresh indicator is closed right away instead
				// of when the answers arrive.
				reqData(true);
				pullToRefreshScrollView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				pullToRefreshScrollView.onRefreshComplete();
			}
		});
	}

	/**
	 * Shared by the hot, new and order lists; each list's adapter supplies the MobileGameInfo for
	 * the tapped row.
	 */
	AdapterView.OnItemClickListener gameietmClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			MobileGameInfo gameinfo = (MobileGameInfo) parent.getAdapter().getItem(position);
			if (gameinfo != null) {
				StartActivityUtils.startMobileGameDetailActivity(getActivity(), gameinfo.getGameid(), gameinfo.getGamename(),
						gameinfo.getGameicon());
			}
		}
	};

	/**
	 * Loads the ad config, replacing mAdConfigList in place. The raw JSON is cached only when
	 * parsing succeeds, so a bad reply never overwrites a good cached copy.
	 */
	private void getAds() {
		RestClient.getInstance().get(UrlUitls.GULU_CONFIG_URL + "app_mobile_ad", null, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				try {
					if (mAdConfigList == null) {
						mAdConfigList = new ArrayList<MsgItem>();
					} else {
						mAdConfigList.clear();
					}
					if (SrvConfigWrapper.getInstance().parseMobileAdJson(arg2, mAdConfigList)) {
						ACache.get(getActivity(), "mobile_ad").put("mobile_ad_js", arg2);
						Log.d(TAG, "list:" + mAdConfigList.toString());
					}
				} catch (Exception e) {
					Log.d(TAG, " e:" + e.toString());
				}
				// Runs even if parsing threw, so the carousel is hidden when the list ended up
				// empty.
				updateAdviewVisible();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				// On failure mAdConfigList keeps whatever it held before, so an earlier banner
				// stays visible.
				updateAdviewVisible();
				Log.d(TAG, " onFailure:" + arg2);

			}
		});
	}

	/**
	 * Rebuilds the carousel from mAdConfigList, or hides it when there is nothing to show.
	 */
	private void updateAdviewVisible() {
		if (mAdConfigList == null || mAdConfigList.size() == 0) {
			cycleViewPager.getView().setVisibility(View.GONE);
			return;
		}
		infos.clear();
		for (int i = 0; i < mAdConfigList.size(); i++) {
			BarViewPageInfo imageinfo = new BarViewPageInfo();
			imageinfo.setUrl(mAdConfigList.get(i).getImgurl());
			imageinfo.setContent(mAdConfigList.get(i).getTitle());
			infos.add(imageinfo);
		}
		views.clear();
		// With three ads A, B and C, views becomes C, A, B, C, A. onImageClick subtracts 1 from
		// the page position to get back to the ad index.
		if ((infos.size()) > 0) {
			if (getImageView(infos.get(infos.size() - 1).getUrl()) != null)
				views.add(getImageView(infos.get(infos.size() - 1).getUrl()));
			for (int i = 0; i < infos.size(); i++) {
				if (getImageView(infos.get(i).getUrl()) != null)
					views.add(getImageView(infos.get(i).getUrl()));
			}
			if (getImageView(infos.get(0).getUrl()) != null)
				views.add(getImageView(infos.get(0).getUrl()));
			cycleViewPager.setCycle(true);
			cycleViewPager.setData(views, infos, mAdCycleViewListener);
			cycleViewPager.setWheel(true);
			cycleViewPager.setTime(2500);
			cycleViewPager.setIndicatorCenter();
			cycleViewPager.getView().setVisibility(View.VISIBLE);
		}
	}

	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(BarViewPageInfo info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
				if (mAdConfigList == null)
					return;
				// Page 0 is the wrap-around copy of the last ad, so page 1 maps to ad 0. The range
				// check ignores the copy pages.
				int item = position - 1;
				if (item >= 0 && item < mAdConfigList.size()) {
					StartActivityUtils.startActvityByMsgItem(getActivity(), mAdConfigList.get(item), TAG);
				}
			}

		}

	};

	/**
	 * Reloads one section from local storage by type: 1 new, 2 hot, 6 order, 3 mine, 4 cached ads,
	 * 5 gifts. Type 5 must run before 1, 2 and 6 so that reDataGameListData can mark games that
	 * have gifts.
	 */
	private void updateView(int type) {
		if (type == 1) {
			newgamelist = MobileGameService.getLocalNewMobileGameList(getActivity());
			reDataGameListData(newgamelist);
			updateNewGameAdapter();
			if (newgamelist == null || newgamelist.size() == 0) {
				ll_gamenew.setVisibility(View.GONE);
			} else {
				ll_gamenew.setVisibility(View.VISIBLE);
			}
		} else if (type == 2) {
			hotgamelist = MobileGameService.getLocalMobileGameList(getActivity());
			reDataGameListData(hotgamelist);
			// Needs newgamelist to be current, which is why callers run type 1 before type 2.
			removeNewInner();
			updatehotGameAdapter();
			if (hotgamelist == null || hotgamelist.size() == 0) {
				ll_gamehot.setVisibility(View.GONE);
			} else {
				ll_gamehot.setVisibility(View.VISIBLE);
			}
		} else if (type == 6) {
			ordergamelist = MobileGameService.getLocalGameOrderList(getActivity());
			reDataGameListData(ordergamelist);
			updateorderGameAdapter();
			if (ordergamelist == null || ordergamelist.size() == 0) {
				ll_gameorder.setVisibility(View.GONE);
			} else {
				ll_gameorder.setVisibility(View.VISIBLE);
			}
		} else if (type == 3) {
			// Must follow type 2, because updateMyGameAdapter matches ids only against
			// hotgamelist.
			gamemarkminelist = MobileGameService.getLocalMyGameFlagList(getActivity());
			updateMyGameAdapter();
			if (gamemarkminelist == null || gamemarkminelist.size() == 0) {
				ll_mygame.setVisibility(View.GONE);
			} else {
				ll_mygame.setVisibility(View.VISIBLE);
			}
		} else if (type == 4) {
			String json = ACache.get(getActivity(), "mobile_ad").getAsString("mobile_ad_js");
			// Without a cached reply the carousel is left exactly as it was.
			if (json == null || json.isEmpty()) {
				return;
			}
			if (mAdConfigList == null) {
				mAdConfigList = new ArrayList<MsgItem>();
			} else {
				mAdConfigList.clear();
			}
			if (SrvConfigWrapper.getInstance().parseMobileAdJson(json, mAdConfigList))
				updateAdviewVisible();
		} else if (type == 5) {
			// Only stores the list; gifts have no view of their own here.
			giftbagelist = MobileGameService.getLocalGameGiftList(getActivity());
		}

	}

	/**
	 * Removes from hotgamelist every game whose id also appears in newgamelist, so a game is shown
	 * in only one of the two lists. This uses the iterator's remove to avoid breaking the
	 * iteration.
	 */
	private void removeNewInner() {
		if (newgamelist == null || hotgamelist == null || newgamelist.size() == 0 || hotgamelist.size() == 0)
			return;
		for (int i = 0; i < newgamelist.size(); i++) {
			for (Iterator<MobileGameInfo> iterator = hotgamelist.iterator(); iterator.hasNext();) {
				MobileGameInfo mobilegameshorttime = iterator.next();
				if (mobilegameshorttime.getGameid() == newgamelist.get(i).getGameid())
					iterator.remove();
			}
		}
	}

	/**
	 * Collects the hot games the user has marked and lays them out. Games dropped from the hot
	 * list by removeNewInner cannot show up here. With an empty mark list it returns early and
	 * leaves the previous grid as it was.
	 */
	private void updateMyGameAdapter() {
		Log.d(TAG, "updateMyGameAdapter");
		if (igames == null)
			return;
		if (gamemarkminelist == null || gamemarkminelist.size() <= 0)
			return;
		igames.clear();
		if (hotgamelist != null) {
			for (int i = 0; i < hotgamelist.size(); i++) {
				for (int j = 0; j < gamemarkminelist.size(); j++) {
					int gameId = hotgamelist.get(i).getGameid();
					int myGameId = StringUtils.toInt(gamemarkminelist.get(j));
					Log.d(TAG, "updateMyGameAdapter,gameId:" + gameId + ",myGameId:" + myGameId);
					if (gameId == myGameId) {
						igames.add(hotgamelist.get(i));
						// Stops at the first matching mark, so duplicate marks add a game only
						// once.
						break;
					}
				}
			}
		}
		reDataGameListData(igames);
		LogUtils.e("http_info", igames.size() + "");
		// Only ever shows the section; hiding it for an empty list is left to updateView(3).
		if (igames.size() > 0) {
			ll_mygame.setVisibility(View.VISIBLE);
		}
		int size = igames.size();
		// A single game gets one full-screen-wide column and adapter mode 1. Anything else gets a
		// fixed-width column per game, with all games in one row.
		if (size == 1) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getActivity()),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			gv_mygame.setLayoutParams(params);
			gv_mygame.setColumnWidth(ScreenUtils.getScreenWidth(getActivity()));
			gv_mygame.setNumColumns(1);
			mygameaccountadapter = new MyGameInfoAdapter(getActivity(), 1);
			mygameaccountadapter.setList(igames);
			gv_mygame.setAdapter(mygameaccountadapter);
		} else {
			// Three items fill the screen width minus 30dp of gaps. For example, 1080px wide at a
			// density of 3 gives (1080 - 90) / 3 = 330px per item, and four games make the grid
			// 1320px wide.
			int itemWidth = (ScreenUtils.getScreenWidth(getActivity()) - ScreenUtils.dp2px(getActivity(), (10 * 3))) / 3;
			int gridviewWidth = size * (itemWidth);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			gv_mygame.setLayoutParams(params);
			gv_mygame.setColumnWidth(itemWidth);
			gv_mygame.setHorizontalSpacing(1);
			gv_mygame.setStretchMode(GridView.NO_STRETCH);
			gv_mygame.setNumColumns(size);
			mygameaccountadapter = new MyGameInfoAdapter(getActivity(), 0);
			mygameaccountadapter.setList(igames);
			gv_mygame.setAdapter(mygameaccountadapter);
		}
	}

	/**
	 * Creates the adapter lazily on first use; later calls only swap in the reloaded list.
	 */
	private void updateNewGameAdapter() {
		if (newGameAdapter == null) {
			newGameAdapter = new MobileGameAllGAmeAdapter(getActivity());
			lv_new_game.setAdapter(newGameAdapter);
		}
		newGameAdapter.setList(newgamelist);
	}

	private void updatehotGameAdapter() {
		if (hotGameAdapter == null) {
			hotGameAdapter = new MobileGameAllGAmeAdapter(getActivity());
			lv_hot_game.setAdapter(hotGameAdapter);
		}
		hotGameAdapter.setList(hotgamelist);
	}

	private void updateorderGameAdapter() {
		if (orderGameAdapter == null) {
			orderGameAdapter = new MobileGameOrderGameAdapter(getActivity());
			lv_order_game.setAdapter(orderGameAdapter);
		}
		orderGameAdapter.setList(ordergamelist);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.d(TAG, "setUserVisibleHint:" + isVisibleToUser + ",isInit:" + isInit);
		if (getUserVisibleHint() && isInit) {
			// The first visible call forces every request; later calls reload only the lists that
			// are still empty.
			reqData(isFrist);
			if (isFrist) {
				// When offline on the first visit, the sections are filled from the local copies
				// right away, because no service answer will hide the loading view.
				if (!NetUtils.isConnected(getActivity())) {
					updateView(5);
					updateView(1);
					updateView(2);
					updateView(3);
					updateView(4);
					updateView(6);
					view_loading.setVisibility(View.GONE);
				}
			}
			isFrist = false;
		}
	}

	// 接收信号
	public void onEvent(MobileGameEvent ev) {
		// Marks one list as answered. Once all five flags are set it redraws everything, then
		// clears the flags so a later round has to collect them again.
		int flag = 0;
		if (null != ev) {
			flag = ev.getFlag();

			switch (flag) {
			case 5:
				isRequestGift = true;
				break;
			case 1:
				isRequestNew = true;
				break;
			case 2:
				isRequestHot = true;
				break;
			case 3:
				isRequestMy = true;
				break;
			case 6:
				isRequestOrder = true;
				break;
			}

		}
		// 取到所有的比较重要数据才返回
		if (isRequestNew && isRequestHot && isRequestMy && isRequestOrder && isRequestGift) {
			if (view_loading != null)
				view_loading.setVisibility(View.GONE);
			// Order matters: gifts before the lists that use them, new before hot because hot
			// removes new games, and hot before mine.
			updateView(5);
			updateView(1);
			updateView(6);
			updateView(2);
			updateView(3);
			// 各项参数还原
			isRequestNew = false;
			isRequestHot = false;
			isRequestMy = false;
			isRequestOrder = false;
			isRequestGift = false;
		}
	}

	/**
	 * For each gift whose game id is in gamelist, marks that game as having a gift and copies a
	 * non-null icon onto the gift entry. An empty list on either side does nothing.
	 */
	void reDataGameListData(List<MobileGameInfo> gamelist) {
		if (giftbagelist == null || gamelist == null || giftbagelist.size() <= 0 || gamelist.size() <= 0)
			return;
		for (int i = 0; i < giftbagelist.size(); i++) {
			for (int j = 0; j < gamelist.size(); j++) {
				if (giftbagelist.get(i).getGameid() == gamelist.get(j).getGameid()) {
					if (gamelist.get(j).getGameicon() != null)
						giftbagelist.get(i).setGameicon(gamelist.get(j).getGameicon());
					gamelist.get(j).setIshasGift(1);
				}
			}
		}
	}

	/**
	 * A positive type is a game id, and only that game's visible buttons are repainted. Zero or
	 * below refreshes every adapter. In both cases the activity then checks for downloads when it
	 * is attached.
	 */
	public void onEvent(MobileGameDownRefreshEvent ev) {
		if (null != ev) {
			long objlong = ev.getType();
			if (objlong > 0) {
				Long gameId = (Long) objlong;
				if (gameId != null) {
					updatehotView(gameId);
					updatenewView(gameId);
					updatemyView(gameId);
					updateorderView(gameId);
				}
			} else {
				setNotifyChange();
			}
		}
		if (mainActivity != null) {
			mainActivity.mobileCheckIfHasDownload();
		}
	}

	/**
	 * Marks the first order-list game whose id equals the event type as booked. The adapter is
	 * refreshed only for a positive id.
	 */
	public void onEvent(MobileGameRequestOrderEvent ev) {
		if (null != ev) {
			long objlong = ev.getType();
			if (ordergamelist != null) {
				for (int i = 0; i < ordergamelist.size(); i++) {
					if (ordergamelist.get(i).getGameid() == ev.getType()) {
						ordergamelist.get(i).setBooking(true);
						break;
					}
				}
			}
			if (objlong > 0 && orderGameAdapter != null) {
				orderGameAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_fragment_mobilegame_ll_action:
			WebIntentModel intent = new WebIntentModel(getString(R.string.contest), UrlUitls.PV_URL_MOBILE_ACTION, "", "", "", 0, 0, 0);
			StartActivityUtils.StartWebActivity(getActivity(), intent, TAG, 13);
			break;
		case R.id.id_fragment_mobilegame_ll_gift:
			StartActivityUtils.StartWebActivity(getActivity(), this.getClass().getSimpleName(), 5, 12);
			StatisticalWrapper.getInstance().onEvent(getActivity(), "mobile_gift_more");
			break;
		case R.id.id_fragment_mobilegame_ll_video:
			StartActivityUtils.startVideoListActivity(getActivity(), 2, 0, 0);
			StatisticalWrapper.getInstance().onEvent(getActivity(), "mobile_video_more");
			break;
		case R.id.id_fragment_mobilegame_ll_rank:
			StartActivityUtils.startMobileRankingActivity(getActivity());
			break;
		// Both the rank and the classify tiles open the same ranking screen.
		case R.id.id_fragment_mobilegame_ll_classify:
			StartActivityUtils.startMobileRankingActivity(getActivity());
			break;
		}
	}

	/**
	 * Inflates a banner view without a parent and starts loading the URL into it. Returns null if
	 * inflation throws.
	 */
	public ImageView getImageView(String url) {
		ImageView rImageView = null;
		try {
			rImageView = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.view_banner, null);
			if (rImageView != null)
				ImageLoader.getInstance().displayImage(url, rImageView, ImageOptionUtil.getImageOptions(),
						ImageLoadingListenerUtil.getImageLoadingListener());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rImageView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		DownloadEventReceiver.getInstance().UnRegisiterHttpDownloadEventListener(this);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public boolean IsHttpDownloadInterested(int nTaskType) {
		// Only download tasks of type 1 reach the callbacks below; the same type is used in every
		// DownloadManager query in setDownButtonStatue.
		return (nTaskType == 1) ? true : false;
	}

	@Override
	public void httpDownloadError(int nTaskType, long nTaskId) {
	}

	@Override
	public void httpDownloadTaskBegin(int nTaskType, long nTaskId) {
		setNotifyChange();
	}

	@Override
	public void httpDownloadEnd(int nTaskType, long nTaskId) {
		setNotifyChange();
	}

	@Override
	public void HttpDownloadEventNotify(int nTaskType, int nSubType, Object obj) {
		// obj must be a Long or null. Any other type makes the cast throw.
		Long gameId = (Long) obj;
		if (gameId != null) {
			updatehotView(gameId);
			updatenewView(gameId);
			updatemyView(gameId);
			updateorderView(gameId);
		}
	}

	/**
	 * Redraws every adapter that has been created so far; null adapters are skipped.
	 */
	void setNotifyChange() {
		if (newGameAdapter != null) {
			newGameAdapter.notifyDataSetChanged();
		}
		if (orderGameAdapter != null) {
			orderGameAdapter.notifyDataSetChanged();
		}
		if (hotGameAdapter != null) {
			hotGameAdapter.notifyDataSetChanged();
		}
		if (mygameaccountadapter != null) {
			mygameaccountadapter.notifyDataSetChanged();
		}
	}

	/**
	 * Finds the last row with this id, then the matching child among the views on screen. For
	 * example, item 7 with first visible row 5 is child 2. A row above the screen gives a negative
	 * offset, and one below it gives a null child; both are skipped. The long id is narrowed to
	 * int to match getGameid.
	 */
	public void updatehotView(Long gameId) {
		long gameIdlong = gameId;
		int gameIdint = (int) gameIdlong;
		int itemIndex = -1;
		if (hotgamelist != null)
			for (int i = 0; i < hotgamelist.size(); i++) {
				if (hotgamelist.get(i).getGameid() == gameIdint) {
					itemIndex = i;
				}
			}
		if (itemIndex < 0)
			return;
		if (lv_hot_game == null)
			return;
		int visiblePosition = lv_hot_game.getFirstVisiblePosition();
		if (itemIndex - visiblePosition >= 0) {
			View view = lv_hot_game.getChildAt(itemIndex - visiblePosition);
			if (view != null) {
				ProgressButton mProgressButton = (ProgressButton) view.findViewById(R.id.id_mobile_game_detail_game_download);
				setDownButtonStatue(mProgressButton, gameIdint);
			}
		}
	}

	public void updateorderView(Long gameId) {
		long gameIdlong = gameId;
		int gameIdint = (int) gameIdlong;
		int itemIndex = -1;
		if (ordergamelist != null)
			for (int i = 0; i < ordergamelist.size(); i++) {
				if (ordergamelist.get(i).getGameid() == gameIdint) {
					itemIndex = i;
				}
			}
		if (itemIndex < 0)
			return;
		if (lv_order_game == null)
			return;
		int visiblePosition = lv_order_game.getFirstVisiblePosition();
		if (itemIndex - visiblePosition >= 0) {
			View view = lv_order_game.getChildAt(itemIndex - visiblePosition);
			if (view != null) {
				ProgressButton mProgressButton = (ProgressButton) view.findViewById(R.id.id_mobile_game_detail_game_download);
				setDownButtonStatue(mProgressButton, gameIdint);
			}
		}
	}

	public void updatenewView(Long gameId) {
		long gameIdlong = gameId;
		int gameIdint = (int) gameIdlong;
		int itemIndex = -1;
		if (newgamelist != null)
			for (int i = 0; i < newgamelist.size(); i++) {
				if (newgamelist.get(i).getGameid() == gameIdint)
					itemIndex = i;
			}
		if (itemIndex < 0)
			return;
		if (lv_new_game == null)
			return;
		int visiblePosition = lv_new_game.getFirstVisiblePosition();
		if (itemIndex - visiblePosition >= 0) {
			View view = lv_new_game.getChildAt(itemIndex - visiblePosition);
			if (view != null) {
				ProgressButton mProgressButton = (ProgressButton) view.findViewById(R.id.id_mobile_game_detail_game_download);
				setDownButtonStatue(mProgressButton, gameIdint);
			}
		}
	}

	/**
	 * Same lookup as updatehotView, but over igames and gv_mygame, and using the grid item's own
	 * download-button id.
	 */
	public void updatemyView(Long gameId) {
		long gameIdlong = gameId;
		int gameIdint = (int) gameIdlong;
		int itemIndex = -1;
		if (igames != null)
			for (int i = 0; i < igames.size(); i++) {
				if (igames.get(i).getGameid() == gameIdint) {
					itemIndex = i;
				}
			}
		if (itemIndex < 0)
			return;
		if (gv_mygame == null)
			return;
		int visiblePosition = gv_mygame.getFirstVisiblePosition();
		if (itemIndex - visiblePosition >= 0) {
			View view = gv_mygame.getChildAt(itemIndex - visiblePosition);
			if (view != null) {
				ProgressButton mProgressButton = (ProgressButton) view.findViewById(R.id.id_mobile_game_item_download);
				setDownButtonStatue(mProgressButton, gameIdint);
			}
		}
	}

	/**
	 * Paints the button from DownloadManager's status for this game. Three status codes get a
	 * fixed text, and any other status shows the percentage when a task exists. If no task exists
	 * in that last case, the button is left unchanged.
	 */
	public void setDownButtonStatue(ProgressButton mProgressButton, int gameIdint) {
		if (DownloadManager.getInstance().getStatus(1, gameIdint) == 1) {
			mProgressButton.setText(getString(R.string.download_status_waitting));
			mProgressButton.setProgressRation(0);
			mProgressButton.setUnReachedAreaColor(0);
			mProgressButton.setTextColor(0xfffd6800);
		} else if (DownloadManager.getInstance().getStatus(1, gameIdint) == 32) {
			Log.i("http_info", "继续");
			if (DownloadManager.getInstance().getDownloadItem(1, gameIdint) != null) {
				if (DownloadManager.getInstance().getDownloadItem(1, gameIdint) != null) {
					DownloadTask downloadTask = DownloadManager.getInstance().getDownloadItem(1, gameIdint);
					mProgressButton.setText(getString(R.string.download_status_goon));
					mProgressButton.setTextColor(Color.parseColor("#646464"));
					// The percentage is scaled to a 0..1 ratio, so 42.5% becomes a 0.425 fill.
					mProgressButton.setProgressRation(downloadTask.getFloatDownloadPercent() * 0.01f);
				}
			}
		} else if (DownloadManager.getInstance().getStatus(1, gameIdint) == 16) {
			mProgressButton.setText(getString(R.string.download_status_err));
			mProgressButton.setProgressRation(0);
			mProgressButton.setUnReachedAreaColor(0);
			mProgressButton.setTextColor(0xfffd6800);
		} else {
			if (DownloadManager.getInstance().getDownloadItem(1, gameIdint) != null) {
				DownloadTask downloadTask = DownloadManager.getInstance().getDownloadItem(1, gameIdint);
				mProgressButton.setTextColor(Color.parseColor("#646464"));
				mProgressButton.setProgressRation(downloadTask.getFloatDownloadPercent() * 0.01f);
				mProgressButton.setText(downloadTask.getFloatDownloadPercent() + "%");
				// A whole-number 100 switches the button to the install text with a full bar,
				// replacing the percentage set just above.
				if (downloadTask.getDownloadPercent() == 100) {
					mProgressButton.setText(getString(R.string.install_game));
					mProgressButton.setProgressRation(1);
					mProgressButton.setTextColor(Color.WHITE);
				}
			}
		}
	}

}
