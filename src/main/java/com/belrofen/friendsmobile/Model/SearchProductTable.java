/*
 * Holds one search entry as four strings (id, name, type and mid), all set by the only
 * constructor. It implements Serializable, and every field is a String, so the whole object can go
 * through standard Java serialization.
 */
package com.belrofen.friendsmobile.Model;

import java.io.Serializable;

public class SearchProductTable implements Serializable {
    String SearchId;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    /**
     * mid is stored exactly as given and is not used anywhere else in this class.
     */
    String mid;

    public String getSearchId() {
        return SearchId;
    }

    public void setSearchId(String searchId) {
        SearchId = searchId;
    }

    public String getSearchName() {
        return SearchName;
    }

    public void setSearchName(String searchName) {
        SearchName = searchName;
    }

    public String getSearchType() {
        return SearchType;
    }

    public void setSearchType(String searchType) {
        SearchType = searchType;
    }

    String SearchName;
    String SearchType;

    public SearchProductTable(String searchId, String searchName, String searchType, String mid) {
        SearchId = searchId;
        SearchName = searchName;
        SearchType = searchType;
        this.mid = mid;
    }


}
