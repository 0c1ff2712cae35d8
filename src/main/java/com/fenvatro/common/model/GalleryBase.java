/*
 * Persisted gallery item mapped to the Gallery table through @Column fields and linked to a place
 * by place_id. The constructors set a random id, the current time as modified date, today's noon
 * as date, empty comments and file, and an unknown media type. onModified stamps a new UTC
 * modified date, and createThumbnail scales a bitmap to the 128-pixel square that thumbnail holds.
 */
package com.fenvatro.common.model;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.fenvatro.common.database.Column;
import com.fenvatro.common.database.Table;
import com.fenvatro.common.utils.DateUtils;
import com.fenvatro.common.utils.NumberUtils;
import com.fenvatro.common.utils.UtcDateTime;

import java.util.Date;
import java.util.List;
import java.util.UUID;
import org.apache.commons.lang.NotImplementedException;

@Table(name="Gallery")
public class GalleryBase
    implements Entity
{

    public GalleryBase()
    {
        is_new = true;
        id = UUID.randomUUID();
        modified_date = new UtcDateTime();
        date = DateUtils.toNoon(new Date());
        comments = "";
        media_type = MediaType.MEDIA_TYPE_UNKNOWN;
        media_file = "";
    }

    @Override
	public UUID getID()
    {
        return id;
    }

    @Override
	public boolean getIsNew()
    {
        return is_new;
    }

    @Override
	public void setIsNew(boolean value)
    {
        is_new = value;
    }

    @Override
	public boolean isReadOnly()
    {
        return false;
    }

    /**
     * Any property name refreshes the same timestamp; propName is not used.
     */
    @Override
	public void onModified(String propName)
    {
        modified_date = new UtcDateTime();
    }

    @Override
	public void setModifiedDate(UtcDateTime value)
    {
        modified_date = value;
    }

    @Override
	public UtcDateTime getModifiedDate()
    {
        return modified_date;
    }

    @Override
	public String getEntityDisplayText()
    {
        // Display text is the formatted date alone.
        StringBuilder sb = new StringBuilder();
        NumberUtils.appendIfNotEmpty(sb, DateUtils.formatDate(date));
        return sb.toString();
    }

    @Override
	public void getEntityExportValues(List values, boolean useLabels)
    {
        throw new NotImplementedException();
    }

    /**
     * Runs the default constructor first, so the defaults stay and only the place link is added.
     */
    public GalleryBase(UUID place_id)
    {
        this();
        this.place_id = place_id;
    }

    /**
     * ThumbnailUtils.extractThumbnail center-crops and scales to 128 by 128 whatever the source
     * aspect ratio, so a 400x200 picture loses its sides.
     */
    public static Bitmap createThumbnail(Bitmap bitmap)
    {
        return ThumbnailUtils.extractThumbnail(bitmap, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT);
    }

    @Column(name="ID")
    public UUID id;
    private boolean is_new;
    @Column(name="ModifiedUtcDate")
    public UtcDateTime modified_date;
    @Column(name="Date")
    public Date date;
    @Column(name="Comments")
    public String comments;
    @Column(name="MediaType")
    public int media_type;
    @Column(name="MediaFile")
    public String media_file;
    @Column(name="Thumbnail")
    public Bitmap thumbnail;
    @Column(name="PlaceID")
    public UUID place_id;
    public static final int THUMBNAIL_WIDTH = 128;
    public static final int THUMBNAIL_HEIGHT = 128;
}
