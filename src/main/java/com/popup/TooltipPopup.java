/*
 * Attaches a long-press listener to each non-null view passed in. A long press looks for a content
 * description on the pressed view or its nearest ancestor that has one, and shows that text in a
 * popup below the pressed view. Each press builds a new popup, and no state is kept between
 * presses.
 */
package com.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows a view's content description in a small popup when the view is long-pressed; a touch
 * outside the popup closes it.
 */
public class TooltipPopup {

    public TooltipPopup(final Activity activity, View... views) {
        for (final View view : views) {
            if (view != null) {
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // a view without its own description shows its nearest ancestor's
                        View owner = v;
                        // The loop stops at the first non-empty description or at the root, whose
                        // parent is not a View, so it always ends.
                        while (TextUtils.isEmpty(owner.getContentDescription()) && owner.getParent() instanceof View) {
                            owner = (View) owner.getParent();
                        }
                        CharSequence description = owner.getContentDescription();
                        if (TextUtils.isEmpty(description)) {
                            // Returning false leaves the long press unconsumed, and no popup is
                            // shown.
                            return false;
                        }
                        TextView text = new TextView(activity);
                        text.setText(description);
                        // These padding values are raw pixels.
                        text.setPadding(12, 8, 12, 8);
                        // The last argument, false, makes the popup not focusable.
                        PopupWindow popup = new PopupWindow(text,
                                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, false);
                        popup.setBackgroundDrawable(new ColorDrawable(0xEE333333));
                        text.setTextColor(0xFFFFFFFF);
                        popup.setOutsideTouchable(true);
                        // Anchored to the pressed view v, even when the text came from an
                        // ancestor.
                        popup.showAsDropDown(v);
                        return true;
                    }
                });
            }
        }
    }
}
