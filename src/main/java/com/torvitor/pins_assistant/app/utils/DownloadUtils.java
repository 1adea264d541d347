package com.torvitor.pins_assistant.app.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves a remote picture or video to the device's shared collection, then tells the user.
 */
public class DownloadUtils {

    private static final OkHttpClient client = new OkHttpClient();

    public static void save(Context context, final String url) {
        final Context appContext = context.getApplicationContext();
        if (TextUtils.isEmpty(url)) {
            toast(appContext, "保存失败");
            return;
        }
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            toast(appContext, "保存失败");
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                toast(appContext, "保存失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        toast(appContext, "保存失败");
                        return;
                    }
                    String mime = body.contentType() == null ? null : body.contentType().type() + "/" + body.contentType().subtype();
                    String where = write(appContext, fileName(url), mime, body.byteStream());
                    toast(appContext, "已保存到" + where);
                } catch (IOException | RuntimeException e) {
                    toast(appContext, "保存失败");
                }
            }
        });
    }

    /**
     * The last path segment of the url, or a time-stamped name when it has none.
     */
    private static String fileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = "IMG_" + System.currentTimeMillis() + ".jpg";
        }
        return name;
    }

    /**
     * On Android 10 and later through MediaStore into Pictures (videos into Movies); where MediaStore is not available,
     * into the app's own Pictures folder. Returns the place written to.
     */
    private static String write(Context context, String name, String mime, InputStream input) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            if (mime != null) {
                values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
            }
            boolean video = mime != null && mime.startsWith("video/");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
            ContentResolver resolver = context.getContentResolver();
            Uri uri = null;
            try {
                uri = resolver.insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (RuntimeException ignored) {
            }
            if (uri != null) {
                try (OutputStream output = resolver.openOutputStream(uri)) {
                    if (output != null) {
                        copy(input, output);
                        return "相册";
                    }
                }
            }
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, name);
        try (OutputStream output = new FileOutputStream(file)) {
            copy(input, output);
        }
        return file.getAbsolutePath();
    }

    private static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
    }

    private static void toast(final Context context, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UiUtils.showToast(context, message);
            }
        });
    }
}
