package com.fenvatro.db;

/**
 * Index constants for SearchBox must follow the order of this array.
 */
public final class Styleable {

    /**
     * Attributes read by SearchBox, by index: 0 = hint.
     */
    public static final int[] SearchBox = { android.R.attr.hint };
}
