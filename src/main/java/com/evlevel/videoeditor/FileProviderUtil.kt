package com.evlevel.videoeditor

import android.content.Context
import android.content.Intent
import com.kwai.opensdk.sdk.model.base.BaseReq
import com.kwai.opensdk.sdk.openapi.IKwaiOpenAPI
import androidx.core.content.FileProvider
import java.io.File

object FileProviderUtil {
    private val kuaishouPackages = arrayOf("com.smile.gifmaker", "com.kuaishou.nebula")

    /**
     * The content URI of a private file through the app's FileProvider, readable by the Kuaishou
     * apps; "" when the provider cannot serve the file.
     */
    fun generateFileUriPath(context: Context, file: File, req: BaseReq, api: IKwaiOpenAPI): String {
        val uri = try {
            FileProvider.getUriForFile(context, "${context.packageName}.EvlevelFileProvider", file)
        } catch (e: IllegalArgumentException) {
            return ""
        }
        for (packageName in kuaishouPackages) {
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        return uri.toString()
    }
}
