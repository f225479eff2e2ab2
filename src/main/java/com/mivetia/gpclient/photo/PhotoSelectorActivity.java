/*
 * Lets the user choose one image and returns that choice. Images come from the launching intent.
 * If none are passed, the list starts empty and loadHeaders fetches index-to-URL pairs on a worker
 * thread. It appends them to the same list on the main thread, then broadcasts the result code to
 * loadimagesReceiver, which refreshes the grid or shows the error tip. Each check in the adapter
 * stores the chosen map in checkedImage and updates the confirm label. The right title button then
 * submits the index and returns the URL.
 */
package com.mivetia.gpclient.photo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivetia.gpclient.activitys.BaseActivity;
import com.mivetia.gpclient.http.RequestManager;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.model.NameValue;
import com.mivetia.gpclient.task.UpdateAccountInfo;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.utils.DensityUtils;
import com.mivetia.gpclient.utils.NetUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 相册照片选择器
 * 
 */
public class PhotoSelectorActivity extends BaseActivity implements View.OnClickListener, CommonTopBarClick {
	/** 资源标示 */
	public static final String FILED_IMAGES = "IMAGES";
	/** 最多选中的个数 */
	public static final String FILED_MAXSELECT = "MAXSELECT";
	/** 图片最大 */
	public static final int maxSelect = 1;
	private TextView tvAlbum;
	private TextView tvPreview;
	private GridView gvPhotos;
	private RelativeLayout layoutAlbum;
	private CommonTopBar photo_title;

	private ArrayList<Map<Integer, String>> images;
	private View error_tip;
	private PhotoSelecterAdapter photoSelecterAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initIntent();
		initUI();
		binding();

	}

	private void binding() {
		tvAlbum.setOnClickListener(this);
		tvPreview.setOnClickListener(this);
		// The callback runs from the adapter's check listener. It posts the label change through a
		// main-looper Handler, and the label shows the size of the chosen map, for example "(1)".
		photoSelecterAdapter = new PhotoSelecterAdapter(this, images, new CheckBoxCheckListener() {
			@Override
			public void check(final Map<Integer, String> selectImage) {
				checkedImage = selectImage;
				Handler handler = new Handler(getMainLooper());
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						photo_title.mRightTextView.setText(getString(R.string.photo_comfirm)+"("+selectImage.size()+")");
						
					}
				});
			}
		});
		
		gvPhotos.setAdapter(photoSelecterAdapter);
		
		// error_tip is looked up only when the list is empty. That is also the only case in which
		// initIntent starts a load, so the receiver finds it set. The tip appears at once, even
		// while that first load is still running, and tapping it retries.
		if (images == null || images.size() == 0) {
			error_tip = findViewById(R.id.error_tips);
			error_tip.setVisibility(View.VISIBLE);
			error_tip.setOnClickListener(this);
		}

	}

	@Override
	public void onClickLeft() {
		finish();
	}

	Map<Integer, String> checkedImage = null;

	@Override
	public void onClickRight() {
		// With nothing chosen, or an empty map, the activity finishes without calling setResult,
		// so the caller gets the default cancelled result.
		if (checkedImage == null) {
		} else if(checkedImage.size() == 0){
			
		} else {
			String image_url = "";
			int i = -1;
			// The loop keeps the last entry. For the one-entry maps the adapter hands over, that
			// is the chosen index and its URL.
			for (Map.Entry<Integer, String> entry : checkedImage.entrySet()) {
				i = entry.getKey();
				image_url = entry.getValue();
			}

			// The chosen image's index, not its URL, is sent as the HeadImg value.
			new UpdateAccountInfo(this, UpdateAccountInfo.UPDATEUSERHEADIMG, new NameValue("HeadImg", i)).exc();

			Intent intent = new Intent();
			intent.putExtra("image_url", image_url);
			// The caller receives result code 2010 with the URL in the "image_url" extra.
			setResult(2010, intent);

		}
		finish();
	}

	private void initUI() {
		// 设置Content视图
		setContentView(R.layout.activity_photo_selecter);
		
		photo_title = (CommonTopBar) findViewById(R.id.photo_title);
		photo_title.mMidTextView.setText(getString(R.string.photo_title));
		photo_title.mLeftTextView.setBackgroundResource(R.drawable.war3_sp_fh_normal);
		photo_title.isShowRightText(true);
		photo_title.mRightTextView.setPadding(0, 0, DensityUtils.dp2px(this,5), 0);
		photo_title.mRightTextView.setText(getString(R.string.photo_comfirm));
		photo_title.setmCommonTopBarClick(this);
		
		gvPhotos = (GridView) findViewById(R.id.gv_photos_ar);
		lvAblum = (ListView) findViewById(R.id.lv_ablum_ar);
		tvAlbum = (TextView) findViewById(R.id.tv_album_ar);
		tvPreview = (TextView) findViewById(R.id.tv_preview_ar);
		layoutAlbum = (RelativeLayout) findViewById(R.id.layout_album_ar);
		
		// The receiver is registered here and unregistered in onDestroy. It must exist before the
		// worker's broadcast is sent.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mivetia.erroraction");
		
		registerReceiver(loadimagesReceiver, filter);
	}

	@SuppressWarnings("unchecked")
	private void initIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			// When the extra is absent, this yields null, and the branch below starts a network
			// load.
			images = (ArrayList<Map<Integer, String>>) intent.getSerializableExtra(FILED_IMAGES);
		}

		if (images == null) {
			images = new ArrayList<Map<Integer, String>>();
			loadHeaders();
		}
	}

	private ListView lvAblum;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.error_tips:
			loadHeaders();
			break;
		}
	}

	public static void launch4result(Activity activity, int requestCode, ArrayList<Map<Integer, String>> data, int maxSelect) {
		Intent intent = new Intent(activity, PhotoSelectorActivity.class);
		intent.putExtra(FILED_MAXSELECT, maxSelect);
		intent.putExtra(FILED_IMAGES, data);
		// launch4result starts this activity for a result, and onClickRight answers it.
		activity.startActivityForResult(intent, requestCode);
	}

	private void loadHeaders() {
		// When offline, only a toast is shown and nothing is broadcast, so the tip keeps its
		// current state.
		if (!NetUtils.isConnected(this)) {
			ToastUtils.showShort(this, getString(R.string.netError));
		} else {
			new Thread() {
				@Override
				public void run() {
					try {
						String url = RequestManager.createProtocol(
								"http://api.photoservice.example/YYMEAppSrv/Account/QueryUserHeadImgs/%7B%22Token%22:%22YOUR_TOKEN%22,%22UserId%22:0%7D"
								, RequestManager.METHOD.GET, String.class)
								.doRequst();
						// 网络上获取到的字符串消息
						JSONObject jsonObject = new JSONObject(url);
						
						// A response that lacks "code" or "data" sends no broadcast. Parse errors,
						// including a non-numeric key in Integer.valueOf, are caught below and
						// also send none.
						if(jsonObject.has("code") && jsonObject.has("data")){
							final Intent intent = new Intent("com.mivetia.erroraction");
							intent.putExtra("code", jsonObject.getInt("code"));
							final ArrayList<Map<Integer, String>> loaded = new ArrayList<Map<Integer, String>>();
						
							// A nonzero code broadcasts with an empty list, which makes the
							// receiver show the tip. For code 0, data {"3":"a.png","7":"b.png"}
							// becomes [{3=a.png},{7=b.png}], one single-entry map per key.
							if (jsonObject.getInt("code") == 0) {
								JSONObject data = jsonObject.getJSONObject("data");
								Iterator<String> keys = data.keys();
								while (keys.hasNext()) {
									String k = keys.next();
									String v = data.getString(k);
									Map<Integer, String> img = new LinkedHashMap<Integer, String>();
									img.put(Integer.valueOf(k), v);
									loaded.add(img);
								}
							}
							// The adapter's list grows on the main thread, before the receiver
							// tells the adapter.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// This runnable is posted from the worker, so it runs only
									// after onCreate has returned. By then the receiver is
									// registered and the adapter holds this same list.
									images.addAll(loaded);
									sendBroadcast(intent);
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(loadimagesReceiver);
	}
	
	private BroadcastReceiver loadimagesReceiver  = new BroadcastReceiver() {  
        @Override  
        public void onReceive(Context ctx, Intent intent) {  
            if(intent != null){
            	// A missing code defaults to -1, which is treated as failure.
            	int code = intent.getIntExtra("code", -1);
            	
            	if (code != 0) {
            		error_tip.setVisibility(View.VISIBLE);  
    			} else {
    				// The list has already grown on the main thread, so the grid only needs a
    				// refresh here.
    				photoSelecterAdapter.notifyDataSetChanged();
    				error_tip.setVisibility(View.GONE);
    			}
            }
        }  
    }; 
}
