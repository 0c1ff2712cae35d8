/*
 * A Writer that collects all written text in a StringBuilder; toString returns everything written
 * so far. close and flush do nothing, so the text stays readable after close. Null strings or
 * arrays passed to write are ignored.
 */
package org.a.a.a.a;

import java.io.Serializable;
import java.io.Writer;

public final class a extends Writer implements Serializable {
    private final StringBuilder a;

    public a() {
        a = new StringBuilder();
    }

    // writer with a small initial buffer
    public a(byte unused) {
        a = new StringBuilder(4);
    }

    public final Writer append(char c) {
        a.append(c);
        return this;
    }

    public final Writer append(CharSequence sequence) {
        a.append(sequence);
        return this;
    }

    public final Writer append(CharSequence sequence, int start, int end) {
        a.append(sequence, start, end);
        return this;
    }

    public final void close() {
    }

    public final void flush() {
    }

    public final void write(String s) {
        if (s != null) {
            a.append(s);
        }
    }

    /**
     * offset and length go straight to StringBuilder, so out-of-range values throw
     * IndexOutOfBoundsException.
     */
    public final void write(char chars[], int offset, int length) {
        if (chars != null) {
            a.append(chars, offset, length);
        }
    }

    public final String toString() {
        return a.toString();
    }
}
