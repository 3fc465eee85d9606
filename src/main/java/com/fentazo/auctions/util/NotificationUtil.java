/*
 * Turns a push payload into a system notification. sendNotification maps the event type to a fixed
 * id through getIdByEventType. For the four lot-related ids, when a row id is present, it targets
 * the single-pane item review screen for that lot; every other push opens the splash screen. The
 * payload goes into the intent, which is wrapped in a PendingIntent. The notification is posted
 * with the row id as tag plus the mapped id, so a later push of the same type for the same row
 * replaces the earlier one.
 */
package com.fentazo.auctions.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.node.PushNotification;
import com.fentazo.auctions.ui.ItemReviewBaseActivity;
import com.fentazo.auctions.ui.ItemReviewSinglePaneActivity;
import com.fentazo.auctions.ui.SplashScreenActivity;

import java.util.Objects;

/**
 * Notification util class
 * <p/>
 * This class is used to work with notifications
 *
 */
public class NotificationUtil {

    /**
     * Extra key for the mapped notification id; only lot intents carry it.
     */
    public static final String ARG_NOTIFICATION_ID = "notificationID";

    /**
     * Fallback for unmatched event types, so all unknown pushes share this id and replace each
     * other when their row ids match.
     */
    private static final int DEFAULT_NOTIFICATION_ID = 1;

    /**
     * Ids 2 to 10, one per known event type; each serves as the notification id and also feeds the
     * PendingIntent request code.
     */
    private static int ID_NEW_UPCOMING_EVENT            = 2;
    private static int ID_WATCHED_ITEM_UPCOMING         = 3;
    private static int ID_AUCTION_BEGINS                = 4;
    private static int ID_AUCTION_REG_APPROVED          = 5;
    private static int ID_AUCTION_LOT_WON               = 6;
    private static int ID_AUCTION_LOT_LOST              = 7;
    private static int ID_AUCTION_LOT_ABSENTEE_BID      = 8;
    private static int ID_WATCHED_LOT_ON_SALE_SOON      = 9;
    private static int ID_OUTBID_NOTIFICATION           = 10;

    /**
     * Sends notification
     */
    public static void sendNotification(Context context, PushNotification notification) {
        // A null payload or one without a message posts nothing.
        if (notification == null) {
            return;
        }

        String message = notification.getMessage();
        if (message == null) {
            return; // Exit since there is no message to show
        }

        String eventType = notification.getEventType();
        String affectedRowId = notification.getAffectedRowId();
        String title = notification.getTitle();

        int notificationId = getIdByEventType(eventType);

        Intent intent;

        // Lot pushes need both a row id and a lot-related id. An outbid push, for example, maps to
        // 10, which isPushRelatedToLot rejects, so it opens the splash screen.
        if (affectedRowId != null && isPushRelatedToLot(notificationId)) {
            intent = new Intent(context, ItemReviewSinglePaneActivity.class);

            intent.putExtra(ItemReviewBaseActivity.ARG_ITEM_TYPE, ItemReviewBaseActivity.ARG_ITEM_TYPE_LOT);
            // The lot URL is built from the row id, so the review screen loads the lot named by
            // the push.
            intent.putExtra(LotItemReviewFragment.ARG_URL, AuctionsApiURLs.getLotURL(affectedRowId));
            intent.putExtra(LotItemReviewFragment.ARG_LOT_ITEM_ID, affectedRowId);

            intent.putExtra(ARG_NOTIFICATION_ID, notificationId);
        }
        else {
            intent = new Intent(context, SplashScreenActivity.class);
        }

        // Uses the app name when the push has no title.
        if (title == null) {
            title = context.getString(R.string.app_name);
        }

        // This channel id must match the channel created below, because on Android O and later a
        // notification is posted to that channel.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "com.fentazo.auctions.the33auction")
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(title);

        if (message != null) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }

        intent.putExtra(PushNotification.ARG_NOTIFICATION, notification);

        // The request code follows the notification's tag and id, so each shown notification keeps
        // its own PendingIntent and FLAG_UPDATE_CURRENT only refreshes the one it replaces.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, Objects.hash(affectedRowId, notificationId), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(resultPendingIntent);

        // Auto expire
        builder.setAutoCancel(true);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs on every call; creating a channel whose id already exists keeps that channel,
        // including the importance the user chose.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("com.fentazo.auctions.the33auction",
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The tag is affectedRowId and may be null; the tag and id pair decides which earlier
        // notification this one replaces.
        notificationManager.notify(affectedRowId, notificationId, builder.build());
    }

    /** Gets unique notification id by event type */
    private static int getIdByEventType(String eventType) {
        // Calling equals on the constant means a null eventType reaches the default id instead of
        // throwing.
        if (PushNotification.MSG_AUCTION_BEGINS.equals(eventType)) {
            return ID_AUCTION_BEGINS;
        }
        else if (PushNotification.MSG_NEW_UPCOMING_EVENT.equals(eventType)) {
            return ID_NEW_UPCOMING_EVENT;
        }
        else if (PushNotification.MSG_WATCHED_ITEM_UPCOMING.equals(eventType)) {
            return ID_WATCHED_ITEM_UPCOMING;
        }
        else if(PushNotification.MSG_AUCTION_REG_APPROVED.equals(eventType)) {
            return ID_AUCTION_REG_APPROVED;
        }
        else if(PushNotification.MSG_AUCTION_LOT_WON.equals(eventType)) {
            return ID_AUCTION_LOT_WON;
        }
        else if(PushNotification.MSG_AUCTION_LOT_LOST.equals(eventType)) {
            return ID_AUCTION_LOT_LOST;
        }
        else if(PushNotification.MSG_AUCTION_LOT_ABSENTEE_BID.equals(eventType)) {
            return ID_AUCTION_LOT_ABSENTEE_BID;
        }
        else if (PushNotification.MSG_WATCHED_LOT_ON_SALE_SOON.equals(eventType)) {
            return ID_WATCHED_LOT_ON_SALE_SOON;
        }
        else if (PushNotification.MSG_OUTBID_NOTIFICATION.equals(eventType)) {
            return ID_OUTBID_NOTIFICATION;
        }
        else {
            return DEFAULT_NOTIFICATION_ID;
        }
    }

    /**
     * Notification is related into lot if id of it is among the following
     * <p>
     * {@link #ID_AUCTION_LOT_ABSENTEE_BID}<br>
     * {@link #ID_AUCTION_LOT_LOST}<br>
     * {@link #ID_AUCTION_LOT_WON}<br>
     * {@link #ID_WATCHED_LOT_ON_SALE_SOON}
     * </p>
     */
    private static boolean isPushRelatedToLot(int id) {
        return id == ID_AUCTION_LOT_ABSENTEE_BID
            || id == ID_AUCTION_LOT_LOST
            || id == ID_AUCTION_LOT_WON
            || id == ID_WATCHED_LOT_ON_SALE_SOON;
    }
}
