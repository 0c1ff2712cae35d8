/*
 * Writes a list of entities to a UTF-8 CSV file in app storage, with a header row first. It then
 * opens a send chooser with the file attached as an email.
 */
package com.fenvatro.common.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import au.com.bytecode.opencsv.CSVWriter;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.exception.AppException;
import com.fenvatro.common.model.Entity;
import com.fenvatro.gpstask.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public final class CsvExporter {
	private static final String DEFAULT_TAG = null;

	/**
	 * Every element must be an Entity, and the first one also supplies the header through
	 * getEntityExportValues(values, true). A null list returns without writing or sending. An
	 * empty list writes a file holding only the byte order mark and still opens the chooser.
	 */
	public static void exportCsv(Activity context, List data, String fileName)
			throws AppException, IOException {
		if (data == null) {
			return;
		}
		String path = AppCore.getInstance().getAppStorage()
				.getPath(fileName + ".csv", true);
		FileOutputStream fos = new FileOutputStream(path);
		// UTF-8 byte order mark
		fos.write(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF });
		CSVWriter csvWriter = new CSVWriter(new OutputStreamWriter(fos, "UTF-8"));

		boolean firstIteration = true;

		List values = new ArrayList();
		String[] valuesArray = new String[0];

		try {
			for (Object item : data) {
				if (firstIteration) {
					((Entity) item).getEntityExportValues(values, true);
					valuesArray = (String[]) values.toArray(valuesArray);
					csvWriter.writeNext(valuesArray);
					firstIteration = false;
				}

				// Emptied before each row, including right after the header pass, so each row
				// starts from an empty list.
				values.clear();
				((Entity) item).getEntityExportValues(values, false);
				valuesArray = (String[]) values.toArray(valuesArray);
				csvWriter.writeNext(valuesArray);
			}
		} finally {
			// The file must be closed before the intent is sent so the receiver sees all rows, and
			// also when a row fails.
			csvWriter.close();
		}

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type steers the chooser toward email apps; the subject is the bare
		// fileName without ".csv".
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, fileName);

		// The attachment is the file URI of the same path that was just written and closed.
		Uri uri = Uri.fromFile(new File(path));
		emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
		context.startActivity(Intent.createChooser(emailIntent,
				AppCore.getInstance().getString(R.string.export_send)));
	}
}
