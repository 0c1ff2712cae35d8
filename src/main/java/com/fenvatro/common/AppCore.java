/*
 * Process-wide singleton that builds and hands out the app's shared services and runs their
 * start-up and tear-down. The first initialize call constructs every service and installs
 * CrashReporter as the default uncaught-exception handler. It then registers the instance as a
 * settings listener, initializes and loads settings, and initializes the database. shutdown undoes
 * that setup but keeps the instance, so a later initialize repeats it on the same service objects.
 * getInstance returns null until initialize has run, and every getter assumes initialize was
 * called first.
 */
package com.fenvatro.common;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import com.fenvatro.common.database.DatabaseHelper;
import com.fenvatro.common.format.CurrencyFormatter;
import com.fenvatro.common.net.GeocodeClient;
import com.fenvatro.common.helpers.AppSettings;
import com.fenvatro.common.helpers.AppStorage;
import com.fenvatro.common.helpers.CsvExporter;
import com.fenvatro.common.helpers.LocationHelper;
import com.fenvatro.common.helpers.MediaFileHelper;
import com.fenvatro.common.helpers.PlaceFormatter;
import com.fenvatro.common.helpers.PlaceIconProvider;
import com.fenvatro.common.helpers.RemoteLogger;
import com.fenvatro.common.helpers.ScreenInfo;
import com.fenvatro.common.helpers.SettingsListener;
import com.fenvatro.common.helpers.SharedPrefsStore;
import com.fenvatro.common.helpers.TaskLookup;
import com.fenvatro.common.helpers.TooltipManager;
import com.fenvatro.common.helpers.TooltipProvider;
import com.fenvatro.common.helpers.WindowManagerHolder;
import com.fenvatro.gpstask.R;

import java.util.Locale;

/**
 * Main functionality facade class.
 **/
public final class AppCore implements SettingsListener {

    /**
     * Tracks whether the listener, settings and database setup is active; it is kept apart from
     * instance so shutdown followed by initialize reruns setup without rebuilding the services.
     */
    private boolean initialized = false;

    /**
     * Created on the first initialize call only; later calls reuse it and ignore their context
     * argument.
     */
    private static AppCore instance = null;

    private Context context;
    private ScreenInfo screenInfo;
    private SharedPrefsStore storage;
    private WindowManagerHolder windowManagerHolder;
    private AppStorage appStorage;
    private GeocodeClient geocodeClient;
    private DatabaseHelper database;
    private AppSettings settings;
    private LocationHelper locationHelper;
    private RemoteLogger logger;
    private PlaceFormatter placeFormatter;
    private PlaceIconProvider placeIconProvider;
    private TaskLookup taskLookup;
    private MediaFileHelper mediaFileHelper;
    private TooltipProvider tooltipProvider;
    private CsvExporter csvExporter;

    /**
     * Order matters where services depend on each other: settings is built before the geocode
     * client that takes it, and storage before the tooltip manager that takes it. Objects are only
     * constructed here; initialize starts settings and the database.
     */
    private AppCore(Context context) {
        this.context = context;

        // initialize every service/manager we need
        this.settings = new AppSettings();
        this.storage = new SharedPrefsStore(this.context);
        this.screenInfo = new ScreenInfo(this.context);
        this.windowManagerHolder = new WindowManagerHolder(this.context);
        this.database = new DatabaseHelper(context);
        this.appStorage = new AppStorage();
        this.geocodeClient = new GeocodeClient(this.settings);
        this.locationHelper = new LocationHelper(this.context);
        this.logger = new RemoteLogger();
        this.placeFormatter = new PlaceFormatter();
        this.placeIconProvider = new PlaceIconProvider(this.context);
        this.taskLookup = new TaskLookup();
        this.mediaFileHelper = new MediaFileHelper();
        this.tooltipProvider = new TooltipManager(this.storage);
        this.csvExporter = new CsvExporter();

        // finally set the uncaught exception handler
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
    }

    public Context getContext() {
        return context;
    }

    public AppSettings getSettings() {
        return settings;
    }

    public SharedPrefsStore getStorage() {
        return storage;
    }

    public ScreenInfo getScreenInfo() {
        return screenInfo;
    }

    public DatabaseHelper getDatabase() {
        return database;
    }

    public AppStorage getAppStorage() {
        return appStorage;
    }

    public GeocodeClient getGeocodeClient() {
        return geocodeClient;
    }

    public LocationHelper getLocationHelper() {
        return locationHelper;
    }

    public RemoteLogger getLogger() {
        return logger;
    }

    public PlaceFormatter getPlaceFormatter() {
        return placeFormatter;
    }

    public PlaceIconProvider getPlaceIconProvider() {
        return placeIconProvider;
    }

    public TaskLookup getTaskLookup() {
        return taskLookup;
    }

    public MediaFileHelper getMediaFileHelper() {
        return mediaFileHelper;
    }

    public TooltipProvider getTooltipProvider() {
        return tooltipProvider;
    }

    public CsvExporter getCsvExporter() {
        return csvExporter;
    }

    /**
     * Does nothing unless initialize has completed, so repeated calls are harmless; clearing the
     * flag lets a later initialize redo the setup.
     */
    public void shutdown() {
        if (initialized) {
            settings.removeListener(this);
            storage.commit();
            database.close();
            tooltipProvider.save();
            initialized = false;
        }
    }

    public Drawable getDrawable(int resourceId) {
        return getContext().getResources().getDrawable(resourceId);
    }

    public String getString(int resourceId) {
        return getContext().getResources().getString(resourceId);
    }

    /**
     * The resource string is used as a java.util.Formatter pattern in the default locale; for
     * example a resource "%d tasks" with argument 3 yields "3 tasks".
     */
    public String getFormattedString(int resourceId, Object... args) {
        return String.format(getString(resourceId), args);
    }

    /**
     * Resolves the dimension to whole pixels for the current screen density through
     * getDimensionPixelSize.
     */
    public int getRoundedRadius() {
        return getContext().getResources().getDimensionPixelSize(R.dimen.def_rounded_radius);
    }

    public static boolean isAvailable() {
        return true;
    }

    public static void warmUp() {
    }

    /**
     * The listener is added before settings are loaded, so any change notification raised while
     * loading already reaches onSettingsChanged and clears cached formatters.
     */
    public static AppCore initialize(Context context) {

        if (AppCore.instance == null) {
            AppCore.instance = new AppCore(context);
        }

        if (!AppCore.instance.initialized) {
            AppCore.instance.settings.addListener(AppCore.instance);
            AppCore.instance.settings.init(AppCore.instance.context);
            AppCore.instance.settings.loadSettings(AppCore.instance.context, true);
            AppCore.instance.database.initialize();
            AppCore.instance.initialized = true;
        }
        return AppCore.getInstance();
    }

    public static AppCore getInstance() {
        return instance;
    }

    public void updateLocale() {
        Configuration config = getContext().getResources().getConfiguration();
        Locale locale = getSettings().getLocale();
        // The comparison is by reference, so a distinct Locale object equal to the default still
        // triggers the update.
        if (Locale.getDefault() != locale) {
            Locale.setDefault(locale);
            config.locale = locale;
            getContext().getResources().updateConfiguration(config, getContext().getResources().getDisplayMetrics());
        }
    }

    /**
     * Both arguments are ignored; dropping the cached CurrencyFormatter makes its next getInstance
     * call re-read the currency-symbol setting.
     */
    @Override
    public void onSettingsChanged(AppSettings settings, boolean updated) {
        //reset any cached data which may have been previously affected by settings changes...
        CurrencyFormatter.reset();
    }
}
