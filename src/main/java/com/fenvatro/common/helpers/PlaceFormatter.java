/*
 * Deletes a place along with its tasks and gallery items. It also builds display text for a place:
 * a name with a fallback label, and a multi-line detail block of localized labels and values.
 */
package com.fenvatro.common.helpers;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.database.EntityMeta;
import com.fenvatro.common.database.GalleryDao;
import com.fenvatro.common.database.PlaceDao;
import com.fenvatro.common.exception.AppException;
import com.fenvatro.common.model.GalleryBase;
import com.fenvatro.common.model.PlaceBase;
import com.fenvatro.common.model.PlaceInfo;
import com.fenvatro.common.model.TaskBase;
import com.fenvatro.common.utils.DateUtils;
import com.fenvatro.common.utils.NumberUtils;
import com.fenvatro.gpstask.R;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public final class PlaceFormatter {
	/**
	 * Order is: task rows with this PlaceID, then each gallery record and its file, then the place
	 * itself. An exception from one gallery deletion stops the loop with the place still stored.
	 */
	public static void deletePlace(PlaceBase place) throws AppException,
			IOException {
		// place.id is placed into the where clause as a quoted text literal.
		String whereClause = String.format("PlaceID = '%s'",
				place.id);
		String tableName = EntityMeta.forClass(TaskBase.class)
				.getTableName();
		AppCore.getInstance().getDatabase()
				.deleteWhere(tableName, whereClause);
		for (GalleryBase g : (ArrayList<GalleryBase>) GalleryDao.getGalleriesByPlace(place.id)) {

			MediaFileHelper.deleteGalleryFile(g);
		}
		PlaceDao.deletePlace(place);
	}

	public static String getDisplayName(PlaceInfo place) {
		String text = place.getEntityDisplayText();
		// Blank display text, such as only spaces, is replaced by the generic place label.
		if (StringUtils.isBlank(text)) {
			text = AppCore.getInstance().getString(R.string.place_place);
		}
		return text;
	}

	public static String buildDetails(PlaceInfo pi,
			ArrayList galleries) {
		StringBuilder sb = new StringBuilder();
		appendField(sb, R.string.place_name, pi.name);
		appendField(sb, R.string.place_type, pi.type);
		appendField(sb, R.string.place_created,
				DateUtils.formatDate(pi.created_date));
		appendField(sb, R.string.place_comments, pi.comments);
		appendField(sb, R.string.place_position, NumberUtils
				.formatCoordinates(pi.latitude, pi.longitude, true));
		appendField(
				sb,
				R.string.place_position_link,
				NumberUtils.buildMapsUrl(pi.latitude, pi.longitude,
						pi.getEntityDisplayText()));

		// Trace: the block adds "\n", then each item adds "\n" and, since sb is never empty here,
		// another "\n". So the first item label follows the position link after three line breaks,
		// and later items after two. appendField then puts each field on its own line.
		if (galleries.size() > 0) {
			sb.append("\n");
			for (GalleryBase g : (ArrayList<GalleryBase>) galleries) {
				sb.append("\n");
				if (sb.length() > 0)
					sb.append("\n");
				sb.append(AppCore.getInstance().getString(
						R.string.gallery_item));
				appendField(sb, R.string.gallery_date, DateUtils
						.formatDate(g.date));
				appendField(sb, R.string.gallery_comments, g.comments);
			}
		}
		return sb.toString();
	}

	/**
	 * Label and value are joined with ": ", and no line break comes before the very first field. A
	 * null value appends the text "null", as StringBuilder does.
	 */
	private static void appendField(StringBuilder sb, int labelResId,
			String value) {
		if (sb.length() > 0)
			sb.append("\n");
		sb.append(AppCore.getInstance().getString(labelResId));
		sb.append(": ");
		sb.append(value);
	}
}
