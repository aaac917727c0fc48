/*
 * Sets up a static screen of text views and piece images, colored from the current AppTheme and
 * the selected PieceSet. onCreate inflates the binding, sets it as content, runs the base-class
 * view setup and logs the screen, and only then calls applyColors, which reads the bound views. Of
 * the ad hooks overridden from BaseActivity, only the app-open loader view is supplied; the others
 * do nothing or return null.
 */
package com.selrivio.chess.view.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import analytics.Analytics
import app.binding.HowToPlayBinding
import com.selrivio.chess.model.product.PieceSet
import com.selrivio.chess.view.AppTheme
import app.resources.ViewResourceIds
import app.ui.ClickHelper

class HowToPlayActivity : BaseActivity() {

    private lateinit var binding: HowToPlayBinding

    /**
     * Runs once per onCreate: the background drawable comes from the theme, then one shared color
     * is applied to all nine text views, then the piece images are filled.
     */
    private fun applyColors() {
        val theme = AppTheme.currentTheme
        binding.mainLayout.background =
            resources.getDrawable(theme.screenBG())
        // large screens use a fixed text color instead of the theme's
        if (ClickHelper.screenInches(this) > 6.5) {
            binding.ruleText3.setTextColor(resources.getColor(ViewResourceIds.largeScreenTextColor))
            binding.ruleText1.setTextColor(resources.getColor(ViewResourceIds.largeScreenTextColor))
            binding.ruleText7.setTextColor(resources.getColor(ViewResourceIds.largeScreenTextColor))
            binding.ruleText6.setTextColor(resources.getColor(ViewResourceIds.largeScreenTextColor))
            binding.ruleText2.setTextColor(resources.getColor(ViewResourceIds.largeScreenTextColor))
            binding.ruleText9.setTextColor(resources.getColor(ViewResourceIds.largeScreenTextColor))
            binding.ruleText8.setTextColor(resources.getColor(ViewResourceIds.largeScreenTextColor))
            binding.ruleText5.setTextColor(resources.getColor(ViewResourceIds.largeScreenTextColor))
            binding.ruleText4.setTextColor(resources.getColor(ViewResourceIds.largeScreenTextColor))
        } else {
            binding.ruleText3.setTextColor(resources.getColor(theme.toolbarIconTint()))
            binding.ruleText1.setTextColor(resources.getColor(theme.toolbarIconTint()))
            binding.ruleText7.setTextColor(resources.getColor(theme.toolbarIconTint()))
            binding.ruleText6.setTextColor(resources.getColor(theme.toolbarIconTint()))
            binding.ruleText2.setTextColor(resources.getColor(theme.toolbarIconTint()))
            binding.ruleText9.setTextColor(resources.getColor(theme.toolbarIconTint()))
            binding.ruleText8.setTextColor(resources.getColor(theme.toolbarIconTint()))
            binding.ruleText5.setTextColor(resources.getColor(theme.toolbarIconTint()))
            binding.ruleText4.setTextColor(resources.getColor(theme.toolbarIconTint()))
        }
        // The set is read once, and each pieceImageN gets pieceSet.piece(N) from it, so a slot and
        // its index must stay paired when the layout changes.
        val pieceSet = PieceSet.selectedPieceType()
        binding.pieceImage6
            .setImageDrawable(
                resources.getDrawable(
                    pieceSet.piece(6)
                )
            )
        binding.pieceImage5
            .setImageDrawable(
                resources.getDrawable(
                    pieceSet.piece(5)
                )
            )
        binding.pieceImage4
            .setImageDrawable(
                resources.getDrawable(
                    pieceSet.piece(4)
                )
            )
        binding.pieceImage3
            .setImageDrawable(
                resources.getDrawable(
                    pieceSet.piece(3)
                )
            )
        binding.pieceImage2
            .setImageDrawable(
                resources.getDrawable(
                    pieceSet.piece(2)
                )
            )
        binding.pieceImage1
            .setImageDrawable(
                resources.getDrawable(
                    pieceSet.piece(1)
                )
            )
    }

    /**
     * Hands the base class the app-open ad loader view that sits inside this screen's inflated
     * layout.
     */
    override fun getAppOpenAdView(): View {
        return binding.adLoaderLayout.appopenAdLoaderView
    }

    /**
     * This screen keeps no ad-shown state, so the flag is dropped.
     */
    override fun setAdShown(adShown: Boolean) {}

    /**
     * No parent view for ads is offered by this screen.
     */
    override fun getAdParent(): ViewGroup? {
        return null
    }

    /**
     * Nothing to reset, as this screen holds no ad views of its own.
     */
    override fun resetAds() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be assigned here before anything reads it, including getAppOpenAdView.
        binding = HowToPlayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initBaseViews()
        Analytics.logScreen("HowToPlayActivity")
        // Last, because it sets colors and drawables on views that exist only after inflation and
        // setContentView.
        applyColors()
    }
}
