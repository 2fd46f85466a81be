/*
 * Declares one parameterless call that delivers the whole List of IntroductoryViewModel entries,
 * with no paging.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.ad.IntroductoryViewModel;

import java.util.List;

import net.draberex.components.utils.CallBack;

public interface IntroductoryInterface {
    void introductoryQuery(CallBack<List<IntroductoryViewModel>> backCall);
}
