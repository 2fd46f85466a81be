package com.ixradex.model.moments;

public class NoReadViewModel {
    private int noReadType;
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int  count) {
        this.count = count;
    }

    public int getType() {
        return noReadType;
    }

    public void setType(int  type) {
        this.noReadType = type;
    }
    public boolean showIcon(){
        return count!=0;
    }
}
