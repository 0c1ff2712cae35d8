/*
 * Lists the gallery of one place and adds pictures to it, either picked from existing content or
 * taken with the camera. Both menu actions first check that storage is mounted, then start another
 * activity with request code 1 for picking or 3 for taking. onActivityResult matches those codes,
 * brings the image into a file under app storage and passes it to saveMediaItem. saveMediaItem
 * stores a gallery record for the fragment's place and opens it for editing, and failed imports
 * delete the file they left behind.
 */
package com.fenvatro.gui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fenvatro.common.AppCore;
import com.fenvatro.common.Screen;
import com.fenvatro.common.database.GalleryDao;
import com.fenvatro.common.exception.AppException;
import com.fenvatro.common.model.GalleryBase;
import com.fenvatro.common.model.MediaType;
import com.fenvatro.common.model.PlaceInfo;
import com.fenvatro.common.helpers.AppStorage;
import com.fenvatro.common.helpers.MediaFileHelper;
import com.fenvatro.common.helpers.RemoteLogger;
import com.fenvatro.common.utils.AppContentProvider;
import com.fenvatro.common.utils.NumberUtils;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.activities.base.BaseActivity;
import com.fenvatro.gui.controls.MessageBox;
import com.fenvatro.gui.fragments.ActionCallback;
import com.fenvatro.gui.fragments.GalleryEditFragment;
import com.fenvatro.gui.fragments.GalleryListFragment;

import java.io.File;
import org.apache.commons.io.FileUtils;

public class GalleryListActivity extends BaseActivity implements ActionCallback
{
    /**
     * Looked up from the layout in onCreate; supplies the place for the subtitle and the place id
     * for new items.
     */
    private GalleryListFragment listFragment;

    @Override
    public final Screen getPageType()
    {
        return Screen.GALLERY_LIST;
    }

    @Override
    public final String getPageTitle()
    {
        return AppCore.getInstance().getString(R.string.gallery_gallery);
    }

    @Override
    public final String getSubtitle()
    {
        PlaceInfo placeInfo = listFragment.getPlace();
        // No loaded place means no subtitle.
        return placeInfo == null ? null : placeInfo.getEntityDisplayText();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery_list);

        listFragment = (GalleryListFragment) getSupportFragmentManager().findFragmentById(R.id.gallery_list);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getSupportMenuInflater().inflate(R.menu.gallery_list_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean isHandled = false;

        if (item.getItemId() == R.id.menu_gallery_picture_pick)
        {
            try
            {
                // Throws if storage isn't mounted, which skips starting the picker and shows the
                // error instead.
                prepareStorage();

                Intent getPictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
                // Any image MIME type is accepted; request code 1 is matched in onActivityResult.
                getPictureIntent.setType("image/*");
                startActivityForResult(getPictureIntent, 1);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
                MessageBox.show(e);
            }

            isHandled = true;
        }
        else if (item.getItemId() == R.id.menu_gallery_picture_take)
        {
            try
            {
                prepareStorage();

                Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app is asked to write its output to the app content provider's URI
                // rather than return the image in the result; the branch for code 3 then reads the
                // file from app storage.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, AppContentProvider.contentUri);
                takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(takePictureIntent, 3);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
                MessageBox.show(e);
            }

            isHandled = true;
        }
        else
        {
            isHandled = super.onOptionsItemSelected(item);
        }

        return isHandled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK)
        {
            RemoteLogger logger = AppCore.getInstance().getLogger();
            if (requestCode == 1)
            {
                if (data != null)
                {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null)
                    {
                        File toDelete = null;
                        // The content URI is resolved to a file path; a null path means the picked
                        // item can't be copied, so it is only logged.
                        String imagePath = NumberUtils.getPathFromUri(selectedImage);
                        if (imagePath != null)
                        {
                            try
                            {
                                File toSave = AppCore.getInstance().getAppStorage().createFile(".jpg");
                                // Remembered before the copy so that a failed copy or save removes
                                // the new file instead of leaving it in storage.
                                toDelete = toSave;
                                File pickedMedia = new File(imagePath);
                                // The picked file is copied, not moved, so the source stays in
                                // place and the gallery gets its own .jpg.
                                FileUtils.copyFile(pickedMedia, toSave);
                                saveMediaItem(toSave);
                            }
                            catch (Throwable e)
                            {
                                e.printStackTrace();
                                logger.log("REQUEST_PICTURE_PICK: ex: " + e);
                                MessageBox.show(e);

                                if (toDelete != null)
                                {
                                    MediaFileHelper.deleteFile(toDelete.getAbsolutePath());
                                }
                            }
                        }
                        else
                        {
                            logger.log("REQUEST_PICTURE_PICK: path is null for uri:" + selectedImage);
                        }
                    }
                    else
                    {
                        logger.log("REQUEST_PICTURE_PICK: uri is null");
                    }
                }
                else
                {
                    logger.log("REQUEST_PICTURE_PICK: data is null");
                }
            }

            if (requestCode == 3)
            {
                File toDelete = null;

                try
                {
                    // takeCurrentFile supplies the file for the picture just taken; it is kept in
                    // toDelete so a failure while saving removes it.
                    File media_file = AppCore.getInstance().getAppStorage().takeCurrentFile();
                    toDelete = media_file;
                    // A camera that returned OK without writing the file leads to a log entry and
                    // no record.
                    if (media_file.exists())
                        saveMediaItem(media_file);
                    else
                        logger.log("REQUEST_PICTURE_TAKE: media_file not exists");
                }
                catch (Throwable e)
                {
                    // This branch only logs the error; it shows no message box.
                    e.printStackTrace();
                    logger.log("REQUEST_PICTURE_TAKE: ex:" + e);

                    if (toDelete != null)
                    {
                        MediaFileHelper.deleteFile(toDelete.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Decodes the file to a bitmap only to build the thumbnail; the record keeps the file's name,
     * not its path. Saving happens before the edit screen opens, so the editor receives an item
     * that already exists in the database.
     */
    private void saveMediaItem(File media_file) throws AppException
    {
        Bitmap bitmap = BitmapFactory.decodeFile(media_file.getAbsolutePath());

        // The new item belongs to the place whose gallery is listed.
        GalleryBase galleryItem = new GalleryBase(listFragment.getPlaceId());
        galleryItem.media_type = MediaType.MEDIA_TYPE_PICTURE;
        galleryItem.media_file = media_file.getName();
        galleryItem.thumbnail = GalleryBase.createThumbnail(bitmap);
        GalleryDao.saveGallery(galleryItem);
        GalleryEditFragment.open(galleryItem);
    }

    /**
     * Both menu actions run this same mounted-storage check before starting another activity.
     */
    private static void prepareStorage() throws AppException
    {
        AppStorage.checkMounted();
    }
}
