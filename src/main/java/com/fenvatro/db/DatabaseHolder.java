/*
 * Final class with no members, fields or behavior.
 */
package com.fenvatro.db;

public final class DatabaseHolder {
}
