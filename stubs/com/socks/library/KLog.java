/* Stand-in for the KLog logging library: writes to android.util.Log with the caller's class as tag and pretty-prints JSON. */
package com.socks.library;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public final class KLog {

    private KLog() {
    }

    public static void d(Object msg) {
        log(Log.DEBUG, null, String.valueOf(msg));
    }

    public static void d(String tag, Object... msgs) {
        log(Log.DEBUG, tag, join(msgs));
    }

    public static void e() {
        log(Log.ERROR, null, "execute");
    }

    public static void e(Object msg) {
        log(Log.ERROR, null, String.valueOf(msg));
    }

    public static void e(String tag, Object... msgs) {
        log(Log.ERROR, tag, join(msgs));
    }

    public static void w(String tag, Object... msgs) {
        log(Log.WARN, tag, join(msgs));
    }

    public static void json(String json) {
        json(null, json);
    }

    public static void json(String tag, String json) {
        String text = json;
        try {
            String s = json == null ? "" : json.trim();
            if (s.startsWith("{")) {
                text = new JSONObject(s).toString(4);
            } else if (s.startsWith("[")) {
                text = new JSONArray(s).toString(4);
            }
        } catch (Exception ignored) {
            // not JSON: logged as given
        }
        log(Log.DEBUG, tag, String.valueOf(text));
    }

    private static String join(Object[] msgs) {
        if (msgs == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < msgs.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(msgs[i]);
        }
        return sb.toString();
    }

    private static void log(int priority, String tag, String msg) {
        String caller = callerName();
        String t = tag != null ? tag : caller.substring(0, caller.indexOf('.') > 0 ? caller.indexOf('.') : caller.length());
        String line = "[" + caller + "] " + msg;
        // Log truncates long lines, so long JSON goes out in chunks
        for (int i = 0; i < line.length() || i == 0; i += 3000) {
            Log.println(priority, t, line.substring(i, Math.min(line.length(), i + 3000)));
        }
    }

    private static String callerName() {
        for (StackTraceElement el : new Throwable().getStackTrace()) {
            if (!el.getClassName().equals(KLog.class.getName())) {
                String cls = el.getClassName();
                return cls.substring(cls.lastIndexOf('.') + 1) + "." + el.getMethodName() + ":" + el.getLineNumber();
            }
        }
        return "KLog";
    }
}
