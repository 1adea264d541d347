// Stand-in for the NIM AV-chat kit module (com.netease.nim.avchatkit, never published): only the members this app calls.
package com.netease.nim.avchatkit;

/** Process-wide flag telling whether a video call screen is open. */
public final class VideoCallHolder {

    public static final VideoCallHolder INSTANCE = new VideoCallHolder();

    private volatile boolean calling;

    private VideoCallHolder() {
    }

    public boolean isCalling() {
        return calling;
    }

    public void setCalling(boolean calling) {
        this.calling = calling;
    }
}
