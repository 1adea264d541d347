/*
 * Launches the system camera for a photo or a video, pointing it at a new file under the app's
 * files directory, and reports that file's path to the caller. onCreate makes the file and starts
 * the capture. onSaveInstanceState keeps the path, so a recreated activity can still match the
 * camera's result. onActivityResult accepts the file only if it is non-empty, falling back to the
 * returned bitmap for photos; otherwise it deletes the file and cancels. Every exit path calls
 * setResult and then finish.
 */
package com.torvitor.pins_assistant.ui.patient.picture;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.utils.SysUtils;
import com.torvitor.pins_assistant.app.utils.UiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes a photo (P_FEATURE 257) or a video (258) with the system camera into a file of the app and
 * returns the file's path as the "path" extra. Cancelled or failed captures return RESULT_CANCELED.
 */
public class CameraActivity extends AppCompatActivity {

    public static final String P_FEATURE = "P_FEATURE";
    public static final String P_PATH = "path";
    public static final int FEATURE_CAPTURE = 257;
    public static final int FEATURE_RECORDER = 258;

    /**
     * Lets onActivityResult ignore results that belong to other requests.
     */
    private static final int REQUEST_CAPTURE = 1;
    private static final String STATE_FILE = "camera_file";

    private File outputFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // Without a saved path the activity starts over as a new capture.
        if (savedInstanceState != null && savedInstanceState.getString(STATE_FILE) != null) {
            // The camera is already open; its result comes to onActivityResult.
            outputFile = new File(savedInstanceState.getString(STATE_FILE));
            return;
        }
        // A missing P_FEATURE, or any value other than FEATURE_RECORDER, takes a photo.
        boolean video = getIntent().getIntExtra(P_FEATURE, FEATURE_CAPTURE) == FEATURE_RECORDER;
        File dir = new File(getFilesDir(), "camera");
        // An existing folder is reused. If mkdirs fails, the screen cancels with a toast and no
        // camera is opened.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            cancel("无法保存照片");
            return;
        }
        // Locale.US keeps the timestamp digits ASCII in the file name, whatever the device
        // language.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        outputFile = new File(dir, (video ? "VID_" : "IMG_") + name + (video ? ".mp4" : ".jpg"));
        Uri uri = SysUtils.getFileUri(this, outputFile);
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The camera app receives a Uri instead of a path, and these flags give it read and write
        // access to that Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // When no camera app is found or the launch is refused, the screen cancels instead of
        // crashing.
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException | SecurityException e) {
            cancel("没有可用的相机");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null when onCreate cancelled before creating the file, and then nothing is saved.
        if (outputFile != null) {
            outState.putString(STATE_FILE, outputFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) return;
        // A zero-length file after RESULT_OK means the camera wrote nothing to the Uri, so the
        // bitmap in data is saved into the file. For a video the extra is not a Bitmap and nothing
        // is written.
        if (resultCode == RESULT_OK && outputFile != null && outputFile.length() == 0 && data != null) {
            saveThumbnail(data);
        }
        // The length is checked again because saveThumbnail may have filled the file or deleted
        // it. Example: RESULT_OK, a 0-byte file and a saved bitmap give a non-empty file, so the
        // path is returned.
        if (resultCode == RESULT_OK && outputFile != null && outputFile.length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra(P_PATH, outputFile.getAbsolutePath()));
            finish();
        } else {
            if (outputFile != null) {
                // An empty or leftover file from a cancelled capture is removed so it does not
                // stay in the camera folder.
                outputFile.delete();
            }
            cancel(null);
        }
    }

    /**
     * A camera that ignores EXTRA_OUTPUT returns only a small bitmap as the "data" extra.
     */
    private void saveThumbnail(Intent data) {
        Object bitmap = data.getExtras() == null ? null : data.getExtras().get("data");
        if (!(bitmap instanceof Bitmap)) return;
        // JPEG at quality 90, and the try-with-resources closes the stream. After an IO error the
        // partial file is deleted, its length reads 0 and the result becomes a cancel.
        try (OutputStream out = new FileOutputStream(outputFile)) {
            ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            outputFile.delete();
        }
    }

    /**
     * A null message cancels silently, as onActivityResult does. A non-null one is shown as a
     * toast first.
     */
    private void cancel(String message) {
        if (message != null) {
            UiUtils.showToast(this, message);
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
