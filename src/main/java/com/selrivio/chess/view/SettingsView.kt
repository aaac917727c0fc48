/*
 * Builds a settings panel that slides up over a host container. In it the user can switch between
 * two app themes, turn four on/off options on or off, pick or buy board and piece skins, and open
 * policy, consent and social links. Factory.create inflates the layout into the host and calls
 * show. show binds the view binding, paints the theme, wires the click handlers and fills the two
 * horizontal product lists before animating the panel in. Option toggles read and write their
 * state through PuzzleSync, while applyTheme repaints every control from that stored state. Store
 * purchases run inside popupView, and back presses reach that popup first before closing the panel
 * through the CloseListener.
 */
package com.selrivio.chess.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.AdManager
import app.ads.ConsentManager
import analytics.Analytics
import app.binding.SettingsViewBinding
import app.log.ErrorLogger
import app.log.SoundPlayer
import app.monetization.StoreFacade
import app.puzzle.sync.PuzzleSync
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.ui.ClickHelper
import adapters.ProductAdapter
import com.selrivio.chess.model.Callback
import com.selrivio.chess.model.SettingStatus
import com.selrivio.chess.model.SettingType
import com.selrivio.chess.model.SoundType
import com.selrivio.chess.model.product.Board
import com.selrivio.chess.model.product.PieceSet
import com.selrivio.chess.view.activity.BaseActivity
import com.selrivio.chess.view.activity.DashboardActivity
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMRewardAdRequestCallback
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.data.entity.IAMUserProduct
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.ui.store.custom.IAMBackHandleView

/**
 * Must be the root element of LayoutIds.settingsView, because Factory.create casts the inflated
 * root to this class. It is only usable after show has run, because binding and closeCallback stay
 * uninitialized until then.
 */
class SettingsView : IAMBackHandleView {
    /**
     * Receives the single "close the panel" signal. It is sent by the back arrow, by a back press
     * that no store popup consumes, and by the consent link before it opens the privacy form.
     */
    interface CloseListener {
        fun onClose()
    }

    /**
     * Assigned in show by binding to this view itself. Any click handler or applyTheme call before
     * show throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: SettingsViewBinding
    /**
     * Set in show. onBackPressed and ThemePopupCloseCallback both call it, so a back press before
     * show throws.
     */
    private lateinit var closeCallback: CloseListener
    // mode 3 shows the privacy policy link and the consent option
    private var displayMode = 3
    /**
     * A local copy of the saved theme. The theme click handlers compare against it and overwrite
     * it after saving.
     */
    private var theme : AppTheme = AppTheme.currentTheme
    /**
     * Both adapters stay null until the first bindProductList call for their type. Later calls
     * reuse them and only refresh their data.
     */
    private var boardAdapter: ProductAdapter? = null
    private var pieceAdapter: ProductAdapter? = null

    /**
     * LayoutInflater needs the (Context, AttributeSet) constructor to build this view from XML.
     */
    constructor(context: Context, attrs: AttributeSet) :
            super(context, attrs)

    /**
     * Wires every click target. Each option row follows the same pattern: read the stored
     * SettingStatus, save the opposite value, swap the icon (theme.headerBG() for on,
     * ResourceIds.toggleOff for off) and log the new state.
     */
    private fun bindClickListeners() {
        // Acts only when the other theme is active, so tapping the theme that is already selected
        // does nothing.
        binding.ivThemeOne.setOnClickListener {
            if (theme == AppTheme.THEME_2) {
                theme = AppTheme.THEME_1
                AppTheme.saveTheme(theme)
                Analytics.logEvent("ThemeSelectedNew", theme.label, "Manual", theme.label + " Manual")
                // Reads the theme back from AppTheme after saving, so the view uses whatever
                // saveTheme actually stored rather than the value set two lines above.
                theme = AppTheme.currentTheme
                applyTheme(theme)
            }
        }
        binding.ivThemeTwo.setOnClickListener {
            if (theme == AppTheme.THEME_1) {
                theme = AppTheme.THEME_2
                AppTheme.saveTheme(theme)
                Analytics.logEvent("ThemeSelectedNew", theme.label, "Manual", theme.label + " Manual")
                theme = AppTheme.currentTheme
                applyTheme(theme)
            }
        }
        // The back arrow logs a close event and then asks the owner to close the panel.
        ClickHelper.bindClick(binding.ivSettingsBack, context, ThemePopupCloseCallback(this))
        binding.highlightMovesRow.setOnClickListener {
            // Any status other than ON counts as off here, so this tap turns the option on.
            if(PuzzleSync.getSetting(context,SettingType.HIGHLIGHT_AVAILABLE_MOVES) == SettingStatus.ON){
                PuzzleSync.saveSetting(context, SettingType.HIGHLIGHT_AVAILABLE_MOVES, SettingStatus.OFF)
                binding.ivHighlightMoves.setImageDrawable(resources.getDrawable(ResourceIds.toggleOff))
                Analytics.logEvent("HighlightAvailableMovesClick",
                    "HighlightAvailableMovesClick",
                    "HighlightAvailableMovesClick",
                    "OFF")
            }else{
                PuzzleSync.saveSetting(context, SettingType.HIGHLIGHT_AVAILABLE_MOVES, SettingStatus.ON)
                binding.ivHighlightMoves.setImageDrawable(context.resources.getDrawable(theme.headerBG()))
                Analytics.logEvent("HighlightAvailableMovesClick",
                    "HighlightAvailableMovesClick",
                    "HighlightAvailableMovesClick",
                    "ON")
            }
        }
        binding.highlightPieceMovesRow.setOnClickListener {
            if(PuzzleSync.getSetting(context,SettingType.HIGHLIGHT_AVAILABLE_MOVES_FOR_PIECE) == SettingStatus.ON){
                PuzzleSync.saveSetting(context, SettingType.HIGHLIGHT_AVAILABLE_MOVES_FOR_PIECE, SettingStatus.OFF)
                binding.ivHighlightPieceMoves.setImageDrawable(context.resources.getDrawable(ResourceIds.toggleOff))
                Analytics.logEvent("HighlightAvailableMovesForPieceClick",
                    "HighlightAvailableMovesForPieceClick",
                    "HighlightAvailableMovesForPieceClick",
                    "OFF")
            }else{
                PuzzleSync.saveSetting(context, SettingType.HIGHLIGHT_AVAILABLE_MOVES_FOR_PIECE, SettingStatus.ON)
                binding.ivHighlightPieceMoves.setImageDrawable(context.resources.getDrawable(theme.headerBG()))
                Analytics.logEvent("HighlightAvailableMovesForPieceClick",
                    "HighlightAvailableMovesForPieceClick",
                    "HighlightAvailableMovesForPieceClick",
                    "ON")
            }
        }
        binding.soundRow.setOnClickListener {
            if(PuzzleSync.getSetting(context,SettingType.SOUND) == SettingStatus.ON){
                PuzzleSync.saveSetting(context, SettingType.SOUND, SettingStatus.OFF)
                binding.ivSound.setImageDrawable(resources.getDrawable(ResourceIds.toggleOff))
                Analytics.logEvent("SoundClick", "SoundClick", "SoundClick", "OFF")
            }else{
                // Plays a chat sound as the option is switched on, before the ON status is saved.
                SoundPlayer.playSoundAsync(SoundType.CHAT)
                PuzzleSync.saveSetting(context, SettingType.SOUND, SettingStatus.ON)
                binding.ivSound.setImageDrawable(resources.getDrawable(theme.headerBG()))
                Analytics.logEvent("SoundClick", "SoundClick", "SoundClick", "ON")
            }
        }
        // Vibration reacts to taps on its icon, unlike the other options, which react to taps on
        // their whole row.
        binding.ivVibration.setOnClickListener {
            if(PuzzleSync.getSetting(context,SettingType.VIBRATION) == SettingStatus.ON){
                PuzzleSync.saveSetting(context, SettingType.VIBRATION, SettingStatus.OFF)
                binding.ivVibration.setImageDrawable(resources.getDrawable(ResourceIds.toggleOff))
            }else{
                PuzzleSync.saveSetting(context, SettingType.VIBRATION, SettingStatus.ON)
                binding.ivVibration.setImageDrawable(resources.getDrawable(theme.headerBG()))
            }
        }
        // Opens the policy page in whatever app handles ACTION_VIEW for a web URI. The event is
        // logged only after startActivity returns, so a failed launch is logged as an error and
        // not as a click.
        binding.tvPrivacyPolicy.setOnClickListener {
            try {
                val i = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.sample-studio.example/policy.html")
                )
                context.startActivity(i)
                Analytics.logEvent("PrivacyPolicyClick",
                    "PrivacyPolicyClick",
                    "PrivacyPolicyClick",
                    "PrivacyPolicyClick")
            } catch (e: Exception) {
                ErrorLogger.logException(DashboardActivity::class.java.simpleName, e)
            }
        }
        // The three social buttons share one pattern. Each callback fires a view intent for its
        // profile page and logs the click only if the launch did not throw.
        ClickHelper.bindClick(binding.ivYoutube, context, YoutubeClickCallback(this))
        ClickHelper.bindClick(binding.ivInstagram, context, InstagramClickCallback(this))
        ClickHelper.bindClick(binding.ivFacebook, context, FacebookClickCallback(this))
    }

    /**
     * Repaints the whole panel for the given theme. The toggle icons are re-derived from stored
     * settings here, so their ON color follows the new theme without another tap.
     */
    private fun applyTheme(theme: AppTheme) {
        // The selected theme's frame gets gridItemBG and its check mark. The other frame gets
        // shareButtonBG and its check mark is hidden but keeps its space.
        if (theme == AppTheme.THEME_1) {
            binding.themeOneFrame.background = resources.getDrawable(theme.gridItemBG())
            binding.themeTwoFrame.background = resources.getDrawable(theme.shareButtonBG())
            binding.ivThemeOneSelected.setImageDrawable(resources.getDrawable(theme.boardHighlightBG()))
            binding.ivThemeOneSelected.visibility = VISIBLE
            binding.ivThemeTwoSelected.visibility = INVISIBLE
        } else {
            binding.themeTwoFrame.background = resources.getDrawable(theme.gridItemBG())
            binding.themeOneFrame.background = resources.getDrawable(theme.shareButtonBG())
            binding.ivThemeTwoSelected.setImageDrawable(resources.getDrawable(theme.boardHighlightBG()))
            binding.ivThemeOneSelected.visibility = INVISIBLE
            binding.ivThemeTwoSelected.visibility = VISIBLE
        }
        // Any status other than ON draws the off icon.
        if(PuzzleSync.getSetting(context,SettingType.VIBRATION) == SettingStatus.ON){
            binding.ivVibration.setImageDrawable(resources.getDrawable(theme.headerBG()))
        }else{
            binding.ivVibration.setImageDrawable(resources.getDrawable(ResourceIds.toggleOff))
        }
        if(PuzzleSync.getSetting(context,SettingType.SOUND) == SettingStatus.ON){
            binding.ivSound.setImageDrawable(resources.getDrawable(theme.headerBG()))
        }else{
            binding.ivSound.setImageDrawable(resources.getDrawable(ResourceIds.toggleOff))
        }
        if(PuzzleSync.getSetting(context,SettingType.HIGHLIGHT_AVAILABLE_MOVES) == SettingStatus.ON){
            binding.ivHighlightMoves.setImageDrawable(resources.getDrawable(theme.headerBG()))
        }else{
            binding.ivHighlightMoves.setImageDrawable(resources.getDrawable(ResourceIds.toggleOff))
        }
        if(PuzzleSync.getSetting(context,SettingType.HIGHLIGHT_AVAILABLE_MOVES_FOR_PIECE) == SettingStatus.ON){
            binding.ivHighlightPieceMoves.setImageDrawable(resources.getDrawable(theme.headerBG()))
        }else{
            binding.ivHighlightPieceMoves.setImageDrawable(resources.getDrawable(ResourceIds.toggleOff))
        }
        binding.settingsContainer.background = resources.getDrawable(theme.screenBG())
        binding.tvTitle.setTextColor(resources.getColor(theme.primaryTextColor()))
        binding.tvSubtitle.setTextColor(resources.getColor(theme.primaryTextColor()))
        binding.tvPrivacyPolicy.setTextColor(resources.getColor(theme.primaryTextColor()))
        binding.tvConsentRevoke.setTextColor(resources.getColor(theme.primaryTextColor()))
        binding.themeSection.background = resources.getDrawable(theme.progressBarColor())
        binding.tvThemeSectionTitle.setTextColor(resources.getColor(theme.containerListItemPrimaryTextColor()))
        // Both preview icons always show their own theme's drawable, whatever theme is active, so
        // each frame always previews its theme.
        binding.ivThemeOne.setImageDrawable(resources.getDrawable(AppTheme.THEME_1.headerTextColor()))
        binding.ivThemeTwo.setImageDrawable(resources.getDrawable(AppTheme.THEME_2.headerTextColor()))
        binding.boardSection.background = resources.getDrawable(theme.progressBarColor())
        binding.pieceSection.background = resources.getDrawable(theme.progressBarColor())
        binding.tvBoardSectionTitle.setTextColor(resources.getColor(theme.containerListItemPrimaryTextColor()))
        binding.tvPieceSectionTitle.setTextColor(resources.getColor(theme.containerListItemPrimaryTextColor()))
        binding.optionsSection.background = resources.getDrawable(theme.progressBarColor())
        binding.tvSoundLabel.setTextColor(resources.getColor(theme.containerListItemPrimaryTextColor()))
        binding.tvVibrationLabel.setTextColor(resources.getColor(theme.containerListItemPrimaryTextColor()))
        binding.tvHighlightMovesLabel.setTextColor(resources.getColor(theme.containerListItemPrimaryTextColor()))
        binding.tvHighlightPieceMovesLabel.setTextColor(resources.getColor(theme.containerListItemPrimaryTextColor()))
    }

    /**
     * The first call for a type creates that type's adapter, hooks up its click listener and
     * attaches it to its list. Later calls push a fresh product list and the currently selected
     * product id into the same adapter. Any type other than BOARD is handled as pieces.
     */
    private fun bindProductList(productType: IAMProductType) {
        if (productType == IAMProductType.BOARD) {
            if (boardAdapter == null) {
                val storeProducts = StoreFacade.getProductsByType(IAMProductType.BOARD)
                val boardProductId = Board.selectedBoardType().productId()
                boardAdapter = ProductAdapter(context, storeProducts, boardProductId).apply {
                    setClickListener(object : ProductAdapter.ProductClickListener {
                        override fun onPurchaseRequested(product: IAMUserProduct) {
                            // A watch-ad price is preferred whenever the product offers one;
                            // otherwise the product's own currency is used.
                            val currency = if (product.isWatchAdCurrencyAvailable()) IAMCurrency.WATCH_AD else product.product.currency()
                            IAMGoogleAnalytics.sendCustomEvent("BoardPurchaseClick", "BoardPurchaseClick", "BoardPurchaseClick", "BoardPurchaseClick_${currency.description()}")
                            showPurchasePopup(product, currency)
                        }
                        // A tap on an owned board makes it the selected board, while a tap on an
                        // unowned board opens the purchase flow with no currency given.
                        override fun onProductSelected(product: IAMUserProduct) {
                            if (product.isPurchased) {
                                IAMGoogleAnalytics.sendCustomEvent("SelectBoardClick", "SelectBoardClick", "SelectBoardClick", "SelectBoardClick_Purchased")
                                // Throws if the product id maps to no Board.
                                val selectedBoard = Board.boardByProductId(product.productId)!!
                                Board.setSelectedBoardType(selectedBoard)
                                Analytics.logEvent("BoardSelectedNew", product.productId, "Manual", product.productId + " Manual")
                            } else {
                                IAMGoogleAnalytics.sendCustomEvent("SelectBoardClick", "SelectBoardClick", "SelectBoardClick", "SelectBoardClick_StartPurchase")
                                showPurchasePopup(product)
                            }
                        }
                    })
                }

                binding.rvBoards.adapter = boardAdapter
            } else {
                boardAdapter?.updateProducts(StoreFacade.getProductsByType(IAMProductType.BOARD), Board.selectedBoardType().productId())
            }
            // Defers the scroll by 100 ms instead of running it in the same pass as the adapter
            // change. Each refresh re-centres the list on the selected item.
            binding.rvBoards.postDelayed({ scrollToSelectedBoard() }, 100)
        } else {
            if (pieceAdapter == null) {
                val storeProducts = StoreFacade.getProductsByType(IAMProductType.PIECE)
                val pieceProductId = PieceSet.selectedPieceType().productId()
                pieceAdapter = ProductAdapter(context, storeProducts, pieceProductId).apply {
                    setClickListener(object : ProductAdapter.ProductClickListener {
                        override fun onPurchaseRequested(product: IAMUserProduct) {
                            val currency = if (product.isWatchAdCurrencyAvailable()) IAMCurrency.WATCH_AD else product.product.currency()
                            IAMGoogleAnalytics.sendCustomEvent("BoardPurchaseClick", "BoardPurchaseClick", "BoardPurchaseClick", "BoardPurchaseClick_${currency.description()}")
                            showPurchasePopup(product, currency)
                        }

                        override fun onProductSelected(product: IAMUserProduct) {
                            if (product.isPurchased) {
                                IAMGoogleAnalytics.sendCustomEvent("SelectPieceClick", "SelectPieceClick", "SelectPieceClick", "SelectPieceClick_Purchased")

                                // Throws if the product id maps to no PieceSet.
                                val selectedPiece = PieceSet.pieceSetByProductId(product.productId)!!
                                PieceSet.setSelectedPieceType(selectedPiece)
                                Analytics.logEvent("PieceSelectedNew", product.productId, "Manual", product.productId + " Manual")
                            } else {
                                IAMGoogleAnalytics.sendCustomEvent("SelectPieceClick", "SelectPieceClick", "SelectPieceClick", "SelectPieceClick_StartPurchase")

                                showPurchasePopup(product)
                            }
                        }
                    })
                }

                binding.rvPieces.adapter = pieceAdapter
            } else {
                pieceAdapter?.updateProducts(StoreFacade.getProductsByType(IAMProductType.PIECE), PieceSet.selectedPieceType().productId())
            }
            binding.rvPieces.postDelayed({ scrollToSelectedPiece() }, 100)
        }
    }

    /**
     * Relies on bindProductList having created boardAdapter before posting this call.
     * indexOfSelected returning -1 means no item is selected, so the list is left where it is.
     */
    private fun scrollToSelectedBoard(){
        val adapter = boardAdapter!!
        val selectedIndex = adapter.indexOfSelected()
        if (selectedIndex != -1) {
            binding.rvBoards.smoothScrollToPosition(selectedIndex)
        }
    }

    /**
     * Same as the board version, for the piece list and pieceAdapter.
     */
    private fun scrollToSelectedPiece(){
        val adapter = pieceAdapter!!
        val selectedIndex = adapter.indexOfSelected()
        if (selectedIndex != -1) {
            binding.rvPieces.smoothScrollToPosition(selectedIndex)
        }
    }

    /**
     * Each list gets a horizontal, non-reversed layout before its adapter is attached. The board
     * list is filled first, then the piece list.
     */
    private fun setupRecyclerViews() {
        binding.rvBoards.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvBoards.setHasFixedSize(true)
        bindProductList(IAMProductType.BOARD)

        binding.rvPieces.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvPieces.setHasFixedSize(true)
        bindProductList(IAMProductType.PIECE)
    }

    /**
     * Shows popupView and hands it to StoreFacade, which runs the purchase inside that container.
     * The context must be an Activity or the cast throws ClassCastException. A null currency is
     * passed through unchanged when the caller gave none.
     */
    private fun showPurchasePopup(userProduct: IAMUserProduct, currency: IAMCurrency? = null) {
        binding.popupView.visibility = VISIBLE
        val activity = context as Activity
        StoreFacade.purchaseProduct(userProduct, activity,
            binding.popupView, object:IAMStoreViewCallback {
                // Network and reward-ad requests are forwarded to the host activity only when it
                // is a BaseActivity; otherwise they are silently dropped.
                override fun handleNoNetwork() {
                    (context as? BaseActivity)?.handleNoNetwork()
                }
                // Runs when the store popup closes. It empties and hides the container, then
                // re-reads the product from the store. If the product is now owned, it becomes the
                // selection for its type. Both lists are then rebuilt so ownership marks and the
                // selection reflect the result, even when nothing was bought.
                override fun iamClose() {
                    binding.popupView.removeAllViews()
                    binding.popupView.visibility = INVISIBLE
                    StoreFacade.getUserProduct(userProduct.productId)?.let { purchasedProduct ->
                        if (purchasedProduct.isPurchased) {
                            // Any product type other than BOARD is treated as a piece set when
                            // selecting it.
                            if (userProduct.productType == IAMProductType.BOARD) {
                                val selectedBoard = Board.boardByProductId(purchasedProduct.productId)!!
                                Board.setSelectedBoardType(selectedBoard)
                                Analytics.logEvent("BoardSelectedNew", purchasedProduct.productId, "Manual", purchasedProduct.productId + " Manual")
                            }else{
                                val selectedPieceSet = PieceSet.pieceSetByProductId(purchasedProduct.productId)!!
                                PieceSet.setSelectedPieceType(selectedPieceSet)
                                Analytics.logEvent("PieceSelectedNew", purchasedProduct.productId, "Manual", purchasedProduct.productId + " Manual")
                            }
                        }
                    }
                    bindProductList(IAMProductType.BOARD)
                    bindProductList(IAMProductType.PIECE)
                }
                override fun iamLoadRewardAd() {
                    (context as? BaseActivity)?.iamLoadRewardAd()
                }
                override fun iamShowRewardAd(rewardAdCallback: IAMRewardAdRequestCallback) {
                    (context as? BaseActivity)?.iamShowRewardAd(rewardAdCallback)
                }
                override fun notPermanentUser(product: IAMProduct) {
                    (context as? BaseActivity)?.notPermanentUser(product)
                }
            }, "Settings", currency)
    }

    /**
     * Must be called once before any interaction, because it initializes binding and
     * closeCallback. Theme and listeners are applied before the lists are filled. adLoader is
     * accepted here without being read.
     */
    fun show(callback: CloseListener, mode: Int, rootView: ViewGroup, activity: Activity, adLoader: AdManager?) {
        this.closeCallback = callback
        this.displayMode = mode

        // Binds to this view's already inflated children, so it needs the layout to be the one
        // Factory.create inflated.
        binding = SettingsViewBinding.bind(this)

        applyTheme(this.theme)
        bindClickListeners()
        setupRecyclerViews()

        // For any mode other than 3 the policy link is removed from layout entirely (GONE), not
        // merely hidden.
        if (displayMode != 3) {
            binding.tvPrivacyPolicy.visibility = GONE
        }

        val finalThemePopup: View = binding.settingsContainer

        // Starts the container pushed down by the host's height and slides it to 0 over 200 ms.
        // For example, a 1600 px tall host starts the panel 1600 px below its resting spot. If the
        // host has not been measured yet, its height is 0 and the panel simply appears in place.
        finalThemePopup.translationY = rootView.height.toFloat()
        finalThemePopup.visibility = VISIBLE
        finalThemePopup.animate()
            .translationY(0f)
            .setDuration(200L)
            .setListener(null)

        rootView.visibility = VISIBLE

        // The consent link appears only in mode 3, and only when ConsentManager reports that
        // privacy options are required; otherwise it is removed from layout.
        if (displayMode == 3
            && ConsentManager.getInstance(context).isPrivacyOptionsRequired()
        ) {
            binding.tvConsentRevoke.visibility = VISIBLE
            binding.tvConsentRevoke.setOnClickListener { view ->
                fun onConsentRevokeClick() {
                    // Closes the settings panel first, then opens the consent form over the given
                    // activity. When the form finishes, the link visibility is re-checked.
                    closeCallback.onClose()
                    Analytics.logEvent("AdmobConsentRevokeCTAClick",
                        "AdmobConsentRevokeCTAClick",
                        "AdmobConsentRevokeCTAClick",
                        "AdmobConsentRevokeCTAClick")
                    // show privacy options form
                    ConsentManager.getInstance(context).showPrivacyOptionsForm(activity) { _ ->
                        updateConsentVisibility()
                    }
                }
                onConsentRevokeClick()
            }
        } else {
            binding.tvConsentRevoke.visibility = GONE
        }
    }

    /**
     * Hides the consent link once privacy options are no longer required, and leaves it as is
     * otherwise. Any exception from the consent check is logged under this class name rather than
     * thrown.
     */
    private fun updateConsentVisibility() {
        try {
            if(!ConsentManager.getInstance(context).isPrivacyOptionsRequired()) {
                binding.tvConsentRevoke.visibility = GONE
            }
        } catch (e: Exception) {
            ErrorLogger.logException(javaClass.simpleName, e)
        }
    }

    /**
     * A visible popup whose first child handles back presses gets the press and consumes it. In
     * every other case, including an empty or hidden popup, the press closes the panel.
     */
    override fun onBackPressed() {
        if (binding.popupView.visibility == VISIBLE) {
            if (binding.popupView.childCount > 0) {
                if (binding.popupView.getChildAt(0) is IAMBackHandleView) {
                    (binding.popupView.getChildAt(0) as IAMBackHandleView).onBackPressed()
                    return
                }
            }
        }
        closeCallback.onClose()
    }

    /**
     * The entry point for showing the panel: it swaps the host's contents for a fresh settings
     * view and shows it.
     */
    companion object Factory {
        fun create(
            activity: Activity,
            rootView: ViewGroup,
            callback: CloseListener,
            displayMode: Int,
            adLoader: AdManager? = null
        ) {
            // Inflates with attachToRoot false so the host's layout params are applied while
            // adding the view manually after clearing the host.
            val root =
                LayoutInflater.from(activity).inflate(LayoutIds.settingsView, rootView, false)
            // Removes whatever the host held before, so only one panel is ever inside it.
            rootView.removeAllViews()
            rootView.addView(root)
            (root as SettingsView).show(callback, displayMode, rootView, activity, adLoader)
            IAMGoogleAnalytics.sendTracker("SettingsView")
        }
    }

    /**
     * Bound to the back arrow. It logs a close event and then triggers the owner's close. A nested
     * class may read the outer view's private closeCallback.
     */
    private class ThemePopupCloseCallback(private val view: SettingsView) : Callback {
        override fun call(vararg params: Any?) {
            Analytics.logEvent("ThemeSelectionPopup_Close",
                "ThemeSelectionPopup_Close",
                "ThemeSelectionPopup_Close",
                "ThemeSelectionPopup_Close")
            view.closeCallback.onClose()
        }
    }

    /**
     * Opens the Facebook profile page. Any failure, such as no app able to handle the intent, is
     * caught and logged, and then no click event is sent.
     */
    private class FacebookClickCallback(private val view:SettingsView) : Callback {
        override fun call(vararg params: Any?) {
            try {
                val i = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/samplestudio")
                )
                view.context.startActivity(i)
                Analytics.logEvent("FacebookClick", "FacebookClick", "FacebookClick", "FacebookClick")
            } catch (e: Exception) {
                ErrorLogger.logException(DashboardActivity::class.java.simpleName, e)
            }
        }
    }

    /**
     * Opens the Instagram profile page in the same way as the Facebook callback, with the same
     * error handling and logging only after a successful launch.
     */
    private class InstagramClickCallback(private val view:SettingsView) : Callback {
        override fun call(vararg params: Any?) {
            try {
                val i = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.instagram.com/samplestudio")
                )
                view.context.startActivity(i)
                Analytics.logEvent("InstagramClick", "InstagramClick", "InstagramClick", "InstagramClick")
            } catch (e: Exception) {
                ErrorLogger.logException(DashboardActivity::class.java.simpleName, e)
            }
        }
    }

    /**
     * Opens the YouTube channel page in the same way as the other social callbacks.
     */
    private class YoutubeClickCallback(private val view:SettingsView) : Callback {
        override fun call(vararg params: Any?) {
            try {
                val i = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/channel/SAMPLE_CHANNEL_ID")
                )
                view.context.startActivity(i)
                Analytics.logEvent("YoutubeClick", "YoutubeClick", "YoutubeClick", "YoutubeClick")
            } catch (e: Exception) {
                ErrorLogger.logException(DashboardActivity::class.java.simpleName, e)
            }
        }
    }
}
