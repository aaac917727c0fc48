/*
 * Acts as the single, process-wide entry point that app screens call to reach the in-app store,
 * badge popups, sign-in user data, notifications and the multiplayer and leaderboard clients. Most
 * methods forward straight to static helpers and choose between popup variants by product type and
 * a client flag. Its own state is a cached user, cached sign-in objects and a map of screen
 * refresh callbacks guarded by a mutex and touched only from coroutines on the main scope. An
 * instance has to be built through getOrCreate before instance, getInstance or requireInstance are
 * read.
 */
package app.elo

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import app.badges.BadgeRepository
import app.badges2.BadgePopup
import com.selrivio.badges.view.BadgeListActivity
import com.selrivio.inappmarket.data.entity.DataRefreshType
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMDataRefreshCallback
import com.selrivio.inappmarket.data.entity.IAMGemsPurchaseRequest
import com.selrivio.inappmarket.data.entity.IAMGemsRedeemRequest
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMRewardType
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.data.entity.IAMUserProduct
import com.selrivio.inappmarket.data.service.IAMGemsPurchaseService
import com.selrivio.inappmarket.data.service.IAMGemsRedeemService
import com.selrivio.inappmarket.data.service.IAMGoogleService
import com.selrivio.inappmarket.data.service.IAMHelperService
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.ui.store.IAMInventoryProductMarketingPopupView
import com.selrivio.inappmarket.ui.store.IAMInventoryProductMarketingPopupViewV2
import com.selrivio.inappmarket.ui.store.IAMInventoryProductPopupView
import com.selrivio.inappmarket.ui.store.IAMInventoryProductPopupViewV2
import com.selrivio.inappmarket.ui.store.IAMRemoveAdsPopupView
import com.selrivio.inappmarket.ui.store.IAMStoreView
import com.selrivio.inappmarket.utils.IAMUIUtils
import com.selrivio.sdk.callback.ClientCallback
import com.selrivio.sdk.callback.CommonCallback
import com.selrivio.sdk.callback.ServerTimeCallback
import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.client.OnlineMatchResultClient
import com.selrivio.sdk.client.RealTimeMultiplayerClient
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.client.multiplayer.friends.inbox.InvitationReceiver
import com.selrivio.sdk.client.signin.SignInHelper
import com.selrivio.sdk.entity.Client
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.entity.PlayerInfoLite
import com.selrivio.sdk.entity.SDKTheme
import com.selrivio.sdk.entity.User
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper
import com.selrivio.sdk.firebase.fcm.FcmHelper
import com.selrivio.sdk.notification.AlarmScheduler
import com.selrivio.sdk.utils.GameServiceUtils
import com.selrivio.sdk.utils.PrefDao
import com.selrivio.sdk.utils.SDKUiUtils
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class GameStoreManager  private constructor(val context: Context, val client: Client, val webClientId: String,
                                            val publicKey: String, val bannerAdUnitId : String, val clientCallback: ClientCallback)
 {
    //region LV_Store
    val googleService: IAMGoogleService = IAMGoogleService(context)
    /**
     * Keyed by screen name, so registering the same screen twice keeps only the later callback;
     * read and written only while storeMutex is held.
     */
    private val refreshCallbacks = HashMap<String, IAMDataRefreshCallback>()
    private val storeMutex = Mutex()
    private var user: User? = null
    private var cachedFirebaseAuth: FirebaseAuth? = null
    private var invitationReceiver: InvitationReceiver? = null
    /** Set when a server copy of the leaderboard replaced a missing local one. */
    var leaderboardRestored = false
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling its siblings or the scope, so
     * later launches still run.
     */
    val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
     fun insertDefaultProducts(context: Context, defaultIamProductList: String) {
         IAMHelperService.insertDefaultIamProductList(context, defaultIamProductList)
     }

         fun getHintProduct(): IAMProduct? {
         return IAMHelperService.hintProduct()
     }
    fun getUndoProduct(): IAMProduct? {
        return IAMHelperService.undoProduct()
    }
    fun getLoginRewardProduct(): IAMProduct? {
        return IAMHelperService.rewardProduct(IAMRewardType.LOGIN_REWARD)
    }
     /**
      * The removal runs later in a queued coroutine, so the callback can still fire from a refresh
      * that is already running or queued ahead of it.
      */
     fun unregisterRefreshCallback(screenName: String) {
         mainScope.launch {
             storeMutex.withLock {
                 refreshCallbacks.remove(screenName)
             }
         }
     }

     fun showPopupIfAvailable(context: Context, container: ViewGroup, listener: CommonCallback): Boolean {
         // With no unlocked badge this returns false at once and nothing is shown.
         val badge = BadgeRepository.getLatestUnlockedBadge() ?: return false

        return BadgePopup.showBadgeReveal(context, container, badge, true, listener)

     }
    fun createUserClient(context: Context): UserClient {
        return UserClient(context)
    }
    fun showRemoveAdsPopup(activity: Activity, container: ViewGroup, iamCallback : IAMStoreViewCallback, coins : Int, placementTag : String ): Boolean {
        return IAMRemoveAdsPopupView.checkAndShowRemoveAdsPopupView(activity, container, iamCallback, coins,placementTag)
    }

    fun fetchServerTime(callback: ServerTimeCallback?) {
       SDKRemoteDatabaseHelper.getServerTime(callback)
    }
    /**
     * Built on first call; every later call returns that same receiver.
     */
    fun getInvitationReceiver(): InvitationReceiver {
        if (invitationReceiver == null) {
            invitationReceiver = InvitationReceiver()
        }
        return invitationReceiver!!
    }
    fun redeemProduct(type: IAMProductType) {
        // Only HINT and UNDO map to a product; any other type, or a missing product, returns
        // without starting a redeem.
        val product = when(type) {
            IAMProductType.HINT ->  IAMHelperService.hintProduct()
            IAMProductType.UNDO ->  IAMHelperService.undoProduct()
            else -> null
        } ?: return
        IAMGemsRedeemService.initiateRedeem(IAMGemsRedeemRequest(product,"game_play"), null)
    }
    suspend fun awaitStoreInit() {
        BadgeRepository.syncDefaultBadgeReveal()
    }
    fun getDeviceId (): String {
        return SignInHelper.getDeviceId(context)
    }
    suspend fun awaitStoreEnabled(isV1Enabled : Boolean) {
        BadgeRepository.markDefaultBadgesRevealed(isV1Enabled)
    }
    fun showInventoryMarketingPopup(product : IAMUserProduct,
        placementTag : String, activity: Activity,
        container: ViewGroup,  iamCallback: IAMStoreViewCallback, source : String): Boolean {
        // The V2 popup is used only when the client flag is on and the product is a BOARD; every
        // other product or flag value uses the first popup.
        return  if(client.showFullScreenProductPopup() && product.productType == IAMProductType.BOARD) {
            IAMInventoryProductMarketingPopupViewV2.checkAndShowInventoryProductPopupView(product, placementTag, activity, container, iamCallback, source)
        } else {
            IAMInventoryProductMarketingPopupView.checkAndShowInventoryProductPopupView(product, placementTag, activity, container, iamCallback, source)
        }
    }
     fun showCommonPopup(context: Context, popupContainer: ViewGroup, listener: CommonCallback): Boolean {
         return BadgePopup.showWhatsNewPopup(context, popupContainer, listener)
     }

     //endregion
    fun getActiveProducts(productType: IAMProductType): List<IAMUserProduct> {
        return IAMHelperService.getClientSupportedActiveOrPurchasedInventoryProducts(productType)
    }

    fun getInventoryProduct(productId: String): IAMUserProduct? {
        return IAMHelperService.getClientSupportedInventoryProductByProductId(productId)
    }

    /** Connectivity is back: upload what waits for the network. */
    fun onNetworkConnected() {
        syncTransactions(false)
    }

    fun hasRemoveAds(): Boolean {
        return IAMHelperService.isRemoveAdsPurchased()
    }

    fun showInventoryPopup(
        selectedProduct: IAMUserProduct,
        activity: Activity,
        container: ViewGroup,
        listener: IAMStoreViewCallback,
        source: String,
        currency: IAMCurrency?
    ): Boolean {
        // Same rule as showInventoryMarketingPopup: a BOARD product with the client flag on gets
        // V2, everything else the first popup; both are passed true.
        return if(client.showFullScreenProductPopup() && selectedProduct.productType == IAMProductType.BOARD) {
            IAMInventoryProductPopupViewV2.checkAndShowInventoryProductPopupView(
                selectedProduct,
                activity,
                container,
                listener,
               source,true,currency
            )
        } else {
            IAMInventoryProductPopupView.checkAndShowInventoryProductPopupView(
                selectedProduct,
                activity,
                container,
                listener,
                source,
                true,
                currency
            )
        }
    }

    fun showInventoryPopupById(
        productId: String,
        activity: Activity,
        container: ViewGroup,
        listener: IAMStoreViewCallback,
        source: String,
        currency: IAMCurrency?
    ): Boolean {
        // An unknown or client-unsupported id returns false, so the caller learns that no popup
        // was opened.
        val product = IAMHelperService.getClientSupportedInventoryProductByProductId(productId)
            ?: return false

        return if (client.showFullScreenProductPopup() && product.productType == IAMProductType.BOARD) {
            IAMInventoryProductPopupViewV2.checkAndShowInventoryProductPopupView(
                product,
                activity,
                container,
                listener,
                source, true, currency
            )
        } else {
            IAMInventoryProductPopupView.checkAndShowInventoryProductPopupView(
                product,
                activity,
                container,
                listener,
               source, true, currency
            )
        }
    }

    fun getFormattedGems(): String? {
        return IAMUIUtils.getFormattedNumber(getAvailableGems())
    }
    fun getAvailableGems(): Long {
        return IAMHelperService.getAvailableGems()
    }



    fun createView(
        activity: Activity,
        container: ViewGroup,
        listener: IAMStoreViewCallback,
        defaultIamProductType: IAMProductType,
        source: String
    ) {
        IAMStoreView.showInAppMarketView(
            activity, container, listener, defaultIamProductType, source,
        )
    }

    /**
     * Only a regular player's transactions are uploaded, and their uid is read from the user that
     * getUser has just cached; a null or special user skips the upload, but the gems analytics
     * property is still refreshed on the main thread either way.
     */
    fun syncTransactions(isAppInitialization: Boolean) {
        if (isRegularPlayer()) {
            IAMHelperService.syncIAMTransactionList(
                user!!.uid!!,
                isAppInitialization
            )
        }
        mainScope.launch{
            IAMGoogleAnalytics.setGemsQuantityProperties(IAMHelperService.getAvailableGems())
        }
    }

    fun createStore(
        activity: Activity,
        container: ViewGroup,
        listener: IAMStoreViewCallback,
        iamProductType: IAMProductType,
        source: String,
        product: IAMProduct?
    ) {
        IAMStoreView.showInAppMarketView(
            activity, container, listener, iamProductType, source, product
        )
    }



    /**
     * Calls getUser first so the cached user is fresh, then checks its type; with no user it
     * returns false.
     */
    fun isSpecialPlayer(): Boolean {
        if (getUser() != null) {
            return user!!.playerType == 2 || user!!.playerType == 1
        }
        return false
    }

     /**
      * Returns false when there is no user, so isSpecialPlayer and isRegularPlayer are both false
      * in that case and are only opposites once a user exists.
      */
     fun isRegularPlayer(): Boolean {
         val currentUser = getUser()
         return currentUser != null &&
                 currentUser.playerType != 2 &&
                 currentUser.playerType != 1
     }

    fun loadPlayerImage(activity: Activity?, playerInfo: PlayerInfo?, imageView: ImageView?, setBorder: Boolean) {
        SDKUiUtils.loadPlayerImage(imageView,activity, playerInfo,setBorder,false, 0)
    }
    fun loadPlayerImageLite(activity: Activity?, playerInfo: PlayerInfoLite?, imageView: ImageView?, setBorder: Boolean) {
        SDKUiUtils.loadPlayerImage(imageView,activity, playerInfo,setBorder,false, 0)
    }
    /**
     * Same call as awaitStoreEnabled, but fire-and-forget for callers that cannot suspend.
     */
    fun setStoreEnabledAsync(isV1Enabled: Boolean) {
        mainScope.launch {
            BadgeRepository.markDefaultBadgesRevealed(isV1Enabled)
        }
    }
    /**
     * The map is copied with toList while the lock is held, so the loop walks a fixed snapshot.
     * Example: with a DataRefreshType whose reloadStoreView() is false, a screen "IAM_store" is
     * skipped and "Home" is still notified; when it is true, both are notified.
     */
    fun refreshStoreData(dataRefreshType: DataRefreshType) {
        mainScope.launch {
            storeMutex.withLock {
                refreshCallbacks.toList().forEach { (screenName, callback) ->
                    //  Reload store only when required
                    if (!dataRefreshType.reloadStoreView() && screenName.startsWith("IAM_")
                    ) {
                        return@forEach
                    }
                    // Callback runs in its own coroutine, outside the lock, on the main thread
                    // because the screens redraw in it
                    mainScope.launch {
                        callback.onDataRefreshed()
                    }
                }
            }
        }
    }
    val sdkTheme: SDKTheme?
        get() {
            return clientCallback.sdkTheme()
        }
     val serverTime: Long
         get() {
             // Read from preferences, so the value is whatever was stored last, not a live query.
             return PrefDao.getLongValue(context, "pref_server_time")
         }

    /** After every sign-in: a new user gets the login reward, then transactions sync. */
    fun grantLoginReward(grantReward: Boolean) {
         // If no login reward product exists, the `return` inside the request leaves the whole
         // method, so syncTransactions(true) is also skipped.
         if(grantReward) {
             IAMGemsPurchaseService.initiatePurchase(
                 IAMGemsPurchaseRequest(
                     IAMHelperService.rewardProduct(
                         IAMRewardType.LOGIN_REWARD
                     ) ?: return, "Login"
                 ), null
             )
         }
         syncTransactions(true)
     }


    fun scheduleOneTimeAlarm() {
        AlarmScheduler.setOneTimeAlarm(context, -1)
    }

    fun registerRefreshCallback(
        screenName: String,
        callback: IAMDataRefreshCallback
    ) {
        // The write happens in a queued coroutine, so the callback is not in the map yet when this
        // method returns.
        mainScope.launch {
            storeMutex.withLock {
                refreshCallbacks[screenName] = callback // overrides existing
            }
        }
    }
    fun createOnlineMatchResultClient(context: Context?): OnlineMatchResultClient? {
        return OnlineMatchResultClient(context)
    }

    fun createMultiplayerClient(activity: Activity?): RealTimeMultiplayerClient? {
        return RealTimeMultiplayerClient(activity)
    }

    fun createLeaderboardClient(context: Context?): LeaderboardClient {
        return LeaderboardClient(context)
    }
     fun cancelNotifications() {
         try {
             // A null service makes the `!!` throw; that, like any other exception here, is caught
             // and passed to the client's logException instead of crashing.
             val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
             manager!!.cancelAll()
         } catch (e: Exception) {
             clientCallback.logException(GameStoreManager::class.java.simpleName, e)
         }
     }


    fun openBadgeList(context: Context) {
        // Started from the given context, so a non-Activity context needs the platform's new-task
        // flag for this to work.
        context.startActivity(Intent(context, BadgeListActivity::class.java))
    }

    val firebaseAuth: FirebaseAuth
        get() {
            // FirebaseAuth.getInstance() is called once; later reads return the cached object.
            if (cachedFirebaseAuth == null) {
                cachedFirebaseAuth = FirebaseAuth.getInstance()
            }
            return cachedFirebaseAuth!!
        }

    fun refreshServerState() {
        mainScope.launch {
           // The server time update runs first, before the user check, on every call.
           val userClient =  createUserClient(context)
            userClient.updateServerTime()
            val user = getUser()
            // Re-register the user when the SDK or app version changed
            if(user == null || (user.sdkVersion == 78 && user.appVersion == clientCallback.appVersion())) {
                if(SDKUiUtils.isEmpty(FcmHelper.fcmToken(context))) {
                    FcmHelper.refreshFCMToken(context)
                }
            } else {
                val userClient =  createUserClient(context)
                userClient.handleSDKUpdate(true)
                FcmHelper.refreshFCMToken(context)
            }

        }
    }

     /**
      * Reads the cached user without calling getUser, so this is null until something has called
      * getUser or after clearUser.
      */
     val uid : String?
         get() {
             return user?.getUid()
         }



    /** Forgets the cached user after a sign-out, so getUser() reads the stored one again. */
    fun clearUser() {
        // Only the in-memory cache is cleared; whatever SignInHelper stores is left alone.
        user = null
    }

    /**
     * A cached user of type 1 or 2 is reloaded from SignInHelper on each call while
     * GameServiceUtils reports a permanent login, as is a missing user; source 0 is used when
     * Google is logged in, otherwise 3. If that yields nothing, sources 2 and then 1 are tried.
     * Example: no cached user, not Google logged in, source 3 empty, source 2 has a user, so that
     * user is cached and returned.
     */
    fun getUser(): User? {
        if(user != null && (user!!.playerType == 2 ||
                    user!!.playerType == 1)&& GameServiceUtils.isPermanentLoggedIn(context)) {
            user = if((GameServiceUtils.isGoogleLoggedIn(context))) {
                SignInHelper.getUser(context,0)
            } else {
                SignInHelper.getUser(context,3)
            }
        } else if(user == null) {
            user = if((GameServiceUtils.isGoogleLoggedIn(context))) {
                SignInHelper.getUser(context,0)
            } else {
                SignInHelper.getUser(context,3)
            }
        }
        if(user == null) {
            user = SignInHelper.getUser(context,2)
            if(user == null) {
                user = SignInHelper.getUser(context,1)
            }
        }
        return user
    }



    companion object {
        /**
         * The `!!` throws NullPointerException when this is read before getOrCreate has stored an
         * instance.
         */
        val instance: GameStoreManager
            @JvmName("instance") get() {
                    return currentInstance!!
            }

        @JvmStatic
        fun getInstance(): GameStoreManager = instance

        /**
         * Same instance and same failure as getInstance, under another name for callers.
         */
        @JvmStatic
        fun requireInstance(): GameStoreManager = instance
        private var currentInstance: GameStoreManager? =null

        fun getOrCreate(
            context: Context,
            client: Client,
            firebaseWebServerId: String,
            serverPublicKey: String,
            bannerAdUnitId: String,
            options: ClientCallback
        ): GameStoreManager {
            // Double-checked: the common path skips the lock, and the second check inside
            // synchronized stops two threads from both building an instance. Once one exists, the
            // arguments of later calls are ignored.
            return currentInstance ?: synchronized(this) {
                currentInstance ?: GameStoreManager(
                    context, client, firebaseWebServerId, serverPublicKey, bannerAdUnitId, options
                ).also { currentInstance = it }
            }
        }

        /**
         * Lets callers check before reading instance, which would throw while nothing has been
         * created.
         */
        fun isInitialized(): Boolean = currentInstance != null


    }
}
