package com.ixradex.database.table;

import java.util.List;

import net.draberex.component.image.PicStorage;

import org.litepal.crud.DataSupport;

public class AcrMarket extends DataSupport {
    private int acrMarketId;
    private List<PicStorage> photo;
    /**
     * Filled by TableList.getAcr_market from the first photo.
     */
    private String photoUrl;

    public int getAcrMarketId() {
        return acrMarketId;
    }

    public List<PicStorage> getPhoto() {
        return photo;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
