/*
 * Grows the main screen's body area frame by frame during an animation and shows the secondary
 * button row.
 */
package com.qualeren.twvasayoC442baidu;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

final class ExpandAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final BC_MainActivity activity;

    ExpandAnimationListener(BC_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an integer animator; each frame writes the animated height into the body
        // layout params.
        int value = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams layout = activity.bodyLayout.getLayoutParams();
        layout.height = value;
        activity.bodyLayout.setLayoutParams(layout);
        // Runs on every frame, so the row is visible as soon as expansion starts.
        activity.button2_layout.setVisibility(View.VISIBLE);
    }
}
