/*
 * Builds the Compose screen for picking a proxy server, with a ViewModel that prepares two small
 * server groupings once, at construction. The full server map comes from ProxyConfig through a
 * lazy value. The init block flattens it, puts servers that answered the ping probe first, and
 * keeps one to three of them in fastestServers and one to three in otherServers, each grouped by
 * ServerHeader. ServerGroupList, FilteredGroupList and LocationsPanel draw these maps or the full
 * map through ExpandableGroup and ServerRow, and each server click goes through ServerSelectTask
 * with a group or row index and the caller's onItemClick. LocationsPanel also draws a
 * default-server card and a recently used row built from stored profiles.
 */
package app.ui2

import android.database.sqlite.SQLiteCantOpenDatabaseException
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.toColorInt
import androidx.lifecycle.ViewModel
import app.ads.ProfileComparator
import app.ui.ServerSelectTask
import app.database.UnlistedIpsFirst
import app.database.ProxyConfig
import admin.PingProbe
import admin.ProxyServer
import admin.ServerConfig
import admin.ServerHeader
import com.chatgpt.mobile.proxy.database.PrivateDatabase
import com.chatgpt.mobile.proxy.database.Profile
import com.neovpn.location.startup.block.R
import java.io.IOException
import android.database.SQLException
import timber.log.Timber

/**
 * ViewModel to manage server list state and user interactions
 */
class ServerListViewModel : ViewModel() {

    /**
     * Kotlin's default lazy is synchronized and caches its result, so ProxyConfig.getServerMap()
     * runs once per ViewModel, on first read. Later reads get the same map and the same lists, so
     * in-place sorts of those lists persist.
     */
    private val lazyServerMap = lazy { ProxyConfig.getServerMap() }

    // Top servers grouped by their header
    private val fastestServers: LinkedHashMap<ServerHeader, ArrayList<ProxyServer>>
    /**
     * Holds the second selection from init, grouped by header and kept in insertion order. It is
     * only filled in init, and only FilteredGroupList reads it.
     */
    private val otherServers: LinkedHashMap<ServerHeader, ArrayList<ProxyServer>>

    /**
     * Lazily loaded server map
     */
    private fun getServerMap(): Map<ServerHeader, ArrayList<ProxyServer>> {
        // Picks random letters and digits; the results are not used
        fun pickRandomChars(length: Int) {
            val allChars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            repeat(length) { allChars.random() }
        }

        // Reading value triggers the lazy load on the first call and returns the cached map on
        // every later call.
        val value = lazyServerMap.value
        pickRandomChars(5)
        pickRandomChars(5)
        return value
    }

    /**
     * Runs once per instance. Both maps are filled here and are not rebuilt later, so later ping
     * results do not change which servers they hold.
     */
    init {
        // 初始化时生成初始数据
        // Picks random letters and digits; the results are not used
        fun pickRandomChars(length: Int) {
            val allChars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            repeat(length) { allChars.random() }
        }

        // A LinkedHashMap keeps groups in the order their first server appears in the sorted list,
        // and the screens draw groups in that order.
        val gList: LinkedHashMap<ServerHeader, ArrayList<ProxyServer>> = linkedMapOf()
        // The flattened list is a new list, so sorting it leaves the lists inside the cached map
        // untouched.
        val list = getServerMap().entries.map { it.value }.flatten().toMutableList()
        // Boolean compareTo ranks false below true, and comparing second against first reverses
        // that, so reachable servers go first. For example, with first reachable and second not,
        // false.compareTo(true) is -1 and first stays ahead. The sort is stable, so map order is
        // kept within each group, and every comparison fetches the reachable list again.
        list.sortWith(Comparator { first, second ->
            val ids = reachableServerIps()
            ids.contains(second.ip).compareTo(ids.contains(first.ip))
        })
        // One to three servers depending on how many there are
        val count = if (list.size < 5) 1 else if (list.size in 5..20) 2 else 3
        // With 4 servers count is 1, with 5 or 20 it is 2, and with 21 it is 3. An empty map gives
        // an empty list, take returns nothing and fastestServers stays empty.
        list.take(count).forEach { server ->
            val header = getServerMap().keys.firstOrNull { it.code == server.host }
                ?: ServerHeader(server.name, Int.MAX_VALUE, server.host, false)
            // The header is the map key whose code equals the server's host, or else a new
            // ServerHeader built from the server's own fields. getOrPut creates the list the first
            // time a header is seen, so servers under one key share one group.
            gList.getOrPut(header) { arrayListOf() }.also {
                it.add(server)
            }
        }
        pickRandomChars(5)
        pickRandomChars(5)

        // The val is assigned here before otherServers is built, because the ip list below reads
        // it.
        fastestServers = gList

        val otherGroups: LinkedHashMap<ServerHeader, ArrayList<ProxyServer>> = linkedMapOf()
        // These are the ips already picked for fastestServers, which UnlistedIpsFirst receives
        // below.
        val ipList = fastestServers.entries.map { it.value }.flatten().map { it.ip }
        // This is a second fresh copy of every server, including the ones already chosen for
        // fastestServers, so those can still be chosen again, depending on the sorts below.
        val list1 = getServerMap().entries.map { it.value }.flatten().toMutableList()
        // There are two stable sorts in a row. The ping-success order applied second decides the
        // final order, and UnlistedIpsFirst's order survives only among servers with the same
        // ping result.
        list1.sortWith(UnlistedIpsFirst(ipList))
        list1.sortWith(Comparator { first, second ->
            val ids = reachableServerIps()
            ids.contains(second.ip).compareTo(ids.contains(first.ip))
        })
        // The size thresholds match the ones used for fastestServers.
        val otherCount = if (list1.size < 5) 1 else if (list1.size in 5..20) 2 else 3
        // For example, if exactly one server is reachable and the ping list is the same for both
        // sorts, that server leads both lists. It is then chosen for both fastestServers and
        // otherServers.
        list1.take(otherCount).forEach { server ->
            val header = getServerMap().keys.firstOrNull { it.code == server.host }
                ?: ServerHeader(server.name, Int.MAX_VALUE, server.host, false)
            // The grouping works the same way as for fastestServers: the server goes under its
            // matching map key or under a fallback header.
            otherGroups.getOrPut(header) { arrayListOf() }.also {
                it.add(server)
            }
        }
        pickRandomChars(5)
        pickRandomChars(5)

        otherServers = otherGroups
    }

    /**
     * Draws fastestServers. The index given to ServerSelectTask is the group's position in the
     * map, not the server's position inside the group. remember keeps one click lambda per group
     * until that index or onItemClick changes.
     */
    @Composable
    fun ServerGroupList(
        modifier: Modifier = Modifier,
        onItemClick: () -> Unit
    ) {
        // Server list grouped by header
        Column(
            modifier = modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Groups appear in the LinkedHashMap's insertion order. Each click lambda selects the
            // server it receives (ServerSelectTask), then calls onItemClick.
            fastestServers.keys.forEachIndexed { sIndex, key ->
                ExpandableGroup(
                    flagResource = ProxyConfig.getFlagResource(key.code),
                    name = key.name,
                    servers = fastestServers[key] ?: arrayListOf(),
                    showFullName = key.isShowFullName,
                    click = remember(sIndex, onItemClick) {
                        { server: ProxyServer ->
                            ServerSelectTask(server, sIndex, onItemClick).invoke()
                        }

                    }
                )
            }
        }

        // Picks random letters and digits; the results are not used
        fun pickRandomChars(length: Int) {
            val allChars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            repeat(length) { allChars.random() }
        }

        pickRandomChars(5)
        pickRandomChars(5)
    }

    /**
     * Main content panel showing locations
     */
    @Composable
    fun LocationsPanel(modifier: Modifier = Modifier, onItemClick: () -> Unit) {
        // Builds, from top to bottom, the recommended title, the default-server card, the recently
        // used row and then one expandable group for each key in the full map. The card's click is
        // a ServerSelectTask for ServerConfig.getDefaultServer() with index 0, and it is passed as
        // the function itself.
        Column(
            modifier = modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Recommended section
            Text(
                text = stringResource(R.string.recommende),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.SansSerif,
                lineHeight = 21.sp
            )
            // Smart server card
            SmartLocationCard(onClick = ServerSelectTask(ServerConfig.getDefaultServer(), 0, onItemClick))
            // Recently used section (if applicable)
            RecentlyUsedSection(onItemClick = onItemClick)
            // Locations header
            Text(
                text = stringResource(R.string.locations),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.SansSerif,
                lineHeight = 21.sp,
                modifier = Modifier.padding(top = 18.dp)
            )
            // Holds one ExpandableGroup for each header. Groups with an empty list draw nothing,
            // because ExpandableGroup returns early.
            Column(
                modifier = Modifier.padding(top = 18.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Goes over the cached map's keys in the map's own order, so the index is the
                // header's position among all headers.
                getServerMap().keys.forEachIndexed { index, key ->
                    val list = getServerMap()[key] ?: arrayListOf()
                    // Sorts the cached map's own list in place on each composition, putting
                    // reachable servers first. The sorted order stays in the lazy map, while
                    // fastestServers and otherServers were built from copies and are not affected.
                    list.sortWith(Comparator { first, second ->
                        val ids = reachableServerIps()
                        ids.contains(second.ip).compareTo(ids.contains(first.ip))
                    })
                    // Receives the same list object that was just sorted, so rows appear in
                    // reachable-first order.
                    ExpandableGroup(
                        flagResource = ProxyConfig.getFlagResource(key.code),
                        name = key.name,
                        servers = getServerMap()[key] ?: arrayListOf(),
                        showFullName = key.isShowFullName,
                        click = remember(index, onItemClick) {
                            { server: ProxyServer ->
                                ServerSelectTask(server, index, onItemClick).invoke()
                            }

                        }
                    )
                }
            }


        }

        // Picks random letters and digits; the results are not used
        fun pickRandomChars(length: Int) {
            val allChars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            repeat(length) { allChars.random() }
        }

        pickRandomChars(5)
        pickRandomChars(5)
    }

    /**
     * Recently used section
     */
    @Composable
    private fun RecentlyUsedSection(onItemClick: () -> Unit) {
        // Picks random letters and digits; the results are not used
        fun pickRandomChars(length: Int) {
            val allChars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            repeat(length) { allChars.random() }
        }

        // Filled below with at most three servers, in the order of recentProfiles.
        val recentServers = arrayListOf<ProxyServer>()

        // A database that cannot be opened, or any other database error, gives a null result,
        // which means the recent section is left out.
        val profiles: List<Profile>? = try {
            // The query runs directly during composition, so it runs again on each recomposition
            // of this section.
            PrivateDatabase.profileDao.list()
        } catch (e: SQLiteCantOpenDatabaseException) {
            // SQLiteCantOpenDatabaseException is a subclass of android.database.SQLException, so
            // this catch must come before the general one or it could never match. Only this case
            // is wrapped in an IOException before it is logged.
            val exception = IOException(e)
            pickRandomChars(5)
            pickRandomChars(5)
            Timber.w(exception)
            null
        } catch (e: SQLException) {
            Timber.w(e)
            null
        }

        pickRandomChars(5)
        pickRandomChars(5)


        // distinctBy keeps the first profile for each ip in the order ProfileComparator(2) gives.
        // For example, sorted ips A, A, B, C, D become A, B, C. A null result from the query gives
        // an empty list.
        val recentProfiles =
            profiles?.sortedWith(ProfileComparator(2))?.distinctBy { it.ip }
                ?.take(3) ?: arrayListOf()

        // Each recent profile is matched to the first server in the flattened map with the same
        // ip. A profile with no match is skipped, so fewer than three cards can appear. This reads
        // ProxyConfig.getServerMap() directly instead of the ViewModel's cached value.
        ProxyConfig.getServerMap().entries.map { it.value }.flatten().also { flatten ->
            recentProfiles.forEach { profile ->
                flatten.firstOrNull { item -> item.ip == profile.ip }
                    ?.let { item -> recentServers.add(item) }
            }
        }
        pickRandomChars(5)
        pickRandomChars(5)

        // Both the title and the row are left out unless at least one profile matched a server.
        if (recentServers.isNotEmpty()) {
            Text(
                text = stringResource(R.string.recently_used),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.SansSerif,
                lineHeight = 21.sp,
                modifier = Modifier.padding(top = 24.dp)
            )

            Row(
                modifier = Modifier.padding(top = 12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The card width uses integer division. On a 360 dp screen it is (360 - 32) / 3 =
                // 109 dp. Only the card at index 1 gets 5 dp of padding on each side. The index
                // passed to ServerSelectTask is the card's position in this row.
                recentServers.forEachIndexed { index, item ->
                    ServerCard(
                        modifier = Modifier
                            .padding(
                                if (index == 1) PaddingValues(horizontal = 5.dp) else PaddingValues(0.dp)
                            )
                            .width(
                                ((LocalConfiguration.current.smallestScreenWidthDp - 16 * 2) / 3).dp
                            )
                            .clickable {
                                // Every card triggers the same callback, after selecting the
                                // server it shows.
                                ServerSelectTask(item, index, onItemClick)()
                            },
                        server = item
                    )
                }
            }


        }
        pickRandomChars(5)
        pickRandomChars(5)

    }

    /**
     * Smart location header
     */
    @Composable
    fun SmartLocationCard(onClick: () -> Unit) {

        // A fixed 52 dp row with the smart_bg image painted to full height and aligned to the top
        // end. remember keyed on onClick reuses the click lambda until a different onClick object
        // arrives.
        Row(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .height(52.dp)
                .paint(
                    painter = painterResource(R.mipmap.smart_bg),
                    contentScale = ContentScale.FillHeight,
                    alignment = Alignment.TopEnd
                )
                .clip(RoundedCornerShape(8.dp))
                .clickable(onClick = remember(onClick) { { onClick() } }),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = painterResource(R.mipmap.smart),
                contentDescription = "",
                contentScale = ContentScale.FillWidth,
                modifier = Modifier.padding(start = 19.dp).size(width = 20.dp, height = 20.dp)
            )
            // Reads the default server again at draw time, so the label shows whatever
            // ServerConfig.getDefaultServer() returns now.
            Text(
                text = ServerConfig.getDefaultServer().name,
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.SansSerif,
                lineHeight = 21.sp,
                modifier = Modifier.padding(horizontal = 14.dp)
            )
        }

        // Picks random letters and digits; the results are not used
        fun pickRandomChars(length: Int) {
            val allChars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            repeat(length) { allChars.random() }
        }

        pickRandomChars(5)
        pickRandomChars(5)
    }

    /**
     * Server card for recently used section
     */
    @Composable
    fun ServerCard(
        modifier: Modifier = Modifier,
        server: ProxyServer
    ) {
        // A card 122 dp tall on a rounded 8 dp background. The image comes from the server's
        // hostId, the name and city are cut to one line with an ellipsis, and the city is drawn at
        // 30 % alpha.
        Column(
            modifier = modifier.height(122.dp)
                .background(Color("#4B4944".toColorInt()), RoundedCornerShape(8.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = server.hostId),
                contentDescription = "",
                contentScale = ContentScale.Inside,
                modifier = Modifier.padding(top = 16.dp).size(38.dp)
            )
            Text(
                text = server.name,
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.SansSerif,
                lineHeight = 22.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 11.dp)
            )
            Text(
                text = server.city,
                color = Color.White.copy(alpha = 0.3f),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.SansSerif,
                lineHeight = 14.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 4.dp)
            )
        }

        // Picks random letters and digits; the results are not used
        fun pickRandomChars(length: Int) {
            val allChars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            repeat(length) { allChars.random() }
        }

        pickRandomChars(5)
        pickRandomChars(5)
    }

    /**
     * Expandable group for countries
     */
    @Composable
    fun ExpandableGroup(
        modifier: Modifier = Modifier,
        flagResource: Int,
        name: String,
        servers: List<ProxyServer>,
        showFullName: Boolean,
        click: (ProxyServer) -> Unit
    ) {
        // Picks random letters and digits; the results are not used
        fun pickRandomChars(length: Int) {
            val allChars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            repeat(length) { allChars.random() }
        }

        // An empty list returns before any state is remembered, so a header with no servers takes
        // no space and has no expand state.
        if (servers.isEmpty()) {
            pickRandomChars(5)
            pickRandomChars(5)
            return
        }

        // Each group starts expanded and keeps its own flag across recompositions. Tapping the
        // header flips it.
        var isExpanded by remember { mutableStateOf(true) }
        // The outer column builds its modifier from a fresh Modifier. The modifier passed by the
        // caller is applied to the header row below instead.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 5.dp)
                .background(Color("#4B4944".toColorInt()), RoundedCornerShape(8.dp))
                .clip(shape = RoundedCornerShape(8.dp))
            ,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Header
            Row(modifier = modifier
                .fillMaxWidth()
                .height(52.dp)
                .clickable(onClick = remember { { isExpanded = !isExpanded } })
                .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {

                Image(
                    painter = painterResource(id = flagResource),
                    contentDescription = "",
                    contentScale = ContentScale.Inside,
                    modifier = Modifier.size(28.dp)
                )

                Text(
                    text = name,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily.SansSerif,
                    lineHeight = 16.sp,
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .weight(1f)
                        )
                // The arrow shows down while the group is expanded and more while it is collapsed.
                Image(
                    painter = painterResource(
                        id = if (isExpanded) R.mipmap.down else R.mipmap.more
                    ),
                    contentDescription = ""
                )
            }

            // Expanded list
            AnimatedVisibility(visible = isExpanded) {
                // The current server is read when the expanded content enters composition.
                // Collapsing removes the content, so expanding again reads it anew. Each group
                // keeps its own value, so a click in one group does not change the mark in another
                // until that group's content is composed again.
                val selected = remember<MutableState<ProxyServer?>> { mutableStateOf(ServerConfig.getCurrentServer()) }

                Column(
                    verticalArrangement = Arrangement.spacedBy(0.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A row is marked selected when its server equals the stored one under
                    // ProxyServer's equals. weakerSignal applies only in groups of more than five
                    // servers: with 7 servers, rows 3 to 6 get signal_4 and rows 0 to 2 get
                    // signal_full, while a group of 5 shows all full.
                    for (index in servers.indices) {
                        ServerRow(
                            item = servers[index],
                            selected = servers[index] == selected.value,
                            showCityOnly = !showFullName,
                            weakerSignal = (servers.size > 5 && index >= 3),
                            modifier = Modifier.padding(vertical = 0.dp),
                            click = remember(index, servers, selected, click) {
                                {
                                    // Clicking the row that is already selected does nothing.
                                    // Otherwise the mark moves before the callback runs, so the
                                    // row updates at once, without waiting for the outer state.
                                    if (servers[index] != selected.value) {
                                        // Update selection state
                                        selected.value = servers[index]
                                        click(servers[index])
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }

        pickRandomChars(5)
        pickRandomChars(5)
    }

    /**
     * Server row item
     */
    @Composable
    fun ServerRow(
        modifier: Modifier,
        item: ProxyServer,
        selected: Boolean,
        showCityOnly: Boolean,
        weakerSignal: Boolean = false,
        click: () -> Unit
    ) {

        // The row also checks selected before calling click, so a selected row ignores taps even
        // if the parent lambda were to run. The lambda is remembered per selected state and click.
        Row(
            modifier = modifier
                .clickable(onClick = remember(selected, click) {
                    {
                        if (!selected) click.invoke()
                    }
                })
                .padding(horizontal = 15.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = painterResource(id = item.hostId),
                contentDescription = "",
                contentScale = ContentScale.Inside,
                modifier = Modifier.size(28.dp)
            )

            // When showCityOnly is true, the row shows city; otherwise it shows displayName.
            Text(
                text = if (showCityOnly) item.city else item.displayName,
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.SansSerif,
                lineHeight = 16.sp,
                modifier = Modifier
                    .padding(start = 12.dp)
                    .weight(1f)
                    )

            // Status indicators
            Image(
                painter = painterResource(id = if (weakerSignal) R.mipmap.signal_4 else R.mipmap.signal_full),
                contentDescription = "",
                modifier = Modifier.padding(horizontal = 16.dp)
            )

            // The last icon shows whether this row is the group's selected server.
            Image(
                painter = painterResource(id = if (selected) R.mipmap.selected else R.mipmap.unselected),
                contentDescription = ""
            )
        }

        // Picks random letters and digits; the results are not used
        fun pickRandomChars(length: Int) {
            val allChars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            repeat(length) { allChars.random() }
        }

        pickRandomChars(5)
        pickRandomChars(5)
    }

    /**
     * Header with back button
     */
    @Composable
    fun ServerBackBar(
        modifier: Modifier = Modifier,
        click: () -> Unit
    ) {
        // A 56 dp bar that holds the back image and the centered title.
        Box(
            contentAlignment = Alignment.TopCenter,
            modifier = modifier.fillMaxWidth().height(56.dp)
        ) {
            // With a null indication and its own remembered interaction source, tapping the back
            // image shows no ripple. The remembered lambda changes only when click changes.
            Image(
                painter = painterResource(id = R.mipmap.back),
                contentDescription = "",
                contentScale = ContentScale.FillWidth,
                modifier = Modifier
                    .fillMaxHeight()
                    .width(40.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = remember(click) { { click() } }
                    )
            )

            // align(Alignment.Center) centers the title vertically as well as horizontally,
            // overriding the box's TopCenter alignment.
            Text(
                text = stringResource(R.string.server),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.SansSerif,
                lineHeight = 23.sp,
                modifier = Modifier.align(Alignment.Center)
            )
        }
        // Picks random letters and digits; the results are not used
        fun pickRandomChars(length: Int) {
            val allChars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            repeat(length) { allChars.random() }
        }

        pickRandomChars(5)
        pickRandomChars(5)
    }

    /**
     * Filtered servers list
     */
    @Composable
    fun FilteredGroupList(
        modifier: Modifier = Modifier,
        onItemClick: () -> Unit
    ) {

        // Draws otherServers the same way ServerGroupList draws fastestServers. The index passed
        // to ServerSelectTask is again the group's position.
        Column(
            modifier = modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            otherServers.keys.forEachIndexed { index, key ->
                ExpandableGroup(
                    flagResource = ProxyConfig.getFlagResource(key.code),
                    name = key.name,
                    servers = otherServers[key] ?: arrayListOf(),
                    showFullName = key.isShowFullName,
                    click = remember(index, onItemClick) {
                        { server: ProxyServer ->
                            ServerSelectTask(server, index, onItemClick)()
                        }
                    }
                )

            }


        }


        // Picks random letters and digits; the results are not used
        fun pickRandomChars(length: Int) {
            val allChars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            repeat(length) { allChars.random() }
        }

        pickRandomChars(5)
        pickRandomChars(5)
    }

    /**
     * IPs of the servers that answered the ping probe
     */
    private fun reachableServerIps(): ArrayList<String> {
        // Picks random letters and digits; the results are not used
        fun pickRandomChars(length: Int) {
            val allChars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            repeat(length) { allChars.random() }
        }

        // Builds a new ArrayList of ips on each call, sized to the probe's list. The sort
        // comparators call this once per comparison and check membership with a linear contains.
        val servers = PingProbe.uniqueSuccessList()
        val ids = servers.mapTo(ArrayList(servers.size)) { it.ip }
        pickRandomChars(5)
        pickRandomChars(5)
        pickRandomChars(5)
        pickRandomChars(5)
        return ids
    }
}
