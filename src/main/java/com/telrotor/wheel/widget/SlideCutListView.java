/*
 * ListView whose rows can be swiped sideways off screen, after which a RemoveListener is told the
 * row position and the direction. dispatchTouchEvent records the pressed row and start point, and
 * decides from speed or horizontal motion whether a swipe has begun. onTouchEvent then drags that
 * row with the finger and, on release, picks a slide left, a slide right or a settle. slideLeft
 * and slideRight start the Scroller, and computeScroll steps it on each redraw, resetting the row
 * and calling the listener when the animation ends.
 */
package com.telrotor.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 支持删除item的ListView
 */

public class SlideCutListView extends ListView {

    /**
     * 滑动相关变量
     */
    private int pointPosition; // 触摸的位置
    private int downX, downY; //按下位置x, y
    private View child;
    private SlideDirection direction; //滑动方向
    private boolean swiping = false;//条目是否在滑动
    private VelocityTracker velocityTracker; //滑动速度相关
    /**
     * Width of the default display in pixels; a finished slide carries the row this far.
     */
    private int screenWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
            .getDefaultDisplay().getWidth();//屏幕宽度
    private Scroller scroller;
    private int touchSlop;
    private RemoveListener removeListener; //删除item监听器

    public SlideCutListView(Context context) {
        this(context, null);
    }

    public SlideCutListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideCutListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }


    /**
     * view得向右滑
     */
    private void slideRight() {
        direction = SlideDirection.RIGHT;
        int scrollLeftDistance = screenWidth + child.getScrollX();
        // Animates the row off the screen's right edge at one ms per pixel, e.g. from -80 on a
        // 480 px screen: dx -400 over 400 ms.
        scroller.startScroll(child.getScrollX(), 0, -scrollLeftDistance, 0, Math.abs(scrollLeftDistance));
        postInvalidate();
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void slideLeft() {
        direction = SlideDirection.LEFT;
        int scrollLeftDistance = screenWidth - child.getScrollX();
        // Animates the row off the screen's left edge, e.g. from 120 to 480 over 360 ms on a 480 px
        // screen.
        scroller.startScroll(child.getScrollX(), 0, scrollLeftDistance, 0, Math.abs(scrollLeftDistance));
        postInvalidate();
    }

    private void settle() {
        // At least 100 px left finishes as a left slide, as much right as a right slide; anything
        // between snaps back with no remove callback.
        if (child.getScrollX() >= 100) {
            slideLeft();
        } else if (child.getScrollX() <= -100) {
            slideRight();
        } else {
            child.scrollTo(0, 0);
        }
    }

    private void releaseVelocityTracker() {
        if (null != velocityTracker) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }


    /**
     * 滑动速度
     *
     * @return
     */
    private int getScrollVelocity() {
        // Units of 1000 give pixels per second, the scale used by the 600 thresholds.
        velocityTracker.computeCurrentVelocity(1000);
        return (int) velocityTracker.getXVelocity();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            child.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            // 滚动动画结束的时候调用回调接口
            if (scroller.isFinished()) {
                if (removeListener == null) {
                    // With no listener set, the end of any slide animation throws here.
                    throw new NullPointerException("RemoveListener is null, we should called setRemoveListener()");
                }
                //滚动条复位
                child.scrollTo(0, 0);
                removeListener.onRemove(direction, pointPosition);
            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				trackVelocity(event);
				// While a slide is still animating, a new press does not change the target row, so
				// the animation finishes on the same child.
				if (!scroller.isFinished()) {
					return super.dispatchTouchEvent(event);
				}
				downX = (int) event.getX();
				downY = (int) event.getY();
				// pointToPosition gives the adapter position, and the child index below subtracts
				// the first visible position; for example, position 12 with 10 first visible gives
				// child 2.
				pointPosition = pointToPosition(downX, downY);
				if (pointPosition == INVALID_POSITION) {
					return super.dispatchTouchEvent(event);
				}
				// 获取当前点击的这个view
				child = getChildAt(pointPosition - getFirstVisiblePosition());
				break;
			case MotionEvent.ACTION_UP:
				releaseVelocityTracker(); // 停止对滑动速度的追踪
				break;
			case MotionEvent.ACTION_MOVE:
				// A swipe starts at more than 600 px/s either way, or when x has moved past the
				// touch slop while y stays within it.
				if (Math.abs(getScrollVelocity()) > 600 || (Math.abs(event.getX()  - downX) > touchSlop && Math.abs(event.getY() - downY) < touchSlop)) {
					swiping = true;
				}
				break;
			default:
				break;
		}
		
		return super.dispatchTouchEvent(event);
	}

    ;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (swiping && pointPosition != INVALID_POSITION) {
			// Stops parent views from intercepting the rest of this gesture.
			super.requestDisallowInterceptTouchEvent(true);
			this.trackVelocity(ev);
			// 对事件的可能性进行分析与处理
			int action = ev.getAction();
			int x = (int) ev.getX();
			switch (action) {
				case MotionEvent.ACTION_MOVE:
					// 若初始触摸事件在ListView中，则ListView不能够再获取ACTION_UP事件
					// 因此手动取消ListView对于此次滑动事件的响应
					MotionEvent cancelEvent = MotionEvent.obtain(ev);
					// The copy keeps the pointer index in its action bits and is fed back through
					// onTouchEvent. Its CANCEL action matches no case here, so it reaches
					// ListView, which drops its own scroll and press handling.
					int indexPress = ev.getActionIndex();
					int masked = indexPress << MotionEvent.ACTION_POINTER_INDEX_SHIFT | MotionEvent.ACTION_CANCEL;
					cancelEvent.setAction(masked);
					onTouchEvent(cancelEvent);
					// 实现手指的跟随
					int dx = downX - x;
					downX = x;// 重置downX
					child.scrollBy(dx, 0);
					// Returning here keeps the move from ListView, so the list does not scroll
					// vertically while a row is dragged.
					return true;
				case MotionEvent.ACTION_UP:
					// 判断应该收回还是展开相应Item
					// 得到活动的像素速率
					int mVelocityX = getScrollVelocity();
					// Above 600 px/s to the right the row slides right, below -600 it slides left,
					// and anything slower settles by its position.
					if (mVelocityX > 600) {
						slideRight();
					} else if (mVelocityX < -600) {
						slideLeft();
					} else {
						settle();
					}
					this.releaseVelocityTracker();// 丢失对活动速率的追踪
					// Clearing the flag hands later events back to plain ListView handling.
					swiping = false;
					break;
			}
		}
		return super.onTouchEvent(ev);
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }
}
