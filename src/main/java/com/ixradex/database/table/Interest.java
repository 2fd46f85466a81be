package com.ixradex.database.table;

import org.litepal.crud.DataSupport;

/**
 * An interest tag stored through LitePal. First-level codes end in "00"; a child shares its
 * parent's first two characters.
 */
public class Interest extends DataSupport {
    private String code;
    private String name;

    public Interest() {
    }

    public Interest(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
