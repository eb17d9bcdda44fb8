/*
 * Scans four storage folders for files ending in jpg, jpeg, png or gif, shows them as a grid of
 * thumbnails that can be searched, and opens MainActivity with the tapped file's path as an intent
 * extra. The scan runs inside the composable body, so the list fields are rebuilt on every
 * recomposition before the grid reads them. Once the scan has run, any dialog fragment tagged
 * "fetching image list" is dismissed. Text typed in the search bar narrows the list by a
 * case-insensitive match on the whole path. Duplicates from overlapping folders are then dropped
 * by canonical path.
 */
package com.evlevel.videoeditor

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import java.io.File

/**
 * The file lists are plain fields, not Compose state, so changing them does not cause
 * recomposition; only searchText in the composable does.
 */
class SelectImageFileActivity : AppCompatActivity() {
    /**
     * The three public folders below are fixed when the activity is constructed and are walked
     * only when listFiles() returns non-null, that is, when the path exists as a readable
     * directory.
     */
    val pictureFilePath : File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
    val DCIMFilePath : File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
    val moviesFilePath : File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
    /**
     * A literal path scanned as a fourth root; it can point at the same folder as DCIMFilePath,
     * which is why the grid deduplicates.
     */
    val sdcardDCIMPath = "/sdcard/DCIM"
    /**
     * This is the list the grid draws from. It is reassigned on each pass, either to the
     * preliminary list itself or to a new filtered copy.
     */
    var filteredChooseImageList = ArrayList<File>()
    /**
     * Raw scan results from all four roots in walk order; the same file can appear more than once
     * here.
     */
    var chooseImageFilePreliminaryList = ArrayList<File>()
    var chooseFileList = ArrayList<File>()
    var chooseFilePreliminaryList = ArrayList<File>()
    val retriever = MediaMetadataRetriever()
    /**
     * The opt-in annotation is needed because onCreate calls SelectImageFileContent, which carries
     * the same annotation.
     */
    @ExperimentalFoundationApi
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first composition runs the whole folder scan on the main thread before anything is
        // drawn.
        setContent {
            SelectImageFileContent()
        }
    }
    /**
     * Recomposes whenever searchText changes, so each keystroke triggers a full rescan as well as
     * a new filter.
     */
    @ExperimentalFoundationApi
    @Composable
    fun SelectImageFileContent() {
        Surface(color = Color(color = 0xFFF7F7F7)) {
            val focusManager = LocalFocusManager.current
            // The scan runs on every recomposition, which includes each keystroke in the search
            // bar, so each pass starts from an empty list.
            chooseImageFilePreliminaryList.clear()
            //This condition checks for images
            if (pictureFilePath.listFiles()!=null){
                // walkTopDown visits every nested file.
                for (file in pictureFilePath.walkTopDown()) {
                    // The extension is the text after the last dot, lowercased before the check:
                    // "IMG_01.JPG" gives "jpg" and is kept, while "clip.mp4" gives "mp4" and is
                    // skipped.
                    if (file.extension.lowercase() == "jpg" || file.extension.lowercase() == "jpeg" ||
                        file.extension.lowercase() == "png" || file.extension.lowercase() == "gif" ) {
                        chooseImageFilePreliminaryList.add(file)
                    }
                }
            }
                // The same extension rule is applied to the public DCIM folder.
                if (DCIMFilePath.listFiles() != null){
                    for (file in DCIMFilePath.walkTopDown()) {
                        if (file.extension.lowercase() == "jpg" || file.extension.lowercase() == "jpeg" ||
                            file.extension.lowercase() == "png" || file.extension.lowercase() == "gif" ) {
                            chooseImageFilePreliminaryList.add(file)
                        }
                    }
                }
                // The Movies folder is searched for still images too, with the same four
                // extensions.
                if (moviesFilePath.listFiles() != null) {
                    for (file in moviesFilePath.walkTopDown()) {
                        if (file.extension.lowercase() == "jpg" || file.extension.lowercase() == "jpeg" ||
                            file.extension.lowercase() == "png" || file.extension.lowercase() == "gif") {
                            chooseImageFilePreliminaryList.add(file)
                        }
                    }
                }
                // File(sdcardDCIMPath) is built twice; listFiles() is null when the path is
                // missing or is not a directory, and in that case the walk is skipped.
                if (File(sdcardDCIMPath).listFiles() != null ){
                    for (file in File(sdcardDCIMPath).walkTopDown()) {
                        if (file.extension.lowercase() == "jpg" || file.extension.lowercase() == "jpeg" ||
                            file.extension.lowercase() == "png" || file.extension.lowercase() == "gif") {
                            chooseImageFilePreliminaryList.add(file)
                        }
                    }
                }
                // The dialog is looked up by its tag after the scan, so a progress dialog shown by
                // other code closes only once the list is built; the lookup repeats on every
                // recomposition.
                val dialogFragObject = supportFragmentManager.findFragmentByTag("fetching image list")
                if (dialogFragObject!=null){
                    // Both branches log at error level under the same tag, which records whether
                    // the dialog was present on this pass.
                    Log.e("notification","found")
                    (dialogFragObject as DialogFragment).dismiss()
                }else{
                    Log.e("notification","not found")
                }
                Column(
                    modifier = Modifier.fillMaxWidth().fillMaxHeight().fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    //back button
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color(color = 0xFF30A0FF)),
                        contentAlignment = Alignment.TopStart
                    ){
                        // The back icon starts MainActivity with a new intent that has no extras,
                        // and this activity is not finished.
                        Image(
                            painter = painterResource(id = R.drawable.back),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(horizontal = 10.dp, vertical = 15.dp)
                                .size(20.dp)
                                .align(Alignment.TopStart)
                                .clickable(onClick = {
                                    focusManager.clearFocus()
                                    startActivity(Intent(applicationContext,MainActivity::class.java))
                                })
                        )
                        Text(text = "请选择要加水印的图片",
                            modifier = Modifier.align(Alignment.Center),
                            color = Color.White,
                            fontSize = 16.sp)
                    }
                    Spacer(modifier = Modifier.height(15.dp))
                    //searchBar
                    var searchText by rememberSaveable { mutableStateOf("") }
                    // Because the query is held by rememberSaveable, it survives configuration
                    // changes. Each edit to it recomposes this function.
                    Row(verticalAlignment = Alignment.CenterVertically){
                        Text(text = "按文件名筛选",
                            color = Color.Black)
                        Spacer(modifier = Modifier.width(10.dp))
                        Image(painter = painterResource(id = R.drawable.search), contentDescription = "", modifier = Modifier.size(20.dp))
                        Spacer(modifier = Modifier.width(10.dp))
                        //search file name
                        BasicTextField(
                            value = searchText, onValueChange = {
                                searchText = it
                            }, modifier = Modifier
                                .width(150.dp)
                                .height(30.dp)
                                .onFocusChanged {
                                }.onFocusEvent {
                                },
                            textStyle = TextStyle(color = Color.Gray),
                            decorationBox = { innerTextField -> innerTextField() }
                        )
                    }
                    Spacer(modifier = Modifier.height(10.dp))
                    // Adaptive cells fit as many columns as the width allows at a minimum of 90dp
                    // each: a 360dp-wide screen gets four columns, and a 200dp-wide one gets two.
                    LazyVerticalGrid(
                        columns = GridCells.Adaptive(minSize = 90.dp)
                    ){
                        if (searchText.length == 0){
                            // An empty query makes both names point at the same list object, not a
                            // copy. The distinctBy() below then replaces it with a new list, so the
                            // preliminary list itself is never deduplicated.
                            filteredChooseImageList = chooseImageFilePreliminaryList
                        }else{
                            // The match is against the full path, not just the name, so folder
                            // names count: the query "dcim" keeps every file under a DCIM folder.
                            filteredChooseImageList = ArrayList(chooseImageFilePreliminaryList.filter {
                                it.path.contains(searchText, true)
                            })
                        }
                        // The folders can overlap, for example when /sdcard/DCIM is the public
                        // DCIM folder, so files are compared by their canonical path.
                        if (filteredChooseImageList.size>1){
                            // distinctBy keeps the first file seen for each canonical path, so the
                            // copy found earlier in the scan wins. Lists of size zero or one
                            // cannot hold duplicates and skip this step.
                            filteredChooseImageList = ArrayList(filteredChooseImageList.distinctBy { it.canonicalPath })
                        }
                        // Each surviving file becomes one grid item, in scan order.
                        for (file in filteredChooseImageList) {
                            item {
                                // Tapping a tile starts a new MainActivity rather than returning a
                                // result to the caller.
                                Column(
                                    modifier = Modifier.padding(10.dp)
                                        .clickable(onClick = {
                                            focusManager.clearFocus() // In order to clear focus from search bar
                                            val intent = Intent(
                                                applicationContext,
                                                MainActivity::class.java
                                            )
                                            intent.putExtra("selectedMediaFilePath", file.toString())// passes the chosen file to MainActivity
                                            startActivity(intent)
                                        }),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    // The factory builds the ImageView once per item. Its layout
                                    // params are in pixels, not dp, so 300 by 300 means different
                                    // physical sizes on different screens. The update block loads
                                    // the file again, so a view that is recomposed shows the
                                    // current file.
                                    AndroidView(factory = {
                                        var imageView = ImageView(applicationContext).apply {
                                            layoutParams = ViewGroup.LayoutParams(300,300)
                                        }
                                        Glide.with(applicationContext).load("file://${file}").into(imageView)
                                        imageView
                                    }, update={
                                        Glide.with(applicationContext).load("file://${file}").into(it)
                                    })
                                    // The caption is the part after the last "/", so
                                    // "/sdcard/DCIM/Camera/a.jpg" shows "a.jpg".
                                    Text(
                                        text = file.toString().substringAfterLast("/"),
                                        color = Color.Black
                                    )
                                }
                            }
                        }
                    }
                }
        }
    }

    /**
     * Releases the MediaMetadataRetriever that was created with the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        retriever.release()
    }
}
