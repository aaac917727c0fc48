package com.selrivio.chess

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.prefs.PreferenceStorage
import com.selrivio.chess.view.activity.BaseGamePlayActivity
import com.selrivio.chess.view.activity.tapEvent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowView
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Starts the app with Robolectric as the host (README):
 * `mvn -B -q test -Dtest=StartApp [-Dstart.uri=https://chess.selrivio.example/puzzle?id=m2_1] [-Dstart.clicks=btnPuzzle,...]
 * [-Dstart.push=type=2&title=...] [-Dstart.away=DAYS]`.
 * Builds the Application named in the manifest, starts the manifest's launcher activity (with the
 * URI as its data), lets the clock run, follows every activity that is started, taps the views named
 * in start.clicks in turn on the screen in front (a square name such as e2 taps the board, back presses Back, launch starts the launcher again), delivers
 * the start.push message and taps the notification it posts, and after each step writes
 * target/screens/NN-Activity.png and prints the activity's name and the texts it shows.
 * Not matched by Surefire's default includes (*Test), so a plain `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    private val out = File("target/screens")
    private var step = 0
    private var toasts = 0
    private val screens = ArrayList<ActivityController<out Activity>>()
    /** Each activity opened from another: the intent it was started with and the activity that started it. */
    private val callers = HashMap<Activity, Pair<Intent, Activity>>()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        Device.startManifestProviders()
        // Frames are drawn as on a device, so a view animation runs in the draw and a view removed while it
        // animates (a moved piece's old view) is gone once it ends, not left drawn on its old square.
        ShadowView.setUseRealDrawTraversals(true)
        out.deleteRecursively()
        out.mkdirs()
        val clicks = System.getProperty("start.clicks", "").split(',').filter { it.isNotBlank() }.toMutableList()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest declares no MAIN/LAUNCHER activity")
        System.getProperty("start.uri")?.takeIf { it.isNotBlank() }?.let {
            launch.action = Intent.ACTION_VIEW
            launch.data = Uri.parse(it)
        }
        open(launch)
        while (true) {
            runClock()
            val front = screens.lastOrNull() ?: break
            if (clicks.isEmpty()) break
            val name = clicks.removeAt(0)
            val activity = front.get()
            if (name == "launch") { // the app's icon is tapped again: the launcher starts anew in this process
                println("launch")
                open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
                continue
            }
            if (name == "back") {
                println("back on ${activity.javaClass.simpleName}")
                activity.onBackPressed()
                show(activity)
                continue
            }
            if (activity is BaseGamePlayActivity && Regex("[a-h][1-8]").matches(name)) {
                println("tap $name on ${activity.javaClass.simpleName}")
                tapSquare(activity, name)
                show(activity)
                continue
            }
            val id = activity.resources.getIdentifier(name, "id", activity.packageName)
            val view = activity.findViewById<View>(id) ?: error("no view with id '$name' on ${activity.javaClass.simpleName}")
            println("tap $name on ${activity.javaClass.simpleName}")
            view.performClick()
            show(activity)
        }
        System.getProperty("start.push")?.takeIf { it.isNotBlank() }?.let { push(it); runClock() }
        assertTrue(step > 0)
    }

    /**
     * Delivers a push message given as key=value pairs joined by & (the sender under "from") to the
     * manifest's messaging service, prints the notification it posts and taps it.
     */
    private fun push(message: String) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS) // the user allows notifications
        // the player has been away that many days: the play that the app's start recorded moves back
        System.getProperty("start.away")?.toLongOrNull()?.let {
            PreferenceStorage.putLong(app, "PREF_USER_LAST_PLAY_DATE", System.currentTimeMillis() - it * 86_400_000)
        }
        val uri = Uri.parse("?$message")
        Device.deliverPush(Bundle().apply { uri.queryParameterNames.forEach { putString(it, uri.getQueryParameter(it)) } })
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.lastOrNull()
            ?: return println("push: no notification posted")
        println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " +
            notification.extras.getCharSequence(Notification.EXTRA_TEXT))
        println("tap the notification")
        notification.contentIntent.send()
    }

    /** Taps the board's square drawn at that name as the player sees the board: a1 bottom left. */
    private fun tapSquare(game: BaseGamePlayActivity, name: String) {
        val drawn = (name[1] - '1') * 8 + (name[0] - 'a')
        val board = game.gameController ?: return println("no board yet on ${game.javaClass.simpleName}")
        val flipped = board.getSquare(0).centerPoint.y < board.getSquare(63).centerPoint.y
        game.binding.boardView.dispatchTouchEvent(tapEvent(game, if (flipped) 63 - drawn else drawn))
    }

    /** Lets up to 10 s of clock pass in small steps, following the activities started meanwhile. */
    private fun runClock() {
        var quiet = 0
        while (quiet < 40) {
            Thread.sleep(30) // the pool threads' work (data load, the online opponent's 800 ms move) posts back to the main looper
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            val started = startedIntents()
            val front = screens.lastOrNull()
            when {
                started.isNotEmpty() -> { started.forEach { open(it) }; quiet = 0 }
                front != null && front.get().isFinishing -> {
                    dropFinished()
                    println("${front.get().javaClass.simpleName} finished")
                    screens.lastOrNull()?.let { it.resume(); show(it.get()) }
                    quiet = 0
                }
                else -> quiet++
            }
        }
    }

    /** The activities started since the last look, in the order they were started. */
    private fun startedIntents(): List<Intent> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return generateSequence { app.nextStartedActivity }.toList().reversed()
    }

    private fun open(intent: Intent) {
        val app = RuntimeEnvironment.getApplication()
        val component = intent.component
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.let { ComponentName(it.packageName, it.name) }
            ?: return println("no activity for $intent")
        val cls = try {
            @Suppress("UNCHECKED_CAST")
            Class.forName(component.className) as Class<out Activity>
        } catch (e: ClassNotFoundException) {
            return println("not in this build: ${component.className}")
        }
        dropFinished()
        val caller = screens.lastOrNull()?.also { it.pause() }?.get()
        val controller = Robolectric.buildActivity(cls, Intent(intent).setComponent(component)).setup()
        caller?.let { callers[controller.get()] = intent to it }
        screens.add(controller)
        show(controller.get())
    }

    /** Drops the finished activities, handing each one's result to its caller when it was started for a result. */
    private fun dropFinished() {
        while (true) { // from the top, as a result handed on may finish its caller too
            val finished = screens.lastOrNull { it.get().isFinishing }?.also { screens.remove(it) }?.get() ?: break
            val (intent, caller) = callers.remove(finished) ?: continue
            val result = shadowOf(finished)
            try {
                shadowOf(caller).receiveResult(intent, result.resultCode, result.resultIntent)
            } catch (e: NullPointerException) {
                if (e.message?.startsWith("No intent matches") != true) throw e // else started without a request code
            }
        }
    }

    /** Writes the screen in front to target/screens and prints its name and texts. */
    private fun show(activity: Activity) {
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView
        val w = view.width.takeIf { it > 0 } ?: activity.resources.displayMetrics.widthPixels
        val h = view.height.takeIf { it > 0 } ?: activity.resources.displayMetrics.heightPixels
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(out, "%02d-%s.png".format(++step, activity.javaClass.simpleName))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = ArrayList<String>()
        collectTexts(view, texts)
        println("screen $step: ${activity.javaClass.name} -> ${file.path}")
        println("  texts: " + texts.joinToString(" | "))
        if (ShadowToast.shownToastCount() > toasts) println("  toast: " + ShadowToast.getTextOfLatestToast())
        toasts = ShadowToast.shownToastCount()
    }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), texts)
    }
}
