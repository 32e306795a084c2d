/*
 * Compose widgets for a connection status and result screen: an IP comparison card, a reconnect
 * button, a result badge with accumulated time, a selected-server pill, a back bar with title, and
 * a traffic panel. None of them take data as parameters. Each reads DataStore, SessionState,
 * AppPrefs, ProxyConfig and the Resource.initialized flag during composition, so what it shows is
 * whatever those sources hold when it recomposes. Actions are passed in by the caller as lambdas,
 * and the widgets never change the shared state themselves. The Resource.initialized flag decides
 * whether the VPN IP, result image and transfer rates show live values or placeholders.
 */
package app.ui2

import android.text.format.Formatter
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import com.chatgpt.mobile.proxy.preference.DataStore
import com.neovpn.location.startup.block.R
import com.oracle.proxy.resource.base.Resource
import app.analytics.AppPrefs
import app.analytics.SessionState
import app.database.ProxyConfig
import app.ui.theme.AppTypography
import app.ui.theme.parseColor

/**
 * The class is a ViewModel with no fields, so its composables keep no state of their own between
 * calls. A caller needs an instance only to reach these member functions.
 */
class StatusScreen : ViewModel() {
    /**
     * Shows the device's own IP on the left and the VPN IP on the right, with an arrow between
     * them. The two columns both use weight 1f, so they split the width left over after the arrow
     * equally, and each centers its label above its value.
     */
    @Composable
    fun IpInfoCard(
        modifier: Modifier = Modifier
    ) {
        // Padding comes before height and background, so the 72dp background is drawn inside the
        // margins. The card therefore takes 72 + 2×12 = 96dp of vertical space.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 17.dp, vertical = 12.dp)
                .height(72.dp)
                .background(
                    color = "#201F1B".parseColor(),
                    shape = RoundedCornerShape(8.dp)
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Column(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.my_ip),
                    color = Color.White.copy(alpha = 0.4f),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily.SansSerif,
                    lineHeight = 14.sp
                )
                // Random characters are drawn and discarded; the result is not used.
                val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
                repeat(5) { chars.random() }
                repeat(5) { chars.random() }
                // The stored IP falls back to the masked text when the key is missing, and the
                // elvis also covers a null return, so Text always gets a string.
                Text(
                    text = DataStore.getStore().getString("user_location_ip", "***.***.***.**") ?: "***.***.***.**",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily.SansSerif,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    lineHeight = 19.sp
                )
            }

            // The arrow keeps its own size and is not weighted, so the two weighted columns are
            // measured around it.
            Image(
                painter = painterResource(id = R.mipmap.arrow),
                contentDescription = "",
                contentScale = ContentScale.Fit
            )

            Column(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.vpn_ip),
                    color = Color.White.copy(alpha = 0.4f),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily.SansSerif,
                    lineHeight = 14.sp
                )
                // When initialized, the active server's ip is used. If there is no active server,
                // or its ip is null, the stored "io" value is read instead. Before initialization
                // the masked placeholder is shown no matter what is stored.
                val vpnIp = if (Resource.initialized.get()) {
                    SessionState.getActiveServer()?.ip ?: DataStore.getStore().getString("io", "***.***.***.**")
                } else {
                    "***.***.***.**"
                }
                // The elvis is needed because the stored fallback can still be null.
                Text(
                    text = vpnIp ?: "***.***.***.**",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily.SansSerif,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    lineHeight = 19.sp
                )
            }
        }
        // Random characters are drawn and discarded; the result is not used.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
    }

    /**
     * Width is a fraction of the parent's maximum width; with a 360dp parent it comes to about
     * 268dp. The background is shaped first and the clip then comes before clickable, so the press
     * ripple stays inside the same 15dp rounded corners.
     */
    @Composable
    fun ReconnectButton(modifier: Modifier = Modifier, click: () -> Unit) {
        Box(
            modifier = modifier
                .fillMaxWidth(0.74444443f)
                .height(48.dp)
                .background(color = "#FF9C00".parseColor(), shape = RoundedCornerShape(15.dp))
                .clip(RoundedCornerShape(15.dp))
                .clickable { click.invoke() },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.reconnect),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.SansSerif,
                lineHeight = 19.sp
            )
        }
        // Random characters are drawn and discarded; the result is not used.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
    }

    /**
     * Shows one of two result images, chosen by the initialized flag, above the total added time.
     */
    @Composable
    fun ResultView(modifier: Modifier = Modifier) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(
                    id = if (Resource.initialized.get())
                        R.mipmap.result_1
                    else
                        R.mipmap.result_2
                ),
                contentDescription = "",
                contentScale = ContentScale.Fit
            )

            // AppPrefs.getTotalAddTime is read on each composition and turned into text by
            // ProxyConfig.formatTime.
            Text(
                text = ProxyConfig.formatTime(AppPrefs.getTotalAddTime()),
                color = Color.White,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.SansSerif,
                lineHeight = 28.sp
            )
        }
        // Random characters are drawn and discarded; the result is not used.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
    }

    /**
     * Shows a 36dp pill with a 17dp corner radius, so the ends are close to fully round. The pill
     * holds the selected server's icon, its name and a "more" marker, and the whole pill is the
     * tap target.
     */
    @Composable
    fun ServerHeader(modifier: Modifier = Modifier, onClick: () -> Unit) {
        Row(modifier = modifier
            .height(36.dp)
            .background(color = "#4B4944".parseColor(), shape = RoundedCornerShape(17.dp))
            .clip(RoundedCornerShape(17.dp))
            .clickable { onClick.invoke() }
            .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // hostId is passed straight to painterResource, so it must be a drawable resource id.
            Image(
                painter = painterResource(id = SessionState.getSelectedServer().hostId),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                contentScale = ContentScale.FillWidth
            )

            // getSelectedServer is called a second time here rather than shared with the icon. The
            // weight lets the name take whatever width the 20dp icon and 10dp marker leave, and
            // cuts it off with an ellipsis on one line.
            Text(
                text = SessionState.getSelectedServer().displayName,
                modifier = Modifier.padding(horizontal = 6.5.dp).weight(1f),
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.SansSerif,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                lineHeight = 14.sp
            )

            Image(
                painter = painterResource(id = R.mipmap.more),
                contentDescription = "",
                modifier = Modifier.size(10.dp),
                contentScale = ContentScale.FillWidth
            )
        }
        // Random characters are drawn and discarded; the result is not used.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
    }

    /**
     * A 56dp bar with a tappable back image and a title centered in the bar.
     */
    @Composable
    fun BackBar(modifier: Modifier = Modifier, click: () -> Unit) {
        Box(modifier = modifier.fillMaxWidth().height(56.dp), contentAlignment = Alignment.TopCenter) {
            // indication = null turns off the press ripple. The interaction source is remembered
            // so that the same instance is kept across recompositions.
            Image(
                painter = painterResource(id = R.mipmap.back),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxHeight()
                    .width(40.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { click.invoke() },
                contentScale = ContentScale.FillWidth
            )

            // align(Alignment.Center) overrides the box's TopCenter default, so the title sits
            // centered both ways.
            Text(
                text = stringResource(R.string.result),
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.ExtraBold,
                fontFamily = AppTypography.getDefaultFontFamily(),
                lineHeight = 24.sp
            )
        }
        // Random characters are drawn and discarded; the result is not used.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
    }

    /**
     * A panel with upload and download totals on the left and current rates on the right. The
     * first padding is an outer margin outside the background, and the second is an inner inset.
     * With a 360dp width the background is 326dp wide and the content 306dp.
     */
    @Composable
    fun TransferStats(modifier: Modifier = Modifier) {
        // Formatter.formatFileSize needs a Context to build size strings in the user's locale.
        val context = LocalContext.current
        Row(
            modifier = modifier
                .height(84.dp)
                .fillMaxWidth()
                .padding(horizontal = 17.dp)
                .background(
                    color = "#201F1B".parseColor(),
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The totals column takes 61% of the row's content width, about 187dp of the 306dp
            // above. Its 10dp end padding is inside that share.
            Column(
                modifier = Modifier.fillMaxWidth(0.61f).fillMaxHeight().padding(end = 10.dp),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.Start
            ) {
                // End arrangement right-aligns each label and value pair against the column's
                // edge, so the upload and download lines end at the same spot.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                    Text(
                        text = stringResource(R.string.uploaded),
                        color = Color.White.copy(alpha = 0.3f),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = FontFamily.SansSerif,
                        lineHeight = 16.sp
                    )

                    // Random characters are drawn and discarded; the result is not used.
                    val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
                    repeat(5) { chars.random() }
                    repeat(5) { chars.random() }
                    Text(
                        text = Formatter.formatFileSize(context, SessionState.txTotal.longValue),
                        modifier = Modifier.padding(horizontal = 10.dp),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = FontFamily.SansSerif,
                        lineHeight = 19.sp
                    )
                }

                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                    Text(
                        text = stringResource(R.string.downloaded),
                        color = Color.White.copy(alpha = 0.3f),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = FontFamily.SansSerif,
                        lineHeight = 16.sp
                    )

                    // Random characters are drawn and discarded; the result is not used.
                    val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
                    repeat(5) { chars.random() }
                    repeat(5) { chars.random() }
                    Text(
                        text = Formatter.formatFileSize(context, SessionState.rxTotal.longValue),
                        modifier = Modifier.padding(horizontal = 10.dp),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = FontFamily.SansSerif,
                        lineHeight = 19.sp
                    )
                }
            }

            // A Row gives each child that has no weight the width still left after the earlier
            // children. So fillMaxWidth here takes only the remaining share, about 119dp in the
            // example above.
            Column(
                modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.Start
            ) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    Image(
                        painter = painterResource(id = R.mipmap.result_upload),
                        contentDescription = "",
                        modifier = Modifier.size(18.dp),
                        contentScale = ContentScale.FillWidth
                    )

                    // When initialized, the upload rate is formatted as a size with "/S" added.
                    // Otherwise the fixed text "- KB" is shown, without reading
                    // SessionState.txRate at all.
                    Text(
                        text = if (Resource.initialized.get()) Formatter.formatFileSize(context, SessionState.txRate) + "/S" else "- KB",
                        modifier = Modifier.padding(horizontal = 8.dp),
                        color = Color.White.copy(alpha = 0.23f),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = FontFamily.SansSerif,
                        lineHeight = 16.sp
                    )
                }

                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    Image(
                        painter = painterResource(id = R.mipmap.result_download),
                        contentDescription = "",
                        modifier = Modifier.size(18.dp),
                        contentScale = ContentScale.FillWidth
                    )

                    // Follows the same rule for the download rate. The rate text is dimmer (alpha
                    // 0.23) than the totals, whose values are fully white.
                    Text(
                        text = if (Resource.initialized.get()) Formatter.formatFileSize(context, SessionState.rxRate) + "/S" else "- KB",
                        modifier = Modifier.padding(horizontal = 8.dp),
                        color = Color.White.copy(alpha = 0.23f),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = FontFamily.SansSerif,
                        lineHeight = 16.sp
                    )
                }
            }
        }
        // Random characters are drawn and discarded; the result is not used.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
    }
}
