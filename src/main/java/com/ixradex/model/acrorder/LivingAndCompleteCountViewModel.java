package com.ixradex.model.acrorder;

public class LivingAndCompleteCountViewModel {
    private int livingCount;
    private int completeCount;

    public int getLivingCount() {
        return livingCount;
    }

    public int getCompleteCount() {
        return completeCount;
    }
}
