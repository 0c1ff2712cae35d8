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
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.a_2;
import com.google.android.gms.maps.b;
import com.google.android.gms.maps.c;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.z;
import com.fenvatro.common.AppCore;
import com.fenvatro.common.CrashReporter;
import com.fenvatro.common.helpers.PreferenceStore;

public class SherlockMapFragment extends SupportMapFragment implements OnCreateOptionsMenuListener, OnOptionsItemSelectedListener, OnPrepareOptionsMenuListener
{
	/**
	 * Set only while attached; null after detach.
	 */
	private SherlockFragmentActivity activity;

	public final SherlockFragmentActivity getSherlockActivity()
	{
		return this.activity;
	}

	@Override
	public void onAttach(Activity activity)
	{
		// The menu bridging below needs the Sherlock menu inflater, so other host activities are
		// rejected.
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
		// Platform menu calls are wrapped and passed to the Sherlock overloads that subclasses
		// override.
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
		return onOptionsItemSelected(new MenuItemWrapper(menuItem));
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem menuItem)
	{
		// override in child fragment
		return false;
	}

	/**
	 * Writes position, zoom, tilt, bearing, map type and location flag; does nothing if either
	 * argument is null.
	 */
	public static void saveCameraState(c map, PreferenceStore state)
	{
		if (map != null && state != null)
		{
			CameraPosition cameraPos = map.b();

			LatLng pos = cameraPos.b;
			float zoom = cameraPos.c_3;
			float tilt = cameraPos.d_3;
			float bearing = cameraPos.e_3;
			int mapType = map.e();

			state.putDouble("map_latitude", pos.b);
			state.putDouble("map_longitude", pos.c_3);
			state.putFloat("map_zoom", zoom);
			state.putFloat("map_tilt", tilt);
			state.putFloat("map_bearing", bearing);
			state.putInt("map_type", mapType);
			state.putBoolean("map_gps", map.f());
		}
	}

	/**
	 * Restores only the values that were stored; missing keys keep the map's current values for
	 * those fields.
	 */
	public static void restoreCameraState(c map, PreferenceStore state)
	{
		if (map != null && state != null)
		{
			com.google.android.gms.maps.model.c cameraBuilder = new com.google.android.gms.maps.model.c(map.b());

			if (state.contains("map_latitude") && state.contains("map_longitude"))
			{
				double latitude = state.getDouble("map_latitude");
				double longitude = state.getDouble("map_longitude");
				LatLng pos = new LatLng(latitude, longitude);
				cameraBuilder.a(pos);
			}

			if (state.contains("map_zoom"))
			{
				float zoom = state.getFloat("map_zoom");
				cameraBuilder.a(zoom);
			}

			if (state.contains("map_tilt"))
			{
				float tilt = state.getFloat("map_tilt");
				cameraBuilder.b(tilt);
			}

			if (state.contains("map_bearing"))
			{
				float bearing = state.getFloat("map_bearing");
				cameraBuilder.c(bearing);
			}

			// The camera is moved in one step before the map type and location flag are applied.
			a_2 cameraUpdate = b.a(cameraBuilder.a());
			map.a(cameraUpdate);

			if (state.contains("map_type"))
			{
				int mapType = state.getInt("map_type");
				map.a(mapType);
			}

			if (state.contains("map_gps"))
			{
				boolean isMyLocationEnabled = state.getBoolean("map_gps");
				setMyLocationEnabled(map, isMyLocationEnabled);
			}
		}
	}

	/**
	 * Animates only when the target differs from the current center; the existing tilt and bearing
	 * are kept.
	 */
	public final void centerByPosition(double latitude, double longitude, float zoom)
	{
		c map = a();

		if (map != null)
		{
			CameraPosition cameraPos = map.b();

			if (latitude != cameraPos.b.b || longitude != cameraPos.b.c_3)
			{
				a_2 cameraUpdate;

				if (map == null)
				{
					cameraUpdate = null;
				}
				else
				{
					CameraPosition currentPos = map.b();
					com.google.android.gms.maps.model.c cameraBuilder = new com.google.android.gms.maps.model.c(currentPos);

					LatLng pos = new LatLng(latitude, longitude);
					cameraBuilder.a(pos);

					// keep the current zoom when no zoom is given, capped at level 18 or the map's maximum
					if (zoom > 0)
					{
						cameraBuilder.a(zoom);
					}
					else if (currentPos.c_3 < 18)
					{
						cameraBuilder.a(currentPos.c_3);
					}
					else if (map.c() < 18)
					{
						cameraBuilder.a(map.c());
					}
					else
					{
						cameraBuilder.a(18.0f);
					}

					cameraUpdate = b.a(cameraBuilder.a());
				}

				map.b(cameraUpdate);
			}
		}
	}
	
	public static void setMapType(c map, int mapType)
	{
		if (map != null)
		{
			map.a(mapType);
		}
	}
	
	public static void setMyLocationEnabled(c map, boolean isEnabled)
	{
		if (map != null)
		{
			z settings = map.h();
			// The order differs by direction: the map flag is set before the settings flag when
			// enabling, and after it when disabling.
			if (isEnabled)
			{
				map.a(true);
				settings.a(true);
			}
			else
			{
				settings.a(false);
				map.a(false);
			}
		}
	}

	/**
	 * Returns null when neither the map nor the location helper knows a location; lookup errors
	 * are reported and treated as no location.
	 */
	public static a_2 getCameraUpdate(c map)
	{
		com.google.android.gms.maps.model.c cameraBuilder = new com.google.android.gms.maps.model.c();

		Location loc = null;

		try
		{
			loc = map.g();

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
			cameraBuilder.a(location);
			// Fixed view: zoom 18, tilt 45, bearing 0.
			cameraBuilder.a(18.0f);
			cameraBuilder.b(45.0f);
			cameraBuilder.c(0.0f);

			CameraPosition cameraPos = cameraBuilder.a();
			return b.a(cameraPos);
		}
		else
		{
			return null;
		}
	}
}
