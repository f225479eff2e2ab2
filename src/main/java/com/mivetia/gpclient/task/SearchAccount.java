/*
 * Task that looks up an account from a string: it sorts the string into email, phone number or
 * other, and sends both as account/type to GPClientProtocol.getAccoutForFriend; any request or
 * parse failure yields a null result.
 */
package com.mivetia.gpclient.task;

import android.content.Context;

import com.mivetia.gpclient.utils.LogUtils;
import com.mivetia.gpclient.utils.Utils;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class SearchAccount extends GPClientTask<JSONObject>{

	private String accountStr;
	
	public SearchAccount(Context context,String accountStr) {
		super(context);
		this.accountStr = accountStr;
	}

	@Override
	protected JSONObject onTaskLoading() throws Exception {
		int type = selectAccoutType(accountStr);
		LogUtils.e("SEARCH", accountStr+"/"+type);
		JSONObject jsonObject = GPClientProtocol.getAccoutForFriend(accountStr+"/"+type);
		return jsonObject;
	}
	
	// 3: 邮箱, 2: 手机号, 1: 其他账号
	private int selectAccoutType(String accountStr){
		int type = 0;
		// Matches 11 digits that start with 13, 15 (third digit not 4), 17, or 18 followed by 0 or
		// 5–9; for example, 13812345678 gives 2 and 18412345678 gives 1.
		String numRgx = "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0,5-9]))\\d{8}$";
		if (Utils.checkEmail(accountStr)) {
			type = 3;
		}else if (Pattern.matches(numRgx, accountStr)) {
			type = 2;
		}else {
			type = 1 ;
		}
		return type;
	}
}
