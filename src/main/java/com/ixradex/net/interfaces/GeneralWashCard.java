/*
 * Declares one parameterless call whose answer arrives untyped, as a CallBack of Object.
 */
package com.ixradex.net.interfaces;

import net.draberex.components.utils.CallBack;

public interface GeneralWashCard {
    void generalWashCardIsEnable(CallBack<Object> backCall);
}
