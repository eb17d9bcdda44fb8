package com.evlevel.videoeditor

import android.content.res.Resources

/**
 * Truncates toward zero, e.g. 10 at density 2.75 gives 27, not 28.
 */
fun Int.toPx(): Int { return (this * Resources.getSystem().displayMetrics.density).toInt() }

fun Int.toDp(): Int { return (this / Resources.getSystem().displayMetrics.density).toInt() }

/**
 * Matches the text after the last dot case-sensitively, so "a.JPG" is not an image and a name with
 * no dot is compared whole.
 */
fun String.isImage():Boolean{
    return substringAfterLast(".") == "jpg"||
            substringAfterLast(".") == "jpeg"||
            substringAfterLast(".") == "gif"||
            substringAfterLast(".") == "png"
}
