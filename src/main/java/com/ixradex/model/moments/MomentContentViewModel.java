package com.ixradex.model.moments;

import android.text.TextUtils;

import com.ixradex.model.acrproduct.DescInfo;
import com.ixradex.model.enums.EnumDescType;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.utils.CollectionUtil;

public class MomentContentViewModel {
    private Timestamp createTime;

    public Timestamp getCreateTime() {
        return createTime;
    }
    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public int momentType;
    private String textContents;

    public String getTextContents() {
        return textContents;
    }

    public void setTextContents(String textContents) {
        this.textContents = textContents;
    }

    private List<PicStorage> imgContents;

    public List<PicStorage> getImgContents() {
        return imgContents;
    }

    public List<PicStorage> getListImgContents() {
        if(CollectionUtil.isEmpty(imgContents)&&!CollectionUtil.isEmpty(mixedDesc)){
            imgContents=new ArrayList<>();
            for(DescInfo descInfo:mixedDesc){
                if(EnumDescType.Picture.equals(descInfo.getType())){
                    PicStorage pic=new PicStorage();
                    pic.picPath=descInfo.getContent();
                    imgContents.add(pic);
                }
            }
        }
        return imgContents;
    }

    public void setImgContents(List<PicStorage> imgContents) {
        this.imgContents = imgContents;
    }

    private List<DescInfo> mixedDesc;

    public List<DescInfo> getMixedDesc() {
        if(!CollectionUtil.isEmpty(mixedDesc)){
            for(int i=0;i<mixedDesc.size();i++){
                if(TextUtils.isEmpty(mixedDesc.get(i).getContent())){
                    mixedDesc.remove(i);
                    // stay on the same index after the list shifted
                    i--;
                }
            }
        }
        return mixedDesc;
    }

    public void setMixedDesc(List<DescInfo> mixedDesc) {
        this.mixedDesc = mixedDesc;
    }
}
