/*
 * Declares one call that lists the InterestViewModel entries under the given int parentId.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.im.InterestViewModel;

import java.util.List;

import net.draberex.components.utils.CallBack;

public interface InterestInterface {
    void interestQuery(int parentId, CallBack<List<InterestViewModel>> backCall);
}
