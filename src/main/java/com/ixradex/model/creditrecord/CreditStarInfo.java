package com.ixradex.model.creditrecord;

public class CreditStarInfo {
    private int crown;
    private int diamond;
    private int sun;
    private int moon;
    private int star;

    public int getCrown() {
        return crown;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getSun() {
        return sun;
    }

    public int getMoon() {
        return moon;
    }

    public int getStar() {
        return star;
    }
}
