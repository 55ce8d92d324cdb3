/*
 * Holds a main category's integer id, name, image and active flag.
 */
package com.belrofen.friendsmobile.Model;

public class MainCategoryGetSet {
    int MainCategoryid;
    String MainCategoryName;
    String image;

    public int getMainCategoryid() {
        return MainCategoryid;
    }

    public void setMainCategoryid(int mainCategoryid) {
        MainCategoryid = mainCategoryid;
    }

    public String getMainCategoryName() {
        return MainCategoryName;
    }

    public void setMainCategoryName(String mainCategoryName) {
        MainCategoryName = mainCategoryName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the stored flag unchanged; nothing else in this class reads it.
     */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    boolean active;

    public MainCategoryGetSet(int mainCategoryid, String mainCategoryName, String image, boolean active) {
        MainCategoryid = mainCategoryid;
        MainCategoryName = mainCategoryName;
        this.image = image;
        this.active = active;
    }

    /**
     * Sets only the id and name. image stays null and active stays false, so isActive reports
     * false for categories built this way.
     */
    public MainCategoryGetSet(int mainCategoryid, String mainCategoryName) {
        MainCategoryid = mainCategoryid;
        MainCategoryName = mainCategoryName;
    }
}
