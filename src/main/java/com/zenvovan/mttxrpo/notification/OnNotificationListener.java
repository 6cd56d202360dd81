/*
 * Callback contract for message, audio and video events and audio removal.
 */
package com.zenvovan.mttxrpo.notification;

public interface OnNotificationListener {
    public void  onMessage();
    public void  onAudio();
    public void  onVideo();
    public void  onRemoveAudio();

}
