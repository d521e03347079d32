package app.transit;

import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

/**
 * Defines the parameter the app will use to decide whether an ad is going to display and when.
 * <p>
 * This object represents the display rules for a target ad.
 */
public class AdControl {

    /**
     * The name of the ad this control applies to.
     */
    @SerializedName("target_ad_name")
    public String targetAdName;

    /**
     * The delay strategy the app will use.
     */
    @SerializedName("delay_type")
    public String delayType;

    /**
     * The probability that the ad is displayed.
     */
    @SerializedName("display_probability")
    public float displayProbability;

    /**
     * The start delay used when the delay is fixed.
     */
    @SerializedName("fixed_start_delay")
    public long fixedStartDelay;

    /**
     * Whether this control is enabled.
     */
    @SerializedName("enabled")
    public boolean enabled;

    /**
     * The lower bound of the randomized start delay.
     */
    @SerializedName("min_start_delay")
    public long minStartDelay;


    /**
     * The upper bound of the randomized start delay.
     */
    @SerializedName("max_start_delay")
    public long maxStartDelay;

    /**
     * Builds the object using the data from the first row of the Cursor, which stays open: the
     * loader that delivered it owns it and may deliver it again.
     *
     * @param cursor the cursor that has the data
     * @return Either an AdControl object or null
     */
    public static AdControl fromCursor(Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            return null;
        }

        AdControl control = new AdControl();
        // Only the first row is used, and any further rows are ignored. These column names are the
        // same as the annotation keys on the fields.
        control.targetAdName = cursor.getString(cursor.getColumnIndex("target_ad_name"));
        control.delayType = cursor.getString(cursor.getColumnIndex("delay_type"));
        control.displayProbability = cursor.getFloat(cursor.getColumnIndex("display_probability"));
        control.fixedStartDelay = cursor.getLong(cursor.getColumnIndex("fixed_start_delay"));
        // The flag is stored as an integer, and any non-zero value counts as enabled. For example,
        // 1 or 2 give true and 0 gives false.
        control.enabled = cursor.getInt(cursor.getColumnIndex("enabled")) != 0;
        control.minStartDelay = cursor.getLong(cursor.getColumnIndex("min_start_delay"));
        control.maxStartDelay = cursor.getLong(cursor.getColumnIndex("max_start_delay"));
        return control;
    }

    @Override
    public String toString() {
        return "AdControl{" +
                "mTargetAdName='" + targetAdName + '\'' +
                ", mDisplayProbability=" + displayProbability +
                ", mFixedStartDelay=" + fixedStartDelay +
                ", mEnabled=" + enabled +
                ", mDelayType='" + delayType + '\'' +
                ", mMinStartDelay=" + minStartDelay +
                ", mMaxStartDelay=" + maxStartDelay +
                '}';
    }
}
