package app.transit;

import java.util.Date;

/**
 * createdAt is a Date while every other field is a string. Each field's annotation key names its
 * source value.
 */
public class Tweet {
    @a6.c_2("created_at")
    public Date createdAt;

    @a6.c_2("text")
    public String text;

    @a6.c_2("username")
    public String username;

    @a6.c_2("screen_name")
    public String screenName;

    @a6.c_2("profile_image_url")
    public String profileImageUrl;

    @a6.c_2("lang")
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
