/*
 * Holds the SDK's visual settings as one fixed set of values, filled through a chainable Builder.
 * Callers create a Builder, set only the entries they need (through the methods, or from Kotlin by
 * assigning the public vars), then call build(), which passes the Builder to the SDKTheme
 * constructor. The constructor reads every Builder property once, in declaration order, into
 * read-only fields, so a built theme does not follow later changes to the Builder. Unset entries
 * keep the Builder defaults: 0 for each Int, null for the typeface and the purchased-avatar text.
 * No step checks any value.
 */
package com.selrivio.sdk.entity

import android.graphics.Typeface

/**
 * Because the constructor takes the Builder itself, SDKTheme(builder) and builder.build() give the
 * same result. Every field below is a val set from that argument while the constructor runs, and
 * none is reassigned afterward.
 */
class SDKTheme(builder: Builder) {
    @JvmField val screenBG = builder.screenBG
    /**
     * The class never interprets these Ints. Whether an entry is used as a color or as some other
     * Int value is decided by the code that reads it, not here.
     */
    @JvmField val iconBGColor = builder.iconBGColor
    @JvmField val tabSelectedBG = builder.tabSelectedBG
    @JvmField val tabDisabledBG = builder.tabDisabledBG
    @JvmField val tabSelectedTextColor = builder.tabSelectedTextColor
    @JvmField val tabDisabledTextColor = builder.tabDisabledTextColor
    @JvmField val avatarBG = builder.avatarBG
    val avatarNameTextColor = builder.avatarNameTextColor
    @JvmField val avatarPriceImg = builder.avatarPriceImg
    @JvmField val avatarPriceBG = builder.avatarPriceBG
    @JvmField val avatarPriceTextColor = builder.avatarPriceTextColor
    val avatarSelectedTick = builder.avatarSelected
    @JvmField val avatarPurchasedBG = builder.avatarPurchasedBG
    @JvmField val avatarPurchasedTextColor = builder.avatarPurchasedTextColor
    /**
     * The only String entry. It stays null when the Builder never set it, so any reader must
     * handle null.
     */
    @JvmField val avatarPurchasedText = builder.avatarPurchasedText
    @JvmField val toolbarTitlePrimaryColor = builder.toolbarTitlePrimaryColor
    @JvmField val toolbarTitleSecondaryColor = builder.toolbarTitleSecondaryColor
    @JvmField val toolbarBG = builder.toolbarBG
    @JvmField val toolbarBGSmall = builder.toolbarBGSmall
    @JvmField val listContainerBG = builder.listContainerBG
    @JvmField val listContainerNoteTextColor = builder.listContainerNoteTextColor
    @JvmField val containerListItemBG = builder.containerListItemBG
    @JvmField val containerListItemPrimaryTextColor = builder.containerListItemPrimaryTextColor
    @JvmField val containerListItemSecondaryTextColor = builder.containerListItemSecondaryTextColor
    @JvmField val containerListItemPrimaryBtnBG = builder.containerListItemPrimaryBtnBG
    @JvmField val containerListItemPrimaryBtnTextColor = builder.containerListItemPrimaryBtnTextColor
    @JvmField val containerListItemSecondaryBtnBG = builder.containerListItemSecondaryBtnBG
    @JvmField val containerListItemSecondaryBtnTextColor = builder.containerListItemSecondaryBtnTextColor
    @JvmField val gridItemBG = builder.gridItemBG
    @JvmField val gridItemFG = builder.gridItemFG
    @JvmField val gridItemClose = builder.gridItemClose
    @JvmField val gridItemTextColor = builder.gridItemTextColor
    @JvmField val gridItemBtnBG = builder.gridItemBtnBG
    @JvmField val gridItemBtnTextColor = builder.gridItemBtnTextColor
    @JvmField val waitingRoomPrimaryCardBG = builder.waitingRoomPrimaryCardBG
    @JvmField val waitingRoomPrimaryCardTextColor = builder.waitingRoomPrimaryCardTextColor
    @JvmField val waitingRoomPrimaryCardSecondaryTextColor =
        builder.waitingRoomPrimaryCardSecondaryTextColor
    @JvmField val waitingRoomShareCardBG = builder.waitingRoomShareCardBG
    @JvmField val waitingRoomShareCardTextColor = builder.waitingRoomShareCardTextColor
    @JvmField val waitingRoomWhatsAppShare = builder.waitingRoomWhatsAppShare
    @JvmField val waitingRoomOtherShare = builder.waitingRoomOtherShare
    @JvmField val waitingRoomCircleVSBG = builder.waitingRoomCircleVSBG
    @JvmField val waitingRoomCircleVSTextColor = builder.waitingRoomCircleVSTextColor
    /**
     * The three rank groups are independent triples. Setting the first rank's entries does not
     * fill the second or third, which stay 0 unless set on their own.
     */
    @JvmField val leaderBoardFirstRankBG = builder.leaderBoardFirstRankBG
    @JvmField val leaderBoardFirstRankPrimaryTextColor = builder.leaderBoardFirstRankPrimaryTextColor
    @JvmField val leaderBoardFirstRankSecondaryTextColor = builder.leaderBoardFirstRankSecondaryTextColor
    @JvmField val leaderBoardSecondRankBG = builder.leaderBoardSecondRankBG
    @JvmField val leaderBoardSecondRankPrimaryTextColor = builder.leaderBoardSecondRankPrimaryTextColor
    @JvmField val leaderBoardSecondRankSecondaryTextColor = builder.leaderBoardSecondRankSecondaryTextColor
    @JvmField val leaderBoardThirdRankBG = builder.leaderBoardThirdRankBG
    @JvmField val leaderBoardThirdRankPrimaryTextColor = builder.leaderBoardThirdRankPrimaryTextColor
    @JvmField val leaderBoardThirdRankSecondaryTextColor = builder.leaderBoardThirdRankSecondaryTextColor
    /**
     * Each popup entry is copied on its own, and nothing derives one popup value from another.
     * Leaving popupFG unset yields 0 even when popupBG was set.
     */
    @JvmField val popupBG = builder.popupBG
    @JvmField val popupFG = builder.popupFG
    @JvmField val popupPrimaryTextColor = builder.popupPrimaryTextColor
    @JvmField val popupInputBG = builder.popupInputBG
    @JvmField val popupInputTextColor = builder.popupInputTextColor
    @JvmField val popupInputHintColor = builder.popupInputHintColor
    @JvmField val popupInputCursorDrawable = builder.popupInputCursorDrawable
    @JvmField val popupBtnBG = builder.popupBtnBG
    @JvmField val popupBtnTextColor = builder.popupBtnTextColor
    @JvmField val btnClose = builder.btnClose
    /**
     * Nullable Typeface, copied as a reference from the Builder. It is null when no font was
     * supplied.
     */
    @JvmField val fontTypeface = builder.fontTypeface
    /**
     * From here the Int type is written out explicitly. It matches the inferred types above, so
     * storage and Java access are unchanged.
     */
    @JvmField val primaryTextColor: Int = builder.primaryTextColor
    @JvmField val popupHighlightTextColor: Int = builder.popupHighlightTextColor
    @JvmField val primaryButtonBG: Int = builder.primaryButtonBG
    @JvmField val disabledButtonTextColor: Int = builder.disabledButtonTextColor
    @JvmField val disabledButtonBG: Int = builder.disabledButtonBG
    @JvmField val primaryLoaderColor: Int = builder.primaryLoaderColor
    @JvmField val primaryButtonTextColor: Int = builder.primaryButtonTextColor
    @JvmField val bottomSheetBG: Int = builder.bottomSheetBG
    @JvmField val bottomSheetPrimaryColor: Int = builder.bottomSheetPrimaryColor
    @JvmField val bottomSheetPrimaryButtonBG: Int = builder.bottomSheetPrimaryButtonBG
    @JvmField val bottomSheetSecondaryButtonBG: Int = builder.bottomSheetSecondaryButtonBG
    @JvmField val bottomSheetInputBG: Int = builder.bottomSheetInputBG
    @JvmField val bottomSheetInputTextColor: Int = builder.bottomSheetInputTextColor
    @JvmField val bottomSheetInputHintColor: Int = builder.bottomSheetInputHintColor
    @JvmField val bottomSheetInputCursorDrawable: Int = builder.bottomSheetInputCursorDrawable
    /**
     * Like the entries around them, these hold exactly what the Builder held at construction. No
     * fallback to primaryButtonTextColor or any other general entry is applied when they are 0.
     */
    @JvmField val bottomSheetPrimaryButtonTextColor = builder.bottomSheetPrimaryButtonTextColor
    @JvmField val bottomSheetSecondaryButtonTextColor = builder.bottomSheetSecondaryButtonTextColor
    @JvmField val greenTextColor = builder.greenTextColor
    /**
     * These last three are plain Int entries too, and they read 0 unless the matching Builder
     * method or var was used before build().
     */
    @JvmField val btnStoreClose = builder.btnStoreClose
    @JvmField val loaderIcon = builder.loaderIcon
    @JvmField val noNetworkIcon = builder.noNetworkIcon

    /**
     * Mutable holder for theme values. Every property has a default, so a Builder with no calls at
     * all still builds. The same instance can be changed and built again, and each build() takes a
     * fresh snapshot. Example: after primaryTextColor(5).build() and then
     * primaryTextColor(7).build(), the first theme still reports 5 and the second reports 7.
     */
    class Builder {
        /**
         * Starts as null. If fontTypeface(...) is never called, null passes through unchanged to
         * SDKTheme.fontTypeface.
         */
        var fontTypeface: Typeface? = null
        /**
         * Every Int entry defaults to 0, so an unset entry reaches the theme as 0 rather than
         * raising an error. The built theme cannot tell an explicit 0 apart from a value that was
         * never set.
         */
        var primaryTextColor: Int = 0
        var popupHighlightTextColor: Int = 0
        var primaryButtonBG: Int = 0
        var primaryButtonTextColor: Int = 0
        var disabledButtonTextColor: Int = 0
        var disabledButtonBG: Int = 0
        var primaryLoaderColor: Int = 0
        var bottomSheetBG: Int = 0
        var bottomSheetPrimaryColor: Int = 0
        var bottomSheetPrimaryButtonBG: Int = 0
        var bottomSheetSecondaryButtonBG: Int = 0
        var bottomSheetInputBG: Int = 0
        var bottomSheetInputTextColor : Int = 0
        var bottomSheetInputHintColor : Int = 0
        var bottomSheetInputCursorDrawable : Int = 0
        var bottomSheetPrimaryButtonTextColor : Int = 0
        var bottomSheetSecondaryButtonTextColor : Int = 0
        var greenTextColor: Int = 0

        /**
         * The only internal property. Code outside this module cannot read or assign screenBG
         * directly and must use the screenBG(Int) method below. SDKTheme is in the same module, so
         * it can still read the property.
         */
        internal var screenBG: Int = 0
        /**
         * From iconBGColor on, the properties are public vars again. They can be assigned directly
         * or through the matching method, and both paths write the same property.
         */
        var iconBGColor: Int = 0
        var tabSelectedBG: Int = 0
        var tabDisabledBG: Int = 0
        var tabSelectedTextColor: Int = 0
        var tabDisabledTextColor: Int = 0
        var avatarBG: Int = 0
        var avatarNameTextColor: Int = 0
        var avatarPriceImg: Int = 0
        var avatarPriceBG: Int = 0
        var avatarPriceTextColor: Int = 0
        var avatarSelected: Int = 0
        var avatarPurchasedBG: Int = 0
        var avatarPurchasedTextColor: Int = 0
        /**
         * Nullable String. It stays null until avatarPurchasedText(...) or the var is set, and the
         * setter also accepts null to clear it again.
         */
        var avatarPurchasedText: String? = null
        var toolbarTitlePrimaryColor: Int = 0
        var toolbarTitleSecondaryColor: Int = 0
        var toolbarBG: Int = 0
        var toolbarBGSmall: Int = 0
        var listContainerBG: Int = 0
        var listContainerNoteTextColor : Int = 0
        var containerListItemBG: Int = 0
        var containerListItemPrimaryTextColor: Int = 0
        var containerListItemSecondaryTextColor : Int = 0
        var containerListItemPrimaryBtnBG: Int = 0
        var containerListItemPrimaryBtnTextColor: Int = 0
        var containerListItemSecondaryBtnBG: Int = 0
        var containerListItemSecondaryBtnTextColor: Int = 0
        var gridItemBG: Int = 0
        var gridItemFG: Int = 0
        var gridItemClose: Int = 0
        var gridItemTextColor: Int = 0
        var gridItemBtnBG: Int = 0
        var gridItemBtnTextColor: Int = 0
        var waitingRoomPrimaryCardBG: Int = 0
        var waitingRoomPrimaryCardTextColor : Int = 0
        var waitingRoomPrimaryCardSecondaryTextColor: Int = 0
        var waitingRoomShareCardBG: Int = 0
        var waitingRoomShareCardTextColor: Int = 0
        var waitingRoomWhatsAppShare: Int = 0
        var waitingRoomOtherShare: Int = 0
        var waitingRoomCircleVSBG: Int = 0
        var waitingRoomCircleVSTextColor: Int = 0
        var leaderBoardFirstRankBG: Int = 0
        var leaderBoardFirstRankPrimaryTextColor : Int = 0
        var leaderBoardFirstRankSecondaryTextColor: Int = 0
        var leaderBoardSecondRankBG: Int = 0
        var leaderBoardSecondRankPrimaryTextColor: Int = 0
        var leaderBoardSecondRankSecondaryTextColor : Int = 0
        var leaderBoardThirdRankBG: Int = 0
        var leaderBoardThirdRankPrimaryTextColor: Int = 0
        var leaderBoardThirdRankSecondaryTextColor: Int = 0
        var popupBG: Int = 0
        var popupFG: Int = 0
        var popupPrimaryTextColor: Int = 0
        var popupInputBG: Int = 0
        var popupInputTextColor: Int = 0
        var popupInputHintColor : Int = 0
        var popupInputCursorDrawable : Int = 0
        var popupBtnBG: Int = 0
        var popupBtnTextColor: Int = 0
        var btnClose: Int = 0
        var btnStoreClose: Int = 0
        var loaderIcon: Int = 0
        var noNetworkIcon: Int = 0

        /**
         * Each chainable method assigns one property and, through apply, returns this same
         * Builder, so calls can be strung together as Builder().screenBG(a).popupBG(b).build(). A
         * later call on the same property overwrites the earlier one: screenBG(1).screenBG(2)
         * leaves 2. The parameter shadows the property, so the body must write this.screenBG. A
         * bare screenBG would refer to the parameter, which Kotlin does not allow to be
         * reassigned.
         */
        fun screenBG(screenBG : Int) = apply { this.screenBG = screenBG }
        fun iconBGColor(iconBGColor : Int) = apply { this.iconBGColor = iconBGColor }
        fun tabSelectedBG(tabSelectedBG : Int) = apply { this.tabSelectedBG = tabSelectedBG }
        fun tabDisabledBG(tabDisabledBG : Int) = apply { this.tabDisabledBG = tabDisabledBG }
        fun tabSelectedTextColor(tabSelectedTextColor : Int) = apply { this.tabSelectedTextColor = tabSelectedTextColor }
        fun tabDisabledTextColor(tabDisabledTextColor : Int) = apply { this.tabDisabledTextColor = tabDisabledTextColor }
        fun avatarBG(avatarBG : Int) = apply { this.avatarBG = avatarBG }
        fun avatarNameTextColor(avatarNameTextColor : Int) = apply { this.avatarNameTextColor = avatarNameTextColor }
        fun avatarPriceImg(avatarPriceImg : Int) = apply { this.avatarPriceImg = avatarPriceImg }
        fun avatarPriceBG(avatarPriceBG : Int) = apply { this.avatarPriceBG = avatarPriceBG }
        fun avatarPriceTextColor(avatarPriceTextColor : Int) = apply { this.avatarPriceTextColor = avatarPriceTextColor }
        /**
         * Stores into avatarSelected, which SDKTheme exposes under the different name
         * avatarSelectedTick.
         */
        fun avatarSelected(avatarSelected : Int) = apply { this.avatarSelected = avatarSelected }
        fun avatarPurchasedBG(avatarPurchasedBG : Int) = apply { this.avatarPurchasedBG = avatarPurchasedBG }
        fun avatarPurchasedTextColor(avatarPurchasedTextColor : Int) = apply { this.avatarPurchasedTextColor = avatarPurchasedTextColor }
        /**
         * Accepts null, so passing null resets the text to the same state an untouched Builder
         * has.
         */
        fun avatarPurchasedText(avatarPurchasedText : String?) = apply { this.avatarPurchasedText = avatarPurchasedText }
        fun toolbarTitlePrimaryColor(toolbarTitlePrimaryColor : Int) = apply { this.toolbarTitlePrimaryColor = toolbarTitlePrimaryColor }
        fun toolbarTitleSecondaryColor(toolbarTitleSecondaryColor : Int) = apply { this.toolbarTitleSecondaryColor = toolbarTitleSecondaryColor }
        fun toolbarBG(toolbarBG : Int) = apply { this.toolbarBG = toolbarBG }
        fun toolbarBGSmall(toolbarBGSmall : Int) = apply { this.toolbarBGSmall = toolbarBGSmall }
        fun listContainerBG(listContainerBG : Int) = apply { this.listContainerBG = listContainerBG }
        fun listContainerNoteTextColor(listContainerNoteTextColor : Int) = apply { this.listContainerNoteTextColor = listContainerNoteTextColor }
        fun containerListItemBG(containerListItemBG : Int) = apply { this.containerListItemBG = containerListItemBG }
        fun containerListItemPrimaryTextColor(containerListItemPrimaryTextColor : Int) = apply { this.containerListItemPrimaryTextColor = containerListItemPrimaryTextColor }
        fun containerListItemSecondaryTextColor(containerListItemSecondaryTextColor : Int) = apply { this.containerListItemSecondaryTextColor = containerListItemSecondaryTextColor }
        fun containerListItemPrimaryBtnBG(containerListItemPrimaryBtnBG : Int) = apply { this.containerListItemPrimaryBtnBG = containerListItemPrimaryBtnBG }
        fun containerListItemPrimaryBtnTextColor(containerListItemPrimaryBtnTextColor : Int) = apply { this.containerListItemPrimaryBtnTextColor = containerListItemPrimaryBtnTextColor }
        fun containerListItemSecondaryBtnBG(containerListItemSecondaryBtnBG : Int) = apply { this.containerListItemSecondaryBtnBG = containerListItemSecondaryBtnBG }
        fun containerListItemSecondaryBtnTextColor(containerListItemSecondaryBtnTextColor : Int) = apply { this.containerListItemSecondaryBtnTextColor = containerListItemSecondaryBtnTextColor }
        fun gridItemBG(gridItemBG : Int) = apply { this.gridItemBG = gridItemBG }
        fun gridItemFG(gridItemFG : Int) = apply { this.gridItemFG = gridItemFG }
        fun gridItemClose(gridItemClose : Int) = apply { this.gridItemClose = gridItemClose }
        fun gridItemTextColor(gridItemTextColor : Int) = apply { this.gridItemTextColor = gridItemTextColor }
        fun gridItemBtnBG(gridItemBtnBG : Int) = apply { this.gridItemBtnBG = gridItemBtnBG }
        fun gridItemBtnTextColor(gridItemBtnTextColor : Int) = apply { this.gridItemBtnTextColor = gridItemBtnTextColor }
        fun waitingRoomPrimaryCardBG(waitingRoomPrimaryCardBG : Int) = apply { this.waitingRoomPrimaryCardBG = waitingRoomPrimaryCardBG }
        fun waitingRoomPrimaryCardTextColor(waitingRoomPrimaryCardTextColor : Int) = apply { this.waitingRoomPrimaryCardTextColor = waitingRoomPrimaryCardTextColor }
        fun waitingRoomPrimaryCardSecondaryTextColor(waitingRoomPrimaryCardSecondaryTextColor : Int) = apply { this.waitingRoomPrimaryCardSecondaryTextColor = waitingRoomPrimaryCardSecondaryTextColor }
        fun waitingRoomShareCardBG(waitingRoomShareCardBG : Int) = apply { this.waitingRoomShareCardBG = waitingRoomShareCardBG }
        fun waitingRoomShareCardTextColor(waitingRoomShareCardTextColor : Int) = apply { this.waitingRoomShareCardTextColor = waitingRoomShareCardTextColor }
        fun waitingRoomWhatsAppShare(waitingRoomWhatsAppShare : Int) = apply { this.waitingRoomWhatsAppShare = waitingRoomWhatsAppShare }
        fun waitingRoomOtherShare(waitingRoomOtherShare : Int) = apply { this.waitingRoomOtherShare = waitingRoomOtherShare }
        fun waitingRoomCircleVSBG(waitingRoomCircleVSBG : Int) = apply { this.waitingRoomCircleVSBG = waitingRoomCircleVSBG }
        fun waitingRoomCircleVSTextColor(waitingRoomCircleVSTextColor : Int) = apply { this.waitingRoomCircleVSTextColor = waitingRoomCircleVSTextColor }
        fun leaderBoardFirstRankBG(leaderBoardFirstRankBG : Int) = apply { this.leaderBoardFirstRankBG = leaderBoardFirstRankBG }
        fun leaderBoardFirstRankPrimaryTextColor(leaderBoardFirstRankPrimaryTextColor : Int) = apply { this.leaderBoardFirstRankPrimaryTextColor = leaderBoardFirstRankPrimaryTextColor }
        fun leaderBoardFirstRankSecondaryTextColor(leaderBoardFirstRankSecondaryTextColor : Int) = apply { this.leaderBoardFirstRankSecondaryTextColor = leaderBoardFirstRankSecondaryTextColor }
        fun leaderBoardSecondRankBG(leaderBoardSecondRankBG : Int) = apply { this.leaderBoardSecondRankBG = leaderBoardSecondRankBG }
        fun leaderBoardSecondRankPrimaryTextColor(leaderBoardSecondRankPrimaryTextColor : Int) = apply { this.leaderBoardSecondRankPrimaryTextColor = leaderBoardSecondRankPrimaryTextColor }
        fun leaderBoardSecondRankSecondaryTextColor(leaderBoardSecondRankSecondaryTextColor : Int) = apply { this.leaderBoardSecondRankSecondaryTextColor = leaderBoardSecondRankSecondaryTextColor }
        fun leaderBoardThirdRankBG(leaderBoardThirdRankBG : Int) = apply { this.leaderBoardThirdRankBG = leaderBoardThirdRankBG }
        fun leaderBoardThirdRankPrimaryTextColor(leaderBoardThirdRankPrimaryTextColor : Int) = apply { this.leaderBoardThirdRankPrimaryTextColor = leaderBoardThirdRankPrimaryTextColor }
        fun leaderBoardThirdRankSecondaryTextColor(leaderBoardThirdRankSecondaryTextColor : Int) = apply { this.leaderBoardThirdRankSecondaryTextColor = leaderBoardThirdRankSecondaryTextColor }
        fun popupBG(popupBG : Int) = apply { this.popupBG = popupBG }
        fun popupFG(popupFG : Int) = apply { this.popupFG = popupFG }
        fun popupPrimaryTextColor(popupPrimaryTextColor : Int) = apply { this.popupPrimaryTextColor = popupPrimaryTextColor }
        fun popupInputBG(popupInputBG : Int) = apply { this.popupInputBG = popupInputBG }
        fun popupInputTextColor(popupInputTextColor : Int) = apply { this.popupInputTextColor = popupInputTextColor }
        fun popupInputHintColor(popupInputHintColor : Int) = apply { this.popupInputHintColor = popupInputHintColor }
        fun popupInputCursorDrawable(popupInputCursorDrawable : Int) = apply { this.popupInputCursorDrawable = popupInputCursorDrawable }
        fun popupBtnBG(popupBtnBG : Int) = apply { this.popupBtnBG = popupBtnBG }
        fun popupBtnTextColor(popupBtnTextColor : Int) = apply { this.popupBtnTextColor = popupBtnTextColor }
        fun btnClose(btnClose : Int) = apply { this.btnClose = btnClose }
        /**
         * The methods from here cover the general, button and bottom-sheet entries declared at the
         * top of the Builder. Call order among different entries does not matter, because each
         * method writes a separate property.
         */
        fun fontTypeface(fontTypeface: Typeface?) = apply { this.fontTypeface = fontTypeface }
        fun primaryTextColor(primaryTextColor: Int) = apply { this.primaryTextColor = primaryTextColor }
        fun popupHighlightTextColor(popupHighlightTextColor: Int) = apply { this.popupHighlightTextColor = popupHighlightTextColor }
        fun primaryButtonBG(primaryButtonBG: Int) = apply { this.primaryButtonBG = primaryButtonBG }
        fun disabledButtonTextColor(disabledButtonTextColor: Int) = apply { this.disabledButtonTextColor = disabledButtonTextColor }
        fun disabledButtonBG(disabledButtonBG: Int) = apply { this.disabledButtonBG = disabledButtonBG }
        fun primaryLoaderColor(primaryLoaderColor: Int) = apply { this.primaryLoaderColor = primaryLoaderColor }
        fun primaryButtonTextColor(primaryButtonTextColor: Int) = apply { this.primaryButtonTextColor = primaryButtonTextColor }
        fun bottomSheetBG(bottomSheetBG: Int) = apply { this.bottomSheetBG = bottomSheetBG }
        fun bottomSheetPrimaryColor(bottomSheetPrimaryColor: Int) = apply { this.bottomSheetPrimaryColor = bottomSheetPrimaryColor }
        fun bottomSheetPrimaryButtonBG(bottomSheetPrimaryButtonBG: Int) = apply { this.bottomSheetPrimaryButtonBG = bottomSheetPrimaryButtonBG }
        fun bottomSheetSecondaryButtonBG(bottomSheetSecondaryButtonBG: Int) = apply { this.bottomSheetSecondaryButtonBG = bottomSheetSecondaryButtonBG }
        fun bottomSheetInputBG(bottomSheetInputBG: Int) = apply { this.bottomSheetInputBG = bottomSheetInputBG }
        fun bottomSheetInputTextColor(bottomSheetInputTextColor: Int) = apply { this.bottomSheetInputTextColor = bottomSheetInputTextColor }
        fun bottomSheetInputHintColor(bottomSheetInputHintColor: Int) = apply { this.bottomSheetInputHintColor = bottomSheetInputHintColor }
        /**
         * Stored as given, like every Int here. Nothing checks that the value refers to a real
         * drawable.
         */
        fun bottomSheetInputCursorDrawable(bottomSheetInputCursorDrawable: Int) = apply { this.bottomSheetInputCursorDrawable = bottomSheetInputCursorDrawable }
        fun bottomSheetPrimaryButtonTextColor(bottomSheetPrimaryButtonTextColor: Int) = apply { this.bottomSheetPrimaryButtonTextColor = bottomSheetPrimaryButtonTextColor }
        fun bottomSheetSecondaryButtonTextColor(bottomSheetSecondaryButtonTextColor: Int) = apply { this.bottomSheetSecondaryButtonTextColor = bottomSheetSecondaryButtonTextColor }
        fun greenTextColor(greenTextColor: Int) = apply { this.greenTextColor = greenTextColor }
        /**
         * btnStoreClose, loaderIcon and noNetworkIcon follow the same one-assignment pattern. They
         * return this Builder, so they can sit anywhere in a chain before build().
         */
        fun btnStoreClose(btnStoreClose : Int) = apply { this.btnStoreClose = btnStoreClose }
        fun loaderIcon(loaderIcon: Int) = apply { this.loaderIcon = loaderIcon }
        fun noNetworkIcon(noNetworkIcon: Int) = apply { this.noNetworkIcon = noNetworkIcon }

        /**
         * Creates a new SDKTheme on each call by passing this Builder to the constructor, which
         * copies the current values. The Builder is neither reset nor locked afterward, so later
         * setter calls affect only themes built later. Calling build() twice with no changes in
         * between gives two separate objects with equal field values.
         */
        fun build() = SDKTheme(this)
    }
}
