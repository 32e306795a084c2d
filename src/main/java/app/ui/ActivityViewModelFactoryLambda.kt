/*
 * Builds a lazy ViewModel of type VM tied to the given activity's store and default factory.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy

inline fun <reified VM : ViewModel> ActivityViewModelFactoryLambda(activity: ComponentActivity): Lazy<VM> {
    // The store and factory lambdas run only when the value is first read, not when this is
    // called.
    return ViewModelLazy(
        viewModelClass = VM::class,
        storeProducer = {
            activity.viewModelStore
        },
        factoryProducer = {
            activity.defaultViewModelProviderFactory
        }
    )
}
