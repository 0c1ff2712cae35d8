/*
 * Reads each entity class by reflection once and caches the result per class. The result holds the
 * table name from the nearest Table annotation up the superclass chain and a map from every
 * Column-annotated field to its ColumnInfo. DatabaseHelper uses this map for every entity read and
 * write.
 */
package com.fenvatro.common.database;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class EntityMeta {
    private static HashMap cache = new HashMap();
    /**
     * HashMap order, so the order in which columns are visited is unspecified.
     */
    private HashMap columns = new HashMap();
    private String tableName;

    private EntityMeta(Class entityClass) {
        Table table = findTableAnnotation(entityClass);
        if (table == null)
            throw new RuntimeException("No annotation DataEntity at: " + entityClass.getSimpleName());
        tableName = table.name();

        // Fields from every superclass are scanned, so columns declared on a base class are mapped
        // for its subclasses too.
        for (Field field : (List<Field>) collectFields(entityClass)) {
            Column column = field.getAnnotation(Column.class);
            if (column != null)
                columns.put(field, new ColumnInfo(column));
        }
    }

    private static Table findTableAnnotation(Class cls) {
        while (!cls.equals(Object.class)) {
            Table table = (Table) cls.getAnnotation(Table.class);
            if (table != null)
                return table;
            cls = cls.getSuperclass();
        }

        return null;
    }

    private static List collectFields(Class cls) {
        ArrayList fields = new ArrayList();

        while (cls != null) {
            for (Field field : cls.getDeclaredFields())
                fields.add(field);
            cls = cls.getSuperclass();
        }

        return fields;
    }

    public final String getTableName() {
        return tableName;
    }

    public final Set getColumns() {
        return columns.entrySet();
    }

    public static EntityMeta forClass(Class cls) {
        // Built on first request. A class without a Table annotation throws on every call, because
        // nothing is cached for it.
        if (!cache.containsKey(cls))
            cache.put(cls, new EntityMeta(cls));
        return (EntityMeta) cache.get(cls);
    }


}
