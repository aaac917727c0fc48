/*
 * Builds and shows two popups inside a container the caller supplies: a reveal for a newly
 * unlocked badge and a one-time "What's New" notice about badges. Both take the same path: log an
 * analytics event, inflate a binding, apply the typeface and close icon from the theme held by
 * GameStoreManager, start a grow-and-rise animation on the badge image, wire the close and "view
 * all" buttons to the callback, and after 500 ms add the view to the container and make it
 * visible. Each then records that it was shown, through BadgeRepository.markBadgeUnlocked for the
 * reveal or a preference flag for the notice, and returns true. A false return means nothing was
 * built or shown.
 */
package app.badges2

import app.badges.model.UnlockedBadge
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import app.badges.BadgeRepository
import app.elo.GameStoreManager
import com.selrivio.badges.view.BadgeListActivity
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.local.IAMPrefDao
import com.selrivio.inappmarket.databinding.BadgeRevealViewBinding
import com.selrivio.inappmarket.databinding.BadgeWhatsNewBinding
import com.selrivio.sdk.callback.CommonCallback
import com.selrivio.sdk.firebase.SDKAnalyticsCommon

object BadgePopup {
    /**
     * Returns false with no side effects when the badge is already revealed; otherwise it logs,
     * builds and schedules the popup, passes the badge to BadgeRepository.markBadgeUnlocked and
     * returns true.
     */
    fun showBadgeReveal(
        context: Context,
        popupView: ViewGroup,
        badgeToReveal: UnlockedBadge,
        revealAllEnabled: Boolean,
        callback: CommonCallback
    ): Boolean {
        // An already revealed badge is skipped before any analytics or inflation happens.
        if (badgeToReveal.isRevealed) {
            return false
        }

        // The third argument embeds the badge id, so a badge with id 7 logs BadgeRevealed_7.
        SDKAnalyticsCommon.sendCustomEvent(context,
            "BadgeRevealed",
            "BadgeRevealed",
            "BadgeRevealed_${badgeToReveal.badge.id()}",
            "BadgeRevealed")

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToParent is false: popupView only supplies layout params here, and the view is
        // added later inside the postDelayed block.
        val viewBinding: BadgeRevealViewBinding = BadgeRevealViewBinding.inflate(inflater, popupView, false)

        // Sdk Theme
        val sdkTheme = GameStoreManager.getInstance().sdkTheme!!
        // sdkTheme is read with !!, so GameStoreManager must have a theme set before either popup
        // is shown; a null theme throws NullPointerException.
        viewBinding.tvUnlockedBadges.typeface = sdkTheme.fontTypeface
        viewBinding.tvBadgeTitle.typeface = sdkTheme.fontTypeface
        viewBinding.tvBadgeDesc.typeface = sdkTheme.fontTypeface
        viewBinding.btnBadgeUnlocked.typeface = sdkTheme.fontTypeface
        viewBinding.ivPopupClose.setImageDrawable(context.resources.getDrawable(sdkTheme.btnClose))

        viewBinding.tvUnlockedBadges.visibility = View.VISIBLE
        // The "view all" button appears only when revealAllEnabled is true; the close icon is
        // always present and always calls the callback.
        if (revealAllEnabled) {
            viewBinding.btnBadgeUnlocked.visibility = View.VISIBLE
            viewBinding.btnBadgeUnlocked.text = context.resources.getString(R.string.view_all_badges)
        } else {
            viewBinding.btnBadgeUnlocked.visibility = View.GONE
        }

        // Unlocked Animation
        viewBinding.ivRevealBadge.scaleX = 0.3f
        viewBinding.ivRevealBadge.scaleY = 0.3f
        // The image starts at 30% scale to match the animator's start value, so it stays small
        // during the 300 ms start delay; over 1500 ms it grows to full size and moves up by the
        // icon_52 dimension, because a negative translationY moves upward.
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            viewBinding.ivRevealBadge,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0.3f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.3f, 1f),
            PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, -context.resources.getDimension(R.dimen.icon_52))
        )
        animator.startDelay = 300
        animator.duration = 1500
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
        viewBinding.lottieRevealAnimView.visibility = View.VISIBLE

        viewBinding.tvBadgeTitle.text = badgeToReveal.badge.title()
        viewBinding.tvBadgeDesc.text = badgeToReveal.badge.description()
        viewBinding.ivRevealBadge.setImageResource(badgeToReveal.badge.icon())

        // Click listener
        viewBinding.btnBadgeUnlocked.setOnClickListener { v ->
            callback.call()
            // callback.call() runs first, then BadgeListActivity is started from the given
            // context, then the click is logged with the _Reveal label that sets it apart from the
            // What's New popup.
            context.startActivity(Intent(context, BadgeListActivity::class.java))
            SDKAnalyticsCommon.sendCustomEvent(
                context,
                "SeeAllBadgesClick",
                "SeeAllBadgesClick",
                "SeeAllBadgesClick_Reveal",
                "SeeAllBadgesClick"
            )
        }

        viewBinding.ivPopupClose.setOnClickListener { v -> callback.call() }

        // postDelayed runs the add on popupView's thread after 500 ms; the animator started
        // earlier with a 300 ms delay, so about 200 ms of its 1500 ms run has passed when the view
        // appears.
        popupView.postDelayed({ popupView.addView(viewBinding.root); popupView.visibility = View.VISIBLE }, 500)

        // Save
        BadgeRepository.markBadgeUnlocked(badgeToReveal)

        return true
    }

    /**
     * Displays a "What's New" popup  with a reveal animation in a given container.
     *
     * @param context   The UI context.
     * @param popupView The parent view group where the popup will be added.
     * @param callback  Called when the popup is closed or its button is clicked.
     * @return          true if the popup is shown, false otherwise.
     */
    fun showWhatsNewPopup(
        context: Context,
        popupView: ViewGroup,
        callback: CommonCallback
    ): Boolean {
        // The notice shows only while the stored flag is true; the flag is set to false below as
        // soon as the popup is scheduled, so it shows once.
        val showWhatsNewPopup = IAMPrefDao.getBooleanValue(context, "can_show_badges_whats_new_popup")
        if (!showWhatsNewPopup) return false

        // Log analytics
        SDKAnalyticsCommon.sendCustomEvent(context,
            "BadgesWhatsNew",
            "BadgesWhatsNew",
            "BadgesWhatsNew",
            "BadgesWhatsNew"
        )

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // As in the reveal popup, the binding is not attached to popupView here; the delayed block
        // adds it.
        val viewBinding = BadgeWhatsNewBinding.inflate(inflater, popupView, false)

        // Sdk Theme
        val sdkTheme = GameStoreManager.getInstance().sdkTheme!!
        viewBinding.tvUnlockedBadges.typeface = sdkTheme.fontTypeface
        viewBinding.tvBadgeDesc.typeface = sdkTheme.fontTypeface
        viewBinding.btnBadgeUnlocked.typeface = sdkTheme.fontTypeface
        viewBinding.ivPopupClose.setImageDrawable(context.resources.getDrawable(sdkTheme.btnClose))
        viewBinding.btnBadgeUnlocked.visibility = View.VISIBLE
        viewBinding.btnBadgeUnlocked.text = context.resources.getString(R.string.view_all_badges)

        // Animation setup
        viewBinding.ivRevealBadge.scaleX = 0.3f
        viewBinding.ivRevealBadge.scaleY = 0.3f

        val animator = ObjectAnimator.ofPropertyValuesHolder(
            viewBinding.ivRevealBadge,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0.3f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.3f, 1f),
            PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, -context.resources.getDimension(R.dimen.icon_52))
        )
        animator.startDelay = 300
        animator.duration = 1500
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()

        // Click listener
        viewBinding.btnBadgeUnlocked.setOnClickListener { v ->
            callback.call()
            // Same order as the reveal button, but the event is labelled _WhatsNew.
            context.startActivity(Intent(context, BadgeListActivity::class.java))
            SDKAnalyticsCommon.sendCustomEvent(
                context,
                "SeeAllBadgesClick",
                "SeeAllBadgesClick",
                "SeeAllBadgesClick_WhatsNew",
                "SeeAllBadgesClick"
            )
        }
        viewBinding.ivPopupClose.setOnClickListener { v -> callback.call() }

        // The flag below is cleared when this method runs, not when the delayed add happens.
        popupView.postDelayed({
            popupView.addView(viewBinding.root)
            popupView.visibility = View.VISIBLE
        }, 500)

        // Save flag
        IAMPrefDao.saveBooleanValue(context, "can_show_badges_whats_new_popup", false)
        return true
    }
}
