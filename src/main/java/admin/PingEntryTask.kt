/*
 * Pings one server unless its IP has already succeeded, then stores the score and adds the server
 * to the shared success list when the score is positive; events are logged only when
 * ProxyConfig.isLogPing is set.
 */
package admin

import app.ads2.EventBundles
import app.database.ProxyConfig
import com.oracle.proxy.app.firebase.Logger

internal suspend fun PingEntryTask(entry: ProxyServer) {
	
    var succeed = PingProbe.uniqueSuccessList()
    if(!succeed.map { it.getIp() }.contains(entry.getIp())) {
    	
        if (ProxyConfig.isLogPing) Logger.logEvent("neo_ping")
        
        val (score, errorMessage) = PingProbe.pingHost(entry.getIp())
        entry.setScore(score)
        
        // A score of zero or less counts as a failed ping.
        if (entry.getScore() > 0.0) {
        	if(ProxyConfig.isLogPing){
            Logger.logEvent("neo_ping1", EventBundles.BundleLambda(bundle = {
                putProxyServer(entry)
            }))
        }
            PingProbe.successList.add(entry)
			
        } else {
	        if (ProxyConfig.isLogPing) Logger.logEvent("neo_ping0", PingErrorEvent(entry, errorMessage))
        }
        
    }
}
