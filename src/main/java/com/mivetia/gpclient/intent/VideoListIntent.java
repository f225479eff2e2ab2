/*
 * Holds the filter values for a video list: a type, an uploader user ID and a game ID. The fields
 * are public and also have getters and setters, so callers can write them either way.
 */
package com.mivetia.gpclient.intent;

public class VideoListIntent {
	// 视频类型
	public int video_type;
	// 用户ID
	public long video_upid;
	// 游戏ID
	public long video_gameid;
	
	public int getVideo_type() {
		return video_type;
	}
	public void setVideo_type(int video_type) {
		this.video_type = video_type;
	}
	public long getVideo_upid() {
		return video_upid;
	}
	public void setVideo_upid(long video_upid) {
		this.video_upid = video_upid;
	}
	public long getVideo_gameid() {
		return video_gameid;
	}
	public void setVideo_gameid(long video_gameid) {
		this.video_gameid = video_gameid;
	}
	
	public VideoListIntent(int video_type, long video_upid, long video_gameid) {
		super();
		this.video_type = video_type;
		this.video_upid = video_upid;
		this.video_gameid = video_gameid;
	}
	
	/**
	 * Leaves all three values at zero.
	 */
	public VideoListIntent(){}
}
