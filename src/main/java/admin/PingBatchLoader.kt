/*
 * Reads the "knowledge" and "race" server arrays from stored JSON and keeps race entries not equal
 * to a knowledge entry. For each one whose IP has not already succeeded, it launches a
 * PingTargetTask in the given scope.
 */
package admin

import app.database.ProxyConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

internal suspend fun PingBatchLoader(scope: CoroutineScope) {
	// Missing arrays or unparsable JSON give an empty list instead of throwing.
	var knowledge: List<ProxyServer> = runCatching {
		ProxyConfig.parseEntries(JSONObject(ServerListStore.getJson()).optJSONArray("knowledge") ?: JSONArray())
	}.getOrElse { ArrayList() }
	
	var race: List<ProxyServer> = runCatching {
		ProxyConfig.parseEntries(JSONObject(ServerListStore.getJson()).optJSONArray("race") ?: JSONArray())
	}.getOrElse { ArrayList() }
	
	var candidates = race.minus(knowledge)
	
	for(entry in candidates){
	var successList = PingProbe.copyAdminSuccessList()
	
	var successIps = successList.map { it.getIp() }
	
	// only ping servers that have not already answered successfully
	if (successIps.contains( entry.getIp() ) == false) {
	scope.launch {
	PingTargetTask(entry)
	}
	}
	}
}
