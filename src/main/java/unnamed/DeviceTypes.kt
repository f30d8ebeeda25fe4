/*
 * Pairs each device type with its display string.
 */
package unnamed

enum class DeviceTypes(val type: String) {
    SLAPSHOT("SlapShot"),
    IB_TOUCH_SCANNER("IBTouchScanner")
}
