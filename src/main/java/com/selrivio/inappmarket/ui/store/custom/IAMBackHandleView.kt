/*
 * Base ConstraintLayout for screens that take a back press themselves; subclasses must implement
 * onBackPressed.
 */
package com.selrivio.inappmarket.ui.store.custom

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

abstract class IAMBackHandleView(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet) {
    abstract fun onBackPressed()
}
