/*
 * Holds one integer constant, create_db, and nothing else.
 */
package com.fenvatro.db;

public final class DatabaseIds {

    public static final int create_db = 2131034112;
}
