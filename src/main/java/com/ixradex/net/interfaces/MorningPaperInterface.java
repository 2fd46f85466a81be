/*
 * Declares one paged query that takes a Page<?> and a MorningPagerRequest and delivers a Page of
 * MorningPagerViewModel through the CallBack.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.morningpager.MorningPagerRequest;
import com.ixradex.model.morningpager.MorningPagerViewModel;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public interface MorningPaperInterface {
    void morningPagerQuery(Page<?> page, MorningPagerRequest morningPagerRequest, CallBack<Page<MorningPagerViewModel>> backCall);
}
