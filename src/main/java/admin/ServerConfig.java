/*
 * Supplies the fallback proxy server entry and reads the server currently selected in the shared
 * session state. The fallback entry is built once when the class loads, and the same instance is
 * returned on every call.
 */
package admin;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.random.Random;
import kotlin.ranges.CharRange;

public abstract class ServerConfig {
    /**
     * Built in the static initializer, so every caller shares this one object; changing its fields
     * would affect all holders.
     */
    public static final ProxyServer defaultServer = new ProxyServer("", "Smart Server", "", "ssr", 0, "", "", 0);

    public static final ProxyServer getDefaultServer() {
        // Random characters are picked here and discarded.
        ArrayList chars = androidx.compose.foundation.gestures.a_2.y('0', '9',
                androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));
        for (int i = 0; i < 5; i++) {
            CollectionsKt.random(chars, Random.Default);
        }
        for (int i = 0; i < 5; i++) {
            CollectionsKt.random(chars, Random.Default);
        }
        return defaultServer;
    }

    /** The server the user has chosen. */
    public static final ProxyServer getCurrentServer() {
        // Reads from the SessionState singleton on every call, so the result follows the latest
        // selection stored there.
        return app.analytics.SessionState.INSTANCE.getSelectedServer();
    }
}
