/*
 * Wraps a cursor so that list readers see only rows whose text in one column contains a filter
 * string, ignoring case. The constructor reads that column for every row into values and starts
 * positions as every row index; CursorFilter matches values on the Filter worker thread, and
 * publishResults swaps in the matching indices and count. The move methods then translate the
 * wrapper's position through positions to a row of the wrapped cursor, so position is an index
 * into the filtered list, not a wrapped row number.
 */
package app.util3;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

public class FilterableCursor extends CursorWrapper implements Filterable {

    protected CursorFilter filter;
    protected int count;
    protected String filterText;
    private String columnName; // the column we are filtering on
    private List positions;
    private int position = -1;
    private List values; // the column's text of each wrapped row, read once on the caller's thread

    public FilterableCursor(Cursor cursor, String columnName) {
        super(cursor);
        filter = new CursorFilter();
        this.columnName = columnName;
        count = cursor.getCount();
        positions = new ArrayList();
        values = new ArrayList();

        for (int i = 0; i < cursor.getCount(); i++) positions.add(i);
        // The filter reads these texts on its worker thread, so it never moves the wrapped cursor
        // while the list reads rows through it.
        for (boolean row = cursor.moveToFirst(); row; row = cursor.moveToNext()) {
            // Rows are read in order from the first, so values.get(i) is the text of wrapped row
            // i, matching the initial positions; afterwards the wrapped cursor is left past its
            // last row.
            values.add(cursor.getString(cursor.getColumnIndex(columnName)));
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public boolean moveToPosition(int position) {
        if (positions.isEmpty()) return false;

        if (position >= positions.size()) {
            throw new IndexOutOfBoundsException(
                    "postion is " + position + " but count is: " + getCount());
        }

        this.position = position;

        // Example: with positions [2, 5, 7], moveToPosition(1) sets position to 1 and moves the
        // wrapped cursor to row 5.
        return getWrappedCursor().moveToPosition((int) positions.get(this.position));

    }

    @Override
    public boolean moveToFirst() {
        if (positions.isEmpty()) return false;

        position = 0;
        getWrappedCursor().moveToPosition((int) positions.get(position));

        return true;
    }

    @Override
    public boolean moveToNext() {
        // Stepping past the last filtered row resets position to -1 and leaves the wrapped cursor
        // where it was.
        if (positions.isEmpty() || position == positions.size() - 1) {
            position = -1;
            return false;
        }
        position++;
        getWrappedCursor().moveToPosition((int) positions.get(position));

        return true;
    }

    @Override
    public boolean moveToLast() {
        if (positions.isEmpty()) return false;

        position = positions.size() - 1;
        getWrappedCursor().moveToPosition((int) positions.get(position));

        return true;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    class CursorFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            List newPos = new ArrayList();

            int count = 0;
            for (int i = 0; i < values.size(); i++) {
                String current = (String) values.get(i);

                // Case-insensitive substring test; an empty constraint matches every row, which
                // brings back the full list.
                if (current.toLowerCase().contains(constraint.toString().toLowerCase())) {
                    count++;
                    newPos.add(i);
                }

            }


            results.count = count;
            results.values = newPos;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            filterText = constraint.toString();
            positions = (List) results.values;
            count = results.count;
            if (count > 0) moveToFirst(); // only move if found records
        }
    }


}
