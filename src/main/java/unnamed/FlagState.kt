/*
 * Holds thirteen mutable boolean flags, all false by default; being a data class, equality,
 * hashing and copy cover every flag.
 */
package unnamed

data class FlagState(
    var running: Boolean = false,
    var paused: Boolean = false,
    var muted: Boolean = false,
    var loaded: Boolean = false,
    var visible: Boolean = false,
    var ready: Boolean = false,
    var locked: Boolean = false,
    var dirty: Boolean = false,
    var active: Boolean = false,
    var hidden: Boolean = false,
    var expanded:Boolean = false,
    var selected:Boolean = false,
    var closed:Boolean = false
) {
    
    /**
     * Sets only running, visible, ready and locked to true; the other nine flags keep their
     * current values.
     */
    fun enableAll() {
        running = true
        visible = true
        ready = true
        locked = true
    }
}
