/*
 * Shows a list of local image paths in a swipeable pager with a "current/total" counter. On send,
 * it scales each image, writes it as a JPEG into the account's file area and publishes the new
 * paths. parseIntent fills imgsUrl and position from a JSON intent parameter. initView and
 * initViewPager read those values after the views are bound. clickSend fills resUrl on a worker
 * thread and then signals mHandler, which dismisses the progress dialog, posts a PickImgOk event
 * and closes this screen and any open SelectPhotoActvity.
 */
package com.mivetia.gpclient.im.activitys;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.mivetia.gpclient.activitys.BaseActivity;
import com.mivetia.gpclient.adapter.ShowImagePagerAdapter;
import com.mivetia.gpclient.im.event.PickImgOk;
import com.mivetia.gpclient.intent.ImageShowIntent;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.ui.ImageShowViewPager;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

@SuppressLint("ClickableViewAccessibility")
public class ViewImgActivity extends BaseActivity implements
		CommonTopBarClick { 

	@Bind(R.id.view_img_pager)
	ImageShowViewPager image_pager;

	@Bind(R.id.view_img_activity_topbar)
	CommonTopBar mTopBar;

	private ArrayList<String> imgsUrl;
	private ShowImagePagerAdapter mAdapter;
	/**
	 * Zero-based index of the image shown first; the counter displays it plus one.
	 */
	private int position;
	private ProgressDialog mProgressDialog;
	/**
	 * Paths of the JPEGs written by the latest send, handed to PickImgOk; each run clears it
	 * first.
	 */
	private ArrayList<String> resUrl=new ArrayList<String>();
	private static final int COMPRESSION_IMG_OK=1;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMPRESSION_IMG_OK:
				mProgressDialog.dismiss();
				EventBus.getDefault().post(new PickImgOk(resUrl));
				// The static SelectPhotoActvity.instance is closed too, so both screens go away
				// together after a send.
				if(SelectPhotoActvity.instance!=null){
					SelectPhotoActvity.instance.finish();
				}
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		enableSystemBarTint(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_image);
		ButterKnife.bind(this);
		initView();
		initViewPager();
	}

	@Override
	protected void parseIntent() {
		super.parseIntent();
		String JsonString = getIntentJsonParam();
		// Without the JSON parameter both fields keep their defaults: imgsUrl stays null and
		// position stays 0.
		if (JsonString != null) {
			ImageShowIntent intent = JSON.parseObject(JsonString,
					ImageShowIntent.class);
			position = intent.getImage_position();
			imgsUrl = intent.getImage_list();
		}
	}

	private void initView() {
		if (imgsUrl != null) {
			// For example, position 2 in a list of 5 paths shows 3/5.
			mTopBar.mMidTextView.setText((position + 1) + "/" + imgsUrl.size());
		}

		mTopBar.mLeftTextView
				.setBackgroundResource(R.drawable.mobile_game_detail_back_selector);
		mTopBar.isShowRightText(true);
		mTopBar.addRightMargin(true);
		mTopBar.mRightTextView.setText("取消");
		mTopBar.setmCommonTopBarClick(this);

		image_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				// page is zero-based, so adding one keeps this text in step with the initial
				// counter set above.
				mTopBar.mMidTextView.setText((page + 1) + "/" + imgsUrl.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void initViewPager() {
		// A missing or empty list leaves the pager with no adapter and no pages.
		if (imgsUrl != null && imgsUrl.size() != 0) {
			mAdapter = new ShowImagePagerAdapter(this, imgsUrl);
			image_pager.setAdapter(mAdapter);
			// Called after setAdapter, because the pager has no pages to select before an adapter
			// is attached.
			image_pager.setCurrentItem(position);
		}
	}

	/**
	 * Both top bar buttons only close the screen; no event is posted.
	 */
	@Override
	public void onClickLeft() {
		finish();
	}

	@Override
	public void onClickRight() {
		finish();
	}

	@OnClick(R.id.view_img_send)
	public void clickSend() {
		if(imgsUrl!=null&&imgsUrl.size()!=0){
			// The dialog stays up until mHandler dismisses it after the worker finishes.
			mProgressDialog=ProgressDialog.show(ViewImgActivity.this, null, "正在压缩图片...");
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					resUrl.clear();
					int i=0;
					for(String str:imgsUrl){
						// Each image is decoded at a target size of about 480 by 800 pixels, using
						// the shared display options.
						ImageSize targetSize = new ImageSize(480, 800);
						Bitmap bmp = ImageLoader.getInstance().loadImageSync(
								"file:///" + str, targetSize,
								Utils.getDisplayImageOption());
						// Images that fail to load are skipped, so resUrl can hold fewer paths
						// than imgsUrl, and i counts only saved files.
						if (bmp == null) {
							continue;
						}
						// The time, the random number and i are added as numbers before ".jpg" is
						// appended. For example, 1000, 5 and 2 give "1007.jpg".
						String pathName = LocalAccountInfo.getAccountFilePath(System
								.currentTimeMillis() + new Random(Integer.MAX_VALUE).nextInt()+i + ".jpg");
						saveMyBitmap(bmp, pathName);
						resUrl.add(pathName);
						i++;
					}
					// Sent whether or not any file was saved, so PickImgOk may carry an empty
					// list.
					mHandler.sendEmptyMessage(COMPRESSION_IMG_OK);
				}
			}).start();
		}
	}
	/**
	 * Writes the bitmap as a JPEG at quality 100. Errors are printed and not passed back, so the
	 * caller cannot tell whether the file was written.
	 */
	private void saveMyBitmap(Bitmap mBitmap,String fileName) {
        File f = new File(fileName);
        FileOutputStream fOut = null;
        try {
                fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
        }
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        // Flush and close each have their own try, so a failed flush still lets the stream be
        // closed.
        try {
                fOut.flush();
        } catch (IOException e) {
                e.printStackTrace();
        }
        try {
                fOut.close();
        } catch (IOException e) {
                e.printStackTrace();
        }
}
}
