/*
 * Events and room headers are copied into the view's own lists. Each draw places every event
 * through getEventRect, which turns the event's room into a column index and its minutes into a
 * vertical span. A GestureDetector handles touches: drags move scrollY through clampScroll, and
 * taps go to onTap, which uses getEventRect again to hit-test blocks from the last one to the
 * first. A scrollToHour made before layout is stored and replayed from onSizeChanged once the
 * height is known.
 */
package com.drareren.sfar2017.views.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.drareren.sofcot2018.models.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * One day as a grid: a column per room (headers across the top) and a row per hour, each event
 * drawn as a block in its room's column. Scrolls vertically; a tap on a block reports its event.
 */
public class CalendarView extends View {

    /**
     * Receives the tapped event and a copy of its block in content coordinates, with the scroll
     * offset included.
     */
    public interface EventClickListener {
        void onEventClick(Event event, RectF eventRect);
    }

    // An event of the day; the view shows one day, so only hours and minutes place its block
    public static class Event {
        private final String mName;
        /**
         * Minutes since midnight, e.g. a start of 9:30 gives 9 * 60 + 30 = 570.
         */
        private final int mStartMinutes;
        private final int mEndMinutes;
        /**
         * Matched with equals against the headers; once headers are set, an event whose room
         * matches none of them has no column and is skipped.
         */
        private String mRoom;
        private String mLocation;
        private int mBackgroundColor = Color.LTGRAY;
        private int mForegroundColor = Color.BLACK;
        private Session mSession;

        public Event(int id, String name, int startYear, int startMonth, int startDay, int startHour, int startMinute,
                     int endYear, int endMonth, int endDay, int endHour, int endMinute) {
            mName = name != null ? name : "";
            mStartMinutes = startHour * 60 + startMinute;
            // An end at or before the start leaves the block with no height, so getEventRect
            // rejects it and the event is neither drawn nor tappable.
            mEndMinutes = endHour * 60 + endMinute;
        }

        public void setRoom(String room) {
            mRoom = room;
        }

        public void setLocation(String location) {
            mLocation = location;
        }

        public void setBackgroundColor(int backgroundColor) {
            mBackgroundColor = backgroundColor;
        }

        public void setForegroundColor(int foregroundColor) {
            mForegroundColor = foregroundColor;
        }

        public void setSession(Session session) {
            mSession = session;
        }

        public Session getSession() {
            return mSession;
        }
    }

    private final List<Event> mEvents = new ArrayList<>();
    private final List<String> mHeaders = new ArrayList<>();
    /**
     * setHourRange keeps 0 <= mStartHour <= 23 and mStartHour < mEndHour <= 24, so the content is
     * always at least one hour tall.
     */
    private int mStartHour = 0;
    private int mEndHour = 24;
    private int mPendingScrollHour = -1;
    private EventClickListener mEventClickListener;

    private final int mTodayBackgroundColor = Color.rgb(239, 247, 254);
    private final int mEventTextColor = Color.BLACK;
    private final float mHourHeight;
    private final float mHeaderHeight;
    private final float mTimeColumnWidth;
    private final float mPadding;
    private final Paint mLinePaint = new Paint();
    private final Paint mFillPaint = new Paint();
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mEventTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch rectangle shared by onDraw and onTap and overwritten by each getEventRect call,
     * which is why the listener gets a copy.
     */
    private final RectF mRect = new RectF();
    private final GestureDetector mGestureDetector;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Sizes in dp are converted to pixels once; at density 2 an hour row is 128 px, the header
        // 80 px and the time column 88 px.
        mHourHeight = 64 * metrics.density;
        mHeaderHeight = 40 * metrics.density;
        mTimeColumnWidth = 44 * metrics.density;
        mPadding = 2 * metrics.density;

        mLinePaint.setColor(Color.rgb(224, 224, 224));
        mTextPaint.setColor(Color.rgb(97, 97, 97));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, metrics));
        mEventTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, metrics));

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the later move and up events reach the
                // detector, so scrolls and taps can fire.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which scrolls the content down.
                scrollTo(0, clampScroll(getScrollY() + (int) distanceY));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return onTap(e.getX(), e.getY());
            }
        });
    }

    public void setEventClickListener(EventClickListener eventClickListener) {
        mEventClickListener = eventClickListener;
    }

    public void setEvents(List<Event> events) {
        mEvents.clear();
        if (events != null) {
            mEvents.addAll(events);
        }
        invalidate();
    }

    public void setHeaders(ArrayList<String> headers) {
        mHeaders.clear();
        if (headers != null) {
            mHeaders.addAll(headers);
        }
        invalidate();
    }

    /**
     * Example: (8, 8) gives 8 to 9, and (30, 10) gives 23 to 24; the scroll is re-clamped because
     * the content height just changed.
     */
    public void setHourRange(int start, int end) {
        mStartHour = Math.max(0, Math.min(start, 23));
        mEndHour = Math.max(mStartHour + 1, Math.min(end, 24));
        scrollTo(0, clampScroll(getScrollY()));
        invalidate();
    }

    public void scrollToHour(int hour, boolean animate) {
        if (getHeight() == 0) {
            // Not laid out yet: scroll once the size is known
            mPendingScrollHour = hour;
            return;
        }
        // E.g. hour 10 with a start of 8 and 128 px rows gives 256 px; an hour before the start
        // gives a negative offset, clamped to 0.
        int y = clampScroll((int) ((hour - mStartHour) * mHourHeight));
        if (animate) {
            ObjectAnimator.ofInt(this, "scrollY", getScrollY(), y).setDuration(300).start();
        } else {
            scrollTo(0, y);
        }
    }

    public int getTodayBackgroundColor() {
        return mTodayBackgroundColor;
    }

    public int getEventTextColor() {
        return mEventTextColor;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scrollTo(0, clampScroll(getScrollY()));
        if (mPendingScrollHour >= 0) {
            // A pending request is replayed without animation, whatever was asked, and then
            // cleared so later resizes don't repeat it.
            scrollToHour(mPendingScrollHour, false);
            mPendingScrollHour = -1;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float columnWidth = getColumnWidth();
        float bottom = mHeaderHeight + (mEndHour - mStartHour) * mHourHeight;

        // Hour lines and labels, then the room column separators
        for (int hour = mStartHour; hour <= mEndHour; hour++) {
            float y = mHeaderHeight + (hour - mStartHour) * mHourHeight;
            canvas.drawLine(0, y, width, y, mLinePaint);
            // The loop reaches mEndHour so the grid gets a closing line, but that hour gets no
            // label since no row follows it.
            if (hour < mEndHour) {
                canvas.drawText(hour + "h", mTimeColumnWidth / 2, y + mTextPaint.getTextSize() + mPadding, mTextPaint);
            }
        }
        // Draws one separator more than there are columns; with no headers, i runs from 0 to 1
        // around the single column.
        for (int i = 0; i <= Math.max(1, mHeaders.size()); i++) {
            float x = mTimeColumnWidth + i * columnWidth;
            canvas.drawLine(x, mHeaderHeight, x, bottom, mLinePaint);
        }

        for (Event event : mEvents) {
            if (!getEventRect(event, mRect)) {
                continue;
            }
            mFillPaint.setColor(event.mBackgroundColor);
            canvas.drawRect(mRect, mFillPaint);
            drawEventText(canvas, event, mRect);
        }

        // Room headers stay at the top while the hours scroll
        float top = getScrollY();
        // Drawn last and at scrollY, the band covers events scrolled under it.
        mFillPaint.setColor(Color.rgb(245, 245, 245));
        canvas.drawRect(0, top, width, top + mHeaderHeight, mFillPaint);
        canvas.drawLine(0, top + mHeaderHeight, width, top + mHeaderHeight, mLinePaint);
        // Ascent is negative, so with an 80 px band, ascent -30 and descent 8 the baseline lands
        // at top + (80 + 30 - 8) / 2 = top + 51.
        float textY = top + (mHeaderHeight - mTextPaint.ascent() - mTextPaint.descent()) / 2;
        for (int i = 0; i < mHeaders.size(); i++) {
            CharSequence header = TextUtils.ellipsize(String.valueOf(mHeaders.get(i)), mTextPaint,
                    columnWidth - 2 * mPadding, TextUtils.TruncateAt.END);
            canvas.drawText(header, 0, header.length(), mTimeColumnWidth + (i + 0.5f) * columnWidth, textY, mTextPaint);
        }
    }

    private void drawEventText(Canvas canvas, Event event, RectF rect) {
        int textWidth = (int) (rect.width() - 2 * mPadding);
        if (textWidth <= 0) {
            return;
        }
        mEventTextPaint.setColor(event.mForegroundColor);
        String text = event.mName + (event.mLocation != null ? event.mLocation : "");
        StaticLayout layout = new StaticLayout(text, mEventTextPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        canvas.save();
        // The clip stops wrapped lines that exceed the block's height from spilling out; restore
        // undoes both clip and translate.
        canvas.clipRect(rect);
        canvas.translate(rect.left + mPadding, rect.top + mPadding);
        layout.draw(canvas);
        canvas.restore();
    }

    private boolean onTap(float x, float y) {
        if (mEventClickListener == null || y < mHeaderHeight) {
            return false;
        }
        // Blocks are laid out in content coordinates, so the scroll offset is added to the touch
        // y; x needs none since only vertical scrolling exists.
        float contentY = y + getScrollY();
        // Last drawn is on top, so search from the end
        for (int i = mEvents.size() - 1; i >= 0; i--) {
            Event event = mEvents.get(i);
            if (getEventRect(event, mRect) && mRect.contains(x, contentY)) {
                mEventClickListener.onEventClick(event, new RectF(mRect));
                return true;
            }
        }
        return false;
    }

    // Puts the event's block (its room's column, its hours) into rect; false if it has no place
    private boolean getEventRect(Event event, RectF rect) {
        int column = mHeaders.isEmpty() ? 0 : mHeaders.indexOf(event.mRoom);
        if (column < 0) {
            return false;
        }
        float columnWidth = getColumnWidth();
        rect.left = mTimeColumnWidth + column * columnWidth + mPadding;
        rect.right = rect.left + columnWidth - 2 * mPadding;
        // E.g. a 9:30 start with the range starting at 8, 128 px rows, an 80 px header and 2 px
        // padding gives 80 + 1.5 * 128 + 2 = 274.
        rect.top = mHeaderHeight + (event.mStartMinutes / 60f - mStartHour) * mHourHeight + mPadding;
        rect.bottom = mHeaderHeight + (event.mEndMinutes / 60f - mStartHour) * mHourHeight - mPadding;
        // False when the padding collapses the block, because it lasts no longer than its padding
        // or its column is too narrow.
        return rect.bottom > rect.top && rect.right > rect.left;
    }

    private float getColumnWidth() {
        return (getWidth() - mTimeColumnWidth) / Math.max(1, mHeaders.size());
    }

    private int clampScroll(int y) {
        int contentHeight = (int) (mHeaderHeight + (mEndHour - mStartHour) * mHourHeight);
        // The largest scroll puts the content's bottom at the view's bottom; content shorter than
        // the view makes that bound negative, so the result is 0.
        return Math.max(0, Math.min(y, contentHeight - getHeight()));
    }
}
