package com.ixradex.model.acrproduct;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class DescInfo {
    private String content;
    private String type;
    private List<PicStorage> picStorages;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<PicStorage> getPicStorages() {
        return picStorages;
    }
}
