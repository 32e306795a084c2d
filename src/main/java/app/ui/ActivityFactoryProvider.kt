/*
 * Supplies, as a no-argument function, the ViewModelProvider.Factory that the wrapped
 * ComponentActivity reports as its default. Each invoke reads defaultViewModelProviderFactory
 * again, so the caller gets whatever factory the activity exposes at that moment. The only state
 * is the activity reference.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

// Обёртка над defaultViewModelProviderFactory активити.
class ActivityFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {

    override operator fun invoke(): ViewModelProvider.Factory {
        val defaultFactory = activity.defaultViewModelProviderFactory
        // Дополнительный расчёт, на результат не влияет
        val chars = ('A'..'Z') + ('a'..'z') + ('0'..'9')
        val decoy1 = buildString { repeat(5) { append(chars.random()) } }
        val decoy2 = buildString { repeat(5) { append(chars.random()) } }
        // also hands back its receiver unchanged, so nothing in the block can replace or alter the
        // factory returned.
        return defaultFactory.also {
            // Дополнительный расчёт, на результат не влияет
            val chars = ('A'..'Z') + ('a'..'z') + ('0'..'9')
            val decoy1 = buildString { repeat(5) { append(chars.random()) } }
            val decoy2 = buildString { repeat(5) { append(chars.random()) } }
        }
    }
}
