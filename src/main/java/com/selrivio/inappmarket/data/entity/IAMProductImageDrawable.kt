package com.selrivio.inappmarket.data.entity

import com.selrivio.inappmarket.R

/**
 * The bundled images a product can name by its imageDrawable code (iDrawable in the catalogue).
 * Any other code is unknown, and the product's image is loaded from imageKey/imageUrl instead.
 */
enum class IAMProductImageDrawable(private val code: Int, private val drawable: Int) {
    GEMS_1(1, R.drawable.ic_gems_1),
    GEMS_2(2, R.drawable.ic_gems_2),
    GEMS_3(3, R.drawable.ic_gems_3),
    GEMS_4(4, R.drawable.ic_gems_4),
    GEMS_5(5, R.drawable.ic_gems_5),
    GEMS_6(6, R.drawable.ic_gems_6),
    GEMS_7(7, R.drawable.ic_gems_7),
    GEM(8, R.drawable.ic_gem),
    REWARD(9, R.drawable.ic_reward),
    WATCH_AD(10, R.drawable.ic_watch),
    REMOVE_ADS(11, R.drawable.remove_ads);

    companion object {
        private val drawables = entries.associateBy { it.code }

        fun isUnknown(code: Int): Boolean {
            return !drawables.containsKey(code)
        }

        /** The drawable for a code; an unknown code gives the plain gem. */
        fun drawableId(code: Int): Int {
            return (drawables[code] ?: GEM).drawable
        }
    }
}
