/*
 * Serializable data holder for a video detail view, made of the video's own fields, the uploader's
 * fields, the content URL and a game id. Each field has a plain getter and setter that stores or
 * returns the value as given, with nothing derived or checked. Only videoName and videoImg start
 * as empty strings; every other String field starts null. No serialVersionUID is declared, so the
 * JVM computes one from the class shape, and adding or removing a field changes that value.
 * Instances serialized before such a change then fail to deserialize.
 */
package com.mivetia.gpclient.model;

import java.io.Serializable;

/**
 * @ClassName: VideoDetails
 * @Description: 视频详情model
 */

public class VideoDetails implements Serializable {
    // 视频信息
    private String videoCode;// 视频编号
    private String videoName = "";// 视频标题
    private int videoType;// 视频类型
    private int videoWatchedNum;// 视频观看数
    private String videoDes;// 视频描述
    private boolean hasLikedVideo;// 是否赞了视频
    /**
     * Holds a long count, while videoWatchedNum is an int. Its setter takes a long, so callers
     * passing an int are widened without a cast.
     */
    private long hasLikedVideoNum;// 视频被点赞数量
    //cdnChannelType Int 0.内网视频  2.腾讯云mp4   3.腾讯云m3u8
    private int cdnChannelType;
    /**
     * Any int can be stored; the codes listed above are not enforced anywhere in this class.
     */
    private String videoImg = "";//视频的封面

    // 上传者信息
    private long uploaderId;// 上传者id
    private String uploaderName;// 上传者名字
    private String uploaderImg;// 上传者头像
    private String uploaderDes;// 上传者描述
    private int uploaderVideoNum;// 上传者视频数量
    private boolean hasAttentionUploader;// 是否已关注上传者

    // 视频内容
    private String videoUrl;// 视频内容url

    /**
     * Kept as a long, wider than the int gameId in VideoDetail, so copying from this class into
     * that one needs a narrowing cast.
     */
    private long gameId;

    public String getVideoCode() {
        return videoCode;
    }

    public void setVideoCode(String videoCode) {
        this.videoCode = videoCode;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getVideoWatchedNum() {
        return videoWatchedNum;
    }

    public void setVideoWatchedNum(int videoWatchedNum) {
        this.videoWatchedNum = videoWatchedNum;
    }

    public String getVideoDes() {
        return videoDes;
    }

    public void setVideoDes(String videoDes) {
        this.videoDes = videoDes;
    }

    /**
     * Boolean bean form: with isHasLikedVideo and setHasLikedVideo, bean-based tools see the
     * property as hasLikedVideo, and the same applies to hasAttentionUploader.
     */
    public boolean isHasLikedVideo() {
        return hasLikedVideo;
    }

    public void setHasLikedVideo(boolean hasLikedVideo) {
        this.hasLikedVideo = hasLikedVideo;
    }

    public long getHasLikedVideoNum() {
        return hasLikedVideoNum;
    }

    public void setHasLikedVideoNum(long hasLikedVideoNum) {
        this.hasLikedVideoNum = hasLikedVideoNum;
    }

    public long getUploaderId() {
        return uploaderId;
    }

    public void setUploaderId(long uploaderId) {
        this.uploaderId = uploaderId;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public void setUploaderName(String uploaderName) {
        this.uploaderName = uploaderName;
    }

    public String getUploaderImg() {
        return uploaderImg;
    }

    public void setUploaderImg(String uploaderImg) {
        this.uploaderImg = uploaderImg;
    }

    public String getUploaderDes() {
        return uploaderDes;
    }

    public void setUploaderDes(String uploaderDes) {
        this.uploaderDes = uploaderDes;
    }

    public int getUploaderVideoNum() {
        return uploaderVideoNum;
    }

    public void setUploaderVideoNum(int uploaderVideoNum) {
        this.uploaderVideoNum = uploaderVideoNum;
    }

    public boolean isHasAttentionUploader() {
        return hasAttentionUploader;
    }

    public void setHasAttentionUploader(boolean hasAttentionUploader) {
        this.hasAttentionUploader = hasAttentionUploader;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public int getCdnChannelType() {
        return cdnChannelType;
    }

    public void setCdnChannelType(int cdnChannelType) {
        this.cdnChannelType = cdnChannelType;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    @Override
    public String toString() {
        // Prints every field, with null Strings shown as the word null.
        return "VideoDetails [videoCode=" + videoCode + ", videoName=" + videoName + ", videoType=" + videoType
                + ", videoWatchedNum=" + videoWatchedNum + ", videoDes=" + videoDes + ", hasLikedVideo="
                + hasLikedVideo + ", hasLikedVideoNum=" + hasLikedVideoNum + ", uploaderId=" + uploaderId
                + ", uploaderName=" + uploaderName + ", uploaderImg=" + uploaderImg + ", uploaderDes=" + uploaderDes
                + ", uploaderVideoNum=" + uploaderVideoNum + ", hasAttentionUploader=" + hasAttentionUploader
                + ", videoUrl=" + videoUrl + ", gameId=" + gameId + ", cdnChannelType="
                + cdnChannelType + ", videoImg=" + videoImg + "]";
    }


}
