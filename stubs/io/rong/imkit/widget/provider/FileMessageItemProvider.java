/* Stand-in for RongCloud IMKit's FileMessageItemProvider (part of the local chat-service stand-in): a message-row template; this kit draws every row itself. */
package io.rong.imkit.widget.provider;

public class FileMessageItemProvider {
}
