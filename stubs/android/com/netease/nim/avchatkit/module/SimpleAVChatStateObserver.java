// Stand-in for the NIM AV-chat kit module (com.netease.nim.avchatkit, never published): only the members this app calls.
package com.netease.nim.avchatkit.module;

import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;

import java.util.Map;

/** AVChatStateObserver with empty bodies, so a subclass overrides only the events it needs. */
public class SimpleAVChatStateObserver implements AVChatStateObserver {

    @Override
    public void onTakeSnapshotResult(String account, boolean success, String file) {
    }

    @Override
    public void onConnectionTypeChanged(int netType) {
    }

    @Override
    public void onLocalRecordEnd(String[] files, int event) {
    }

    @Override
    public void onFirstVideoFrameAvailable(String account) {
    }

    @Override
    public void onVideoFpsReported(String account, int fps) {
    }

    @Override
    public void onJoinedChannel(int code, String audioFile, String videoFile) {
    }

    @Override
    public void onLeaveChannel() {
    }

    @Override
    public void onUserJoined(String account) {
    }

    @Override
    public void onUserLeave(String account, int event) {
    }

    @Override
    public void onProtocolIncompatible(int status) {
    }

    @Override
    public void onDisconnectServer() {
    }

    @Override
    public void onNetworkQuality(String account, int quality) {
    }

    @Override
    public void onCallEstablished() {
    }

    @Override
    public void onDeviceEvent(int code, String desc) {
    }

    @Override
    public void onFirstVideoFrameRendered(String account) {
    }

    @Override
    public void onVideoFrameResolutionChanged(String account, int width, int height, int rotate) {
    }

    @Override
    public int onVideoFrameFilter(AVChatVideoFrame frame) {
        return 0;
    }

    @Override
    public int onAudioFrameFilter(AVChatAudioFrame frame) {
        return 0;
    }

    @Override
    public void onAudioOutputDeviceChanged(int device) {
    }

    @Override
    public void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {
    }

    @Override
    public void onStartLiveResult(int code) {
    }

    @Override
    public void onStopLiveResult(int code) {
    }
}
