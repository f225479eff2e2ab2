/*
 * Builds a chat emotion picker: a ViewPager whose pages are grids of emotions, with the default
 * group's pages first and then the sanguo group's pages. A row of dots and two group icons show
 * the current group and page. onCreateView binds the views and calls initViewPagger, which needs
 * getPageCount to set defPageCount and qfPageCount first, because every page slice and dot index
 * comes from those two counts. PageChange and clickFaceGroup keep the dots and icons in step when
 * the user swipes or taps a group. Tapped cells, including the delete cell that ends each page, go
 * to the listener set through setClickEmotion.
 */
package com.mivetia.gpclient.im.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivetia.gpclient.adapter.ChatFaceAdapter;
import com.mivetia.gpclient.adapter.FaceVPAdapter;
import com.mivetia.gpclient.fragment.BaseFragment;
import com.mivetia.gpclient.im.model.ChatEmotion;
import com.mivetia.gpclient.im.utils.ChatEmotionUtils;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天表情结合
 *
 * @ClassName: EmotionFragment
 */
@SuppressLint("InflateParams")
public class EmotionFragment extends BaseFragment {
    @Bind(R.id.face_viewpager)
    ViewPager mViewPagger;
    @Bind(R.id.face_dots_container)
    LinearLayout mDotsLayout;

    @Bind(R.id.face_group_def)
    ImageView mDefImg;
    @Bind(R.id.face_group_sanguo)
    ImageView mQfImg;

    /**
     * Receives each tapped cell; while it is null, taps are ignored.
     */
    private ClickEmotion clickEmotion;


    /**
     * Each page holds columns*rows-1 = 23 emotions plus one delete cell, so the 24 cells fill a
     * 6x4 grid.
     */
    private int columns = 6;
    private int rows = 4;

    /**
     * Pages in pager order: indices 0 to defPageCount-1 are default pages, and the sanguo pages
     * follow.
     */
    private List<View> views = new ArrayList<View>();
    /**
     * Set by getPageCount; any page index at or above defPageCount belongs to the sanguo group.
     */
    private int defPageCount;
    private int qfPageCount;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_chat_face_container, null);
        // Binding must come before initViewPagger, which reads the bound fields.
        ButterKnife.bind(this, parentView);
        initViewPagger();
        return parentView;
    }

    private void initViewPagger() {
        mViewPagger.addOnPageChangeListener(new PageChange());
        // getPageCount runs before viewPagerItem and addDot because both read the counts it sets.
        int pageCount = getPageCount();
        // The fragment can outlive its view, so a second onCreateView would otherwise append pages
        // to the old list.
        views.clear();
        for (int i = 0; i < pageCount; i++) {
            views.add(viewPagerItem(i));
        }

        mViewPagger.setAdapter(new FaceVPAdapter(views));

        //默认显示默认表情页
        addDot(true);
        for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
            mDotsLayout.getChildAt(i).setSelected(false);
        }
        // The check guards against an empty default group, which gives zero dots.
        if (mDotsLayout.getChildAt(0) != null) {
            mDotsLayout.getChildAt(0).setSelected(true);
        }
        mDefImg.setSelected(true);
        mQfImg.setSelected(false);
    }

    /**
     * 添加点
     *
     * @param isDef
     */
    private void addDot(boolean isDef) {
        // Only the current group's pages get dots, so the old set is removed before the new one is
        // built; sanguo dot ids are offset by defPageCount.
        mDotsLayout.removeAllViews();
        if (isDef) {
            for (int i = 0; i < defPageCount; i++) {
                // Each dot is 16x16 pixels.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(16, 16);
                mDotsLayout.addView(dotsItem(i), params);
            }
        } else {
            for (int i = 0; i < qfPageCount; i++) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(16, 16);
                mDotsLayout.addView(dotsItem(defPageCount + i), params);
            }
        }

    }

    /**
     * 页面改变监听
     *
     */
    class PageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int pos) {

        }

        @Override
        public void onPageScrolled(int pos, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int pos) {
            // Dots are rebuilt only on the two pages at the group boundary. A swipe from one group
            // into the other always lands on one of them first.
            for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
                mDotsLayout.getChildAt(i).setSelected(false);
            }
            if (pos == defPageCount - 1 || pos == defPageCount) {
                // Swiping back from the first sanguo page lands here, so the default dots are
                // restored and the dot for this last default page is selected.
                if (pos == defPageCount - 1) {
                    //最后一个默认图标显示的时候需要进行判断 是否显示三国表情 不同的显示不同的点
                    addDot(true);
                    mDefImg.setSelected(true);
                    mQfImg.setSelected(false);
                    mDotsLayout.getChildAt(pos).setSelected(true);
                } else if (pos == defPageCount) {
                    // Entering the first sanguo page shows the sanguo dots with its first dot
                    // selected.
                    addDot(false);
                    mDefImg.setSelected(false);
                    mQfImg.setSelected(true);
                    if (mDotsLayout.getChildAt(0) != null)
                        mDotsLayout.getChildAt(0).setSelected(true);
                }
            } else {
                // Inside a group, the dot index is the page's offset within that group; for
                // example, with defPageCount 3, page 4 selects sanguo dot 1.
                if (pos < defPageCount) {
                    mDotsLayout.getChildAt(pos).setSelected(true);
                } else {
                    mDotsLayout.getChildAt(pos - defPageCount)
                            .setSelected(true);
                }

            }

        }

    }

    @Override
    public void onDestroyView() {
        // Clears the bound view fields once the view is gone.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    /**
     * 计算页数
     *
     * @return
     */
    private int getPageCount() {
        int dcount = ChatEmotionUtils.defEmotions.size();
        int qcount = ChatEmotionUtils.qfEmotions.size();
        // This is a ceiling division by 23. For example, 50 emotions give 50 % 23 = 4, which is
        // not zero, so 50 / 23 + 1 = 3 pages, while 46 emotions give exactly 2. An empty list
        // gives 0 pages.
        defPageCount = dcount % (columns * rows - 1) == 0 ? dcount / (columns * rows - 1) : dcount / (columns * rows - 1) + 1;
        qfPageCount = qcount % (columns * rows - 1) == 0 ? qcount / (columns * rows - 1) : qcount / (columns * rows - 1) + 1;
        return defPageCount + qfPageCount;
    }

    /**
     * 指示器的横线条
     *
     * @param position
     * @return
     */
    private ImageView dotsItem(int position) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.emotion_dot_image, null);
        ImageView iv = (ImageView) layout.findViewById(R.id.face_dot);
        // The dot's id is set to its page index in the pager, not its index among the dots.
        iv.setId(position);
        iv.setSelected(false);
        return iv;
    }

    /**
     * 表情页面
     *
     * @param position
     * @return
     */
    private View viewPagerItem(int position) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.face_gridview, null);
        GridView gridview = (GridView) layout.findViewById(R.id.chart_face_gv);

        List<ChatEmotion> subList = new ArrayList<ChatEmotion>();
        // Slices the group's list from page*23 up to the list size if that comes first. For
        // example, with 50 default emotions, page 2 takes indices 46 to 50, which is 4 emotions.
        if (position < defPageCount) {
            subList.addAll(ChatEmotionUtils.defEmotions
                    .subList(position * (columns * rows - 1),
                            (columns * rows - 1) * (position + 1) > ChatEmotionUtils.defEmotions
                                    .size() ? ChatEmotionUtils.defEmotions
                                    .size() : (columns * rows - 1)
                                    * (position + 1)));
        } else {
            // Sanguo pages are numbered from defPageCount, so subtracting it gives the page's
            // index within the sanguo list.
            subList.addAll(ChatEmotionUtils.qfEmotions
                    .subList((columns * rows - 1)
                                    * (position - defPageCount),
                            (columns * rows - 1)
                                    * (position - defPageCount + 1) > ChatEmotionUtils.qfEmotions
                                    .size() ? ChatEmotionUtils.qfEmotions
                                    .size() : (columns * rows - 1)
                                    * (position - defPageCount + 1)));
        }
        /**
         * 末尾添加删除图标
         */
        subList.add(ChatEmotionUtils.delEmotion);
        // 生成GridView
        final ChatFaceAdapter mGvAdapter = new ChatFaceAdapter(getActivity(),
                subList);
        gridview.setAdapter(mGvAdapter);
        gridview.setNumColumns(columns);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The delete cell is passed on like any emotion, so the listener has to tell it
                // apart.
                if (position < mGvAdapter.getCount()) {
                    ChatEmotion cf = (ChatEmotion) mGvAdapter.getItem(position);
                    if (clickEmotion != null) {
                        clickEmotion.onClickEmotion(cf);
                    }
                }

            }
        });
        return gridview;
    }

    public ClickEmotion getClickEmotion() {
        return clickEmotion;
    }

    public void setClickEmotion(ClickEmotion clickEmotion) {
        this.clickEmotion = clickEmotion;
    }

    public interface ClickEmotion {
        void onClickEmotion(ChatEmotion emotion);
    }

    /**
     * 选择表情组
     *
     * @param view
     */
    @SuppressWarnings("unused")
    @OnClick({R.id.face_group_def, R.id.face_group_sanguo})
    public void clickFaceGroup(View view) {
        switch (view.getId()) {
            case R.id.face_group_def:
                // The jump is made without animation, and the dots and icons are reset here
                // directly.
                mViewPagger.setCurrentItem(0, false);
                addDot(true);
                if (mDotsLayout.getChildAt(0) != null) {
                    mDotsLayout.getChildAt(0).setSelected(true);
                }
                mDefImg.setSelected(true);
                mQfImg.setSelected(false);
                break;
            case R.id.face_group_sanguo:
                // This branch changes only the page; when the page actually changes,
                // PageChange.onPageSelected swaps in the sanguo dots and icon state.
                mViewPagger.setCurrentItem(defPageCount, false);
                break;
            default:
                break;
        }
    }
}
