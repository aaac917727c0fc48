/*
 * Shows a badge screen with three lists: a horizontal row of categories, the full badge list, and
 * a horizontal row of unlocked badges, plus an overlay popup for a single badge. refreshBadges
 * loads badge data through GameStoreManager's client callback and derives each badge's state with
 * BadgeRepository. It builds each adapter once and, on later calls, pushes new lists into the
 * adapters it already has. It runs from onCreate and from every later onResume, so badge states
 * are current after the user comes back from a game. Tapping a badge inflates a reveal view into
 * popupView, and hidePopup empties that container again.
 */
package com.selrivio.badges.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import app.badges.BadgeRepository
import app.badges.model.Badge
import app.badges.model.BadgeCategory
import app.badges.model.BadgeData
import app.badges2.BadgeAdapter
import app.badges2.BadgePopup
import app.badges2.CategoryAdapter
import app.badges2.UnlockedBadgeAdapter
import app.elo.GameStoreManager
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.databinding.ActivityBadgeDataListBinding
import com.selrivio.inappmarket.databinding.BadgeRevealViewBinding
import com.selrivio.sdk.client.SDKActivity
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import kotlinx.coroutines.runBlocking

class BadgeListActivity : SDKActivity() {
    private lateinit var binding: ActivityBadgeDataListBinding
    private var badgeAdapter: BadgeAdapter? = null
    private var categoryAdapter: CategoryAdapter? = null
    private var unlockedBadgeAdapter: UnlockedBadgeAdapter? = null
    private var allBadges = listOf<Badge>()
    private var unlockedBadges = listOf<Badge>()
    /**
     * Set by refreshBadges and passed on by onUnlockClicked when it starts a game, so it stays
     * null until the first refresh.
     */
    private var badgeData: BadgeData? = null
    private var firstResume = true

    override fun onSignInSuccess() {
    }

    override fun onBackPressed() {
        // While a popup is open, the back press only closes the popup and leaves the activity in
        // place.
        if (binding.popupView.visibility == View.VISIBLE) {
            hidePopup()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBadgeDataListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.tvUnlockedBadges.typeface = theme.fontTypeface
        binding.tvNoUnlockedBadges.typeface = theme.fontTypeface

        // Setup RecyclerViews
        binding.rvBadges.apply {
            layoutManager = LinearLayoutManager(this@BadgeListActivity)
            setHasFixedSize(true)
        }

        binding.rvBadgeCategories.apply {
            layoutManager = LinearLayoutManager(
                this@BadgeListActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            setHasFixedSize(true)
        }

        binding.rvUnlockedBadges.apply {
            layoutManager = LinearLayoutManager(
                this@BadgeListActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            setHasFixedSize(true)
        }

        adManager.loadBannerAd(binding.bannerAdContainer)

        // Consume clicks on the popup background so they don't pass through to the badge list
        binding.popupView.setOnClickListener { }

        refreshBadges()
    }

    override fun onResume() {
        super.onResume()
        // Skip on the very first resume — onCreate already called refreshBadges.
        // On subsequent resumes (returning to the activity e.g. from a game),
        // re-load badge states so newly unlocked badges update immediately.
        if (!firstResume) {
            refreshBadges()
        }
        firstResume = false
    }

    private fun hidePopupOf(activity: BadgeListActivity) {
        activity.hidePopup()
    }

    private fun onCategorySelected(activity: BadgeListActivity, category: BadgeCategory?) {
        activity.filterByCategory(category)
    }

    private fun onBadgeSelected(activity: BadgeListActivity, badge: Badge) {
        activity.showPopup(badge)
    }

    private fun onUnlockedBadgeSelected(activity: BadgeListActivity, badge: Badge) {
        activity.showPopup(badge)
    }

    /**
     * runBlocking holds the calling thread, here the main thread, until the suspend calls return.
     * badgeData!! throws if badgeComputationData returns null, so a non-null result is a
     * precondition of this screen.
     */
    private fun refreshBadges() {
        val latestUnlockedBadge = runBlocking {
            badgeData = GameStoreManager.getInstance().clientCallback.badgeComputationData()
            allBadges = BadgeRepository.loadBadgeStates(badgeData!!)
            unlockedBadges = allBadges.filter { it.isUnlocked() }

            BadgeRepository.getLatestUnlockedBadge()
        }
        // When the repository reports a latest unlocked badge, a reveal popup is shown over the
        // lists, and its callback closes it through hidePopup.
        if (latestUnlockedBadge != null) {
            val activity = this@BadgeListActivity
            BadgePopup.showBadgeReveal(
                context = activity,
                popupView = binding.popupView,
                badgeToReveal = latestUnlockedBadge,
                revealAllEnabled = false,
                callback = {
                    activity.hidePopupOf(activity)
                }
            )
        }

        // Categories are read only once, when the adapter is first built, and later refreshes do
        // not reload them.
        if (categoryAdapter == null) {
            val categories =
                GameStoreManager.getInstance().clientCallback.badgeCategories()
            categoryAdapter = CategoryAdapter(theme, categories, this) { category ->
                onCategorySelected(this, category)
            }
            binding.rvBadgeCategories.adapter = categoryAdapter
        }

        if (badgeAdapter == null) {
            badgeAdapter = BadgeAdapter(theme, allBadges, this) { badge ->
                onBadgeSelected(this, badge)
            }
            binding.rvBadges.adapter = badgeAdapter
        } else {
            // Applies the selected category filter again so a refresh does not drop the user's
            // choice. For example, with category A selected, only badges whose badgeCategory()
            // equals A are shown, sorted by defaultOrdering. With no selection, allBadges is
            // passed in load order, unsorted.
            categoryAdapter?.getSelectedCategory()?.let {
                val filteredBadges = allBadges.filter { badge ->
                    badge.badge.badgeCategory() == it
                }
                badgeAdapter?.updateBadges(filteredBadges.sortedWith(OrderComparator()))
            } ?: badgeAdapter?.updateBadges(allBadges)
        }

        // If the unlocked list is empty, placeholder text is shown and the RecyclerView is made
        // INVISIBLE, so it keeps its layout space. The adapter is only created on the first
        // refresh that finds at least one unlocked badge.
        if (unlockedBadges.isNotEmpty()) {
            binding.tvNoUnlockedBadges.visibility = View.GONE
            binding.rvUnlockedBadges.visibility = View.VISIBLE
            if (unlockedBadgeAdapter == null) {
                unlockedBadgeAdapter = UnlockedBadgeAdapter(theme, unlockedBadges) { badge ->
                    onUnlockedBadgeSelected(this, badge)
                }
                binding.rvUnlockedBadges.adapter = unlockedBadgeAdapter
            } else {
                unlockedBadgeAdapter?.updateBadges(unlockedBadges)
            }
        } else {
            binding.tvNoUnlockedBadges.visibility = View.VISIBLE
            binding.rvUnlockedBadges.visibility = View.INVISIBLE
        }
    }

    /**
     * Each call inflates a new reveal view and adds it to popupView. The popup is cleared only
     * because hidePopup removes every child of that container.
     */
    private fun showPopup(badge: Badge) {
        val popupBinding = BadgeRevealViewBinding.inflate(layoutInflater, binding.popupView, false)
        // An unlocked badge shows a label. A locked badge shows the button that starts a game to
        // unlock it.
        if (badge.isUnlocked()) {
            popupBinding.tvUnlockedBadges.visibility = View.VISIBLE
            popupBinding.btnBadgeUnlocked.visibility = View.GONE
        } else {
            popupBinding.tvUnlockedBadges.visibility = View.GONE
            popupBinding.btnBadgeUnlocked.visibility = View.VISIBLE
        }
        popupBinding.tvBadgeTitle.typeface = theme.fontTypeface
        popupBinding.tvBadgeDesc.typeface = theme.fontTypeface
        popupBinding.btnBadgeUnlocked.typeface = theme.fontTypeface
        popupBinding.ivRevealBadge.apply {
            // The icon starts at 30% scale to match the animation's first value, so it does not
            // show at full size during the 300 ms start delay.
            scaleX = 0.3f
            scaleY = 0.3f
        }

        popupBinding.tvBadgeTitle.text = badge.badge.title()
        popupBinding.tvBadgeDesc.text = badge.badge.description()
        popupBinding.ivRevealBadge.setImageResource(badge.badge.icon())

        // After 300 ms, the icon grows from 0.3 to 1.0 scale and rises by the icon_52 dimension
        // over 1500 ms, easing in and out.
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            popupBinding.ivRevealBadge,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0.3f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.3f, 1f),
            PropertyValuesHolder.ofFloat(
                View.TRANSLATION_Y,
                0f,
                -resources.getDimension(R.dimen.icon_52)
            )
        ).apply {
            startDelay = 300L
            duration = 1500L
            interpolator = AccelerateDecelerateInterpolator()
        }
        animator.start()

        val activity = this
        popupBinding.btnBadgeUnlocked.setOnClickListener { activity.onUnlockClicked(activity, badge, it) }
        popupBinding.ivPopupClose.setOnClickListener { activity.onPopupCloseClicked(it) }

        // Add the popup binding's root view to the container instead of using the container itself
        binding.popupView.addView(popupBinding.root)
        binding.popupView.visibility = View.VISIBLE
    }

    /**
     * Closes the popup, starts the game with the badgeData stored by refreshBadges, and then logs
     * an analytics event whose second argument ends with the badge id.
     */
    private fun onUnlockClicked(activity: BadgeListActivity, badge: Badge, it: View) {
        activity.hidePopup()
        badge.badge.startGameToUnlock(activity, activity.badgeData)
        SDKAnalyticsCommon.sendCustomEvent(
            activity,
            "btnBadgeUnlockedClick",
            "btnBadgeUnlockedClick_${badge.badge.id()}",
            "btnBadgeUnlockedClick",
            "btnBadgeUnlockedClick"
        )
    }

    private fun onPopupCloseClicked(it: View) {
        hidePopup()
    }

    private fun hidePopup() {
        binding.popupView.removeAllViews()
        binding.popupView.visibility = View.INVISIBLE
    }

    /**
     * A null category restores the full, unsorted list. A non-null category filters the list and
     * sorts it. badgeAdapter!! relies on refreshBadges having built the adapter, which onCreate
     * does before any category can be clicked.
     */
    private fun filterByCategory(category: BadgeCategory?) {
        category?.let {
            val filteredBadges = allBadges.filter { badge -> badge.badge.badgeCategory() == it }
            badgeAdapter!!.updateBadges(filteredBadges.sortedWith(OrderComparator()))
        } ?: run {
            badgeAdapter!!.updateBadges(allBadges)
        }
    }

    /**
     * Sorts badges in ascending order of defaultOrdering. For example, badges with orderings 3, 1,
     * 2 are shown in the order 1, 2, 3.
     */
    class OrderComparator : Comparator<Badge> {
        override fun compare(badge1: Badge, badge2: Badge): Int {
            return compareValues(badge1.badge.defaultOrdering(), badge2.badge.defaultOrdering())
        }
    }
}
