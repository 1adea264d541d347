/*
 * Robolectric tests that take a picture from the camera or the gallery on the patient picture
 * screen, add a note and upload it, then check what the server's JSON data gained. open() prepares
 * the environment and opens the screen for patient 20001, waiting for its first list. A test then
 * clicks a source button and forwards each started intent's result by hand to the activity that
 * started it. upload() takes the intent the picture screen starts once a picture arrives, runs the
 * upload screen with it, enters the note and confirms. Gallery answers image queries from the
 * static Gallery.paths list, so a test must fill that list before it registers the provider. Tests
 * that need more pictures change the server data before open(), so the screen's first load already
 * sees them.
 */
package com.torvitor.pins_assistant.ui.patient.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.view.imageselector.utils.ImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.internal.tls.OkHostnameVerifier;
import stubs.server.StubData;

/** Taking a photo or picking from the gallery, and uploading with notes. */
public class PictureUploadJobTest extends AppTestBase {

    /**
     * Prefix that every uploaded file_src must start with; the camera test also expects the first
     * stored object's url to be that same address.
     */
    private static final String BUCKET = "https://pins-app-resources.oss-cn-qingdao.aliyuncs.com/remotepc/";

    /** The device's gallery: the images whose paths are listed, newest last. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so it outlives a test; a test that uses it clears it first. The list order sets
         * each row's id as 1000 plus its index, so the last path gets the largest id.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes whatever columns the caller asks for, but each row below supplies
            // two values, the path and then the id. The projection must therefore have exactly two
            // columns in that order, or addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any other URI gets an empty cursor with the requested columns.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                for (int i = 0; i < paths.size(); i++) {
                    // Three paths give the ids 1000, 1001 and 1002.
                    cursor.addRow(new Object[]{paths.get(i), 1000L + i});
                }
            }
            return cursor;
        }

        /**
         * The provider is read-only: it reports no type, inserts nothing and deletes or updates
         * zero rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * 张伟's images, with camera and storage granted; HTTPS checks host names as a device does, and
     * FileProvider forgets the folders of an earlier test's app (it keeps them in a static cache).
     */
    private PatientPictureActivity open() throws ReflectiveOperationException {
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        // The static field is read by its private name; if it is absent, the NoSuchFieldException
        // leaves through the method's throws clause and the test fails before anything runs.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The permissions are granted on the application, so the app's permission checks pass
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The agreement must be accepted and the user logged in before the screen starts, because
        // the screen loads the pictures as soon as it starts.
        acceptAgreement();
        logIn();
        PatientPictureActivity screen = start(PatientPictureActivity.class, new Intent().putExtra("patient_id", "20001"));
        // Waiting for the note of the existing picture means the first list has loaded, so later
        // counts start from a known state.
        waitForText(screen, "程控后复查");
        return screen;
    }

    /**
     * Writes a 60×40 JPEG in one solid colour at quality 90, creating missing folders first.
     * try-with-resources closes the stream even when compress throws.
     */
    private static void writeJpeg(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The assistant's images of 张伟 in the stand-in. */
    private List<JsonObject> myPictures() {
        // Keeps only the records with doctor_id "10001" and patient_id "20001", in array order.
        // Records appended by an upload therefore come last, and records with no doctor_id are
        // skipped.
        List<JsonObject> out = new ArrayList<>();
        StubData.root(server).getAsJsonArray("pictures").forEach(e -> {
            JsonObject p = e.getAsJsonObject();
            if (p.has("doctor_id") && "10001".equals(p.get("doctor_id").getAsString())
                    && "20001".equals(p.get("patient_id").getAsString())) {
                out.add(p);
            }
        });
        return out;
    }

    /** Uploads the pictures the upload screen lists, the first with the note. */
    private void upload(PatientPictureActivity screen, String note) {
        // The intent the picture screen started after receiving the picture carries the chosen
        // files to the upload screen.
        PatientPictureUploadActivity upload = start(PatientPictureUploadActivity.class, nextStarted(screen));
        assertTrue(texts(upload).containsAll(List.of("上传影像资料", "开始上传")));
        // Clicking the text view opens an input dialog; settle() lets it show before
        // getLatestDialog() picks it up.
        upload.findViewById(R.id.text).performClick();
        settle();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) findFirst(input.getWindow().getDecorView(), EditText.class)).setText(note);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(texts(upload).contains(note));
        // The title's right button starts the upload and shows a progress dialog with a cancel
        // button.
        upload.findViewById(R.id.title_right).performClick();
        // 取消 only closes the progress; the upload goes on
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The upload screen finishes once the upload is done. The note then appears on the picture
        // screen only after that screen has reloaded its list.
        waitUntil(upload::isFinishing);
        waitForText(screen, note);
    }

    /**
     * Depth-first search in child index order. It returns the view itself when it matches,
     * otherwise the first match among its descendants, and null when there is none.
     */
    @SuppressWarnings("unchecked")
    private static <V extends View> V findFirst(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return (V) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = findFirst(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPhotoIsTakenNotedAndUploaded() throws Exception {
        PatientPictureActivity screen = open();
        // btn_1 leads to CameraActivity, as the next assertion checks.
        screen.findViewById(R.id.btn_1).performClick();
        settle();
        Intent camera = nextStarted(screen);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // setup() runs create, start and resume, so CameraActivity sends the system capture intent
        // on its own.
        CameraActivity capture = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        Intent system = nextStarted(capture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, system.getAction());
        // the camera app writes the photo where it was asked to
        Uri output = system.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo goes into the "camera" folder of the app's files, named after the last segment
        // of the output URI, where the test expects that URI to lead.
        writeJpeg(new File(capture.getFilesDir(), "camera/" + output.getLastPathSegment()), 0xff3072f6);
        // The result carries no data: the photo is found only through the output URI given to the
        // camera.
        shadowOf(capture).receiveResult(system, Activity.RESULT_OK, null);
        assertTrue(capture.isFinishing());
        // Forwards the capture screen's result to the picture screen as if it came back from the
        // camera.
        shadowOf(screen).receiveResult(camera, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        settle();

        upload(screen, "术后伤口");
        List<JsonObject> mine = myPictures();
        // Before the upload the list holds one picture of this patient, so the upload makes two,
        // with the new one at index 1.
        assertEquals(2, mine.size());
        JsonObject added = mine.get(1);
        assertEquals("术后伤口", added.get("message").getAsString());
        String url = added.get("file_src").getAsString();
        assertTrue(url, url.startsWith(BUCKET) && url.endsWith(".jpg"));
        JsonArray stored = StubData.root(server).getAsJsonArray("oss_objects");
        // The stored objects list is expected to start empty, so its first entry is this upload.
        assertEquals(url, stored.get(0).getAsJsonObject().get("url").getAsString());
        // The first fragment's list now shows both pictures, which proves the screen reloaded.
        assertEquals(2, ((RecyclerView) screen.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void theGalleryOffersTheFreePlacesUpToSixAndUploadsTheChosen() throws Exception {
        // The static list may still hold paths from another test.
        Gallery.paths.clear();
        for (int i = 0; i < 3; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery/IMG_" + i + ".jpg");
            // Each file gets a different colour: the added i × 0x30 changes only the lowest colour
            // byte.
            writeJpeg(file, 0xff00a000 + i * 0x30);
            Gallery.paths.add(file.getAbsolutePath());
        }
        // Registers Gallery under the "media" authority used by MediaStore URIs, so the image
        // selector's queries reach it.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // seven of ten places taken: three are left
        JsonArray pictures = StubData.root(server).getAsJsonArray("pictures");
        // Each copy keeps the last record's doctor and patient ids, so myPictures() counts it. The
        // new ids 100–105 keep the copies apart.
        for (int i = 0; i < 6; i++) {
            JsonObject copy = pictures.get(pictures.size() - 1).getAsJsonObject().deepCopy();
            copy.addProperty("id", 100 + i);
            copy.addProperty("message", "复查" + i);
            pictures.add(copy);
        }
        PatientPictureActivity screen = open();
        screen.findViewById(R.id.btn_2).performClick();
        settle();
        Intent pick = nextStarted(screen);
        // Ten places minus the seven taken leaves 3, so the selector may take at most three
        // images.
        assertEquals(3, pick.getIntExtra("max_select_count", 0));
        ImageSelectorActivity gallery = start(ImageSelectorActivity.class, pick);
        RecyclerView cells = findFirst(gallery.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(3, cells.getAdapter().getItemCount());
        // Cells are listed newest first: cell 0 is the third file (id 1002) and cell 2 the first
        // (id 1000).
        cells.getChildAt(0).performClick();
        cells.getChildAt(2).performClick();
        settle();
        // The confirm button shows chosen/allowed as "2/3", and each chosen cell shows its order
        // as "1" or "2".
        assertTrue(texts(gallery).toString(), texts(gallery).containsAll(List.of("选择图片", "确定(2/3)", "1", "2")));
        ArrayList<View> confirm = new ArrayList<>();
        gallery.getWindow().getDecorView().findViewsWithText(confirm, "确定(2/3)", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        ArrayList<String> chosen = shadowOf(gallery).getResultIntent().getStringArrayListExtra("select_result");
        // newest first
        assertEquals(List.of(Gallery.paths.get(2), Gallery.paths.get(0)), chosen);
        // The selector's result goes back to the picture screen, which then starts the upload
        // screen with the two paths.
        shadowOf(screen).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        settle();

        upload(screen, "步态照片");
        List<JsonObject> mine = myPictures();
        // Seven pictures plus the two uploaded make 9, with the uploads at indexes 7 and 8.
        assertEquals(9, mine.size());
        assertEquals("步态照片", mine.get(7).get("message").getAsString());
        // Only the first uploaded picture carries the note; the second gets an empty message.
        assertEquals("", mine.get(8).get("message").getAsString());
    }

    @Test
    public void aCancelledPhotoUploadsNothingAndAFullListTakesNoMore() throws Exception {
        PatientPictureActivity screen = open();
        screen.findViewById(R.id.btn_1).performClick();
        settle();
        Intent camera = nextStarted(screen);
        CameraActivity capture = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        Intent system = nextStarted(capture);
        // Cancelling in the system camera makes the capture screen report a result without any
        // photo.
        shadowOf(capture).receiveResult(system, Activity.RESULT_CANCELED, null);
        shadowOf(screen).receiveResult(camera, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        settle();
        // No upload screen is started for a cancelled photo.
        assertNull(shadowOf(screen).getNextStartedActivity());

        JsonArray pictures = StubData.root(server).getAsJsonArray("pictures");
        // Nine copies plus the one existing picture fill all ten places.
        for (int i = 0; i < 9; i++) {
            JsonObject copy = pictures.get(pictures.size() - 1).getAsJsonObject().deepCopy();
            copy.addProperty("id", 100 + i);
            pictures.add(copy);
        }
        // A new screen instance is started so that its first load sees the ten pictures.
        PatientPictureActivity full = start(PatientPictureActivity.class, new Intent().putExtra("patient_id", "20001"));
        waitUntil(() -> ((RecyclerView) full.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 10);
        // With ten pictures the gallery button only shows a toast and starts nothing.
        full.findViewById(R.id.btn_2).performClick();
        settle();
        assertEquals("最多可以上传10张图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(full).getNextStartedActivity());
    }
}
