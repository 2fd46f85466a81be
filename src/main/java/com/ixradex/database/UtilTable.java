package com.ixradex.database;

import org.litepal.crud.DataSupport;

public class UtilTable {

    /**
     * One backend call as logged in debug builds: its URL, start time and duration in ms.
     */
    public static class NetLog extends DataSupport {
        private String url;
        private String currtTime;
        private long executeTime;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setCurrtTime(String currtTime) {
            this.currtTime = currtTime;
        }

        public void setExecuteTime(long executeTime) {
            this.executeTime = executeTime;
        }
    }
}
