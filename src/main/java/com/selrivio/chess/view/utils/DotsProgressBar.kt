/*
 * Shows a centred row of dots in which one highlighted dot moves right to the end and back again.
 * A self-reposting Runnable on the view's Handler moves activeDot every 250 ms and invalidates.
 * startAnimation restarts the cycle, and detaching removes the pending callback. onMeasure fixes
 * the height to one dot diameter plus vertical padding, and onDraw lays out the dots from the
 * measured width.
 */
package com.selrivio.chess.view.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import app.resources.ViewResourceIds
import com.selrivio.inappmarket.R

class DotsProgressBar(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private var dotRadius = 0f
    private var activeDot = 0
    private var viewWidth = 0
    private var viewHeight = 0
    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val handler = Handler()
    private val dotSpacing = 4
    private var dotsCount = 3
    /**
     * Direction of travel: 1 moves right, 0 moves left.
     */
    private var step = 1

    // Moves the highlighted dot back and forth along the row
    private val animator = object : Runnable {
        override fun run() {
            if (step == 1) {
                activeDot += 1
                // Stepping past either end puts activeDot back on the end dot, flips step and
                // reposts at once. With 3 dots the order is 0,1,2,2,1,0,0,1, and the repeat at
                // each end is drawn with no delay.
                if (activeDot == dotsCount) {
                    activeDot--
                    step = 0
                    handler.postDelayed(this, 0)
                } else {
                    handler.postDelayed(this, 250)
                }
            } else {
                activeDot--
                if (activeDot == -1) {
                    activeDot = 0
                    step = 1
                    handler.postDelayed(this, 0)
                } else {
                    handler.postDelayed(this, 250)
                }
            }
            invalidate()
        }
    }

    init {
        init(context)
    }

    private fun init(context: Context) {
        dotRadius = context.resources.getDimension(R.dimen.radius_4)
        activePaint.style = Paint.Style.FILL
        activePaint.color = context.resources.getColor(ViewResourceIds.dotActive)
        inactivePaint.style = Paint.Style.FILL
        inactivePaint.color = 0x33000000
        // The runnable keeps reposting itself on this handler from construction until the view is
        // detached, and again once it is attached.
        startAnimation()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacks(animator)
        super.onDetachedFromWindow()
    }

    fun startAnimation() {
        // -1 makes the first run land on dot 0. Removing pending callbacks first keeps only one
        // copy of the runnable running, so the speed never doubles.
        activeDot = -1
        handler.removeCallbacks(animator)
        handler.post(animator)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With 3 dots of radius 8, the row is 3*16 + 2*4 = 56 pixels wide.
        val totalWidth = dotsCount * dotRadius * 2 + (dotsCount - 1) * dotSpacing
        val startX = (viewWidth - totalWidth) / 2
        val startY = (viewHeight / 2).toFloat()

        var x = startX
        for (i in 0 until dotsCount) {
            if (i == activeDot) {
                canvas.drawCircle(x, startY, dotRadius, activePaint)
            } else {
                canvas.drawCircle(x, startY, dotRadius, inactivePaint)
            }
            // Moves along by one diameter plus the fixed spacing.
            x += 2 * dotRadius + dotSpacing
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        // The height ignores heightMeasureSpec and depends only on the dot radius and padding.
        viewHeight = dotRadius.toInt() * 2 + paddingBottom + paddingTop
        setMeasuredDimension(viewWidth, viewHeight)
    }

    /**
     * Both the runnable and onDraw read dotsCount, so the new count takes effect on their next
     * run.
     */
    fun setDotsCount(count: Int) {
        dotsCount = count
    }
}
