package com.mivetia.gpclient.model;

/**
 * A video of a video list: the detail fields plus its id and length.
 */
public class Video extends VideoDetails {
	private long videoId;
	private String videoTime;

	public long getVideoId() {
		return videoId;
	}

	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}

	public String getVideoTime() {
		return videoTime;
	}

	public void setVideoTime(String videoTime) {
		this.videoTime = videoTime;
	}

	/** The same video, by id: a refreshed list page tells its new videos from those shown (CommonAdapter.addData). */
	@Override
	public boolean equals(Object o) {
		return o instanceof Video && ((Video) o).videoId == videoId;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(videoId);
	}
}
