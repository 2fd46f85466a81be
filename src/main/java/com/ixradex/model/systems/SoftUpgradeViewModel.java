package com.ixradex.model.systems;

import java.util.List;

public class SoftUpgradeViewModel {
    private boolean isLatest;
    private List<String> softUpgradeContents;
    private boolean isForceUpdate;
    private String version;
    private String downloadUrl;

    public boolean getIsLatest() {
        return isLatest;
    }

    public List<String> getSoftUpgradeContents() {
        return softUpgradeContents;
    }

    public boolean getIsForceUpdate() {
        return isForceUpdate;
    }

    public String getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
