/*
 * Abstract base holding a stop's title, tag and two color strings as public fields.
 */
package app.transit;

public abstract class StopRecord {

    public String title;

    public String tag;

    public String color;

    public String oppositeColor;
}
