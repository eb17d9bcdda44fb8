package com.evlevel.videoeditor

import android.media.MediaMetadataRetriever
import com.drew.imaging.ImageMetadataReader
import com.drew.metadata.Directory
import com.drew.metadata.mov.QuickTimeDirectory
import com.drew.metadata.mov.media.QuickTimeVideoDirectory
import com.drew.metadata.mp4.Mp4Directory
import com.drew.metadata.mp4.media.Mp4VideoDirectory
import com.drew.metadata.wav.WavDirectory
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import kotlin.math.roundToLong

/**
 * Stand-in for the device's media decoder, for the start command (Robolectric has none): a shadow
 * of MediaMetadataRetriever that reads the file's own header with metadata-extractor. It answers
 * the keys the app asks for: duration (MP4/QuickTime video, WAV audio), video width, height and
 * rotation. A file it can't read answers null to every key, as Robolectric's retriever does.
 */
@Implements(MediaMetadataRetriever::class)
class MediaHeaderRetriever {
    private var values = emptyMap<Int, String>()

    @Implementation
    protected fun setDataSource(path: String) {
        values = read(File(path))
    }

    @Implementation
    protected fun extractMetadata(keyCode: Int): String? = values[keyCode]

    private fun read(file: File): Map<Int, String> {
        val directories = try {
            ImageMetadataReader.readMetadata(file).directories
        } catch (e: Exception) {
            return emptyMap()
        }
        val values = HashMap<Int, String>()
        fun track(directory: Directory, durationTag: Int, rotationTag: Int) {
            directory.getRational(durationTag)?.let { values[MediaMetadataRetriever.METADATA_KEY_DURATION] = (it.toDouble() * 1000).roundToLong().toString() }
            // metadata-extractor turns the track matrix (0, 1, -1, 0) into -90, which Android reports as 90
            if (directory.containsTag(rotationTag)) {
                values[MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION] = ((360 - Math.round(directory.getDouble(rotationTag)) % 360) % 360).toString()
            }
        }
        fun size(directory: Directory, widthTag: Int, heightTag: Int) {
            directory.getString(widthTag)?.let { values[MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH] = it }
            directory.getString(heightTag)?.let { values[MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT] = it }
        }
        directories.forEach { directory ->
            when (directory) {
                // the track directories are Mp4Directory and QuickTimeDirectory too: they come first
                is Mp4VideoDirectory -> size(directory, Mp4VideoDirectory.TAG_WIDTH, Mp4VideoDirectory.TAG_HEIGHT)
                is QuickTimeVideoDirectory -> size(directory, QuickTimeVideoDirectory.TAG_WIDTH, QuickTimeVideoDirectory.TAG_HEIGHT)
                is Mp4Directory -> track(directory, Mp4Directory.TAG_DURATION_SECONDS, Mp4Directory.TAG_ROTATION)
                is QuickTimeDirectory -> track(directory, QuickTimeDirectory.TAG_DURATION_SECONDS, QuickTimeDirectory.TAG_ROTATION)
                // "hh:mm:ss", whole seconds
                is WavDirectory -> directory.getString(WavDirectory.TAG_DURATION)?.split(":")?.let { (h, m, s) ->
                    values[MediaMetadataRetriever.METADATA_KEY_DURATION] = (((h.toLong() * 60 + m.toLong()) * 60 + s.toLong()) * 1000).toString()
                }
            }
        }
        return values
    }
}
