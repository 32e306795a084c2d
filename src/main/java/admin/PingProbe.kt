/*
 * Holds two synchronized sets of ProxyServer entries shared across coroutines and starts ping work
 * on the AppPrefs scope. Callers get list copies of the sets. pingHost runs the system ping and
 * reads the minimum round-trip time from its output.
 */
package admin

import app.analytics.AppPrefs
import kotlinx.coroutines.launch
import okio.buffer
import okio.source
import java.util.Collections

object PingProbe {
    val successList = Collections.synchronizedSet(mutableSetOf<ProxyServer>())
    val adminSuccessList = Collections.synchronizedSet(mutableSetOf<ProxyServer>())

    
    fun launchAdminCheck() {
        AppPrefs.getScope().launch {
            PingScheduler()
        }
    }
    
    
    fun startPing() = launchSuccessCheck()

    fun launchSuccessCheck() {
        AppPrefs.getScope().launch {
            pingListServers()
        }
    }
    
    
    fun uniqueSuccessList ():ArrayList<ProxyServer>  {
        val originalList = successList.toList()
    
        val uniqueIps = HashSet<String>()
        val filteredList = ArrayList<ProxyServer>()
    
        // Keeps only the first server seen for each ip, in the snapshot's iteration order.
        for (item in originalList) {
            if (uniqueIps.add(item.ip)) {
                filteredList.add(item)
            }
        }
        
        return filteredList
    }
    
    fun copyAdminSuccessList ():ArrayList<ProxyServer>  {
        val freezeList = adminSuccessList.toList()
        
        return ArrayList(freezeList)
    }
    
    /**
     * Returns the minimum latency paired with "", or 0.0 paired with error text.
     */
    fun pingHost(ip: String): Pair<Double,String> {
        return try {
            // Cek apakah IP adalah IPv6 untuk menyesuaikan perintah ping
            require(ip.isNotBlank() && !ip.startsWith("-") && ip.none { it.isWhitespace() }) { "Invalid host: $ip" }
            // A colon selects ping6, and both commands send three packets with a three-second wait
            // limit.
            val process = if (ip.contains(":")) {
                Runtime.getRuntime()
                    .exec(arrayOf("ping6", "-c", "3", "-W", "3", ip)) // Untuk IPv6
            } else {
                Runtime.getRuntime()
                    .exec(arrayOf("ping", "-c", "3", "-W", "3", ip)) // Untuk IPv4
            }
    
            val errorOutput = process.errorStream.bufferedReader().use { it.readText() }
    
            val result = process.inputStream.use { input ->
                input.source().use { source ->
                    source.buffer().use { it.readUtf8() }
                }
            }
            process.waitFor()
    
            // The output "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms" yields 10.1, and each
            // value must contain a decimal point.
            val regex = Regex("rtt min/avg/max/mdev = (\\d+\\.\\d+)/(\\d+\\.\\d+)/(\\d+\\.\\d+)/(\\d+\\.\\d+)")
            val matchResult = regex.find(result)
    
            if (matchResult != null) {
                val minLatency = matchResult.groupValues[1] // "min" value
                minLatency.toDouble() to ""
            } else 0.0 to errorOutput
        } catch (e: Throwable) {
            // A failed require also ends here, and a null message becomes "null".
            0.0 to e.message.toString()
        }
    }
}
