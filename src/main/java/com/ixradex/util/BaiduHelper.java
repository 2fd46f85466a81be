/*
 * Builds the map-service request settings for whichever app flavor Const reports, filling in the
 * access key, a JSON output format and an mcode that joins a signing fingerprint to that flavor's
 * package name.
 */
package com.ixradex.util;

import com.ixradex.Const;

import net.draberex.components.baidumap.BaiduMapModel;

/**
 * @description : 使用 Baidu 的 Helper， 统一返回，方便更改
 */

public class BaiduHelper {

    public static BaiduMapModel getBaiduMapModel() {
        BaiduMapModel baiduMapModel = new BaiduMapModel();
        // The flavor checks run in order: car owner, data, accessory, merchant. The first one that
        // is true wins. If none is true, the model is returned with ak, output and mcode all left
        // unset.
        if (Const.isCarOwner()) {
            baiduMapModel.setAk("YOUR_BAIDU_AK_CAR_OWNER");
            baiduMapModel.setOutput("json");
            baiduMapModel.setMcode("68:57:88:B7:30:CF:C5:34:70:A2:A3:D6:EC:7C:A5:73:BA:AF:42:AB;com.ixradex.exiucarowner");
        } else if (Const.isData()) {
            baiduMapModel.setAk("YOUR_BAIDU_AK_DATA");
            baiduMapModel.setOutput("json");
            baiduMapModel.setMcode("68:57:88:B7:30:CF:C5:34:70:A2:A3:D6:EC:7C:A5:73:BA:AF:42:AB;com.ixradex.collection");
        } else if(Const.isAcr()){
            baiduMapModel.setAk("YOUR_BAIDU_AK_ACR");
            baiduMapModel.setOutput("json");
            baiduMapModel.setMcode("68:57:88:B7:30:CF:C5:34:70:A2:A3:D6:EC:7C:A5:73:BA:AF:42:AB;com.ixradex.accessory");
        } else if(Const.isMer()){
            baiduMapModel.setAk("YOUR_BAIDU_AK_MER");
            baiduMapModel.setOutput("json");
            baiduMapModel.setMcode("68:57:88:B7:30:CF:C5:34:70:A2:A3:D6:EC:7C:A5:73:BA:AF:42:AB;com.ixradex.merchant");
        }

        return baiduMapModel;
    }

}
