/*
 * Caches each friend's UserCommonData as JSON in an ACache store. The store is named
 * "friendsfragment" plus the logged-in LocalAccountInfo.accountID, so each account keeps its own
 * entries. Each friend's entry is keyed by "myfriendinfo" plus the friend's user id.
 * cacheUserCommonData rewrites an entry only when none exists or when compared fields differ.
 * getCacheUserCommonData reads an entry back through fastjson.
 */
package com.mivetia.gpclient.im.service;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.mivetia.gpclient.im.model.UserCommonData;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.ACache;
import com.mivetia.gpclient.utils.StringUtils;

public class FriendsFragmentService {

	private static String keyName = "friendsfragment";
	private static String valueKey = "myfriendinfo";

	/**
	 * Returns true only when a cached entry already existed, whether or not it was rewritten. It
	 * returns false for a null profile, for a missing entry (which is then written), and for any
	 * exception, since exceptions are swallowed.
	 */
	public static boolean cacheUserCommonData(Context ctx,
			UserCommonData commonDatanew) {
		boolean hascache = false;
		try {
			if (commonDatanew != null) {
				String myfriendinfoKey = valueKey + commonDatanew.getUserid();
				String myfriendinfo_jsonstr = "";
				if (ctx != null) {
					myfriendinfo_jsonstr = ACache.get(ctx,
							keyName + LocalAccountInfo.accountID).getAsString(
							myfriendinfoKey);
				}

				if (!StringUtils.isEmpty(myfriendinfo_jsonstr)) {
					// When the profile carries the raw server JSON, all eight profile fields are
					// compared and that raw text is stored. Otherwise only headicon, level and
					// platformvip are compared, and the fastjson serialization is stored. For
					// example, a changed signature alone triggers a write only on the first path.
					if (!StringUtils.isEmpty(commonDatanew.getJson())) {
						UserCommonData commondataLocal = JSON.parseObject(
								myfriendinfo_jsonstr, UserCommonData.class);
						if (commondataLocal != null
								&& (commondataLocal.getSex() != commonDatanew.getSex()
								|| commondataLocal.getHeadicon() != commonDatanew.getHeadicon()
								|| commondataLocal.getLevel() != commonDatanew.getLevel()
								|| commondataLocal.getPlatformvip() != commonDatanew.getPlatformvip()
								|| commondataLocal.getLaborunion() != commonDatanew
									.getLaborunion()
								|| commondataLocal.getUserflag() != commonDatanew
									.getUserflag()
								|| !commondataLocal.getSignatrue().equals(
									commonDatanew.getSignatrue()) 
								|| !commondataLocal.getUnionname().equals(
											commonDatanew.getUnionname()))) {
							ACache.get(ctx,
									keyName + LocalAccountInfo.accountID).put(
									myfriendinfoKey, commonDatanew.getJson());
						}
					} else {
						UserCommonData commondataLocal = JSON.parseObject(
								myfriendinfo_jsonstr, UserCommonData.class);
						if (commondataLocal != null
								&& (commondataLocal.getHeadicon() != commonDatanew.getHeadicon()
								|| commondataLocal.getLevel() != commonDatanew.getLevel()
								|| commondataLocal.getPlatformvip() != commonDatanew.getPlatformvip())) {
							String commdataJsonStr = JSON
									.toJSONString(commonDatanew);
							ACache.get(ctx,
									keyName + LocalAccountInfo.accountID).put(
									myfriendinfoKey, commdataJsonStr);
						}
					}
					hascache = true;
				} else {
					// No entry yet: the raw server JSON is stored if present, otherwise the
					// fastjson serialization.
					if (!StringUtils.isEmpty(commonDatanew.getJson())) {
						ACache.get(ctx,
								keyName + LocalAccountInfo.accountID).put(
										myfriendinfoKey, commonDatanew.getJson());
					} else {
						String commdataJsonStr = JSON
								.toJSONString(commonDatanew);
						ACache.get(ctx, keyName + LocalAccountInfo.accountID)
								.put(myfriendinfoKey, commdataJsonStr);
					}
				}
			}
		} catch (Exception e) {
		}
		return hascache;
	}

	/**
	 * Returns null when context is null or no non-empty entry exists for this user. The stored
	 * text may be raw server JSON or fastjson output, and fastjson reads either into the same
	 * properties.
	 */
	public static UserCommonData getCacheUserCommonData(Context context, long userid) {
		UserCommonData commondataLocal = null;
		String myfriendinfoKey = valueKey + userid;
		String myfriendinfo_jsonstr = "";
		if (context != null) {
			myfriendinfo_jsonstr = ACache
					.get(context,
							keyName + LocalAccountInfo.accountID).getAsString(
							myfriendinfoKey);
		}
		if (!StringUtils.isEmpty(myfriendinfo_jsonstr)) {
			commondataLocal = JSON.parseObject(myfriendinfo_jsonstr,
					UserCommonData.class);
		}
		return commondataLocal;
	}
}
