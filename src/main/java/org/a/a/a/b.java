/*
 * Holds the platform file separator and line separator, plus helpers that close streams quietly.
 * The line separator is found by printing an empty line through a PrintWriter into the in-memory
 * writer a and reading the text back. Both stream overloads route to the Closeable version.
 */
package org.a.a.a;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import org.a.a.a.a.a;

public final class b {
    public static final char a;
    public static final String b;

    static {
        a = File.separatorChar;
        // line separator as written by PrintWriter
        a buffer = new a((byte) 0);
        PrintWriter writer = new PrintWriter(buffer);
        writer.println();
        b = buffer.toString();
        writer.close();
    }

    public static void a(InputStream input) {
        a((Closeable) input);
    }

    public static void a(OutputStream output) {
        a((Closeable) output);
    }

    /**
     * Null is ignored and IOException is swallowed; runtime exceptions from close still propagate.
     */
    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
                return;
            } catch (IOException ignored) {
                return;
            }
        } else {
            return;
        }
    }
}
