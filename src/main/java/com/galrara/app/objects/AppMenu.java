/*
 * Holds one menu entry that Gson fills from JSON through the annotated fields, and lets the entry
 * and its nested child entries pass between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor are a pair: each handles the same eight values in the same order,
 * SubElements first and paramForRequest last. Child entries in SubElements are AppMenu objects
 * too, so a whole menu tree goes into one parcel recursively.
 */
package com.galrara.app.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppMenu implements Parcelable {

    private static final long serialVersionUID = 787854174721027591L;
    public ArrayList<AppMenu> SubElements = new ArrayList<>();
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("encodedName")
    private String encodedName;
    /**
     * Like expandable below, kept as the raw JSON string; nothing here converts either one to a
     * boolean.
     */
    @Expose
    @SerializedName("mustLogin")
    private String mustLogin;
    @Expose
    @SerializedName("parentId")
    private String parentId;
    @Expose
    @SerializedName("expandable")
    private String expandable;
    @Expose
    @SerializedName("paramForRequest")
    private ParamForRequest paramForRequest;


    /**
     * Android looks this field up by the name CREATOR when it unparcels, so it must stay public,
     * static and named as is.
     */
    public static final Parcelable.Creator<AppMenu> CREATOR = new Parcelable.Creator<AppMenu>() {
        @Override
        public AppMenu createFromParcel(Parcel in) {
            return new AppMenu(in);
        }

        @Override
        public AppMenu[] newArray(int size) {
            return new AppMenu[size];
        }
    };

    public AppMenu() {
    }

    protected AppMenu(Parcel in) {
        // The reads must mirror writeToParcel exactly; swapping parentId and mustLogin in only one
        // of the two methods would silently exchange their values. A null list written by
        // writeList comes back here as an empty list.
        in.readList(this.SubElements, AppMenu.class.getClassLoader());
        this.name = (String) in.readValue(String.class.getClassLoader());
        type = (String) in.readValue(String.class.getClassLoader());
        encodedName = (String) in.readValue(String.class.getClassLoader());
        parentId = (String) in.readValue(String.class.getClassLoader());
        mustLogin = (String) in.readValue(String.class.getClassLoader());
        expandable = (String) in.readValue(String.class.getClassLoader());
        paramForRequest = (ParamForRequest) in.readValue(ParamForRequest.class.getClassLoader());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEncodedName() {
        return encodedName;
    }

    public void setEncodedName(String encodedName) {
        this.encodedName = encodedName;
    }

    public String getMustLogin() {
        return mustLogin;
    }

    public void setMustLogin(String mustLogin) {
        this.mustLogin = mustLogin;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getExpandable() {
        return expandable;
    }

    public void setExpandable(String expandable) {
        this.expandable = expandable;
    }

    public ParamForRequest getParamForRequest() {
        return paramForRequest;
    }

    public void setParamForRequest(ParamForRequest paramForRequest) {
        this.paramForRequest = paramForRequest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.SubElements);
        dest.writeValue(this.name);
        dest.writeValue(this.type);
        dest.writeValue(this.encodedName);
        dest.writeValue(this.parentId);
        dest.writeValue(this.mustLogin);
        dest.writeValue(this.expandable);
        dest.writeValue(this.paramForRequest);
    }
}
