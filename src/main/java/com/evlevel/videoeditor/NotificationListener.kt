/*
 * One-method callback reporting a confirmed notification by its type string.
 */
package com.evlevel.videoeditor

interface NotificationListener {
    fun onNotificationConfirmed(notificationType:String)
}
