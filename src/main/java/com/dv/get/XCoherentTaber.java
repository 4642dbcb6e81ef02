/*
 * Lays its children out as horizontal pages that touch can drag, clamp and fling. Child i sits at
 * i pages plus a shared offset, a page being 0.8 of the width of child 0, which getContentGroup
 * returns. handleTouch records lastX on down, shifts all pages by deltaX on move and clamps on up,
 * then passes each event to gestureDetector, whose onFling snaps using that same deltaX. Adding or
 * removing a child calls snapChildren, which resets the offset to 0 only while canSnap is set and
 * AppFlags.snapLocked is not.
 */
package com.dv.get;

import app.common.core.AppFlags;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

public class XCoherentTaber extends RelativeLayout {

    public Context context;
    /**
     * Raw screen X of the previous event; deltaX is the last move's change and gives onFling its
     * sign.
     */
    public float lastX = 0;
    public float deltaX = 0;
    public boolean canSnap = false;

    public GestureDetector gestureDetector;

    public XCoherentTaber(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.gridViewStyle);

        this.context = context;

        // gestureListener is already set here, since field initializers run before the constructor
        // body.
        gestureDetector = new GestureDetector(this.context, gestureListener);
    }

    public GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        // Claiming each down makes handleTouch return true, so the view keeps getting the rest of
        // the gesture.
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        // snap children on fling
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                ViewGroup child = getContentGroup();
                if(child == null) return true;

                if(velocityX < 0) velocityX = -velocityX;

                // A velocity of 4000 with a last deltaX of -30 gives 100 × -30 = -3000.
                velocityX = velocityX / 40f;

                velocityX *= deltaX;

                float x = (child.getMeasuredWidth() * 0.8f) * (getChildCount() - 1);
                x = -x;
                float newTranslationX = 0;

                // Fast flings move by the full amount, clamped between 0 and the leftmost bound,
                // which is -1600 for three pages of width 1000.
                if(Math.abs(velocityX) > 20000f){
                    newTranslationX = child.getTranslationX() + velocityX;
                    if(newTranslationX > 0) newTranslationX = 0;
                    else if(newTranslationX < x) newTranslationX = x;
                    else newTranslationX = child.getTranslationX() + velocityX;
                }
                else {
                    // Slow flings snap to multiples of 0.8 of the activity's screen width, so the
                    // context must be a MainActivity.
                    float parent_width4 = ((MainActivity)context).screenWidth * 0.8f;
                    if(velocityX > 0) {
                        // moving right
                        float n = (int)(child.getTranslationX() / parent_width4);
                        // A translation of -1700 with page 800 truncates to n = -2, giving -1600;
                        // an n of 0 becomes 1, giving 800, which the clamp turns to 0.
                        if(n == 0) n = 1;
                        newTranslationX = parent_width4 * n;
                    }
                    else {
                        // moving left
                        float n = (int)Math.abs((child.getTranslationX() / parent_width4));
                        // A translation of -900 with page 800 gives n = 1 and a target of -1600,
                        // one page further left; a zero deltaX also ends up here.
                        newTranslationX = parent_width4 + (parent_width4 * n);
                        newTranslationX = -newTranslationX;
                    }
                    if(newTranslationX > 0) newTranslationX = 0;
                    else if(newTranslationX < x) newTranslationX = x;
                }

                animateChildren(newTranslationX);

            } catch(Exception e) {}

            return true;
        }
    };

    public void translateChildren(float x) {
        int count = getChildCount();

        ViewGroup parent = getContentGroup();
        if(parent == null) return;
        // Width 1000 and x -500 put three children at -500, 300 and 1100.
        float parent_width4 = parent.getMeasuredWidth() * 0.8f;

        int i = 0;
        while (i < count) {
            View child = getChildAt(i);
            if(child != null) {
                float val = (i * parent_width4);
                val += x;
                child.setTranslationX(val);
            }
            ++i;
        }
    }

    @Override
    public void addView(View child) {
        addView(child, -1);
    }

    @Override
    public void addView(View child, int index) {

        try {
            // If the add throws, the child is detached from its parent and added once more; it
            // returns without snapping if that fails or the child is null, already here or
            // parentless.
            super.addView(child, index);
        } catch(Exception e) {
            if(child == null) return;
            if(indexOfChild(child) != -1) return;
            ViewParent parent = child.getParent();
            if(parent == null) return;

            ViewGroup group = (ViewGroup) parent;
            group.removeView(child);

            try {
                super.addView(child, index);
            } catch(Exception ee) {
                return;
            }
        }

        snapChildren();
    }

    public void animateChildren(float x) {
        int count = getChildCount();

        ViewGroup parent = getContentGroup();
        if(parent == null) return;
        float parent_width4 = parent.getMeasuredWidth() * 0.8f;

        int i = 0;
        while (i < count) {
            View child = getChildAt(i);
            if(child != null) {
                float val = (i * parent_width4);
                val += x;
                // Same layout as translateChildren but animated over 200 ms; the animator starts
                // on its own.
                child.animate().translationX(val).setDuration(200);
            }
            ++i;
        }
    }

    public void snapChildren() {
        if(!canSnap) return;
        if(AppFlags.snapLocked) return;

        try {
            float x = 0;

            translateChildren(x);

        } catch(Exception e) {}
    }

    public ViewGroup getContentGroup() {
        View view = getChildAt(0);
        if(view == null) return null;
        return (ViewGroup) view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return  handleTouch(ev);
    }

    public boolean handleTouch(MotionEvent ev) {

        final int action = ev.getActionMasked();
        final float xpos = ev.getRawX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = xpos;
                break;
            case MotionEvent.ACTION_MOVE:
                try {
                    deltaX = xpos - lastX;
                    lastX = xpos;
                    ViewGroup child = getContentGroup();
                    if (child != null) {
                        // Starting from child 0's current offset lets a drag carry on from
                        // wherever an animation has reached.
                        translateChildren(child.getTranslationX() + deltaX);
                    }
                } catch (Exception e) {
                }

                break;
            case MotionEvent.ACTION_UP:
                try {
                    ViewGroup child = getContentGroup();
                    if (child != null) {

                        // This bound uses 0.8 of the child width: three children 1000 wide give
                        // -1600. A translation of -3000 becomes -2100, which is past the bound, so
                        // the pages animate to -1600.
                        final float lastXPos = child.getMeasuredWidth() * 0.8f;
                        float x = -((getChildCount() - 1) * lastXPos);

                        // lets see if new positionX wont break the boundaries
                        float newPosX = child.getTranslationX() - (child.getTranslationX() * 0.3f);

                        // Past 0 snaps back to 0; past the bound once eased by 0.3 snaps to the
                        // bound; otherwise the pages stay where they were released.
                        if (child.getTranslationX() > 0) {
                            animateChildren(0);

                        } else if (newPosX < x) {
                            animateChildren(x);
                        }
                    }
                } catch (Exception ee) {
                }
                break;
        }

        // Each event, up included, reaches the detector after the switch, so one up can start the
        // clamp and then a fling animation.
        if (gestureDetector.onTouchEvent(ev))
            return true;

        return super.onTouchEvent(ev);
    }

    @Override
    public void removeView(View child) {
        super.removeView(child);

        snapChildren();
    }

    public boolean getCanSnap() {
        return canSnap;
    }

    public void setCanSnap(boolean val) {
        this.canSnap = val;
    }
}
