/*
 * Shows and dismisses the app's promotional popups inside a caller-supplied container ViewGroup: a
 * rate/feedback nudge, a more-games card and an app-update card. It also starts the Play in-app
 * update flow. Each public show method first checks eligibility against PreferenceStorage values
 * and RemoteConfigHelper settings, then inflates a view binding, replaces the container's children
 * and animates the card in. Button listeners route into private attach* handlers, which log
 * analytics, write the preference flags that later eligibility checks read, and then either call
 * callback.call(0) or dismissPopup. The container is shared: each builder clears it before adding
 * its card, and dismissPopup empties and hides it again.
 */
package app.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import analytics.Analytics
import app.binding.AppUpdateBinding
import app.binding.MoreGamesBinding
import app.binding.RateNudgeBinding
import app.elo.GameStoreManager
import app.log.DateUtils2
import app.log.ErrorLogger
import app.log.FileCache
import app.log.PuzzleImageLoader
import app.log.ShareHelper
import app.prefs.PreferenceStorage
import com.selrivio.chess.R
import app.puzzle.sync.PuzzleSync
import com.selrivio.chess.common.remoteconfig.RemoteConfigHelper
import com.selrivio.chess.model.AllGamesName
import com.selrivio.chess.model.AppUpdateSection
import com.selrivio.chess.model.Callback
import com.selrivio.chess.model.FeedbackData
import com.selrivio.chess.model.MoreGameHolder
import com.selrivio.chess.view.AppTheme
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.selrivio.sdk.utils.SDKConstants
import app.log.AppExecutors
import com.google.firebase.database.FirebaseDatabase
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import java.util.Calendar

/**
 * Holds no fields of its own, so everything carried between calls (show times, counts, rate flags,
 * last more-games index) lives in PreferenceStorage keys.
 */
object PromoPopupManager {

    /**
     * Runs from the tvRateUsCTA click listener set in showRatePopup and hands that view and
     * context to ClickHelper.attach together with the block below.
     */
    private fun attachRateCtaClick(
        binding: RateNudgeBinding,
        context: Context,
        callback: Callback,
        source: String,
        view: View
    ) {

        ClickHelper.attach(
            binding.tvRateUsCTA,
            context
        ) {
            ShareHelper.openPlayStoreListing(context, context.packageName)
            callback.call(0)

            // PREF_RATE_GIVEN lengthens the re-show gap in showRatePopupIfNeeded from more than 2
            // days to more than 7. It also makes the next rate popup offer the already-rated
            // button, unless that popup's source is "btnRate".
            PreferenceStorage.putBoolean(context, "PREF_RATE_GIVEN", true)
            Analytics.logEvent(
                "AppRateNudgeClick",
                "AppRateNudgeClick",
                "AppRateNudgeClick_" + source
            )
        }
    }

    /**
     * Installed on tvFeedbackUsCTA only when the rate CTA was tapped on an earlier popup. Setting
     * PREF_ALREADY_RATED makes showRatePopupIfNeeded return false on every later call.
     */
    private fun attachRateFeedbackClick(
        binding: RateNudgeBinding,
        context: Context,
        callback: Callback,
        source: String,
        view: View
    ) {
        ClickHelper.attach(
            binding.tvFeedbackUsCTA,
            context
        ) {
            callback.call(0)
            PreferenceStorage.putBoolean(context, "PREF_ALREADY_RATED", true)
            Analytics.logEvent(
                "AppRateNudgeAlreadyRatedClick",
                "AppRateNudgeAlreadyRatedClick",
                "AppRateNudgeAlreadyRatedClick" + source
            )
        }
    }

    /**
     * Used on tvFeedbackUsCTA when the already-rated branch does not apply. It does not call the
     * callback, so the popup stays open and only swaps its rate panel for the feedback form inside
     * the same card.
     */
    private fun attachFeedbackOpenClick(
        binding: RateNudgeBinding,
        context: Context,
        source: String,
        view: View
    ) {
        ClickHelper.attach(
            binding.tvFeedbackUsCTA,
            context
        ) {
            binding.feedbackContainer.visibility = View.VISIBLE
            binding.rateContainer.visibility = View.INVISIBLE
            Analytics.logEvent(
                "AppRateNudgeFeedbackClick",
                "AppRateNudgeFeedbackClick",
                "AppRateNudgeFeedbackClick_" + source
            )
        }
    }

    /**
     * Feedback submission handler. The email argument is the signed-in user's address captured
     * when showRatePopup built the card, or "" when there was none.
     */
    private fun attachFeedbackSubmitClick(
        binding: RateNudgeBinding,
        context: Context,
        email: String,
        callback: Callback,
        source: String,
        view: View
    ) {
        ClickHelper.attach(
            binding.tvFeedbackCTA,
            context
        ) {
            var emailId = email
            // Feedback text is mandatory, while the email is optional. With an empty feedback box
            // nothing is sent or recorded, and only the toast below appears.
            if (!TextUtils.isEmpty(binding.feedbackInput.text)) {
                // The typed email is used only when the user has no stored address. In that case
                // emailInput was the only visible email field, so a signed-in user's address
                // always takes precedence.
                if (TextUtils.isEmpty(emailId) && !TextUtils.isEmpty(binding.emailInput.text)) {
                    emailId = binding.emailInput.text.toString()
                }
                val feedbackText = binding.feedbackInput.text.toString()
                val feedbackData = FeedbackData(emailId, feedbackText)

                // The upload is queued on a worker thread, and callback.call(0) runs right away
                // without waiting for the upload to finish or succeed.
                submitFeedbackInBackground(feedbackData)
                callback.call(0)

                Analytics.logEvent(
                    "AppRateNudgeFeedbackSubmitClick",
                    "AppRateNudgeFeedbackSubmitClick",
                    "AppRateNudgeFeedbackSubmitClick_" + source
                )
                // Like PREF_RATE_GIVEN, this flag switches the rate popup's re-show gap from the
                // 2-day rule to the 7-day rule.
                PreferenceStorage.putBoolean(context, "PREF_FEEDBACK_GIVEN", true)

            } else {
                // The popup stays open here, so the user can type feedback and tap submit again.
                Toast.makeText(
                    context,
                    context.resources.getString(R.string.feedback_required),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * The close button writes no preference flag. The next eligibility check therefore uses
     * whichever gap the existing flags already select.
     */
    private fun attachRateCloseClick(
        binding: RateNudgeBinding,
        context: Context,
        callback: Callback,
        source: String,
        view: View
    ) {
        ClickHelper.attach(
            binding.ivRateClose,
            context
        ) {
            callback.call(0)
            Analytics.logEvent(
                "AppRateNudgeCloseClick",
                "AppRateNudgeCloseClick",
                "AppRateNudgeCloseClick_" + source
            )
        }
    }

    /**
     * Behaves the same as the close handler, differing only in the analytics event it logs.
     */
    private fun attachAskMeLaterClick(
        binding: RateNudgeBinding,
        context: Context,
        callback: Callback,
        source: String,
        view: View
    ) {
        ClickHelper.attach(
            binding.tvAskMeLaterCTA,
            context
        ) {
            callback.call(0)

            Analytics.logEvent(
                "AppRateNudgeAskMeLaterClick",
                "AppRateNudgeAskMeLaterClick",
                "AppRateNudgeAskMeLaterClick_" + source
            )
        }
    }


    /**
     * Starts the card one full card height below its resting place and slides it up to
     * translationY 0 over 300 ms. It relies on popupCard already being laid out, because height
     * reads 0 before layout and the card would then appear with no movement.
     */
    private fun slideInRateNudge(binding: RateNudgeBinding) {
        binding.popupCard.translationY = binding.popupCard.height.toFloat()
        binding.popupCard.visibility = View.VISIBLE
        val animator = ObjectAnimator.ofFloat(
            binding.popupCard,
            "translationY",
            binding.popupCard.height.toFloat(),
            0f
        )
        animator.duration = 300
        animator.start()
    }

    /**
     * Moves the database write off the calling thread, which here is the click handler.
     */
    private fun submitFeedbackInBackground(feedbackData: FeedbackData) {
        AppExecutors.threadPoolExecutor.execute {
            uploadFeedback(feedbackData)
        }
    }

    /**
     * Writes one feedback record under "feedback_data" and logs its key. Exceptions thrown while
     * doing so are reported to ErrorLogger instead of propagating into the executor.
     */
    private fun uploadFeedback(feedbackData: FeedbackData) {
        try {
            val firebaseDatabase = FirebaseDatabase.getInstance()
            val feedbackDataRef = firebaseDatabase.getReference("feedback_data")
            // push() generates a fresh child key, so every submission becomes its own record and
            // none overwrites another.
            val postId = feedbackDataRef.push().key!!
            // setValue returns a Firebase Task that is not awaited. The analytics event below is
            // logged once the write is queued, and the catch only sees exceptions thrown
            // synchronously.
            feedbackDataRef.child(postId).setValue(feedbackData)
            val bundle = Bundle()
            bundle.putString("feedback_key", postId)
            Analytics.logBundleEvent("AppRateFeedbackSubmitted", bundle)
        } catch (e: Exception) {
            ErrorLogger.logException(PromoPopupManager::class.java.simpleName, e)
        }
    }

    /**
     * MoreGames popup
     */

    private fun attachMoreGamesCta(
        binding: MoreGamesBinding,
        context: Context,
        holder: MoreGameHolder,
        callback: Callback,
        view: View
    ) {
        // Store CTA handler for the more-games card. holder.packageName!! throws if the remote
        // entry has no package name.
        ClickHelper.attach(
            binding.tvMoreGamesCTA,
            context
        ) {
            val packageName = holder.packageName!!

            // The click is logged before the connectivity check, so offline taps are counted as
            // well. The label keeps only the last dot-separated segment of the package name; for
            // example, "a.b.puzzle" gives "MGCTAClick_puzzle".
            Analytics.logEvent(
                "MoreGamePopUp",
                "MoreGameCTAClicked",
                "MGCTAClick_" + packageName.split(
                    "."
                ).last()
            )

            // When offline, the user sees a toast and the card stays up. The callback is not
            // called and the store is not opened.
            if (!NetworkManager.isConnected()) {
                Toast.makeText(context, context.resources.getString(R.string.no_internet_connection), Toast.LENGTH_LONG)
                    .show()
                return@attach
            }

            // The callback runs before the store listing is opened.
            callback.call(0)

            ShareHelper.openPlayStoreListing(
                context,
                holder.packageName
            )
        }
    }

    private fun attachMoreGamesClose(
        binding: MoreGamesBinding,
        context: Context,
        holder: MoreGameHolder,
        callback: Callback,
        view: View
    ) {
        // The close handler logs with the same last-segment label scheme as the CTA.
        // holder.packageName!! must be non-null here as well.
        ClickHelper.attach(
            binding.ivMoreGamesClose,
            context
        ) {
            val packageName = holder.packageName!!
            Analytics.logEvent(
                "MoreGamePopUp",
                "MoreGameCloseClicked",
                "MGCloseClick_" + packageName.split(
                    "."
                ).last()
            )
            callback.call(0)
        }
    }

    /**
     * AppUpdate Popup
     */
    private fun attachAppUpdateCta(
        binding: AppUpdateBinding,
        context: Context,
        group: ViewGroup,
        view: View
    ) {
        // The app-update CTA dismisses the card itself rather than going through a Callback, then
        // opens this app's own store listing.
        ClickHelper.attach(binding.tvAppUpdateCTA, context) {
            Analytics.logEvent(
                "PopupAppUpdateCTAClick",
                "PopupAppUpdateCTAClick",
                "PopupAppUpdateCTAClick"
            )

            // dismissPopup only starts the exit animation, so the store listing opens at once
            // without waiting for the animation to finish.
            dismissPopup(group, true)

            ShareHelper.openPlayStoreListing(
                context,
                context.packageName
            )
        }
    }

    private fun attachAppUpdateClose(
        binding: AppUpdateBinding,
        context: Context,
        group: ViewGroup,
        view: View
    ) {
        // The close handler only logs and dismisses. No preference is written, so
        // showAppUpdatePopup will show the card again on its next call whenever the remote config
        // still requires an update.
        ClickHelper.attach(binding.ivAppUpdateClose, context) {
            Analytics.logEvent(
                "PopupAppUpdateDismissClick",
                "PopupAppUpdateDismissClick",
                "PopupAppUpdateDismissClick"
            )

            dismissPopup(group, true)
        }
    }

    /**
     * In App Update
     */

    private fun startInAppUpdate(
        appUpdateManager: AppUpdateManager,
        activity: Activity,
        retryCountKey: String,
        appUpdateInfo: AppUpdateInfo
    ) {
        // Mode 1 is tried first, and mode 0 only when mode 1 is not allowed. Each start that does not
        // throw adds one to this target's retry count and stamps the shown time that
        // checkInAppUpdate throttles on.
        if (appUpdateInfo.updateAvailability() == 2
        ) {
            if (appUpdateInfo.isUpdateTypeAllowed(1)) {
                try {
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        1,
                        activity,
                        SDKConstants.REQUEST_CODE_IN_APP_UPDATE_IMMEDIATE
                    )
                    // This counter is raised only after startUpdateFlowForResult returns without
                    // throwing. Once it reaches the remote retry limit, checkInAppUpdate stops
                    // offering this target version.
                    PreferenceStorage.putInt(
                        activity,
                        retryCountKey,
                        PreferenceStorage.getInt(activity, retryCountKey, 0) + 1
                    )
                    // Stamps the start time that checkInAppUpdate's one-day throttle reads. The
                    // key is shared by all target versions.
                    PreferenceStorage.putLong(
                        activity,
                        "pref_inapp_update_popup_shown_time",
                        Calendar.getInstance().timeInMillis
                    )
                } catch (e: IntentSender.SendIntentException) {
                    // On a failed start neither the count nor the time is written, so the next
                    // checkInAppUpdate call may try again without the one-day wait.
                    GameStoreManager.getInstance().clientCallback.logException(
                        PromoPopupManager::class.java.simpleName,
                        e
                    )
                }
            } else if (appUpdateInfo.isUpdateTypeAllowed(0)) {
                // Same bookkeeping as the branch above, but here the flow uses 0 with the flexible
                // request code.
                try {
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        0,
                        activity,
                        SDKConstants.REQUEST_CODE_IN_APP_UPDATE_FLEXIBLE
                    )
                    PreferenceStorage.putInt(
                        activity,
                        retryCountKey,
                        PreferenceStorage.getInt(activity, retryCountKey, 0) + 1
                    )
                    PreferenceStorage.putLong(
                        activity,
                        "pref_inapp_update_popup_shown_time",
                        Calendar.getInstance().timeInMillis
                    )
                } catch (e: IntentSender.SendIntentException) {
                    GameStoreManager.getInstance().clientCallback.logException(
                        PromoPopupManager::class.java.simpleName,
                        e
                    )
                }
            }
        }
    }


    /**
     * Decides whether the automatic rate nudge should appear and shows it with source "default"
     * when it should. Returns true only when it was shown. The checks run in this order: the
     * already-rated flag, the time since the last showing, and the play-days/progress gate.
     */
    fun showRatePopupIfNeeded(
        activity: Activity,
        container: ViewGroup,
        callback: Callback
    ): Boolean {
        val context = activity
        // A user who tapped "already rated" is never asked again.
        if (PreferenceStorage.getBoolean(context, "PREF_ALREADY_RATED")) {
            return false
        }

        val ratePopupTime = PreferenceStorage.getLong(context, "PREF_RATE_POPUP_SHOW_TIME")

        // A stored time of 0 means the popup was never shown, so the first showing skips the
        // day-gap rule. For example, if it was shown 3 days ago with neither flag set, diff 3 > 2
        // makes it eligible; if the user had already rated, it would need diff 8 > 7.
        var isEligible = ratePopupTime == 0L
        if (ratePopupTime > 0) {
            val lastPopupTime = DateUtils2.calendarOf(ratePopupTime)
            val today = Calendar.getInstance()
            var diff = DateUtils2.daysBetween(lastPopupTime, today)
            isEligible = if (!PreferenceStorage.getBoolean(
                    context,
                    "PREF_FEEDBACK_GIVEN"
                ) && !PreferenceStorage.getBoolean(
                    context,
                    "PREF_RATE_GIVEN"
                )
            ) {
                diff > 2
            } else {
                diff > 7
            }
        }

        if (!isEligible) {
            return false
        }

        // Leaderboard data may be null, and the gate below then falls back to single-player wins
        // alone.
        val leaderboardClient =
            GameStoreManager.getInstance().createLeaderboardClient(activity)
        val data = leaderboardClient.leaderBoardData(true)
        val moves = PuzzleSync.getTotalSinglePlayerWins()

        // Users with fewer than 2 play days must show progress: more single-player wins than
        // rate_popup_single_player_wins, or an online score above rate_popup_online_points. From 2
        // play days on, this gate is skipped entirely.
        if (PreferenceStorage.getInt(context, "PREF_USER_PLAY_DAYS_COUNT", 0) < 2) {
            if (!(moves > RemoteConfigHelper.getInt("rate_popup_single_player_wins")
                        || data != null && data.score > RemoteConfigHelper.getInt(
                    "rate_popup_online_points"
                ))
            ) {
                return false
            }
        }

        // The show time and display count are written only after the popup has been built. A call
        // that returns false leaves both untouched.
        showRatePopup(activity, container, "default", callback)
        PreferenceStorage.putLong(
            context,
            "PREF_RATE_POPUP_SHOW_TIME",
            Calendar.getInstance().timeInMillis
        )
        PreferenceStorage.putInt(
            context,
            "PREF_RATE_POPUP_DISPLAY_COUNT",
            PreferenceStorage.getInt(
                context,
                "PREF_RATE_POPUP_DISPLAY_COUNT",
                0
            ) + 1
        )

        return true
    }

    /**
     * Clears the shared container, either at once or after an exit animation chosen by which known
     * root view it contains. In every path the container ends with no children and INVISIBLE.
     */
    fun dismissPopup(popupView: ViewGroup, animate: Boolean = true) {
        if (!animate) {
            popupView.removeAllViews()
            popupView.visibility = View.INVISIBLE
            return
        }

        // The more-games root slides down by the container's height over 200 ms. Every other known
        // card scales down instead.
        if (popupView.findViewById<ConstraintLayout>(R.id.moreGamesRoot) != null) {
            val view = popupView.findViewById<ConstraintLayout>(R.id.moreGamesRoot)!!
            view.translationY = 0f
            view.visibility = View.VISIBLE
            view.animate()
                .translationY(popupView.height.toFloat())
                .setDuration(200)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    // Views are removed only when the animation ends. If it is cancelled, the
                    // container keeps its children and stays visible.
                    override fun onAnimationEnd(animation: Animator) {
                        popupView.removeAllViews()
                        popupView.visibility = View.INVISIBLE
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })

        } else {
            // Checks the known root ids in this fixed order and uses the first one found. Only one
            // card is expected at a time, because every builder clears the container first.
            val view = when {
                popupView.findViewById<ConstraintLayout>(R.id.rateViewRoot) != null -> {
                    popupView.findViewById<ConstraintLayout>(R.id.rateViewRoot)
                }

                popupView.findViewById<ConstraintLayout>(com.selrivio.inappmarket.R.id.clRemoveAdsRoot) != null -> {
                    popupView.findViewById<ConstraintLayout>(com.selrivio.inappmarket.R.id.clRemoveAdsRoot)
                }

                popupView.findViewById<ConstraintLayout>(R.id.appUpdateRoot) != null -> {
                    popupView.findViewById<ConstraintLayout>(R.id.appUpdateRoot)
                }

                popupView.findViewById<ConstraintLayout>(R.id.clGamesListRoot) != null -> {
                    popupView.findViewById<ConstraintLayout>(R.id.clGamesListRoot)
                }

                popupView.findViewById<ConstraintLayout>(R.id.llsalePopupRoot) != null -> {
                    popupView.findViewById<ConstraintLayout>(R.id.llsalePopupRoot)
                }

                popupView.findViewById<ConstraintLayout>(R.id.migCardRoot) != null -> {
                    popupView.findViewById<ConstraintLayout>(R.id.migCardRoot)
                }

                popupView.findViewById<ConstraintLayout>(R.id.llConfirmationPopupRoot) != null -> {
                    popupView.findViewById<ConstraintLayout>(R.id.llConfirmationPopupRoot)
                }

                popupView.findViewById<ConstraintLayout>(R.id.v_card_root) != null -> {
                    popupView.findViewById<ConstraintLayout>(R.id.v_card_root)
                }

                popupView.findViewById<ConstraintLayout>(R.id.eventPopup) != null -> {
                    popupView.findViewById<ConstraintLayout>(R.id.eventPopup)
                }

                popupView.findViewById<ConstraintLayout>(R.id.popupRoot) != null -> {
                    popupView.findViewById<ConstraintLayout>(R.id.popupRoot)
                }

                else -> {
                    null
                }
            }

            // Shrinks the card from full size to 0.3 over 150 ms before the container is emptied.
            if (view != null) {
                view.scaleX = 1f
                view.scaleY = 1f
                view.visibility = View.VISIBLE
                view.animate()
                    .scaleX(0.3f)
                    .scaleY(0.3f)
                    .setDuration(150)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationEnd(animation: Animator) {
                            popupView.removeAllViews()
                            popupView.visibility = View.INVISIBLE
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
            } else {
                // A container holding no recognised root is cleared without any animation.
                popupView.removeAllViews()
                popupView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Builds the rate nudge, wires every button and slides it in. The source string tags analytics
     * events, and "btnRate" also forces the feedback branch even after a rating. Callers own the
     * callback, which each closing action invokes with 0.
     */
    fun showRatePopup(
        context: Context,
        container: ViewGroup,
        source: String,
        callback: Callback
    ) {
        Analytics.logEvent(
            "AppRatePopupShown",
            "AppRatePopupShown",
            "AppRatePopupShown_" + source
        )
        val user = GameStoreManager.getInstance().getUser()
        // The email is captured once here and reused by the submit handler. A user who signs in
        // while the popup is open is still treated as having no email.
        val email: String = if (user?.emailId != null) {
            user.emailId.toString()
        } else {
            ""
        }

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = RateNudgeBinding.inflate(inflater, container, false)

        // The email field is shown only when there is no stored address.
        binding.emailInput.visibility = if (TextUtils.isEmpty(email)) View.VISIBLE else View.GONE
        // The card starts INVISIBLE so it is not drawn at its resting place before
        // slideInRateNudge moves it down and reveals it.
        binding.popupCard.visibility = View.INVISIBLE
        binding.rateContainer.visibility = View.VISIBLE
        binding.feedbackContainer.visibility = View.INVISIBLE


        binding.tvRateUsCTA.setOnClickListener {
            attachRateCtaClick(binding, context, callback, source, it)
        }

        // Only a rating from an earlier popup changes the secondary button to "already rated".
        // Opening with source "btnRate" keeps the feedback path.
        if (PreferenceStorage.getBoolean(context, "PREF_RATE_GIVEN")
            && source != "btnRate"
        ) {
            binding.tvFeedbackUsCTA.text = context.resources.getString(R.string.already_rated)
            binding.tvFeedbackUsCTA.setOnClickListener {
                attachRateFeedbackClick(binding, context, callback, source, it)
            }
        } else {
            binding.tvFeedbackUsCTA.setOnClickListener {
                attachFeedbackOpenClick(binding, context, source, it)
            }
        }

        binding.tvFeedbackCTA.setOnClickListener {
            attachFeedbackSubmitClick(binding, context, email, callback, source, it)
        }

        binding.ivRateClose.setOnClickListener {
            attachRateCloseClick(binding, context, callback, source, it)
        }

        binding.tvAskMeLaterCTA.setOnClickListener {
            attachAskMeLaterClick(binding, context, callback, source, it)
        }

        // Any card already in the container is replaced.
        container.removeAllViews()
        container.visibility = View.VISIBLE
        container.addView(binding.root)
        // Posting delays the slide until after the new root has been laid out, which is when
        // popupCard.height becomes non-zero.
        binding.root.post {
            slideInRateNudge(binding)
        }
    }

    /**
     * Slides a view up from one height below its place to a resting offset of padding_16, not 0,
     * over 600 ms. setListener(null) drops any listener that an earlier animate() on this view
     * left attached; the view's ViewPropertyAnimator keeps listeners across animations.
     */
    fun slideUpView(popupView: View) {
        popupView.translationY = popupView.height.toFloat()
        popupView.visibility = View.VISIBLE

        popupView.animate()
            .translationY(popupView.resources.getDimension(com.selrivio.inappmarket.R.dimen.padding_16))
            .setDuration(600)
            .setListener(null)
    }

    /**
     * Grows a view from 0.3 to full scale over 200 ms. Clearing the listener stops an earlier
     * dismissPopup end-listener on the same view from emptying the container when this animation
     * finishes.
     */
    fun scaleInView(popupView: View) {
        popupView.scaleX = 0.3f
        popupView.scaleY = 0.3f
        popupView.visibility = View.VISIBLE

        popupView.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(200)
            .setListener(null)
    }

    /**
     * MoreGames view
     */

    fun showMoreGamesPopup(
        context: Context,
        container: ViewGroup,
        callback: Callback
    ): Boolean {
        // Shows one cross-promotion card, rotating through RemoteConfigHelper.moreGamesOrder. It
        // only does so after 5 days since first app open and more than 9 minutes since the last
        // more-games showing. Returns true only when a card was added.
        val time: Calendar = Calendar.getInstance()
        val firstAppOpenTime: Long = PuzzleSync.getFirstAppOpenTime(context)
        val deltaTime5Days = 5L * 24 * 60 * 60 * 1000
        // For example, a first open at time T allows the card only once the current time is later
        // than T + 432,000,000 ms.
        if (time.timeInMillis > firstAppOpenTime + deltaTime5Days) {
            val deltaTimeIn9Min = 9L * 60 * 1000
            if (time.timeInMillis > PreferenceStorage.getLong(
                    context,
                    "MORE_GAMES_POPUP_SHOWN_TIME"
                ) + deltaTimeIn9Min
            ) {
                val gamesMap = RemoteConfigHelper.getMoreGamesMap()
                if (gamesMap == null || gamesMap.isEmpty()) {
                    return false
                }
                val gamesIndexes = RemoteConfigHelper.moreGamesOrder
                if (gamesIndexes == null || gamesIndexes.isEmpty()) {
                    return false
                }

                // Resumes one past the last index that was tried or shown, wrapping at the list
                // end. With a stored 4 and 5 entries, (4 + 1) % 5 = 0; with no stored value, -1 +
                // 1 gives 0.
                val startIndex =
                    (PreferenceStorage.getInt(
                        context,
                        "MORE_GAMES_LAST_INDEX",
                        -1
                    ) + 1) % gamesIndexes.size
                // The loop does not wrap. If every entry from startIndex to the end is skipped,
                // the method returns false, and the next call starts after the last index
                // recorded.
                for (i in startIndex until gamesIndexes.size) {
                    // An order entry missing from gamesMap gives a null holder. It is skipped
                    // without recording its index.
                    val gameHolder = gamesMap[gamesIndexes[i]]
                    val packageName = gameHolder?.packageName.orEmpty()
                    val moreGameName = AllGamesName.gameName(packageName)
                    // && binds tighter than ||. The cached-icon check therefore applies only when
                    // AllGamesName has no entry, and in that case url must be non-null or !!
                    // throws. An installed game is skipped.
                    if (gameHolder == null || moreGameName == null && !FileCache.fileExists(
                            gameHolder.url!!,
                            "images"
                        )
                        || ShareHelper.isAppInstalled(
                            context,
                            gameHolder.packageName!!
                        )
                    ) {
                        // An installed game's index is recorded, so the next call moves past it.
                        if (gameHolder != null
                            && ShareHelper.isAppInstalled(context, gameHolder.packageName!!)
                        ) {
                            // Game already installed
                            PreferenceStorage.putInt(
                                context,
                                "MORE_GAMES_LAST_INDEX",
                                i
                            )
                            Analytics.logEvent(
                                "MoreGamePopUp",
                                "MoreGameAppExists",
                                "MGAppInstalled_" + gameHolder.packageName!!.split(
                                    "."
                                ).last()
                            )
                            continue
                        }
                        // Reaching this point with a non-null holder means there is no
                        // AllGamesName entry and no cached icon, so the index is recorded and the
                        // entry skipped.
                        if (gameHolder != null && !FileCache.fileExists(
                                gameHolder.url,
                                "images"
                            )
                        ) {
                            // Could not find the app icon
                            PreferenceStorage.putInt(
                                context,
                                "MORE_GAMES_LAST_INDEX",
                                i
                            )
                            Analytics.logEvent(
                                "MoreGamePopUp",
                                "MoreGameIconNotFound",
                                "MGAppIconMissing_" + gameHolder.packageName!!.split(
                                    "."
                                ).last()
                            )
                        }
                        continue
                    }
                    // The index and show time are recorded before the card is inflated. The
                    // 9-minute gap and the rotation therefore both count from this moment.
                    container.removeAllViews()
                    container.visibility = View.VISIBLE
                    PreferenceStorage.putInt(
                        context,
                        "MORE_GAMES_LAST_INDEX",
                        i
                    )

                    PreferenceStorage.putLong(
                        context,
                        "MORE_GAMES_POPUP_SHOWN_TIME",
                        Calendar.getInstance().timeInMillis
                    )

                    val inflater =
                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    val binding = MoreGamesBinding.inflate(inflater, container, false)
                    val theme = AppTheme.currentTheme

                    binding.containerView.background =
                        context.getResources().getDrawable(theme.gridItemBG())
                    binding.iconBackground.background =
                        context.getResources().getDrawable(theme.gridItemFG())
                    binding.tvMoreGamesCTA.background =
                        context.getResources().getDrawable(theme.bannerBG())
                    binding.titleText.setTextColor(context.getResources().getColor(theme.toolbarIconTint()))
                    binding.descText.setTextColor(context.getResources().getColor(theme.toolbarIconTint()))

                    // Games known to AllGamesName use their bundled icon. Others use the cached
                    // bitmap stored under their url, which the skip check has already confirmed
                    // exists.
                    if (moreGameName != null) {
                        binding.iconImage.setImageResource(moreGameName.moreGameIcon())
                    } else {
                        val bitmap = PuzzleImageLoader.getCachedBitmap(gameHolder.url, false)
                        binding.iconImage.setImageBitmap(bitmap)
                    }

                    // The V2 title and description are preferred whenever they are non-null and
                    // non-empty; otherwise the original fields are used.
                    if (gameHolder.titleV2 == null || gameHolder.titleV2.isEmpty()) {
                        binding.titleText.text = gameHolder.title
                    } else {
                        binding.titleText.text = gameHolder.titleV2
                    }
                    if (gameHolder.descV2 == null || gameHolder.descV2.isEmpty()) {
                        binding.descText.text = gameHolder.desc
                    } else {
                        binding.descText.text = gameHolder.descV2
                    }
                    binding.tvMoreGamesCTA.text = gameHolder.cta

                    binding.tvMoreGamesCTA.setOnClickListener {
                        attachMoreGamesCta(binding, context, gameHolder, callback, it)
                    }

                    binding.ivMoreGamesClose.setOnClickListener {
                        attachMoreGamesClose(binding, context, gameHolder, callback, it)
                    }

                    container.addView(binding.root)
                    // scaleInView starts from scale 0.3, so the card grows in rather than
                    // appearing at once.
                    scaleInView(binding.clMoreGamesRoot)
                    Analytics.logEvent(
                        "MoreGamePopUp",
                        "MoreGamePopupShown",
                        "MGPopupShow_" + gameHolder.packageName!!.split(
                            "."
                        ).last()
                    )
                    // At most one game card is shown per call.
                    return true
                }
            }
        }
        return false
    }

    /**
     * Shows the app-update card when the remote minimum-version map requires more than 68 for this
     * section, or failing that for AppUpdateSection.APP. A missing map returns false. Map values
     * must be Numbers, because the cast below throws otherwise.
     */
    fun showAppUpdatePopup(
        appUpdateSection: AppUpdateSection,
        context: Context,
        container: ViewGroup
    ): Boolean {
        val minSupportedAppVersionMap =
            RemoteConfigHelper.minSupportedAppVersionMap ?: return false

        // The section's own minimum version decides first; otherwise the whole-app entry does
        val sectionNeedsUpdate = minSupportedAppVersionMap.containsKey(appUpdateSection.id())
                && (minSupportedAppVersionMap[appUpdateSection.id()]!! as Number).toInt() > 68

        // For example, a section entry of 70 shows the card straight away. With no section entry
        // and an APP entry of 68, the method returns false because 68 <= 68.
        if (!sectionNeedsUpdate) {
            if (!minSupportedAppVersionMap.containsKey(AppUpdateSection.APP.id())) {
                return false
            }
            if ((minSupportedAppVersionMap[AppUpdateSection.APP.id()]!! as Number).toInt() <= 68) {
                return false
            }
        }

        // The existing container content is replaced, as in the other builders.
        container.removeAllViews()
        container.visibility = View.VISIBLE
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = AppUpdateBinding.inflate(inflater
            , container, false)
        val theme = AppTheme.currentTheme

        binding.container.background =
            context.resources.getDrawable(theme.gridItemBG())
        binding.iconBackground.background =
            context.resources.getDrawable(theme.gridItemFG())
        binding.tvAppUpdateCTA.background =
            context.resources.getDrawable(theme.bannerBG())
        binding.descText.setTextColor(context.resources.getColor(theme.toolbarIconTint()))
        binding.titleText.setTextColor(context.resources.getColor(theme.toolbarIconTint()))

        // Both buttons dismiss this same container through dismissPopup rather than through a
        // callback.
        binding.tvAppUpdateCTA.setOnClickListener {
            attachAppUpdateCta(binding, context, container, it)
        }

        binding.ivAppUpdateClose.setOnClickListener {
            attachAppUpdateClose(binding, context, container, it)
        }

        container.addView(binding.root)
        scaleInView(binding.clAppUpdateRoot)
        Analytics.logEvent(
            "PopupAppUpdateShown",
            "PopupAppUpdateShown",
            "PopupAppUpdateShown"
        )

        return true
    }

    /**
     * Requests update info from Play and starts an update flow when three things hold: the
     * targeted version is above 68, fewer retries than the remote limit have been used for that
     * version, and more than a day has passed since the last start.
     */
    fun checkInAppUpdate(activity: Activity) {
        val targetedAppUpdateVersion =
            RemoteConfigHelper.getInAppUpdateTargetedAppVersion()
        if (68 >= targetedAppUpdateVersion) {
            return
        }
        // Retries are counted per target version. For example, a target of 72 uses
        // "pref_inapp_update_retry_count_72", so raising the target begins a fresh count.
        val appUpdateRetryCountKey = "pref_inapp_update_retry_count_" + targetedAppUpdateVersion
        val inappUpdateRetryCount = PreferenceStorage.getInt(
            activity,
            appUpdateRetryCountKey,
            0
        )
        if (inappUpdateRetryCount >= RemoteConfigHelper.getInAppUpdateRetryCount()) {
            return
        }

        // 86400000 ms is 24 hours, measured from the last successful start recorded by
        // startInAppUpdate.
        if (Calendar.getInstance().timeInMillis > PreferenceStorage.getLong(
                activity,
                "pref_inapp_update_popup_shown_time"
            ) + 86400000L
        ) {
            val appUpdateManager =
                AppUpdateManagerFactory.create(activity)
            val appUpdateInfoTask = appUpdateManager.getAppUpdateInfo()
            // Only success is handled. If the info request fails, nothing is written, and a later
            // call simply asks again.
            appUpdateInfoTask.addOnSuccessListener {
                startInAppUpdate(
                    appUpdateManager,
                    activity,
                    appUpdateRetryCountKey,
                    it
                )
            }
        }
    }
}
