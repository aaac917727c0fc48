/*
 * Lists stored games grouped by day. onCreate inflates the layout, loads a banner, applies theme
 * colours, wires the online match-results button and sets up the RecyclerView before calling
 * refreshGameList. refreshGameList reads games from GameStorage, puts a date header before each
 * change of day and hands the rows to one adapter. It also switches between the list and the
 * empty-state text. Popups go through PromoPopupManager with popupView as their container.
 */
package com.selrivio.chess.view.activity

import adapters.SavedGamesAdapter
import analytics.Analytics
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrivio.chess.model.SavedGame
import com.selrivio.chess.model.SavedGameHolder
import com.selrivio.chess.view.AppTheme
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.selrivio.inappmarket.ui.network.NoNetworkPopupView
import com.selrivio.sdk.utils.SDKConstants
import app.elo.GameStoreManager
import app.prefs.GameStorage
import app.ui.PromoPopupManager
import app.log.DateUtils2
import app.binding.SavedGamesBinding

class SavedGamesActivity : BaseActivity() {

    private lateinit var binding: SavedGamesBinding
    /**
     * Must be set before refreshGameList, since the adapter is built with it.
     */
    private lateinit var selectedTheme: AppTheme
    /**
     * Null until the first refreshGameList; later calls reuse it and replace its items.
     */
    private var adapter: SavedGamesAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SavedGamesBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        setupToolbar()

        Analytics.logScreen("SavedGames")

        adManager.loadBanner(this, binding.bannerAdContainer)

        selectedTheme = AppTheme.currentTheme
        applyThemeColors()

        binding.onlineMatchResultsButton.setOnClickListener { v: View? ->
            if (!NetworkManager.isConnected()) {
                showNoNetworkPopup(NoNetworkPopupView.NetworkRequiredActionType.ONLINE_MATCH_RESULT)
            } else {
                // The result comes back under SDKConstants.REQUEST_CODE_MATCH_RESULTS; the client
                // is asserted non-null.
                startActivityForResult(
                        GameStoreManager.requireInstance().createOnlineMatchResultClient(this)!!
                                .getMatchResultsIntent(),
                        SDKConstants.REQUEST_CODE_MATCH_RESULTS
                )
                Analytics.logEvent(
                        "OnlineMatchResultsClick",
                        "OnlineMatchResultsClick",
                        "OnlineMatchResultsClick",
                        "OnlineMatchResultsClick"
                )
                // The flag makes the first-time event fire once; setting it stops later clicks
                // from logging it again.
                if (!Analytics.isFlagSet(this, "FIRSTTIME_ONLINEPLAYER_QUICK_CLICKED")) {
                    Analytics.logEvent(
                            "FirstOnlineGameAction",
                            "FirstOnlineGameAction",
                            "FirstOnlineGameAction_Result",
                            "Result"
                    )
                    Analytics.setFlag(this, "FIRSTTIME_ONLINEPLAYER_QUICK_CLICKED", true)
                }
            }
        }
        binding.rvSavedGames.setLayoutManager(LinearLayoutManager(this))
        binding.rvSavedGames.setHasFixedSize(true)
        refreshGameList()
    }

    private fun applyThemeColors() {
        binding.screenBackground.setBackground(resources.getDrawable(selectedTheme.screenBG()))
        binding.tvToolbarTitle.setTextColor(resources.getColor(selectedTheme.toolbarIconTint()))
        binding.tvNoSavedGames.setTextColor(resources.getColor(selectedTheme.toolbarIconTint()))
        binding.tvMatchResults.setTextColor(resources.getColor(selectedTheme.toolbarIconTint()))
        binding.onlineMatchResultsButton.setBackground(resources.getDrawable(selectedTheme.bannerBG()))
    }

    override fun getAppOpenAdView(): View {
        return binding.appOpenAdLoader.appopenAdLoaderView
    }

    /**
     * Grouping follows GameStorage order: a header is added only when a game's date text differs
     * from the previous game's. Dates A, A, B give header A, game, game, header B, game; an order
     * of A, B, A would produce two A headers.
     */
    fun refreshGameList() {
        val list: List<SavedGame> = GameStorage.getSavedGames()
        var td = ""
        // Holds the date text of the previous game, which decides whether a new header is needed.
        var tdd = ""
        val inbox: MutableList<SavedGameHolder> = ArrayList()
        for (g in list) {
            td = DateUtils2.formatDate(g.savedTime)
            // A date header precedes the first game of each day
            if (tdd != td) {
                // A header row has a null game and the date text; a game row has the game and null
                // text.
                val it = SavedGameHolder(null, td)
                inbox.add(it)
                tdd = td
            }

            val dd = SavedGameHolder(g, null)
            inbox.add(dd)
        }

        if (adapter != null) {
            adapter!!.updateItems(inbox)
            // Full refresh, because the whole list is rebuilt on every call.
            adapter!!.notifyDataSetChanged()
        } else {
            adapter = SavedGamesAdapter(selectedTheme, inbox, this)
            binding.rvSavedGames.setAdapter(adapter)
        }

        // The list is empty only when there are no stored games, since every game adds a row.
        if (inbox.size == 0) {
            binding.rvSavedGames.setVisibility(View.GONE)
            binding.tvNoSavedGames.setVisibility(View.VISIBLE)

            return
        }

        binding.rvSavedGames.setVisibility(View.VISIBLE)
        binding.tvNoSavedGames.setVisibility(View.GONE)
    }

    override fun setPopupVisible(visiblePopup: Boolean) {
        // Showing or hiding is handed to PromoPopupManager for this screen's popup container.
        PromoPopupManager.dismissPopup(binding.popupView, visiblePopup)
    }

    override fun getPopupContainer(): ViewGroup {
        return binding.popupView
    }

    override fun onGameStarted() {}
}
