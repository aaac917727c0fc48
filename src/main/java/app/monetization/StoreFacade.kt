/*
 * Gives screens one entry point to the in-app store. Most methods forward to the object returned
 * by GameStoreManager.requireInstance(), which is fetched afresh on each call; the rest keep small
 * counters in PreferenceStorage. The gem balance from getAvailableGems feeds isLowOnGems, the
 * affordability checks and the price colouring. The key
 * "conti_dash_resume_count_without_iap_popup" is shared: showWatchAdCurrencyPopup counts calls
 * against it, and both popup methods reset it when they go ahead. The monetization score is a
 * stored integer that the add and subtract methods move by remote-config step sizes.
 */
package app.monetization

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.elo.GameStoreManager
import app.log.DateUtils2
import app.log.ErrorLogger
import app.prefs.PreferenceStorage
import app.puzzle.sync.PuzzleSync
import app.resources.StringRes
import app.resources.ViewResourceIds
import com.selrivio.chess.common.remoteconfig.RemoteConfigHelper
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMDataRefreshCallback
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.data.entity.IAMUserProduct
import com.selrivio.inappmarket.data.local.IAMPrefDao
import com.selrivio.sdk.callback.CommonCallback
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.util.Calendar
import com.google.gson.Gson

object StoreFacade {

    /**
     * Suspends until awaitStoreInit completes, so it must be called from a coroutine.
     */
    suspend fun refreshStoreState() = GameStoreManager.requireInstance().awaitStoreInit()

    /**
     * Reports the manager's hasRemoveAds(); showRemoveAdsPopup below returns early when this is
     * true.
     */
    fun isDataLoaded(): Boolean = GameStoreManager.requireInstance().hasRemoveAds()

    /**
     * Passes the flag straight to syncTransactions.
     */
    fun setStoreEnabled(isEnabled: Boolean) = GameStoreManager.requireInstance().syncTransactions(isEnabled)

    /**
     * The caller chooses from here, unlike showRemoveAdsPopup below, which always passes 2.
     */
    fun showStore(activity: Activity, rootView: ViewGroup, callback: IAMStoreViewCallback, from: Int, source: String): Boolean {
        return GameStoreManager.requireInstance().showRemoveAdsPopup(activity, rootView, callback, from, source)
    }

    fun buyGemsProduct(activity: Activity, rootView: ViewGroup, product: IAMProduct, callback: IAMStoreViewCallback, source: String) {
        // Unlike showGemsStore, this hands a specific product to createStore instead of only the
        // GEMS type to createView.
        GameStoreManager.requireInstance().createStore(activity, rootView, callback, IAMProductType.GEMS, source, product)
    }

    fun showGemsStore(activity: Activity, rootView: ViewGroup, callback: IAMStoreViewCallback, source: String) {
        GameStoreManager.requireInstance().createView(activity, rootView, callback, IAMProductType.GEMS, source)
    }

    /**
     * The comparison is strict, so a balance equal to the threshold is not low; with a threshold
     * of 50, 49 is low and 50 is not.
     */
    fun isLowOnGems(): Boolean = getGemBalance() < RemoteConfigHelper.lowBalanceGemsCount

    private fun getGemBalance(): Long = GameStoreManager.requireInstance().getAvailableGems()

    /**
     * The callback is keyed by screen, and setCurrentScreen removes it by the same key.
     */
    fun refreshProductData(screen: String, callback: IAMDataRefreshCallback) =
        GameStoreManager.requireInstance().registerRefreshCallback(screen, callback)

    /**
     * This is a read-modify-write with no lower bound; a score of 10 with factor 3 becomes 7, and
     * a score of 1 becomes -2.
     */
    fun subtractMonetizationScore(context: Context) =
        PreferenceStorage.putInt(context, "pref_user_app_monetization_score", getMonetizationScore(context) - RemoteConfigHelper.monetizationScoreDecreaseFactor)

    fun refreshUserData(context: Context) =
        GameStoreManager.requireInstance().openBadgeList(context)

    /**
     * Inserts the bundled default products unless they were inserted before
     */
    fun loadDefaultProducts(context: Context) {
        // The early return avoids reading and parsing the asset again once the stored flag is set.
        if (isDefaultProductsInserted(context)) return
        var jsonStr = ""
        try {
            val inputStream: InputStream = context.assets.open("default_iam_products.txt")
            val reader = BufferedReader(InputStreamReader(inputStream, Charset.forName("UTF-8")))
            // Gson parses the whole asset as one JSON value into a String, so the asset must hold
            // a JSON string literal; use() closes the reader and stream even when parsing throws.
            jsonStr = reader.use { Gson().fromJson(it, String::class.java) }
        } catch (ex: Exception) {
            ErrorLogger.logException(StoreFacade::class.java.simpleName, ex)
        } catch (error: OutOfMemoryError) {
            // OutOfMemoryError is not an Exception, so it needs its own catch and is wrapped
            // because the logger takes an Exception.
            ErrorLogger.logException(StoreFacade::class.java.simpleName, Exception(error.message))
        }
        // This also runs when reading failed, in which case it receives jsonStr's initial value.
        GameStoreManager.requireInstance().insertDefaultProducts(context, jsonStr)
    }

    fun isDefaultProductsInserted(context: Context): Boolean {
        return IAMPrefDao.getBooleanValue(context, IAMPrefDao.defaultIAMProductsInsertedKey())
    }


    /**
     * Suspends in awaitStoreEnabled, passing the retry flag through.
     */
    suspend fun syncProducts(retry: Boolean) = GameStoreManager.requireInstance().awaitStoreEnabled(retry)

    /**
     * Removes the refresh callback registered under this screen key by refreshProductData.
     */
    fun setCurrentScreen(screen: String) = GameStoreManager.requireInstance().unregisterRefreshCallback(screen)

    /**
     * Shows the hint/undo prices, coloured by whether the gem balance covers them
     */
    fun updateHintAndUndoPrices(context: Context, tvHint: TextView, tvUndo: TextView) {
        // The balance is read once and used for both price comparisons.
        val rbMoney = getGemBalance()
        val hintProduct = GameStoreManager.requireInstance().getHintProduct()
        if (hintProduct != null) {
            tvHint.text = "${hintProduct.price}"
            tvHint.visibility = View.VISIBLE
            // The check is >=, so an exact balance counts as affordable: with a balance of 20, a
            // price of 20 is affordable and 21 is not.
            tvHint.setTextColor(if (rbMoney >= hintProduct.price) context.resources.getColor(ViewResourceIds.colorAffordable) else context.resources.getColor(ViewResourceIds.colorUnaffordable))
        } else {
            // INVISIBLE, not GONE, keeps the view's space so the layout does not shift.
            tvHint.visibility = View.INVISIBLE
        }
        val undoProduct = GameStoreManager.requireInstance().getUndoProduct()
        if (undoProduct != null) {
            tvUndo.text = "${undoProduct.price}"
            tvUndo.visibility = View.VISIBLE
            tvUndo.setTextColor(if (rbMoney >= undoProduct.price) context.resources.getColor(ViewResourceIds.colorAffordable) else context.resources.getColor(ViewResourceIds.colorUnaffordable))
        } else {
            tvUndo.visibility = View.INVISIBLE
        }
    }

    /**
     * The remote-config initial score applies until a value has been stored.
     */
    fun getMonetizationScore(context: Context): Int = PreferenceStorage.getInt(context, "pref_user_app_monetization_score", RemoteConfigHelper.initialMonetizationScore)

    fun showInitialPopup(context: Context, popupView: ViewGroup, callback: CommonCallback): Boolean {
        return GameStoreManager.requireInstance().showPopupIfAvailable(context, popupView, callback)
    }

    fun showPromoPopup(context: Context, popupView: ViewGroup, callback: CommonCallback): Boolean {
        return GameStoreManager.requireInstance().showCommonPopup(context, popupView, callback)
    }

    fun addMonetizationScore(context: Context) {
        // The score grows with no upper cap.
        PreferenceStorage.putInt(context, "pref_user_app_monetization_score", getMonetizationScore(context) + RemoteConfigHelper.monetizationScoreIncreaseFactor)
    }

    fun getProductsByType(productType: IAMProductType): List<IAMUserProduct> {
        return GameStoreManager.requireInstance().getActiveProducts(productType)
    }

    /**
     * Returns null when the manager holds no product with this id.
     */
    fun getUserProduct(productId: String): IAMUserProduct? = GameStoreManager.requireInstance().getInventoryProduct(productId)

    fun canAffordUndo(): Boolean {
        // A missing undo product counts as cost 0, so the result is true unless the balance is
        // negative.
        val cost = GameStoreManager.requireInstance().getUndoProduct()?.price ?: 0L
        return cost <= getGemBalance()
    }

    fun canAffordHint(): Boolean {
        val cost = GameStoreManager.requireInstance().getHintProduct()?.price ?: 0L
        return cost <= getGemBalance()
    }

    /**
     * Redeems by type and does no affordability check itself.
     */
    fun consumeUndo() = GameStoreManager.requireInstance().redeemProduct(IAMProductType.UNDO)

    fun consumeHint() = GameStoreManager.requireInstance().redeemProduct(IAMProductType.HINT)

    fun showWatchAdCurrencyPopup(activity: Activity, rootView: ViewGroup, callback: IAMStoreViewCallback, source: String): Boolean {
        val dismissCount = PreferenceStorage.getInt(activity, "conti_dash_resume_count_without_iap_popup", 0)
        // Stored values 0 to 4 are incremented and return false, so the sixth call, reading 5,
        // goes on; the counter stays at 5 or more until a reset.
        if (dismissCount < 5) {
            PreferenceStorage.putInt(activity, "conti_dash_resume_count_without_iap_popup", dismissCount + 1)
            return false
        }

        // A new type is drawn at random on every call.
        val productType = listOf(IAMProductType.BOARD, IAMProductType.AVATARS, IAMProductType.PIECE).random()
        val products = GameStoreManager.requireInstance().getActiveProducts(productType)
            .filter { it.isWatchAdCurrencyAvailable && !it.isPurchased }.toMutableList()
        val watchAdDescription = products.randomOrNull()
        // With no matching product the counter is not reset, so the next call tries again straight
        // away.
        if (watchAdDescription != null) {
            val description = when (productType) {
                IAMProductType.BOARD -> activity.resources.getString(StringRes.watchAdBoardDescription)
                IAMProductType.AVATARS -> activity.resources.getString(StringRes.watchAdAvatarDescription)
                else -> activity.resources.getString(StringRes.watchAdPieceDescription)
            }
            // The reset happens before showing, so it applies even if the popup call returns
            // false.
            PreferenceStorage.putInt(activity, "conti_dash_resume_count_without_iap_popup", 0)
            return GameStoreManager.requireInstance().showInventoryMarketingPopup(watchAdDescription, description, activity, rootView, callback, source)
        }
        return false
    }

    fun showRemoveAdsPopup(activity: Activity, rootView: ViewGroup, callback: IAMStoreViewCallback, source: String): Boolean {
        if (isDataLoaded()) return false
        // The current wall-clock time is compared against the first-open time plus 900000 ms.
        val nowMillis = Calendar.getInstance().timeInMillis
        //No popup until 15 minutes
        if (nowMillis < PuzzleSync.getFirstAppOpenTime(activity) + 900000) return false

        //Gap between popups of more than 2 days
        val lastShownAt = PreferenceStorage.getLong(activity, "PREF_REMOVE_ADS_POPUP_SHOW_TIME")
        // A stored 0 lets the popup through and a negative value blocks it; otherwise daysBetween
        // must exceed 2, so a gap of 3 passes and 2 does not.
        val isShowTimeOutCompleted = if (lastShownAt == 0L) true else lastShownAt > 0L &&
            DateUtils2.daysBetween(DateUtils2.calendarOf(lastShownAt), Calendar.getInstance()) > 2
        if (!isShowTimeOutCompleted) return false

        // The leaderboard data may be null, in which case the online score is taken as 0.
        val leaderboardSnapshot = GameStoreManager.requireInstance().createLeaderboardClient(activity).leaderBoardData(true)
        val userScore = leaderboardSnapshot?.score ?: 0L
        val singlePlayerWins = PuzzleSync.getTotalSinglePlayerWins()
        val playDaysCount = PreferenceStorage.getInt(activity, "PREF_USER_PLAY_DAYS_COUNT", 0)
        // Meeting any one of the three criteria is enough.
        val isCurrentUserEligible = (singlePlayerWins >= RemoteConfigHelper.getInt("rate_popup_single_player_wins") || userScore >= RemoteConfigHelper.getInt("rate_popup_online_points") || playDaysCount >= 2)
        // Because && short-circuits, ineligible users never reach the popup call, and the
        // bookkeeping below runs only when that call returns true.
        if (isCurrentUserEligible && GameStoreManager.requireInstance().showRemoveAdsPopup(activity, rootView, callback, 2, source)) {
            PreferenceStorage.putLong(activity, "PREF_REMOVE_ADS_POPUP_SHOW_TIME", Calendar.getInstance().timeInMillis)
            PreferenceStorage.putInt(activity, "PREF_REMOVE_ADS_POPUP_DISPLAY_COUNT", PreferenceStorage.getInt(activity, "PREF_REMOVE_ADS_POPUP_DISPLAY_COUNT", 0) + 1)
            // This clears the counter shared with showWatchAdCurrencyPopup.
            PreferenceStorage.putInt(activity, "conti_dash_resume_count_without_iap_popup", 0)
            return true
        }
        return false
    }

    fun purchaseProduct(product: IAMUserProduct, activity: Activity, rootView: ViewGroup, callback: IAMStoreViewCallback, source: String, currency: IAMCurrency?): Boolean {
        // A null currency is passed through unchanged.
        return GameStoreManager.requireInstance().showInventoryPopup(product, activity, rootView, callback, source, currency)
    }

    /**
     * Returns getFormattedGems() with null mapped to an empty string.
     */
    fun getUserId(): String = GameStoreManager.requireInstance().getFormattedGems().orEmpty()
}
