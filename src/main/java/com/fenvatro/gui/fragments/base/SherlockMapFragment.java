/*
 * Adapts the Google Maps SupportMapFragment to ActionBarSherlock menus. The platform menu
 * callbacks are final: they wrap the Menu or MenuItem in a Sherlock wrapper and pass it to
 * overridable Sherlock-typed versions, which do nothing by default. The fragment must be attached
 * to a SherlockFragmentActivity. Static helpers save and restore the camera, the map type and the
 * my-location setting in a PreferenceStore under "map_" keys, and build a camera update aimed at
 * the device's location.
 */
package com.fenvatro.gui.fragments.base;

import android.app.Activity;
import android.location.Location;
import android.support.v4.app.Watson.OnCreateOptionsMenuListener;
import android.support.v4.app.Watson.OnOptionsItemSelectedListener;
import android.support.v4.app.Watson.OnPrepareOptionsMenuListener;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.fenvatro.common.AppCore;
import com.fenvatro.common.CrashReporter;
import com.fenvatro.common.helpers.PreferenceStore;

public class SherlockMapFragment extends SupportMapFragment implements OnCreateOptionsMenuListener, OnOptionsItemSelectedListener, OnPrepareOptionsMenuListener
{
	/**
	 * Set in onAttach and cleared in onDetach, so it is null outside that span.
	 * onCreateOptionsMenu dereferences it and so depends on the fragment being attached.
	 */
	private SherlockFragmentActivity activity;

	public final SherlockFragmentActivity getSherlockActivity()
	{
		return this.activity;
	}

	@Override
	public void onAttach(Activity activity)
	{
		// The host is checked before super.onAttach, so a wrong host fails at once with a message
		// naming the concrete subclass.
		if (activity instanceof SherlockFragmentActivity)
		{
			this.activity = (SherlockFragmentActivity) activity;
		}
		else
		{
			throw new IllegalStateException(new StringBuilder(getClass().getSimpleName()).append(" must be attached to a SherlockFragmentActivity.").toString());
		}

		super.onAttach(activity);
	}

	@Override
	public void onDetach()
	{
		this.activity = null;
		super.onDetach();
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Passes the activity's support inflater, so subclasses inflate Sherlock menus.
		onCreateOptionsMenu(new MenuWrapper(menu), activity.getSupportMenuInflater());
	}

	@Override
	public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu, com.actionbarsherlock.view.MenuInflater inflater)
	{
		// override in child fragment
	}

	@Override
	public final void onPrepareOptionsMenu(Menu menu)
	{
		onPrepareOptionsMenu(new MenuWrapper(menu));
	}

	@Override
	public void onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu)
	{
		// override in child fragment
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem menuItem)
	{
		// Returns the subclass's answer; the default false leaves the event unhandled.
		return onOptionsItemSelected(new MenuItemWrapper(menuItem));
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem menuItem)
	{
		// override in child fragment
		return false;
	}

	/**
	 * Writes seven keys that restoreCameraState reads back. Nothing is written if either argument
	 * is null.
	 */
	public static void saveCameraState(GoogleMap map, PreferenceStore state)
	{
		if (map != null && state != null)
		{
			CameraPosition cameraPos = map.getCameraPosition();

			LatLng pos = cameraPos.target;
			float zoom = cameraPos.zoom;
			float tilt = cameraPos.tilt;
			float bearing = cameraPos.bearing;
			int mapType = map.getMapType();

			state.putDouble("map_latitude", pos.latitude);
			state.putDouble("map_longitude", pos.longitude);
			state.putFloat("map_zoom", zoom);
			state.putFloat("map_tilt", tilt);
			state.putFloat("map_bearing", bearing);
			state.putInt("map_type", mapType);
			state.putBoolean("map_gps", map.isMyLocationEnabled());
		}
	}

	/**
	 * Restores only the values that were stored; missing keys keep the map's current values for
	 * those fields.
	 */
	public static void restoreCameraState(GoogleMap map, PreferenceStore state)
	{
		if (map != null && state != null)
		{
			// The builder starts from the current camera, so any field missing from the state
			// keeps its present value. The target changes only when both coordinates are stored.
			CameraPosition.Builder cameraBuilder = new CameraPosition.Builder(map.getCameraPosition());

			if (state.contains("map_latitude") && state.contains("map_longitude"))
			{
				double latitude = state.getDouble("map_latitude");
				double longitude = state.getDouble("map_longitude");
				LatLng pos = new LatLng(latitude, longitude);
				cameraBuilder.target(pos);
			}

			if (state.contains("map_zoom"))
			{
				float zoom = state.getFloat("map_zoom");
				cameraBuilder.zoom(zoom);
			}

			if (state.contains("map_tilt"))
			{
				float tilt = state.getFloat("map_tilt");
				cameraBuilder.tilt(tilt);
			}

			if (state.contains("map_bearing"))
			{
				float bearing = state.getFloat("map_bearing");
				cameraBuilder.bearing(bearing);
			}

			CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraBuilder.build());
			// The camera jumps without animation, before the map type and location layer are
			// applied.
			map.moveCamera(cameraUpdate);

			if (state.contains("map_type"))
			{
				int mapType = state.getInt("map_type");
				map.setMapType(mapType);
			}

			if (state.contains("map_gps"))
			{
				boolean isMyLocationEnabled = state.getBoolean("map_gps");
				setMyLocationEnabled(map, isMyLocationEnabled);
			}
		}
	}

	/**
	 * Animates toward the given point only when it differs exactly from the current target. A zoom
	 * of 0 or less means the zoom is chosen from the current camera.
	 */
	public final void centerByPosition(double latitude, double longitude, float zoom)
	{
		GoogleMap map = getMap();

		if (map != null)
		{
			CameraPosition cameraPos = map.getCameraPosition();

			if (latitude != cameraPos.target.latitude || longitude != cameraPos.target.longitude)
			{
				CameraUpdate cameraUpdate;

				if (map == null)
				{
					cameraUpdate = null;
				}
				else
				{
					CameraPosition currentPos = map.getCameraPosition();
					CameraPosition.Builder cameraBuilder = new CameraPosition.Builder(currentPos);

					LatLng pos = new LatLng(latitude, longitude);
					cameraBuilder.target(pos);

					// keep the current zoom when no zoom is given, capped at level 18 or the map's maximum
					if (zoom > 0)
					{
						cameraBuilder.zoom(zoom);
					}
					else if (currentPos.zoom < 18)
					{
						cameraBuilder.zoom(currentPos.zoom);
					}
					else if (map.getMaxZoomLevel() < 18)
					{
						cameraBuilder.zoom(map.getMaxZoomLevel());
					}
					else
					{
						cameraBuilder.zoom(18.0f);
					}

					cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraBuilder.build());
				}

				map.animateCamera(cameraUpdate);
			}
		}
	}
	
	public static void setMapType(GoogleMap map, int mapType)
	{
		if (map != null)
		{
			map.setMapType(mapType);
		}
	}
	
	/**
	 * Enabling turns on the location layer before the button. Disabling hides the button before
	 * turning the layer off.
	 */
	public static void setMyLocationEnabled(GoogleMap map, boolean isEnabled)
	{
		if (map != null)
		{
			UiSettings settings = map.getUiSettings();
			if (isEnabled)
			{
				map.setMyLocationEnabled(true);
				settings.setMyLocationButtonEnabled(true);
			}
			else
			{
				settings.setMyLocationButtonEnabled(false);
				map.setMyLocationEnabled(false);
			}
		}
	}

	/**
	 * Tries the map's own location first and then the location helper's last known fix; any error
	 * in that lookup is reported and treated as no location. A found location gives a camera at
	 * zoom 18, tilt 45 and bearing 0. Otherwise the result is null, which callers must check.
	 */
	public static CameraUpdate getCameraUpdate(GoogleMap map)
	{
		CameraPosition.Builder cameraBuilder = new CameraPosition.Builder();

		Location loc = null;

		try
		{
			loc = map.getMyLocation();

			if (loc == null)
			{
				loc = AppCore.getInstance().getLocationHelper().getLastKnownLocation();
			}
		}
		catch (Throwable x)
		{
			x.printStackTrace();
			CrashReporter.reportError(x, "getCameraUpdate()");
		}

		if (loc != null)
		{
			LatLng location = new LatLng(loc.getLatitude(), loc.getLongitude());
			cameraBuilder.target(location);
			cameraBuilder.zoom(18.0f);
			cameraBuilder.tilt(45.0f);
			cameraBuilder.bearing(0.0f);

			CameraPosition cameraPos = cameraBuilder.build();
			return CameraUpdateFactory.newCameraPosition(cameraPos);
		}
		else
		{
			return null;
		}
	}
}
