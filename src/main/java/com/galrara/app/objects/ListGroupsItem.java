package com.galrara.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A list group, or a list inside a group; the id is sent back as listGroupId or listId.
 */
public class ListGroupsItem {

    /**
     * An Integer, so a missing ID stays null.
     */
    @SerializedName("ID")
    @Expose
    private Integer id;
    @SerializedName("Name")
    @Expose
    private String name;

    /**
     * The getter is named getID, not getId like the other types.
     */
    public Integer getID() {
        return id;
    }

    public String getName() {
        return name;
    }
}
