/*
 * Serializable holder for seven strings describing one item: text content, a URL with its
 * description, an image URL, and a name, user id and head icon tied to it. Every field starts null
 * and the setters store values unchanged.
 */
package com.mivetia.gpclient.im.model;

import java.io.Serializable;

public class MakeSpeechInfo implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps serialized objects readable across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	String contentStr;

	public String getContentStr()
	{
		return contentStr;
	}

	public void setContentStr(String contentStr)
	{
		this.contentStr = contentStr;
	}

	String urlStr;

	public String getUrlStr()
	{
		return urlStr;
	}

	public void setUrlStr(String urlStr)
	{
		this.urlStr = urlStr;
	}

	String urlImage;

	public String getUrlImage()
	{
		return urlImage;
	}

	public void setUrlImage(String urlImage)
	{
		this.urlImage = urlImage;
	}

	String makeSpeechName;

	public String getMakeSpeechName()
	{
		return makeSpeechName;
	}

	public void setMakeSpeechName(String makeSpeechName)
	{
		this.makeSpeechName = makeSpeechName;
	}

	String makeSpeechUserId;

	public String getMakeSpeechUserId()
	{
		return makeSpeechUserId;
	}

	public void setMakeSpeechUserId(String makeSpeechUserId)
	{
		this.makeSpeechUserId = makeSpeechUserId;
	}

	String makeSpeechHeadIcon;

	public String getMakeSpeechHeadIcon()
	{
		return makeSpeechHeadIcon;
	}

	public void setMakeSpeechHeadIcon(String makeSpeechHeadIcon)
	{
		this.makeSpeechHeadIcon = makeSpeechHeadIcon;
	}

	/**
	 * Lists all seven fields, urlDes last; null fields print as null.
	 */
	@Override
	public String toString()
	{
		return "MakeSpeechInfo [contentStr=" + contentStr + ", urlStr=" + urlStr + ", urlImage=" + urlImage + ", makeSpeechName=" + makeSpeechName + ", makeSpeechUserId=" + makeSpeechUserId + ", makeSpeechHeadIcon=" + makeSpeechHeadIcon + ", urlDes="
				+ urlDes + "]";
	}

	String urlDes;

	public String getUrlDes()
	{
		return urlDes;
	}

	public void setUrlDes(String urlDes)
	{
		this.urlDes = urlDes;
	}

}
