/*
 * Lets views be looked up through an abstract finder; fromActivity returns the one implementation
 * here, which hands the id to Activity.findViewById.
 */
package cn.meltezo.countdown.inject;

import android.app.Activity;
import android.view.View;

/**
 * Wraps view lookup behind findView so callers need not hold the Activity.
 */
public abstract class ViewFinder {
    /**
     * A new finder on each call; it keeps the activity and searches its content as it is at lookup
     * time, so views can be found only after setContentView.
     */
    public static ViewFinder fromActivity(Activity activity) {
        return new ActivityViewFinder(activity);
    }
    public abstract View findView(int id);

    public static class ActivityViewFinder extends ViewFinder {
        private Activity activity;

        public ActivityViewFinder(Activity activity) {
            this.activity = activity;
        }

        @Override
        public View findView(int id) {
            // Returns null when no view in the activity's content has this id.
            return activity.findViewById(id);
        }
    }
}
