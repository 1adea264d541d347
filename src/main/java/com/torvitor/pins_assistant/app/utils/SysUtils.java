/*
 * Static helpers used across the app: they read login state and stored user data from SpTools, log
 * into the IM service and push the user's profile, build request headers, send API calls through
 * Ant, and format, mask and validate strings and bitmaps. Login state rests only on whether the
 * KEY_AUTHORIZATION preference exists; isLogin gates loginIM and the canaryFlag header. The one
 * mutable static field, lastClickTime, is shared by every isFastClick caller. Network helpers
 * build an APIService through RetrofitTools1 on each call and pass it to Ant.fly with the calling
 * Activity.
 */
package com.torvitor.pins_assistant.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.torvitor.base_common.utils.SystemTools;
import com.torvitor.pins_assistant.App;
import com.torvitor.pins_assistant.app.network.RemoteSettingUtils;
import com.torvitor.pins_assistant.app.network.networkNew.Ant;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.network.networkNew.ResultCallback;
import com.torvitor.pins_assistant.app.network.networkNew.RetrofitTools1;
import com.torvitor.pins_assistant.app.view.AlertDialog;
import com.torvitor.pins_assistant.data.model.LoginBean;
import com.torvitor.pins_assistant.data.model.doctor.DoctorDetail;
import com.torvitor.pins_assistant.data.network.APIService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class SysUtils {
    public static String setDebugSuffix(String id) {
        // When RemoteSettingUtils.isTest() holds, "_dev" is appended, e.g. "123" becomes
        // "123_dev"; loginIM uses the result as both IM account and token.
        return RemoteSettingUtils.isTest() ? id + "_dev" : id;
    }

    public static String getTimes(Date startTime, Date endTime) {
        // 24-hour hours and minutes in the default time zone, so 9:05 to 14:30 gives
        // "09:05-14:30".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return String.format("%s-%s", sdf.format(startTime), sdf.format(endTime));
    }

    public static String getPath(String fileName) {
        ContextWrapper cw = new ContextWrapper(SystemTools.getApplication());
        File file = cw.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        // fileName is appended with no separator, so callers must pass a name that starts with
        // "/".
        return file.getAbsolutePath() + fileName;
    }

    public static boolean isLogin() {
        // Only the key's presence counts, not its value.
        return SpTools.contains("KEY_AUTHORIZATION");
    }

    public static boolean hasAppointmentRemindNotice() {
        return SpTools.getBoolean("KEY_HAS_APPOINTMENT_REMIND_NOTICE", false);
    }

    public static void setHasAppointmentRemindNotice(boolean hasRemindNotice) {
        SpTools.saveProp("KEY_HAS_APPOINTMENT_REMIND_NOTICE", hasRemindNotice);
    }

    public static boolean isDebug() {
        // Always false, so code guarded by this check never runs.
        return false;
    }

    public static void loginIM() {
        if (!isLogin()) {
            return;
        }
        // Read before the async login because the success callback builds the profile from it.
        final LoginBean loginBean = JsonTools.fromJson(SpTools.getString("KEY_LOGIN_INFO"), LoginBean.class);
        String userId = SpTools.getString("KEY_USER_ID");
        userId = SysUtils.setDebugSuffix(userId);
        // The same suffixed id serves as both account and token.
        LoginInfo loginInfo = new LoginInfo(userId, userId);
        AbortableFuture<LoginInfo> loginRequest = NIMClient.getService(AuthService.class).login(loginInfo);
        loginRequest.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                LogUtils.log("登录IM成功");
                // After login the profile gets the avatar only if non-empty, the name always, and
                // an EXTEND JSON string holding name, hospital and level under the keys xm, hp and
                // ul.
                Map<UserInfoFieldEnum, Object> fields = new HashMap<>(3);
                if (!TextUtils.isEmpty(loginBean.getAvatar())) {
                    fields.put(UserInfoFieldEnum.AVATAR, loginBean.getAvatar());
                }
                fields.put(UserInfoFieldEnum.Name, loginBean.getName());
                Map<String, Object> map = new HashMap<>(3);
                map.put("xm", loginBean.getName());//姓名
                map.put("hp", loginBean.getHospital());//医院
                map.put("ul", loginBean.getLevel_id());//用户级别
                fields.put(UserInfoFieldEnum.EXTEND, JsonTools.toString(map));
                NIMClient.getService(UserService.class).updateUserInfo(fields);
            }

            @Override
            public void onFailed(int code) {
                // For codes 415 and 408 the whole login runs again, rereading preferences, each
                // time one of these codes arrives; other codes and exceptions are dropped.
                if (code == 415 || code == 408) {
                    loginIM();
                }
            }

            @Override
            public void onException(Throwable throwable) {
            }
        });
    }

    public static Integer getDiseaseYear(String diseaseYear) {
        // Returns -1 for null, empty or non-numeric text, e.g. "abc" gives -1 and "2010" gives
        // 2010.
        try {
            int i = Integer.valueOf(diseaseYear);
            return i;
        } catch (Exception e) {
            return -1;
        }
    }


    public static void registerEvent(Object listener) {
        // EventBus throws on a second register of the same object, so this check makes repeat
        // calls harmless.
        if (EventBus.getDefault().isRegistered(listener)) {
            return;
        }
        EventBus.getDefault().register(listener);
    }

    public static void unRegisterEvent(Object listener) {
        if (EventBus.getDefault().isRegistered(listener)) {
            EventBus.getDefault().unregister(listener);
        }
    }

    public static String getChannel() {

        // Reads the channel that Walle wrote into the APK; "" when the package carries none.
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(App.Companion.getApplication());
        if (channelInfo != null) {
            return channelInfo.getChannel();
        }
        return "";
    }

    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, "com.torvitor.pins_assistant.fileProvider", file);
        } else {
            return Uri.fromFile(file);
        }
    }


    public static boolean isOnline() {
        ConnectivityManager manager = getConnectivityManager(App.application);
        // False when there is no active network at all.
        NetworkInfo ni = manager.getActiveNetworkInfo();
        if (ni != null) {
            return ni.isConnected();
        }
        return false;
    }


    private static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static int getAge(Long birthday) {
        if (birthday == null) {
            return 0;
        }
        // Only calendar years are subtracted, so month and day play no part; null gives 0.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(birthday));
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) - cal.get(Calendar.YEAR);
    }

    public static String toString(List<String> list, String split) {
        String str = "";
        // Each element gets split in front, and the first split is cut off afterwards: ["a","b"]
        // with "," builds ",a,b" and returns "a,b"; an empty list returns "".
        for (String temp :
                list) {
            str += split;
            str += temp;
        }
        str = str.isEmpty() ? str : str.substring(split.length());
        return str;
    }


    /**
     * Time of the last isFastClick call from anywhere in the app.
     */
    private static long lastClickTime;
    private static final int FAST_CLICK_DELAY_TIME = 1000;  // 快速点击间隔

    /**
     * 判断是否快速点击
     */
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        // Every call moves lastClickTime, so calls at 0 ms and 600 ms make the second one return
        // true; the first call after startup compares against 0 and returns false.
        boolean isAllowFastClick = (curClickTime - lastClickTime) < FAST_CLICK_DELAY_TIME;
        lastClickTime = curClickTime;
        return isAllowFastClick;
    }

    public static String getSex(String sex) {
        if (sex == null) {
            return "";
        }
        if ("F".equalsIgnoreCase(sex)) {
            return "女";
        } else if ("M".equalsIgnoreCase(sex)) {
            return "男";
        }
        return sex;
    }


    /**
     * 前x后y显示原始字符串，中间的替换为*
     * （防数字及字幕*
     * */
    public static String setNewStar(String origin, int x, int y) {
        if (origin == null) {
            return null;
        }
        // When x + y equals the length, z is 0 and the string comes back unchanged.
        if (x + y > origin.length()) {
            return origin;
        }
        String begin = "(\\d{" + x + "})";   //原始字符串前x个不替换
        String end = "(\\w{" + y + "})";	//原始字符串后y个不替换
        int z = origin.length() - x - y;    //原始字符串中间被替换为*的个数
        StringBuilder sb = new StringBuilder();
        sb.append("$1");
        for (int i = 0; i < z; i++) {
            sb.append("*");
        }
        sb.append("$2");
        String mid = sb.toString();    //替换成的字符串
        // The pattern is exactly as long as origin, so it can only match the whole string: x
        // digits, z digits, then y word characters; "13812345678" with x=3, y=4 gives z=4 and
        // "138****5678". Any string that fails the pattern, such as one with letters in the first
        // x+z places, is returned unchanged.
        String REGEX = begin + "\\d{" + z + "}" + end;

        return origin.replaceAll(REGEX, mid);
    }


    /**
     * 前x后y显示原始字符串，中间的替换为*
     * （防特殊符号）
     * */
    public static String setStar(String origin, int x, int y) {
        if (origin == null) {
            return null;
        }
        // Unchanged unless at least one character can be starred.
        if (x + y >= origin.length()) {
            return origin;
        }
        String begin = origin.substring(0, x);
        String end = origin.substring(origin.length() - y);
        int z = origin.length() - x - y;    //原始字符串中间被替换为*的个数
        StringBuilder sb = new StringBuilder();
        sb.append(begin);
        for (int i = 0; i < z; i++) {
            sb.append("*");
        }
        sb.append(end);

        return sb.toString();
    }

    public static void loadDoctorDetail(Activity activity, String id, final ResultCallback<DoctorDetail> callback) {
        APIService service = RetrofitTools1.createApi(APIService.class);
        // callback is invoked only from onSuccess and may be null.
        Ant.fly(activity, service.getDoctorInfo(id), new com.torvitor.pins_assistant.app.network.networkNew.Callback<DoctorDetail>() {
            @Override
            public void onSuccess(DoctorDetail doctorDetail) {
                if (callback != null) {
                    callback.call(doctorDetail);
                }
            }
        });
    }

    public static void runOnNewThread(Runnable runnable) {
        // A fresh unpooled thread per call, the same as ThreadUtils.runOnNewThread.
        new Thread(runnable).start();
    }

    public static <T> T getLast(List<T> list) {
        if (list == null) {
            return null;
        }
        if (list.isEmpty()) {
            return null;
        }
        // Also null when the last element itself is null, so null does not always mean empty.
        return list.get(list.size() - 1);
    }

    public static String getSdcardPath(String fileName) {
        ContextWrapper cw = new ContextWrapper(SystemTools.getApplication());
        File file = cw.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        // Same result as getPath; fileName needs its own leading "/".
        return file.getAbsolutePath() + fileName;
    }

    public static Bitmap getBitmap(View view) {
        // Uses the view's current size, so the view must already be laid out; createBitmap rejects
        // zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; recycling after compress is
        // possible because the bytes are already in the stream.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isChinese(String str) {
        if (str == null) {
            return false;
        }
        char[] chars = str.toCharArray();
        for (char c : chars) {
            // True as soon as any one character is in range, e.g. "abc中" is true.
            if (isChinese(c)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isChinese(char a) {
        int v = (int) a;
        // Inclusive char-code range 19968 to 40869.
        return (v >= 19968 && v <= 40869);
    }

    public static void showAlert(Activity activity, String content) {
        AlertDialog alertDialog = AlertDialog.showDialog(activity, content);
        // A single-button notice: the OK label is "知道了" and cancel is hidden.
        alertDialog.setOkLabel("知道了");
        alertDialog.showCancelButton(false);
    }


    /**
     * 验证身份证
     */
    public static boolean validateIdcard(String number) {
        if (number == null) {
            return false;
        }
        // Upper-casing first lets a lowercase final x match the X branch.
        number = number.toUpperCase();
        if (number.length() != 18) {
            return false;
        }
        String pattern = "\\d{17}[0-9X]";
        if (!number.matches(pattern)) {
            return false;
        }
        int[] parityBit = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] lastNum = new char[]{'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += Character.getNumericValue(number.charAt(i)) * parityBit[i];
        }
        // The weighted sum of the first 17 digits modulo 11 picks the expected last character:
        // remainder 0 gives '1', 2 gives 'X', 10 gives '2'. Seventeen 1s sum to 100, and 100 % 11
        // = 1, so the last character must be '0'.
        return lastNum[sum % 11] == number.charAt(17);
    }

    public static boolean containSpace(CharSequence input) {
        // True for any whitespace anywhere, including tabs and newlines.
        Pattern p = Pattern.compile("\\s+");
        Matcher m = p.matcher(input);
        return m.find();
    }

    public static void userSignTag(Activity activity) {
        ParamMap paramMap = new ParamMap();
        String userId = SpTools.getString("KEY_USER_ID");
        paramMap.put("user_id", userId);
        paramMap.put("device_module", 1);
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                // Version is the literal text "null" when versionName is null, and left out if the
                // package lookup fails.
                paramMap.put("version", packageInfo.versionName == null ? "null" : packageInfo.versionName);

            }
        } catch (PackageManager.NameNotFoundException ignored) {

        }
        APIService service = RetrofitTools1.createApi(APIService.class);
        // The server response is not used.
        Ant.fly(activity, service.userSignTag(paramMap), new com.torvitor.pins_assistant.app.network.networkNew.Callback<Object>() {
            @Override
            public void onSuccess(Object o) {

            }
        });
    }

    public static void userExitTag(Activity context) {
        ThreadUtils.runOnNewThread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread, waits 500 ms, then posts an empty parameter map; context
                // is held by the runnable until the call is made.
                ThreadUtils.sleep(500);
                ParamMap paramMap = new ParamMap();
                final APIService service = RetrofitTools1.createApi(APIService.class);
                Ant.fly(context, service.userExitTag(paramMap), new com.torvitor.pins_assistant.app.network.networkNew.Callback<Object>() {
                    @Override
                    public void onSuccess(Object o) {

                    }
                });
            }
        });


    }

    public static Map<String, String> getHeader() {
        // Built anew on each call so pins-timestamp is current.
        Map<String, String> hashMap = new HashMap<>(6);
        hashMap.put("Content-Type", "application/json");
        hashMap.put("pins-source", String.valueOf(3));
        hashMap.put("pins-app-version", "1.4.16.2025.08.11");
        hashMap.put("pins-device", EasyToCallKt.getDeviceId());
        hashMap.put("pins-timestamp", String.valueOf(System.currentTimeMillis()));
        if (SpTools.contains("KEY_AUTHORIZATION")) {
            hashMap.put("Authorization", SpTools.getString("KEY_AUTHORIZATION"));
        } else {
            // Without a stored token the fixed value "PINSV1" is sent.
            hashMap.put("Authorization", "PINSV1");
        }
        // isLogin checks the same key, so canaryFlag is present exactly when Authorization holds
        // the stored token.
        if (SysUtils.isLogin()) {
            hashMap.put("canaryFlag", SpTools.getString("KEY_USER_ID"));
        }
        return hashMap;
    }
}
