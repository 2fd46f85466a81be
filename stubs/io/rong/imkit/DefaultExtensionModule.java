/* Stand-in for RongCloud IMKit's DefaultExtensionModule (part of the local chat-service stand-in): the kit's own input-bar module, registered at start. */
package io.rong.imkit;

public class DefaultExtensionModule implements IExtensionModule {
}
