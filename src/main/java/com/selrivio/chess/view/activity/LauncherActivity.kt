/*
 * Splash screen that routes the user onward once three readiness checks hold. onCreate sends the
 * launch intent through onNewIntent, so a deeplink builds a pending TaskStackBuilder, then
 * startLoading runs the loaders on a pool thread and posts back to the main thread, where a ready
 * check starts the pending stack. When nothing is pending, onResume runs a CountDownTimer that
 * fills the progress bar and then opens DashboardActivity; onPause cancels it and progress carries
 * the elapsed time over. Both routes finish this activity.
 */
package com.selrivio.chess.view.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import androidx.core.app.TaskStackBuilder
import app.binding.LauncherBinding
import app.log.ShareHelper
import app.monetization.StoreFacade
import app.prefs.PreferenceStorage
import app.ads.AdManager
import app.ads.ConsentManager
import app.puzzle.sync.PuzzleSync
import app.elo.GameStoreManager
import com.selrivio.chess.model.Deeplink
import com.selrivio.chess.model.SettingStatus
import com.selrivio.chess.model.SettingType
import com.selrivio.chess.view.AppTheme
import app.log.AppExecutors
import com.google.android.ump.FormError

class LauncherActivity : BaseActivity() {
    /**
     * Total splash time in milliseconds; each timer and the bar percentage are measured against
     * it.
     */
    private val duration = 4000
    private var timer: CountDownTimer? = null
    /**
     * Milliseconds already elapsed, kept across pause and resume so a new timer only runs the
     * remainder.
     */
    private var progress = 0
    /**
     * Pending route from handleDeeplink; startPendingActivities starts it and sets it back to
     * null.
     */
    private var taskStackBuilder: TaskStackBuilder? = null
    private lateinit var binding: LauncherBinding

    private fun startLoading() {
        // When the checks already hold, handleDeeplink has already started any deeplink stack, so
        // nothing more is queued.
        if (isLaunchReady()) return
        AppExecutors.threadPoolExecutor.execute {
            prepareAppData(this)
        }
    }

    /**
     * Runs on a pool thread so the loaders do not block the UI; the ready check and any activity
     * start are posted back to the main thread.
     */
    private fun prepareAppData(activity: LauncherActivity) {
        PuzzleSync.loadDefaultDailyPuzzles(activity)
        PuzzleSync.loadDefaultPuzzles(activity)
        StoreFacade.loadDefaultProducts(activity)
        AppExecutors.mainThreadExecutor.execute {
            finishLoadingIfReady(activity)
        }
    }

    private fun finishLoadingIfReady(activity: LauncherActivity) {
        if (activity.isLaunchReady()) {
            // A deeplink's stack was built before the bundled puzzles were stored, so a puzzle
            // link is parsed again now that they are.
            val uri = activity.intent.data
            if (uri != null) activity.handleDeeplink(uri) else activity.startPendingActivities()
        }
    }

    @Synchronized
    private fun isLaunchReady(): Boolean {
        return (
                PreferenceStorage
                    .getBoolean(this, "PREF_IS_DEFAULT_PUZZLES_SET_TWO_DONE")
                        && PreferenceStorage
                    .getBoolean(
                        this, "PREF_IS_DEFAULT_DAILY_PUZZLES_SET_THREE_DONE"
                    )
                        && StoreFacade.isDefaultProductsInserted(
                    this
                ))
    }

    private fun applyBackgroundTheme() {
        val theme = AppTheme.currentTheme
        binding.mainLayout.background = resources.getDrawable(theme.screenBG())
    }

    override fun getAppOpenAdView(): View {
        return binding.adLoaderLayout.appopenAdLoaderView
    }

    override fun setAdShown(adShown: Boolean) {}

    override fun getAdParent(): ViewGroup? {
        return null
    }

    override fun resetAds() {}
    private fun showAppOpenAd(activity: LauncherActivity) {
        AdManager.getInstance()?.showAppOpenAd(activity)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // a second launcher instance on top of an existing task just closes itself
        if (!isTaskRoot
            && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            && intent.action != null
            && intent.action.equals(Intent.ACTION_MAIN)
        ) {
            finish()
            return
        }
        binding = LauncherBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initBaseViews()
        GameStoreManager.getInstance()
            .refreshServerState()
        applyBackgroundTheme()
        // shown only for the mobile country codes 404 and 405 (India)
        if (ShareHelper.mcc == "404"
            || ShareHelper.mcc == "405"
        ) {
            binding.regionalView.visibility = View.VISIBLE
        } else {
            binding.regionalView.visibility = View.INVISIBLE
        }
        // A missing value reads as 0, so fresh installs also take the migration below and are then
        // stamped with 68.
        val currentAppVersionCode =
            PreferenceStorage.getInt(
                this, "PREF_CURRENT_APP_VERSION_CODE", 0
            )
        // installs from before version code 68 get move highlighting switched off once
        if (currentAppVersionCode < 68) {
            PuzzleSync.saveSetting(
                this,
                SettingType.HIGHLIGHT_AVAILABLE_MOVES,
                SettingStatus.OFF
            )
            PreferenceStorage.putInt(this, "PREF_CURRENT_APP_VERSION_CODE", 68)
        }
        // Consent is gathered once at start; the ads start when it completes.
        ConsentManager.getInstance(this).gatherConsent(this, object : ConsentManager.ConsentCompleteListener {
            override fun onComplete(error: FormError?) {
                AdManager.initializeAds()
            }
        })
        // The launch intent goes through the same path as later intents; this also stores it for
        // finishLoadingIfReady.
        onNewIntent(intent)
        startLoading()
        val activity = this
        // The app-open ad is requested one second later, posted on regionalView's queue.
        binding.regionalView.postDelayed({ showAppOpenAd(activity) }, 1000)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        val uri = intent.data ?: return
        handleDeeplink(uri)
    }

    private fun handleDeeplink(uri: Uri) {
        val pathSegments = uri.pathSegments
        val options = Deeplink.parseOptions(uri)
        // The first segment that parseDeeplink accepts wins: for a path /a/b, b is tried only when
        // a gives null.
        if (pathSegments != null && pathSegments.size > 0) {
            for (host in pathSegments) {
                taskStackBuilder = Deeplink.parseDeeplink(
                    this, host, options,
                    -1
                )
                if (taskStackBuilder == null) continue
                break
            }
        }
        // Fallback to a fresh DashboardActivity task when no segment matched; a uri with no
        // segments keeps any stack left by an earlier intent.
        if (taskStackBuilder == null) {
            taskStackBuilder = TaskStackBuilder.create(this)
            val launcher = Intent(this, DashboardActivity::class.java)
            launcher.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            taskStackBuilder!!.addNextIntent(launcher)
        }
        if (isLaunchReady()) {
            startPendingActivities()
        }
    }

    private fun startPendingActivities() {
        if (taskStackBuilder != null) {
            taskStackBuilder!!.startActivities()
            // Cleared so a later ready check cannot start the same stack twice.
            taskStackBuilder = null
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        if (timer != null) {
            timer!!.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        // The timer runs only when no route is pending; a deeplink stack is left to
        // startPendingActivities.
        if (taskStackBuilder == null) {
            timer = object : CountDownTimer(
                (duration - progress).toLong(),
                50
            ) {
                override fun onTick(millisTillFinished: Long) {
                    // For example, after a pause at 1500 ms the new timer starts with 2500 ms
                    // left, so progress resumes at 4000 - 2500 = 1500 and the bar at 1500 * 100 /
                    // 4000 = 37 by integer division.
                    progress = (duration - millisTillFinished).toInt()
                    binding.progressBar.progress = progress * 100 / duration
                }

                override fun onFinish() {
                    binding.progressBar.progress = 100
                    progress = duration
                    startActivity(
                        Intent(
                            this@LauncherActivity,
                            DashboardActivity::class.java
                        )
                    )
                    finish()
                }
            }.start()
        }
    }
}
