/*
 * Builds the launcher MapActivity through Robolectric's full lifecycle and checks that starting it
 * created GPSTask.db with its Place, Task and Gallery tables. It then builds the options menu the
 * way the window would and gets the map from the fragment with id map. It prints the action bar
 * title, each menu title and each marker position, and requires the place list and GPS menu items
 * to exist.
 */
package com.fenvatro.gpstask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.Menu;

import com.fenvatro.common.AppCore;
import com.fenvatro.gui.activities.MapActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the launcher as the app does and prints what the screen shows; also the README's start
 * command ({@code mvn -B test -Dtest=AppStartTest}).
 */
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherOpensTheMapWithItsMenu() {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("GPSTask.db").exists());
        Cursor cursor = AppCore.getInstance().getDatabase().getReadableDatabase()
                .rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name IN ('Place', 'Task', 'Gallery')", null);
        assertEquals(3, cursor.getCount());
        cursor.close();

        Menu menu = optionsMenu(activity);
        GoogleMap map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();

        System.out.println("Screen: " + activity.getSupportActionBar().getTitle());
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  menu: " + menu.getItem(i).getTitle());
        }
        System.out.println("  places on the map: " + map.getMarkers().size());
        for (Marker marker : map.getMarkers()) {
            System.out.println("    marker at " + marker.getPosition());
        }
        assertNotNull(menu.findItem(R.id.menu_place_list));
        assertNotNull(menu.findItem(R.id.menu_map_gps));
    }
}
