/* Stand-in for RongCloud IMKit's IUnReadMessageObserver (part of the local chat-service stand-in): told the unread total of the observed conversation types. */
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
