/*
 * A TabLayout tab-selection listener type that adds no methods of its own.
 */
package viewmodel;

import com.google.android.material.tabs.TabLayout;

public interface ScheduleTabListener extends TabLayout.OnTabSelectedListener {
}
