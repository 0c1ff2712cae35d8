/*
 * Integer codes for GalleryBase.media_type: 0 unknown, 1 picture, 2 video.
 */
package com.fenvatro.common.model;

public class MediaType
{

    public MediaType()
    {
    }

    public static final int MEDIA_TYPE_UNKNOWN = 0;
    public static final int MEDIA_TYPE_PICTURE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
}
