/*
 * Creates a floating action button in code. The Builder collects a drawable, gravity, colour and
 * margins, and create() turns them into an ImageButton on an oval background, 56 dp square with 16
 * dp padding. It converts dp to pixels with the screen density and adds the button to the
 * activity's content view.
 */
package com.jalveZo.nda.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

/**
 * A round button of one colour showing a drawable. Builder.create() places it on the activity's
 * content at the given gravity and margins (in dp).
 */
public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public static class Builder {
        Activity activity;
        Drawable drawable;
        /**
         * Values left unset stay 0: colour 0 is fully transparent and gravity 0 is no gravity.
         */
        int gravity, color;
        int left, top, right, bottom;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder withDrawable(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        public Builder withGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder withButtonColor(int color) {
            this.color = color;
            return this;
        }

        public Builder withMargins(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            return this;
        }

        public FloatingActionButton create() {
            // Density converts dp to pixels. At density 2.0 the button is 112 px across with 32 px
            // padding, and a 16 dp margin becomes 32 px; the int casts drop any fraction.
            float density = activity.getResources().getDisplayMetrics().density;
            FloatingActionButton button = new FloatingActionButton(activity);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            button.setBackground(circle);
            button.setImageDrawable(drawable);
            button.setScaleType(ScaleType.FIT_CENTER);
            int padding = (int) (16 * density), size = (int) (56 * density);
            button.setPadding(padding, padding, padding, padding);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, gravity);
            // Margins are given in dp like the size, so they scale the same way on every screen
            // density.
            params.setMargins((int) (left * density), (int) (top * density), (int) (right * density), (int) (bottom * density));
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(button, params);
            // The button is already attached to the content view when it is returned, so each call
            // to create() adds another button.
            return button;
        }
    }
}
