/*
 * Event with no data, posted on the EventBus to refresh a chat screen that is already open.
 */
package com.ralmebex.kdahdoctors.events;

public class ChatEvent {

   public ChatEvent() {
    }
}
