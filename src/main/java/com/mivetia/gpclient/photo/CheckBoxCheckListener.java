package com.mivetia.gpclient.photo;

import java.util.Map;

/**
 * 通过接口回调选中的对象
 * 
 */

public interface CheckBoxCheckListener {
	/** 回调 */
	void check(Map<Integer, String> selectImage);
}
