package com.ixradex.util;

import com.ixradex.model.ad.AdViewModel;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;

public class AdUtil {

    /**
     * 每条广告取第一张图片
     */
    public static List<PicStorage> createPS(List<AdViewModel> ads) {
        List<PicStorage> picStorages = new ArrayList<>();
        if (ads != null) {
            for (AdViewModel ad : ads) {
                if (ad.getImage() != null && !ad.getImage().isEmpty()) {
                    picStorages.add(ad.getImage().get(0));
                }
            }
        }
        return picStorages;
    }
}
