/*
 * Plain data holder for one video's details: view, share and up counts, the related game, the
 * uploader, playback settings and external-source fields. Every value is read and written through
 * getters and setters that store their argument unchanged, with no checks and no derived values.
 * An instance is built either empty, keeping the declared field defaults, or through the long
 * constructor. That constructor fills the video, share, game, length and playback fields and
 * leaves the uploader, activity and hot-game fields at their defaults.
 */
package com.mivetia.gpclient.model;

public class VideoDetail {
    private int videoId;
    /**
     * Most String fields start as empty strings, so a default-built object reads and prints as
     * blank text rather than null. Setters and the long constructor can still store null in them.
     */
    private String title = "";
    private String videoCode = "";// 视频编号
    private int playNum;
    private int shareNum;
    private int upNum;
    private boolean alreadyUp;

    private String shareLink = "";
    private String shareImageUrl = "";

    /**
     * Declared as int here, while VideoDetails keeps its gameId as a long, so moving a value from
     * that class into this one needs a narrowing cast.
     */
    private int gameId;
    private String gameName = "";
    private String gameIcon = "";
    private String gameDescription = "";
    private String gameType = "";
    private int gameNum;

    /**
     * Its accessors keep the lowercase n right after get and set: getnRealVideoLen and
     * setnRealVideoLen.
     */
    private int nRealVideoLen;
    private String videoTime = ""; // 视频时长，用于外限视频

    private int userId;
    private String userName = "";
    private String userPhoto = "";
    private int userLevel;
    private int userVideoNum;
    private int userLikeNum;
    private String videoDes = "";
    /**
     * Starts at 1 rather than 0, so an object from the no-arg constructor already carries a
     * quality value; the long constructor overwrites it with its argument.
     */
    private int videoquality = 1;
    private boolean isHotGame;

    // cdnType可取的值： 0.内网视频  2.腾讯云mp4   3.腾讯云m3u8
    private int cdnType;
    private int userType;
    private boolean hasActivity;// 是否有活动
    private int videoMustPlayTime;// 视频播放的最少时间
    /**
     * Has no initializer, unlike most String fields here, so it stays null after either
     * constructor until setActivityLink is called.
     */
    private String activityLink;// 活动链接

    /**
     * Package-private rather than private, so classes in this package can read or write it
     * directly without going through isExternal() and setExternal.
     */
    boolean isExternal = false;// 是否外限视频
    private String externalFrom = "";// "b"代表bilibili，"y"代表youku
    /**
     * Has no initializer, so it is null after the no-arg constructor; the long constructor sets it
     * to the empty string instead.
     */
    private String externalVideoUrl;

    /**
     * Leaves every field at its declared default: ints and the hot-game and activity flags at 0 or
     * false, most Strings empty, videoquality 1, and activityLink and externalVideoUrl null.
     */
    public VideoDetail() {
    }

    /**
     * Copies its nineteen arguments one by one into the matching fields, so a null argument
     * replaces the empty-string default with null. The user fields, videoDes, isHotGame, userType
     * and the activity fields are not parameters and keep their declared defaults.
     */
    public VideoDetail(int videoId, String title, String videoCode,
                       int playNum, int shareNum, int upNum, boolean alreadyUp, String shareLink,
                       String shareImageUrl, int gameId, String gameName, String gameIcon,
                       String gameDescription, String gameType, int gameNum, int nRealVideoLen,
                       String videoTime, int videoquality, int cdnType) {
        super();
        this.videoId = videoId;
        this.title = title;
        this.videoCode = videoCode;
        this.playNum = playNum;
        this.shareNum = shareNum;
        this.upNum = upNum;
        this.alreadyUp = alreadyUp;
        this.shareLink = shareLink;
        this.shareImageUrl = shareImageUrl;
        this.gameId = gameId;
        this.gameName = gameName;
        this.gameIcon = gameIcon;
        this.gameDescription = gameDescription;
        this.gameType = gameType;
        this.gameNum = gameNum;
        this.nRealVideoLen = nRealVideoLen;
        this.videoTime = videoTime;
        this.videoquality = videoquality;
        this.cdnType = cdnType;

        // The first two assignments only repeat the field initializers, but the third moves
        // externalVideoUrl from null to empty. After this constructor all three external fields
        // are therefore non-null.
        isExternal = false;
        externalFrom = "";// "b","y"
        this.externalVideoUrl = "";
    }

    public String getExternalVideoUrl() {
        return externalVideoUrl;
    }

    public void setExternalVideoUrl(String externalVideoUrl) {
        this.externalVideoUrl = externalVideoUrl;
    }

    public int getCdnType() {
        return cdnType;
    }

    public void setCdnType(int cdnType) {
        this.cdnType = cdnType;
    }

    public int getVideoquality() {
        return videoquality;
    }

    public void setVideoquality(int videoquality) {
        this.videoquality = videoquality;
    }

    public String getVideoDes() {
        return videoDes;
    }

    public void setVideoDes(String videoDes) {
        this.videoDes = videoDes;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public int getnRealVideoLen() {
        return nRealVideoLen;
    }

    public void setnRealVideoLen(int nRealVideoLen) {
        this.nRealVideoLen = nRealVideoLen;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoCode() {
        return videoCode;
    }

    public void setVideoCode(String videoCode) {
        this.videoCode = videoCode;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getUpNum() {
        return upNum;
    }

    public void setUpNum(int upNum) {
        this.upNum = upNum;
    }

    public boolean isAlreadyUp() {
        return alreadyUp;
    }

    public void setAlreadyUp(boolean alreadyUp) {
        this.alreadyUp = alreadyUp;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public String getGameDescription() {
        return gameDescription;
    }

    public void setGameDescription(String gameDescription) {
        this.gameDescription = gameDescription;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public int getGameNum() {
        return gameNum;
    }

    public void setGameNum(int gameNum) {
        this.gameNum = gameNum;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getUserVideoNum() {
        return userVideoNum;
    }

    public void setUserVideoNum(int userVideoNum) {
        this.userVideoNum = userVideoNum;
    }

    public int getUserLikeNum() {
        return userLikeNum;
    }

    public void setUserLikeNum(int userLikeNum) {
        this.userLikeNum = userLikeNum;
    }

    /**
     * Follows the boolean bean form isX and setX, so bean-based tools see this property as
     * hotGame. The same rule makes isExternal appear as external and isHasActivity as hasActivity.
     */
    public boolean isHotGame() {
        return isHotGame;
    }

    public void setHotGame(boolean isHotGame) {
        this.isHotGame = isHotGame;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isHasActivity() {
        return hasActivity;
    }

    public void setHasActivity(boolean hasActivity) {
        this.hasActivity = hasActivity;
    }

    public int getVideoMustPlayTime() {
        return videoMustPlayTime;
    }

    public void setVideoMustPlayTime(int videoMustPlayTime) {
        this.videoMustPlayTime = videoMustPlayTime;
    }

    public String getActivityLink() {
        return activityLink;
    }

    public void setActivityLink(String activityLink) {
        this.activityLink = activityLink;
    }

    /**
     * A field and a method share the name isExternal; Java keeps fields and methods apart, and
     * this getter returns the field.
     */
    public boolean isExternal() {
        return isExternal;
    }

    public void setExternal(boolean isExternal) {
        this.isExternal = isExternal;
    }

    public String getExternalFrom() {
        return externalFrom;
    }

    public void setExternalFrom(String externalFrom) {
        this.externalFrom = externalFrom;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order, so a String that was never set or was set
        // to null shows as the text null. An example is activityLink=null on an object where
        // setActivityLink was never called.
        return "VideoDetail [videoId=" + videoId + ", title=" + title
                + ", videoCode=" + videoCode + ", playNum=" + playNum
                + ", shareNum=" + shareNum + ", upNum=" + upNum
                + ", alreadyUp=" + alreadyUp + ", shareLink=" + shareLink
                + ", shareImageUrl=" + shareImageUrl + ", gameId=" + gameId
                + ", gameName=" + gameName + ", gameIcon=" + gameIcon
                + ", gameDescription=" + gameDescription + ", gameType="
                + gameType + ", gameNum=" + gameNum + ", nRealVideoLen="
                + nRealVideoLen + ", videoTime=" + videoTime + ", userId="
                + userId + ", userName=" + userName + ", userPhoto="
                + userPhoto + ", userLevel=" + userLevel + ", userVideoNum="
                + userVideoNum + ", userLikeNum=" + userLikeNum
                + ", videoDes=" + videoDes + ", videoquality=" + videoquality
                + ", isHotGame=" + isHotGame + ", cdnType=" + cdnType + ", userType="
                + userType + ", hasActivity=" + hasActivity
                + ", videoMustPlayTime=" + videoMustPlayTime
                + ", activityLink=" + activityLink + ", isExternal=" + isExternal + ", externalFrom=" + externalFrom
                + ", externalVideoUrl=" + externalVideoUrl
                + "]";
    }

}
