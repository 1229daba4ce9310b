/*
 * Posts one notification that opens SplashActivity when tapped, and vibrates the device briefly
 * first. sendNotification builds the tap intent, takes the default notification sound, vibrates
 * for 150 ms, and builds the notification on one fixed channel id. On Android O and later it
 * registers that channel with the same sound before posting. Every call posts under id 0, so a new
 * notification replaces the one already shown instead of stacking.
 */
package org.obdarex.frontpages.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import org.obdarex.frontpages.R
import org.obdarex.frontpages.ui.activity.SplashActivity

object NotificationUtils {
    private const val FREEDOMFORUM_CHANNEL_ID = "FreedomForum:Push"

    fun sendNotification(context: Context, title: String, body: String) {

        //create intent for Notification tap
        val intent = Intent(context, SplashActivity::class.java)
        // With CLEAR_TOP plus SINGLE_TOP, if SplashActivity is already in the task, the activities
        // above it are cleared and the existing instance gets the intent instead of a new instance
        // being created.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

        // Request code 0 with no flags, so every call maps to the same PendingIntent for this
        // intent.
        val intentPendingNotification = PendingIntent.getActivity(context, 0, intent, 0)

        //initialize notification sound
        val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        //initialize vibrator
        val vibrator = context.applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // VibrationEffect exists only from API 26; older releases use the millisecond overload.
        // Both give the same 150 ms pulse, separate from the notification's own vibration pattern.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(150)
        }

        //create notification
        val notification = NotificationCompat
            .Builder(context, FREEDOMFORUM_CHANNEL_ID)
            .setSmallIcon(R.drawable.splash_screen_icon)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.splash_screen_icon))
            .setContentIntent(intentPendingNotification)
            .setColor(ContextCompat.getColor(context, R.color.color_primary))
            .setContentTitle(title)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setContentText(body)
            .setAutoCancel(true)
            .setSound(uri)
            .setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000, 1000))

        //notification manager
        val notificationManager =
            context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

        //check Version for Android O notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // The channel id must match the one given to the builder. Re-creating a channel whose
            // id already exists keeps its sound and importance, so these settings only take effect
            // the first time.
            val channel = NotificationChannel(FREEDOMFORUM_CHANNEL_ID, name, importance).apply {
                setSound(uri, AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT).build())
            }
            // On O and later a notification whose channel has not been registered is not shown, so
            // this runs before notify.
            notificationManager?.createNotificationChannel(channel)
        }

        //notification manager notify
        notificationManager?.notify(0 /* Notification ID */, notification.build())
    }
}
