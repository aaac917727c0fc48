/*
 * Holds typed references to the views of the popup_info layout, so callers read fields instead of
 * repeating ID lookups. Either inflate overload builds the view tree and hands its root to bind.
 * bind finds ten required children by ID in a fixed order and throws through missing at the first
 * one that is absent. Only when every lookup succeeds does it call the private constructor, so
 * each public field points into the tree that getRoot returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.chess.R;

/**
 * Views of layout/popup_info, looked up once in bind.
 */
public final class PopupInfoBinding implements ViewBinding {
    /**
     * Backs getRoot, and is also published as clCustomPuzzleRoot, so both names reach one
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    /**
     * Set from the root given to bind rather than looked up, because
     * ViewBindings.findChildViewById searches only below the root and would never match the root's
     * own ID.
     */
    public final ConstraintLayout clCustomPuzzleRoot;
    public final View popupBackground;
    public final View popupForeground;
    public final View ivCustomPuzzleClose;
    public final TextView tvInfoTitle;
    public final TextView tvInfoPoint1;
    public final TextView tvInfoPoint2;
    public final TextView tvInfoPoint3;
    public final TextView tvInfoPoint4;
    public final TextView tvInfoPoint5;
    public final View tvCustomPuzzleCTA;

    private PopupInfoBinding(ConstraintLayout rootView, View popupBackground, View popupForeground, View ivCustomPuzzleClose, TextView tvInfoTitle, TextView tvInfoPoint1, TextView tvInfoPoint2, TextView tvInfoPoint3, TextView tvInfoPoint4, TextView tvInfoPoint5, View tvCustomPuzzleCTA) {
        this.rootView = rootView;
        this.clCustomPuzzleRoot = rootView;
        this.popupBackground = popupBackground;
        this.popupForeground = popupForeground;
        this.ivCustomPuzzleClose = ivCustomPuzzleClose;
        this.tvInfoTitle = tvInfoTitle;
        this.tvInfoPoint1 = tvInfoPoint1;
        this.tvInfoPoint2 = tvInfoPoint2;
        this.tvInfoPoint3 = tvInfoPoint3;
        this.tvInfoPoint4 = tvInfoPoint4;
        this.tvInfoPoint5 = tvInfoPoint5;
        this.tvCustomPuzzleCTA = tvCustomPuzzleCTA;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PopupInfoBinding inflate(LayoutInflater inflater) {
        // With a null parent, the XML root's layout params are not applied and nothing is
        // attached, so the caller must add getRoot to a container itself.
        return inflate(inflater, null, false);
    }

    public static PopupInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the inflater returns the layout's own root, which bind
        // needs; the parent only supplies layout params, and the manual addView below needs a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.popup_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PopupInfoBinding bind(View rootView) {
        int id;
        // One id variable is reused so missing can report whichever lookup failed; the chain stops
        // at the first null, so only the earliest absent ID is named.
        id = R.id.popupBackground;
        View popupBackground = ViewBindings.findChildViewById(rootView, id);
        if (popupBackground == null) {
            return missing(rootView, id);
        }
        id = R.id.popupForeground;
        View popupForeground = ViewBindings.findChildViewById(rootView, id);
        if (popupForeground == null) {
            return missing(rootView, id);
        }
        id = R.id.ivCustomPuzzleClose;
        View ivCustomPuzzleClose = ViewBindings.findChildViewById(rootView, id);
        if (ivCustomPuzzleClose == null) {
            return missing(rootView, id);
        }
        id = R.id.tvInfoTitle;
        TextView tvInfoTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvInfoTitle == null) {
            return missing(rootView, id);
        }
        id = R.id.tvInfoPoint1;
        TextView tvInfoPoint1 = ViewBindings.findChildViewById(rootView, id);
        if (tvInfoPoint1 == null) {
            return missing(rootView, id);
        }
        id = R.id.tvInfoPoint2;
        TextView tvInfoPoint2 = ViewBindings.findChildViewById(rootView, id);
        if (tvInfoPoint2 == null) {
            return missing(rootView, id);
        }
        id = R.id.tvInfoPoint3;
        TextView tvInfoPoint3 = ViewBindings.findChildViewById(rootView, id);
        if (tvInfoPoint3 == null) {
            return missing(rootView, id);
        }
        id = R.id.tvInfoPoint4;
        TextView tvInfoPoint4 = ViewBindings.findChildViewById(rootView, id);
        if (tvInfoPoint4 == null) {
            return missing(rootView, id);
        }
        id = R.id.tvInfoPoint5;
        TextView tvInfoPoint5 = ViewBindings.findChildViewById(rootView, id);
        if (tvInfoPoint5 == null) {
            return missing(rootView, id);
        }
        id = R.id.tvCustomPuzzleCTA;
        View tvCustomPuzzleCTA = ViewBindings.findChildViewById(rootView, id);
        if (tvCustomPuzzleCTA == null) {
            return missing(rootView, id);
        }
        // The cast throws ClassCastException if bind is handed a root that is not a
        // ConstraintLayout.
        return new PopupInfoBinding((ConstraintLayout) rootView, popupBackground, popupForeground, ivCustomPuzzleClose, tvInfoTitle, tvInfoPoint1, tvInfoPoint2, tvInfoPoint3, tvInfoPoint4, tvInfoPoint5, tvCustomPuzzleCTA);
    }

    /**
     * Never returns normally: it always throws, and its return type exists only so bind can write
     * return missing(...). The message carries the full resource name from getResourceName rather
     * than the raw integer.
     */
    private static PopupInfoBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
