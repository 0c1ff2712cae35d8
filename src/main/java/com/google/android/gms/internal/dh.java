/*
 * A parcelable value object, dh.a, holds a version code, a name, a list of items, a type and a
 * value. All of these are fixed at construction.
 */
package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.List;

public final class dh {

    public static final class a implements SafeParcelable {
        public static final cz a = new cz();
        private final List d;
        private final String c;
        private final int e;
        private final String f;
        private final int b;

        a(int versionCode, String name, List items, int type, String value) {
            // The items are copied into a private list, so later changes to the caller's list are
            // not seen. A null items argument throws on addAll.
            this.d = new ArrayList();
            this.b = versionCode;
            this.c = name;
            this.d.addAll(items);
            this.e = type;
            this.f = value;
        }

        public int e() {
            return this.b;
        }

        public String a() {
            return this.c;
        }

        public List d() {
            // Returns a new copy on each call, so callers cannot change the held list.
            return new ArrayList(this.d);
        }

        public int b() {
            return this.e;
        }

        public String c() {
            return this.f;
        }

        public int describeContents() {
            // Zero means the parcelled contents carry no file descriptors.
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            cz.a(this, dest);
        }
    }
}
