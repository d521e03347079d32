package app.transit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Contains information about multiple route-direction-stops.
 */
public class TransitBundle implements Parcelable {

    /**
     * A name and label pair. It is written and read as two strings in that order.
     */
    public static class TagLabel implements Parcelable {
        public String name;

        public String label;

        public TagLabel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.label);
        }

        protected TagLabel(Parcel in) {
            this.name = in.readString();
            this.label = in.readString();
        }

        public static final Parcelable.Creator<TagLabel> CREATOR = new Parcelable.Creator<TagLabel>() {
            @Override
            public TagLabel createFromParcel(Parcel source) {
                return new TagLabel(source);
            }

            @Override
            public TagLabel[] newArray(int size) {
                return new TagLabel[size];
            }
        };
    }

    /**
     * Maps keys to TagLabel. It travels as a count followed by key and value pairs.
     */
    public static class DirectionMap implements Parcelable {

        public Map<String, TagLabel> entries = new HashMap<>();

        public DirectionMap() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The count comes first so the reader knows how many pairs follow. An empty map writes
            // only the 0.
            int size = this.entries.size();
            dest.writeInt(size);
            if (size > 0) {
                Set<Map.Entry<String, TagLabel>> entrySet = this.entries.entrySet();
                for (Map.Entry<String, TagLabel> entryEntry : entrySet) {
                    dest.writeString(entryEntry.getKey());
                    dest.writeParcelable(entryEntry.getValue(), flags);
                }
            }
        }

        /**
         * Reads each key, then its TagLabel, matching the write order. Pair order is not kept,
         * because entries is a HashMap.
         */
        protected DirectionMap(Parcel in) {
            int size = in.readInt();
            for(int i = 0; i<size; i++) {
                this.entries.put(in.readString(), in.<TagLabel>readParcelable(TagLabel.class.getClassLoader()));
            }
        }

        public static final Creator<DirectionMap> CREATOR = new Creator<DirectionMap>() {
            @Override
            public DirectionMap createFromParcel(Parcel in) {
                return new DirectionMap(in);
            }

            @Override
            public DirectionMap[] newArray(int size) {
                return new DirectionMap[size];
            }
        };
    }

    /**
     * A tag and title pair. It is written and read as two strings in that order.
     */
    public static class TagTitle implements Parcelable {
        public String tag;
        public String title;

        public TagTitle(){
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(tag);
            dest.writeString(title);
        }

        protected TagTitle(Parcel in) {
            this.tag = in.readString();
            this.title = in.readString();
        }

        public static final Creator<TagTitle> CREATOR = new Creator<TagTitle>() {
            @Override
            public TagTitle createFromParcel(Parcel in) {
                return new TagTitle(in);
            }

            @Override
            public TagTitle[] newArray(int size) {
                return new TagTitle[size];
            }
        };
    }
    public String routeTag;

    public String routeTitle;

    public String stopTag;

    public String stopTitle;

    public String directionTag;

    /**
     * stopTags is the only collection here with a default.
     */
    public List<String> stopTags = new ArrayList<>();

    /**
     * Neither field has a default. A null favorites list comes back null after unparceling.
     */
    public List<DirectionMap> favorites;
    public Map<String, TagTitle> groups;

    public TransitBundle(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.routeTag);
        dest.writeString(this.routeTitle);
        dest.writeString(this.stopTag);
        dest.writeString(this.stopTitle);
        dest.writeString(this.directionTag);
        dest.writeStringList(this.stopTags);
        dest.writeTypedList(this.favorites);
        // A null groups map is written as size 0, so it comes back as an empty map, not null.
        int size = this.groups != null ? this.groups.size() : 0;
        dest.writeInt(size);
        if(size > 0) {
            Set<Map.Entry<String, TagTitle>> entrySet = this.groups.entrySet();
            for (Map.Entry<String, TagTitle> entry : entrySet) {
                dest.writeString(entry.getKey());
                dest.writeParcelable(entry.getValue(), flags);
            }
        }
    }

    /**
     * Reads must follow writeToParcel exactly: five strings, the stop tags, the favorites, then
     * the group count and its pairs.
     */
    protected TransitBundle(Parcel in) {
        this.routeTag = in.readString();
        this.routeTitle = in.readString();
        this.stopTag = in.readString();
        this.stopTitle = in.readString();
        this.directionTag = in.readString();
        this.stopTags = in.createStringArrayList();
        this.favorites = in.createTypedArrayList(DirectionMap.CREATOR);
        int size = in.readInt();
        // LinkedHashMap keeps pairs in the order they were written, which is the iteration order
        // of the source map.
        this.groups = new LinkedHashMap<>();
        for(int i = 0; i<size; i++){
            this.groups.put(in.readString(), in.<TagTitle>readParcelable(TagTitle.class.getClassLoader()));
        }
    }

    public static final Creator<TransitBundle> CREATOR = new Creator<TransitBundle>() {
        @Override
        public TransitBundle createFromParcel(Parcel in) {
            return new TransitBundle(in);
        }

        @Override
        public TransitBundle[] newArray(int size) {
            return new TransitBundle[size];
        }
    };
}
