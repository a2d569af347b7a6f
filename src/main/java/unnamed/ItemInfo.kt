/*
 * Mutable record of one item's flag, size, title and text fields.
 */
package unnamed

class ItemInfo {
    var enabled: Boolean = true
    var size: Int = 1
    var title: String = ""
    /**
     * These four may hold null but start as empty strings.
     */
    var url: String? = ""
    var path: String? = ""
    var label: String? = ""
    var summary: String? = ""
}
