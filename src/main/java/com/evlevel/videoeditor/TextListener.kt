/*
 * Callback contract for entering and editing text, each identified by an id string.
 */
package com.evlevel.videoeditor

interface TextListener {
        fun onTextEntered(inputText: String, inputTextColor: Long, id:String)
        fun onTextChanged(newText: String, oldText: String,newTextColor: Long, oldTextColor:Long, id:String)
}
