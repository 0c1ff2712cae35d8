/*
 * Small overlay pinned to a corner or to the center of a target view. The constructor has the
 * subclass build the badge view. applyTo then replaces the target in its parent with a FrameLayout
 * holding the target and the hidden badge. show places the badge from badgePosition and the
 * margins and makes it visible, hide makes it gone, and toggle chooses between them from the shown
 * flag. Without a target the badge is only marked visible; adding getContentView to a layout is
 * left to the caller.
 */
package com.fenvatro.gui.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public abstract class BadgeView {
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;
    

    /**
     * Static and rebuilt by every constructor, so all badges share the most recently created pair.
     */
    protected static Animation showAnimation;
    protected static Animation hideAnimation;

    protected Context context;
    protected View contentView;
    protected View target;
    protected int badgePosition;
    protected int horizontalMargin;
    protected int verticalMargin;
    protected int badgeBackgroundColor;
    protected boolean shown;
    protected ShapeDrawable badgeBackground;

    public View getContentView() {
        return contentView;
    }

    public BadgeView(Context context, View target) {
        this.context = context;
        this.target = target;

        // Built first so that applyTo and show have a view to work with. At this point only
        // context and target are set.
        contentView = createBadgeView();
        
        badgePosition = POSITION_TOP_RIGHT;
        // Defaults to 5dp converted with the display density. For example, at density 2.0 this is
        // 10px.
        horizontalMargin = verticalMargin = dpToPx(5);
        // Transparent means createBackgroundDrawable returns null, so no rounded background is
        // generated.
        badgeBackgroundColor = Color.TRANSPARENT;

        initializeAnimation();
        
        shown = false;

        // With a target, the badge starts hidden inside the new wrapper. Without one, it is shown
        // at once.
        if (this.target != null) {
            applyTo(this.target);
        } else {
            show();
        }
    }
    
    private void initializeAnimation() {
    	showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setDuration(200);

        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setInterpolator(new AccelerateInterpolator());
        hideAnimation.setDuration(200);
    }

    public void show() {
        show(false, null);
    }

    public void show(boolean animate) {
        show(animate, showAnimation);
    }

    public void show(Animation anim) {
        show(true, anim);
    }

    public void hide() {
        hide(false, null);
    }

    public void hide(boolean animate) {
        hide(animate, hideAnimation);
    }

    public void hide(Animation anim) {
        hide(true, anim);
    }

    public void toggle() {
        toggle(false, null, null);
    }

    public void toggle(boolean animate) {    	
        toggle(animate, showAnimation, hideAnimation);
    }

    public void toggle(Animation animIn, Animation animOut) {
        toggle(true, animIn, animOut);
    }

    /**
     * Layout params are rebuilt on every show, so position and margin changes take effect at the
     * next show, not immediately.
     */
    private void show(boolean animate, Animation anim) {
        // A generated background is applied only when the badge view has none. For example,
        // BadgeTextView's badge_text_bg takes priority over any background color.
        if (contentView.getBackground() == null) {
            if (badgeBackground == null) {
                badgeBackground = createBackgroundDrawable();
            }
            contentView.setBackgroundDrawable(badgeBackground);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        
        // Margins go only on the sides that touch the chosen corner. For example, top-right with
        // both margins at 10px gives margins (0, 10, 10, 0). A value matching no constant leaves
        // gravity and margins at the FrameLayout defaults.
        switch (badgePosition) {
	        case BadgeView.POSITION_TOP_LEFT:
	            layoutParams.gravity = Gravity.TOP|Gravity.LEFT;
	            layoutParams.setMargins(horizontalMargin, verticalMargin, 0, 0);
	            break;
	
	        case BadgeView.POSITION_TOP_RIGHT:
	            layoutParams.gravity = Gravity.TOP|Gravity.RIGHT;
	            layoutParams.setMargins(0, verticalMargin, horizontalMargin, 0);
	            break;
	            
	        case BadgeView.POSITION_BOTTOM_LEFT:
	            layoutParams.gravity = Gravity.BOTTOM|Gravity.LEFT;
	            layoutParams.setMargins(horizontalMargin, 0, 0, verticalMargin);
	            break;
	
	        case BadgeView.POSITION_BOTTOM_RIGHT:
	            layoutParams.gravity = Gravity.BOTTOM|Gravity.RIGHT;
	            layoutParams.setMargins(0, 0, horizontalMargin, verticalMargin);
	            break;
	                
	
	        case BadgeView.POSITION_CENTER:
	            layoutParams.gravity = Gravity.CENTER;
	            layoutParams.setMargins(0, 0, 0, 0);
	            break;
        }
        contentView.setLayoutParams(layoutParams);

        if (animate) {
        	contentView.startAnimation(anim);
        }
        contentView.setVisibility(View.VISIBLE);

        shown = true;
    }

    private void hide(boolean animate, Animation anim) {
    	// Visibility changes at once, and the shown flag follows it.
    	contentView.setVisibility(View.GONE);
        if (animate) {
        	contentView.startAnimation(anim);
        }
        shown = false;
    }

    /**
     * Animates only when animate is true and the matching animation is non-null. The no-argument
     * toggle passes nulls, so it never animates.
     */
    private void toggle(boolean animate, Animation animIn, Animation animOut) {
        if (shown) {
            hide(animate && (animOut != null), animOut);
        } else {
            show(animate && (animIn != null), animIn);
        }
    }

    // Wraps the target in a FrameLayout so the badge can be laid over it
    private void applyTo(View target) {
        // The target's layout params move to the wrapper, so the wrapper takes the target's old
        // slot and size. The target itself is then added with FrameLayout defaults.
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(context);

        // When the target has no ViewGroup parent yet, nothing is wrapped and the badge is never
        // attached. The target must therefore already be in a layout when the badge is built.
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // Inserting the wrapper at the same index keeps the target's place among its siblings.
            int index = group.indexOfChild(target);
            group.removeView(target);
            group.addView(container, index, lp);
            container.addView(target);
            contentView.setVisibility(View.GONE);
            // Added after the target, so it is drawn on top of it.
            container.addView(contentView);
            group.invalidate();
        }
    }
    
    private ShapeDrawable createBackgroundDrawable() {
        ShapeDrawable result = null;
        
        // Any color other than transparent yields a rectangle with all corners rounded by 8dp.
        // Each corner takes an x and a y radius, hence eight values.
        if (badgeBackgroundColor != Color.TRANSPARENT) {
	        int radius = dpToPx(8);
	        float[] radii = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };
	        
	        RoundRectShape roundRect = new RoundRectShape(radii, null, null);
	        result = new ShapeDrawable(roundRect);
	        result.getPaint().setColor(badgeBackgroundColor);
        }

        return result;
    }
    
    protected abstract View createBadgeView();

    public View getTarget() {
        return target;
    }

    public boolean isShown() {
        return shown;
    }

    public int getBadgePosition() {
        return badgePosition;
    }

    /**
     * Set the position of the badge in relation to the view it is associated
     * with
     * 
     * @param layoutPosition
     *            Position constant
     */
    public void setBadgePosition(int layoutPosition) {
        // Expects one of the POSITION_ constants. The new position is applied at the next show.
        this.badgePosition = layoutPosition;
    }

    /**
     * Get horizontal badge margin.
     * 
     * @return Margin in pixels
     */
    public int getHorizontalBadgeMargin() {
        return horizontalMargin;
    }
    
    /**
     * Get vertical badge margin.
     * 
     * @return Margin in pixels
     */
    public int getVerticalBadgeMargin() {
        return verticalMargin;
    }

    /**
     * Set badge margin
     * 
     * @param badgeMargin
     *            Margin in pixels
     */
    public void setBadgeMargin(int badgeMargin) {
        this.horizontalMargin = badgeMargin;
        this.verticalMargin = badgeMargin;
    }

    /**
     * Set horizontal and vertical badge margin
     * 
     * @param horizontal
     *            Horizontal margin in pixels
     * @param vertical
     *            Vertical margin in pixels
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        this.horizontalMargin = horizontal;
        this.verticalMargin = vertical;
    }

    public int getBadgeBackgroundColor() {
        return badgeBackgroundColor;
    }

    public void setBadgeBackgroundColor(int badgeBackgroundColor) {
        this.badgeBackgroundColor = badgeBackgroundColor;
        // The drawable is rebuilt now. show applies it only when the badge view has no background
        // of its own.
        badgeBackground = createBackgroundDrawable();
    }
    
    protected final int dpToPx(int dp) {
        // The int cast truncates. For example, 5dp at density 1.5 is 7.5, which gives 7px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
