/*
 * Describes one requirement type as an option. It carries an id, a name, a description, a selected
 * flag, an owning role and one boolean for each of four querying roles. The members are plain
 * accessors with no logic.
 */
package com.ixradex.model.requirepublish;

public class RequireTypeViewModel {
    /**
     * The accessors use the isSelected and setSelected pattern, so bean tools see a boolean
     * property named selected.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    private int requireTypeId;

    public int getRequireTypeId() {
        return requireTypeId;
    }

    public void setRequireTypeId(int value) {
        this.requireTypeId = value;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    /**
     * This is stored as given. No length or null rule is applied.
     */
    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String value) {
        this.desc = value;
    }

    // 参见UserRole
    private String userRole;

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String value) {
        this.userRole = value;
    }

    // 车主查询
    private boolean carOwnerQuery;

    /**
     * This flag and the three role flags below are independent booleans. Any number of them,
     * including none, may be true, and all are false until set.
     */
    public boolean getCarOwnerQuery() {
        return carOwnerQuery;
    }

    public void setCarOwnerQuery(boolean value) {
        this.carOwnerQuery = value;
    }

    // 门店用户查询
    private boolean acrStoreQuery;

    public boolean getAcrStoreQuery() {
        return acrStoreQuery;
    }

    public void setAcrStoreQuery(boolean value) {
        this.acrStoreQuery = value;
    }

    // 业务店主查询
    private boolean storeQuery;

    public boolean getStoreQuery() {
        return storeQuery;
    }

    public void setStoreQuery(boolean value) {
        this.storeQuery = value;
    }

    // 车虫查询
    private boolean expertQuery;

    public boolean getExpertQuery() {
        return expertQuery;
    }

    public void setExpertQuery(boolean value) {
        this.expertQuery = value;
    }
}
