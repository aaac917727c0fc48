/*
 * Pairs each ad network with a numeric id and a string key, and builds a map so valueOf(Int) turns
 * a stored id back into its entry, or null if the id is unknown.
 */
package com.selrivio.inappmarket.ads

enum class AdSource(private val id: Int, private val key: String) {
    ADMOB(1, "Admob"),
    IRON_SOURCE(2, "Iron_source");

    fun id(): Int = id

    fun key(): String = key


    companion object {
        private val sources: HashMap<Int, AdSource> = HashMap()

        // Initialize the map using the enum entries
        init {
            values().forEach { source ->
                sources[source.id] = source
            }
        }

        fun valueOf(value: Int): AdSource? = sources[value]
    }
}
