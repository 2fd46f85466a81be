/*
 * Holds preferential descriptions for new and existing users, plus a list of store categories that
 * each have a name and icon pictures. All of it is exposed through plain getters and setters.
 */
package com.ixradex.model.ccb;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class CBCPreferentialDescViewModel {

    private String newUserDesc;
    private String oldUserDesc;
    private List<PreferentialStoresBean> preferentialStores;

    public String getNewUserDesc() {
        return newUserDesc;
    }

    public void setNewUserDesc(String newUserDesc) {
        this.newUserDesc = newUserDesc;
    }

    public String getOldUserDesc() {
        return oldUserDesc;
    }

    public void setOldUserDesc(String oldUserDesc) {
        this.oldUserDesc = oldUserDesc;
    }

    /**
     * Returns the stored list itself, so changes made by callers show through this model.
     */
    public List<PreferentialStoresBean> getPreferentialStores() {
        return preferentialStores;
    }

    public void setPreferentialStores(List<PreferentialStoresBean> preferentialStores) {
        this.preferentialStores = preferentialStores;
    }

    /**
     * Static nested class, so it can be built without an outer instance. Each entry pairs a
     * category name with its icon pictures.
     */
    public static class PreferentialStoresBean {
        private String category;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public List<PicStorage> getIcon() {
            return icon;
        }

        public void setIcon(List<PicStorage> icon) {
            this.icon = icon;
        }

        private List<PicStorage> icon;
    }
}
