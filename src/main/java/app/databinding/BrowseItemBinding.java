/*
 * Holds the views of an item row as public final fields that the constructor sets once, from views
 * a subclass has already located. The view model and the action listener are protected variables
 * left to subclasses. Each subclass implements the two abstract setters to store them and bind the
 * views.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jalvenia.transportation.browse.PredictionViewModel;
import com.jalvenia.transportation.browse.PredictionViewModel.ActionListener;

public abstract class BrowseItemBinding extends ViewDataBinding {

    public final ImageButton alertsButton;
    public final TextView titleText;
    public final View bottomDivider;
    public final View topDivider;
    public final TextView subtitleText;
    public final CheckBox favoriteCheckBox;
    public final LinearLayout headerLayout;
    public final Button mapButton;
    public final Button scheduleButton;
    public final TextView timeText;
    public final RelativeLayout rootLayout;
    public final TextView morePredictionsText;
    public final ImageButton refreshButton;
    public final RelativeLayout refreshLayout;
    public final TextView routeText;
    public final TextView stopText;
    /**
     * Null until setItemListener runs, so subclasses check for null before forwarding a click.
     */
    protected ActionListener itemListener;
    /**
     * Every bound value is read from this item. Subclasses treat null as absent data rather than
     * failing.
     */
    protected PredictionViewModel browseItem;

    protected BrowseItemBinding(Object bindingComponent, View root, int localFieldCount
        , ImageButton alertsButton
        , TextView titleText
        , View bottomDivider
        , View topDivider
        , TextView subtitleText
        , CheckBox favoriteCheckBox
        , LinearLayout headerLayout
        , Button mapButton
        , Button scheduleButton
        , TextView timeText
        , RelativeLayout rootLayout
        , TextView morePredictionsText
        , ImageButton refreshButton
        , RelativeLayout refreshLayout
        , TextView routeText
        , TextView stopText
    ) {
        // localFieldCount sets how many observed fields the base class can register. Each subclass
        // must pass the count its onFieldChange cases use, for example 6 in FavoriteItemBinding.
        super(bindingComponent, root, localFieldCount);
        this.alertsButton = alertsButton;
        this.titleText = titleText;
        this.bottomDivider = bottomDivider;
        this.topDivider = topDivider;
        this.subtitleText = subtitleText;
        this.favoriteCheckBox = favoriteCheckBox;
        this.headerLayout = headerLayout;
        this.mapButton = mapButton;
        this.scheduleButton = scheduleButton;
        this.timeText = timeText;
        this.rootLayout = rootLayout;
        this.morePredictionsText = morePredictionsText;
        this.refreshButton = refreshButton;
        this.refreshLayout = refreshLayout;
        this.routeText = routeText;
        this.stopText = stopText;
    }
    /**
     * Implementations keep this listener for the item's button clicks.
     */
    public abstract void setItemListener(ActionListener itemListener);
    public abstract void setBrowseItem(PredictionViewModel browseItem);

}
