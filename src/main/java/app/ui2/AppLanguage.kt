/*
 * Holds one language option with its display name, code and Chinese name, and compares options by
 * all four fields, including whether it is selected.
 */
package app.ui2

import app.analytics.AppPrefs

class AppLanguage(
        var isSelected: Boolean,
        val name: String,
        val code: String,
        val chineseName: String
) {
    /**
     * Marks the option as selected when its code equals the app language stored in AppPrefs, so
     * code "en" with "en" stored gives true.
     */
    constructor(name: String, code: String, chineseName: String) : this(code == AppPrefs.getAppLanguage(), name, code, chineseName)
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppLanguage) return false

        if (name != other.name) return false
        if (code != other.code) return false
        if (chineseName != other.chineseName) return false
        // isSelected is mutable and also feeds hashCode, so toggling it changes the equality and
        // hash of an instance already held in a hash-based collection.
        if (isSelected != other.isSelected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + chineseName.hashCode()
        result = 31 * result + isSelected.hashCode()
        return result
    }

    override fun toString(): String {
        return "AppLanguage(name=$name, code=$code, chineseName=$chineseName, isSelected=$isSelected)"
    }


}
