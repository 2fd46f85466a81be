/* Stand-in for the Bugtags SDK's start options (built by BugtagsHelper); only carried to the log. */
package com.bugtags.library;

public class BugtagsOptions {

    private final boolean trackingCrashLog;

    private BugtagsOptions(boolean trackingCrashLog) {
        this.trackingCrashLog = trackingCrashLog;
    }

    boolean isTrackingCrashLog() {
        return trackingCrashLog;
    }

    public static class Builder {
        private boolean trackingCrashLog = true;

        public Builder trackingCrashLog(boolean tracking) {
            trackingCrashLog = tracking;
            return this;
        }

        public Builder startAsync(boolean async) {
            return this;
        }

        public BugtagsOptions build() {
            return new BugtagsOptions(trackingCrashLog);
        }
    }
}
