package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Stand-in for MaterialShowcaseView's MaterialShowcaseSequence (no registry serves the library):
 * start() shows its items over the activity one after another, each once the one before is
 * dismissed. With singleUse(id), the end of the sequence is stored in SharedPreferences under that
 * id; hasFired() reads it and start() then shows nothing.
 */
public class MaterialShowcaseSequence {

    private static final String PREFS_NAME = "material_showcase_sequences";

    private final Activity mActivity;
    private final Queue<MaterialShowcaseView> mItems = new LinkedList<>();
    private String mSequenceId;

    public MaterialShowcaseSequence(Activity activity) {
        mActivity = activity;
    }

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this(activity);
        singleUse(sequenceId);
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView sequenceItem) {
        mItems.add(sequenceItem);
        return this;
    }

    public MaterialShowcaseSequence singleUse(String sequenceId) {
        mSequenceId = sequenceId;
        return this;
    }

    public boolean hasFired() {
        return mSequenceId != null && prefs().getBoolean(mSequenceId, false);
    }

    public void start() {
        if (!hasFired()) {
            showNext();
        }
    }

    private void showNext() {
        MaterialShowcaseView item = mItems.poll();
        if (item != null) {
            item.show(mActivity, new Runnable() {
                @Override
                public void run() {
                    showNext();
                }
            });
        } else if (mSequenceId != null) {
            prefs().edit().putBoolean(mSequenceId, true).apply();
        }
    }

    private SharedPreferences prefs() {
        return mActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
