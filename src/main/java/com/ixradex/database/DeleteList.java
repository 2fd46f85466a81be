package com.ixradex.database;

/**
 * One row the server deleted: the server's table (or enum) name and the row's key.
 */
public class DeleteList {
    private String tableName;
    private String id;

    public String getTableName() {
        return tableName;
    }

    public String getId() {
        return id;
    }
}
