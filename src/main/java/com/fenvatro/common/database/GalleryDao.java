/*
 * Reads and writes gallery entities through the EntityRepository helpers. List queries put the
 * newest Date first and break ties by the newest ModifiedUtcDate.
 */
package com.fenvatro.common.database;

import android.graphics.Bitmap;

import com.fenvatro.common.exception.AppException;
import com.fenvatro.common.model.GalleryBase;

import java.util.ArrayList;
import java.util.UUID;

public final class GalleryDao extends EntityRepository {
    public static ArrayList getAllGalleries() throws AppException {
        return queryList(GalleryBase.class, null, "Date DESC");
    }

    public static ArrayList getGalleriesByPlace(UUID place_id) throws AppException {
        return queryList(GalleryBase.class, String.format("PlaceID = '%s'", place_id), "Date DESC, ModifiedUtcDate DESC");
    }

    public static GalleryBase getGalleryById(UUID gallery_id) throws AppException {
        return (GalleryBase) findById(GalleryBase.class, gallery_id);
    }

    public static int countGalleries(UUID place_id) throws AppException {
        // COUNT(*) returns exactly one row even when nothing matches, so this gives 0 rather than
        // null.
        return ((Integer) queryOne(Integer.class, String.format("SELECT COUNT(*) FROM Gallery WHERE PlaceID = '%s'", place_id))).intValue();
    }

    public static Bitmap getThumbnail(UUID place_id) throws AppException {
        // Uses the same ordering as getGalleriesByPlace, so the thumbnail comes from the first
        // gallery that list would show.
        return (Bitmap) queryOne(Bitmap.class, String.format("SELECT Thumbnail FROM Gallery WHERE PlaceID = '%s' ORDER BY Date DESC, ModifiedUtcDate DESC LIMIT 1", place_id.toString()));
    }

    public static void saveGallery(GalleryBase gallery) throws AppException {
        save(gallery);
    }

    public static void deleteGallery(GalleryBase gallery) {
        delete(gallery);
    }
}
