package com.zaaach.citypicker.model;

/**
 * A city (or county) of the picker list: its name, its pinyin for sorting and searching, the
 * pinyin initials and the full area name.
 */
public class City {
    public String pyFirst;
    public String fullName;
    private String name;
    private String pinyin;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
