/*
 * Interned value type for numeric status codes: forCode hands out one shared instance per code
 * from a static cache. Equality and hash are based only on the integer code. The public constants
 * are created through forCode while the class initializes, and toString distinguishes success from
 * errors.
 */
package com.fenvatro.common;

import java.util.HashMap;

public final class StatusCode {

    private int code;

    /**
     * Must stay declared above the constants: static initializers run in textual order, so the
     * constants' forCode calls would otherwise find CACHE still null.
     */
    private static HashMap CACHE = new HashMap();

    private StatusCode(int code) {
        this.code = code;
    }

    @Override
    public final int hashCode() {
        return code;
    }

    @Override
    public final boolean equals(Object other) {
        boolean eq = false;
        if (other instanceof StatusCode) {
            StatusCode c = (StatusCode) other;
            if (code == c.code) {
                eq = true;
            }
        }
        return eq;
    }

    @Override
    public final String toString() {
        // Code 0 prints "OK"; any other code prints for example "Error with code: 2009".
        return (StatusCode.OK.equals(this)) ? "OK" : "Error with code: " + hashCode();
    }

    /**
     * Returns the cached instance for a code already seen; otherwise it creates one and stores it
     * under an Integer key.
     */
    private static StatusCode forCode(int _code) {
        StatusCode c = null;
        Integer key = new Integer(_code);
        if (CACHE.containsKey(key)) {
            c = (StatusCode) CACHE.get(key);
        } else {
            c = new StatusCode(_code);
            CACHE.put(key, c);
        }
        return c;
    }

    public static final StatusCode OK = forCode(0);

    public static final StatusCode CODE_1 = forCode(1);

    public static final StatusCode CODE_2009 = forCode(2009);

    public static final StatusCode CODE_2023 = forCode(2023);
    public static final StatusCode CODE_2007 = forCode(2007);
    public static final StatusCode CODE_2008 = forCode(2008);


}
