/*
 * Holds one metadata entry that Gson fills from JSON keys with capitalised names (Field,
 * NameSpace, Value, UrlEncodedValue, ShortValue, DataType) and that Android can pass between
 * components in a Parcel. writeToParcel and the Parcel constructor move the six fields in one
 * fixed order, and CREATOR is how the platform rebuilds an instance from that Parcel.
 */
package com.galrara.app.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Metadatum implements Parcelable {

    private static final long serialVersionUID = 147095168012327330L;
    @SerializedName("Field")
    @Expose
    private String field;
    @SerializedName("NameSpace")
    @Expose
    private String nameSpace;
    @SerializedName("Value")
    @Expose
    private String value;
    @SerializedName("UrlEncodedValue")
    @Expose
    private String urlEncodedValue;
    @SerializedName("ShortValue")
    @Expose
    private String shortValue;
    /**
     * Typed as Object so Gson can store whatever JSON shape the DataType key holds; writeToParcel
     * passes it to writeValue, which accepts only types a Parcel can marshal and throws otherwise.
     */
    @SerializedName("DataType")
    @Expose
    private Object dataType;

    /**
     * Must read the fields in exactly the order writeToParcel writes them: field, nameSpace,
     * value, urlEncodedValue, shortValue, dataType. A mismatch assigns values to the wrong fields
     * or fails a String cast.
     */
    protected Metadatum(Parcel in) {
        field = (String) in.readValue(String.class.getClassLoader());
        nameSpace = (String) in.readValue(String.class.getClassLoader());
        value = (String) in.readValue(String.class.getClassLoader());
        urlEncodedValue = (String) in.readValue(String.class.getClassLoader());
        shortValue = (String) in.readValue(String.class.getClassLoader());
        dataType = in.readValue(Object.class.getClassLoader());
    }

    /**
     * No args constructor for use in serialization
     * 
     */
    public Metadatum() {
    }

    /**
     * 
     * @return The field
     */
    public String getField() {
        return field;
    }

    /**
     * 
     * @param field The Field
     */
    public void setField(String field) {
        this.field = field;
    }

    /**
     * 
     * @return The nameSpace
     */
    public String getNameSpace() {
        return nameSpace;
    }

    /**
     * 
     * @param nameSpace The NameSpace
     */
    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    /**
     * 
     * @return The value
     */
    public String getValue() {
        return value;
    }

    /**
     * 
     * @param value The Value
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 
     * @return The urlEncodedValue
     */
    public String getUrlEncodedValue() {
        return urlEncodedValue;
    }

    /**
     * 
     * @param urlEncodedValue The UrlEncodedValue
     */
    public void setUrlEncodedValue(String urlEncodedValue) {
        this.urlEncodedValue = urlEncodedValue;
    }

    /**
     * 
     * @return The shortValue
     */
    public String getShortValue() {
        return shortValue;
    }

    /**
     * 
     * @param shortValue The ShortValue
     */
    public void setShortValue(String shortValue) {
        this.shortValue = shortValue;
    }

    /**
     * 
     * @return The dataType
     */
    public Object getDataType() {
        return dataType;
    }

    /**
     * 
     * @param dataType The DataType
     */
    public void setDataType(Object dataType) {
        this.dataType = dataType;
    }

    @Override
    public int describeContents() {
        // Zero means the parceled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before each value, so a null field is written as a null
        // marker and read back as null without shifting the later reads.
        dest.writeValue(field);
        dest.writeValue(nameSpace);
        dest.writeValue(value);
        dest.writeValue(urlEncodedValue);
        dest.writeValue(shortValue);
        dest.writeValue(dataType);
    }

    /**
     * The platform finds this field by its name CREATOR when unmarshalling; createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an empty array of the
     * requested size.
     */
    public static final Parcelable.Creator<Metadatum> CREATOR = new Parcelable.Creator<Metadatum>() {
        @Override
        public Metadatum createFromParcel(Parcel in) {
            return new Metadatum(in);
        }

        @Override
        public Metadatum[] newArray(int size) {
            return new Metadatum[size];
        }
    };

}
