/*
 * Holds references to the draw popup's overlay, frame, card, body, two message texts and two CTA
 * texts. inflate builds the tree and passes it to bind, which looks up nine children in
 * declaration order. bind stops with an exception at the first absent child. Only when all nine
 * are found does the private constructor store them in final fields.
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
 * Views of layout/draw_popup, looked up once in bind.
 */
public final class DrawPopupBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /**
     * Alias of rootView under the root's id name; both fields hold the same ConstraintLayout.
     */
    public final ConstraintLayout clDrawPopupRoot;
    public final View bgOverlay;
    public final View popupBackground;
    public final View popupFrame;
    public final View popupCard;
    public final View popupBody;
    public final TextView tvMessage;
    public final TextView tvDrawMessage;
    public final TextView tvDrawCTA;
    public final TextView tvPlayCTA;

    /**
     * Performs no checks of its own; bind is the only caller and guarantees every argument is
     * non-null.
     */
    private DrawPopupBinding(ConstraintLayout rootView, View bgOverlay, View popupBackground, View popupFrame, View popupCard, View popupBody, TextView tvMessage, TextView tvDrawMessage, TextView tvDrawCTA, TextView tvPlayCTA) {
        this.rootView = rootView;
        this.clDrawPopupRoot = rootView;
        this.bgOverlay = bgOverlay;
        this.popupBackground = popupBackground;
        this.popupFrame = popupFrame;
        this.popupCard = popupCard;
        this.popupBody = popupBody;
        this.tvMessage = tvMessage;
        this.tvDrawMessage = tvDrawMessage;
        this.tvDrawCTA = tvDrawCTA;
        this.tvPlayCTA = tvPlayCTA;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DrawPopupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DrawPopupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates unattached, then adds to parent only on request, so the returned root is always
        // the popup layout; a null parent with attachToParent true throws from addView.
        View root = inflater.inflate(R.layout.draw_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DrawPopupBinding bind(View rootView) {
        int id;
        // The order of checks decides which id is reported when several are absent: bgOverlay is
        // checked first and tvPlayCTA last.
        id = R.id.bgOverlay;
        View bgOverlay = ViewBindings.findChildViewById(rootView, id);
        if (bgOverlay == null) {
            return missing(rootView, id);
        }
        id = R.id.popupBackground;
        View popupBackground = ViewBindings.findChildViewById(rootView, id);
        if (popupBackground == null) {
            return missing(rootView, id);
        }
        id = R.id.popupFrame;
        View popupFrame = ViewBindings.findChildViewById(rootView, id);
        if (popupFrame == null) {
            return missing(rootView, id);
        }
        id = R.id.popupCard;
        View popupCard = ViewBindings.findChildViewById(rootView, id);
        if (popupCard == null) {
            return missing(rootView, id);
        }
        id = R.id.popupBody;
        View popupBody = ViewBindings.findChildViewById(rootView, id);
        if (popupBody == null) {
            return missing(rootView, id);
        }
        id = R.id.tvMessage;
        // The generic lookup is cast to TextView at this assignment, so a view of another class
        // under this id throws ClassCastException instead of reaching the missing branch.
        TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
        if (tvMessage == null) {
            return missing(rootView, id);
        }
        id = R.id.tvDrawMessage;
        TextView tvDrawMessage = ViewBindings.findChildViewById(rootView, id);
        if (tvDrawMessage == null) {
            return missing(rootView, id);
        }
        id = R.id.tvDrawCTA;
        TextView tvDrawCTA = ViewBindings.findChildViewById(rootView, id);
        if (tvDrawCTA == null) {
            return missing(rootView, id);
        }
        id = R.id.tvPlayCTA;
        TextView tvPlayCTA = ViewBindings.findChildViewById(rootView, id);
        if (tvPlayCTA == null) {
            return missing(rootView, id);
        }
        // Requires the root to be a ConstraintLayout; another root type throws ClassCastException
        // only after all nine children were found.
        return new DrawPopupBinding((ConstraintLayout) rootView, bgOverlay, popupBackground, popupFrame, popupCard, popupBody, tvMessage, tvDrawMessage, tvDrawCTA, tvPlayCTA);
    }

    /**
     * Never returns normally; the return type exists only so each failure branch in bind can be
     * written as a return statement.
     */
    private static DrawPopupBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
