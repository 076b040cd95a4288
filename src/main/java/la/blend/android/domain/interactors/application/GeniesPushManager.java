/*
 * Turns incoming Firebase Cloud Messaging messages into notifications that open FeedActivity.
 * onMessageReceived reads the data map and the notification part: a general type, a missing type
 * or a notification body leads to sendGeneralPush on the global channel, while type friend hands a
 * payload to FriendJoinedPushAsyncTask. That task looks up the matching contact in ContactsDao off
 * the main thread and posts on the friend-joined channel from onPostExecute. Each kind reuses a
 * fixed notification ID, so a newer one replaces the older. createDownloadNotificationChannel
 * registers the download, friend-joined and global channels on Android O and above.
 */
package la.blend.android.domain.interactors.application;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import javax.inject.Inject;

import la.blend.android.GeniesApplication;
import la.blend.android.R;
import la.blend.android.domain.cache.roomdb.ContactsDao;
import la.blend.android.models.api.payloads.FriendJoinedPushPayload;
import la.blend.android.models.application.contacts.ContactModel;
import la.blend.android.ui.activities.mainfeed.FeedActivity;

public class GeniesPushManager extends com.google.firebase.messaging.FirebaseMessagingService {

        private static final String TAG = "GeniesPushManager";
        /**
         * Channel IDs shared by the builders and createDownloadNotificationChannel; on Android O
         * and above a notification posted to a channel that was never created is not shown.
         */
        private static final String globalChannelID       = "global_channel";
        private static final String downloadChannelID     = "download_channel";
        private static final String friendJoinedChannelID = "friend_joined_channel";

        @Inject
        ContactsDao contactsDao;

        @Override
        public void onMessageReceived(RemoteMessage remoteMessage) {

            // Injects on every message rather than once, so contactsDao is reassigned each time.
            GeniesApplication.getApplication().getAppComponent().inject(GeniesPushManager.this);

            Log.d(TAG, "From: " + remoteMessage.getFrom());

            // Check if message contains a data record, then process it.
            if (remoteMessage.getData().size() > 0) {
                // Data and notification parts are handled independently; a message with both can
                // post twice, and when both reach sendGeneralPush the second replaces the first
                // under the same ID.
                Log.d(TAG, "Message data payload: " + remoteMessage.getData().toString());

                // Main Elements
                String title      = (remoteMessage.getData().get("title"));
                String type       = (remoteMessage.getData().get("type"));
                String jsonTitle  = (remoteMessage.getData().get("Message"));

                // TextUtils.isEmpty treats null and an empty string alike, so a missing key and an
                // empty value both mean no type.
                if(!TextUtils.isEmpty(type)) {

                    // General Dashboard Notifications
                    if (type.equals("general")) {
                        // A general push without a title is dropped; the Message field is only
                        // read when there is no type.
                        if (!TextUtils.isEmpty(title)) sendGeneralPush(title);
                    }
                    // Friend Joined Notifications
                    else if (type.equals("friend")) {
                        String number = (remoteMessage.getData().get("number"));
                        String text = (remoteMessage.getData().get("text"));

                        // Title, number and text are all required; a friend message missing any of
                        // them posts nothing.
                        if ((!TextUtils.isEmpty(title)) && (!TextUtils.isEmpty(number)) && (!TextUtils.isEmpty(text))) {
                            sendPush(new FriendJoinedPushPayload(number, text, title));
                        }
                    }
                }
                // No type: fall back to the title, then the "Message" field
                else{
                    if (!TextUtils.isEmpty(title)) sendGeneralPush(title);
                    else if (!TextUtils.isEmpty(jsonTitle)) sendGeneralPush(jsonTitle);
                }
            }

            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
                // The body may be null or empty, in which case sendGeneralPush does nothing.
                sendGeneralPush(remoteMessage.getNotification().getBody());
            }

        }




        // region Notifications ---------- Notifications Methods ----------


        int                          GLOBAL_NOTIF_ID   = 7;
        int                          DOWNLOAD_NOTIF_ID = 1;
        /**
         * notify with an ID already showing updates that notification instead of adding one, so
         * only the latest general push and the latest friend push are visible.
         */
        int                          FRIEND_NOTIF_ID   = 2;



        /**
         * For non-empty text, builds a notification on the global channel with the text as both
         * the collapsed line and the expanded big text, and no title.
         */
        void sendGeneralPush(String text) {

            if (!TextUtils.isEmpty(text)) {
                Intent backIntent = new Intent(getApplicationContext(), FeedActivity.class);
                // Marks that the feed was opened from a notification.
                backIntent.putExtra("started_from", "notification");
                // Request code 0 with FLAG_UPDATE_CURRENT: both builders here make an equal
                // intent, so they share one PendingIntent whose extras are refreshed each time.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(
                        getApplicationContext(), 0, backIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

                // setAutoCancel removes the notification once the user taps it.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getBaseContext(), globalChannelID)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                        .setContentText(text)
                        .setSmallIcon(R.drawable.ic_blend)
                        .setAutoCancel(true);

                mBuilder.setContentIntent(resultPendingIntent);

                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(GLOBAL_NOTIF_ID, mBuilder.build());

            }
        }

        void sendPush(FriendJoinedPushPayload friendJoinedPushPayload) {
            // Returns at once; the contact lookup runs in doInBackground and the notification
            // follows in onPostExecute on the main thread.
            new FriendJoinedPushAsyncTask().execute(friendJoinedPushPayload);
        }

        // endregion




        // region NotificationChannels ---------- Android O Notif Channels ----------


        // Creates the app's notification channels on Android O and above
        public static void createDownloadNotificationChannel() {

            final NotificationManager notificationManager =
                    (NotificationManager) GeniesApplication.getApplication()
                            .getSystemService(Context.NOTIFICATION_SERVICE);

            // NotificationChannel exists only from API 26, so older devices skip this and
            // NotificationCompat ignores the channel IDs there.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // All three channels get default importance; the second constructor argument is
                // the name shown in system settings.
                int mediumImportance = NotificationManager.IMPORTANCE_DEFAULT;
                final NotificationChannel notificationChannelDL = new NotificationChannel(downloadChannelID, "Download", mediumImportance);
                final NotificationChannel notificationChannelFJ = new NotificationChannel(friendJoinedChannelID, "Friends", mediumImportance);
                final NotificationChannel notificationChannelGL = new NotificationChannel(globalChannelID, "Global", mediumImportance);

                notificationManager.createNotificationChannel(notificationChannelDL);
                notificationManager.createNotificationChannel(notificationChannelFJ);
                notificationManager.createNotificationChannel(notificationChannelGL);
            }
        }

        // endregion




        // region Parallel Tasks ---------- Parallel Tasks ----------


        class FriendJoinedPushAsyncTask extends AsyncTask<FriendJoinedPushPayload, Void, String> {

            /**
             * Holds the payload taken in doInBackground; onPostExecute builds its notification
             * from the returned string.
             */
            FriendJoinedPushPayload payload;

            @Override
            protected String doInBackground(FriendJoinedPushPayload... friendJoinedPushPayloads) {

                // With no payload the result is null and onPostExecute runs with that null.
                if (friendJoinedPushPayloads.length == 0) return null;

                payload = friendJoinedPushPayloads[0];

                String title = payload.getTitle();
                String text  = payload.getText();
                String phoneNumber = payload.getPhoneNumber();


                // Reads all contacts on the background thread; a null list skips the search and
                // the payload title is the result.
                List<ContactModel> contactModels = contactsDao.getAll();

                // There are contact models loaded
                if (contactModels != null) {
                    // Put the name of the contact with the matching phone hash into the text
                    outerloop:
                    for (ContactModel contactModel : contactModels) {
                        // On the first contact whose phone hash equals the payload's number, that
                        // value inside text is replaced by the name: text "abc joined", number
                        // "abc", contact F L gives "F L joined". With no match the plain title is
                        // returned instead of text.
                        if (contactModel.getPhoneHash().equals(phoneNumber)) {
                            title = text.replace(phoneNumber, contactModel.getFirstName() + " " + contactModel.getLastName());
                            break outerloop;
                        }
                    }
                }

                return title;
            }

            @Override
            protected void onPostExecute(String result) {

                Intent backIntent = new Intent(getApplicationContext(), FeedActivity.class);
                backIntent.putExtra("started_from", "notification");
                PendingIntent resultPendingIntent = PendingIntent.getActivity(
                        getApplicationContext(), 0, backIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

                // Posted on the friend-joined channel under FRIEND_NOTIF_ID, so a later friend
                // push replaces this one.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getBaseContext(), friendJoinedChannelID)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(result))
                        .setContentText(result)
                        .setSmallIcon(R.drawable.ic_blend)
                        .setAutoCancel(true);

                mBuilder.setContentIntent(resultPendingIntent);

                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(FRIEND_NOTIF_ID, mBuilder.build());

            }

        }

        // endregion

}
