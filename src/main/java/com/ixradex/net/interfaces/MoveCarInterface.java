/*
 * Declares one call that sends a MoveCarNotifyRequest and delivers a MoveCarNotifyResponse through
 * the CallBack.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.movecar.MoveCarNotifyRequest;
import com.ixradex.model.movecar.MoveCarNotifyResponse;

import net.draberex.components.utils.CallBack;

public interface MoveCarInterface {
    void moveCarNotify(MoveCarNotifyRequest moveCarNotifyRequest, CallBack<MoveCarNotifyResponse> backCall);
}
