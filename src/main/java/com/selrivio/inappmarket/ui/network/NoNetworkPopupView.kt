/*
 * Shows a back-handling popup when an action needs the network, and closes it once a connection
 * appears or the user dismisses it. The subclass that draws the popup calls init first, since the
 * action type and callback are lateinit and every later path reads them. A connection is found
 * either through the settings-screen state callback or through the host's onResume check; both
 * lead to handleNetworkConnected, which logs, notifies GameStoreManager and closes.
 * dismissNoNetworkPopup logs a close event and closes without any connection.
 */
package com.selrivio.inappmarket.ui.network

import android.content.Context
import android.util.AttributeSet
import app.elo.GameStoreManager
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.ui.store.custom.IAMBackHandleView
import com.selrivio.sdk.entity.SDKTheme

abstract class NoNetworkPopupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
): IAMBackHandleView(context, attrs) {

    /**
     * Each constant gives the short key appended to analytics labels, e.g. LEADERBOARD_CLICK
     * yields "NetworkActionPopup_Connected_leaderboardC".
     */
    enum class NetworkRequiredActionType{
        HOME_NETWORK_POPUP {
            override fun actionKey(): String {
                return "HNPop"
            }
        },
        ONLINE_QUICK_GAME_CLICK {
            override fun actionKey(): String {
                return "quickGameC"
            }
        },
        PLAY_WITH_FRIENDS_CLICK {
            override fun actionKey(): String {
                return "playFriendsC"
            }
        },
        LEADERBOARD_CLICK {
            override fun actionKey(): String {
                return "leaderboardC"
            }
        },
        INVITATION_CLICK {
            override fun actionKey(): String {
                return "inviC"
            }
        },
        SINGIN_CLICK {
            override fun actionKey(): String {
                return "signinC"
            }
        },
        INVITATION_DEEPLINK {
            override fun actionKey(): String {
                return "inviD"
            }
        },
        JOIN_ROOM_DEEPLINK {
            override fun actionKey(): String {
                return "jRoomD"
            }
        },
        ONLINE_MATCH_RESULT {
            override fun actionKey(): String {
                return "oMatchRC"
            }
        },
        REMOVE_ADS_CLICK {
            override fun actionKey(): String {
                return "rAdsC"
            }
        },
        STORE_VIEW {
            override fun actionKey(): String {
                return "storeView"
            }
        };

        abstract fun actionKey() : String
    }

    interface NoNetworkPopupCallback {
        fun onClose()
    }

    private lateinit var actionType: NetworkRequiredActionType
    internal lateinit var callback: NoNetworkPopupCallback

    /**
     * Read once at construction; the !! throws if GameStoreManager has no sdkTheme set.
     */
    internal var selectedTheme: SDKTheme = GameStoreManager.requireInstance().sdkTheme!!

    /**
     * Must run before onResume, onEnableNetworkClick or dismissNoNetworkPopup, otherwise reading
     * the lateinit fields throws UninitializedPropertyAccessException.
     */
    fun init(
        actionType: NetworkRequiredActionType,
        callback: NoNetworkPopupCallback
    ) {
        this.actionType = actionType
        this.callback = callback
    }

    internal fun onEnableNetworkClick() {
        NetworkManager.openNetworkSetting(context, object:
            NetworkManager.NetworkStateCallback {
            // Only a change to connected acts; a change to disconnected leaves the popup open.
            override fun onStateChanged(isConnected: Boolean) {
                if (isConnected) {
                    val desc = "NetworkConnected_Receiver"
                    IAMGoogleAnalytics.sendCustomEvent(desc,  desc, desc, desc)
                    handleNetworkConnected()
                }
            }
        })
    }

    /**
     * The host calls this on resume so that a connection made while away, e.g. in system settings,
     * closes the popup without waiting for the state callback.
     */
    fun onResume() {
        if (NetworkManager.isConnected()) {
            handleNetworkConnected()
        }
    }

    /**
     * Logs first, then tells GameStoreManager about the connection, and only then asks the owner
     * to close the popup.
     */
    private fun handleNetworkConnected() {
        val desc = "NetworkActionPopup_Connected_${actionType.actionKey()}"
        IAMGoogleAnalytics.sendCustomEvent("NetworkActionPopup_Connected",  desc, desc, "NetworkActionPopup_Connected")

        GameStoreManager.requireInstance().onNetworkConnected()
        callback.onClose()
    }

    /**
     * Closes through the same callback as the connected path, but logs a close event with the
     * action key instead of a connected event.
     */
    internal fun dismissNoNetworkPopup() {
        val desc = "NetworkActionPopup_Close_${actionType.actionKey()}"
        IAMGoogleAnalytics.sendCustomEvent("NetworkActionPopup_Close",  desc, desc, "NetworkActionPopup_Close_${actionType.actionKey()}")
        callback.onClose()
    }
}
