/*
 * Holds the album file, private file and flag that Kuaishou requests read.
 */
package com.evlevel.videoeditor

import java.io.File

class ShareParam(var albumFile:File, var privateFile: File, var isUserPrivateFile:Boolean)
