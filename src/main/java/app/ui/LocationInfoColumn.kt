/*
 * Returns content for an animated-visibility block that draws a rounded card of four location
 * rows: IP, city, region and country code. Each row is drawn by the activity's ShowTitleValue,
 * with its value from LocationCheckActivity.lookupField. Thin dividers separate the rows.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.parseColor
import com.oracle.proxy.app.ui.activity.LocationCheckActivity

/**
 * The first padding comes before background, so the card is inset 16dp from its parent. The later
 * 8dp horizontal padding lies inside the background and keeps row text off the card's edges.
 */
fun LocationInfoColumn(activity: LocationCheckActivity): @Composable AnimatedVisibilityScope.() -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .background("#4B4944".parseColor(), RoundedCornerShape(8.dp))
                .padding(horizontal = 8.dp)
        ) {
            // Each row passes a JSON key and a masked placeholder such as "***.***.***.**" to
            // lookupField.
            activity.ShowTitleValue(
                titleText = "Ip",
                valueText = LocationCheckActivity.lookupField("ip", "***.***.***.**")
            )
            // A full-width 1dp line in its own color splits two rows. The same divider repeats
            // between each pair.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background("#5E5B56".parseColor())
            )
            activity.ShowTitleValue(
                titleText = "City",
                valueText = LocationCheckActivity.lookupField("city", "**")
            )
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background("#5E5B56".parseColor())
            )
            activity.ShowTitleValue(
                titleText = "Region",
                valueText = LocationCheckActivity.lookupField("region", "**")
            )
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background("#5E5B56".parseColor())
            )
            // No divider follows this last row, so the card ends at the country-code value.
            activity.ShowTitleValue(
                titleText = "County",
                valueText = LocationCheckActivity.lookupField("country_code", "**")
            )
        }
    }
