/*
 * Maps each visual slot of the chess app to an Android resource id under one of two themes, and
 * stores which theme is chosen. Each enum constant overrides every abstract slot method, and the
 * alias methods at the end forward to those slots so screens can ask under their own names. The
 * companion builds an id-to-theme map once, reads and writes the chosen id under the preference
 * key PREF_SELECTED_THEME, and copies the current theme's slots into an SDKTheme. currentTheme
 * rereads the preference on each access, but an SDKTheme is a built value, so it must be built
 * again after saveTheme for the SDK to pick up the change.
 */
package com.selrivio.chess.view

import analytics.Analytics
import com.selrivio.chess.SelriVioApplication
import com.selrivio.chess.model.PlayerColor
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.sdk.entity.SDKTheme
import app.log.FontLoader
import app.prefs.PreferenceStorage
import app.resources.ResourceIds
import app.resources.ViewResourceIds

/**
 * themeId is the number written to preferences and the key of themesById, so it must be unique per
 * constant: a duplicate would overwrite the earlier entry in the map and leave that theme
 * unreachable by id. label is only passed to Analytics when a theme is saved. Adding a constant
 * means overriding every abstract method below, since the enum has no defaults for them.
 */
enum class AppTheme(private val themeId: Int, val label: String) {

    /**
     * Many text slots here resolve to ViewResourceIds.defaultColor, while THEME_2 uses
     * themeTwoText or R.color.dull_white for the same slots. A few resources are shared by both
     * themes: secondaryButton, inputBG, link, tabDisabled and the two share drawables.
     */
    THEME_1(1, "Theme 1") {
        override fun toolbarTitleSecondaryColor(): Int = ViewResourceIds.defaultColor

        override fun boardLightSquare(): Int = ViewResourceIds.defaultColor

        override fun waitingRoomCircleVSBG(): Int = ResourceIds.themeOneVsCircle

        override fun boardDarkSquare(): Int = ViewResourceIds.themeOneAccent

        override fun waitingRoomCircleVSTextColor(): Int = ViewResourceIds.themeOneHighlight

        override fun containerListItemBG(): Int = ResourceIds.themeOneListItem

        override fun gameBoardBG(): Int = ResourceIds.themeOneGameBoard

        override fun boardHighlightBG(): Int = ResourceIds.themeOneBoardHighlight

        // The check is by identity, which works for enum constants because each is a single
        // instance. Any value other than WHITE gets the black resource. The three other
        // player-dependent slots below follow the same rule.
        override fun playerCardBG(player: PlayerColor): Int =
            if (player === PlayerColor.WHITE) ViewResourceIds.themeOneWhitePlayer else ViewResourceIds.themeOneBlackPlayer

        override fun playerCardTextColor(player: PlayerColor): Int =
            if (player === PlayerColor.WHITE) ResourceIds.themeOneWhiteCardText else ResourceIds.themeOneBlackCardText

        override fun playerAccentColor(player: PlayerColor): Int =
            if (player === PlayerColor.WHITE) ResourceIds.themeOneWhiteAccent else ResourceIds.themeOneBlackAccent

        override fun selectionBG(): Int = ResourceIds.themeOneSelection

        override fun playerBadgeColor(player: PlayerColor): Int =
            if (player === PlayerColor.WHITE) ResourceIds.themeOneWhiteBadge else ResourceIds.themeOneBlackBadge

        override fun gridItemBG(): Int = ResourceIds.themeOneGridItem

        override fun waitingRoomShareCardBG(): Int = ResourceIds.themeOneShareCard

        override fun gridItemBtnBG(): Int = ResourceIds.themeOneButton

        override fun gridItemBtnTextColor(): Int = ViewResourceIds.defaultColor

        // The same resource is returned by THEME_2 and by bottomSheetSecondaryButtonBG in both
        // themes, so changing it restyles all four places.
        override fun secondaryButtonBG(): Int = ResourceIds.secondaryButton

        override fun secondaryButtonTextColor(): Int = R.color.dull_white

        override fun gridItemFG(): Int = ResourceIds.themeOneGridItemFG

        override fun popupHighlightTextColor(): Int = ViewResourceIds.themeOneHighlight

        override fun popupInputBG(): Int = ResourceIds.inputBG

        override fun popupInputCursorDrawable(): Int = ResourceIds.themeOneCursor

        override fun popupInputHintColor(): Int = ViewResourceIds.themeOneHint

        override fun popupInputTextColor(): Int = R.color.light_black

        override fun containerListItemPrimaryTextColor(): Int = ViewResourceIds.defaultColor

        override fun iconBGColor(): Int = ViewResourceIds.themeOneIconBG

        override fun avatarPriceBG(): Int = ResourceIds.themeOnePriceBG

        override fun secondaryCardBG(): Int = ResourceIds.themeOneSecondaryCard

        override fun screenBG(): Int = ResourceIds.themeOneScreen

        override fun progressBarColor(): Int = ResourceIds.themeOneProgressBar

        override fun appBarBG(): Int = ViewResourceIds.themeOneAppBar

        override fun bottomSheetSecondaryButtonTextColor(): Int = R.color.dull_white

        override fun cardBG(): Int = ViewResourceIds.themeOneCard

        override fun notificationBG(): Int = ResourceIds.themeOneNotification

        override fun bottomSheetBG(): Int = ResourceIds.themeOneBottomSheet

        override fun bottomSheetInputCursorDrawable(): Int = ResourceIds.themeOneCursor

        // The loader uses the same resource as boardDarkSquare, so in this theme the two always
        // match.
        override fun primaryLoaderColor(): Int = ViewResourceIds.themeOneAccent

        override fun bottomSheetSecondaryButtonBG(): Int = ResourceIds.secondaryButton

        override fun primaryTextColor(): Int = ViewResourceIds.defaultColor

        override fun bannerBG(): Int = ResourceIds.themeOneButton

        override fun linkTextColor(): Int = ResourceIds.link

        override fun primaryButtonBG(): Int = ResourceIds.themeOneButton

        override fun shareButtonBG(): Int = ResourceIds.themeOneShareButton

        override fun btnClose(): Int = ResourceIds.themeOneClose

        override fun dividerColor(): Int = ResourceIds.themeOneDivider

        override fun gridItemClose(): Int = ResourceIds.themeOneGridItemClose

        override fun tooltipBG(): Int = ResourceIds.themeOneTooltip

        // Shares themeOneButton with bannerBG, primaryButtonBG and gridItemBtnBG. THEME_2 instead
        // gives action buttons its banner resource.
        override fun actionButtonBG(): Int = ResourceIds.themeOneButton

        // Both share drawables are the same in both themes, so the waiting-room share buttons do
        // not change with the theme.
        override fun waitingRoomOtherShare(): Int = R.drawable.btn_share

        override fun tabDisabledBG(): Int = ResourceIds.tabDisabled

        override fun primaryButtonTextColor(): Int = ViewResourceIds.defaultColor

        override fun tabDisabledTextColor(): Int = R.color.light_black

        override fun waitingRoomWhatsAppShare(): Int = R.drawable.whatsapp

        override fun logoTint(): Int = ViewResourceIds.themeOneLogoTint

        override fun borderColor(): Int = ViewResourceIds.defaultColor

        override fun tabSelectedBG(): Int = ResourceIds.themeOneTabSelected

        override fun listContainerBG(): Int = ResourceIds.themeOneListContainer

        override fun tabSelectedTextColor(): Int = ViewResourceIds.defaultColor

        override fun listContainerNoteTextColor(): Int = R.color.light_black

        override fun selectionIcon(): Int = ResourceIds.themeOneSelectionIcon

        override fun waitingRoomPrimaryCardBG(): Int = ResourceIds.themeOnePrimaryCard

        override fun headerBG(): Int = ResourceIds.themeOneHeader

        override fun previewImage(): Int = ResourceIds.themeOnePreview

        override fun toolbarBG(): Int = ResourceIds.themeOneToolbar

        override fun noteBG(): Int = ResourceIds.themeOneNote

        override fun secondaryTextColor(): Int = ViewResourceIds.defaultColor

        override fun toolbarTitlePrimaryColor(): Int = ViewResourceIds.defaultColor
    },
    /**
     * Most text slots here resolve to themeTwoText, and boardDarkSquare does as well, so the dark
     * squares and the text always share one resource in this theme.
     */
    THEME_2(2, "Theme 2") {
        override fun toolbarTitleSecondaryColor(): Int = ViewResourceIds.themeTwoText

        override fun boardLightSquare(): Int = ViewResourceIds.themeTwoLightSquare

        override fun waitingRoomCircleVSBG(): Int = ResourceIds.themeTwoVsCircle

        override fun boardDarkSquare(): Int = ViewResourceIds.themeTwoText

        override fun waitingRoomCircleVSTextColor(): Int = ViewResourceIds.themeTwoText

        override fun containerListItemBG(): Int = ResourceIds.themeTwoListItem

        override fun gameBoardBG(): Int = ResourceIds.themeTwoGameBoard

        override fun boardHighlightBG(): Int = ResourceIds.themeTwoBoardHighlight

        override fun playerCardBG(player: PlayerColor): Int =
            if (player === PlayerColor.WHITE) ViewResourceIds.themeTwoWhitePlayer else ViewResourceIds.themeTwoBlackPlayer

        override fun playerCardTextColor(player: PlayerColor): Int =
            if (player === PlayerColor.WHITE) ResourceIds.themeTwoWhiteCardText else ResourceIds.themeTwoBlackCardText

        override fun playerAccentColor(player: PlayerColor): Int =
            if (player === PlayerColor.WHITE) ResourceIds.themeTwoWhiteAccent else ResourceIds.themeTwoBlackAccent

        override fun selectionBG(): Int = ResourceIds.themeTwoSelection

        override fun playerBadgeColor(player: PlayerColor): Int =
            if (player === PlayerColor.WHITE) ResourceIds.themeTwoWhiteBadge else ResourceIds.themeTwoBlackBadge

        override fun gridItemBG(): Int = ResourceIds.themeTwoGridItem

        override fun waitingRoomShareCardBG(): Int = ResourceIds.themeTwoShareCard

        override fun gridItemBtnBG(): Int = ResourceIds.themeTwoButton

        override fun gridItemBtnTextColor(): Int = R.color.dull_white

        override fun secondaryButtonBG(): Int = ResourceIds.secondaryButton

        override fun secondaryButtonTextColor(): Int = R.color.dull_white

        override fun gridItemFG(): Int = ResourceIds.themeTwoGridItemFG

        override fun popupHighlightTextColor(): Int = ViewResourceIds.themeTwoText

        override fun popupInputBG(): Int = ResourceIds.inputBG

        override fun popupInputCursorDrawable(): Int = ResourceIds.themeTwoCursor

        override fun popupInputHintColor(): Int = ViewResourceIds.themeTwoHint

        override fun popupInputTextColor(): Int = ViewResourceIds.themeTwoText

        override fun containerListItemPrimaryTextColor(): Int = ViewResourceIds.themeTwoText

        override fun iconBGColor(): Int = ViewResourceIds.themeTwoIconBG

        override fun avatarPriceBG(): Int = ResourceIds.themeTwoPriceBG

        override fun secondaryCardBG(): Int = ResourceIds.themeTwoSecondaryCard

        override fun screenBG(): Int = ResourceIds.themeTwoScreen

        override fun progressBarColor(): Int = ResourceIds.themeTwoProgressBar

        override fun appBarBG(): Int = ViewResourceIds.themeTwoAppBar

        override fun bottomSheetSecondaryButtonTextColor(): Int = R.color.dull_white

        override fun cardBG(): Int = ViewResourceIds.themeTwoCard

        override fun notificationBG(): Int = ResourceIds.themeTwoNotification

        override fun bottomSheetBG(): Int = ResourceIds.themeTwoBottomSheet

        override fun bottomSheetInputCursorDrawable(): Int = ResourceIds.themeTwoCursor

        override fun primaryLoaderColor(): Int = ViewResourceIds.themeTwoLoader

        override fun bottomSheetSecondaryButtonBG(): Int = ResourceIds.secondaryButton

        override fun primaryTextColor(): Int = ViewResourceIds.themeTwoText

        override fun bannerBG(): Int = ResourceIds.themeTwoBanner

        override fun linkTextColor(): Int = ResourceIds.link

        override fun primaryButtonBG(): Int = ResourceIds.themeTwoButton

        override fun shareButtonBG(): Int = ResourceIds.themeTwoShareButton

        // Uses the same close resource that buildSdkTheme passes as btnStoreClose. THEME_1 has its
        // own themeOneClose.
        override fun btnClose(): Int = ResourceIds.closeButton

        override fun dividerColor(): Int = ResourceIds.themeTwoDivider

        override fun gridItemClose(): Int = ResourceIds.themeTwoGridItemClose

        override fun tooltipBG(): Int = ResourceIds.themeTwoTooltip

        override fun actionButtonBG(): Int = ResourceIds.themeTwoBanner

        override fun waitingRoomOtherShare(): Int = R.drawable.btn_share

        override fun tabDisabledBG(): Int = ResourceIds.tabDisabled

        override fun primaryButtonTextColor(): Int = R.color.dull_white

        override fun tabDisabledTextColor(): Int = R.color.light_black

        override fun waitingRoomWhatsAppShare(): Int = R.drawable.whatsapp

        override fun logoTint(): Int = ViewResourceIds.themeTwoLogoTint

        override fun borderColor(): Int = R.color.light_black

        override fun tabSelectedBG(): Int = ResourceIds.themeTwoTabSelected

        override fun listContainerBG(): Int = ResourceIds.themeTwoListContainer

        override fun tabSelectedTextColor(): Int = R.color.dull_white

        override fun listContainerNoteTextColor(): Int = ViewResourceIds.themeTwoText

        override fun selectionIcon(): Int = ResourceIds.themeTwoSelectionIcon

        // Reuses the shared popup input background rather than a card resource of this theme. A
        // change to inputBG therefore also changes this card.
        override fun waitingRoomPrimaryCardBG(): Int = ResourceIds.inputBG

        override fun headerBG(): Int = ResourceIds.themeTwoHeader

        override fun previewImage(): Int = ResourceIds.themeTwoPreview

        override fun toolbarBG(): Int = ResourceIds.themeTwoToolbar

        override fun noteBG(): Int = ResourceIds.themeTwoNote

        override fun secondaryTextColor(): Int = ViewResourceIds.themeTwoText

        override fun toolbarTitlePrimaryColor(): Int = ViewResourceIds.themeTwoText
    };

    companion object {

        /**
         * Filled only by the init block below and only read afterwards, by themeById.
         */
        private val themesById: HashMap<Int, AppTheme> = HashMap()

        init {
            // Runs once when the companion is initialized. Entries are added in declaration order,
            // so with the two current constants the map holds 1 to THEME_1 and 2 to THEME_2.
            values().forEach { theme -> themesById[theme.themeId] = theme }
        }

        // Returns null when no theme has been saved yet.
        fun getStoredTheme(): AppTheme? {
            // -1 is the sentinel for "nothing saved" and matches no themeId. currentTheme reads
            // the same key with THEME_2's id as its default instead.
            val themeId = PreferenceStorage.getInt(
                SelriVioApplication.instance, "PREF_SELECTED_THEME", -1
            )
            // A saved id that has no constant (for example 3) is not filtered here, so themeById
            // throws for it instead of returning null.
            return if (themeId == -1) null else themeById(themeId)

        }

        /**
         * Mixes the theme's own slots with fixed values. The avatar, leaderboard, loader,
         * no-network and store-close entries come from ResourceIds, ViewResourceIds or R directly
         * and do not vary by theme. Where the SDK asks for a slot the theme lacks, a nearby slot
         * is reused: popups take the grid item slots, disabled buttons take the secondary button
         * slots, the bottom sheet input takes containerListItemBG, and every secondary text color
         * repeats a primary one.
         */
        fun buildSdkTheme(): SDKTheme {
            // Read once so every slot below comes from the same theme. Calling currentTheme for
            // each slot would reread the preference every time, and a save in between could mix
            // the two themes.
            val theme = currentTheme
            // avatarBG comes from the in-app product type rather than from the theme. The
            // purchased label is resolved from resources at build time, so a locale change needs a
            // rebuild.
            val sdkTheme = SDKTheme.Builder()
                .screenBG(theme.screenBG())
                .iconBGColor(theme.iconBGColor())
                .avatarBG(IAMProductType.AVATARS.productCardBG())
                .avatarSelected(ResourceIds.avatarSelected)
                .avatarPriceImg(R.drawable.ic_gem)
                .avatarPriceBG(R.drawable.btn_dark_red)
                .avatarNameTextColor(R.color.yellow)
                .avatarPriceTextColor(ViewResourceIds.defaultColor)
                .avatarPurchasedBG(R.drawable.rounded_bg_purchased)
                .avatarPurchasedTextColor(ViewResourceIds.defaultColor)
                .avatarPurchasedText(
                    SelriVioApplication.instance
                        .resources.getString(R.string.purchased)
                )
                .tabSelectedBG(theme.tabSelectedBG())
                .tabDisabledBG(theme.tabDisabledBG())
                .tabSelectedTextColor(theme.tabSelectedTextColor())
                .tabDisabledTextColor(theme.tabDisabledTextColor())
                .toolbarTitlePrimaryColor(theme.toolbarTitlePrimaryColor())
                .toolbarTitleSecondaryColor(theme.toolbarTitleSecondaryColor())
                .toolbarBG(theme.toolbarBG())
                .toolbarBGSmall(theme.toolbarBG())
                .listContainerBG(theme.listContainerBG())
                .listContainerNoteTextColor(theme.listContainerNoteTextColor())
                .containerListItemBG(theme.containerListItemBG())
                .containerListItemPrimaryTextColor(theme.containerListItemPrimaryTextColor())
                .containerListItemSecondaryTextColor(theme.containerListItemPrimaryTextColor())
                .containerListItemPrimaryBtnBG(theme.primaryButtonBG())
                .containerListItemPrimaryBtnTextColor(theme.primaryButtonTextColor())
                .containerListItemSecondaryBtnBG(theme.secondaryButtonBG())
                .containerListItemSecondaryBtnTextColor(theme.secondaryButtonTextColor())
                .gridItemBG(theme.gridItemBG())
                .gridItemFG(theme.gridItemFG())
                .gridItemClose(theme.gridItemClose())
                .gridItemTextColor(theme.containerListItemPrimaryTextColor())
                .gridItemBtnBG(theme.gridItemBtnBG())
                .gridItemBtnTextColor(theme.gridItemBtnTextColor())
                .waitingRoomPrimaryCardBG(theme.waitingRoomPrimaryCardBG())
                .waitingRoomPrimaryCardTextColor(theme.listContainerNoteTextColor())
                .waitingRoomPrimaryCardSecondaryTextColor(theme.listContainerNoteTextColor())
                .waitingRoomShareCardBG(theme.waitingRoomShareCardBG())
                .waitingRoomShareCardTextColor(theme.containerListItemPrimaryTextColor())
                .waitingRoomWhatsAppShare(theme.waitingRoomWhatsAppShare())
                .waitingRoomOtherShare(theme.waitingRoomOtherShare())
                .waitingRoomCircleVSBG(theme.waitingRoomCircleVSBG())
                .waitingRoomCircleVSTextColor(theme.waitingRoomCircleVSTextColor())
                .leaderBoardFirstRankBG(ResourceIds.firstRankBG)
                .leaderBoardFirstRankPrimaryTextColor(ViewResourceIds.firstRankText)
                .leaderBoardFirstRankSecondaryTextColor(ViewResourceIds.firstRankText)
                .leaderBoardSecondRankBG(ResourceIds.secondRankBG)
                .leaderBoardSecondRankPrimaryTextColor(ViewResourceIds.secondRankText)
                .leaderBoardSecondRankSecondaryTextColor(ViewResourceIds.secondRankText)
                .leaderBoardThirdRankBG(ResourceIds.thirdRankBG)
                .leaderBoardThirdRankPrimaryTextColor(ViewResourceIds.thirdRankText)
                .leaderBoardThirdRankSecondaryTextColor(ViewResourceIds.thirdRankText)
                .popupBG(theme.gridItemBG())
                .popupFG(theme.gridItemFG())
                .popupPrimaryTextColor(theme.containerListItemPrimaryTextColor())
                .popupHighlightTextColor(theme.popupHighlightTextColor())
                .popupInputBG(theme.popupInputBG())
                .popupInputTextColor(theme.popupInputTextColor())
                .popupInputHintColor(theme.popupInputHintColor())
                .popupInputCursorDrawable(theme.popupInputCursorDrawable())
                .popupBtnBG(theme.gridItemBtnBG())
                .popupBtnTextColor(theme.gridItemBtnTextColor())
                .btnClose(theme.btnClose())
                .fontTypeface(FontLoader.loadAppFont(SelriVioApplication.instance))
                .primaryTextColor(theme.primaryTextColor())
                .primaryButtonBG(theme.primaryButtonBG())
                .disabledButtonBG(theme.secondaryButtonBG())
                .disabledButtonTextColor(theme.secondaryButtonTextColor())
                .primaryButtonTextColor(theme.primaryButtonTextColor())
                .primaryLoaderColor(theme.primaryLoaderColor())
                .bottomSheetBG(theme.bottomSheetBG())
                .bottomSheetPrimaryColor(theme.listContainerNoteTextColor())
                .bottomSheetPrimaryButtonBG(theme.primaryButtonBG())
                .bottomSheetInputBG(theme.containerListItemBG())
                .bottomSheetInputTextColor(theme.primaryTextColor())
                .bottomSheetInputHintColor(ViewResourceIds.inputHint)
                .bottomSheetInputCursorDrawable(theme.bottomSheetInputCursorDrawable())
                .bottomSheetSecondaryButtonBG(theme.bottomSheetSecondaryButtonBG())
                .bottomSheetPrimaryButtonTextColor(theme.gridItemBtnTextColor())
                .bottomSheetSecondaryButtonTextColor(theme.bottomSheetSecondaryButtonTextColor())
                .btnStoreClose(ResourceIds.closeButton)
                .loaderIcon(ResourceIds.loader)
                .fontTypeface(FontLoader.loadAppFont(SelriVioApplication.instance))
                .noNetworkIcon(ResourceIds.noNetwork)
                .build()
            // The returned object keeps the ids it was built with and does not follow later theme
            // changes.
            return sdkTheme
        }

        /**
         * Does not check whether the theme is already the saved one, so the analytics event fires
         * on every call, even when nothing changes.
         */
        fun saveTheme(theme: AppTheme) {
            // Sent before the preference is written.
            Analytics.onThemeChanged(theme.label)
            // After this write, currentTheme and getStoredTheme both return this theme on their
            // next read.
            PreferenceStorage.putInt(
                SelriVioApplication.instance, "PREF_SELECTED_THEME",
                theme.themeId
            )
        }

        // Falls back to THEME_2 when no theme has been saved.
        val currentTheme: AppTheme
            get() {
                // Nothing is cached, so every access reads preferences. Unlike getStoredTheme,
                // which returns null for an empty store, this returns a theme: with nothing saved
                // the default id 2 resolves to THEME_2.
                return themeById(
                    PreferenceStorage.getInt(
                        SelriVioApplication.instance, "PREF_SELECTED_THEME", THEME_2.themeId
                    )
                )
            }

        /**
         * The non-null assertion throws a NullPointerException for any id with no constant, such
         * as -1 or 3. getStoredTheme keeps -1 away from this call, but neither caller checks other
         * ids.
         */
        fun themeById(id: Int): AppTheme {
            return themesById[id]!!
        }
    }

    /**
     * Every slot returns a plain Int resource id. Some are color ids and some are drawable ids,
     * and the type does not tell them apart, so callers must use each slot as the kind its
     * constants return.
     */
    abstract fun toolbarTitleSecondaryColor(): Int

    abstract fun boardLightSquare(): Int

    abstract fun waitingRoomCircleVSBG(): Int

    abstract fun boardDarkSquare(): Int

    abstract fun waitingRoomCircleVSTextColor(): Int

    abstract fun containerListItemBG(): Int

    abstract fun gameBoardBG(): Int

    abstract fun boardHighlightBG(): Int

    /**
     * The four player-dependent slots take a PlayerColor. In both constants WHITE selects one
     * resource and every other value selects the black one.
     */
    abstract fun playerCardBG(player: PlayerColor): Int

    abstract fun playerCardTextColor(player: PlayerColor): Int

    abstract fun playerAccentColor(player: PlayerColor): Int

    abstract fun selectionBG(): Int

    abstract fun playerBadgeColor(player: PlayerColor): Int

    abstract fun gridItemBG(): Int

    abstract fun waitingRoomShareCardBG(): Int

    abstract fun gridItemBtnBG(): Int

    abstract fun gridItemBtnTextColor(): Int

    abstract fun secondaryButtonBG(): Int

    abstract fun secondaryButtonTextColor(): Int

    abstract fun gridItemFG(): Int

    abstract fun popupHighlightTextColor(): Int

    abstract fun popupInputBG(): Int

    abstract fun popupInputCursorDrawable(): Int

    abstract fun popupInputHintColor(): Int

    abstract fun popupInputTextColor(): Int

    abstract fun containerListItemPrimaryTextColor(): Int

    abstract fun iconBGColor(): Int

    abstract fun avatarPriceBG(): Int

    abstract fun secondaryCardBG(): Int

    abstract fun screenBG(): Int

    abstract fun progressBarColor(): Int

    abstract fun appBarBG(): Int

    abstract fun bottomSheetSecondaryButtonTextColor(): Int

    abstract fun cardBG(): Int

    abstract fun notificationBG(): Int

    abstract fun bottomSheetBG(): Int

    abstract fun bottomSheetInputCursorDrawable(): Int

    abstract fun primaryLoaderColor(): Int

    abstract fun bottomSheetSecondaryButtonBG(): Int

    abstract fun primaryTextColor(): Int

    abstract fun bannerBG(): Int

    abstract fun linkTextColor(): Int

    abstract fun primaryButtonBG(): Int

    abstract fun shareButtonBG(): Int

    abstract fun btnClose(): Int

    abstract fun dividerColor(): Int

    abstract fun gridItemClose(): Int

    abstract fun tooltipBG(): Int

    abstract fun actionButtonBG(): Int

    abstract fun waitingRoomOtherShare(): Int

    abstract fun tabDisabledBG(): Int

    abstract fun primaryButtonTextColor(): Int

    abstract fun tabDisabledTextColor(): Int

    abstract fun waitingRoomWhatsAppShare(): Int

    abstract fun logoTint(): Int

    abstract fun borderColor(): Int

    abstract fun tabSelectedBG(): Int

    abstract fun listContainerBG(): Int

    abstract fun tabSelectedTextColor(): Int

    abstract fun listContainerNoteTextColor(): Int

    abstract fun selectionIcon(): Int

    abstract fun waitingRoomPrimaryCardBG(): Int

    abstract fun headerBG(): Int

    abstract fun previewImage(): Int

    abstract fun toolbarBG(): Int

    abstract fun noteBG(): Int

    abstract fun secondaryTextColor(): Int

    abstract fun toolbarTitlePrimaryColor(): Int

    // Slots the screens read under their own names. Each takes the resource of the slot above that
    // serves the same part of the screen.
    fun screenBackground(): Int = screenBG()
    /**
     * Two aliases of the same slot give the same id, so callers may use either name.
     */
    fun screenBackgroundDrawable(): Int = screenBG()
    fun toolbarIconTint(): Int = toolbarTitlePrimaryColor()
    fun toolbarIconColor(): Int = toolbarTitlePrimaryColor()
    fun headerTextColor(): Int = toolbarTitlePrimaryColor()
    /**
     * Header and footer both use the app bar resource, while headerBG stays a separate slot that
     * no alias here uses.
     */
    fun headerBackground(): Int = appBarBG()
    fun footerBackground(): Int = appBarBG()
    fun textColor(): Int = primaryTextColor()
    fun getPopupTextColor(): Int = primaryTextColor()
    /**
     * Accent and selected-avatar colors both follow the popup highlight text color, which THEME_2
     * also uses for most of its text.
     */
    fun accentColor(): Int = popupHighlightTextColor()
    fun avatarSelectedColor(): Int = popupHighlightTextColor()
    /**
     * Popup aliases split between gridItemBG and gridItemFG in the same way buildSdkTheme sets
     * popupBG and popupFG.
     */
    fun popupBackground(): Int = gridItemBG()
    fun getPopupBackground(): Int = gridItemBG()
    fun popupFrame(): Int = gridItemFG()
    fun popupCardDrawable(): Int = gridItemFG()
    fun getPopupHeaderBackground(): Int = gridItemFG()
    fun dialogFG(): Int = gridItemFG()
    /**
     * This is the only alias that forwards to no slot, so the overlay is the same under both
     * themes.
     */
    fun popupOverlayDrawable(): Int = ViewResourceIds.popupOverlay
    fun buttonBackground(): Int = primaryButtonBG()
    fun buttonDrawable(): Int = primaryButtonBG()
    fun popupButtonDrawable(): Int = primaryButtonBG()
    fun getCtaBackground(): Int = primaryButtonBG()
    fun nextButtonBackground(): Int = primaryButtonBG()
    /**
     * Score, CTA and navigation backgrounds all follow primaryButtonBG, so restyling primary
     * buttons changes them too.
     */
    fun scoreBG(): Int = primaryButtonBG()
    /**
     * Forwards to actionButtonBG, which is themeOneButton in THEME_1 and themeTwoBanner in
     * THEME_2.
     */
    fun settingsBackground(): Int = actionButtonBG()
    fun cardBackground(): Int = cardBG()
    fun calendarBackground(): Int = cardBG()
    /**
     * The calendar uses cardBG for its drawable background but iconBGColor for its color
     * background.
     */
    fun calendarBackgroundColor(): Int = iconBGColor()
    fun calendarDayColor(): Int = primaryTextColor()
    /**
     * Disabled days take secondaryTextColor, which in both themes resolves to the same resource as
     * primaryTextColor, so disabled and enabled days look the same by color.
     */
    fun calendarDisabledDayColor(): Int = secondaryTextColor()
    fun selectedDayBackground(): Int = selectionBG()
    fun selectedBackground(): Int = selectionBG()
    /**
     * Unselected items fall back to the grid item background, and selected ones use selectionBG.
     */
    fun unselectedBackground(): Int = gridItemBG()
    fun checkIcon(): Int = selectionIcon()
    /**
     * An active player takes cardBG and selectionIcon, and an inactive or idle player takes
     * secondaryCardBG and tabDisabledBG.
     */
    fun activePlayerBackground(): Int = cardBG()
    fun activePlayerIcon(): Int = selectionIcon()
    fun idleTurnBackground(): Int = secondaryCardBG()
    fun getIdleTurnBackground(): Int = secondaryCardBG()
    fun inactivePlayerBackground(): Int = secondaryCardBG()
    /**
     * A tab background resource serves as the idle and inactive icon.
     */
    fun idleTurnIcon(): Int = tabDisabledBG()
    fun getIdleTurnIcon(): Int = tabDisabledBG()
    fun inactivePlayerIcon(): Int = tabDisabledBG()
    /**
     * Player name colors follow the player card text color, so they switch by PlayerColor like
     * playerCardTextColor.
     */
    fun nameColor(player: PlayerColor): Int = playerCardTextColor(player)
    fun getNameColor(player: PlayerColor): Int = playerCardTextColor(player)
    fun playerNameColor(player: PlayerColor): Int = playerCardTextColor(player)
    fun badgeBackground(player: PlayerColor): Int = playerBadgeColor(player)
    /**
     * Turn and player backgrounds all resolve to playerCardBG for the given color.
     */
    fun turnBackground(player: PlayerColor): Int = playerCardBG(player)
    fun getTurnBackground(player: PlayerColor): Int = playerCardBG(player)
    fun playerColorBackground(player: PlayerColor): Int = playerCardBG(player)
    /**
     * The turn icon and the avatar frame both resolve to playerAccentColor, so in each theme they
     * share one resource per player color.
     */
    fun turnIcon(player: PlayerColor): Int = playerAccentColor(player)
    fun getTurnIcon(player: PlayerColor): Int = playerAccentColor(player)
    fun getAvatarFrame(player: PlayerColor): Int = playerAccentColor(player)
}
