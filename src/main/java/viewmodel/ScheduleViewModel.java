package viewmodel;

import androidx.databinding.BaseObservable;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the titles of the schedule tabs; setting them rebinds the tab layout (property 15).
 */
public class ScheduleViewModel extends BaseObservable {

    private List tabs = new ArrayList();

    public List getTabs() {
        return tabs;
    }

    public void setTabs(List tabs) {
        this.tabs = tabs;
        notifyPropertyChanged(15);
    }

    /**
     * One tab per title, in list order; a null list leaves no tabs.
     */
    public static void bindTabs(TabLayout tabLayout, List tabs) {
        tabLayout.removeAllTabs();
        if (tabs == null) {
            return;
        }
        for (Object title : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(String.valueOf(title)));
        }
    }
}
