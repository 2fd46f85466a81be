package com.ixradex.model.custom;

/**
 * One option of a grid picker: its text and whether it is chosen.
 */
public class GridSelectModel {
    private String text;
    private boolean selected;

    public GridSelectModel(String text, boolean selected) {
        this.text = text;
        this.selected = selected;
    }

    public String getText() {
        return text;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
