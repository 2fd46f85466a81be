/* Stand-in for Linphone's LpConfig (VoIP device stand-in): reads and writes a .linphonerc-style ini file ([section] key=value). */
package org.linphone.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class LpConfig {

    private final File file;
    private final Map<String, Map<String, String>> sections = new LinkedHashMap<>();

    LpConfig(String path) {
        file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return;
        }
        try (BufferedReader r = new BufferedReader(new FileReader(file))) {
            Map<String, String> current = null;
            String line;
            while ((line = r.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("[") && line.endsWith("]")) {
                    current = section(line.substring(1, line.length() - 1).trim());
                } else if (current != null && line.indexOf('=') > 0 && !line.startsWith("#")) {
                    int eq = line.indexOf('=');
                    current.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException ignored) {
            // unreadable file: empty config
        }
    }

    private Map<String, String> section(String name) {
        Map<String, String> s = sections.get(name);
        if (s == null) {
            s = new LinkedHashMap<>();
            sections.put(name, s);
        }
        return s;
    }

    private synchronized String getString(String section, String key, String defaultValue) {
        Map<String, String> s = sections.get(section);
        String v = s == null ? null : s.get(key);
        return v == null ? defaultValue : v;
    }

    private synchronized void setString(String section, String key, String value) {
        if (value == null) {
            section(section).remove(key);
        } else {
            section(section).put(key, value);
        }
    }

    public boolean getBool(String section, String key, boolean defaultValue) {
        String v = getString(section, key, null);
        if (v == null) {
            return defaultValue;
        }
        return v.equals("1") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes");
    }

    public void setBool(String section, String key, boolean value) {
        setString(section, key, value ? "1" : "0");
    }

    public synchronized void sync() {
        if (file == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Map<String, String>> s : sections.entrySet()) {
            sb.append('[').append(s.getKey()).append("]\n");
            for (Map.Entry<String, String> e : s.getValue().entrySet()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
            }
            sb.append('\n');
        }
        try (FileWriter w = new FileWriter(file)) {
            w.write(sb.toString());
        } catch (IOException ignored) {
            // read-only location: values stay in memory
        }
    }
}
