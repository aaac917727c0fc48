/*
 * A ProgressBar that draws a text label centred on top of itself. The label, colour and size come
 * from styled attributes at construction, and the app font is applied. onDraw dereferences text
 * with !!, so a label must come from XML or setText before the first draw.
 */
package com.selrivio.chess.view.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.ProgressBar
import app.log.FontLoader
import app.resources.TextProgressStyleable

class TextProgressBar(context: Context, attrs: AttributeSet) : ProgressBar(context, attrs) {

    private var text: String? = null
    private var textPaint: Paint? = null

    init {
        // Passes -1 as the default style attribute, with no default style resource.
        initFromAttributes(context, attrs, -1)
    }

    private fun initFromAttributes(context: Context, attribute: AttributeSet, defStyle: Int) {
        textPaint = Paint()
        val attrAreray = context.obtainStyledAttributes(
            attribute,
            TextProgressStyleable.attributes,
            defStyle,
            0
        )
        if (attrAreray != null) {
            text = attrAreray.getString(TextProgressStyleable.textAttr)
            // This colour is the default used when the attribute is missing.
            textPaint!!.color = attrAreray.getColor(
                TextProgressStyleable.colorAttr,
                -0x1000000
            )
            // The text size falls back to 10 when the attribute is missing.
            textPaint!!.textSize = attrAreray.getDimension(
                TextProgressStyleable.textSizeAttr,
                10f
            )
            textPaint!!.typeface = FontLoader.loadAppFont(context)
            // The TypedArray must not be read after recycle, so every value is copied out first.
            attrAreray.recycle()
        }
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rect = Rect()
        textPaint!!.getTextBounds(text!!, 0, text!!.length, rect)
        // Subtracting the bounds' centre from the view's centre centres the text box. For a
        // 200-wide view with a bounds centreX of 40, x is 60. Bounds are relative to the baseline,
        // so a negative centreY pushes the baseline down: height 50 and centreY -10 give y 35.
        val xPos: Int = width / 2 - rect.centerX()
        val yPos: Int = (height / 2 -
                rect.centerY())
        canvas.drawText(text!!, xPos.toFloat(), yPos.toFloat(), textPaint!!)
    }

    @Synchronized
    fun setText(str: String) {
        text = str
        drawableStateChanged()
    }

    fun setTextColor(c: Int) {
        textPaint!!.color = c
        drawableStateChanged()
    }
}
