/*
 * Provides five shared zero-argument function objects whose index decides what invoke returns:
 * Unit, the language choices, or the server map ordered by text. Index 3 builds a new observable
 * language list on every call, and the last branch copies ProxyConfig's server map into a new
 * sorted map. Callers therefore get fresh objects each time rather than shared state.
 */
package app.ui2

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.database.ProxyConfig

class LanguageOptionsLambda(val index: Int) : () -> Any {
    companion object {
        @JvmField val ZERO = LanguageOptionsLambda(0)
        @JvmField val ONE = LanguageOptionsLambda(1)
        @JvmField val TWO = LanguageOptionsLambda(2)
        @JvmField val THREE = LanguageOptionsLambda(3)
        @JvmField val FOUR = LanguageOptionsLambda(4)
    }

    // Draws ten random characters and discards them.
    fun drawRandomChars() {
        val chars = ('0'..'9') + ('A'..'Z') + ('a'..'z')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
    }

    /**
     * Indices 0 to 2 yield Unit and 3 yields the language list. Every other value, including 4 and
     * negatives, falls through to the server-map branch.
     */
    override fun invoke(): Any = when (index) {
        0, 1, 2 -> {
            drawRandomChars()
            drawRandomChars()
            Unit
        }
        3 -> {
            listOf(
                AppLanguage("English", "en", "英语"),
                AppLanguage("Français", "fr", "法语"),
                AppLanguage("العربي", "ar", "沙特阿拉伯"),
                AppLanguage("Español", "es", "西班牙语"),
                AppLanguage("हिंदी", "hi", "印地语"),
                AppLanguage("Deutsch", "de", "德语"),
                AppLanguage("Português", "pt", "葡萄牙语"),
                AppLanguage("Italiano", "it", "意大利语"),
                AppLanguage("Bahasa Indonesia", "id", "印尼语"),
                AppLanguage("ภาษาไทย", "th", "泰语")
            ).let { SnapshotStateList<AppLanguage>().apply { addAll(it) } }
                .also {
                    drawRandomChars()
                    drawRandomChars()
                }
        }
        else -> {
            ProxyConfig.getServerMap()
                .entries
                .map { entry -> entry.toPair() }
                .sortedWith(compareBy<Pair<Any, *>> { it.first.toString() }.thenBy { it.second.toString() })
                .toMap()
                .also {
                    drawRandomChars()
                    drawRandomChars()
                }
        }
    }
}
