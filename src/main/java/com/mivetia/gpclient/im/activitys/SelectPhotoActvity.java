/*
 * Lets the user pick up to nine JPEG or PNG images from the device media store, shown newest first
 * in a grid grouped by month under sticky headers, optionally narrowed to one folder through a
 * popup list, and then writes downscaled JPEG copies and posts their paths on the event bus.
 * onCreate builds the views, then getImages scans the media store on a worker thread, fills
 * mGirdList and mImageFloders and sends GET_IMG_OK to mHandler. On the main thread the handler
 * installs the grid adapter, prepends an all-images folder entry and builds the folder popup. The
 * current selection lives in mSlectedList and in the adapter's per-position views, and picking a
 * folder clears it. Send runs compressImg on another thread, which fills resUrl and sends
 * COMPRESSION_IMG_OK, after which the handler posts PickImgOk and closes the screen.
 */
package com.mivetia.gpclient.im.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.nhaarman.listviewanimations.util.StickyGridViewHeadersAdapterDecorator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.mivetia.gpclient.adapter.CommonAdapter;
import com.mivetia.gpclient.adapter.StickyGridAdapter;
import com.mivetia.gpclient.adapter.ViewHolder;
import com.mivetia.gpclient.im.event.PickImgOk;
import com.mivetia.gpclient.im.model.GridItem;
import com.mivetia.gpclient.im.model.ImageFloder;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.popupwindow.BasePopupWindow;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.DensityUtils;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Random;

public class SelectPhotoActvity extends Activity implements View.OnClickListener, CommonTopBarClick {

	/**
	 * Points at the running activity from onCreate until onDestroy clears it, and is null
	 * otherwise.
	 */
	public static SelectPhotoActvity instance = null;
	/**
	 * Every scanned image, reversed to newest first before the handler sees it; both the
	 * all-images grid and the per-folder filter read from this list.
	 */
	private List<GridItem> mGirdList = new ArrayList<GridItem>();
	//当点击文件时要显示的图片，一级目录
	private List<GridItem> mFolderGirdList = new ArrayList<GridItem>();

	private StickyGridHeadersGridView mGridView;
	private StickyGridAdapter mStickyGridAdapter;
	private RelativeLayout mBottomLayput;
	private View mPopBg;

	private ProgressDialog mProgressDialog;
	private static final int GET_IMG_OK = 1;
	private static final int COMPRESSION_IMG_OK = 2;
	private ListView mListView;
	private CommonAdapter<ImageFloder> mCommonAdapter;
	private PopupWindow mFolderPopupWindow;
	private TextView mFoldlerName;
	private TextView mPriviewText;
	private TextView mSendText;
	private ColorStateList mSelectTextcolor;
	private ColorStateList mNormalTextcolor;
	/**
	 * Next section number to hand out; starts at 1 and goes up once for each new month label.
	 */
	private int section = 1;
	/**
	 * Month label to section number, so items from the same month share a header.
	 */
	private Map<String, Integer> sectionMap = new HashMap<String, Integer>();
	private int maxSelectNum = 9;
	private CommonTopBar mTopBar;
	/**
	 * Selected file paths in click order; preview and compressImg both read this list.
	 */
	private ArrayList<String> mSlectedList = new ArrayList<String>();

	//当前处在哪个文件夹下
	private int mCurrentPhotoFolderPosition = 0;
	/**
	 * Folder row text views keyed by row position, filled as rows are bound, so changeState can
	 * recolor them without rebinding.
	 */
	private SparseArray<TextView> mPhotoFolderTextView = new SparseArray<TextView>();
	/**
	 * Written by the compression thread and read by the handler only after COMPRESSION_IMG_OK
	 * arrives.
	 */
	private ArrayList<String> resUrl = new ArrayList<String>();
	/**
	 * Directories already turned into folder entries during the scan; set to null once the scan
	 * ends.
	 */
	private HashSet<String> mDirPaths = new HashSet<String>();
	/**
	 * Folder entries from the scan; getImgOK inserts the all-images entry at index 0.
	 */
	private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_photo_layout);
		instance = this;
		initView();
		// Returns at once; the grid is filled later when the handler receives GET_IMG_OK.
		getImages();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@SuppressLint("InflateParams")
	private void initPop() {
		// Built only once, on the first GET_IMG_OK; until then showPopWindow does nothing.
		if (mFolderPopupWindow == null) {
			View view = getLayoutInflater().inflate(
					R.layout.select_photo_folder_layout, null);
			mListView = (ListView) view.findViewById(R.id.folder_listview);
			mCommonAdapter = new CommonAdapter<ImageFloder>(
					SelectPhotoActvity.this,
					R.layout.select_photo_folder_layout_item) {
				@Override
				public void convert(ViewHolder helper, ImageFloder item,
						int position) {
					if (null != helper && null != item) {
						helper.setImageByUrl(R.id.photo_folder_img, "file:///"
								+ item.getFirstImagePath());
						TextView textView = helper
								.getView(R.id.photo_folder_text);
						textView.setText(item.getName() + "(" + item.getCount()
								+ ")");
						mPhotoFolderTextView.put(position, textView);

						// The row at mCurrentPhotoFolderPosition gets the selected color, the rest
						// the normal color.
						if (mCurrentPhotoFolderPosition == position) {
							textView.setTextColor(mSelectTextcolor);
						} else {
							textView.setTextColor(mNormalTextcolor);
						}
					}
				}
			};

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A click is ignored unless the adapter has the item and enough row views have
					// been stored for changeState to recolor.
					if (position < mPhotoFolderTextView.size()
							&& position < mCommonAdapter.getCount()) {
						mCurrentPhotoFolderPosition = position;
						mFoldlerName.setText(mCommonAdapter.getItem(position)
								.getName());
						changeState(mCommonAdapter.getItem(position)
								.getFirstImagePath());
						mFolderPopupWindow.dismiss();
					}
				}
			});
			mListView.setAdapter(mCommonAdapter);
			mCommonAdapter.addData(mImageFloders, true, false);
			// 360dp wide and full height, anchored below the bottom bar by showPopWindow.
			mFolderPopupWindow = new BasePopupWindow(
					DensityUtils.dp2px(this, 360), ViewGroup.LayoutParams.MATCH_PARENT,
					view, R.style.BottomToUp);
			mFolderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				public void onDismiss() {
					// Removes the dim overlay that showPopWindow set.
					mPopBg.setBackgroundColor(0);
				}
			});
		}
	}

	private void showPopWindow() {
		if (mFolderPopupWindow != null) {
			mFolderPopupWindow.showAsDropDown(mBottomLayput);
			// Semi-transparent black behind the popup; the dismiss listener resets it to fully
			// transparent.
			mPopBg.setBackgroundColor(0x88000000);
		}
	}

	/**
	 * 点击文件夹，改变当前的文件夹的图片显示
	 */
	private void changeState(String url) {
		for (int i = 0; i < mPhotoFolderTextView.size(); i++) {
			if (i == mCurrentPhotoFolderPosition) {
				mPhotoFolderTextView.get(i).setTextColor(mSelectTextcolor);
			} else {
				mPhotoFolderTextView.get(i).setTextColor(mNormalTextcolor);
			}
		}
		// A new adapter is built below, so selections from the previous grid are dropped and the
		// preview and send buttons return to their disabled, uncounted state.
		mFolderGirdList.clear();
		mSlectedList.clear();
		mPriviewText.setEnabled(false);
		mSendText.setEnabled(false);
		mSendText.setText(getString(R.string.video_comment_send));
		// Row 0 is always the "所有图片" entry that getImgOK inserts, so it shows the full list. Other
		// rows keep only items whose own directory equals the folder's directory, taken as the cover
		// path up to its last '/'.
		if (mCurrentPhotoFolderPosition != 0) {
			for (GridItem gridItem : mGirdList) {
				// Compares directory prefixes up to and including the last '/':
				// "/sdcard/DCIM/a.jpg" matches a folder whose cover is "/sdcard/DCIM/b.jpg", while
				// "/sdcard/DCIM/x/c.jpg" does not, so subfolders are not included.
				if (gridItem.getPath().substring(0, gridItem.getPath().lastIndexOf("/") + 1).equals(
						url.substring(0, url.lastIndexOf("/") + 1))) {
					mFolderGirdList.add(gridItem);
				}
			}
			mStickyGridAdapter = new StickyGridAdapter(
					SelectPhotoActvity.this, mFolderGirdList);
		} else {
			mStickyGridAdapter = new StickyGridAdapter(
					SelectPhotoActvity.this, mGirdList);
		}
		// The same adapter chain as getImgOK: swing-in animation wrapped by the sticky-header
		// decorator, with a 500 ms delay before the first animation.
		SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(
				mStickyGridAdapter);
		StickyGridViewHeadersAdapterDecorator stickyListHeadersAdapterDecorator = new StickyGridViewHeadersAdapterDecorator(
				animationAdapter);
		stickyListHeadersAdapterDecorator.setStickyGridHeaders(mGridView);
		assert animationAdapter.getViewAnimator() != null;
		animationAdapter.getViewAnimator().setInitialDelayMillis(500);
		mGridView.setAdapter(stickyListHeadersAdapterDecorator);
	}

	private void initView() {
		mSelectTextcolor = getResources().getColorStateList(
				R.color.selected_text_color);
		mNormalTextcolor = getResources().getColorStateList(
				R.color.normal_text_color);

		mGridView = (StickyGridHeadersGridView) findViewById(R.id.select_photo_gridview);
		mFoldlerName = (TextView) findViewById(R.id.select_photo_folder_name);
		mFoldlerName.setOnClickListener(this);
		mPriviewText = (TextView) findViewById(R.id.select_photo_priview);
		mPriviewText.setOnClickListener(this);
		mSendText = (TextView) findViewById(R.id.select_photo_send);
		mSendText.setOnClickListener(this);
		mTopBar = (CommonTopBar) findViewById(R.id.selet_photo_activity_topbar);
		mTopBar.mLeftTextView
				.setBackgroundResource(R.drawable.mobile_game_detail_back_selector);
		mTopBar.isShowRightText(true);
		mTopBar.addRightMargin(true);
		mTopBar.mMidTextView.setText("取消");
		mTopBar.setmCommonTopBarClick(this);
		mBottomLayput = (RelativeLayout) findViewById(R.id.select_photo_bottom_layout);
		mPopBg = findViewById(R.id.pop_bg);

		mGridView
				.setOnItemClickListener(new StickyGridHeadersGridView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) {
						System.out.println("position-->" + i);
						// Guards against positions the adapter has no selection views for.
						if (i < mStickyGridAdapter.getmSlectLayout().size()
								&& i < mStickyGridAdapter.getCount()) {
							// A hidden overlay means the item is not selected, so this branch
							// selects it and the else branch deselects it.
							if (mStickyGridAdapter.getmSlectLayout().get(i)
									.getVisibility() == View.GONE) {
								// The cap is checked only when adding: with 9 already chosen a
								// tenth click shows a toast, while clicking a chosen item still
								// removes it.
								if (mSlectedList.size() == maxSelectNum) {
									ToastUtils.makeText(
											SelectPhotoActvity.this,
											"不能超过" + maxSelectNum + "张图片",
											Toast.LENGTH_LONG).show();
									return;
								}
								System.out.println("position-->true");
								mStickyGridAdapter.getmSlectLayout().get(i)
										.setVisibility(View.VISIBLE);
								mStickyGridAdapter.getmIsSlected().put(i, true);
								mStickyGridAdapter.getmCheckBoxLayout().get(i)
										.setChecked(true);
								mSlectedList.add(mStickyGridAdapter
										.getItem(i).getPath());
							} else {
								System.out.println("position-->false");
								mStickyGridAdapter.getmSlectLayout().get(i)
										.setVisibility(View.GONE);
								mStickyGridAdapter.getmIsSlected().put(i,
										false);
								mStickyGridAdapter.getmCheckBoxLayout().get(i)
										.setChecked(false);
								// Removes the first list entry equal to this path.
								mSlectedList.remove(mStickyGridAdapter
										.getItem(i).getPath());
							}
							// The send label shows the count, for example "send(3)" after three
							// picks, and both buttons stay disabled while nothing is selected.
							if (mSlectedList.size() > 0) {
								mPriviewText.setEnabled(true);
								mSendText.setEnabled(true);
								mSendText.setText(getString(R.string.video_comment_send)+"("+mSlectedList.size()+")");
							} else {
								mPriviewText.setEnabled(false);
								mSendText.setEnabled(false);
								mSendText
										.setText(getString(R.string.video_comment_send));
							}
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_photo_priview:
			StartActivityUtils.startViewImgActivity(SelectPhotoActvity.this, 0, mSlectedList);
			break;
		case R.id.select_photo_folder_name:
			showPopWindow();
			break;
		case R.id.select_photo_send:
			compressImg();
			break;
		default:
			break;
		}
	}

	/**
	 * Built on the main thread while the activity is constructed, so the worker threads' messages
	 * are handled on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_IMG_OK:
				getImgOK();
				break;
			case COMPRESSION_IMG_OK:
				// Closes the dialog that compressImg opened before starting its thread.
				mProgressDialog.dismiss();
				EventBus.getDefault().post(new PickImgOk(resUrl));
				finish();
				break;
			default:
				break;
			}
		};

		// Runs after the scan thread has filled mGirdList and mImageFloders.
		private void getImgOK() {
			mProgressDialog.dismiss();

			// On an empty scan there is no adapter and no popup, so clicking the folder name has
			// no effect.
			if (mGirdList.size() <= 0) {
				ToastUtils.makeText(SelectPhotoActvity.this, "一张图片都没有", 1)
						.show();
				return;
			}
			mStickyGridAdapter = new StickyGridAdapter(SelectPhotoActvity.this,
					mGirdList);
			SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(
					mStickyGridAdapter);
			StickyGridViewHeadersAdapterDecorator stickyListHeadersAdapterDecorator = new StickyGridViewHeadersAdapterDecorator(
					animationAdapter);
			stickyListHeadersAdapterDecorator.setStickyGridHeaders(mGridView);
			assert animationAdapter.getViewAnimator() != null;
			animationAdapter.getViewAnimator().setInitialDelayMillis(500);
			mGridView.setAdapter(stickyListHeadersAdapterDecorator);

			ImageFloder imageFloder = new ImageFloder();
			imageFloder.setCount(mGirdList.size());
			// The list is newest first at this point, so the all-images cover is the newest image
			// and its count is the total number of scanned images.
			imageFloder.setFirstImagePath(mGirdList.get(0).getPath());
			imageFloder.setName("所有图片");

			// "所有图片" is always the first entry of the folder list
			mImageFloders.add(0, imageFloder);
			initPop();
		}
	};

	/**
	 * Shows a progress dialog, then re-encodes each selected path on a background thread; the
	 * handler dismisses the dialog when done.
	 */
	private void compressImg() {
		mProgressDialog = ProgressDialog.show(SelectPhotoActvity.this, null,
				"正在压缩图片...");
		new Thread(new Runnable() {
			public void run() {
				resUrl.clear();

				int i = 0;
				for (String path : mSlectedList) {
					// Target decode size passed to the image loader for each selected image.
					ImageSize targetSize = new ImageSize(480, 800);
					Bitmap bmp=ImageLoader.getInstance().loadImageSync("file:///" + path, targetSize, Utils.getDisplayImageOption());
					// Images that fail to load are skipped, so resUrl can hold fewer paths than
					// mSlectedList.
					if (bmp == null) {
						continue;
					}
					// The clock value, the random int and i are summed as numbers before ".jpg" is
					// appended; the Random is built with the same seed each time, so its term
					// repeats and names within one batch differ through i and the clock.
					String pathName = LocalAccountInfo
							.getAccountFilePath(System.currentTimeMillis()
									+ new Random(Integer.MAX_VALUE).nextInt()
									+ i + ".jpg");
					saveMyBitmap(bmp, pathName);
					resUrl.add(pathName);
					i++;
				}
				// Sent after the loop even when every image was skipped, so the event may carry an
				// empty list.
				mHandler.sendEmptyMessage(COMPRESSION_IMG_OK);
			}
		}).start();
	}

	/**
	 * Writes the bitmap as JPEG at quality 100; if the file cannot be opened it returns without
	 * writing anything.
	 */
	private void saveMyBitmap(Bitmap mBitmap, String fileName) {
		File f = new File(fileName);

		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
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

	/**
	 * 利用ContentProvider在子线程中扫描手机中的jpg和png图片
	 */
	private void getImages() {
		// Without mounted external storage there is no scan, no dialog and no handler message.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = SelectPhotoActvity.this
						.getContentResolver();

				// Only JPEG and PNG rows, ordered by modification date ascending; the month label
				// below comes from DATE_ADDED instead.
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_MODIFIED);

				if (mCursor != null) {
					Log.e("TAG", mCursor.getCount() + "");
					while (mCursor.moveToNext()) {
						String path = mCursor.getString(mCursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
						long times = mCursor
								.getLong(mCursor
										.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
						GridItem mGridItem = new GridItem(path,
								Utils.paserTimeToYM(times));
						mGirdList.add(mGridItem);
						// A folder entry is made the first time a directory is seen, with that
						// image as its cover, but every image is still added to mGirdList first.
						File parentFile = new File(path).getParentFile();
						if (null == parentFile) {
							continue;
						}

						String dirPath = parentFile.getAbsolutePath();
						if (mDirPaths.contains(dirPath)) {
							continue;
						}
						mDirPaths.add(dirPath);
						ImageFloder imageFloder = new ImageFloder();
						imageFloder.setDir(dirPath);
						imageFloder.setFirstImagePath(path);

						// An unreadable directory is skipped after being recorded in mDirPaths, so
						// it never gets a folder entry.
						if (parentFile.list() == null) {
							continue;
						}
						// The folder count comes from listing the directory for names ending in
						// .jpg, .png or .jpeg, not from the media store, so it can differ from
						// what the folder filter shows.
						int picSize = parentFile.list(new FilenameFilter() {
							@Override
							public boolean accept(File dir, String filename) {
								if (filename.endsWith(".jpg")
										|| filename.endsWith(".png")
										|| filename.endsWith(".jpeg"))
									return true;
								return false;
							}
						}).length;
						imageFloder.setCount(picSize);
						mImageFloders.add(imageFloder);
					}
					mCursor.close();
					// Reverses the ascending cursor order so the grid shows the newest images
					// first.
					Collections.reverse(mGirdList);
					// Numbers sections in order of first appearance: months A, A, B, A get
					// sections 1, 1, 2, 1.
					ListIterator<GridItem> iterator = mGirdList.listIterator();
					while (iterator.hasNext()) {
						GridItem mGridItem = iterator.next();
						String month = mGridItem.getTime();
						if (!sectionMap.containsKey(month)) {
							mGridItem.setSection(section);
							sectionMap.put(month, section++);
						} else {
							mGridItem.setSection(sectionMap.get(month));
						}
					}
					mDirPaths = null;
					// Handing off to the main thread so the views are only touched there.
					mHandler.sendEmptyMessage(GET_IMG_OK);
				}
			}
		}).start();
	}

	@Override
	public void onClickLeft() {
		finish();
	}

	@Override
	public void onClickRight() {
		finish();
	}
}
