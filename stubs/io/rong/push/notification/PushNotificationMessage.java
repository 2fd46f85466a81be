/* Stand-in for RongCloud's PushNotificationMessage (part of the local chat-service stand-in; no push service exists here). */
package io.rong.push.notification;

public class PushNotificationMessage {
}
