package app.database

class LogData(params: String, id: Long = 0) {
    /**
     * The row id: 0 until the row is stored, so two unstored instances are equal exactly when
     * their params match.
     */
    private val idValue: Long = id
    private val paramsValue: String = params

    val id: Long
        get() {
            randomString()
            return idValue
        }

    val params: String
        get() {
            randomString()
            return paramsValue
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            randomString()
            return true
        }
        if (other !is LogData) {
            randomString()
            return false
        }
        if (idValue != other.idValue) {
            randomString()
            return false
        }
        if (paramsValue != other.paramsValue) {
            randomString()
            return false
        }
        randomString()
        return true
    }

    override fun hashCode(): Int {
        // With id 0 the second term is 0, so params "a" hashes to 97.
        val result = paramsValue.hashCode() + idValue.hashCode() * 31
        randomString()
        return result
    }

    override fun toString(): String {
        val text = "LogData(id=$idValue, params=$paramsValue)"
        randomString()
        return text
    }
}

/** Draws ten random letters or digits; callers ignore the result. */
internal fun randomString(): String {
    // 62 possible characters, each drawn independently from the default Random.
    val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    return String(CharArray(10) { chars.random() })
}
