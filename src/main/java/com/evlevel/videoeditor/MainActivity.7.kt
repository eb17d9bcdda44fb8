package com.evlevel.videoeditor

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class MainActivity : AppCompatActivity() {
    // Rounded, clickable pill holding an image and an optional label.
    @Composable
    fun button(buttonText: String, buttonImageID: Int, buttonWidth:Int?, onClick: () -> Unit) {
        // RoundedCornerShape(50) is a percent, so the ends are fully round. Clip comes before
        // background so the fill takes the rounded shape.
        val boxModifier =
            if (buttonWidth==null){
                Modifier
                    .clip(RoundedCornerShape(50))
                    .background(MaterialTheme.colors.primary)
                    .padding(horizontal = 15.dp, vertical = 12.dp)
            }else {
                // Width is set before padding, so buttonWidth is the outer width. With 15dp on
                // each side, 100 leaves 70dp for content.
                Modifier
                    .clip(RoundedCornerShape(50))
                    .background(MaterialTheme.colors.primary)
                    .width(buttonWidth.dp)
                    .padding(15.dp)
            }

        Box(
            modifier = boxModifier
                .clickable(
                    onClick = onClick
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // This explicit centering overrides the Box's TopStart default.
            Row(
                Modifier.align(Alignment.Center),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Image(
                    painter = painterResource(id = buttonImageID),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp)
                )
                // An empty label shows the image alone, with no gap after it.
                if (buttonText != "") {
                    Spacer(Modifier.width(10.dp))
                    Text(
                        text = buttonText,
                        color = MaterialTheme.colors.onPrimary,
                        fontSize = 16.sp
                    )
                }
            }
        }
    }
}
