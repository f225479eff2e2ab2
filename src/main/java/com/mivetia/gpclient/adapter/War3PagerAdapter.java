/*
 * Builds one fragment per tab entry for a view pager. Tabs whose type is 1 get a web fragment
 * loaded with that tab's URL, and every other type gets a video list fragment bound to the game id
 * given to the constructor. Page count and page titles are read straight from the stored tab list,
 * which is kept by reference rather than copied.
 */
package com.mivetia.gpclient.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mivetia.gpclient.fragment.BaseFragment;
import com.mivetia.gpclient.fragment.VideoListFragment;
import com.mivetia.gpclient.fragment.WebFragment;
import com.mivetia.gpclient.model.War3TabBar;
import com.mivetia.gpclient.model.WebIntentModel;

import java.util.List;

/*
 * 要闻等列表的 适配器
 */
public class War3PagerAdapter extends FragmentStatePagerAdapter {

    private List<War3TabBar> list;
    private long gameId = 0;

    public War3PagerAdapter(FragmentManager fm,List<War3TabBar> list, long gameId) {
        super(fm);
        this.list = list;
        this.gameId = gameId;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;

        if(list.get(position).getType() == 1) {//webview
            WebFragment webFragment = new WebFragment();

            fragment = webFragment;
            Bundle taskBundle = new Bundle();
            // Only the URL comes from the tab; every other constructor value is the same for each
            // web tab.
            WebIntentModel webIntentModel = new WebIntentModel("", list.get(position).getTitle_url(), "", "", "", 0L, 0, 4);
            taskBundle.putSerializable("intent_object", webIntentModel);
            webFragment.setArguments(taskBundle);
        }
        else {//要闻或者评测(tab 游戏视频 页面)
            // Every non-web tab gets identical arguments, varying only by the constructor's
            // gameId, so two such tabs show the same list.
            fragment = new VideoListFragment(1, true, 0L, this.gameId);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getTitle_name();
    }
}
