/*
 * Opens the system connectivity settings and first registers a listener that reports when a
 * network becomes available. On API 24 and above, NetworkCallbackHelper registers a
 * ConnectivityManager.NetworkCallback. Below that, ConnectivityReceiver listens for the
 * CONNECTIVITY_ACTION broadcast. Each keeps at most one registration in a static field, replaces
 * any earlier one, and unregisters itself before calling onStateChanged(true), so a callback fires
 * at most once. isConnected checks whether the active network uses cellular, Wi-Fi or Ethernet
 * transport.
 */
package com.selrivio.inappmarket.ui.network

import app.elo.GameStoreManager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.provider.Settings

import com.selrivio.sdk.utils.SDKLoggingHelper

object NetworkManager {

    interface NetworkStateCallback {
        fun onStateChanged(connected: Boolean)
    }

    class ConnectivityReceiver(private val callback: NetworkStateCallback) : BroadcastReceiver() {
        companion object {
            /**
             * The currently registered receiver, or null when none is registered.
             */
            private var mInstance: ConnectivityReceiver? = null

            fun registerNetworkChangeListener(callback: NetworkStateCallback) {
                val connectivityFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                // Removes the earlier receiver first, so a repeated call does not leave an old
                // receiver and callback registered.
                if (mInstance != null) {
                    unRegisterNetworkChangeListener()
                }

                mInstance = ConnectivityReceiver(callback)
                GameStoreManager.getInstance().context.registerReceiver(
                    mInstance,
                    connectivityFilter
                )
            }

            fun unRegisterNetworkChangeListener() {
                if (mInstance != null) {
                    try {
                        // If the receiver is not registered, the IllegalArgumentException is
                        // logged; mInstance is cleared either way.
                        GameStoreManager.getInstance().context.unregisterReceiver(mInstance)
                    } catch (e: IllegalArgumentException) {
                        SDKLoggingHelper.logException(
                            NetworkManager::class.java.simpleName,
                            e
                        )
                    }
                    mInstance = null
                }
            }

        }

        /**
         * Broadcasts that arrive while still offline are ignored. The first connected one
         * unregisters the receiver and then notifies, so the callback runs once.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) {
                return
            }
            if (isConnected()) {
                unRegisterNetworkChangeListener()
                callback.onStateChanged(true)
            }
        }
    }

    internal object NetworkCallbackHelper {
        /**
         * The one registered callback, or null; it is cleared by unregisterNetworkChangeListener.
         */
        private var networkCallback: ConnectivityManager.NetworkCallback? = null
        fun registerNetworkChangeListener(callback: NetworkStateCallback) {
            val connectivityManager =
                GameStoreManager.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (networkCallback != null) {
                unregisterNetworkChangeListener()
            }
            // The callback unregisters itself before notifying, so onStateChanged(true) runs only
            // for the first network that becomes available.
            networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    unregisterNetworkChangeListener()
                    callback.onStateChanged(true)
                }
            }
            // Built with the builder's default capabilities and no transport filter, so any
            // network that matches them triggers onAvailable.
            val networkRequest = NetworkRequest.Builder().build()
            try {
                // A registration failure is only logged. networkCallback stays set, so a later
                // unregister tries to remove it and logs that failure too.
                connectivityManager.registerNetworkCallback(networkRequest, networkCallback!!)
            } catch (e: Exception) {
                SDKLoggingHelper.logException(NetworkManager::class.java.simpleName, e)
            }
        }

        fun unregisterNetworkChangeListener() {
            val connectivityManager =
                GameStoreManager.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (networkCallback != null) {
                try {
                    connectivityManager.unregisterNetworkCallback(networkCallback!!)
                } catch (e: Exception) {
                    SDKLoggingHelper.logException(NetworkManager::class.java.simpleName, e)
                }
                networkCallback = null
            }
        }
    }

    /**
     * The listener is registered before the settings screen opens, so a connection made there is
     * reported. On API 29 and above, the internet connectivity panel is tried first, and a failure
     * falls back to the wireless settings screen.
     */
    fun openNetworkSetting(context: Context, callback: NetworkStateCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NetworkCallbackHelper.registerNetworkChangeListener(callback)
        } else {
            ConnectivityReceiver.registerNetworkChangeListener(callback)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                val panelIntent = Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY)
                context.startActivity(panelIntent)
            } catch (e: Exception) {
                SDKLoggingHelper.logException(NetworkManager::class.java.simpleName, e)
                openFallbackNetworkSetting(context)
            }

        } else {
             openFallbackNetworkSetting(context)
        }
    }


    /**
     * Returns true if the active network has a cellular, Wi-Fi or Ethernet transport, false if it
     * has none of them or if there are no capabilities (e.g. no active network). For example, a
     * network with only a Bluetooth transport gives false.
     */
    fun isConnected(): Boolean {
        try {
            val connectivityManager =
                GameStoreManager.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (networkCapabilities != null) {
                return if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    true
                } else
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            }
        } catch (e: Exception) {
            SDKLoggingHelper.logException(NetworkManager::class.java.simpleName, e)
            // Any exception here is logged and treated as connected.
            return true
        }
        return false
    }

    /**
     * If this screen cannot be started, the failure is only logged and nothing else opens.
     */
    private fun openFallbackNetworkSetting(context: Context) {
        try {
            val fallbackIntent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
            context.startActivity(fallbackIntent)
        } catch (e: Exception) {
            SDKLoggingHelper.logException(NetworkManager::class.java.simpleName, e)
        }
    }
}
