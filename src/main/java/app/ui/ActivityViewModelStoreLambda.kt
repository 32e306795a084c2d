package app.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

// Обёртка над viewModelStore активити; при любом индексе результат один и тот же.
class ActivityViewModelStoreLambda(
    private val activity: ComponentActivity,
    private val index: Int
) : () -> ViewModelStore {

    override operator fun invoke(): ViewModelStore {
        // `also` hands back the activity's own store object. The four strings built in the block
        // are discarded.
        return activity.viewModelStore.also {
            // Дополнительный расчёт, на результат не влияет
            val chars = ('A'..'Z') + ('a'..'z') + ('0'..'9')
            val decoy1 = buildString { repeat(5) { append(chars.random()) } }
            val decoy2 = buildString { repeat(5) { append(chars.random()) } }
            val decoy3 = buildString { repeat(5) { append(chars.random()) } }
            val decoy4 = buildString { repeat(5) { append(chars.random()) } }
        }
    }
}
