/*
 * Draws a ring of dots centred in the view, with one larger dot that steps around the ring like a
 * spinner. startAnimation attaches a repeating Animation that does no transforming of its own:
 * each frame it invalidates the view, and each repeat advances dotPosition. onDraw moves the
 * canvas origin to the centre, and createDotInCircle draws every dot, enlarging the one at
 * dotPosition. stopAnimation cancels and drops the current animation, and startAnimation calls it
 * first so only one animation is held at a time.
 */
package com.selrivio.inappmarket.ui.store.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation

import com.selrivio.inappmarket.AppResources

import kotlin.math.cos
import kotlin.math.sin

class CircularLoadingProgressBarView : View {
    /**
     * Radius of the ordinary dots; bounceDotRadius below is used only for the dot at dotPosition.
     */
    private val dotRadius: Float = resources.getDimension(AppResources.dimen.radius_4)
    private val bounceDotRadius: Float = resources.getDimension(AppResources.dimen.radius_8)
    private var mPaintProgress: Paint
    private var bounceAnimation: BounceAnimation? = null
    /**
     * 1-based index of the enlarged dot, kept in 1..dotAmount by the repeat listener.
     */
    private var dotPosition = 1
    /**
     * Set to 10 by every constructor, which matches the fixed 36-degree step in createDotInCircle.
     */
    private val dotAmount: Int

    constructor(context: Context) : super(context) {
        dotAmount = 10
        mPaintProgress = Paint()
        initUI()
    }

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    ) {
        dotAmount = 10
        mPaintProgress = Paint()
        initUI()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        dotAmount = 10
        mPaintProgress = Paint()
        initUI()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        dotAmount = 10
        mPaintProgress = Paint()
        initUI()
    }

    private fun createDotInCircle(canvas: Canvas) {
        val dotAngle = 36 // 360 / 36 gives room for 10 dots
        // Ring radius is half the width minus 0.7 of the large dot's radius, so that dot stays
        // mostly inside the view; e.g. width 200 px and bounceDotRadius 16 px gives 100 - 11.2 =
        // 88.8 px.
        val radius = (width / 2 - bounceDotRadius * 0.7).toDouble()
        var i = 1
        while (i <= dotAmount) {
            // Dot i sits at 36*i degrees from the centre; i = 10 lands on 360°, the same point as
            // 0° on the positive x axis, and since canvas y grows downward the dots advance
            // clockwise.
            if (i == dotPosition) {
                canvas.drawCircle(
                    (radius * cos(dotAngle * i * Math.PI / 180)).toFloat(),
                    (radius * sin(dotAngle * i * Math.PI / 180)).toFloat(), bounceDotRadius,
                    mPaintProgress
                )
            } else {
                canvas.drawCircle(
                    (radius * cos(dotAngle * i * Math.PI / 180)).toFloat(),
                    (radius * sin(dotAngle * i * Math.PI / 180)).toFloat(), dotRadius,
                    mPaintProgress
                )
            }
            i++
        }
    }

    private fun initUI() {
        mPaintProgress.color = resources.getColor(AppResources.color.white)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 2.toFloat() binds first, so this is float division; it moves the origin to the centre so
        // createDotInCircle can use centre-relative coordinates.
        canvas.translate(width / 2.toFloat(), height / 2.toFloat())
        createDotInCircle(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Serves only as a frame clock: every animation frame it invalidates the view, which triggers
     * onDraw with the current dotPosition.
     */
    private class BounceAnimation(private val loaderView: CircularLoadingProgressBarView) :
        Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            super.applyTransformation(interpolatedTime, t)
            loaderView.invalidate()
        }
    }

    fun startAnimation() {
        stopAnimation()
        bounceAnimation = BounceAnimation(this)
        // Each 150 ms cycle ends in a repeat that moves the large dot one step, so a full lap of
        // 10 dots takes 1.5 s.
        bounceAnimation?.duration = 150
        bounceAnimation?.repeatCount = Animation.INFINITE
        bounceAnimation?.interpolator = LinearInterpolator()
        bounceAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) = Unit
            override fun onAnimationEnd(animation: Animation) = Unit
            override fun onAnimationRepeat(animation: Animation) {
                dotPosition++
                if (dotPosition > dotAmount) {
                    // Wraps past the last dot back to the first, e.g. 10 -> 11 -> 1.
                    dotPosition = 1
                }
            }
        })
        startAnimation(bounceAnimation)
    }

    fun stopAnimation() {
        // Cancelling ends the running animation, and clearing the reference makes the next
        // startAnimation build a fresh one.
        bounceAnimation?.cancel()
        bounceAnimation = null
    }
}
