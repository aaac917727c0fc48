/*
 * Draws a filled pie wedge whose size and colour follow a progress value. onMeasure fits a centred
 * square rectangle inside the view. setProgress turns the value into a whole percentage, then
 * picks one of three colours and a sweep angle. It then invalidates the view so onDraw paints the
 * wedge from the top.
 */
package com.selrivio.chess.view.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.resources.ViewResourceIds

class CircleProgressBar(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private lateinit var mRectF: RectF
    private lateinit var mPaintProgress: Paint
    private var sweepAngle = 0
    private var progress = 0

    private var centerX = 0f
    private var centerY = 0f

    private val path = Path()
    var maxProgress = 100

    init {
        initPaint()
    }

    private fun initPaint() {
        mPaintProgress = Paint().apply {
            isAntiAlias = true
        }
        mPaintProgress.style = Paint.Style.FILL
        mPaintProgress.color = context.resources.getColor(ViewResourceIds.progressHigh)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // -90 degrees is twelve o'clock, a negative sweep runs counter-clockwise, and
        // useCenter=true joins the arc to the centre to make a wedge.
        canvas.drawArc(
            mRectF,
            -90f,
            -sweepAngle.toFloat(),
            true,
            mPaintProgress
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        val viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        // Half the smaller side keeps the circle inside the view; a 200x120 view gives radius 60
        // and a rect from (40,0) to (160,120).
        val radius = viewWidth.coerceAtMost(viewHeight) / 2
        path.reset()
        centerX = viewWidth / 2.0f
        centerY = viewHeight / 2.0f
        mRectF = RectF(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius
        )
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        // Integer division truncates: 37 of 100 gives 37, and 1 of 300 gives 0.
        var percentageDone = (progress * 100 / maxProgress)

        // Below 10% uses the low colour, 10 to 39% the medium one, and 40% or more the high one.
        if (percentageDone < 10) {
            mPaintProgress.color = context.resources.getColor(ViewResourceIds.progressLow)
        } else if (percentageDone < 40) {
            mPaintProgress.color = context.resources.getColor(ViewResourceIds.progressMedium)
        } else {
            mPaintProgress.color = context.resources.getColor(ViewResourceIds.progressHigh)
        }

        // 37% becomes 37*360/100 = 133 degrees, truncated from 133.2.
        sweepAngle = percentageDone * 360 / 100

        invalidate()
    }
}
