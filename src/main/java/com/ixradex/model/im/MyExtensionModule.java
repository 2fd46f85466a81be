package com.ixradex.model.im;

import io.rong.imkit.IExtensionModule;

/**
 * The app's module of the chat input bar, registered with the chat kit at start.
 */
public class MyExtensionModule implements IExtensionModule {
}
