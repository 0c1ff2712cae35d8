/*
 * Builds the content view of a map marker's info window. The fragment's new-place marker gets a
 * small view showing its coordinates; a marker the places layer maps to a POI gets a view with the
 * place's thumbnail or icon, name, type, comments and, when the device's own location is accurate
 * enough, the distance to the place; any other marker gets null.
 */
package com.fenvatro.gui.fragments;

import android.graphics.Bitmap;
import android.location.Location;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.fenvatro.common.database.GalleryDao;
import com.fenvatro.common.format.DistanceFormatter;
import com.fenvatro.common.model.PlaceBase;
import com.fenvatro.common.utils.NumberUtils;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.controls.map.MarkerUtils;
import com.fenvatro.gui.controls.map.PlacePOI;
import org.apache.commons.lang.StringUtils;

final class InfoWindowAdapter implements com.google.android.gms.maps.k {
    final MapFragment fragment;

    InfoWindowAdapter(MapFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final View a(Marker marker) {
        if (MarkerUtils.equals(this.fragment.newPlaceMarker, marker)) {
            View v = this.fragment.getLayoutInflater(null).inflate(R.layout.info_window_place_add, null);
            TextView tvCoords = (TextView)v.findViewById(R.id.tv_coords);
            LatLng latLong = marker.getPosition();
            tvCoords.setText(String.format("(%s)", NumberUtils.formatCoordinates(
                    latLong.latitude, latLong.longitude, false)));
            return v;
        }

        PlacePOI poi = this.fragment.placesLayer.getByMarker(marker);
        if (poi == null)
            return null;

        View v = this.fragment.getLayoutInflater(null).inflate(R.layout.info_window_place, null);
        ImageView ivPlace = (ImageView)v.findViewById(R.id.iv_place);
        TextView tvName = (TextView)v.findViewById(R.id.tv_name);
        TextView tvType = (TextView)v.findViewById(R.id.tv_type);
        TextView tvComments = (TextView)v.findViewById(R.id.tv_comments);
        TextView tvDistance = (TextView)v.findViewById(R.id.tv_distance);

        PlaceBase place = poi.getPlace();
        // try to get thumbnail for place
        Bitmap thumb = null;
        // A thumbnail lookup failure is only printed; the view then falls back to the place's
        // icon.
        try {
            thumb = GalleryDao.getThumbnail(place.id);
        } catch (Throwable err) {
            err.printStackTrace();
        }

        if (thumb != null) {
            ivPlace.setImageBitmap(thumb);
        }
        else {
            // A result of 0 is treated as no icon for place.icon and replaced by the default place
            // drawable.
            int placeIcon = NumberUtils.getDrawableId(place.icon);
            ivPlace.setImageResource(placeIcon == 0 ? R.drawable.place_icon_01_default : placeIcon);
        }
        setTextOrHide(tvName, place.name);
        setTextOrHide(tvType, place.type);
        setTextOrHide(tvComments, place.comments);
        // The distance row starts hidden and is filled in only if the accuracy and distance checks
        // below pass.
        setTextOrHide(tvDistance, "");
        Location currentLocation = null;
        try {
            // try to get accurate current location
            currentLocation = this.fragment.map.getMyLocation();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Location accuracy is in meters; a fix with no accuracy or one worse than 20 m returns
        // the view without a distance, as does a failed or null getMyLocation.
        if (currentLocation == null || !currentLocation.hasAccuracy()
                || currentLocation.getAccuracy() > 20.0F) {
            return v; // not accurate yet
        }
        // calc and format distance to this place
        float[] results = new float[1];
        double startLatitude = currentLocation.getLatitude();
        double startLongitude = currentLocation.getLongitude();
        double endLatitude = place.latitude;
        double endLongitude = place.longitude;
        // Great-circle distance in meters by the haversine formula, with earthRadius the mean
        // Earth radius in meters. Example: two points 0.001 degrees of latitude apart on one
        // meridian give dLat ≈ 1.745e-5 rad, a ≈ 7.6e-11, c ≈ 1.745e-5 and a distance of about
        // 111.2 m.
        double earthRadius = 6371009.0D;
        double dLat = Math.toRadians(endLatitude) - Math.toRadians(startLatitude);
        double dLng = Math.toRadians(endLongitude) - Math.toRadians(startLongitude);
        double sindLat = Math.sin(dLat / 2.0D);
        double sindLng = Math.sin(dLng / 2.0D);
        double a = sindLat * sindLat + Math.cos(Math.toRadians(startLatitude))
                * Math.cos(Math.toRadians(endLatitude)) * sindLng * sindLng;
        double c = 2.0D * Math.atan2(Math.sqrt(a), Math.sqrt(1.0D - a));
        results[0] = (float)(earthRadius * c);
        if (results.length > 1) {
            results[1] = (float)Math.atan2(Math.sin(dLng) * Math.cos(Math.toRadians(endLatitude)),
                    Math.cos(Math.toRadians(startLatitude)) * Math.sin(Math.toRadians(endLatitude))
                    - Math.sin(Math.toRadians(startLatitude)) * Math.cos(Math.toRadians(endLatitude)) * Math.cos(dLng));
        }
        // Distances of 20 m or less stay hidden, so the 111.2 m example above is shown through
        // DistanceFormatter while a place 15 m away shows no distance.
        if (results[0] > 20.0F) {
            setTextOrHide(tvDistance, DistanceFormatter.formatDistance(results[0]));
        }

        return v;
    }

    /**
     * Hides the view when StringUtils.isNotBlank rejects the value, so no empty row takes up space.
     */
    private static void setTextOrHide(TextView tv, String value) {
        if (StringUtils.isNotBlank(value)) {
            tv.setText(value);
            tv.setVisibility(View.VISIBLE);
        }
        else {
            tv.setVisibility(View.GONE);
        }
    }
}
