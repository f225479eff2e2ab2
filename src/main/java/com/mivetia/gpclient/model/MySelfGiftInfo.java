/*
 * Describes one gift a user has claimed: the claiming account, the gift's app id, the gift code
 * and its text details, plus a platform number and a MobileGameDetail. It is Serializable, so it
 * can be passed or stored as one object.
 */
package com.mivetia.gpclient.model;

import java.io.Serializable;

public class MySelfGiftInfo implements Serializable
{
	private static final long serialVersionUID = -3004044419899721440L;

	private int platform;
	private MobileGameDetail info;

	public int getPlatform()
	{
		return platform;
	}

	public void setPlatform(int platform)
	{
		this.platform = platform;
	}

	public MobileGameDetail getInfo()
	{
		return info;
	}

	public void setInfo(MobileGameDetail info)
	{
		this.info = info;
	}

	private int account_id; // 领取的用户id
	private int app_id; // 对应礼包id
	private String gift_code; // 礼包码
	/**
	 * Starts as an empty MyGiftBageItem, so getGift_text returns a non-null value unless
	 * setGift_text is given null.
	 */
	private MyGiftBageItem gift_text= new MyGiftBageItem() ;

	public int getAccount_id()
	{
		return account_id;
	}

	public void setAccount_id(int account_id)
	{
		this.account_id = account_id;
	}

	public int getApp_id()
	{
		return app_id;
	}

	public void setApp_id(int app_id)
	{
		this.app_id = app_id;
	}

	public String getGift_code()
	{
		return gift_code;
	}

	public void setGift_code(String gift_code)
	{
		this.gift_code = gift_code;
	}

	public MyGiftBageItem getGift_text()
	{
		return gift_text;
	}

	public void setGift_text(MyGiftBageItem gift_text)
	{
		this.gift_text = gift_text;
	}
}
