package com.selrivio.chess

import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What a device does at process start and Robolectric does not. */
object Device {
    /**
     * Creates the content providers the manifest declares (androidx.startup's InitializationProvider,
     * which starts ProcessLifecycleOwner). Call before the first activity starts.
     */
    fun startManifestProviders() {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        for (p in info.providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(p.name) as Class<ContentProvider>).create(p)
        }
    }

    /**
     * Hands a push message (the sender under "from", every other key its data) to the messaging
     * service that the manifest declares for com.google.firebase.MESSAGING_EVENT.
     */
    fun deliverPush(message: Bundle) {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        val service = app.packageManager.queryIntentServices(intent, 0).singleOrNull()?.serviceInfo
            ?: error("the manifest declares no messaging service")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(service.name) as Class<FirebaseMessagingService>
        Robolectric.buildService(cls).create().get().onMessageReceived(RemoteMessage(message))
    }

    /** Lets ms of main-looper time pass in 100 ms steps, giving the pool threads real time too. */
    fun runClock(ms: Long) {
        for (t in 0 until ms step 100) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** Runs the main looper until the pool threads' work makes done() true (at most 30 s). */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
