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
	/**
	 * Base URI of this provider; each file request is answered with the same single ".jpg" file,
	 * whatever path follows.
	 */
	public static final Uri contentUri = Uri.parse("content://com.fenvatro.gpstask/");
	
	private static final HashMap mimeTypes = new HashMap();
	static
	{
		mimeTypes.put(".jpg", "image/jpeg");
		mimeTypes.put(".jpeg", "image/jpeg");
	}
	
	@Override
	public boolean onCreate()
	{
		return true;
	}
	
	@Override
	public String getType(Uri uri)
	{
		// The built string is never used, so this line has no effect.
		new StringBuilder().append("getType(), uri: ").append(uri);
		String s = uri.toString();
		String s1 = null;
		// Matches the uri against the known extensions, ignoring case
		for (String s2 : (Set<String>) mimeTypes.keySet()) {
			// Case-insensitive suffix test: a key longer than the uri never matches; "X.JPG"
			// matches ".jpg". Returns null when no extension matches.
			if ((s != null && s2 != null) ? s2.length() > s.length() ? false : s.regionMatches(true, s.length() - s2.length(), s2, 0, s2.length()) : s == null && s2 == null) {
				s1 = (String)mimeTypes.get(s2);
				return s1;
			}
		}
		
		return s1;
	}
	
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		new StringBuilder().append("openFile(), uri: ").append(uri).append(", mode: ").append(mode);
		
		File file;
		try {
			// The uri and mode are ignored; the file comes from the geo helper. If it does not
			// exist it is created empty first.
			file = AppCore.getInstance().getAppStorage().createFile(".jpg");
			if (!file.exists())
				file.createNewFile();
			if (file.exists()) {
				// Flag 0x30000000 is the read-write-with-create mode of ParcelFileDescriptor.
				return ParcelFileDescriptor.open(file, 0x30000000);
			}
		} catch (Throwable throwable) {
			// Any failure, including IO errors, surfaces as an unchecked RuntimeException rather
			// than FileNotFoundException.
			throw new RuntimeException(throwable);
		}
		
		// Reached only if the file still does not exist after the create attempt.
		throw new FileNotFoundException(uri.getPath());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// Only getType and openFile are supported; every table operation throws.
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
