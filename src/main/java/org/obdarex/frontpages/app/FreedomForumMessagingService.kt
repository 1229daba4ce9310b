/*
 * Logs each refreshed messaging token and turns each incoming notification payload into a local
 * notification through NotificationUtils.
 */
package org.obdarex.frontpages.app

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.obdarex.frontpages.R
import org.obdarex.frontpages.utils.NotificationUtils

class FreedomForumMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        ObdarexApplication.logMessage("New Token $token")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Data-only messages have no notification part, so nothing is shown for them.
        remoteMessage.notification?.let {
            // A missing title falls back to the app name, and a missing body becomes empty text.
            NotificationUtils.sendNotification(this, it.title
                ?: getString(R.string.app_name), it.body ?: "")
        }
    }
}
