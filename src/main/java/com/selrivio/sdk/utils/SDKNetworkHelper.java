/*
 * Network checks and image loading. isConnected asks ConnectivityManager about the active network.
 * isGoogleAvailable tests real reachability with a blocking TCP connect. loadImage loads a URL
 * into an ImageView through Glide, using the context held by GameStoreManager.
 */
package com.selrivio.sdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.elo.GameStoreManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class SDKNetworkHelper {

    private static final String HOST_GOOGLE = "google.com";

    /**
     * Needs the ACCESS_NETWORK_STATE permission to query the network.
     */
    public static boolean isConnected(Context context) {
        try {
            final NetworkInfo activeNetworkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
        }  catch (Exception e) {
            SDKLoggingHelper.logException(SDKNetworkHelper.class.getSimpleName(), e);
        }
        // Reached only when the check itself throws, so a failed check counts as connected.
        return true;
    }

    /**
     * Blocks for the DNS lookup and for up to 5000 ms on the connect to port 80, so it must run
     * off the main thread, where Android rejects network calls. Any failure, a timeout included,
     * gives false.
     */
    public static boolean isGoogleAvailable() {
        try (Socket socket = new Socket()) {
            SocketAddress socketAddress = new InetSocketAddress(HOST_GOOGLE, 80);
            socket.connect(socketAddress, 5000);
            return true;
        } catch (Exception e) {
            SDKLoggingHelper.logException(SDKNetworkHelper.class.getSimpleName(), e);
        }
        return false;
    }

    public static void loadImage(String url, final ImageView imageView, int placeholderResource) {
        // Glide is bound to the GameStoreManager context, not to the host of the ImageView.
        Glide.with(GameStoreManager.getInstance().getContext())
                .load(url)
                .placeholder(placeholderResource)
                .centerCrop()
                .apply(new RequestOptions())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable final GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
                        // Returning false in both callbacks lets Glide do its default handling: it
                        // puts the loaded drawable into the view, and the placeholder stays on
                        // failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Drawable resource, final Object model, final Target<Drawable> target, final DataSource dataSource, final boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }
}
