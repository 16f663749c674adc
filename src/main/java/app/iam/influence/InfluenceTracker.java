package app.iam.influence;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Receives notification and IAM events and exposes the resulting influences. getInfluences is
 * annotated never to return null, and onInAppMessageDismissed takes no message id.
 */
public interface InfluenceTracker {

   /**
    * Returns the current set of influences.
    */
   @NotNull
   List<Influence> getInfluences();


   /**
    * Fires when a notification is received.
    */
   void onNotificationReceived(@NotNull String notificationId);

   /**
    * Fires on a direct influence from a notification.
    */
   void onDirectInfluenceFromNotification(@NotNull String notificationId);

   /**
    * Fires on a direct influence from an IAM.
    */
   void onDirectInfluenceFromIAM(@NotNull String messageId);

   /**
    * Fires when an IAM is shown.
    */
   void onInAppMessageDisplayed(@NotNull String messageId);

   /**
    * Fires when an IAM has been dismissed.
    */
   void onInAppMessageDismissed();
}
