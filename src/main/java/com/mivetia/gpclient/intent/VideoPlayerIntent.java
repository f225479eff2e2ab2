/*
 * Holds what the video player page needs: an ID, a code string or local path, a title, and a flag
 * saying whether the video is local.
 */
package com.mivetia.gpclient.intent;

/**
 * 视频播放页参数：视频ID，视频URL（Code，或本地路径）,标题, 是否是本地视频
 */
public class VideoPlayerIntent {
	// 视频Id
	private long video_id;
	//视频Code
	private String video_code;
	// 视频标题
	 private String video_title;
	// 视频是否是本地
	private boolean video_islocal;
	 
	 public long getVideo_id() {
		return video_id;
	}

	public void setVideo_id(long video_id) {
		this.video_id = video_id;
	}

	public String getVideo_code() {
		return video_code;
	}

	public void setVideo_code(String video_code) {
		this.video_code = video_code;
	}

	public String getVideo_title() {
		return video_title;
	}

	public void setVideo_title(String video_title) {
		this.video_title = video_title;
	}

	/**
	 * The boolean getter uses the "is" prefix in front of the field name.
	 */
	public boolean isVideo_islocal() {
		return video_islocal;
	}

	public void setVideo_islocal(boolean video_islocal) {
		this.video_islocal = video_islocal;
	}

	/**
	 * Arguments follow the field order: ID, code, title, local flag.
	 */
	public VideoPlayerIntent(long video_id, String video_code, String video_title, boolean video_islocal) {
		super();
		this.video_id = video_id;
		this.video_code = video_code;
		this.video_title = video_title;
		this.video_islocal = video_islocal;
	}
	 
	/**
	 * Leaves the ID at 0, both strings null and the local flag false.
	 */
	public VideoPlayerIntent(){
		 
	}
}
