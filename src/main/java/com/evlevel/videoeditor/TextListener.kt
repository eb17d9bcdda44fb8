package com.evlevel.videoeditor

interface TextListener {
        fun onTextEntered(inputText: String, inputTextColor: Long, hint:String)
        fun onTextChanged(text: String, textChanged: String,textColor: Long, colorChanged:Long, hint:String)
}
