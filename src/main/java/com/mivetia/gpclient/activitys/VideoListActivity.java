/*
 * Shows two pages of video lists in a pager linked to a tab strip: page 0 holds the type 1
 * fragment and page 1 the type 2 fragment. The user filters each page through a drop-down popup
 * offering game categories, uploaders and a new/hot order. parseIntent sets the starting type and
 * ids, and onCreate builds both fragments, starts two category requests and picks the starting
 * page. The popup and its grid adapters are built only after the content layout has been measured,
 * and hasReady marks that point. Each page keeps its own lists, committed ids and order flag, and
 * isWar decides which set each popup action reads and writes. Opening the popup copies the
 * committed ids into the items' selected flags, grid clicks toggle those flags, and OK copies them
 * back into ids and makes the current fragment reload.
 */
package com.mivetia.gpclient.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivetia.gpclient.adapter.CommonAdapter;
import com.mivetia.gpclient.adapter.VideoListViewPagerAdapter;
import com.mivetia.gpclient.adapter.ViewHolder;
import com.mivetia.gpclient.fragment.VideoListFragment;
import com.mivetia.gpclient.intent.VideoListIntent;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.model.GameCategory;
import com.mivetia.gpclient.model.Uploader;
import com.mivetia.gpclient.model.VideoCategory;
import com.mivetia.gpclient.popupwindow.BasePopupWindow;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.ui.CircleImageView;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.ui.PagerSlidingTabStrip;
import com.mivetia.gpclient.utils.DensityUtils;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.yyjoy.gpclient.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends BaseFragmentActivity implements CommonTopBarClick {

    @Bind(R.id.id_video_list_topbar)
    CommonTopBar mTopBar;

    @Bind(R.id.id_video_list_tab)
    PagerSlidingTabStrip mTab;

    @Bind(R.id.id_video_list_viewpager)
    ViewPager mViewPager;

    /**
     * Holds the two page fragments in pager order: index 0 is the type 1 page and index 1 is the
     * type 2 page.
     */
    private List<Fragment> mFragmentList;

    private VideoListViewPagerAdapter mAdapter;

    /**
     * Committed game category filter for page 0; 0 is written when no category is selected.
     */
    private long mWarGameCategoryId = 0;

    private long mWarUpId = 0;//无限制id

    /**
     * Committed game category filter for page 1; 0 is written when no category is selected, and
     * parseIntent can preset it for a non-1 type.
     */
    private long mobileGameCategoryId = 0;

    private long mobileUpId = 0; //无限制id

    private int type = 1; //1.对战  2.手游

    private PopupWindow mPopupWindow;

    /**
     * Page 0 game categories from the type 1 request, null until that request succeeds with data.
     * The items' selected flags hold the popup's uncommitted choice.
     */
    private List<GameCategory> mWarGameList;

    /**
     * A single adapter serves both pages; every popup opening or grid click reloads it from the
     * current page's list.
     */
    private CommonAdapter<GameCategory> mGameAdapter;

    private List<Uploader> mWarUpList;

    private CommonAdapter<Uploader> mUpAdapter;

    /**
     * Content layout height, read in init's posted runnable and passed as the popup's first size
     * argument.
     */
    private int mHeight;
    @Bind(R.id.id_video_list_content)
    LinearLayout mContentLayout;
    private GridView mPopGameGridView;
    private GridView mPopUpGridView;
    private ImageView mPopClearImagView;
    private Button mPopOkBtn;
    private Drawable mTopdrawable;
    private Drawable mBottomdrawable;
    private Drawable mLeftdrawable;
    private ColorStateList mNormalTextcolor;
    private ColorStateList mGameSelectTextcolor;
    private ColorStateList mUpSelectTextcolor;
    private TextView mUpTypeMore;
    private TextView mGameTypeMore;

    /**
     * Chooses which page's lists, ids and order flag the popup works on; true means page 0.
     */
    private boolean isWar = true;

    /**
     * True while the game grid shows its whole list instead of the first 8 entries; onClickRight
     * resets it to false.
     */
    private boolean mGameTypeMoreOpen = false;

    private boolean mUpTypeMoreOpen = false;

    /**
     * Order choice for page 0: true becomes order 1 (new) and false becomes order 2 (hot) in
     * getNewData.
     */
    private boolean mWarNew = true;

    private boolean mobileNew = true;
    private VideoListFragment mWarVideoListFragment;
    private TextView mTagNew;
    private TextView mTagHot;

    private List<GameCategory> mobileGameList;

    private List<Uploader> mobileUpList;
    /**
     * Set once the posted runnable in init has built the popup and adapters; onClickRight ignores
     * clicks until then.
     */
    private boolean hasReady = false;
    private VideoListFragment mobileVideoListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list_layout);
        ButterKnife.bind(this);
        init();
        // Both categories are requested up front so that either page's popup can be filled. The
        // replies arrive asynchronously, so the lists stay null until then and onClickRight skips
        // filling the grids from them.
        getCategory(1);
        getCategory(2);
        // init has already built the fragments from type, so this only chooses the starting page
        // and the matching isWar value.
        if (type == 2){
            isWar = false;
            mViewPager.setCurrentItem(1);
        }else {
            isWar = true;
            mViewPager.setCurrentItem(0);
        }
    }


    @Override
    protected void parseIntent() {
        // Without a JSON parameter the defaults stay: type 1 and every id 0.
        String JsonString = getIntentJsonParam();
        if (JsonString != null) {
            VideoListIntent IntetParam = JSON.parseObject(JsonString, VideoListIntent.class);
            type = IntetParam.getVideo_type();
            // For type 1 the uploader id goes to both pages and the game id is ignored. For any
            // other type both ids go to the page 1 filters only.
            if (type == 1){
                mWarUpId = IntetParam.getVideo_upid();
                mobileUpId = IntetParam.getVideo_upid();
            }else {
                mobileUpId = IntetParam.getVideo_upid();
                mobileGameCategoryId = IntetParam.getVideo_gameid();
            }

        }

    }

    /**
     * Fetches the game categories and uploaders for one type and stores them in that page's lists.
     * Only types 1 and 2 are stored. The grids are not refreshed here; they pick up the lists the
     * next time the popup opens.
     */
    private void getCategory(final int type) {
        RestClient.getInstance().get("http://api.videoservice.example/YYMEAppSrv/Video/QueryVideoSearchPrerList/" + type, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A non-JSON body, like a transport failure in onFailure, is only reported as a
                // statistics event, and the lists keep their earlier values.
                if (StringUtils.isJson(responseString)) {
                    VideoCategory videoCategory = JSON.parseObject(responseString, VideoCategory.class);
                    // A reply whose data block is null also leaves both lists unchanged.
                    if (videoCategory.getData() != null) {
                        if (type == 1) {
                            mWarGameList = videoCategory.getData().getGameCategory();
                            mWarUpList = videoCategory.getData().getUploaders();
                        } else if (type == 2){
                            mobileGameList = videoCategory.getData().getGameCategory();
                            mobileUpList = videoCategory.getData().getUploaders();
                        }
                    }
                } else {
                    StatisticalWrapper.getInstance().onEvent(VideoListActivity.this, "get_video_catergory_erro");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                StatisticalWrapper.getInstance().onEvent(VideoListActivity.this, "get_video_catergory_erro");
            }
        });
    }

    private void init() {
        // The popup is sized from the content layout's height, which is known only after layout.
        // Building it therefore waits for a posted runnable, and hasReady records that the
        // runnable has run.
        mContentLayout.post(new Runnable() {
            @Override
            public void run() {
                mHeight = mContentLayout.getHeight();
                initPopWindow();
                initAdapter();
                hasReady = true;
            }
        });
        mTopdrawable = ContextCompat.getDrawable(this, R.drawable.icon_arrows_top);
        // setCompoundDrawables uses the drawables' bounds, so each arrow and icon is given bounds
        // equal to its minimum size here before use.
        mTopdrawable.setBounds(0, 0, mTopdrawable.getMinimumWidth(), mTopdrawable.getMinimumHeight());

        mBottomdrawable = ContextCompat.getDrawable(this, R.drawable.icon_arrows_bottom);
        mBottomdrawable.setBounds(0, 0, mBottomdrawable.getMinimumWidth(), mBottomdrawable.getMinimumHeight());

        mLeftdrawable = ContextCompat.getDrawable(this, R.drawable.war3_sp_title_normal);
        mLeftdrawable.setBounds(0, 0, mLeftdrawable.getMinimumWidth(), mLeftdrawable.getMinimumHeight());

        mNormalTextcolor = getResources().getColorStateList(R.color.video_list_select_normal_color);
        mGameSelectTextcolor = getResources().getColorStateList(R.color.video_list_game_select_color);
        mUpSelectTextcolor = getResources().getColorStateList(R.color.bottom_tab_text_select_color);

        mTopBar.mLeftTextView.setBackgroundResource(R.drawable.mobile_game_detail_back_selector);

        mTopBar.isShowRightText(true);
        mTopBar.mRightTextView.setBackgroundResource(R.drawable.video_list_select_icon_selector);
        mTopBar.addRightMargin(true);

        mTopBar.mMidTextView.setText(getString(R.string.video_list));

        mTopBar.setmCommonTopBarClick(this);

        // Each fragment receives its page type, a flag that is true only for the page matching the
        // launch type, and that page's starting uploader and game ids.
        mWarVideoListFragment = new VideoListFragment(1, type == 1 ? true : false, mWarUpId, mWarGameCategoryId);
        mobileVideoListFragment = new VideoListFragment(2, type == 1 ? false : true, mobileUpId, mobileGameCategoryId);
        mFragmentList = new ArrayList<>();
        mFragmentList.add(mWarVideoListFragment);
        mFragmentList.add(mobileVideoListFragment);
        // The order of the list fixes the page positions that onPageSelected maps to isWar:
        // position 0 is war and position 1 is mobile.
        mAdapter = new VideoListViewPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mAdapter);
        mTab.setViewPager(mViewPager);
        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps isWar in step with the selected page, so the popup, OK and reset act on
                // the page the user is viewing.
                switch (position) {
                    case 0:
                        isWar = true;
                        break;
                    case 1:
                        isWar = false;
                        break;
                    default:

                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initAdapter() {
        // Game cells show the category name and take the selected or normal background and text
        // color from the item's flag. Selection therefore becomes visible only when the adapter is
        // reloaded after the flags change.
        mGameAdapter = new CommonAdapter<GameCategory>(VideoListActivity.this, R.layout.item_video_select_game) {
            @Override
            public void convert(ViewHolder helper, GameCategory item, int position) {
                if (helper != null && item != null) {
                    TextView textview = helper.getView(R.id.id_video_list_game_category_name);
                    textview.setText(item.getGameCategoryName());
                    if (item.isSelected()) {
                        textview.setBackgroundResource(R.drawable.video_select_game_selected_bg);
                        textview.setTextColor(mGameSelectTextcolor);
                    } else {
                        textview.setBackgroundResource(R.drawable.video_select_game_normal_bg);
                        textview.setTextColor(mNormalTextcolor);
                    }

                }
            }
        };
        mPopGameGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is checked against the adapter's count, which is 8 when the grid is
                // collapsed. For positions 0..7 the index is the same in the sublist and in the
                // full list, so changeGameSeleted can index the full list.
                if (position < mGameAdapter.getCount()) {
                    changeGameSeleted(position);
                }
            }
        });

        mUpAdapter = new CommonAdapter<Uploader>(VideoListActivity.this, R.layout.item_video_select_up) {
            @Override
            public void convert(ViewHolder helper, Uploader item, int position) {
                if (helper != null && item != null) {
                    // The uploader's image is loaded by URL. A selected uploader gets the
                    // highlight text color and a 2 dp border on its round image, and an unselected
                    // one gets a 0 border.
                    helper.setImageByUrlNoScal(R.id.id_video_select_up_img, item.getUploaderImg());
                    TextView textview = helper.getView(R.id.id_video_select_up_name);
                    textview.setText(item.getUploaderName());
                    CircleImageView img = helper.getView(R.id.id_video_select_up_img);
                    if (item.isSelected()) {
                        textview.setTextColor(mUpSelectTextcolor);
                        img.setBorderWidth(DensityUtils.dp2px(VideoListActivity.this, 2.0F));
                    } else {
                        textview.setTextColor(mNormalTextcolor);
                        img.setBorderWidth(DensityUtils.dp2px(VideoListActivity.this, 0.0F));
                    }

                }
            }
        };
        mPopUpGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same bound check as the game grid, then the uploader at that index in the
                // current page's full list is toggled.
                if (position < mUpAdapter.getCount()) {
                    changeUpSeleted(position);
                }
            }
        });
        mPopGameGridView.setAdapter(mGameAdapter);
        mPopUpGridView.setAdapter(mUpAdapter);
    }

    /**
     * Toggles the uploader at position and clears all the others in the current page's list, so at
     * most one stays selected; position -1 clears every entry. It then reloads the grid. For
     * example, with 12 uploaders and the grid collapsed it shows entries 0..7, and with the grid
     * expanded it shows all 12.
     */
    protected void changeUpSeleted(int position) {
        if (position != -1) {
            if (isWar && mWarUpList != null) {
                for (int i = 0; i < mWarUpList.size(); i++) {
                    if (i == position) {
                        mWarUpList.get(i).setSelected(!mWarUpList.get(i).isSelected());
                        System.out.println("");
                    } else {
                        mWarUpList.get(i).setSelected(false);
                    }
                }
            } else if (!isWar && mobileUpList != null) {
                for (int i = 0; i < mobileUpList.size(); i++) {
                    if (i == position) {
                        mobileUpList.get(i).setSelected(!mobileUpList.get(i).isSelected());
                    } else {
                        mobileUpList.get(i).setSelected(false);
                    }
                }
            }
        } else {
            if (isWar && mWarUpList != null) {
                for (int i = 0; i < mWarUpList.size(); i++) {
                    mWarUpList.get(i).setSelected(false);
                }
            } else if (!isWar && mobileUpList != null) {
                for (int i = 0; i < mobileUpList.size(); i++) {
                    mobileUpList.get(i).setSelected(false);
                }
            }
        }

        if (isWar) {
            // A list larger than 8 that is collapsed shows only its first 8 entries; any other
            // non-null list is shown whole, and a null list leaves the grid as it was.
            if (mWarUpList != null && mWarUpList.size() > 8 && !mUpTypeMoreOpen) {
                mUpAdapter.addData(mWarUpList.subList(0, 8), true, false);
            } else {
                if (mWarUpList != null) {
                    mUpAdapter.addData(mWarUpList, true, false);
                }
            }
        } else {
            if (mobileUpList != null && mobileUpList.size() > 8 && !mUpTypeMoreOpen) {
                mUpAdapter.addData(mobileUpList.subList(0, 8), true, false);
            } else {
                if (mobileUpList != null) {
                    mUpAdapter.addData(mobileUpList, true, false);
                }
            }
        }

    }

    /**
     * Works like changeUpSeleted on the current page's game categories: it gives single selection
     * that a click toggles, position -1 clears everything, and the reload is capped at 8 while
     * mGameTypeMoreOpen is false.
     */
    protected void changeGameSeleted(int position) {
        if (position != -1) {
            if (isWar && mWarGameList != null) {
                for (int i = 0; i < mWarGameList.size(); i++) {
                    if (i == position) {
                        mWarGameList.get(i).setSelected(!mWarGameList.get(i).isSelected());
                    } else {
                        mWarGameList.get(i).setSelected(false);
                    }
                }
            } else if (!isWar && mobileGameList != null) {
                for (int i = 0; i < mobileGameList.size(); i++) {
                    if (i == position) {
                        mobileGameList.get(i).setSelected(!mobileGameList.get(i).isSelected());
                    } else {
                        mobileGameList.get(i).setSelected(false);
                    }
                }
            }
        } else {
            if (isWar && mWarGameList != null) {
                for (int i = 0; i < mWarGameList.size(); i++) {
                    mWarGameList.get(i).setSelected(false);
                }
            } else if (!isWar && mobileGameList != null) {
                for (int i = 0; i < mobileGameList.size(); i++) {
                    mobileGameList.get(i).setSelected(false);
                }
            }
        }

        if (isWar) {
            if (mWarGameList != null && mWarGameList.size() > 8 && !mGameTypeMoreOpen) {
                mGameAdapter.addData(mWarGameList.subList(0, 8), true, false);
            } else {
                if (mWarGameList != null) {
                    mGameAdapter.addData(mWarGameList, true, false);
                }
            }
        } else {
            if (mobileGameList != null && mobileGameList.size() > 8 && !mGameTypeMoreOpen) {
                mGameAdapter.addData(mobileGameList.subList(0, 8), true, false);
            } else {
                if (mobileGameList != null) {
                    mGameAdapter.addData(mobileGameList, true, false);
                }
            }
        }

    }

    /**
     * Inflates the filter layout without a parent and wraps it in a BasePopupWindow. It then finds
     * the two grids and the controls, and sends every control click through PopClick.
     */
    @SuppressLint("InflateParams")
    private void initPopWindow() {
        View view = getLayoutInflater().inflate(R.layout
                .video_list_select_layout, null);
        // The popup takes mHeight and MATCH_PARENT, so this must run after mHeight is measured,
        // which is why init calls it from the posted runnable.
        mPopupWindow = new BasePopupWindow(mHeight, ViewGroup.LayoutParams.MATCH_PARENT,
                view, 0);
        mPopGameGridView = (GridView) view.findViewById(R.id
                .video_list_select_game_gridview);
        mPopUpGridView = (GridView) view.findViewById(R.id
                .video_list_select_up_gridview);
        mPopClearImagView = (ImageView) view
                .findViewById(R.id.video_list_cz_btn);
        mPopOkBtn = (Button) view.findViewById(R.id.video_list_ok_btn);

        // PopClick has no fields, so giving each view its own instance behaves the same as sharing
        // one.
        mPopClearImagView.setOnClickListener(new PopClick());
        mPopOkBtn.setOnClickListener(new PopClick());

        mGameTypeMore = (TextView) view
                .findViewById(R.id.id_game_type_more);
        mGameTypeMore.setOnClickListener(new PopClick());

        mUpTypeMore = (TextView) view
                .findViewById(R.id.id_up_type_more);
        mUpTypeMore.setOnClickListener(new PopClick());

        mTagNew = (TextView) view
                .findViewById(R.id.id_video_list_game_category_tag_new);
        mTagNew.setOnClickListener(new PopClick());

        mTagHot = (TextView) view
                .findViewById(R.id.id_video_list_game_category_tag_hot);
        mTagHot.setOnClickListener(new PopClick());
    }


    @Override
    public void onClickLeft() {
        finish();
    }

    /**
     * Opens the filter popup for the current page. It collapses both grids and remarks the
     * selections from the committed ids, so grid clicks from an earlier opening that OK did not
     * commit are dropped. It then restores the order tag, loads at most 8 entries into each grid
     * and drops the popup below the top bar.
     */
    @Override
    public void onClickRight() {
        // Before the posted runnable in init has run, the popup, adapters and tag views do not
        // exist yet, so the click is ignored.
        if (hasReady){
            mGameTypeMoreOpen = false;
            mUpTypeMoreOpen = false;
            mGameTypeMore.setCompoundDrawables(mLeftdrawable,
                    null, mBottomdrawable, null);
            mUpTypeMore.setCompoundDrawables(mLeftdrawable,
                    null, mBottomdrawable, null);
            if(isWar){
                changeWarList();
                if (mWarNew) {
                    mTagNew.setBackgroundResource(R.drawable.video_select_game_selected_bg);
                    mTagNew.setTextColor(mGameSelectTextcolor);
                    mTagHot.setBackgroundResource(R.drawable.video_select_game_normal_bg);
                    mTagHot.setTextColor(mNormalTextcolor);
                } else {
                    mTagHot.setBackgroundResource(R.drawable.video_select_game_selected_bg);
                    mTagHot.setTextColor(mGameSelectTextcolor);
                    mTagNew.setBackgroundResource(R.drawable.video_select_game_normal_bg);
                    mTagNew.setTextColor(mNormalTextcolor);
                }

                // The cap at 8 matches the collapsed state just set on both more flags. For
                // example, 5 categories load all 5, and 20 load entries 0..7.
                if (mWarGameList != null && mWarGameList.size() > 8) {
                    mGameAdapter.addData(mWarGameList.subList(0, 8), true, false);
                } else {
                    if (mWarGameList != null) {
                        mGameAdapter.addData(mWarGameList, true, false);
                    }
                }
                if (mWarUpList != null && mWarUpList.size() > 8) {
                    mUpAdapter.addData(mWarUpList.subList(0, 8), true, false);
                } else {
                    if (mWarUpList != null) {
                        mUpAdapter.addData(mWarUpList, true, false);
                    }
                }
            }else {
                chageMobileList();
                if (mobileNew){
                    mTagNew.setBackgroundResource(R.drawable.video_select_game_selected_bg);
                    mTagNew.setTextColor(mGameSelectTextcolor);
                    mTagHot.setBackgroundResource(R.drawable.video_select_game_normal_bg);
                    mTagHot.setTextColor(mNormalTextcolor);
                }else {
                    mTagHot.setBackgroundResource(R.drawable.video_select_game_selected_bg);
                    mTagHot.setTextColor(mGameSelectTextcolor);
                    mTagNew.setBackgroundResource(R.drawable.video_select_game_normal_bg);
                    mTagNew.setTextColor(mNormalTextcolor);
                }

                if (mobileGameList != null && mobileGameList.size() > 8) {
                    mGameAdapter.addData(mobileGameList.subList(0, 8), true, false);
                } else {
                    if (mobileGameList != null) {
                        mGameAdapter.addData(mobileGameList, true, false);
                    }
                }
                if (mobileUpList != null && mobileUpList.size() > 8) {
                    mUpAdapter.addData(mobileUpList.subList(0, 8), true, false);
                } else {
                    if (mobileUpList != null) {
                        mUpAdapter.addData(mobileUpList, true, false);
                    }
                }
            }

            mPopupWindow.showAsDropDown(mTopBar);
        }

    }

    /**
     * Marks each page 1 entry whose id equals the committed id and clears the rest. With id 0,
     * nothing is marked unless an entry really has id 0, and if several entries share the id, all
     * of them are marked.
     */
    private void chageMobileList() {
        if (mobileGameList != null && mobileGameList.size() > 0){
            for (int i = 0; i < mobileGameList.size(); i++){
                if (mobileGameList.get(i).getGameCategoryId() == mobileGameCategoryId){
                    mobileGameList.get(i).setSelected(true);
                }else {
                    mobileGameList.get(i).setSelected(false);
                }
            }
        }

        if (mobileUpList != null && mobileUpList.size() > 0){
            for(int i = 0; i < mobileUpList.size(); i++){
                if (mobileUpList.get(i).getUploaderId() == mobileUpId){
                    mobileUpList.get(i).setSelected(true);
                }else {
                    mobileUpList.get(i).setSelected(false);
                }
            }
        }
    }

    /**
     * The page 0 counterpart of chageMobileList: it matches entries against mWarGameCategoryId and
     * mWarUpId.
     */
    private void changeWarList() {
        if (mWarGameList != null && mWarGameList.size() > 0){
            for (int i = 0; i < mWarGameList.size(); i++){
                if (mWarGameList.get(i).getGameCategoryId() == mWarGameCategoryId){
                    mWarGameList.get(i).setSelected(true);
                }else {
                    mWarGameList.get(i).setSelected(false);
                }
            }
        }

        if (mWarUpList != null && mWarUpList.size() > 0){
            for(int i = 0; i < mWarUpList.size(); i++){
                if (mWarUpList.get(i).getUploaderId() == mWarUpId){
                    mWarUpList.get(i).setSelected(true);
                }else {
                    mWarUpList.get(i).setSelected(false);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Commits the grid selection for the current page. The first selected category's id becomes
     * the game filter, or 0 when none is selected. If that page's list is null, its id is left
     * unchanged.
     */
    private void chageGameCategoryId() {
        if (isWar && mWarGameList != null) {
            boolean hasSelect = false;
            for (GameCategory gameCategory : mWarGameList) {
                if (gameCategory.isSelected()) {
                    mWarGameCategoryId = gameCategory.getGameCategoryId();
                    hasSelect = true;
                    break;
                }
            }
            if (!hasSelect) {
                mWarGameCategoryId = 0;
            }
        } else if (!isWar && mobileGameList != null) {
            boolean hasSelect = false;
            for (GameCategory gameCategory : mobileGameList) {
                if (gameCategory.isSelected()) {
                    mobileGameCategoryId = gameCategory.getGameCategoryId();
                    hasSelect = true;
                    break;
                }
            }
            if (!hasSelect) {
                mobileGameCategoryId = 0;
            }
        }
    }

    /**
     * Commits the uploader selection for the current page the same way: the first selected
     * uploader's id is used, 0 when none is selected, and a null list leaves the id unchanged.
     */
    public void changeUpId() {
        if (isWar && mWarUpList != null) {
            boolean hasSelect = false;
            for (Uploader uploader : mWarUpList) {
                if (uploader.isSelected()) {
                    mWarUpId = uploader.getUploaderId();
                    hasSelect = true;
                    break;
                }
            }
            if (!hasSelect) {
                mWarUpId = 0;
            }
        } else if (!isWar && mobileUpList != null) {
            boolean hasSelect = false;
            for (Uploader uploader : mobileUpList) {
                if (uploader.isSelected()) {
                    mobileUpId = uploader.getUploaderId();
                    hasSelect = true;
                    break;
                }
            }
            if (!hasSelect) {
                mobileUpId = 0;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without json_param is ignored and the current state stays.
        String result =intent.getStringExtra("json_param");
        if (result != null) {
            VideoListIntent IntetParam = JSON.parseObject(result, VideoListIntent.class);
            // A new JSON parameter is not applied in place: the activity starts a fresh video list
            // with the new type, uploader id and game id, then finishes this instance.
            StartActivityUtils.startVideoListActivity(this,IntetParam.getVideo_type(),IntetParam.getVideo_upid(),IntetParam.getVideo_gameid());
            finish();
        }

    }

    /**
     * Switches the game grid between its first 8 entries and the full list. Lists of 8 or fewer
     * entries, or a null list, are not reloaded; only the arrow and the flag change.
     */
    public void clickMoreGame() {
        if (mGameTypeMoreOpen) {
            if (isWar) {
                if (mWarGameList != null && mWarGameList.size() > 8) {
                    mGameAdapter.addData(mWarGameList.subList(0, 8), true, false);
                }
            } else {
                if (mobileGameList != null && mobileGameList.size() > 8) {
                    mGameAdapter.addData(mobileGameList.subList(0, 8), true, false);
                }
            }
            // The bottom arrow marks the collapsed grid and the top arrow the expanded one,
            // matching what onClickRight shows on opening.
            mGameTypeMore.setCompoundDrawables(mLeftdrawable, null, mBottomdrawable, null);
        } else {
            if (isWar) {
                if (mWarGameList != null && mWarGameList.size() > 8) {
                    mGameAdapter.addData(mWarGameList, true, false);
                }
            } else {
                if (mobileGameList != null && mobileGameList.size() > 8) {
                    mGameAdapter.addData(mobileGameList, true, false);
                }
            }
            mGameTypeMore.setCompoundDrawables(mLeftdrawable, null, mTopdrawable, null);
        }
        // Flips the flag after the reload, so the branch above acts on the state before the click.
        mGameTypeMoreOpen = !mGameTypeMoreOpen ? true : false;
    }

    /**
     * The same collapse or expand toggle for the uploader grid, driven by mUpTypeMoreOpen and the
     * current page's uploader list.
     */
    public void clickMoreUp() {
        if (mUpTypeMoreOpen) {
            if (isWar) {
                if (mWarUpList != null && mWarUpList.size() > 8) {
                    mUpAdapter.addData(mWarUpList.subList(0, 8), true, false);
                }
            } else {
                if (mobileUpList != null && mobileUpList.size() > 8) {
                    mUpAdapter.addData(mobileUpList.subList(0, 8), true, false);
                }
            }
            mUpTypeMore.setCompoundDrawables(mLeftdrawable, null, mBottomdrawable, null);
        } else {
            if (isWar) {
                if (mWarUpList != null && mWarUpList.size() > 8) {
                    mUpAdapter.addData(mWarUpList, true, false);
                }
            } else {
                if (mobileUpList != null && mobileUpList.size() > 8) {
                    mUpAdapter.addData(mobileUpList, true, false);
                }
            }
            mUpTypeMore.setCompoundDrawables(mLeftdrawable, null, mTopdrawable, null);
        }
        mUpTypeMoreOpen = !mUpTypeMoreOpen ? true : false;
    }

    /**
     * Routes clicks from the popup's more toggles, order tags, reset icon and OK button by view
     * id.
     */
    private class PopClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.id_game_type_more:
                    clickMoreGame();
                    break;
                case R.id.id_up_type_more:
                    clickMoreUp();
                    break;
                case R.id.id_video_list_game_category_tag_new:
                    clickTagNew();
                    break;
                case R.id.id_video_list_game_category_tag_hot:
                    clickTagHot();
                    break;
                case R.id.video_list_cz_btn:
                    // Reset clears both grids' selections and sets the order back to new for the
                    // current page, but commits no ids. The filters change only when OK is
                    // pressed, and reopening the popup without OK restores the committed
                    // selections.
                    changeGameSeleted(-1);
                    changeUpSeleted(-1);
                    clickTagNew();
                    break;
                case R.id.video_list_ok_btn:
                    // The order matters: the grid selections must become ids before getNewData
                    // reads them and the popup closes.
                    chageGameCategoryId();
                    changeUpId();
                    getNewData();
                    mPopupWindow.dismiss();
                    break;
                default:

                    break;
            }
        }

        /**
         * Records the hot order (the false flag) for the current page and highlights the hot tag
         * over the new tag.
         */
        private void clickTagHot() {
            if(isWar){
                mWarNew = false;
            }else {
                mobileNew = false;
            }
            mTagHot.setBackgroundResource(R.drawable.video_select_game_selected_bg);
            mTagHot.setTextColor(mGameSelectTextcolor);
            mTagNew.setBackgroundResource(R.drawable.video_select_game_normal_bg);
            mTagNew.setTextColor(mNormalTextcolor);
        }

        /**
         * Records the new order (the true flag) for the current page and highlights the new tag
         * over the hot tag.
         */
        private void clickTagNew() {
            if(isWar){
                mWarNew = true;
            }else {
                mobileNew = true;
            }
            mTagNew.setBackgroundResource(R.drawable.video_select_game_selected_bg);
            mTagNew.setTextColor(mGameSelectTextcolor);
            mTagHot.setBackgroundResource(R.drawable.video_select_game_normal_bg);
            mTagHot.setTextColor(mNormalTextcolor);
        }

        /**
         * Pushes the current page's committed filters into its fragment and asks it to fetch
         * again. Order 1 means new and order 2 means hot, and setClearAll(true) is set before
         * getVideoes runs.
         */
        private void getNewData() {
            if (isWar) {
                mWarVideoListFragment.setClearAll(true);
                mWarVideoListFragment.setmOrder(!mWarNew ? 2 : 1);
                mWarVideoListFragment.setmGameCategory(mWarGameCategoryId);
                mWarVideoListFragment.setmUpId(mWarUpId);
                mWarVideoListFragment.getVideoes();
            } else {
                mobileVideoListFragment.setClearAll(true);
                mobileVideoListFragment.setmOrder(!mobileNew ? 2 : 1);
                mobileVideoListFragment.setmGameCategory(mobileGameCategoryId);
                mobileVideoListFragment.setmUpId(mobileUpId);
                mobileVideoListFragment.getVideoes();
            }
        }
    }
}
