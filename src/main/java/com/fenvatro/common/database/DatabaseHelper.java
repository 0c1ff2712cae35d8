/*
 * Opens the app's SQLite database at schema version 1, builds it from a raw create script and runs
 * numbered upgrade scripts, and maps between table rows and annotated entity objects by
 * reflection. Writes turn an entity into ContentValues through toContentValues, while reads build
 * entities with fillEntity and readColumn, which convert each column by the field's Java type.
 * Both directions use the field-to-column map cached by EntityMeta, so the two type switches must
 * stay in step: a type written by one must be decoded by the other. Each query method opens and
 * closes its own cursor, and conversion failures surface as the original exception, rethrown
 * unchecked.
 */
package com.fenvatro.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenvatro.common.CrashReporter;
import com.fenvatro.common.model.GalleryBase;
import com.fenvatro.common.model.PlaceInfo;
import com.fenvatro.common.model.TaskInfo;
import com.fenvatro.common.utils.BlobValue;
import com.fenvatro.common.utils.DateUtils;
import com.fenvatro.common.utils.ResourceUtils;
import com.fenvatro.common.utils.UtcDateTime;
import com.fenvatro.db.DatabaseIds;
import com.fenvatro.gpstask.R;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import org.apache.commons.lang.StringUtils;

public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Kept to read the raw SQL script resources in onCreate and migrate.
     */
    private Context context = null;

    public DatabaseHelper(Context context) {
        // Version 1 is the target; SQLiteOpenHelper calls onCreate for a new file and onUpgrade
        // when the stored version is lower.
        super(context, "GPSTask.db", null, 1);
        this.context = context;
    }

    /**
     * Splits a script at every semicolon and runs each non-blank piece inside one transaction, so
     * a failing statement skips setTransactionSuccessful and the statements before it in that
     * script are rolled back. The split is plain text, so a script must contain no semicolons
     * other than statement separators.
     */
    private static void executeScript(SQLiteDatabase db, String script) {
        String[] statements = script.split(";");
        db.beginTransaction();
        try {
            for (String statement : statements) {
                statement = statement.trim();
                // Skips empty pieces, such as the text after a trailing semicolon or between blank
                // lines.
                if (StringUtils.isNotEmpty(statement))
                    try {
                        db.execSQL(statement);
                    } catch (SQLException e) { throw e; }
            }
            // Reached only when every statement ran; endTransaction then commits instead of
            // rolling back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Copies each mapped column that the cursor row contains into its field. Columns missing from
     * the result set or holding SQL NULL leave the field at the value the new instance already
     * had. Matching is by exact, case-sensitive column name, so a query alias such as PlaceName
     * must equal a Column name to be read.
     */
    private static void fillEntity(Object obj, Cursor cur) throws IllegalAccessException {
        List columnNames = Arrays.asList(cur.getColumnNames());
        for (Map.Entry entry : (Set<Map.Entry>) EntityMeta.forClass(obj.getClass()).getColumns()) {
            int index = columnNames.indexOf((((ColumnInfo) entry.getValue()).columnName));
            if (index != -1 && !cur.isNull(index)) {
                Field field = (Field) entry.getKey();
                // readColumn picks the conversion by the field's declared type, so a primitive int
                // field and an Integer field are read the same way.
                field.set(obj, readColumn(cur, index, field.getType()));
            }
        }
    }

    // maps each "upd_<version>" raw resource with a version in (from, to] to its resource id
    private static SortedMap getUpgradeResourceIds(int from, int to) {
        // TreeMap keeps versions sorted by number, so migrate runs upd_2 before upd_10.
        TreeMap map = new TreeMap();

        // getFields returns public fields only, so each upd_ id must be a public field of
        // DatabaseIds.
        for (Field field : DatabaseIds.class.getFields()) {

            String name = field.getName();
            if (name.startsWith("upd_")) {
                // The suffix after upd_ must be a plain integer, for example upd_3 gives key 3;
                // any other suffix makes parseInt throw, and that throw is outside the try below.
                int key = Integer.parseInt(name.substring(4));

                try {
                    // The ids are static fields, so getInt takes a null receiver; a failing read
                    // is reported and that version is left out of the map.
                    map.put(key, field.getInt(null));
                } catch (Throwable t) {
                    CrashReporter.reportError(t, "getUpgradeResourceIdList()");
                    t.printStackTrace();
                }
            }
        }

        // Shifting both bounds by one turns subMap's half-open [low, high) into the range
        // described above: from 0 and to 1 keeps only key 1.
        return map.subMap(from + 1, to + 1);
    }

    /**
     * Builds the values for an insert or update from every mapped field that is not ignored,
     * converting by declared type: UUIDs as text, Date and UtcDateTime as formatted text, Bitmaps
     * as PNG bytes, BlobValue as raw bytes, and numbers, booleans and strings as themselves. A
     * null field becomes SQL NULL. With includeID false the column named ID is dropped, which
     * updateById needs because the id goes in its WHERE clause instead. Any other field type
     * throws.
     */
    private static ContentValues toContentValues(Object entity, boolean includeID) {
        try {
            ContentValues values = new ContentValues();
            for (Map.Entry entry : (Set<Map.Entry>) EntityMeta.forClass(entity.getClass()).getColumns()) {
                // get info
                Field field = (Field) entry.getKey();
                ColumnInfo info = (ColumnInfo) entry.getValue();

                // check if ID column
                String columnName = info.columnName;
                // The match is exact and case-sensitive, so a column named Id or id would still be
                // written.
                if ((includeID == false) && (columnName.compareTo("ID") == 0))
                    continue;

                // skip ignored columns
                if (info.ignored == true) {
                    continue;
                }

                // get value
                Object object = field.get(entity);
                Class cls = field.getType();

                // check if object is null
                if (object == null) {
                    // Nulls are handled before the type checks, so none of the casts below ever
                    // sees null.
                    values.putNull(columnName);
                    continue;
                }

                if (cls == UUID.class) {
                    // Stored as the UUID's standard text form, which readColumn parses back with
                    // UUID.fromString and which findById and deleteById quote in their WHERE
                    // clauses.
                    values.put(columnName, object.toString());
                    continue;
                }

                if (cls == Date.class) {
                    // This second-precision text format must match what DateUtils.parseDefault reads
                    // back in readColumn.
                    values.put(columnName, DateUtils.formatDate((Date) object, "yyyy-MM-dd HH:mm:ss"));
                    continue;
                }

                if (cls == UtcDateTime.class) {
                    UtcDateTime value = (UtcDateTime) object;
                    String str;
                    if (value == null) {
                        str = "";
                    } else {
                        // Written in UTC with millisecond precision, unlike Date columns;
                        // readColumn reads this text back through DateUtils.parseDateValue.
                        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        str = utcFormat.format(value.getDate());
                    }
                    values.put(columnName, str);
                    continue;
                }

                if (cls == Boolean.class || cls == Boolean.TYPE) {
                    // Android stores a Boolean as 1 or 0, which readColumn decodes by comparing
                    // with 1.
                    values.put(columnName, (Boolean) object);
                    continue;
                }
                if (cls == Byte.class || cls == Byte.TYPE) {
                    values.put(columnName, (Byte) object);
                    continue;
                }
                if (cls == Double.class || cls == Double.TYPE) {
                    values.put(columnName, (Double) object);
                    continue;
                }
                if (cls == Float.class || cls == Float.TYPE) {
                    values.put(columnName, (Float) object);
                    continue;
                }
                if (cls == Integer.class || cls == Integer.TYPE) {
                    values.put(columnName, (Integer) object);
                    continue;
                }
                if (cls == Long.class || cls == Long.TYPE) {
                    values.put(columnName, (Long) object);
                    continue;
                }
                if (cls == Short.class || cls == Short.TYPE) {
                    values.put(columnName, (Short) object);
                    continue;
                }

                if (cls == String.class) {
                    values.put(columnName, (String) object);
                    continue;
                }

                if (cls == BlobValue.class) {
                    values.put(columnName, ((BlobValue) object).getBytes());
                    continue;
                }

                if (cls == Bitmap.class) {
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    Bitmap bmp = (Bitmap) object;
                    // PNG is lossless, so the encoder ignores the quality value 0; readColumn
                    // turns these bytes back into a Bitmap with BitmapFactory.
                    bmp.compress(Bitmap.CompressFormat.PNG, 0, os);
                    values.put(columnName, os.toByteArray());
                    continue;
                }

                // A field of any type not listed above fails the whole conversion rather than
                // being skipped.
                throw new Exception("Not implemented object class: " + cls.getCanonicalName());
            }
            return values;
        } catch (Throwable t) {
            // rethrowUnchecked throws by itself; the throw keyword only tells the compiler the
            // method ends here. Checked exceptions such as IllegalAccessException from field.get
            // leave unwrapped and undeclared.
            throw rethrowUnchecked(t);
        }

    }


    /**
     * Reads one cursor column as the given Java type, mirroring the conversions in
     * toContentValues. Date and UtcDateTime text that fails to parse falls back to the current
     * time instead of failing the row, while every other failure throws. fillEntity skips SQL NULL
     * cells before calling this.
     */
    private static Object readColumn(final Cursor cur, final int idx, final Class cls) {
        try {
            if (cls == UUID.class) {
                return UUID.fromString(cur.getString(idx));
            }
            if (cls == Date.class) {
                String str = cur.getString(idx);
                try {
                    return DateUtils.parseDefault(str);
                } catch (Throwable t) {
                    // A malformed date reads as now, so one bad row does not abort the whole
                    // query.
                    return new Date();
                }
            }
            if (cls == UtcDateTime.class) {
                String str = cur.getString(idx);
                try {
                    return DateUtils.parseDateValue(str);
                } catch (Throwable t) {
                    return new UtcDateTime();
                }
            }
            if (cls == Boolean.class || cls == Boolean.TYPE) {
                // Only exactly 1 is true; any other number, such as 2 or -1, reads as false.
                return Boolean.valueOf(cur.getShort(idx) == 1);
            }
            if (cls == Byte.class || cls == Byte.TYPE) {
                // The narrowing cast keeps the low 8 bits, so a stored 300 reads back as 44.
                return Byte.valueOf((byte) cur.getShort(idx));
            }
            if (cls == Double.class || cls == Double.TYPE) {
                return Double.valueOf(cur.getDouble(idx));
            }
            if (cls == Float.class || cls == Float.TYPE) {
                return Float.valueOf(cur.getFloat(idx));
            }
            if (cls == Integer.class || cls == Integer.TYPE) {
                return Integer.valueOf(cur.getInt(idx));
            }
            if (cls == Long.class || cls == Long.TYPE) {
                return Long.valueOf(cur.getLong(idx));
            }
            if (cls == Short.class || cls == Short.TYPE) {
                return Short.valueOf(cur.getShort(idx));
            }

            if (cls == String.class) {
                return cur.getString(idx);
            }

            if (cls == Bitmap.class) {
                byte[] bytes = cur.getBlob(idx);
                // decodeByteArray returns null when the bytes are not a decodable image.
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }

            if (cls == BlobValue.class) {
                return new BlobValue(cur.getBlob(idx));
            }

            throw new Exception("Not implemented object class: " + cls.getCanonicalName());
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }


    }

    // rethrows the original throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        // The cast to T is erased at runtime, so no check happens and the compiler treats T as
        // unchecked at each call site; the declared RuntimeException return value is never
        // produced.
        throw (T) t;
    }

    public final void initialize() {
        // getWritableDatabase first lets SQLiteOpenHelper run onCreate or onUpgrade; the check
        // below then runs the upgrade scripts in (version, 1] only if the stored version is still
        // 0 or below.
        SQLiteDatabase db = getWritableDatabase();
        int version = db.getVersion();
        if (version <= 0)
            migrate(db, db.getVersion(), 1);

        // init entities
        queryColumnNames(EntityMeta.forClass(PlaceInfo.class));
        queryColumnNames(EntityMeta.forClass(TaskInfo.class));
        queryColumnNames(EntityMeta.forClass(GalleryBase.class));
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {


        // A failure is reported and rethrown wrapped, so opening the database fails instead of
        // going on with a schema whose script was rolled back.
        String script = com.fenvatro.common.utils.ResourceUtils.readRawResource(context, R.raw.create_db);
        try {
            executeScript(db, script);
        } catch (Throwable t) {
            CrashReporter.reportError(t, "onCreate()");
            t.printStackTrace();
            throw new RuntimeException(t);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Also the path initialize takes for a database still at version 0 or below.
        migrate(db, oldVersion, newVersion);
    }

    /**
     * Returns each row of the table as a map from column name to a value converted by readColumn.
     * columnTypes is indexed by cursor column position, so it needs one entry per returned column
     * in the same order; with columnNames null every table column comes back and columnTypes must
     * follow the table's column order. limit is SQL text, for example "10".
     */
    public final ArrayList queryMaps(String tableName, String[] columnNames, Class[] columnTypes, String orderBy, String limit) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;

        ArrayList rows = new ArrayList();
        try {
            cursor = db.query(tableName, columnNames, null, null, null, null, orderBy, limit);
            if (cursor != null) {
                String[] cursorColumns = cursor.getColumnNames();
                while (cursor.moveToNext()) {
                    HashMap map = new HashMap();
                    for (int i = 0; i < cursorColumns.length; i++)
                        map.put(cursorColumns[i], readColumn(cursor, i, columnTypes[i]));
                    rows.add(map);
                }
            }
        } finally {
            // Closed in finally, so an exception thrown by readColumn does not leave the cursor
            // open.
            if (cursor != null)
                cursor.close();
        }

        return rows;
    }


    /**
     * Runs every upgrade script in (oldVersion, newVersion] in ascending order. A failing script
     * is reported and rethrown, so no later script runs and the new version is not recorded.
     */
    private void migrate(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The range is sorted, so scripts run oldest first; an empty range, such as oldVersion
        // equal to newVersion, returns at once.
        Iterator iterator = getUpgradeResourceIds(oldVersion, newVersion).entrySet().iterator();

        while (true) {
            if (!iterator.hasNext())
                return;

            Map.Entry entry = (Map.Entry) iterator.next();
            int version = ((Integer) entry.getKey()).intValue();
            int resourceId = ((Integer) entry.getValue()).intValue();

            try {
                String script = com.fenvatro.common.utils.ResourceUtils.readRawResource(context, resourceId);
                executeScript(db, script);
            } catch (Throwable t) {
                t.printStackTrace();
                CrashReporter.reportError(t, "onUpgrade(), v:" + version);
                throw new RuntimeException(t);
            }
        }
    }

    /**
     * Reads the column names of the entity's table with a one-row SELECT, using only the cursor's
     * metadata and none of its rows. When the query fails, for example because the table does not
     * exist, the error is printed and null is returned.
     */
    private List queryColumnNames(EntityMeta entityMeta) {
        Cursor cursor = null;

        ArrayList result = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.rawQuery("SELECT * FROM " + entityMeta.getTableName() + " LIMIT 1", null);
            if (cursor != null)
                result = new ArrayList(Arrays.asList(cursor.getColumnNames()));
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return result;
    }

    /**
     * Runs raw SQL and builds one cls instance per row through its no-argument constructor, filled
     * by column name through fillEntity. The query may select any columns: unmatched ones are
     * ignored and unselected fields keep their constructor values. An empty result gives an empty
     * list, never null.
     */
    public final ArrayList queryEntityList(Class cls, String sql) throws IllegalAccessException, InstantiationException {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList list = new ArrayList();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Object entity = cls.newInstance();
                    fillEntity(entity, cursor);
                    list.add(entity);
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    /**
     * Converts only the first column of the first row to cls, and returns null when there is no
     * row. A COUNT(*) query always returns one row, so counting callers get a number, with 0 for
     * no matches.
     */
    public final Object queryScalar(Class cls, String sql) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        Object result = null;

        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null)
                if (cursor.moveToNext()) {
                    result = readColumn(cursor, 0, cls);
                }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return result;
    }

    /**
     * Builds SELECT * with an optional WHERE and a comma-joined ORDER BY, inserting where and
     * every sort entry as SQL text. Example: where "PlaceID = 'x'" with sort {"Date DESC", "Name"}
     * gives SELECT * FROM t WHERE PlaceID = 'x' ORDER BY Date DESC, Name.
     */
    public final ArrayList queryEntities(Class cls, String tableName, String where, String[] sort) throws IllegalAccessException, InstantiationException {
        StringBuilder sql = new StringBuilder();
        sql.append(String.format("SELECT * FROM %s", tableName));

        // A null or empty where leaves the WHERE clause out, so every row is returned.
        if (StringUtils.isNotEmpty(where))
            sql.append(String.format(" WHERE %s", where));

        if ((sort != null) && (sort.length > 0)) {
            sql.append(" ORDER BY ");
            for (int i = 0; i < sort.length; i++) {
                if (i > 0)
                    sql.append(", ");
                sql.append(sort[i]);
            }
        }

        return queryEntityList(cls, sql.toString());


    }

    /**
     * Matches the ID column against the UUID's text form, the same form toContentValues stores.
     * Returns the first matching entity, or null when none matches.
     */
    public final Object findById(Class cls, String tableName, UUID id) throws IllegalAccessException, InstantiationException {
        StringBuilder sql = new StringBuilder();
        sql.append(String.format("SELECT * FROM %s WHERE %s='%s'", tableName, "ID", id));

        ArrayList list = queryEntityList(cls, sql.toString());
        if (list.size() == 0)
            return null;
        return list.get(0);

    }

    public final void clearTable(String tableName) {
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause deletes every row of the table.
        db.delete(tableName, null, null);
    }

    public final boolean deleteWhere(String tableName, String where) {
        SQLiteDatabase db = getWritableDatabase();
        // True when at least one row was deleted; where is used as SQL text, with no bound
        // arguments.
        return db.delete(tableName, where, null) > 0;
    }

    public final boolean deleteById(String tableName, UUID id) {
        String where = String.format("%s='%s'", "ID", id);
        return deleteWhere(tableName, where);
    }

    /**
     * Writes every mapped field except ID and read-only ones to the row whose ID equals id, which
     * is bound as an argument. Returns false when no row matched, and nothing is inserted in that
     * case.
     */
    public final boolean updateById(String tableName, UUID id, Object entity) {
        ContentValues values = toContentValues(entity, false);

        int num = getReadableDatabase().update(tableName, values, "ID=?", new String[]{id.toString()});
        return num > 0;
    }

    public final void insertRow(String tableName, Object entity) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = toContentValues(entity, true);
        // Includes the ID column; insertOrThrow raises SQLException on a failed insert instead of
        // returning -1.
        db.insertOrThrow(tableName, null, values);
    }
}
