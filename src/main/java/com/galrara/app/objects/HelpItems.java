/*
 * Wraps the list of Help entries that Gson reads from the key items.
 */
package com.galrara.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HelpItems {
    @Expose
    @SerializedName("items")
    private List<Help> items = null;

    public List<Help> getItems() {
        return items;
    }

    public void setItems(List<Help> items) {
        this.items = items;
    }
}
