package com.ixradex.model.custom;

/**
 * A row of a list that can be marked for deletion by a long click; object is the row's model.
 */
public class LongClickItem {
    public Object object;
    public boolean isDelete;
}
