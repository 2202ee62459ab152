/*
 * Slides a center view to the right to reveal a left view underneath, by a horizontal drag, a
 * fling or a call to showView. Positions are held as the center view's left margin; showView
 * animates with a TranslateAnimation and commits the margin when it ends. A touch shield follows
 * the center view while it is shifted and swallows taps on it. Observers get SLIDE_STARTED when a
 * drag is recognized and SLIDE_ENDED when it is released. One of the initialize methods must run
 * before any touch or showView, since both use the center view and the shield.
 */
package com.peltelix.stickerswhatsapp.component.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.peltelix.stickerswhatsapp.R;
import com.peltelix.stickerswhatsapp.common.SotatekEvent;
import com.peltelix.stickerswhatsapp.component.view.BaseView;
import com.peltelix.stickerswhatsapp.component.view.WallView;
import com.peltelix.stickerswhatsapp.data.Category;
import com.peltelix.stickerswhatsapp.util.Command;
import com.peltelix.stickerswhatsapp.util.Log;
import com.peltelix.stickerswhatsapp.util.Observable;
import com.peltelix.stickerswhatsapp.util.Observer;

public class SlideView extends RelativeLayout implements BaseView {

    /**
     * Pixels a finger must move before the gesture is classed as a horizontal drag or a vertical
     * scroll.
     */
    private static final int MIN_DELTA = 10;
    /**
     * Values of _currentView; calculateLeftMargin and createAnimation switch on them.
     */
    public static final int VIEW_CENTER = -1;
    public static final int VIEW_LEFT = 1;
    public static final int DEFAULT_ANIMATION_DURATON = 300;
    public static final int FAST_ANIMATION_DURATON = 100;
    /**
     * Fraction of the center view's width it moves right when no positive left offset is set.
     */
    public static final double DEFAULT_OFFSET = 0.8;
    private static final float MIN_VX = 2.5f;

    private Observable _notifier = new Observable();
    protected View _centerView;
    protected View _leftView;
    private Context _context;
    private int _initialMotionX;
    private int _initialMotionY;
    private int _initialCenterViewX;
    private int _maxCenterViewX;
    /**
     * Never assigned in this class, so it stays 0 and drags clamp at the closed position.
     */
    private int _minCenterViewX;
    private VelocityTracker _velocityTracker;
    /**
     * This flag is true only when view is dragging
     */
    private boolean _isBeingDragged = false;
    private boolean _isPlayingAnimation = false;
    private boolean _gestureEnabled = true;

    /**
     * This flag is true when touch on view
     */
    private boolean _isTouching = false;
    protected View _touchShield;
    /**
     * Width of the center view left showing when open; see calculateLeftMargin.
     */
    protected int _offsetLeft;
    protected int _offsetRight;
    protected int _currentView = VIEW_CENTER;
    /**
     * Reset to the default after every animation, so a fast duration set for a fling lasts one
     * animation only.
     */
    protected int _animationDuration = DEFAULT_ANIMATION_DURATON;

    public SlideView(Context context) {
        super(context);
        init(context);
    }


    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        _context = context;
    }

    public int getCurrentView() {
        return _currentView;
    }

    public int getOffsetLeft() {
        return _offsetLeft;
    }

    public void setOffsetLeft(int offsetLeft) {
        this._offsetLeft = offsetLeft;
    }

    public int getOffsetRight() {
        return _offsetRight;
    }

    public void setOffsetRight(int offsetRight) {
        this._offsetRight = offsetRight;
    }

    public int getAnimationDuration() {
        return _animationDuration;
    }

    public void setAnimationDuration(int duration) {
        _animationDuration = duration;

    }

    /**
     * The shield is added only once, even if initialize runs again.
     */
    public void initialize(View fragmentView, View leftView, View rightView) {
        _centerView = fragmentView;
        _leftView = leftView;
        addTouchShield();

    }

    /**
     * Looks the views up among this layout's children, so they must be inflated by now.
     */
    public void initialize(int fragmentViewResource, int leftViewResource) {
        _centerView = findViewById(fragmentViewResource);
        _leftView = findViewById(leftViewResource);
        addTouchShield();
    }

    private void addTouchShield() {
        if (_touchShield == null) {
            _touchShield = new View(_context);
            LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Starts below the header, so the header stays touchable while the left view is open.
            lp.topMargin = _context.getResources().getDimensionPixelSize(R.dimen.app_header__height);
            // Added after the existing children, so it draws above them and gets touches first.
            addView(_touchShield, lp);
            _touchShield.setVisibility(View.GONE);

            // Swallows clicks while the left view is open
            _touchShield.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    public void showCenterView() {
        showView(VIEW_CENTER);
    }

    public void updateCategory(Category category) {
        if (_centerView instanceof WallView) {
            ((WallView) _centerView).updateCategory(category);
        }
    }

    public void showLeftView() {
        showView(VIEW_LEFT);
    }

    /**
     * Open margin is width minus _offsetLeft, else 80% of width: width 1000 with offset 200 gives
     * 800, and with offset 0 also 800; center gives 0.
     */
    private int calculateLeftMargin(int visibleView) {
        int w = _centerView.getWidth();
        int margin = 0;
        switch (visibleView) {
            case VIEW_CENTER:
                break;
            case VIEW_LEFT:
                if (_offsetLeft > 0) {
                    margin = w - _offsetLeft;
                } else {
                    margin = (int) (w * DEFAULT_OFFSET);
                }
                break;


        }
        return margin;
    }


    private Animation createAnimation(int visibleView, int newLeftMargin) {
        Animation animation = null;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) _centerView.getLayoutParams();
        switch (visibleView) {
            case VIEW_CENTER:
                // Translation is relative to the current margin, so closing moves back by the
                // whole margin to x 0.
                animation = new TranslateAnimation(0, -lp.leftMargin, 0, 0);
                break;

            case VIEW_LEFT:
                animation = new TranslateAnimation(0, newLeftMargin - lp.leftMargin, 0, 0);
                // Shown before sliding, so it is visible as the center view moves away.
                _leftView.setVisibility(View.VISIBLE);
                break;


            default:
                Log.e("SlideView: Unknown view");
                break;
        }
        animation.setDuration(_animationDuration);
        return animation;
    }


    private void addAnimationListener(final int visibleView, Animation animation,
                                      final int newLeftMargin) {
        animation.setAnimationListener(new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            // Commits the final position as real margins; fillAfter held the last frame until now,
            // and clearAnimation then drops the translation so the offset isn't applied twice.
            @Override
            public void onAnimationEnd(Animation arg0) {
                if (visibleView == VIEW_LEFT) {
                    setCenterViewX(newLeftMargin);
                } else {
                    setCenterViewX(0);
                    // Hidden only after the close finishes, so it shows throughout the slide.
                    _leftView.setVisibility(View.INVISIBLE);
                }
                _isPlayingAnimation = false;
                _centerView.clearAnimation();
                setAnimationDuration(DEFAULT_ANIMATION_DURATON);
            }

        });
        animation.setFillAfter(true);
    }

    public void showView(final int visibleView) {
        int newLeftMargin = calculateLeftMargin(visibleView);
        Animation animation = createAnimation(visibleView, newLeftMargin);
        addAnimationListener(visibleView, animation, newLeftMargin);
        // Blocks touch handling through isReadyForSlide until onAnimationEnd clears it.
        _isPlayingAnimation = true;
        _centerView.startAnimation(animation);
        // Set at the start, so _currentView reports the target while the animation still runs.
        _currentView = visibleView;
    }

    @Override
    public void update(Observable observable, SotatekEvent updateEvent) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {


    }

    @Override
    public void addObserver(Observer observer) {
        _notifier.addObserver(observer);
    }

    @Override
    public void deleteObserver(Observer observer) {
        _notifier.deleteObserver(observer);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        boolean result = false;
        // Unless isReadyForSlide holds, only a down is handled; any other event returns false.
        if (!isReadyForSlide() && action != MotionEvent.ACTION_DOWN) {
            return result;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                onTouchMove(ev);
                result = _isBeingDragged;
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                onTouchDown(ev);
                // Claims the gesture only if onTouchDown accepted the down.
                result = _isTouching;
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                onTouchUp(ev);
                result = true;
                break;
            }
            default: {
                result = _isBeingDragged;
            }

        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        final int action = ev.getAction();
        // A down is recorded but never intercepted, so children still get taps; a move intercepts
        // once a drag is recognized, which sends the rest of the gesture to onTouchEvent.
        if (isReadyForSlide() || action == MotionEvent.ACTION_DOWN) {
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    onTouchMove(ev);
                    result = _isBeingDragged;
                    break;

                case MotionEvent.ACTION_DOWN:
                    onTouchDown(ev);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onTouchUp(ev);
                default:
                    break;
            }
        }

        return result;
    }

    private void onTouchDown(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        _maxCenterViewX = calculateLeftMargin(VIEW_LEFT);
        // Accepted when closed, or when open and the touch lands right of the open margin, on the
        // exposed strip of the center view: with width 1000 and margin 800, x 850 starts a touch
        // and x 300 does not.
        if (_currentView == VIEW_CENTER || (_currentView == VIEW_LEFT && x > _maxCenterViewX)) {
            _isTouching = true;
            _initialMotionX = x;
            _initialMotionY = y;
            // The start position is 0 when closed or the open margin when open, so a drag moves
            // relative to where the view sits.
            _initialCenterViewX = calculateLeftMargin(_currentView);
            _isBeingDragged = false;
            // A down handled by both onInterceptTouchEvent and onTouchEvent comes here twice.
            if (_velocityTracker != null) _velocityTracker.recycle();
            _velocityTracker = VelocityTracker.obtain();
            _velocityTracker.addMovement(ev);

        }
    }

    private void onTouchMove(MotionEvent ev) {
        _velocityTracker.addMovement(ev);
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int dx = x - _initialMotionX;
        int dy = Math.abs(y - _initialMotionY);
        // The first move beyond MIN_DELTA decides: dx 15, dy 5 starts a drag; dx 4, dy 12 gives up
        // the touch, so isReadyForSlide turns false and the rest of the gesture is ignored.
        if (!_isBeingDragged && (dy > MIN_DELTA || Math.abs(dx) > MIN_DELTA)) {
            if (Math.abs(dx) > dy) {
                _isBeingDragged = true;
                _notifier.notifyObservers(new SotatekEvent(Command.SLIDE_STARTED));
            } else {
                _isBeingDragged = false;
                _isTouching = false;
                // onTouchUp won't run for this touch, so the tracker is returned here.
                _velocityTracker.recycle();
                _velocityTracker = null;
            }
        }
        // Clamped between the closed and open positions: opened at 800, a drag of -300 gives 500,
        // and a drag of +100 stays at 800.
        int newX = dx + _initialCenterViewX;
        if (newX > _maxCenterViewX) {
            newX = _maxCenterViewX;
        }
        if (newX < _minCenterViewX) {
            newX = _minCenterViewX;
        }
        if (_isBeingDragged) {
            if (newX > 0 && _leftView.getVisibility() != View.VISIBLE) {
                _leftView.setVisibility(View.VISIBLE);
            }
            setCenterViewX(newX);
        }
    }

    /**
     * From center, a fast mostly horizontal fling opens the left view if rightward and closes it
     * if leftward, with the short duration. Otherwise a drag settles by position: past half the
     * width opens, else closes. Width 1000: releasing at 501 opens.
     */
    private void onTouchUp(MotionEvent ev) {
        _velocityTracker.addMovement(ev);
        int x = (int) ev.getX();
        // A unit of 1 ms gives velocities in pixels per millisecond, the same unit as MIN_VX.
        _velocityTracker.computeCurrentVelocity(1);
        float vx =  _velocityTracker.getXVelocity();
        float vy =  _velocityTracker.getYVelocity();
        // The fling rule applies only from center; when open, only the drag position decides.
        if ((_currentView == VIEW_CENTER) && (Math.abs(vx) > Math.abs(vy)) && (Math.abs(vx) > MIN_VX)) {

            setAnimationDuration(FAST_ANIMATION_DURATON);
            if (vx > 0)
                showLeftView();
            else
                showCenterView();
        } else
        if (_isBeingDragged) {
            int w = _centerView.getWidth();
            int dx = x - _initialMotionX;
            int newX = dx + _initialCenterViewX;
            if (newX > w / 2)
                showLeftView();
            else
                showCenterView();
        }
        // SLIDE_ENDED only pairs with a SLIDE_STARTED; a touch without a drag sends neither.
        if (_isBeingDragged) {
            _notifier.notifyObservers(new SotatekEvent(Command.SLIDE_ENDED));
        }

        _isBeingDragged = false;
        _isTouching = false;
        // The tracker is returned on every release, and the next accepted down obtains a new one.
        _velocityTracker.recycle();
        _velocityTracker = null;
    }

    /**
     * The negative right margin offsets the left one, so the view keeps its width while shifted
     * past the parent's edge.
     */
    private void setCenterViewX(int leftMargin) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) _centerView.getLayoutParams();
        lp.leftMargin = leftMargin;
        lp.rightMargin = -leftMargin;
        _centerView.setLayoutParams(lp);
        if (leftMargin == 0) {
            // The shield shows whenever the center view is off 0 and tracks its margins, covering
            // the shifted center view.
            _touchShield.setVisibility(View.GONE);
        } else {
            _touchShield.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams shieldLP = (RelativeLayout.LayoutParams) _touchShield.getLayoutParams();
            shieldLP.leftMargin = leftMargin;
            shieldLP.rightMargin = -leftMargin;
            _touchShield.setLayoutParams(shieldLP);
        }

    }

    private boolean isPlayingAnimation() {
        return _isPlayingAnimation;
    }


    public boolean isGestureEnabled() {
        return _gestureEnabled;
    }

    public void setGestureEnabled(boolean _gestureEnabled) {
        this._gestureEnabled = _gestureEnabled;
    }


    /**
     * Returns true if we're able to react to slide gestures.
     *
     * @return Boolean indicating whether we're ready to slide yet.
     */
    protected boolean isReadyForSlide() {
        return (!isPlayingAnimation() && isGestureEnabled() && _isTouching);
    }

}
