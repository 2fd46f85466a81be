/* Stand-in for RongCloud IMKit's IExtensionModule (part of the local chat-service stand-in): a module of the chat input bar. */
package io.rong.imkit;

public interface IExtensionModule {
}
