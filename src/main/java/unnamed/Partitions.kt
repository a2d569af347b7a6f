/*
 * Splits a list into consecutive chunks of a fixed size, each a subList view over the input.
 */
package unnamed

class Partitions {

    companion object {

        // 将一个列表按照指定大小分成多个子列表
        fun <T> partition(list: List<T>, size: Int): List<List<T>> {
            // Ceiling division: 10 items with size 3 gives (10+2)/3 = 4 parts; an empty list gives
            // 0, and size 0 throws.
            val partSize = (list.size + size - 1) / size // 计算子列表的个数
            val result: MutableList<List<T>> = ArrayList(partSize)
            for (i in 0..<partSize) {
                val start = i * size
                // The last chunk may be shorter; in the example, part 3 spans 9 to 10.
                val end = minOf(start + size, list.size)
                result.add(list.subList(start, end))
            }
            return result
        }
    }
}
