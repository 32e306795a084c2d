/*
 * Supplies a per-row value for a lazy list; invoke returns null for every index.
 */
package app.lists

/** A lazy list's contentType: kind 1 gives every row of the list the same (null) type. */
class ListIndexLambda(private val kind: Int, private val list: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}
