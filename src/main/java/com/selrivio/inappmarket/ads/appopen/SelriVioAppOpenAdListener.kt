/*
 * Lets the host veto showing on an activity and learn when the ad closes.
 */
package com.selrivio.inappmarket.ads.appopen

import android.app.Activity

interface SelriVioAppOpenAdListener {
    fun canShowAdOnCurrentActivity(activity: Activity): Boolean
    fun onAdClosed()
}
