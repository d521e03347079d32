package app.adapters;

/**
 * Dates as ISO-8601 text with an offset, as CustomDateTimeTypeAdapter reads them.
 */
public class OffsetDateTimeTypeAdapter extends CustomDateTimeTypeAdapter {
}
