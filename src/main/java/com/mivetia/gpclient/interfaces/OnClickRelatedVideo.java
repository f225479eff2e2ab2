/*
 * Callback receiving the id and list position of a tapped related video.
 */
package com.mivetia.gpclient.interfaces;

public interface OnClickRelatedVideo {
    void onClickRelatedVideo(long videoId, int position);
}
