/*
 * Stand-in for the secure-bundle wrapper (com.huawei.secure.android.common.intent): reads a Bundle
 * that may be null, a null one reading as empty.
 */
package com.huawei.secure.android.common.intent;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

public class SafeBundle {
    private final Bundle bundle;

    public SafeBundle(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public String getString(String key) {
        return bundle.getString(key);
    }

    public int getInt(String key) {
        return bundle.getInt(key);
    }

    public long getLong(String key, long defaultValue) {
        return bundle.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return bundle.getBoolean(key);
    }

    public <T extends Parcelable> ArrayList<T> getParcelableArrayList(String key) {
        return bundle.getParcelableArrayList(key);
    }
}
