/*
 * Declares the rows of a lazy list of languages for LanguageActivity. invoke reads the language
 * list from the activity's view model and passes it to scope.items, together with a
 * ListIndexLambda for content types and a LanguageItem for row content.
 */
package app.ui

import androidx.compose.foundation.gestures.a_2
import androidx.compose.foundation.lazy.LazyListScope
import com.oracle.proxy.app.ui.activity.LanguageActivity
import app.lists.ListIndexLambda
import kotlin.collections.random
import kotlin.random.Random
import kotlin.ranges.CharRange

class LanguageListLambda(val activity: LanguageActivity):(LazyListScope) -> Unit{
        override fun invoke(scope: LazyListScope) {
             // The list is read once here, and that same object supplies count, contentType and
             // itemContent, so all three work from the same list during this call.
             val list = activity.languageViewModel.languageList()
             // With key = null, Compose keys each row by its position, so inserting or removing a
             // language moves remembered row state onto neighbouring rows.
             scope.items(
                 count = list.size,
                 key = null,
                 contentType = ListIndexLambda(1, list),
                 itemContent = LanguageItem(list, activity)
             )
             // Random picks whose results are discarded
             val chars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
             repeat(5){ chars.random(Random) as Char }
             repeat(5){ chars.random(Random) as Char }
             val moreChars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
             repeat(5){ moreChars.random(Random) as Char }
             repeat(5){ moreChars.random(Random) as Char }
        }
}
