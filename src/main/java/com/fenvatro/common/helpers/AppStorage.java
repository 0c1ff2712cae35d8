/*
 * Resolves file paths inside a fixed GPSTask folder on external storage, creating the folder and a
 * .nomedia marker on first use. ensureDirs runs before any path or file is handed out. createFile
 * also remembers the last file it named until takeCurrentFile hands it over and clears it.
 */
package com.fenvatro.common.helpers;

import android.os.Environment;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.exception.AppException;
import com.fenvatro.common.utils.DateUtils;
import com.fenvatro.gpstask.R;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public final class AppStorage {
	private File storageDir, noMediaFile, currentFile;
	/**
	 * Set only once the folder and marker exist, so a read-only or unmounted card makes later
	 * calls run the setup again.
	 */
	private boolean initialized;

	private void ensureDirs() throws AppException, IOException {
		if (!initialized) {
			String path = Environment.getExternalStorageDirectory().getPath()
					+ "/";
			path += "GPSTask/";
			storageDir = new File(path);
			// A read-only mount can be read but nothing can be created on it: getPath checks it.
			if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState()))
				return;
			// Throws when the card is not fully mounted, leaving initialized false.
			checkMounted();
			if (!storageDir.exists()) {
				storageDir.mkdirs();
			}

			// The .nomedia marker tells the media scanner to skip this folder.
			noMediaFile = new File(path + ".nomedia");
			if (!noMediaFile.exists()) {
				noMediaFile.createNewFile();
			}
			initialized = true;
		}
	}

	public static void checkMounted() throws AppException {
		boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
		if (!mounted) {
			throw new AppException(
					AppCore.getInstance().getFormattedString(
							R.string.E_SDCARD_NOT_AVAILABLE_1,
							Environment.getExternalStorageState()));
		}
	}

	public final File createFile(String fileName) throws AppException,
			IOException {
		ensureDirs();
		checkMounted();
		// The name is a yyyy-MM-dd-HH-mm-ss timestamp joined directly to fileName with no
		// separator.
		currentFile = new File(storageDir, "" + DateUtils.formatDate(new Date(), "yyyy-MM-dd-HH-mm-ss")
				+ fileName);
		return currentFile;
	}

	/**
	 * Hands over the last created file and clears it, so a second call returns null until
	 * createFile runs again.
	 */
	public final File takeCurrentFile() {
		File file = currentFile;
		currentFile = null;
		return file;
	}

	public final String getPath(String fileName, boolean forWriting)
					throws AppException, IOException {
				ensureDirs();
				// Writing needs a fully mounted card, while reading also accepts a read-only
				// mount.
				if (forWriting) {
					checkMounted();
				} else {
					String state = Environment.getExternalStorageState();
					boolean mounted = Environment.MEDIA_MOUNTED.equals(state)
							|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
					if (!mounted) {
						throw new AppException(AppCore.getInstance().getFormattedString(
										R.string.E_SDCARD_NOT_AVAILABLE_1,
										Environment.getExternalStorageState()));
					}
				}
				// storageDir is already set even on a read-only mount, because ensureDirs assigns
				// it before returning early.
				return String.format("%s/%s", storageDir.getAbsolutePath(), fileName);
			}
}
