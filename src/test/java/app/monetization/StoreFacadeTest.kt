/*
 * Drives gems, hints, undos, purchases and the popups of the store, settings and dashboard through
 * StoreFacade and the GameStoreManager instance, then reads balances and product rows back. Before
 * each test the default catalogue is loaded, and the main looper runs until the remove_ads row is
 * validated. grant inserts a login_reward product and clears its claimed flag so that
 * grantLoginReward pays again. Tests that need a zero balance insert a hint priced at the whole
 * balance and consume it. UI tests build views in an activity and move the main looper forward
 * with Device.runClock or Device.waitFor before clicking or asserting.
 */
package app.monetization

import android.app.Activity
import android.net.ConnectivityManager
import android.view.View
import android.widget.FrameLayout
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.badges.UnlockedBadgeDao
import app.badges.model.UnlockedBadge
import app.elo.GameStoreManager
import app.prefs.PreferenceStorage
import app.puzzle.sync.PuzzleSync
import app.resources.StringRes
import com.selrivio.chess.Device
import com.selrivio.chess.model.GameResult
import com.selrivio.chess.model.Level
import com.selrivio.chess.model.badges.BadgeImpl
import com.selrivio.chess.model.product.Board
import com.selrivio.chess.view.SettingsView
import com.selrivio.chess.view.activity.DashboardActivity
import com.selrivio.chess.view.activity.HowToPlayActivity
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMGemsPurchaseRequest
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMProductStatus
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMPurchaseRequestCallback
import com.selrivio.inappmarket.data.entity.IAMRewardAdRequestCallback
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMRewardType
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.data.entity.IAMTransactionRequestError
import com.selrivio.inappmarket.data.local.IAMProductDao
import com.selrivio.inappmarket.data.service.IAMGemsPurchaseService
import com.selrivio.inappmarket.data.service.IAMGoogleService
import com.selrivio.inappmarket.ui.store.IAMStoreView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.atomic.AtomicReference

/**
 * Gems through the app's store door (StoreFacade -> GameStoreManager -> the market services).
 * The market's objects live for the whole test JVM, so each test reads the balance it starts from.
 */
@RunWith(RobolectricTestRunner::class)
class StoreFacadeTest {
    /**
     * This is a getter, so every use asks requireInstance again instead of holding one instance.
     */
    private val store get() = GameStoreManager.requireInstance()

    @Before
    fun loadCatalogue() {
        // the store keeps the first test's Application as its context; its settings are the ones read
        StoreFacade.loadDefaultProducts(store.context)
        // the billing answer (prices of the real-money products) reaches the catalogue through the
        // main looper, which only a running test turns: ask for it and wait, as the store does
        if (IAMProductDao.getProductById("remove_ads")?.isValidated != true) {
            // The callback is empty; completion is seen instead by polling the dao row in waitFor.
            store.googleService.requestToQueryProductDetails(object : IAMGoogleService.ProductQueryRequestCallback {
                override fun onProductQueryFinished() {}
            })
            // waitFor idles the main looper until the row is validated, and fails after 30 s.
            Device.waitFor { IAMProductDao.getProductById("remove_ads")?.isValidated == true }
        }
    }

    /** A login reward of [gems] gems; granting it is the program's own path after a sign-in. */
    private fun grant(gems: Long) {
        IAMProductDao.insertAll(listOf(product("login_reward", IAMCurrency.REWARDS, IAMProductType.GEMS,
            IAMRewardType.LOGIN_REWARD, gems, 0)))
        // Clearing login_reward_claimed before each grant lets one test grant twice, as the
        // balance test does.
        store.context.getSharedPreferences("IAM_SDK_DATA", 0).edit()
            .remove("login_reward_claimed").commit()
        store.grantLoginReward(true)
    }

    /**
     * The id fills several text fields; the price goes in both as a string and as a Long.
     */
    private fun product(id: String, currency: IAMCurrency, type: IAMProductType, reward: IAMRewardType,
                        quantity: Long, price: Long) =
        IAMProduct(id, id, "", id, "", 8, quantity, 0, "$price", price, currency, 0, type, reward,
            IAMProductStatus.ACTIVE, false, 0, true, 1.0)

    @Test
    fun gemsBalanceAddsGrantsAndTakesRedeems() {
        // The balance is read first because the market objects carry gems over from earlier tests.
        val start = store.getAvailableGems()
        grant(50)
        assertEquals(start + 50, store.getAvailableGems())
        grant(30)
        assertEquals(start + 80, store.getAvailableGems())

        // Expected balance is start + 50 + 30 minus the hint price minus the undo price, both read
        // from the catalogue.
        val hint = store.getHintProduct()!!
        StoreFacade.consumeHint()
        StoreFacade.consumeUndo()
        assertEquals(start + 80 - hint.price - store.getUndoProduct()!!.price, store.getAvailableGems())
    }

    @Test
    fun hintIsBoughtWithEnoughGemsAndRefusedWithout() {
        val balance = store.getAvailableGems()
        // A hint one gem dearer than the balance cannot be had: nothing is spent.
        IAMProductDao.insertAll(listOf(product("hint", IAMCurrency.GEMS, IAMProductType.HINT,
            IAMRewardType.UNKNOWN_REWARD, 1, balance + 1)))
        // The price is balance + 1, so the check is false, and consuming spends nothing.
        assertFalse(StoreFacade.canAffordHint())
        StoreFacade.consumeHint()
        assertEquals(balance, store.getAvailableGems())

        // One more gem makes the balance equal the price: the hint is affordable, buying it leaves
        // 0, and at 0 it is out of reach again.
        grant(1)
        assertTrue(StoreFacade.canAffordHint())
        StoreFacade.consumeHint()
        assertEquals(0L, store.getAvailableGems())
        assertFalse(StoreFacade.canAffordHint())
    }

    @Test
    fun removeAdsIsNotGrantedByBilling() {
        // A set-up activity is needed because the purchase callback must return one from
        // requestingActivity.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val removeAds = IAMProductDao.getProductById("remove_ads")!!
        val outcome = AtomicReference<Any>()
        // Whichever callback fires stores its outcome in the AtomicReference, which is then read
        // from the test thread.
        IAMGemsPurchaseService.initiatePurchase(IAMGemsPurchaseRequest(removeAds, "test"),
            object : IAMPurchaseRequestCallback {
                override fun showRewardAd(rewardAdCallback: IAMRewardAdRequestCallback) {}
                override fun requestingActivity(): Activity = activity
                override fun isActiveRequest() = true
                override fun onPurchaseRequestFailed(error: IAMTransactionRequestError) = outcome.set(error)
                override fun onPurchaseRequestFinished() = outcome.set("paid")
            })
        // Waits until either callback has set a value.
        Device.waitFor { outcome.get() != null }
        // The purchase ends in an error, and afterwards the store neither reports remove-ads nor
        // counts its data as loaded.
        assertTrue(outcome.get() is IAMTransactionRequestError)
        assertFalse(store.hasRemoveAds())
        assertFalse(StoreFacade.isDataLoaded())
    }

    /**
     * Gives a set-up plain activity whose content is an empty FrameLayout for the views under
     * test.
     */
    private fun screen(): Pair<Activity, FrameLayout> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        activity.setContentView(root)
        return activity to root
    }

    @Test
    fun gemsStoreDrawsItsSectionsWithTheBillingStandIn() {
        val (activity, root) = screen()
        StoreFacade.showGemsStore(activity, root, object : IAMStoreViewCallback {}, "test")
        // The store is drawn asynchronously, so the test waits until the tab row holds four tabs.
        Device.waitFor { root.findViewById<LinearLayout>(R.id.tlProductTabs)?.childCount == 4 }
        // gems, pieces, boards, avatars; remove ads is a row of its own
        val inventory = root.findViewById<LinearLayout>(R.id.llStoreInventory)!!
        assertEquals(5, inventory.childCount)
        assertNotNull(inventory.findViewById(R.id.clRemoveAds))
    }

    @Test
    fun watchAdForGemsWithNoFillEndsWithoutGemsAndSaysNoAd() {
        // HowToPlayActivity is used because the activity itself is passed as the store view's
        // callback below.
        val activity = Robolectric.buildActivity(HowToPlayActivity::class.java).setup().get()
        val root = FrameLayout(activity)
        activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(root)
        val start = store.getAvailableGems()
        StoreFacade.showGemsStore(activity, root, activity, "test")
        Device.waitFor { root.findViewById<LinearLayout>(R.id.tlProductTabs)?.childCount == 4 }
        // the first gems offer is the one paid by watching an ad; the ad stand-in has no fill
        root.findViewById<View>(R.id.clGemProductRow)!!.performClick()
        // A second of looper time lets the ad request run its course.
        Device.runClock(1000)
        val loader = root.findViewById<View>(R.id.storeLoaderView)!!
        // The store's loader must go away once the request has ended.
        Device.waitFor { loader.visibility != View.VISIBLE }
        assertEquals(start, store.getAvailableGems())
        // The balance is unchanged and the latest toast is the no-ad message.
        assertEquals(activity.getString(StringRes.noAdAvailableMessage), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun boardBoughtWithGemsInSettingsIsThenSelected() {
        val (activity, root) = screen()
        // spend whatever earlier tests left, so the balance is 0
        IAMProductDao.insertAll(listOf(product("hint", IAMCurrency.GEMS, IAMProductType.HINT,
            IAMRewardType.UNKNOWN_REWARD, 1, store.getAvailableGems())))
        // A hint priced at the whole balance, once consumed, brings the balance to 0.
        StoreFacade.consumeHint()
        // The first board not yet owned is the one bought.
        val board = StoreFacade.getProductsByType(IAMProductType.BOARD).first { !it.isPurchased }
        SettingsView.create(activity, root, object : SettingsView.CloseListener { override fun onClose() {} }, 3)
        // Both the store and the board's inventory popup are drawn into popupView.
        val popup = root.findViewById<ViewGroup>(R.id.popupView)!!
        // the board's row in the settings list, then "buy with gems" in its popup
        fun buyBoard() {
            // Each runClock gives the list or the popup time to draw before the next click.
            Device.runClock(500)
            val boards = root.findViewById<RecyclerView>(R.id.rvBoards)!!
            boards.children.first { it.findViewById<TextView>(R.id.tvProductTitle)!!.text == board.productTitle }
                .findViewById<View>(R.id.clProductRow)!!.performClick()
            Device.runClock(1000)
            popup.findViewById<View>(R.id.llGemsCurrency)!!.performClick()
            Device.runClock(1000)
        }

        // At 0 gems, choosing gems opens the store in the popup, and the board stays unowned.
        buyBoard()
        Device.waitFor { popup.getChildAt(0) is IAMStoreView }
        assertFalse(StoreFacade.getUserProduct(board.productId)!!.isPurchased)
        // The store is closed before the second try.
        popup.findViewById<View>(R.id.ivStoreClose)!!.performClick()
        Device.runClock(1000)

        // Granting exactly the board's price means that a successful purchase leaves 0 gems.
        grant(board.product.price)
        buyBoard()
        Device.waitFor { StoreFacade.getUserProduct(board.productId)!!.isPurchased }
        assertEquals(0L, store.getAvailableGems())
        // Closing the inventory popup leaves the bought board as the selected board.
        popup.findViewById<View>(R.id.ivInventoryProductClose)!!.performClick()
        Device.runClock(1000)
        assertEquals(board.productId, Board.selectedBoardType().productId())
    }

    @Test
    fun boardWatchAdOfferTappedOfflineLeavesNoLoader() {
        val (activity, root) = screen()
        // A board is picked that is unowned and can also be paid for by watching an ad.
        val board = StoreFacade.getProductsByType(IAMProductType.BOARD).first { !it.isPurchased && it.isWatchAdCurrencyAvailable }
        SettingsView.create(activity, root, object : SettingsView.CloseListener { override fun onClose() {} }, 3)
        Device.runClock(500)
        // the board's price in the settings list opens its popup on the watch-ad offer
        root.findViewById<RecyclerView>(R.id.rvBoards)!!.children
            .first { it.findViewById<TextView>(R.id.tvProductTitle)!!.text == board.productTitle }
            .findViewById<View>(R.id.llProductPrice)!!.performClick()
        Device.runClock(1000)
        val popup = root.findViewById<ViewGroup>(R.id.popupView)!!
        val watchAd = popup.findViewById<View>(R.id.tvWatchAdCTA)!!
        assertTrue(watchAd.isShown)
        // Removing the active network makes the device offline before the tap.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        watchAd.performClick()
        // The popup's loader must not be left showing after the offline tap.
        assertFalse(popup.findViewById<View>(R.id.inventoryPopupLoaderView)!!.isShown)
    }

    /** The dashboard, whose every resume checks the store's popups. */
    private fun dashboard() = Device.startManifestProviders().let {
        // The providers are started before the activity is built, as Device requires for
        // ProcessLifecycleOwner.
        Robolectric.buildActivity(DashboardActivity::class.java).setup()
    }

    /** Today's daily reward counts as handled, so the resume checks go on to the next popups. */
    private fun dailyRewardHandled() = store.context.getSharedPreferences("IAM_SDK_DATA", 0).edit()
        .putLong("daily_reward_claim_date", System.currentTimeMillis()).commit()

    @Test
    fun dashboardOffersTheDailyRewardAfterTheStartUpBadgeAndItsGemsAreCounted() {
        // spend whatever earlier tests left: the reward is for players with few gems
        IAMProductDao.insertAll(listOf(product("hint", IAMCurrency.GEMS, IAMProductType.HINT,
            IAMRewardType.UNKNOWN_REWARD, 1, store.getAvailableGems())))
        // The balance is brought to 0, and the claim date is removed so that today's reward is
        // due.
        StoreFacade.consumeHint()
        store.context.getSharedPreferences("IAM_SDK_DATA", 0).edit().remove("daily_reward_claim_date").commit()
        // a badge unlocked and not yet revealed (no win: later tests count the wins)
        UnlockedBadgeDao.saveBadges(listOf(UnlockedBadge(BadgeImpl.BADGE_1, false, System.currentTimeMillis(), 0L)))
        val dashboard = dashboard()
        val popup = dashboard.get().binding.popupView
        // the reveal, attached 500 ms after start-up, is alone: the first resume offered no reward under it
        Device.runClock(1000)
        assertEquals(1, popup.childCount)
        popup.findViewById<View>(R.id.ivPopupClose)!!.performClick()
        Device.runClock(1000)
        // Pausing and resuming runs the resume checks again, and now the daily reward appears.
        dashboard.pause().resume()
        // The balance was 0, so after the claim it should equal the reward's quantity.
        val reward = IAMProductDao.getProductById("daily_reward")!!.quantity
        assertTrue(popup.findViewById<View>(R.id.ivDailyRewardClose)!!.isShown)
        // closing the popup claims the reward
        popup.findViewById<View>(R.id.ivDailyRewardClose)!!.performClick()
        Device.waitFor { store.getAvailableGems() == reward }
        Device.runClock(2000)
        // Two seconds after the claim the popup is empty.
        assertEquals(0, popup.childCount)
    }

    @Test
    fun sixthDashboardResumeOffersAnItemForAnAdAndSaysNoAd() {
        // Today's reward counts as handled, so it does not take the popup.
        dailyRewardHandled()
        val dashboard = dashboard()
        val popup = dashboard.get().binding.popupView
        // setup gives the first resume; the checks run after resumes 1 to 5, and the fifth loop
        // makes resume 6, after which the popup shows.
        repeat(5) {
            assertEquals(0, popup.childCount)
            dashboard.pause().resume()
        }
        assertTrue(popup.isShown)
        popup.findViewById<View>(R.id.llWatchAd)!!.performClick()
        Device.runClock(1000)
        assertEquals(dashboard.get().getString(StringRes.noAdAvailableMessage), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun dashboardOffersRemoveAdsOnceItsTimeHasCome() {
        val app = RuntimeEnvironment.getApplication()
        dailyRewardHandled()
        // Three finished games are recorded as PLAYER_ONE_MATE at LEVEL_1.
        repeat(3) { PuzzleSync.onSinglePlayerGameFinished(app, GameResult.PLAYER_ONE_MATE, Level.LEVEL_1) }
        val dashboard = dashboard()
        val popup = dashboard.get().binding.popupView
        // No popup shows at the first resume.
        assertEquals(0, popup.childCount)
        // a quarter of an hour after the first open
        PreferenceStorage.putLong(app, "PREF_FIRST_APP_OPEN_TIME", System.currentTimeMillis() - 16 * 60 * 1000L)
        // The next resume must show the remove-ads popup.
        dashboard.pause().resume()
        assertTrue(popup.findViewById<View>(R.id.clRemoveAdsRoot)!!.isShown)
    }
}
