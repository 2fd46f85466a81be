package com.ixradex.database;

import com.ixradex.database.table.Enums;

import java.util.List;

/**
 * Server change set read by DataBaseParser.parseData, which skips every list or object that is
 * null or empty.
 */
public class DataChangesContent {
    private int flag = 0;
    /**
     * Each entry's table name is matched against enumName and its id against key.
     */
    private List<DeleteList> deleteEnumList;
    /**
     * Entries carry server table names with underscores, which are removed and lowercased before
     * lookup.
     */
    private List<DeleteList> deleteTableList;
    private List<Enums> enumList;
    private TableList tableList;
    /**
     * Sync timestamp, saved only when its current time is non-empty; an existing row is updated
     * instead of a second one being added.
     */
    private DataTime condition;
    /**
     * Written to preferences only when non-empty and different from the stored value.
     */
    private String fileHttpRoot;
    /**
     * Saved to preferences by parseData only when non-empty, so an empty value keeps the previous
     * content.
     */
    private String popularizeConent;

    private long tokenExpireInterval = 0;

    private int isOpenBugTags;


    public String getPopularizeConent() {
        return popularizeConent;
    }

    public void setPopularizeConent(String popularizeConent) {
        this.popularizeConent = popularizeConent;
    }


    public int getIsOpenBugTags() {
        return isOpenBugTags;
    }

    public void setIsOpenBugTags(int isOpenBugTags) {
        this.isOpenBugTags = isOpenBugTags;
    }

    /**
     * @return the condition
     */
    public DataTime getCondition() {
        return condition;
    }

    /**
     * @param condition the condition to set
     */
    public void setCondition(DataTime condition) {
        this.condition = condition;
    }


    /**
     * @return the deleteEnumList
     */
    public List<DeleteList> getDeleteEnumList() {
        return deleteEnumList;
    }

    /**
     * @param deleteEnumList the deleteEnumList to set
     */
    public void setDeleteEnumList(List<DeleteList> deleteEnumList) {
        this.deleteEnumList = deleteEnumList;
    }

    /**
     * @return the deleteTableList
     */
    public List<DeleteList> getDeleteTableList() {
        return deleteTableList;
    }

    /**
     * @param deleteTableList the deleteTableList to set
     */
    public void setDeleteTableList(List<DeleteList> deleteTableList) {
        this.deleteTableList = deleteTableList;
    }

    /**
     * @return the enumList
     */
    public List<Enums> getEnumList() {
        return enumList;
    }

    /**
     * @param enumList the enumList to set
     */
    public void setEnumList(List<Enums> enumList) {
        this.enumList = enumList;
    }

    /**
     * @return the fileHttpRoot
     */
    public String getFileHttpRoot() {
        return fileHttpRoot;
    }

    /**
     * @param fileHttpRoot the fileHttpRoot to set
     */
    public void setFileHttpRoot(String fileHttpRoot) {
        this.fileHttpRoot = fileHttpRoot;
    }

    /**
     * @return the tableList
     */
    public TableList getTableList() {
        return tableList;
    }

    /**
     * @param tableList the tableList to set
     */
    public void setTableList(TableList tableList) {
        this.tableList = tableList;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public long getTokenExpireInterval() {
        return tokenExpireInterval;
    }

    public void setTokenExpireInterval(long tokenExpireInterval) {
        this.tokenExpireInterval = tokenExpireInterval;
    }
}
