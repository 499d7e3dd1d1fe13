/*
 * Showing adds the view at the parent's bottom at once and dismissing removes it, without
 * Material's slide animation.
 */
package com.google.android.material.snackbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for Material Components' Snackbar (served only as an AAR), with the members that
 * HomeActivity calls: view is the snackbar's view, duration its duration (getDuration() reads it)
 * and managerCallback its entry in the SnackbarManager, which adds the view to the parent when it
 * shows and removes it when it is dismissed.
 */
public class Snackbar {

    public static final int LENGTH_LONG = 0;

    /** Theme attributes read for the snackbar: its background, then its text appearance. */
    public static final int[] SNACKBAR_CONTENT_STYLE_ATTRS = {android.R.attr.background, android.R.attr.textAppearance};

    public final FrameLayout view;
    public int duration;
    public final SnackbarManager.Callback managerCallback;

    public Snackbar(Context context, final ViewGroup parent, View content, SnackbarContentLayout contentViewCallback) {
        view = new FrameLayout(context);
        view.addView(content);
        managerCallback = new SnackbarManager.Callback() {
            @Override
            public void show() {
                parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                SnackbarManager.getInstance().onShown(this);
            }

            @Override
            public void dismiss(int event) {
                parent.removeView(view);
                SnackbarManager.getInstance().onDismissed(this);
            }
        };
    }

    public int getDuration() {
        return duration;
    }
}
