/*
 * Runs a one-to-one video call for an inquiry on an Agora RtcEngine, from ringing through
 * connection to hang-up, and reports call messages, recordings and durations to backend services.
 * The call state lives in a LiveData. build sets CALLING, which arms a 30-second timeout.
 * Broadcasts and the engine's remote-video callback move the state on, and the observer sends the
 * matching IM message and finishes the screen. When the remote user joins, a server-side recording
 * and a file record are created. When remote video starts, the views swap and a one-second timer
 * thread reports the elapsed time to the main thread. Ending is guarded by nulling channel and by
 * a static flag, so the end messages and uploads are sent only once.
 */
package com.torvitor.pins_assistant.app.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.nim.avchatkit.VideoCallHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.torvitor.base_common.utils.SystemTools;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.app.im.extension.agora.AgoraVideoCallBean;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.network.RemoteSettingUtils;
import com.torvitor.pins_assistant.app.network.networkNew.Ant;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.network.networkNew.HttpResponse;
import com.torvitor.pins_assistant.app.network.networkNew.RetrofitTools1;
import com.torvitor.pins_assistant.app.utils.ImUtils;
import com.torvitor.pins_assistant.app.utils.ImageUtils;
import com.torvitor.pins_assistant.app.utils.LogUtils;
import torvitor.pins_assistant.app.utils.PermissionUtils;
import com.torvitor.pins_assistant.app.utils.PinsLog;
import com.torvitor.pins_assistant.app.utils.SpTools;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.AlertDialog;
import com.torvitor.pins_assistant.data.VideoData;
import com.torvitor.pins_assistant.data.VideoRecord;
import com.torvitor.pins_assistant.data.model.CheckInquiryBean;
import com.torvitor.pins_assistant.data.network.JavaPinsDevApiService;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 视频通话页面
 */
public class VideoCallActivity extends BaseNewActivity {
    CheckInquiryBean checkInquiryBean;
    RtcEngine engine;
    String patientId;
    int localUserId;
    long remoteId;
    String channel;
    /**
     * Recording session returned by the start-recording call; it stays null until that call
     * succeeds, and stopVideoRecording does nothing while it is null.
     */
    VideoData mVideoData = null;
    /**
     * File record created by addFileRecord; its id is needed to post the call duration after
     * recording stops.
     */
    VideoRecord mVideoRecord = null;
    /**
     * Set once a recording start succeeds, so that a second onUserJoined does not start another
     * recording; it is cleared again after recording stops.
     */
    boolean haveStart = false;
    /**
     * Last elapsed call time in milliseconds reported by the timer thread, and the source of every
     * duration sent to the server.
     */
    Long endTime = 0L;
    JavaPinsDevApiService javaPinsDevApiService = RetrofitTools1.createApi(JavaPinsDevApiService.class);
    int serveSource;
    @BindView(R.id.video_layout)
    ConstraintLayout videoLayout;

    @BindView(R.id.small_video_layout)
    FrameLayout smallLayout;
    @BindView(R.id.big_video_layout)
    FrameLayout bigLayout;
    @BindView(R.id.videoTotalTimeTv)
    TextView videoTotalTimeTv;

    SurfaceView localSurfaceView, remoteSurfaceView;

    public static String VIDEO_CALL_RECEIVER = "VIDEO_CALL_RECEIVER";

    /**
     * Static, so it is shared by every instance; onDestroy resets it to false so that the next
     * call can end normally.
     */
    private static AtomicBoolean haveEndVideo = new AtomicBoolean(false);// 标志是否结束视频了，防止重复结束视频
    private MutableLiveData<VideoCallState> videoCallStateLiveData = new MutableLiveData<>();
    /**
     * Guards onDecoded, because the engine can report the STARTING remote-video state more than
     * once.
     */
    private boolean hasDecoded;// 标记是否已经接通
    /**
     * Tracks which surface fills the big layout, so that each tap on the small window swaps the
     * two surfaces.
     */
    private boolean remoteIsBig = true;// 初始化远端放大
    SimpleDateFormat sdf;
    private Thread timeThread;


    public static class VideoCallMessageEvent {
        public IMMessage message;

        public VideoCallMessageEvent(IMMessage message) {
            this.message = message;
        }

    }

    @Override
    protected void build() {
        patientId = getIntent().getStringExtra("patientId");
        checkInquiryBean = (CheckInquiryBean) getIntent().getSerializableExtra("checkInquiryBean");
        // HH:mm:ss in GMT formats an elapsed millisecond count as a duration with no zone offset,
        // e.g. 65000 ms becomes 00:01:05; the hours wrap after 24.
        sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);//初始化Formatter的转换格式。
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        hideToolbar();
        // initEngine must run before initSmallLayout and the observer, because it creates
        // localSurfaceView and joins the channel that later steps rely on.
        initEngine();
        initSmallLayout();
        initPatientInfo();
        initVideoCallStateObserver();
        registerReceiver();

        // The observer receives CALLING once the activity is active, which arms the 30-second
        // overtime message in mHandler.
        videoCallStateLiveData.setValue(VideoCallState.CALLING);
        // Marks a call as in progress for the whole process; onDestroy clears the mark.
        VideoCallHolder.INSTANCE.setCalling(true);

        PermissionUtils permissionUtils = new PermissionUtils();
        permissionUtils.checkPermission(this, permissionUtils.AUDIO_CAMERA_STORAGE);
    }

    private void initPatientInfo() {
        // Requires checkInquiryBean in the intent extras; a missing bean would make these reads
        // fail.
        ImageUtils.display(((ImageView) findViewById(R.id.patientImg)), checkInquiryBean.user_face_url);
        ((TextView) findViewById(R.id.patientNameTv)).setText(checkInquiryBean.patient_name);
        // An empty or null hospital name falls back to a fixed placeholder text.
        if (TextUtils.isEmpty(checkInquiryBean.clinic_hospital)) {
            ((TextView) findViewById(R.id.patientHospitalTv)).setText("无就诊医院");
        } else {
            ((TextView) findViewById(R.id.patientHospitalTv)).setText(checkInquiryBean.clinic_hospital);
        }

    }

    /**
     * 动态注册广播，方便取消
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(VIDEO_CALL_RECEIVER);
        // On API 26 and above the receiver is registered with the not-exported flag; older
        // versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //需要参数flag: Context.RECEIVER_VISIBLE_TO_INSTANT_APPS = 1, Context.RECEIVER_EXPORTED = 2, Context.RECEIVER_NOT_EXPORTED = 4
            registerReceiver(videoCallReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(videoCallReceiver, filter);
        }
    }

    /**
     * 初始化引擎
     */
    private void initEngine() {
        try {
            String agoraAppId = RemoteSettingUtils.getAgoraAppId();
            // The app id comes from remote settings, and mEngineEventHandler receives every engine
            // callback handled below.
            engine = RtcEngine.create(context, agoraAppId, mEngineEventHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        channel = getIntent().getStringExtra("channel");
        // The local renderer is created before setupLocalVideo so that the preview has a surface
        // to draw on.
        localSurfaceView = RtcEngine.CreateRendererView(this);
        // 启用视频功能
        engine.enableVideo();
        //默认使用扬声器
        engine.setDefaultAudioRoutetoSpeakerphone(true);
        // 扬声器音量 最高是0-400
        engine.adjustPlaybackSignalVolume(200);
        // 麦克风音量 最高是0-400
        engine.adjustRecordingSignalVolume(200);
        engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));// 640x360/360x640
        String logPath = new ContextWrapper(SystemTools.getApplication()).getExternalFilesDir(Environment.DIRECTORY_DCIM)
                + File.separator + getPackageName() + "/log/agora-rtc.log";
        // Passes the engine a JSON parameter that sends its log to a file under the app's external
        // DCIM files directory.
        engine.setParameters(String.format(Locale.US, "{\"rtc.log_file\":\"%s\"}", logPath));
        engine.setupLocalVideo(new VideoCanvas(localSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        engine.startPreview();
        engine.setParameters("{\"che.audio.opensl\":false}");
        // With a null token and uid 0, the engine assigns the local uid itself and reports it in
        // onJoinChannelSuccess.
        engine.joinChannel(null, channel, null, 0); // 如果已知用户 ID,也可以在此处指定
        // Until the remote video starts, the local preview fills the big layout.
        bigLayout.addView(localSurfaceView);
    }

    private void initSmallLayout() {
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ViewGroup.LayoutParams layoutParams = smallLayout.getLayoutParams();
        // The small window takes 30% of each screen dimension, e.g. 1080x2340 pixels gives
        // 324x702.
        layoutParams.width = (int) (metrics.widthPixels * 0.3);
        layoutParams.height = (int) (metrics.heightPixels * 0.3);
        smallLayout.setLayoutParams(layoutParams);
    }

    private void initVideoCallStateObserver() {
        videoCallStateLiveData.observe(this, videoCallState -> {
            switch (videoCallState) {
                case CALLING: {
                    // If the remote video has not started within 30 seconds, message 1 switches
                    // the state to CALL_OVERTIME; onDecoded cancels it.
                    mHandler.sendEmptyMessageDelayed(1, 1000 * 30);
                    break;
                }
                // The observer has no branch for CALL_SUCCESS or CALL_CANCEL, so those values only
                // change the state that hangUp and switchCamera read.
                case CALL_END: {
                    // A null channel means the call was already ended or cancelled, so a repeated
                    // end notice is ignored.
                    if (channel == null) return;
                    stopVideoRecording(channel);
                    // 发送结束通话消息
                    ImUtils.INSTANCE.sendVideoCallCustomNotification(patientId, "", "call_over");
                    // 结束视频
                    endVideo();
                    channel = null;
                    break;
                }
                // Unlike the other branches, busy is handled without a channel check, so it always
                // sends the message and finishes.
                case CALL_BUSY: {
                    // 发送呼叫正忙消息
                    AgoraVideoCallBean agoraVideoCallBean = new AgoraVideoCallBean(VideoCallState.CALL_BUSY.status, "");
                    ImUtils.INSTANCE.sendVideoCallMessage(patientId, agoraVideoCallBean, checkInquiryBean.inquiry_id);
                    UiUtils.showToast(context, "呼叫正忙");
                    finish();
                    break;
                }
                case CALL_REJECT: {
                    // Skips the reject message if the call was already closed.
                    if (channel == null) return;
                    // 发送拒绝消息
                    AgoraVideoCallBean agoraVideoCallBean1 = new AgoraVideoCallBean(VideoCallState.CALL_REJECT.status, "");
                    ImUtils.INSTANCE.sendVideoCallMessage(patientId, agoraVideoCallBean1, checkInquiryBean.inquiry_id);
                    channel = null;
                    finish();
                    break;
                }
                case CALL_OVERTIME: {
                    // 发送超时消息
                    AgoraVideoCallBean agoraVideoCallBean = new AgoraVideoCallBean(VideoCallState.CALL_OVERTIME.status, "");
                    ImUtils.INSTANCE.sendVideoCallMessage(patientId, agoraVideoCallBean, checkInquiryBean.inquiry_id);
                    UiUtils.showToast(context, "对方手机可能不在身边，建议稍后再次尝试或一键呼叫患者拨打电话...");
                    finish();
                    break;
                }
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                videoCallStateLiveData.setValue(VideoCallState.CALL_OVERTIME);
            }
        }
    };

    private Handler mVideoTotalTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 2 messages come from the timer thread; obj carries the elapsed
            // milliseconds as a boxed Long.
            if (msg.what == 2) {
                long callTime = (long) msg.obj;
                endTime = callTime;
                // The first tick, 0 ms, only makes the label visible; every later tick writes the
                // formatted time, e.g. 3000 becomes 00:00:03.
                if (callTime == 0) {
                    videoTotalTimeTv.setVisibility(View.VISIBLE);
                } else {
                    videoTotalTimeTv.setText(sdf.format(new Date(callTime)));//将会取得时间差显示出来。
                }
            }
        }
    };

    /**
     * 广播接收接通、挂断广播
     */
    private BroadcastReceiver videoCallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            if (VIDEO_CALL_RECEIVER.equals(action)) {
                // The notice string is read from an extra whose key is the action name itself,
                // then mapped to a state by VideoCallState.parseNotice.
                String videoNotice = (String) intent.getStringExtra(VIDEO_CALL_RECEIVER);
                videoCallStateLiveData.setValue(VideoCallState.parseNotice(videoNotice));
            }
        }
    };

    IRtcEngineEventHandler mEngineEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            // Holds the uid that the engine assigned because joinChannel passed 0.
            localUserId = uid;
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            // Masks the signed int to its unsigned 32-bit value, e.g. -1 becomes 4294967295, so
            // that startVideoRecording's positive check and the uid string match the engine's
            // unsigned id.
            remoteId = (long) uid & 0x00000000FFFFFFFFL;
            startVideoRecording(remoteId);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            // Engine callbacks are handled off the main thread here, so the view changes are
            // posted to the UI thread.
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // When the remote user leaves, the local view fills the screen and the call is
                    // ended.
                    showLocalVideoOnly();
                }
            });
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            // Only the STARTING state triggers onDecoded; all other remote-video state changes are
            // ignored.
            if (state == Constants.REMOTE_VIDEO_STATE_STARTING) {
                context.runOnUiThread(() -> onDecoded(uid));
            }
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            super.onAudioRouteChanged(routing);
            // Any route other than the speakerphone, e.g. a change to the earpiece, is switched
            // back to the speakerphone.
            if (routing == Constants.AUDIO_ROUTE_SPEAKERPHONE) { // 扬声器
                return;
            }
            engine.setDefaultAudioRoutetoSpeakerphone(true);
            engine.setEnableSpeakerphone(true);
            engine.setParameters("{\"che.audio.opensl\":false}");
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the preview and the channel when the screen is torn down, whichever path closed
        // it.
        engine.stopPreview();
        engine.leaveChannel();
        haveEndVideo.set(false);
        mHandler.removeCallbacksAndMessages(null);
        if (timeThread != null) {
            // Interrupting the timer thread makes its sleep throw, which ends the loop in the
            // catch block.
            timeThread.interrupt();
        }
        mVideoTotalTimeHandler.removeCallbacksAndMessages(null);
        // Pairs with registerReceiver in build; the receiver is registered exactly once per
        // instance.
        unregisterReceiver(videoCallReceiver);
        VideoCallHolder.INSTANCE.setCalling(false);
    }

    @OnClick(R.id.switchCamera)
    protected void switchCamera() {
        // The camera can be switched only while ringing or connected.
        if (!Objects.equals(videoCallStateLiveData.getValue(), VideoCallState.CALLING) &&
                !Objects.equals(videoCallStateLiveData.getValue(), VideoCallState.CALL_SUCCESS)) {
            UiUtils.showToast(context, "不在通话中时不能切换摄像头");
            return;
        }
        engine.switchCamera();
    }

    @OnClick(R.id.small_video_layout)
    protected void switchVideo() {
        // Does nothing until onDecoded has created the remote surface.
        if (remoteSurfaceView == null) {
            return;
        }
        if (remoteIsBig) {
            remoteIsBig = false;
            bigLayout.removeAllViews();

            smallLayout.removeAllViews();
            bigLayout.addView(localSurfaceView);
            smallLayout.addView(remoteSurfaceView);

            // The surface placed in the small window is drawn on top so that it stays visible over
            // the big one.
            remoteSurfaceView.setZOrderOnTop(true);// 远端小窗置于上层
            localSurfaceView.setZOrderOnTop(false);
        } else {
            remoteIsBig = true;
            bigLayout.removeAllViews();

            smallLayout.removeAllViews();
            bigLayout.addView(remoteSurfaceView);
            smallLayout.addView(localSurfaceView);

            remoteSurfaceView.setZOrderOnTop(false);
            localSurfaceView.setZOrderOnTop(true);// 本地小窗置于上层
        }
    }

    @OnClick(R.id.hangUp)
    protected void hangUp() {
        // Hang-up acts only in the CALLING and CALL_SUCCESS states; in any other state, including
        // the back press that routes here, nothing happens.
        if (Objects.equals(videoCallStateLiveData.getValue(), VideoCallState.CALLING)) {
            AlertDialog.showDialog(this, "是否结束视频通话", () -> {
                // 发送电话取消推送
                ImUtils.INSTANCE.sendVideoCallCustomNotification(patientId, "", "call_cancel");
                AgoraVideoCallBean agoraVideoCallBean = new AgoraVideoCallBean(VideoCallState.CALL_CANCEL.status, "");
                // The null check stops a second confirmation from sending the cancel message and
                // stopping the recording twice.
                if (null != channel) {
                    stopVideoRecording(channel);
                    ImUtils.INSTANCE.sendVideoCallMessage(patientId, agoraVideoCallBean, checkInquiryBean.inquiry_id);
                    channel = null;
                    finish();
                }
                return true;
            }, true);
        } else if (Objects.equals(videoCallStateLiveData.getValue(), VideoCallState.CALL_SUCCESS)) {
            AlertDialog.showDialog(this, "是否结束视频通话", () -> {
                // 发送通话结束推送
                ImUtils.INSTANCE.sendVideoCallCustomNotification(patientId, "", "call_over");
                // endVideo needs a non-null channel, so the clearing below comes after it.
                if (null != channel) {
                    stopVideoRecording(channel);
                    endVideo();
                    channel = null;
                }
                return true;
            }, true);
        }
    }

    private void stopVideoRecording(String channel) {
        // Only a recording that actually started can be stopped; its resource id and sid identify
        // it to the server.
        if (mVideoData != null) {
            ParamMap param = new ParamMap().addParam("cname", channel).addParam("resource_id", mVideoData.getResource_id()).addParam("sid", mVideoData.getSid());
            Ant.fly(context, javaPinsDevApiService.stopVideoRecording(param), new Callback<Object>() {
                @Override
                public void onSuccess(Object response) {
                    if (mVideoRecord != null) {
                        // The duration is posted only after the stop succeeds, and only when a
                        // file record exists.
                        addDurating(mVideoRecord);
                        haveStart = false;
                    }
                }
            });
        }
    }

    private void addDurating(VideoRecord mVideoRecord) {
        // Duration is sent in whole seconds, e.g. endTime 65400 becomes 65.
        ParamMap param = new ParamMap().addParam("id", mVideoRecord.getId()).addParam("duration", endTime / 1000);
        Ant.fly(context, javaPinsDevApiService.addDuring(param), new Callback<Object>() {
            @Override
            public void onSuccess(Object response) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key never closes the screen directly; it goes through the same confirmation as
        // the hang-up button.
        hangUp();
    }

    protected void showLocalVideoOnly() {
        bigLayout.removeAllViews();
        smallLayout.removeAllViews();
        bigLayout.addView(localSurfaceView);
        endVideo();
    }

    /**
     * 结束视频
     */
    protected void endVideo() {
        if (channel == null) return;
        // compareAndSet(true, true) succeeds only when the flag is already true, so the block runs
        // only while it is false and then sets it; after that, each later caller skips the block
        // until onDestroy resets the flag.
        if (!haveEndVideo.compareAndSet(true, true)) {
            haveEndVideo.set(true);
            // The formatted elapsed time shown on screen is sent as the end message's payload.
            AgoraVideoCallBean agoraVideoCallBean = new AgoraVideoCallBean(VideoCallState.CALL_END.status, videoTotalTimeTv.getText().toString());
            ImUtils.INSTANCE.sendVideoCallMessage(patientId, agoraVideoCallBean, checkInquiryBean.inquiry_id);
            uploadVideo();
            finish();
        }
    }

    private void uploadVideo() {
        // The start time is worked back from the elapsed time, e.g. with endTime 65000 the start
        // is 65 seconds before now and during is 65.
        long returnVisitStartDate = System.currentTimeMillis() - endTime;
        // Falls back to level 0 when no level has been stored.
        int levelId = SpTools.getInt("KAY_LEVEL_ID", 0);
        // 上传回访数据
        ParamMap param = new ParamMap().addParam("type", 2).addParam("patient_id", patientId).addParam("visitor_id", userId).addParam("visitor_user_level", levelId)
                .addParam("return_visit_start_date", returnVisitStartDate).addParam("during", endTime / 1000);
        ant.run(apiService.returnVisit(param), new Callback<Object>() {
            @Override
            public void onSuccess(Object response) {
            }
        });
    }

    /**
     * 远端视频开始后回调，显示远端画面并开始计时
     *
     * @param uid 远端用户 ID
     */
    protected void onDecoded(int uid) {
        if (hasDecoded) {
            return;
        }

        // CALL_SUCCESS is set before the guard flag so that hangUp and switchCamera see the
        // connected state at once.
        videoCallStateLiveData.setValue(VideoCallState.CALL_SUCCESS);
        hasDecoded = true;
        // Clears the pending 30-second overtime message now that the call is connected.
        mHandler.removeCallbacksAndMessages(null);
        // Create render view by RtcEngine
        remoteSurfaceView = RtcEngine.CreateRendererView(context.getApplicationContext());
        engine.setupRemoteVideo(new VideoCanvas(remoteSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        // Add to the remote container
        bigLayout.removeAllViews();
        // The remote view takes the big layout and the local preview moves to the small window,
        // matching remoteIsBig's initial true value.
        bigLayout.addView(remoteSurfaceView);
        smallLayout.removeAllViews();
        smallLayout.addView(localSurfaceView);

        remoteSurfaceView.setZOrderOnTop(false);
        localSurfaceView.setZOrderOnTop(true);// 本地小窗置于上层

        // The timer starts only once remote video arrives, so ringing time is not counted in the
        // duration.
        startTimeThread();
    }

    private void startTimeThread() {
        timeThread = new Thread() {
            @Override
            public void run() {
                super.run();
                long callTime = 0;
                try {
                    while (true) {
                        // Sends the count before it is incremented, so the ticks read 0, 1000,
                        // 2000 ms and so on, one per second.
                        Message msg = mVideoTotalTimeHandler.obtainMessage(2, callTime);
                        mVideoTotalTimeHandler.sendMessage(msg);
                        callTime = callTime + 1000;
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        timeThread.start();
    }

    private void startVideoRecording(long remote_id) {
        // Runs on the UI thread so that haveStart and channel are read and written on the same
        // thread as the callbacks that change them.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A zero uid or an existing recording skips the request, so repeated join events
                // start at most one recording while haveStart is true.
                if (remote_id > 0 && !haveStart) {
                    LogUtils.log("remote_id" + remote_id);
                    ParamMap param = new ParamMap().addParam("cname", channel)
                            .addParam("uid", String.valueOf(remote_id)).addParam("patient_id", patientId).addParam("doctor_id", userId);
                    Ant.flyForWholeResponse(javaPinsDevApiService.startVideoRecording(param), new Callback<HttpResponse<VideoData>>() {
                        @Override
                        public void onSuccess(HttpResponse<VideoData> response) {
                            if (response.success) {
                                haveStart = true;
                                mVideoData = response.data;
                                // The server's time, not the device clock, dates the recording
                                // path.
                                addFileRecord(response.server_time.getTime());
                            }
                        }
                    });
                }
            }
        });
    }

    private void addFileRecord(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // The file address is assembled from the patient id, the server date as yyyyMMdd, the user
        // id, the recording sid and the channel.
        String url = "https://files.example/agora/recording/" + patientId + "/" + sdf.format(time) + "/" + userId + "/" + mVideoData.getSid() + "_" + channel + "_0.mp4";
        PinsLog.log("本地url:" + url);
        ParamMap param = new ParamMap().addParam("patient_id", patientId).addParam("service_source", 106).addParam("service_type", 0)
                .addParam("file_url", url).addParam("assistant_id", userId);
        Ant.fly(context, javaPinsDevApiService.addRecordFile(param), new Callback<VideoRecord>() {
            @Override
            public void onSuccess(VideoRecord response) {
                // Stored so that addDurating can later attach the call duration to this record.
                mVideoRecord = response;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.test_video;
    }
}
