/*
 * Wraps the calendar popup layout and resolves its two required views, calendarCard and a
 * calendar.CalendarView, into final fields. inflate creates the layout and passes the root to
 * bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import calendar.CalendarView;
import com.selrivio.chess.R;

/**
 * Views of layout/popup_animator, the daily puzzles' calendar popup, looked up once in bind.
 */
public final class PopupAnimator implements ViewBinding {
    private final FrameLayout rootView;
    public final View calendarCard;
    public final CalendarView calendarView;

    private PopupAnimator(FrameLayout rootView, View calendarCard, CalendarView calendarView) {
        this.rootView = rootView;
        this.calendarCard = calendarCard;
        this.calendarView = calendarView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static PopupAnimator inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.popup_animator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PopupAnimator bind(View rootView) {
        // id starts as calendarCard and moves to calendarView only after the card is found, so the
        // error below names whichever lookup failed.
        int id = R.id.calendarCard;
        View calendarCard = ViewBindings.findChildViewById(rootView, id);
        if (calendarCard != null) {
            id = R.id.calendarView;
            CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
            if (calendarView != null) {
                // Reached only when both views exist. The root must be a FrameLayout, or the cast
                // throws.
                return new PopupAnimator((FrameLayout) rootView, calendarCard, calendarView);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, the same failure the other bindings raise for an absent
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
