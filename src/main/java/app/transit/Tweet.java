/*
 * Plain Gson target for one tweet: each public field is bound to the JSON key named in its
 * annotation, and toString prints all six fields under labels that differ from the field names.
 */
package app.transit;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class Tweet {
    /**
     * createdAt is a Date, so this key goes through Gson's date handling rather than being kept as
     * text.
     */
    @SerializedName("created_at")
    public Date createdAt;

    @SerializedName("text")
    public String text;

    @SerializedName("username")
    public String username;

    @SerializedName("screen_name")
    public String screenName;

    @SerializedName("profile_image_url")
    public String profileImageUrl;

    @SerializedName("lang")
    public String language;

    @Override
    public String toString() {
        return "Tweet{" +
                "mCreatedAt=" + createdAt +
                ", mText='" + text + '\'' +
                ", mUsername='" + username + '\'' +
                ", mScreeName='" + screenName + '\'' +
                ", mProfileImageUrl='" + profileImageUrl + '\'' +
                ", mLanguage='" + language + '\'' +
                '}';
    }
}
