/*
 * Holds one tag's id, name and parent id plus a subscribe flag, and passes the three strings
 * through an Android Parcel. writeToParcel and the Parcel constructor use the same order: id, then
 * name, then parent.
 */
package net.oblazo.pushsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TagModel implements Parcelable {

    private String tagId;
    private String tagName;
    private String parentId;
    /**
     * subscribe is not written to the Parcel, so a tag read back from one always has it false.
     */
    private boolean subscribe;

    /**
     * Modelo de los tags.
     */
    public TagModel(){

    }

    /**
     * Modelo de los tags.
     */
    public TagModel(String id, String name, String parent){
        // The three-argument constructor leaves subscribe at false.
        this.tagId = id;
        this.tagName = name;
        this.parentId = parent;
    }

    /**
     * The reading order must stay id, name, parent to match writeToParcel.
     */
    public TagModel(Parcel in) {
        tagId = in.readString();
        tagName = in.readString();
        parentId = in.readString();
    }

    public String getId() {
        return tagId;
    }

    public void setId(String id) {
        this.tagId = id;
    }

    public String getName() {
        return tagName;
    }

    public void setName(String name) {
        this.tagName = name;
    }

    public String getParent() {
        return parentId;
    }

    public void setParent(String parent) {
        this.parentId = parent;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static CREATOR field by name when it unparcels TagModel values.
     */
    public static final Creator<TagModel> CREATOR = new Creator<TagModel>() {
        @Override
        public TagModel createFromParcel(Parcel in) {
            return new TagModel(in);
        }

        @Override
        public TagModel[] newArray(int size) {
            return new TagModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the three strings are written, and describeContents returns 0 because no file
        // descriptors are included.
        parcel.writeString(tagId);
        parcel.writeString(tagName);
        parcel.writeString(parentId);
    }
}
