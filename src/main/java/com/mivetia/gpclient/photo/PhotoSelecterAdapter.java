/*
 * Shows a grid of square thumbnails for the user to pick one image. Each item in the list is a map
 * from an image index to a path. getView builds a fresh cell, asks ImageLoader to load the path,
 * and paints the loaded bitmap as the check box background. Which cell is selected is kept in
 * `selected`, keyed by position. Checking a cell clears any other selection, redraws the grid and
 * passes that item's map to the CheckBoxCheckListener. The cell size is worked out once in the
 * constructor from the screen width.
 */
package com.mivetia.gpclient.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.mivetia.gpclient.utils.DensityUtils;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 相册加载内容处理类
 * 
 */

public class PhotoSelecterAdapter extends BaseAdapter {

	/** 上下文 */
	private Activity context;
	/** 图片资源 */
	private ArrayList<Map<Integer, String>> images;
	/** 回调 */
	private CheckBoxCheckListener listener;
	/** 选中的 */
	private Map<Integer, Integer> selected;
	/** 布局参数 */
	private android.widget.AbsListView.LayoutParams itemLayoutParams;
	/** 每项的宽度 */
	private int itemWidth;
	/** 每行控件个数 */
	private int horizentalNum = 3;

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param images 图片
	 * @param listener 选中回调
	 */
	public PhotoSelecterAdapter(Activity context, ArrayList<Map<Integer, String>> images, CheckBoxCheckListener listener) {
		this.context = context;
		this.images = images;
		this.listener = listener;
		this.selected = new HashMap<Integer, Integer>();
		int width = getWidthPixels(context);
		// setItemWidth calls dp2px with the context, so the context must be assigned before this
		// call.
		setItemWidth(width);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		Map<Integer, String> map = images.get(position);
		return map;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every call inflates a new cell, so the tag, check state and listener set below belong to
		// this cell alone.
		View view = LayoutInflater.from(context).inflate(R.layout.photo_item, null);
		iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
		cb_photo = (CheckBox) view.findViewById(R.id.cb_photo);
		// 异步加载完成时需要设置到本项的CheckBox上
		final CheckBox itemCheckBox = cb_photo;
		
		// The same square params object is shared by every cell, so all cells are itemWidth by
		// itemWidth.
		view.setLayoutParams(itemLayoutParams);
		
		Map<Integer, String> map = images.get(position);
		// Items are built as one-entry maps. If a map held more entries, each load would set the
		// same check box background, and whichever finished last would win.
		for (Map.Entry<Integer, String> entry : map.entrySet()) {
			imageIndex = entry.getKey();			
			String filePath = entry.getValue();
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.loadImage(filePath, buildImageOptions(), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					itemCheckBox.setBackgroundDrawable(new BitmapDrawable(loadedImage));
					// When the last position's image arrives, one extra refresh runs. That refresh
					// calls getView again and starts new loads, and the flag keeps it from
					// repeating for the life of the adapter.
					if (!hasNotify && position == images.size() - 1) {
						notifyDataSetChanged();
						hasNotify = true;
					}
				}
			});
		}

		// The tag holds the position, and the check listener reads it back as the key into
		// `selected`.
		cb_photo.setTag(position);
		// The check state is restored before addListener runs. Because this new cell has no
		// listener yet, setChecked here never fires a selection callback. iv_photo is shown only
		// on the selected cell.
		if (selected.containsKey(position)) {
			cb_photo.setChecked(true);
			iv_photo.setVisibility(View.VISIBLE);
		} else {
			cb_photo.setChecked(false);
			iv_photo.setVisibility(View.GONE);
		}

		addListener(cb_photo, position);
		return view;
	}
	private boolean hasNotify = false;
	private void addListener(CheckBox checkbox, final int position) {

		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Single choice: if `selected` is {2=2} and the user checks position 5, key 5
					// is missing, so the map is cleared and becomes {5=5}. The refresh then draws
					// cell 2 unchecked.
					if (!selected.containsKey(buttonView.getTag())) {
						selected.clear();
					}
					selected.put((Integer) buttonView.getTag(), position);

					notifyDataSetChanged();
					if (listener != null) {
						@SuppressWarnings("unchecked")
						Map<Integer, String> selectImage = (Map<Integer, String>) getItem(position);
						listener.check(selectImage);
					}

				} else {
					// On uncheck the listener is not called, so the receiver keeps the last map it
					// was given.
					selected.remove((Integer) buttonView.getTag());
				}
			}
		});
	}

	/**
	 * 设置每项的宽高
	 * @param screenWidth
	 */
	public void setItemWidth(int screenWidth) {
		int horizentalSpace = DensityUtils.dp2px(context, 2);// 每个item间水平间距
		// With horizentalNum 3 and two gaps between cells: for a 1080 px screen where 2 dp is 6
		// px, the width is (1080 - 2*6)/3 = 356 px.
		itemWidth = (screenWidth - (horizentalNum - 1) * horizentalSpace) / horizentalNum;
		itemLayoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
	}

	private Integer imageIndex;
	CheckBox cb_photo;
	ImageView iv_photo;


	/**
	 * Reads the default display's full width in pixels through the activity's window manager.
	 */
	public static int getWidthPixels(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	@SuppressWarnings("deprecation")
	private DisplayImageOptions buildImageOptions() {
		// The same drawable is shown while loading, for an empty URI and on failure. Results are
		// cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ssdk_recomm_def_ad_image) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ssdk_recomm_def_ad_image)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ssdk_recomm_def_ad_image) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.build();
		return options;
	}


	/**
	 * displayedImages is static, so the first-display check covers every adapter instance. Each
	 * URI fades in over 500 ms only once. The synchronized wrapper guards each contains and add
	 * call on its own.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
