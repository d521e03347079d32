/*
 * Packs route-level strings, a list of stop tags, a list of trips and a tag-keyed stop map into a
 * Parcelable so they can travel between Android components. Nested Parcelable types carry the
 * pieces: TagLabel and TagTitle each write two strings, and Trip writes a map of TagLabel values.
 * Each writeToParcel and its matching Parcel constructor must handle the same fields in the same
 * order, because the stream holds values only. Maps are flattened as a count followed by key and
 * value pairs, and the stop map is rebuilt as a LinkedHashMap so it keeps the order in which it
 * was written.
 */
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
     * A name and label pair, parceled name first.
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
     * One trip as a map from a string key to a TagLabel; the HashMap keeps no key order, so
     * entries may come back in a different order after parceling.
     */
    public static class Trip implements Parcelable {

        public Map<String, TagLabel> entries = new HashMap<>();

        public Trip() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the count and then each key followed by its value: two entries give 2, key A,
            // label A, key B, label B; an empty map writes only 0.
            int size = this.entries.size();
            dest.writeInt(size);
            if (size > 0) {
                Set<Map.Entry<String, TagLabel>> entrySet = this.entries.entrySet();
                for (Map.Entry<String, TagLabel> entry : entrySet) {
                    dest.writeString(entry.getKey());
                    dest.writeParcelable(entry.getValue(), flags);
                }
            }
        }

        protected Trip(Parcel in) {
            int size = in.readInt();
            for(int i = 0; i<size; i++) {
                // writeParcelable records each value's class, so reading needs TagLabel's class
                // loader; puts go into the empty map the field initializer already made.
                this.entries.put(in.readString(), in.<TagLabel>readParcelable(TagLabel.class.getClassLoader()));
            }
        }

        public static final Creator<Trip> CREATOR = new Creator<Trip>() {
            @Override
            public Trip createFromParcel(Parcel in) {
                return new Trip(in);
            }

            @Override
            public Trip[] newArray(int size) {
                return new Trip[size];
            }
        };
    }

    /**
     * A tag and title pair used as the stop map's values, parceled tag first.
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

    public String scheduleClass;

    public String serviceClass;

    public String direction;

    /**
     * Starts empty, but a null list set here is written as null and comes back null rather than
     * empty.
     */
    public List<String> stopTags = new ArrayList<>();

    /**
     * Neither field has a default. A null trips list comes back null after unparceling.
     */
    public List<Trip> trips;
    public Map<String, TagTitle> stops;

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
        dest.writeString(this.scheduleClass);
        dest.writeString(this.serviceClass);
        dest.writeString(this.direction);
        dest.writeStringList(this.stopTags);
        // Each Trip is written through its own writeToParcel, which
        // createTypedArrayList(Trip.CREATOR) undoes when reading.
        dest.writeTypedList(this.trips);
        // A null stops map is written as size 0, so it comes back as an empty map, not null.
        int size = this.stops != null ? this.stops.size() : 0;
        dest.writeInt(size);
        if(size > 0) {
            // Pairs are written in the map's iteration order, which the LinkedHashMap built on
            // reading keeps.
            Set<Map.Entry<String, TagTitle>> entrySet = this.stops.entrySet();
            for (Map.Entry<String, TagTitle> entry : entrySet) {
                dest.writeString(entry.getKey());
                dest.writeParcelable(entry.getValue(), flags);
            }
        }
    }

    /**
     * Reads must follow writeToParcel exactly: five strings, the stop tags, the trips, then
     * the stop count and its pairs.
     */
    protected TransitBundle(Parcel in) {
        this.routeTag = in.readString();
        this.routeTitle = in.readString();
        this.scheduleClass = in.readString();
        this.serviceClass = in.readString();
        this.direction = in.readString();
        this.stopTags = in.createStringArrayList();
        this.trips = in.createTypedArrayList(Trip.CREATOR);
        int size = in.readInt();
        // Created before the loop, so the map is not null after unparceling, even when the count
        // is 0.
        this.stops = new LinkedHashMap<>();
        for(int i = 0; i<size; i++){
            this.stops.put(in.readString(), in.<TagTitle>readParcelable(TagTitle.class.getClassLoader()));
        }
    }

    /**
     * Android calls createFromParcel to rebuild a bundle from the stream writeToParcel produced.
     */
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
