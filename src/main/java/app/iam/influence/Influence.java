/*
 * Immutable pair of a channel and an id list. The list is stored as passed, not copied.
 */
package app.iam.influence;

import java.util.List;

/**
 * One influence on a session: its channel and the ids of the notifications or in-app messages behind it
 * (OneSignal's influence model; left out by the shrinker).
 */
public final class Influence {
   public final MessageChannel channel;
   public final List<String> ids;

   public Influence(MessageChannel channel, List<String> ids) {
      this.channel = channel;
      this.ids = ids;
   }
}
