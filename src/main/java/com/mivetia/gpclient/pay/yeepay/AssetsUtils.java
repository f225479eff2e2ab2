/*
 * Maps a bank name to an icon file in the app's assets and decodes it into a Bitmap. Callers get
 * the shared instance from getInstants, then call getBitmap, which asks switchName for the file
 * name before opening the asset.
 */
package com.mivetia.gpclient.pay.yeepay;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {

  /**
   * Shared instance created on the first getInstants call; it keeps that first Context, and
   * Contexts passed on later calls are ignored.
   */
  static AssetsUtils assertsUtils;

  private final Context context;

  public AssetsUtils(Context context) {
    this.context = context;
  }

  public static AssetsUtils getInstants(Context context) {
    if (assertsUtils == null) {
      assertsUtils = new AssetsUtils(context);
    }
    return assertsUtils;
  }

  /**
   * 资产目录中的银行图标
   * @param name 银行名称
   * @return 对应资产文件解码后的位图，读取失败时为 null
   */
  public Bitmap getBitmap(String name) {
    Bitmap bitmap = null;
    AssetManager assetManager = context.getAssets();
    // A missing or unreadable asset throws IOException here, so getBitmap returns null; the stream
    // is closed either way.
    try (InputStream is = assetManager.open(switchName(name))) {
      bitmap = BitmapFactory.decodeStream(is);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return bitmap;
  }

  /**
   * Checks run in order and the first match wins; most use contains, so "中国工商银行" yields
   * sdk_gsyh.png, but 中国银行 and 上海银行 must match exactly. Unmatched names fall back to sdk_bank.png,
   * and a null name throws NullPointerException.
   */
  private String switchName(String name) {
    String fileName;
    if (name.contains("工商银行")) {
      fileName = "sdk_gsyh.png";
    } else if (name.equals("中国银行")) {
      fileName = "sdk_zgyh.png";
    } else if (name.contains("招商银行")) {
      fileName = "sdk_zsyh.png";
    } else if (name.contains("建设银行")) {
      fileName = "sdk_jsyh.png";
    } else if (name.contains("邮政")) {
      fileName = "sdk_yzyh.png";
    } else if (name.contains("浦发")) {
      fileName = "sdk_pfyh.png";
    } else if (name.contains("农业银行")) {
      fileName = "sdk_nyyh.png";
    } else if (name.equals("上海银行")) {
      fileName = "sdk_shyh.png";
    } else if (name.contains("民生银行")) {
      fileName = "sdk_msyh.png";
    } else {
      fileName = "sdk_bank.png";
    }
    return fileName;
  }
}
