/*
 * Runs a three-page intro guide in a ViewPager with a stacked page transition and a circle
 * indicator. On the last page each page change hides the cancel text and swaps the forward icon
 * for a done mark. The guide can be left by cancel, by forward on the last page, or by a drag on
 * the last page that settles there. Each of these goes through saveAndJump, which stores guide
 * version "2" in ACache, starts a LoginAuth authentication and finishes the activity.
 */
package com.mivetia.gpclient.activitys;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivetia.gpclient.adapter.IndicatorViewPagerAdapter;
import com.mivetia.gpclient.task.LoginAuth;
import com.mivetia.gpclient.ui.CircleIndicator;
import com.mivetia.gpclient.utils.ACache;
import com.mivetia.gpclient.viewpagger.transformer.StackTransformer;
import com.mivetia.yyjoy.gpclient.R;

public class IndicatorActivity extends BaseFragmentActivity{
	@Bind(R.id.id_indicator_activity_viewpagger)
	ViewPager mViewPagger;
	@Bind(R.id.id_indicator_activity_cancel)
	TextView mCancel;
	@Bind(R.id.id_indicator_activity_indicator)
    CircleIndicator mIndicator;
	@Bind(R.id.id_indicator_activity_forward)
	ImageView mForwardView;
	private IndicatorViewPagerAdapter mAdapter;
	private int[] imgs = new int[]{R.drawable.guides_bg_1,R.drawable.guides_bg_2,R.drawable.guides_bg_3};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		enableSystemBarTint(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indicator);
		ButterKnife.bind(this);
		init();
	}
	private void init(){
	    mAdapter = new IndicatorViewPagerAdapter(getSupportFragmentManager(), imgs);
	    mViewPagger.setPageTransformer(true, new StackTransformer());
	    mViewPagger.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPagger);
        mViewPagger.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private boolean isWillLast= false;
			@Override
			public void onPageSelected(int position) {
				// Selecting a page clears the drag flag, so a drag that lands on a newly selected
				// page does not count as a drag on the last page. Example with three pages: a drag
				// from page 1 to page 2 sets the flag, onPageSelected(2) clears it, and the idle
				// state then leaves the guide open.
				isWillLast = false;
				mCancel.setVisibility(position==mAdapter.getCount()-1?View.GONE:View.VISIBLE);
                mForwardView.setBackgroundResource(position == mAdapter.getCount() - 1 ? R.drawable.ic_done_white_24px :R.drawable.ic_arrow_forward_white_24px);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
				// a drag on the last page that ends without selecting another page finishes the guide
				if(arg0==ViewPager.SCROLL_STATE_DRAGGING){
					isWillLast = true;
				}
				// Only the last page counts, so a drag on any other page that stays put does nothing.
				if(arg0==ViewPager.SCROLL_STATE_IDLE && isWillLast && mViewPagger.getCurrentItem()==mAdapter.getCount()-1){
					saveAndJump();
				}
			}
		});
	}
	@OnClick(R.id.id_indicator_activity_cancel)
	public void clickCancel(){
		saveAndJump();
	}
	private void saveAndJump(){
    	ACache.get(this).put("guide_version", "2");
		LoginAuth loginAuth = new LoginAuth(this);
		loginAuth.auth();
		this.finish();
	}
	
	@OnClick(R.id.id_indicator_activity_forward)
	public void forwardPager(){
        // With three images the last index is 2. Forward on pages 0 and 1 scrolls one page with
        // animation, and on page 2 it ends the guide.
        if (mViewPagger.getCurrentItem() != mAdapter.getCount() - 1){
            mViewPagger.setCurrentItem(mViewPagger.getCurrentItem() + 1, true);
        }  else {
            saveAndJump();
        }
	}
}
