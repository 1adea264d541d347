/*
 * Serves both ends of a WeChat share. The static methods build a web page or image message, check
 * that WeChat is installed, register the app and send the request, each failure ending in a toast.
 * WeChat later opens this activity with an intent, which handle passes to the SDK. The SDK calls
 * onResp or onReq, and either one closes the activity. If the SDK cannot handle the intent, handle
 * closes it straight away, so the activity never stays open with nothing to show.
 */
package com.torvitor.pins_assistant.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torvitor.pins_assistant.app.utils.UiUtils;

import java.io.ByteArrayOutputStream;

/**
 * WeChat calls back into this activity after a share; it reports the result and closes. The
 * static methods share a web page or a picture to a chat (session) or to Moments (timeline).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String APP_ID = "YOUR_WX_APP_ID";
    /**
     * Longest side of a thumbnail in pixels.
     */
    private static final int THUMB_SIZE = 150;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in line with the newest callback when the activity is
        // reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        boolean handled;
        // A throw from the SDK is treated like an intent it did not handle.
        try {
            handled = api.handleIntent(intent, this);
        } catch (RuntimeException e) {
            handled = false;
        }
        if (!handled) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Nothing is done for requests from WeChat other than closing.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        String message;
        // Only success, user cancel and auth denial get their own message; every other code is
        // reported as a failure.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                message = "分享成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                message = "分享已取消";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                message = "分享被拒绝";
                break;
            default:
                message = "分享失败";
                break;
        }
        UiUtils.showToast(this, message);
        finish();
    }

    public static void shareToWeixinSession(Context context, String title, String desc, String url, Bitmap thumb) {
        // The public share methods differ only in message type and target scene: session is a
        // chat, timeline is Moments.
        shareWebPage(context, title, desc, url, thumb, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareToWeixinTimeline(Context context, String title, String desc, String url, Bitmap thumb) {
        shareWebPage(context, title, desc, url, thumb, SendMessageToWX.Req.WXSceneTimeline);
    }

    public static void sharePicToWeixinSession(Context context, Bitmap bitmap) {
        sharePicture(context, bitmap, SendMessageToWX.Req.WXSceneSession);
    }

    public static void sharePicToWeixinTimeline(Context context, Bitmap bitmap) {
        sharePicture(context, bitmap, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static void shareWebPage(Context context, String title, String desc, String url, Bitmap thumb, int scene) {
        IWXAPI api = readyApi(context);
        // null means WeChat is missing and the user has already been told.
        if (api == null) return;
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        // Title and description are cut to the SDK's length limits.
        message.title = limit(title, WXMediaMessage.TITLE_LENGTH_LIMIT);
        message.description = limit(desc, WXMediaMessage.DESCRIPTION_LENGTH_LIMIT);
        if (thumb != null) {
            message.thumbData = thumbData(thumb);
        }
        send(context, api, message, "webpage", scene);
    }

    private static void sharePicture(Context context, Bitmap bitmap, int scene) {
        if (bitmap == null) {
            UiUtils.showToast(context, "图片生成失败");
            return;
        }
        IWXAPI api = readyApi(context);
        if (api == null) return;
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        // The full bitmap goes into the image object and a reduced copy into thumbData.
        message.thumbData = thumbData(bitmap);
        send(context, api, message, "img", scene);
    }

    /**
     * The registered API, or null (after telling the user) when WeChat is not installed.
     */
    private static IWXAPI readyApi(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, false);
        if (!api.isWXAppInstalled()) {
            UiUtils.showToast(context, "您还未安装微信客户端");
            return null;
        }
        api.registerApp(APP_ID);
        return api;
    }

    private static void send(Context context, IWXAPI api, WXMediaMessage message, String type, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type prefix followed by the current milliseconds gives a transaction tag for each
        // request.
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // false means only that the request could not be handed over; the real outcome comes later
        // through onResp.
        if (!api.sendReq(req)) {
            UiUtils.showToast(context, "分享失败");
        }
    }

    private static String limit(String text, int max) {
        // Null and short strings come back unchanged; longer ones are cut to their first max
        // chars.
        if (text == null || text.length() <= max) return text;
        return text.substring(0, max);
    }

    /**
     * A JPEG of at most THUMB_SIZE px a side, under WeChat's thumbnail size limit.
     */
    private static byte[] thumbData(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A 1200×800 image gives scale 150 / 1200 = 0.125, so 150×100. Smaller images keep scale
        // 1, and the inner max with 1 keeps an empty bitmap from dividing by zero.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(1, Math.max(width, height)));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        int quality = 90;
        byte[] data;
        // Quality drops from 90 by 10 while the bytes exceed the SDK's thumbnail limit; the last
        // try is at 10, and its bytes are returned whatever their size.
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            data = out.toByteArray();
            quality -= 10;
        } while (data.length > WXMediaMessage.THUMB_LENGTH_LIMIT && quality > 0);
        // createScaledBitmap can return the source when the size is unchanged, so only a real copy
        // is recycled and the caller's bitmap stays usable.
        if (thumb != bitmap) {
            thumb.recycle();
        }
        return data;
    }
}
