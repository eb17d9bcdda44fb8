/*
 * Holds one watermark's image or text together with its placement state, and renders its text to
 * an image. convertTextToBitmap measures each line with a Paint sized from textSize. It sizes a
 * bitmap to the widest line and the summed line heights, draws the lines centered, saves a PNG and
 * replaces bitmap with the decoded file. initSize copies the current bitmap's dimensions into
 * size, so it must run after the bitmap is set.
 */
package com.evlevel.videoeditor

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.util.Log
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.roundToInt

class watermark(var filePath: String?, var text: String, var textColor: Long) {
    /**
     * Part of the text image's file name, so watermarks that share an ID, the empty default
     * included, overwrite the same file.
     */
    var ID = ""
    var textSize: TextUnit = 36.sp
    /**
     * Decoded at construction; it is null when the file cannot be decoded, and initSize then
     * throws.
     */
    var bitmap: Bitmap? = BitmapFactory.decodeFile(filePath)
    var offset: Offset = Offset(0.0f, 0.0f)
    var size: IntSize = IntSize(0, 0)
    var zoom = 1f
    var reachedBorder = ""
    var transparency = 0f
    var moveInward = false
    var isZoomUserInduced: Boolean = false
    var xPos: Float = 0.0f
    var yPos: Float = 0.0f
    var isJustUpdated = true

    fun initSize() {
        size = IntSize(bitmap!!.width, bitmap!!.height)
    }

    @Throws(IOException::class)
    fun convertTextToBitmap(
        mediaDisplayProportion: Float,
        activity: Activity
    ): String {
        Log.e("watermarkText", text)
        val paintText = android.graphics.Paint()
        paintText.setColor(textColor.toInt())
        paintText.textSize = spToPx(textSize.value, activity)
        paintText.textAlign = android.graphics.Paint.Align.CENTER
        paintText.isAntiAlias = true
        var lineSpacingProportion = 0.25f
        val textLinesBounds = ArrayList<Rect>()

        // Non-ideographic text (other than line breaks) gets wider line spacing
        text.codePoints().forEach { codePoint ->
            Log.e("codePoint", codePoint.toString())
            // A single non-ideographic code point, such as a Latin letter, digit or space,
            // switches the whole text to 0.35.
            if (!Character.isIdeographic(codePoint) and (codePoint != '\n'.code)) {
                Log.e("alphabet or digit", "found")
                Log.e("alphabet or digit", codePoint.toString())
                lineSpacingProportion = 0.35f
            }
        }

        // mediaDisplayProportion scales only the gap. Example: 36 sp at scaledDensity 3 is 108 px,
        // and at proportion 1 with 0.25 the gap is 27 px.
        var lineSpacing =
            spToPx(textSize.value, activity) * mediaDisplayProportion * lineSpacingProportion

        var totalheight = 0f
        var baselineY = 0f
        var noOfLines = 0
        val lines = text.split("\n")
        for (line in lines){
            var punctuationCount=0
            for (c in line){
                if (AppUtils.isChinesePunctuation(c)){
                    punctuationCount+=1
                }
            }
            val bounds = Rect()
            noOfLines += 1
            paintText.getTextBounds(line, 0, line.length, bounds)
            // Adds a fixed 45 px per counted punctuation character, not scaled by text size or
            // density.
            bounds.right=bounds.right + (punctuationCount*45)
            textLinesBounds.add(bounds)
            // The first line's baseline lies -bounds.top below the top edge, so its glyphs start at
            // the top edge.
            if (noOfLines == 1) baselineY = -bounds.top.toFloat()
            // Every line adds one gap, the last line too, so the bitmap keeps a gap below the
            // final line.
            totalheight += bounds.height() + lineSpacing
        }
        val maxLineWidth = textLinesBounds.getMaxWidth()
        Log.e("maxLineWidth", maxLineWidth.toString())

        val bmp = Bitmap.createBitmap(
            maxLineWidth,
            totalheight.roundToInt(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = android.graphics.Canvas(bmp)
        Log.e("noOfLines", noOfLines.toString())
        val textImagePath = (application.appContext.getExternalFilesDir(null).toString() +
                ("/textWatermarkImage$ID") + ".png")
        val xPosText = canvas.width / 2

        Log.e("singleLineHeight", baselineY.toString())
        Log.e("canvas height", canvas.height.toString())
        Log.e("totalheight", totalheight.toString())
        // Example with a 27 px gap and two lines whose bounds run from top -80 to bottom 20:
        // baselines fall at 80, then at 80 + 20 + 27 + 80 = 207.
        for ((index, line) in lines.withIndex()){
            Log.e("text line", line)
            Log.e("yPos", baselineY.toString())
            canvas.drawText(line, xPosText.toFloat(), baselineY, paintText)
            // The next line's glyphs start lineSpacing below this line's, as the canvas height
            // counts them.
            baselineY += textLinesBounds[index].bottom + lineSpacing - (textLinesBounds.getOrNull(index + 1)?.top ?: 0)
        }
        FileOutputStream(textImagePath).use { out ->
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out)
        }
        // Once the field holds the decoded PNG, the drawing bitmap can be recycled. filePath is
        // left as it was, and the path is returned instead.
        bitmap = BitmapFactory.decodeFile(textImagePath)
        bmp.recycle()
        return textImagePath
    }

    /**
     * Returns Integer.MIN_VALUE for an empty list. split always yields at least one line, so
     * convertTextToBitmap never passes an empty list.
     */
    private fun ArrayList<Rect>.getMaxWidth(): Int {
        val count: Int = size
        var i = 0
        var maxWidth = Integer.MIN_VALUE
        if (count > 0) {
            do {
                val value = this[i++]
                if (value.width() > maxWidth) {
                    maxWidth = value.width()
                }
            } while (i < count)
        }

        return maxWidth
    }
    private fun ArrayList<Int>.getMaxLength(): Int {
        val count: Int = size
        var i = 0
        var maxLength = Integer.MIN_VALUE
        if (count > 0) {
            do {
                val value = this[i++]
                if (value > maxLength) {
                    maxLength = value
                }
            } while (i < count)
        }

        return maxLength
    }

    /**
     * scaledDensity includes the user's font scale, so the same sp gives more pixels when system
     * text is enlarged.
     */
    private fun spToPx(sp: Float, activity: Activity): Float {
        return sp * activity.resources.displayMetrics.scaledDensity
    }

}
