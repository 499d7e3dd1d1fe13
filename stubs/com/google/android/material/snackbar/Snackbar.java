package com.google.android.material.snackbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import c.c.a.c.x.o;

/**
 * Stand-in for Material Components' Snackbar (served only as an AAR), with the members that
 * HomeActivity calls under shortened names: f is the snackbar's view, h its duration (i() reads
 * it) and q its entry in the manager c.c.a.c.x.o, which adds f to the parent when it shows and
 * removes it when it is dismissed.
 */
public class Snackbar {

    public static final int LENGTH_LONG = 0;

    /** Theme attributes read for the snackbar: its background, then its text appearance. */
    public static final int[] r = {android.R.attr.background, android.R.attr.textAppearance};

    public final FrameLayout f;
    public int h;
    public final o.Callback q;

    public Snackbar(Context context, final ViewGroup parent, View content, SnackbarContentLayout contentViewCallback) {
        f = new FrameLayout(context);
        f.addView(content);
        q = new o.Callback() {
            @Override
            public void show() {
                parent.addView(f, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                o.b().shown(this);
            }

            @Override
            public void dismiss(int event) {
                parent.removeView(f);
                o.b().dismissed(this);
            }
        };
    }

    public int i() {
        return h;
    }
}
