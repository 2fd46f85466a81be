package com.ixradex.net.interfaces;

import com.ixradex.model.exiuboss.ApplyExiuBossViewModel;
import com.ixradex.model.exiuboss.ExiuBossShareViewModel;

import net.draberex.components.utils.CallBack;

/**
 * 爱修老板
 *
 *
 */
public interface ExiuBossInterface {

    /**
     * 申请爱伴出行合伙人（老板）
     */
    void exiuBossApplyExiuBoss(ApplyExiuBossViewModel applyViewModel, CallBack<Void> callBack);

    /**
     * 分享爱伴出行老板信息（APP使用）
     */
    void exiuBossShareExiuBoss(ExiuBossShareViewModel shareViewModel, CallBack<Void> callBack);

}
