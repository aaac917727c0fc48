/*
 * Receives push payloads as JSON and filters them by app version, notification type and validation
 * data. It posts an Android notification only when the runtime permission allows it.
 * handlePushMessage parses and gates each message, then showNotification sets up the channel,
 * group, pending intent and style and posts the notification. startTopicSync runs on a background
 * scope and keeps Firebase topic subscriptions in step with stored preferences: a one-time
 * all-users topic, and a time-zone topic that is swapped whenever its computed name changes. Each
 * outcome is reported as an Analytics event.
 */
package app.firebase

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import analytics.Analytics
import app.log.DateUtils2
import app.log.ErrorLogger
import app.prefs.PreferenceStorage
import app.resources.StringIds
import app.elo.GameStoreManager
import com.selrivio.chess.SelriVioApplication
import com.selrivio.chess.model.Callback
import com.selrivio.chess.model.FirebasePushNotification
import com.selrivio.chess.model.FirebasePushNotificationType
import com.selrivio.inappmarket.R
import com.selrivio.sdk.notification.SDKNotificationChannel
import com.selrivio.sdk.utils.SDKUiUtils
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object FirebasePushMessaging {

    /**
     * The name is a fixed prefix followed by DateUtils2.kolkataOffsetHours. syncTimeZoneTopic
     * compares this string with the stored one to decide whether to switch topics.
     */
    private fun getTimeZoneTopic(): String = "topic_tz_asia" + DateUtils2.kolkataOffsetHours

    /**
     * For example, "topic_tz" gives is_topic_subscribed_topic_tz. For the time-zone topic the flag
     * name is passed in, not the computed topic name.
     */
    private fun getSubscriptionKey(topic: String) = "is_topic_subscribed_$topic"

    private fun showNotification(
        firebasePushNotification: FirebasePushNotification,
        notificationType: FirebasePushNotificationType
    ) {
        // The intent is built from the payload extras, or from an empty map when there are none.
        // The payload type doubles as the PendingIntent request code and as the notify id. A later
        // push of the same type therefore replaces the shown notification, and FLAG_UPDATE_CURRENT
        // refreshes the intent's extras.
        val pendingIntent: PendingIntent = notificationType.intent(firebasePushNotification.extras ?: HashMap())
            .getPendingIntent(
                firebasePushNotification.type,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )!!
        val notificationSound: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val mNotificationManager =
            SelriVioApplication.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannel = SDKNotificationChannel.DEFAULT
        // Channels exist only from API 26 onward. Registering a channel or group whose id already
        // exists does not add a second one, so this runs on every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Configure the notification channel.
            val channel = NotificationChannel(
                GameStoreManager.requireInstance().client.notificationChannelId(notificationChannel),
                GameStoreManager.requireInstance().client.notificationChannelName(notificationChannel),
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.description =
                GameStoreManager.requireInstance().client.notificationChannelDescription(notificationChannel)
            // The channel's group and the group registered below both use the id derived from the
            // channel's notificationGroup(), which ties the two together.
            channel.group = GameStoreManager.requireInstance().client.notificationGroupId(notificationChannel.notificationGroup())
            mNotificationManager.createNotificationChannelGroup(
                NotificationChannelGroup(
                    GameStoreManager.requireInstance().client.notificationGroupId(notificationChannel.notificationGroup()),
                    GameStoreManager.requireInstance().client.notificationGroupName(notificationChannel.notificationGroup())
                )
            )
            mNotificationManager.createNotificationChannel(channel)
        }

        // The expanded view repeats title, body and summary. The collapsed view shows the same
        // fields through the builder setters below.
        val inboxStyle: NotificationCompat.InboxStyle =
            NotificationCompat.InboxStyle()
                .setBigContentTitle(firebasePushNotification.title)
                .addLine(firebasePushNotification.body)
                .setSummaryText(firebasePushNotification.summary)

        val notificationBuilder =
            NotificationCompat.Builder(
                SelriVioApplication.applicationContext,
                GameStoreManager.requireInstance().client.notificationChannelId(notificationChannel)
            )
                .setLargeIcon(
                    BitmapFactory.decodeResource(
                        SelriVioApplication.applicationContext.getResources(),
                        StringIds.notificationIcon
                    )
                )
                .setColor(
                    SelriVioApplication.applicationContext.getResources().getColor(
                        R.color.light_grey
                    )
                )
                .setContentTitle(firebasePushNotification.title)
                .setContentText(firebasePushNotification.body)
                .setSubText(firebasePushNotification.summary)
                .setAutoCancel(true)
                .setPriority(firebasePushNotification.priority)
                .setSound(notificationSound)
                .setStyle(inboxStyle)
                .setContentIntent(pendingIntent)
                .setSmallIcon(StringIds.notificationIcon)

        // The action button reuses the content PendingIntent, so tapping it leads where tapping
        // the notification body does.
        if (!SDKUiUtils.isEmpty(firebasePushNotification.primaryCTA)) {
            notificationBuilder.addAction(
                R.drawable.icn_play_notification,
                firebasePushNotification.primaryCTA,
                pendingIntent
            )
        }
        mNotificationManager.notify(firebasePushNotification.type, notificationBuilder.build())
        // Called only after a notification has actually been posted. Messages dropped by the gates
        // in handlePushMessage never reach this call.
        notificationType.saveLastNotificationTime()
    }

    private fun syncTimeZoneTopic() {
        val savedTimeZoneDetail = savedTimeZoneDelta()
        val newTimeZoneDetail = getTimeZoneTopic()

        ErrorLogger.logDebug(
            "FirebasePushMessaging",
            "savedTimeZoneDelta $savedTimeZoneDetail newTimeZoneDelta $newTimeZoneDetail"
        )

        // With no stored topic (null or empty), the code subscribes to the current topic. The name
        // and flag are stored only on success, so after a failed subscribe the store stays empty
        // and the next startTopicSync tries again.
        if (savedTimeZoneDetail.isNullOrEmpty()) {
            subscribeToTopic("topic_tz", newTimeZoneDetail, object : Callback {
                override fun call(vararg params: Any?) {
                    PreferenceStorage.putString(
                        SelriVioApplication.applicationContext,
                        "timezone_delta_asia_topic",
                        newTimeZoneDetail
                    )
                    PreferenceStorage.putBoolean(
                        SelriVioApplication.applicationContext,
                        getSubscriptionKey("topic_tz"),
                        true
                    )
                }
            })
        } else if (!savedTimeZoneDetail.equals(newTimeZoneDetail)) {
            // When the stored topic differs from the current one, the code first unsubscribes from
            // the old topic. On success the store is cleared, and the recursive call then takes
            // the empty branch and subscribes to the new topic. Equal names do nothing.
            unsubscribeFromTopic("topic_tz", savedTimeZoneDetail, object : Callback {
                override fun call(vararg params: Any?) {
                    PreferenceStorage.putString(
                        SelriVioApplication.applicationContext,
                        "timezone_delta_asia_topic", ""
                    )
                    PreferenceStorage.putBoolean(
                        SelriVioApplication.applicationContext,
                        getSubscriptionKey("topic_tz"),
                        false
                    )
                    syncTimeZoneTopic()
                }
            })
        }
    }

    private fun subscribeToTopic(flag: String, topic: String, callback: Callback) {
        // The catch sees only exceptions thrown while starting the task. Asynchronous failures
        // arrive in the failure listener, which logs them and never calls the callback.
        try {
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnSuccessListener {
                    callback.call()
                    Analytics.logEvent("TopicSubscribed","TopicSubscribed_${flag}","TopicSubscribed_${topic}","TopicSubscribed_${topic}")
                }
                .addOnFailureListener {
                    ErrorLogger.logException("FirebasePushMessaging", it)
                    Analytics.logEvent("TopicSubscribeFailed","TopicSubscribeFailed_${flag}","TopicSubscribeFailed_${topic}","TopicSubscribeFailed_${topic}")
                }
        } catch (e: Exception) {
            ErrorLogger.logException(Analytics::class.java.simpleName, e)
        }
    }

    private fun savedTimeZoneDelta(): String? =
        PreferenceStorage.getString(SelriVioApplication.applicationContext, "timezone_delta_asia_topic")

    private fun unsubscribeFromTopic(flag: String, topic: String, callback: Callback) {
        // This mirrors subscribeToTopic. After a failed unsubscribe the old name stays stored, so
        // the switch is attempted again on the next sync.
        try {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                .addOnSuccessListener {
                    callback.call()
                    Analytics.logEvent("TopicUnsubscribed","TopicUnsubscribed_${flag}","TopicUnsubscribed_${topic}","TopicUnsubscribed_${topic}")
                }
                .addOnFailureListener {
                    ErrorLogger.logException("FirebasePushMessaging", it)
                    Analytics.logEvent("TopicUnSubscribeFailed","TopicUnSubscribeFailed_${flag}","TopicUnSubscribeFailed_${topic}","TopicUnSubscribeFailed_${topic}")
                }
        } catch (e: Exception) {
            ErrorLogger.logException(Analytics::class.java.simpleName, e)
        }
    }

    fun handlePushMessage(messageId: String?, message: String?) {
        // Null or empty payloads are ignored, and no analytics event is logged for them.
        if (!message.isNullOrEmpty()) {
            Analytics.logEvent("PushNotification","OnPushNotificationReceived_${messageId}","OnPushNotificationReceived","OnPushNotificationReceived")
            try {
                // Malformed JSON throws and is caught below. A null parse result skips the rest
                // without logging.
                val firebasePushNotification: FirebasePushNotification? =
                    Gson().fromJson(
                        message,
                        FirebasePushNotification::class.java
                    )
                firebasePushNotification?.let {
                    ErrorLogger.logDebug("FirebasePushMessaging", "CurrentAppVersion ${68}")
                    // 68 is the version logged above as the current one. maxAppVersion applies
                    // only when it is above 0, and minAppVersion always applies. For example, min
                    // 60 with max 0 passes; min 70 is rejected because 68 < 70; max 65 is rejected
                    // because 68 > 65.
                    if ((firebasePushNotification.maxAppVersion > 0 && 68 > firebasePushNotification.maxAppVersion)
                        || 68 < firebasePushNotification.minAppVersion
                    ) {
                        Analytics.logEvent("PushNotification","PushNotification_AppVersionNotSupported","PushNotification_AppVersionNotSupported","PushNotification_AppVersionNotSupported")
                        return@let
                    }
                    // A null type ends processing here, with no further event.
                    val notificationType: FirebasePushNotificationType? =
                        FirebasePushNotificationType.Companion.valueOf(firebasePushNotification.type)
                    notificationType?.let {
                        Analytics.logEvent("PushNotification","PushNotification_${notificationType.description}","PushNotification_${notificationType.description}","PushNotification_${notificationType.description}")
                        // The gates run in order. The extras must carry the data this type
                        // validates against, that data must pass the type's check, and the app
                        // must hold the notification permission. Each failed gate logs its own
                        // event and posts nothing.
                        if (notificationType.isValidationDataAvailable(firebasePushNotification.extras)) {
                            if (notificationType.isValidNotification(firebasePushNotification.extras ?: HashMap())) {
                                if (hasNotificationPermission()) {
                                    Analytics.logEvent("PushNotification","PushNotification_Shown","PushNotification_${notificationType.description}Shown","PushNotification_${notificationType.description}Shown")
                                    showNotification(firebasePushNotification, notificationType)
                                } else {
                                    Analytics.logEvent("PushNotification","PushNotification_NoPermission","PushNotification_${notificationType.description}NoPermission","PushNotification_${notificationType.description}NoPermission")
                                }
                            } else {
                                Analytics.logEvent("PushNotification","PushNotification_NotApplicable","PushNotification_${notificationType.description}NotApplicable","PushNotification_${notificationType.description}NotApplicable")
                            }
                        } else {
                            Analytics.logEvent("PushNotification","PushNotification_ValidationMissing","PushNotification_${notificationType.description}ValidationMissing","PushNotification_${notificationType.description}ValidationMissing")
                        }
                    }
                }
            } catch (exception: Exception) {
                ErrorLogger.logException("FirebasePushMessaging", exception)
            }
        }
    }

    /**
     * Only API 33 and above need the POST_NOTIFICATIONS runtime grant; earlier versions return
     * true.
     */
    fun hasNotificationPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                SelriVioApplication.applicationContext,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else true
    }

    fun startTopicSync() {
        // The coroutine only starts the Firebase tasks. Their listeners run after it returns, so
        // the preference writes happen later.
        CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            // The all-users topic is subscribed only while its flag is unset. The flag is set only
            // on success, so a failed attempt is repeated on the next call.
            if (!PreferenceStorage.getBoolean(
                    SelriVioApplication.applicationContext,
                    getSubscriptionKey("topic_all_users")
                )
            ) {
                subscribeToTopic("topic_all_users", "topic_all_users", object : Callback {
                    override fun call(vararg params: Any?) {
                        PreferenceStorage.putBoolean(
                            SelriVioApplication.applicationContext,
                            getSubscriptionKey("topic_all_users"),
                            true
                        )
                    }
                })
            }
            // This runs on every call, whatever happened with the all-users topic, because the
            // time-zone topic name is recomputed each time.
            syncTimeZoneTopic()
        }
    }
}
