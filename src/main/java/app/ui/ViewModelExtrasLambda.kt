/*
 * Wraps a ComponentActivity's default view-model creation extras behind a callable; every kind
 * value, unknown ones included, yields the same defaultViewModelCreationExtras, whether through
 * createExtras or invoke.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasLambda(
    private val activity: ComponentActivity,
    private val kind: Int
) {

    fun createExtras(): CreationExtras {
        when (kind) {
            0 -> return activity.defaultViewModelCreationExtras
            1 -> return activity.defaultViewModelCreationExtras
            2 -> return activity.defaultViewModelCreationExtras
            3 -> return activity.defaultViewModelCreationExtras
            else -> return activity.defaultViewModelCreationExtras
        }
    }

    /**
     * Returns the extras typed as Any, so callers must cast to CreationExtras.
     */
    operator fun invoke(): Any {
        when (kind) {
            0 -> return createExtras()
            1 -> return createExtras()
            2 -> return createExtras()
            3 -> return createExtras()
            else -> return createExtras()
        }
    }

}
