/*
 * Binds two buttons in a gift list row: one copies the gift code to the clipboard, and the other
 * fetches the game's details over HTTP. The fetched details then decide whether the installed game
 * is launched or a download is offered. addListener wires the clicks; getGameDetail sends the
 * request, stores the fetched info on the MySelfGiftInfo object and picks the next step inside the
 * asynchronous success callback. Network, parse and missing-data failures all end in the same
 * get_data_erro toast.
 */
package com.mivetia.gpclient.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivetia.gpclient.download.DownloadManager;
import com.mivetia.gpclient.model.MobileGameDetailRoot;
import com.mivetia.gpclient.model.MySelfGiftInfo;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.ui.CustomDialog;
import com.mivetia.yyjoy.gpclient.R;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

public class AdapterManageUtils {
	/**
	 * 游戏礼包
	 * */
	public static void addListener(final Context context, View convertView,
			final MySelfGiftInfo myselfgiftinfo) {
		// convertView must contain both button ids; each call replaces the earlier listeners, so a
		// recycled row acts on the gift it was last bound to.
		Button start = (Button) convertView
				.findViewById(R.id.id_gift_item_start);
		start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getGameDetail(context, myselfgiftinfo);
			}
		});
		Button copycode = (Button) convertView
				.findViewById(R.id.id_gift_item_copy);
		copycode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String code = myselfgiftinfo.getGift_code();
				ClipboardManager clip = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// An empty code copies nothing and shows no toast.
				if (!StringUtils.isEmpty(code)) {
					clip.setText(code);
					ToastUtils.showShort(context,
							R.string.mygift_cope_code_success);
				}
			}
		});
	}

	private static void getGameDetail(final Context context,
			final MySelfGiftInfo myselfgiftinfo) {
		String URL_CONF_SOFT_INFO = "http://opennew.gameportal.example/app/GetGameInfo"; //$NON-NLS-1$
		Map<String, String> pMap = new HashMap<String, String>();
		// getGift_text() must be non-null here; the appid becomes a string by concatenation, so
		// appid 42 is sent as gameId=42.
		pMap.put("gameId", myselfgiftinfo.getGift_text().getAppid() + ""); //$NON-NLS-1$
		// The handler runs after the response arrives, so it keeps the context and the gift object
		// referenced until then.
		RestClient.getInstance().get(URL_CONF_SOFT_INFO, pMap,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							String arg2) {
						// A body that is not JSON is treated the same as a failed request.
						if (StringUtils.isJson(arg2)) {
							MobileGameDetailRoot mobileGameDetailRoot = JSON
									.parseObject(arg2,
											MobileGameDetailRoot.class);
							if (mobileGameDetailRoot.getData() != null
									&& mobileGameDetailRoot.getData().getInfo() != null) {
								// Stored on the gift so the dialog's download handler can read the
								// same info later.
								myselfgiftinfo.setInfo(mobileGameDetailRoot
										.getData().getInfo());

								// If the package name is empty, nothing further happens and no
								// message is shown.
								if (myselfgiftinfo.getInfo() != null
										&& !StringUtils.isEmpty(myselfgiftinfo
												.getInfo().getGamepackage())) {
									boolean isInstalled = AppUtils
											.isAppInstalled(
													context,
													myselfgiftinfo.getInfo()
															.getGamepackage());
									// For an installed game the code is copied first, then the
									// game is opened by its package name.
									if (isInstalled) {
										String code = myselfgiftinfo
												.getGift_code();
										ClipboardManager clip = (ClipboardManager) context
												.getSystemService(Context.CLIPBOARD_SERVICE);
										if (!StringUtils.isEmpty(code)) {
											clip.setText(code);
											ToastUtils
													.showShort(
															context,
															R.string.mygift_cope_code_success);
										}
										AppUtils.openOtherApp(
												context,
												myselfgiftinfo.getInfo()
														.getGamepackage());
									} else {
										// Not installed: show a dialog whose positive button
										// queues a download built from the fetched info.
										String sDes = context
												.getText(
														R.string.no_downed_game)
												.toString();
										String sTitle = context
												.getText(
														R.string.video_player_error_title)
												.toString();
										String sOK = context
												.getText(
														R.string.download_game)
												.toString();
										CustomDialog.Builder builder = new CustomDialog.Builder(
												context);
										builder.setMessage(sDes, "center");
										builder.setTitle(sTitle);
										builder.setPositiveButton(sOK,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
														// Arguments go in this order: download URL, icon,
														// name, description, game id, package.
														DownloadManager
																.getInstance()
																.AddTask(
																		myselfgiftinfo
																				.getInfo()
																				.getDownloadurl(),
																		myselfgiftinfo
																				.getInfo()
																				.getGameicon(),
																		myselfgiftinfo
																				.getInfo()
																				.getGamename(),
																		myselfgiftinfo
																				.getInfo()
																				.getGamedesc(),
																		myselfgiftinfo
																				.getInfo()
																				.getGameid(),
																		myselfgiftinfo
																				.getInfo()
																				.getGamepackage());
													}
												});
										builder.setNegativeButton(null,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												});
										builder.create().show();
									}
								}
							} else {
								ToastUtils
										.showShort(context, R.string.get_data_erro);
							}
						} else {
							ToastUtils.showShort(context, R.string.get_data_erro);
						}
					}

					// Any transport or HTTP error gives the same toast; nothing is retried.
					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {
						ToastUtils.showShort(context, R.string.get_data_erro);
					}
				});
	}
}
