/*
 * Stand-in for the secure-intent wrapper (com.huawei.secure.android.common.intent): an Intent
 * copied from the one given, empty when that is null.
 */
package com.huawei.secure.android.common.intent;

import android.content.Intent;

public class SafeIntent extends Intent {
    public SafeIntent(Intent intent) {
        super(intent == null ? new Intent() : intent);
    }
}
