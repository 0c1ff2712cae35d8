package com.fenvatro.common.helpers;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.database.GalleryDao;
import com.fenvatro.common.exception.AppException;
import com.fenvatro.common.model.GalleryBase;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang.StringUtils;

/**
 * Removes a gallery record and then its media file from app storage.
 */
public final class MediaFileHelper {

	public static void deleteGalleryFile(GalleryBase g)
			throws AppException, IOException {
		// The database row is deleted first, so if getPath throws because the card is not mounted,
		// the row is gone while the file stays.
		GalleryDao.deleteGallery(g);
		deleteFile(AppCore.getInstance().getAppStorage()
				.getPath(g.media_file, true));
	}

	/**
	 * Blank paths and missing files are skipped, and the result of delete is not checked.
	 */
	public static void deleteFile(String path) {
		if (StringUtils.isNotBlank(path)) {
			File f = new File(path);
			if (f.exists()) {
				f.delete();
			}
		}
	}
}
