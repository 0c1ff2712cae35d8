/*
 * Each test starts a LocalServer as the log target, marks external storage mounted and saves a
 * place named Home, then drives the gallery screens for that place's id. Helpers write real JPEG
 * files into the GPSTask folder on external storage and store gallery rows with thumbnails. Others
 * open GalleryListActivity or GalleryEditActivity from intents and click options-menu items, list
 * rows and grid context-menu items, idling the main looper after each so queued work has run.
 * Tests cover the grid and its empty view, picking and taking pictures, editing, deleting and the
 * app's content provider. Log lines are polled from the server because they arrive from another
 * thread.
 */
package com.fenvatro.gpstask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.database.GalleryDao;
import com.fenvatro.common.database.PlaceDao;
import com.fenvatro.common.model.GalleryBase;
import com.fenvatro.common.model.PlaceBase;
import com.fenvatro.common.net.GeocodeClient;
import com.fenvatro.common.utils.AppContentProvider;
import com.fenvatro.gui.activities.GalleryEditActivity;
import com.fenvatro.gui.activities.GalleryListActivity;
import com.fenvatro.gui.activities.MapActivity;
import com.fenvatro.gui.activities.PlaceEditActivity;
import com.fenvatro.gui.cells.FieldItem;
import com.fenvatro.gui.controls.dialogs.EditTextDialog;
import com.fenvatro.gui.fragments.BaseEditFragment;
import com.fenvatro.gui.fragments.GalleryListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.UUID;

import server.LocalServer;

/** A place's gallery, adding pictures, editing and deleting items, the provider. */
public class GalleryTest extends AppTestBase {

    /**
     * Read when the class loads, so stopServer can restore the address after each test points it
     * at its own server.
     */
    private static final String BASE_URL = GeocodeClient.baseUrl;
    /**
     * Saved fresh in every test's setup; its id is the extra that opens the gallery and the key
     * its rows are stored under.
     */
    private PlaceBase place;
    private LocalServer server;

    /** Answers the "_data" column the way the media store does for a picked image. */
    public static class PickedImages extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] { "_data" });
            cursor.addRow(new Object[] { uri.getQueryParameter("path") });
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void placeStorageAndLogServer() throws Exception {
        server = LocalServer.start(0);
        GeocodeClient.baseUrl = "http://127.0.0.1:" + server.port() + "/s1/";
        // The skip test later switches this to MEDIA_REMOVED to show that picking is refused with
        // a dialog.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        place = new PlaceBase();
        place.name = "Home";
        PlaceDao.savePlace(place);
    }

    @After
    public void stopServer() {
        server.stop();
        GeocodeClient.baseUrl = BASE_URL;
    }

    /** Waits (bounded) for RemoteLogger's thread to deliver a message starting with the prefix. */
    private String awaitLog(String prefix) throws InterruptedException {
        // Polls up to 200 times with 50 ms sleeps, about 10 seconds in all, before failing with
        // the logs received so far; the first message with the prefix is returned.
        for (int i = 0; i < 200; i++) {
            for (Map<String, String> log : server.logs()) {
                if (log.get("message").startsWith(prefix)) {
                    return log.get("message");
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no log " + prefix + " in " + server.logs());
    }

    private static File storageDir() {
        // Rows keep only the media file's name, so tests join media_file with this folder to find
        // the file on disk.
        return new File(Environment.getExternalStorageDirectory(), "GPSTask");
    }

    private static File jpeg(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        // mkdirs first, since the GPSTask folder may not exist yet in fresh storage; the solid
        // fill gives the JPEG real pixel data.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    private static ArrayList<GalleryBase> items(UUID placeId) throws Exception {
        return GalleryDao.getGalleriesByPlace(placeId);
    }

    private GalleryBase storedItem(String comments) throws Exception {
        GalleryBase item = new GalleryBase(place.id);
        item.media_type = 1;
        // A random UUID name keeps items stored in the same test apart; only the file name goes
        // into media_file.
        item.media_file = jpeg(new File(storageDir(), UUID.randomUUID() + ".jpg"), 40, 30).getName();
        // The thumbnail is made from the decoded 40 by 30 picture; the grid test expects the
        // cell's thumbnail to be 128 pixels wide.
        item.thumbnail = GalleryBase.createThumbnail(BitmapFactory.decodeFile(new File(storageDir(), item.media_file).getPath()));
        item.comments = comments;
        GalleryDao.saveGallery(item);
        return item;
    }

    private GalleryListActivity openGallery() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryListActivity.class);
        // The place id travels in the com.fenvatro.PlaceID extra, the same key found in the intent
        // the place editor starts.
        intent.putExtra("com.fenvatro.PlaceID", place.id);
        return Robolectric.buildActivity(GalleryListActivity.class, intent).setup().get();
    }

    private static void pick(GalleryListActivity activity, int result, Uri uri) {
        clickMenu(activity, R.id.menu_gallery_picture_pick);
        // Robolectric records the started activity instead of running it; receiveResult hands back
        // the chosen result as if the picker returned, with no data intent when uri is null.
        Intent request = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(request, result, uri == null ? null : new Intent().setData(uri));
    }

    private static GalleryEditActivity openEditor(Intent started) {
        assertEquals(GalleryEditActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(GalleryEditActivity.class, started).setup().get();
    }

    private static void clickMenu(Activity activity, int id) {
        // The item comes from the full menu built by optionsMenu, so an item added by a fragment
        // can be selected too.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, optionsMenu(activity).findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickRow(BaseEditFragment fragment, String field) {
        ListView list = fragment.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // Rows are matched by FieldItem field name rather than by position; rows of other
            // types are passed over, and a missing name fails the test.
            if (row instanceof FieldItem && field.equals(((FieldItem) row).getFieldName())) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + field);
    }

    private static boolean contextItem(GalleryListActivity activity, int id, int position) {
        GalleryListFragment fragment = (GalleryListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.gallery_list);
        GridView grid = (GridView) fragment.getView().findViewById(R.id.grid);
        ContextMenu menu = new com.android.internal.view.menu.ContextMenuBuilder(activity);
        // The info carries only the position; the RoboMenuItem override returns the same info, so
        // onContextItemSelected sees which cell was chosen.
        AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, 0);
        fragment.onCreateContextMenu(menu, grid, info);
        // Checking that the item exists first makes a menu without it fail here, rather than
        // selecting an item the fragment never offered.
        assertNotNull(menu.findItem(id));
        boolean handled = fragment.onContextItemSelected(new RoboMenuItem(id) {
            @Override public ContextMenu.ContextMenuInfo getMenuInfo() { return info; }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void galleryRowOfAPlaceOpensTheGridWithThumbnailsOrTheEmptyView() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceEditActivity.class);
        intent.putExtra("com.fenvatro.PlaceID", place.id);
        // Opening the place editor with the saved place lets the gallery row build the intent the
        // app itself uses, which both grid activities below reuse.
        PlaceEditActivity placeEditor = Robolectric.buildActivity(PlaceEditActivity.class, intent).setup().get();
        clickRow((BaseEditFragment) placeEditor.getSupportFragmentManager().findFragmentById(R.id.place_edit), "gallery");
        Intent started = shadowOf(placeEditor).getNextStartedActivity();
        assertEquals(GalleryListActivity.class.getName(), started.getComponent().getClassName());

        GalleryListActivity empty = Robolectric.buildActivity(GalleryListActivity.class, started).setup().get();
        GridView grid = (GridView) empty.findViewById(R.id.grid);
        // With no rows the adapter is empty and the empty view shows; after one stored item, a
        // fresh activity from the same intent has one cell and hides it.
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, empty.findViewById(android.R.id.empty).getVisibility());

        storedItem("door");
        GalleryListActivity activity = Robolectric.buildActivity(GalleryListActivity.class, started).setup().get();
        grid = (GridView) activity.findViewById(R.id.grid);
        assertEquals(1, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        Bitmap thumb = ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.iv_thumb)).getDrawable()).getBitmap();
        assertEquals(128, thumb.getWidth());
        assertEquals(View.GONE, activity.findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void pickPictureCopiesThePickedImageAddsItAndOpensItsEditor() throws Exception {
        Robolectric.setupContentProvider(PickedImages.class, "picked");
        // The 300 by 200 file lies in the cache folder, outside storageDir; the stored copy must
        // match its length, and its thumbnail is still 128 wide.
        File picked = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"), 300, 200);
        GalleryListActivity activity = openGallery();

        clickMenu(activity, R.id.menu_gallery_picture_pick);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        // PickedImages hands back the path query parameter as _data, so the app reads the file
        // from the test's cache path.
        Uri uri = Uri.parse("content://picked/images/1").buildUpon().appendQueryParameter("path", picked.getPath()).build();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));

        ArrayList<GalleryBase> items = items(place.id);
        assertEquals(1, items.size());
        File copy = new File(storageDir(), items.get(0).media_file);
        assertTrue(copy.exists());
        assertEquals(picked.length(), copy.length());
        assertEquals(128, items.get(0).thumbnail.getWidth());
        // After adding the item the app opens its editor, with the new row's id in the
        // com.fenvatro.Gallery.Id extra.
        assertEquals(items.get(0).id, openEditor(shadowOf(activity).getNextStartedActivity()).getIntent().getSerializableExtra("com.fenvatro.Gallery.Id"));
    }

    @Test
    public void takePictureSavesTheFileTheCameraWroteThroughTheProvider() throws Exception {
        GalleryListActivity activity = openGallery();

        clickMenu(activity, R.id.menu_gallery_picture_take);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is asked to write to the app provider's contentUri, not to a file path.
        assertEquals(AppContentProvider.contentUri, output);
        // the camera app writes the photo to the output Uri (through the descriptor: closing the
        // ParcelFileDescriptor itself needs java.io opened to Robolectric on JDK 17)
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        // The test plays the camera and writes a 320 by 240 JPEG through the descriptor the
        // provider opens. The result intent is null, so the saved file must come from the provider
        // rather than from the result.
        OutputStream out = new FileOutputStream(activity.getContentResolver().openFileDescriptor(output, "w").getFileDescriptor());
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);

        ArrayList<GalleryBase> items = items(place.id);
        assertEquals(1, items.size());
        File file = new File(storageDir(), items.get(0).media_file);
        assertTrue(file.length() > 0);
        assertNotNull(items.get(0).thumbnail);
        openEditor(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void editorSavesDateAndCommentsOnBackViewsThePictureAndFindsItOnTheMap() throws Exception {
        GalleryBase stored = storedItem("");
        GalleryListActivity list = openGallery();
        contextItem(list, R.id.menu_edit, 0);
        GalleryEditActivity editor = openEditor(shadowOf(list).getNextStartedActivity());
        BaseEditFragment fragment = (BaseEditFragment) editor.getSupportFragmentManager().findFragmentById(R.id.gallery_edit);

        clickRow(fragment, "comments");
        EditTextDialog commentsDialog = (EditTextDialog) ShadowDialog.getLatestDialog();
        commentsDialog.setValue("front door");
        commentsDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        clickRow(fragment, "date");
        DatePickerDialog dateDialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dateDialog.updateDate(2020, Calendar.MARCH, 4);
        dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The subtitle equals the display text of the stored row once the date dialog has closed.
        assertEquals(GalleryDao.getGalleryById(stored.id).getEntityDisplayText(), String.valueOf(editor.getSupportActionBar().getSubtitle()));

        clickRow(fragment, "media");
        Intent view = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals(new File(storageDir(), stored.media_file).getAbsolutePath(), view.getData().getPath());

        clickMenu(editor, R.id.menu_find_on_map);
        Intent map = shadowOf(editor).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // Find on map opens MapActivity with the item's place id in the FOCUS_TREE_ID extra.
        assertEquals(place.id, map.getSerializableExtra("FOCUS_TREE_ID"));

        // Back saves the edits: the row read afterwards has the new comments and the date 4 March
        // 2020.
        editor.onBackPressed();
        GalleryBase saved = GalleryDao.getGalleryById(stored.id);
        assertEquals("front door", saved.comments);
        Calendar date = Calendar.getInstance();
        date.setTime(saved.date);
        assertEquals(2020, date.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, date.get(Calendar.MONTH));
        assertEquals(4, date.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void deleteFromTheGridAndFromTheEditorRemovesRowAndFileAfterConfirming() throws Exception {
        GalleryBase first = storedItem("a");
        GalleryBase second = storedItem("b");
        GalleryListActivity list = openGallery();
        GridView grid = (GridView) list.findViewById(R.id.grid);
        // The test does not assume grid order, so it looks up the position of the first item.
        int position = ((GalleryBase) grid.getAdapter().getItem(0)).id.equals(first.id) ? 0 : 1;

        contextItem(list, R.id.menu_delete, position);
        // The row is still there after choosing Delete, because deletion waits for the
        // confirmation dialog.
        assertNotNull(GalleryDao.getGalleryById(first.id));
        confirm();
        assertNull(GalleryDao.getGalleryById(first.id));
        assertFalse(new File(storageDir(), first.media_file).exists());
        // Confirming removes the row and its file, and the same grid adapter already holds only
        // the second item.
        assertEquals(1, grid.getAdapter().getCount());

        contextItem(list, R.id.menu_edit, 0);
        GalleryEditActivity editor = openEditor(shadowOf(list).getNextStartedActivity());
        clickMenu(editor, R.id.menu_delete);
        confirm();
        assertNull(GalleryDao.getGalleryById(second.id));
        assertFalse(new File(storageDir(), second.media_file).exists());
        // Deleting from the editor removes the row and file as well and then finishes the editor.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void pickPictureSkipsAUriWithoutAPathOrACancelledPick() throws Exception {
        Robolectric.setupContentProvider(PickedImages.class, "picked");
        GalleryListActivity activity = openGallery();

        // With no path parameter the provider returns a null _data, and the app logs the uri
        // instead of adding an item; a cancelled pick with the same uri adds nothing either.
        pick(activity, Activity.RESULT_OK, Uri.parse("content://picked/document/7"));
        assertTrue(awaitLog("REQUEST_PICTURE_PICK: path is null for uri:").endsWith("content://picked/document/7"));
        pick(activity, Activity.RESULT_CANCELED, Uri.parse("content://picked/document/7"));
        assertEquals(0, items(place.id).size());

        // With storage removed, the pick menu starts no activity and shows an alert instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        clickMenu(activity, R.id.menu_gallery_picture_pick);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void providerOpensOneNewJpegInTheMediaFolderThatTheCameraResultTakes() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // getType treats the upper-case .JPG extension as image/jpeg and returns null for .png.
        assertEquals("image/jpeg", resolver.getType(Uri.parse("content://com.fenvatro.gpstask/photo.JPG")));
        assertNull(resolver.getType(Uri.parse("content://com.fenvatro.gpstask/photo.png")));
        // A query on contentUri must throw; any RuntimeException is accepted.
        try {
            resolver.query(AppContentProvider.contentUri, null, null, null, null);
            fail();
        } catch (RuntimeException expected) {
        }
        // Opening for writing creates one new .jpg in storageDir, which takeCurrentFile returns
        // once; a second call returns null.
        resolver.openFileDescriptor(AppContentProvider.contentUri, "w");
        File file = AppCore.getInstance().getAppStorage().takeCurrentFile();
        assertEquals(storageDir().getAbsolutePath(), file.getParent());
        assertTrue(file.exists() && file.getName().endsWith(".jpg"));
        assertNull(AppCore.getInstance().getAppStorage().takeCurrentFile());

        // a camera result with no file written through the provider saves nothing and is logged
        GalleryListActivity activity = openGallery();
        clickMenu(activity, R.id.menu_gallery_picture_take);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        awaitLog("REQUEST_PICTURE_TAKE: ex:");
        assertEquals(0, items(place.id).size());
        // No editor is started, unlike a successful take, where the editor follows the save.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
