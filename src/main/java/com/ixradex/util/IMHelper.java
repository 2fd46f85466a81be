/*
 * Converts between numeric chat ids and role-prefixed string ids (c_, s_, as_, e_).
 */
package com.ixradex.util;

import com.ixradex.Const;

public class IMHelper {
    public static int targetIdStrToInt(String targetId){
        int result=0;
        // Each branch removes every occurrence of its prefix before parsing, e.g. "s_15" becomes
        // 15; an unknown prefix returns 0.
        if(targetId.startsWith("c_")){
            targetId=targetId.replace("c_","");
            result=FormatHelper.parseInteger(targetId);
        }else if(targetId.startsWith("s_")){
            targetId=targetId.replace("s_","");
            result=FormatHelper.parseInteger(targetId);
        }else if(targetId.startsWith("as_")){
            targetId=targetId.replace("as_","");
            result= FormatHelper.parseInteger(targetId);
        }else if(targetId.startsWith("e_")){
            targetId=targetId.replace("e_","");
            result= FormatHelper.parseInteger(targetId);
        }

        return result;
    }

    public static String targetIdIntToStr(int targetId){
       // Uses the current user's role, checked in this order, e.g. 42 for a car owner gives
       // "c_42"; no matching role gives an empty string.
       if(Const.isCarOwner()){
           return "c_"+targetId;
       }else if(Const.isMer()){
           return "s_"+targetId;
       }else if(Const.isAcr()){
           return "as_"+targetId;
       }else if(Const.isExp()){
           return "e_"+targetId;
       }

        return "";
    }
}
