/*
 * Small view helpers: a click bounce that runs a callback when the animation ends, a density
 * bucket label, and compact text for large counts.
 */
package com.selrivio.inappmarket.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMCallback
import kotlin.math.pow

object IAMUIUtils {
    fun animClick(button: View, context: Context, callback: IAMCallback?) {
        val bounceAnim = AnimationUtils.loadAnimation(context, R.anim.bounce)
        bounceAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            // Listener is cleared before the callback so it fires once per click; a null callback
            // is skipped.
            override fun onAnimationEnd(animation: Animation?) {
                bounceAnim.setAnimationListener(null)
                callback?.call()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        button.startAnimation(bounceAnim)
    }


    fun deviceResolution(context: Context): String {
        val densityDpi = context.resources.displayMetrics.densityDpi
        return when {
            // Buckets by dpi: up to 240 gives "hdpi" and up to 480 gives "xxhdpi", so a 320 dpi
            // device also gets "xxhdpi"; anything above 480 gives "xxxhdpi".
            densityDpi <= DisplayMetrics.DENSITY_HIGH ->{
                "hdpi"
            }
            densityDpi <= DisplayMetrics.DENSITY_XXHIGH ->{
                "xxhdpi"
            }
            else -> {
                "xxxhdpi"
            }
        }
    }

    fun getFormattedNumber(value: Long): String {
        if (value < 10000) return value.toString() + ""
        // exp is how many powers of 1000 fit into the value: 15000 gives a log ratio of 1.39, so
        // exp is 1 and the suffix is K. Long's range tops out at exp 6, the letter E.
        val exp = (Math.log(value.toDouble()) / Math.log(1000.0)).toInt()
        val number = value / 1000.0.pow(exp.toDouble())
        // Whole results drop the decimals, so 15000 prints "15K", while 12345 prints "12.35K" with
        // two places in the default locale.
        if (number == kotlin.math.ceil(number) && number == kotlin.math.floor(number)) {
            return String.format("%.0f%c", value / 1000.0.pow(exp.toDouble()), "KMGTPE"[exp - 1])
        }
        return String.format("%.2f%c", value / 1000.0.pow(exp.toDouble()), "KMGTPE"[exp - 1])
    }
}
