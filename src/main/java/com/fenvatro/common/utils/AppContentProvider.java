/*
 * Serves MIME-type lookups by file extension and hands out one read-write JPEG file from app
 * storage; query, insert, update and delete all throw. getType checks how the URI ends against the
 * static extension table. openFile ignores the URI and returns a descriptor for the file
 * AppStorage gives back.
 */
package com.fenvatro.common.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.fenvatro.common.AppCore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Set;

public class AppContentProvider extends ContentProvider
{
	public static final Uri contentUri = Uri.parse("content://com.fenvatro.gpstask/");
	
	/**
	 * Keys are lowercase extensions with their leading dot; getType compares against them without
	 * regard to case.
	 */
	private static final HashMap mimeTypes = new HashMap();
	static
	{
		mimeTypes.put(".jpg", "image/jpeg");
		mimeTypes.put(".jpeg", "image/jpeg");
	}
	
	@Override
	public boolean onCreate()
	{
		// Returning true reports the provider as loaded; there is nothing to set up.
		return true;
	}
	
	@Override
	public String getType(Uri uri)
	{
		String uriString = uri.toString();
		String mimeType = null;
		// Matches the uri against the known extensions, ignoring case
		for (String extension : (Set<String>) mimeTypes.keySet()) {
			// Case-insensitive suffix test: an extension longer than the URI cannot match,
			// otherwise the URI's last characters are compared. For example, a URI ending in
			// "photo.JPEG" matches ".jpeg" and yields "image/jpeg"; a URI with no known ending
			// returns null.
			if ((uriString != null && extension != null) ? extension.length() > uriString.length() ? false : uriString.regionMatches(true, uriString.length() - extension.length(), extension, 0, extension.length()) : uriString == null && extension == null) {
				mimeType = (String)mimeTypes.get(extension);
				return mimeType;
			}
		}
		
		return mimeType;
	}
	
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file;
		try {
			// The uri and mode are ignored; the file comes from AppStorage. If it does not
			// exist it is created empty first.
			file = AppCore.getInstance().getAppStorage().createFile(".jpg");
			if (!file.exists())
				file.createNewFile();
			if (file.exists()) {
				// Opens the file read-write.
				return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
			}
		} catch (Throwable throwable) {
			// Any failure, including an IOException from creating the file, leaves here unchecked.
			// The FileNotFoundException below is therefore reached only when the file still does
			// not exist and nothing threw.
			throw new RuntimeException(throwable);
		}
		
		throw new FileNotFoundException(uri.getPath());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		throw new RuntimeException("Operation not supported");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new RuntimeException("Operation not supported");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new RuntimeException("Operation not supported");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new RuntimeException("Operation not supported");
	}
}
