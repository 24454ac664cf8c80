/*
 * Receives Firebase Cloud Messaging pushes and stores refreshed tokens. onMessageReceived accepts
 * only messages whose sender equals the app_fcm_project_id string resource. It turns the data map
 * into JSON with GsonUtil, parses that into a BasePushOut and hands it to sendNotification.
 * sendNotification shows a high-importance notification that opens IntroActivity as a launcher
 * entry, and uses the same resource as its notification channel id. onNewToken writes each new
 * token to SharedUtil under FCM_TOKEN. Exceptions on the message path are logged through LogUtil
 * and not rethrown.
 */
package kr.co.solnelix.members.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import kr.co.solnelix.members.IntroActivity
import kr.co.solnelix.members.R
import kr.co.solnelix.members.dto.BasePushOut
import kr.co.solnelix.members.util.AppUtil
import kr.co.solnelix.members.util.GsonUtil
import kr.co.solnelix.members.util.LogUtil
import kr.co.solnelix.members.util.SharedUtil

class AppFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * [메시지 수신]
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        try {
            LogUtil.e("-FCM onMessageReceived-")
            // Messages from any other sender are dropped without a log. Since from is nullable, a
            // message with no sender never matches.
            if (this.resources.getString(R.string.app_fcm_project_id) == remoteMessage.from) {
                // 전송자
                val from: String? = remoteMessage.from
                // 데이터 (key, value 형식)
                val data: MutableMap<String, String> = remoteMessage.data
                // JSON 형태의 데이터
                val jsonType: String = GsonUtil.getString(data)
                // 처리
                if (AppUtil.isStrNotNull(jsonType)) {
                    LogUtil.e("- 메시지 도착 : $from / $jsonType")
                    // PUSH 데이터 처리
                    val basePushOut: BasePushOut? =
                        GsonUtil.getObject(GsonUtil.getString(data), BasePushOut::class.java)
                    // GsonUtil.getString gives an empty string when serialization fails, and
                    // isStrNotNull filters that out above. getObject returns null for malformed
                    // JSON, and in that case no notification is shown.
                    if (basePushOut != null) {
                        sendNotification(basePushOut)  // Notification 알림 보내기
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * [Notification 알림 보내기]
     */
    private fun sendNotification(mPushData: BasePushOut) {
        try {
            // Notification 생성
            val intentActivity = Intent(this, IntroActivity::class.java)
            intentActivity.action = Intent.ACTION_MAIN // CATEGORY_LAUNCHER 호출시 필요
            intentActivity.addCategory(Intent.CATEGORY_LAUNCHER)
            // NEW_TASK is needed because the activity is started from a service context rather
            // than from an activity.
            intentActivity.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK
            var flags: Int
            // From API 31 a PendingIntent must declare its mutability, so FLAG_MUTABLE is chosen
            // there. Older versions get FLAG_ONE_SHOT, which lets the intent be sent only once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags = PendingIntent.FLAG_MUTABLE
            } else {
                flags = PendingIntent.FLAG_ONE_SHOT
            }
            // Request code 0 with the same target intent means successive notifications resolve to
            // the same PendingIntent identity.
            val notificationIntent: PendingIntent = PendingIntent.getActivity(
                this, 0, intentActivity,
                flags
            )
            val channelId: String = this.resources.getString(R.string.app_fcm_project_id)
            val defaultSoundUri: Uri =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_push_iparkingmembers)
                .setContentTitle(mPushData.title)
                .setContentText(mPushData.body)
                .setStyle(
                    NotificationCompat.BigTextStyle().bigText(
                        mPushData.body
                    )
                )
                .setAutoCancel(true)  // 알림 클릭 시 Notification 삭제
                .setSound(defaultSoundUri)
                .setContentIntent(notificationIntent)
            // The notify call at the end uses the current time in milliseconds truncated to Int as
            // the id. Pushes arriving in different milliseconds therefore add separate entries
            // instead of replacing each other.
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Channels exist only from API 26. Re-creating an existing channel id does not change
            // its importance, so calling this on every push is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channelName: String = this.resources.getString(R.string.flavor_name)
                val channel = NotificationChannel(
                    channelId, channelName,
                    NotificationManager.IMPORTANCE_HIGH
                )
                notificationManager.createNotificationChannel(channel)
            }

            // 노티 실행
            notificationManager.notify(
                System.currentTimeMillis().toInt(), notificationBuilder.build()
            )
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * [프로그램 삭제되거나 FCM Token 재발급]
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Saved with apply, so the write is asynchronous. Other code reads it back with
        // SharedUtil.getString(context, SharedUtil.FCM_TOKEN).
        SharedUtil.setString(this, SharedUtil.FCM_TOKEN, token)
    }
}
