/*
 * Defines the rewarded-ad contract for a listener, showing and state checks, plus a factory that
 * builds a RewardedAdManager, which starts loading when built.
 */
package rewardedads

import android.app.Activity
import android.content.Context

interface RewardedAdHandler {
    fun setListener(listener: RewardedAdListener)
    fun show(activity: Activity)
    fun isLoaded(): Boolean
    fun isLoading(): Boolean


    companion object RewardedAdHandlerFactory {
        fun create(context: Context, listener: RewardedAdListener?): RewardedAdHandler {
            return RewardedAdManager(context, listener)
        }
    }
}
