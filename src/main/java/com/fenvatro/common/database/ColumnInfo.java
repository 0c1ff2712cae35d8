/*
 * Holds one mapped field's column name and whether writes skip it, from its Column annotation.
 */
package com.fenvatro.common.database;

public final class ColumnInfo {
    public String columnName;
    public boolean ignored;

    public ColumnInfo(Column column) {
        columnName = column.name();
        // ignored is set from column.readOnly().
        ignored = column.readOnly();
    }
}
