/*
 * Holds one ad unit's id, format, priority and label as an immutable value that is compared field
 * by field. Renaming the property getters with JvmName frees the JVM names getAdUnitId and
 * getPriority for the explicit functions below; without the renaming they would clash.
 */
package app.ads2

import com.google.android.gms.ads.AdFormat

/**
 * 广告单位封装
 */
class AdUnit(
    @get:JvmName("adUnitId") val adUnitId: String,
    val type: AdFormat,
    @get:JvmName("priority") val priority: Int,
    val label: String
) {
    /**
     * Another name for type.
     */
    val format get() = type

    /**
     * 广告单元ID
     */
    fun getAdUnitId() = adUnitId

    /**
     * 广告优先级
     */
    fun getPriority() = priority

    /**
     * Equality needs all four fields to match, so two units with the same id but different
     * priorities are different units.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdUnit) return false

        if (adUnitId != other.adUnitId) return false
        if (type != other.type) return false
        if (priority != other.priority) return false
        if (label != other.label) return false

        return true
    }

    /**
     * Mixes the same four fields with the factor 31, so equal units always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = adUnitId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + priority
        result = 31 * result + label.hashCode()
        return result
    }

    /**
     * Only the id and priority are printed, so log lines leave out the format and label.
     */
    override fun toString(): String = "[id='$adUnitId', priority=$priority]"


}
