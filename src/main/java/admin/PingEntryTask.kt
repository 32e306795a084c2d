package admin

import app.ads2.AdManager
import app.database.ProxyConfig
import com.oracle.proxy.app.firebase.Logger

internal suspend fun PingEntryTask(entry: ProxyServer) {
	
    var succeed = PingProbe.uniqueSuccessList()
    // Skip hosts whose IP has already succeeded.
    if(!succeed.map { it.ip }.contains(entry.ip)) {
    	
        if (ProxyConfig.isLogPing) Logger.logEvent("neo_ping")
        
        val (score, errorMessage) = PingProbe.pingHost(entry.ip)
        entry.score = score
        
        // Only a positive score counts as success; zero or below is logged as an error.
        if (entry.score > 0.0) {
        	if(ProxyConfig.isLogPing){
            Logger.logEvent("neo_ping1", AdManager.BundleLambda(bundle = {
                putProxyServer(entry)
            }))
        }
            PingProbe.successList.add(entry)
			
        } else {
	        if (ProxyConfig.isLogPing) Logger.logEvent("neo_ping0", PingErrorEvent(entry, errorMessage))
        }
        
    }
}
