package net.draberex.component.image;

import android.text.TextUtils;

import java.io.Serializable;

import net.draberex.components.utils.ExiuBitmap;

/**
 * 图片信息: picPath 为服务器路径, localPath 为待上传的本地文件; 审核状态和说明来自服务器
 */
public class PicStorage extends ExiuBitmap implements Serializable {

    public String localPath;
    public String type;
    private int index;
    private boolean upload;
    private String status;
    private String remark;

    public PicStorage() {
    }

    public PicStorage(String localPath, String type, int index) {
        this.localPath = localPath;
        this.type = type;
        this.index = index;
    }

    /**
     * 缩略图路径: "a/b.jpg" -> "a/b_100x100.jpg"
     */
    public String getSmallPicPath() {
        return getSmallPicPath("100");
    }

    public String getSmallPicPath(String size) {
        if (TextUtils.isEmpty(picPath)) {
            return picPath;
        }
        int dot = picPath.lastIndexOf('.');
        if (dot <= picPath.lastIndexOf('/')) {
            dot = picPath.length();
        }
        return picPath.substring(0, dot) + "_" + size + "x" + size + picPath.substring(dot);
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public String getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public String exiuStatus() {
        return status;
    }

    @Override
    public String exiuRemark() {
        return remark;
    }
}
