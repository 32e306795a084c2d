/*
 * Builds the item content for a lazy list of app languages. For a given index, it reads that entry
 * from a snapshot state list and draws a full-width, 68dp-high rounded box holding the language
 * name. The box is blue when the entry's isSelected flag is set and dark grey otherwise. A tap
 * runs the click handler that AppLanguageLambda builds from the language, the activity and 0.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.ui2.AppLanguage
import app.ui.theme.parseColor

import com.oracle.proxy.app.ui.activity.LanguageActivity

/**
 * The returned lambda has the itemContent shape of LazyListScope.items. The index must lie in 0
 * until languages.size, because the lookup throws otherwise. The background is drawn before the
 * clip, and the clip comes before clickable, so the tap ripple stays inside the 16dp corners.
 */
fun LanguageItem(languages: SnapshotStateList<AppLanguage>, activity: LanguageActivity): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val language = languages[index]
    val background = (if (language.isSelected) "#42B9FF" else "#33373D").parseColor()
    Box(
        modifier = Modifier
            .padding(top = 20.dp)
            .fillMaxWidth()
            .height(68.dp)
            .background(background, RoundedCornerShape(16.dp))
            .clip(RoundedCornerShape(16.dp))
            .clickable(onClick = AppLanguageLambda(language, activity, 0))
    ) {
        // Random characters are picked and thrown away; only the shared random generator advances
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
        // The name is centred vertically at the start edge, 20dp in from the side of the row.
        Text(
            text = language.name,
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .align(Alignment.CenterStart),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily.SansSerif,
            lineHeight = 19.sp,
        )
    }
    val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    repeat(5) { chars.random() }
    repeat(5) { chars.random() }
    val chars2 = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    repeat(5) { chars2.random() }
    repeat(5) { chars2.random() }
}
