/*
 * Checks a server endpoint for a newer app version, asks the user to confirm, then downloads the
 * APK on a worker thread and hands it to the system package installer. The flow runs
 * checkAppUpdate, then showUpdateMsg, then updateApp on a new Thread; updateApp posts
 * buildProgressDialog and showProgress to the UI thread and ends in installApk. The isRunning flag
 * is shared by both phases: it blocks overlapping checks, and during the download it acts as a
 * stop signal that the progress dialog's dismiss listener clears. The optional listener is told
 * whenever the user cancels from either dialog.
 */
package com.torvitor.pins_assistant.app.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.network.networkNew.Ant;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.network.networkNew.RetrofitTools1;
import com.torvitor.pins_assistant.app.utils.SpTools;
import com.torvitor.pins_assistant.app.utils.SysUtils;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.data.model.UpdateInfo;
import com.torvitor.pins_assistant.data.network.JavaPinsDevApiService;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.lucene.util.IOUtils;

public class AppUpdateDialog {
    /**
     * Set by updateApp to the downloaded APK; installApk reads it, so installApk only works after
     * a download has created it.
     */
    File file;
    Activity activity;
    public ProgressDialog progressDialog;
    ICancelUpdate listener;
    /**
     * Read once from preferences when the object is built, and sent with the request only when
     * SysUtils.isLogin() is true.
     */
    protected String userId = SpTools.getString("KEY_USER_ID");

    /**
     * True while a check or download is in progress; updateApp sets it again, and the download
     * loop stops as soon as it turns false.
     */
    AtomicBoolean isRunning = new AtomicBoolean();
    /**
     * Appended to the preference keys saved when no update exists, for example declareId 5 gives
     * "KEY_USER_DECLARE5"; stays -1 with the one-argument constructor.
     */
    int declareId = -1;
    AlertDialog alertDialog = null;

    /**
     * The context must be an Activity, because the cast throws ClassCastException otherwise and
     * later code needs runOnUiThread and startActivity.
     */
    public AppUpdateDialog(Context context) {
        this.activity = (Activity) context;
    }

    public AppUpdateDialog(Context context, ICancelUpdate listener, int declareId) {
        this.activity = (Activity) context;
        this.listener = listener;
        this.declareId = declareId;
    }

    //更新弹窗是否正在显示
    public Boolean UpDialogShow() {
        // Reports true only after showUpdateMsg has created the dialog and while it is still on
        // screen.
        if (alertDialog != null && alertDialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }


    // 检测App是否有新版本
    //showUI 用于区分是否需要弹窗显示
    public void checkAppUpdate(final boolean showUI) {

        // A second call made while a check or download is running returns at once without sending
        // a request.
        if (isRunning.get()) {
            return;
        }
        isRunning.set(true);

        //判断网络连接是否可用
        if (!SysUtils.isOnline()) {
            // The flag is cleared here because no request will run, so a later call can try again.
            isRunning.set(false);
            // A background check (showUI false) fails silently, and only a user-started check
            // shows the network toast.
            if (!showUI) {
                return;
            }
            UiUtils.showToast(activity, R.string.network_error);
            return;
        }

        //检测App版本，可根据showUI的不同选择对应的网络请求
        Ant ant = showUI ? Ant.build(activity) : Ant.build();

        ParamMap map = new ParamMap();
        if (SysUtils.isLogin()) {
            map.addParam("user_id", userId);
        }
        map.addParam("unique_identity", "android_joinpins_yizhu");
        ant.run(RetrofitTools1.createApi(JavaPinsDevApiService.class).getAppUpdateInfo(map), new Callback<UpdateInfo>() {
            @Override
            public void onSuccess(UpdateInfo updateInfo) {
                // 如果当前版本号低于最新版本提示更新
                if (updateInfo != null && updateInfo.version_code != null && 37 < updateInfo.getVersionCode()) {
                    showUpdateMsg(updateInfo);
                } else if (showUI) {
                    // 如果没有更新
                    UiUtils.showToast(activity, "当前已是最新版本！");
                    // These two flags are written only when the user started the check and no
                    // newer version exists.
                    SpTools.saveProp("KEY_USER_DECLARE" + declareId, true);
                    SpTools.saveProp("KEY_USER_DECLARE_ASSISTANT" + declareId, true);
                }
            }

            @Override
            public void onComplete() {
                // Clears the flag so the next checkAppUpdate call can run.
                isRunning.set(false);
            }
        });
    }

    // 提示更新
    public void showUpdateMsg(final UpdateInfo updateInfo) {
        // The OK action starts a plain Thread because updateApp does blocking network and file
        // I/O, which must stay off the main thread.
        alertDialog = AlertDialog.showDialog(activity, "检查到新版本，请点击“确定”下载安装最新版本", new AlertDialog.OnOkListener() {
            @Override
            public boolean callback() {
                new Thread() {
                    @Override
                    public void run() {
                        updateApp(updateInfo);
                    }
                }.start();
                return true;
            }
        });
        // Closing the prompt only tells the listener and reports the click to the analytics
        // helper; nothing is downloaded.
        alertDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancelUpdate();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    // 下载并安装更新
    protected void updateApp(final UpdateInfo updateInfo) {
        String urlString = updateInfo.download_url;
        URL url = null;
        try {
            url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connecting and each read wait at most 10 seconds, and a timeout lands in the catch
            // block as a network error.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);

            // Only HTTP 200 starts the download; any other status shows the error dialog instead.
            if (conn.getResponseCode() == 200) {
                File file1 = new File(SysUtils.getPath("/PINS/PinAssistant/download/"));
                file1.mkdirs();
                // The file is named after the Last-Modified header in milliseconds, which
                // HttpURLConnection reports as 0 when the header is absent, giving "0.apk".
                this.file = new File(file1, conn.getLastModified() + ".apk");
                file.delete();
                InputStream is = conn.getInputStream();
                OutputStream os = new FileOutputStream(file);
                byte[] buff = new byte[1024 * 8];
                int len;
                long totalLen = 0;
                // getContentLength returns -1 when the server sends no length, and this value
                // becomes the progress bar's maximum.
                long length = conn.getContentLength();
                buildProgressDialog(length);
                // Set again because the progress dialog's dismiss listener clears it, and the loop
                // below polls it once per 8 KB chunk.
                isRunning.set(true);
                while ((len = is.read(buff)) != -1) {

                    // Reached after the user cancels or the error dialog dismisses the progress
                    // bar, and the partly written APK is deleted.
                    if (!isRunning.get()) {
                        closeStream(is, os);
                        // 如果停止更新，则删除
                        file.delete();
                        return;
                    }
                    totalLen += len;
                    showProgress(totalLen);
                    os.write(buff, 0, len);
                }

                closeStream(is, os);
                // Pushes the bar to its maximum so showProgress switches the neutral button to the
                // install action.
                showProgress(length);
                installApk();
            } else {
                showNetworkError();
            }
        } catch (Exception e) {
            // Any failure here, including a malformed URL or an I/O error, shows the same network
            // error dialog.
            showNetworkError();
        }
    }

    // 关闭流
    private void closeStream(InputStream is, OutputStream os) throws Exception {
        // Flushes before closing so the last buffered bytes reach the APK file.
        os.flush();
        IOUtils.close(os);
        IOUtils.close(is);
    }

    private void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On API 24 and later the installer is granted read access to the file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Uri uri = SysUtils.getFileUri(activity, file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Uses NEW_TASK so the installer opens in its own task.
        activity.startActivity(intent);
    }

    // 显示网络错误提示框
    protected void showNetworkError() {
        // Posted to the UI thread because updateApp calls this from the download thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.showDialog(activity, activity.getString(R.string.network_error), new AlertDialog.OnOkListener() {
                    @Override
                    public boolean callback() {
                        // Confirming the error also closes the progress dialog, and its dismiss
                        // listener then clears isRunning.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        return true;
                    }
                });
            }
        });
    }

    // 显示更新进度
    protected void showProgress(final long length) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.setProgress((int) length);
                // Once progress reaches the maximum, for example 5,000,000 of 5,000,000 bytes, the
                // neutral "cancel" button is relabelled and its click now runs installApk instead.
                if (length >= progressDialog.getMax()) {
                    progressDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setText("安装");
                    progressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "安装", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            installApk();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                }
            }
        });
    }

    // 构建下载的进度条
    protected void buildProgressDialog(final long length) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is built on the UI thread, so it may not exist yet when the download
                // thread first posts progress.
                progressDialog = new ProgressDialog(activity, android.app.AlertDialog.THEME_HOLO_LIGHT);
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Dismissal by either button or by the error dialog stops the download
                        // loop through this flag.
                        isRunning.set(false);
                    }
                });
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_progress_blue));
                progressDialog.setMessage("正在下载最新程序,请稍候...");
                // Back presses and outside taps cannot close it, so it ends only through its
                // button or the error dialog.
                progressDialog.setCancelable(false);
                progressDialog.setTitle("应用更新");

                progressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.cancelUpdate();
                        }
                        progressDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                progressDialog.setProgress(0);
                // The length is cast to int, so -1 from an unknown content length sets a negative
                // maximum.
                progressDialog.setMax((int) length);
                // Skips showing the dialog when the activity is already finishing.
                if (activity.isFinishing()) return;
                progressDialog.show();
            }
        });
    }
}
