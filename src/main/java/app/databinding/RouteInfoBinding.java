/*
 * Binds a two-line row to a TweetItemViewModel passed as variable 19. The title shows the item's
 * linked text and responds to link taps, and the subtitle shows its relative time. setHandler
 * stores the item in the inherited handler field, observes it in slot 0 and marks it dirty.
 * executeBindings then reads both texts using the root view's context.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class RouteInfoBinding extends TextPairBinding  {
    private static final ViewDataBinding.IncludedLayouts INCLUDES =
            null;
    private static final SparseIntArray VIEWS_WITH_IDS =
            null;
    // views
    private final android.widget.RelativeLayout container;

    /**
     * Bit 0x1 means the item was set or changed as a whole, and 0x2 a full invalidation.
     */
    private long dirtyFlags = -1;

    public RouteInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // There are three slots, all found by tag: 0 container, 1 subtitle, 2 title.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }
    private RouteInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.jalvenia.transportation.browse.TweetItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.jalvenia.transportation.browse.TweetItemViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 19 :
                setHandler((com.jalvenia.transportation.browse.TweetItemViewModel) variable);
                return true;
        }
        return false;
    }

    /**
     * Replaces the observed object in slot 0, so changes from the previous item no longer mark
     * this row dirty.
     */
    public void setHandler(com.jalvenia.transportation.browse.TweetItemViewModel Handler) {
        updateRegistration(0, Handler);
        this.handler = Handler;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.CharSequence relativeTime = null;
        android.text.Spannable linkedText = null;
        com.jalvenia.transportation.browse.TweetItemViewModel item = this.handler;

        if ((dirtyFlags & 0x3L) != 0) {
            // With no item, both values stay null and both text views are cleared. For example, a
            // setHandler after the first pass leaves the mask at 0x1: since 0x1 & 0x3 is non-zero
            // the texts are refreshed, but 0x1 & 0x2 is zero so the movement method is not
            // reapplied.
            if ((item) != (null)) {
                relativeTime = item.getRelativeTime(getRoot().getContext());
                linkedText = item.getLinkedText(getRoot().getContext());
            }
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // LinkMovementMethod makes clickable spans in the title respond to taps. It does not
            // depend on the item, so it is installed only on full invalidation.
            this.title.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.title, linkedText);
            TextViewBindingAdapter.setText(this.subtitle, relativeTime);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
