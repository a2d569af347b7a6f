package unnamed

import java.util.SortedSet
import java.util.TreeSet

object SortedSetFactory {

    /** An empty set kept in the elements' natural order. */
    @JvmStatic
    fun <T : Comparable<T>> create(): SortedSet<T> = TreeSet()
}
