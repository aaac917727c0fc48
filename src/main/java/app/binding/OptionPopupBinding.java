/*
 * Holds references to the option popup's overlay, frame, card, body, two message texts and two CTA
 * views. Both inflate overloads create the tree and call bind. bind looks up eight children in
 * declaration order and throws at the first one absent. Only then does the private constructor
 * store them, all in final fields.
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
 * Views of layout/option_popup, looked up once in bind.
 */
public final class OptionPopupBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /**
     * Same object as rootView, exposed under the root's id name; getRoot returns the identical
     * reference.
     */
    public final ConstraintLayout cl3DOptionPopupRoot;
    public final View bgOverlay;
    public final View popupFrame;
    public final View popupCard;
    public final View popupBody;
    public final TextView tvMessage;
    public final TextView tvOptionMessage;
    /**
     * Both CTA fields are typed as plain View, so text operations need a cast by the caller.
     */
    public final View tvShowOptionsCTA;
    public final View tvNotNowCTA;

    /**
     * Stores the arguments unchecked; bind is the only caller and passes only non-null views.
     */
    private OptionPopupBinding(ConstraintLayout rootView, View bgOverlay, View popupFrame, View popupCard, View popupBody, TextView tvMessage, TextView tvOptionMessage, View tvShowOptionsCTA, View tvNotNowCTA) {
        this.rootView = rootView;
        this.cl3DOptionPopupRoot = rootView;
        this.bgOverlay = bgOverlay;
        this.popupFrame = popupFrame;
        this.popupCard = popupCard;
        this.popupBody = popupBody;
        this.tvMessage = tvMessage;
        this.tvOptionMessage = tvOptionMessage;
        this.tvShowOptionsCTA = tvShowOptionsCTA;
        this.tvNotNowCTA = tvNotNowCTA;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static OptionPopupBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, leaving the root unattached and without container layout
        // params.
        return inflate(inflater, null, false);
    }

    public static OptionPopupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so the returned root is the popup layout; when
        // attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.option_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OptionPopupBinding bind(View rootView) {
        int id;
        // Checks start at bgOverlay and end at tvNotNowCTA; with several ids absent, the earliest
        // in this order is the one reported.
        id = R.id.bgOverlay;
        View bgOverlay = ViewBindings.findChildViewById(rootView, id);
        if (bgOverlay == null) {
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
        // The result is cast to TextView at this assignment, so another view class under this id
        // throws ClassCastException rather than reporting it missing.
        TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
        if (tvMessage == null) {
            return missing(rootView, id);
        }
        id = R.id.tvOptionMessage;
        TextView tvOptionMessage = ViewBindings.findChildViewById(rootView, id);
        if (tvOptionMessage == null) {
            return missing(rootView, id);
        }
        id = R.id.tvShowOptionsCTA;
        View tvShowOptionsCTA = ViewBindings.findChildViewById(rootView, id);
        if (tvShowOptionsCTA == null) {
            return missing(rootView, id);
        }
        id = R.id.tvNotNowCTA;
        View tvNotNowCTA = ViewBindings.findChildViewById(rootView, id);
        if (tvNotNowCTA == null) {
            return missing(rootView, id);
        }
        // Requires the layout root to be a ConstraintLayout; another type throws
        // ClassCastException at this final step.
        return new OptionPopupBinding((ConstraintLayout) rootView, bgOverlay, popupFrame, popupCard, popupBody, tvMessage, tvOptionMessage, tvShowOptionsCTA, tvNotNowCTA);
    }

    /**
     * Never returns normally; the binding return type lets each failure branch in bind be written
     * as a return.
     */
    private static OptionPopupBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
