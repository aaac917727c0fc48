/*
 * Gives typed references to the views of the toss_popup layout, whose root is a ConstraintLayout.
 * inflate creates the layout without attaching and hands its root to bind. bind finds each
 * required child id under that root in turn, throws through missing at the first absent one, and
 * casts the root only after all five are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.chess.R;

/**
 * Views of layout/toss_popup, looked up once in bind.
 */
public final class TossPopupBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /**
     * Same object as the private rootView, set from it in the constructor, so the root is
     * reachable both through this field and through getRoot.
     */
    public final ConstraintLayout clTossPopupRoot;
    public final View popupFrame;
    public final View popupBody;
    public final View ivTossClose;
    public final ImageView ivTossIcon;
    public final TextView tvTossResult;

    /**
     * Has no parameter for clTossPopupRoot: the constructor derives that field from rootView.
     */
    private TossPopupBinding(ConstraintLayout rootView, View popupFrame, View popupBody, View ivTossClose, ImageView ivTossIcon, TextView tvTossResult) {
        this.rootView = rootView;
        this.clTossPopupRoot = rootView;
        this.popupFrame = popupFrame;
        this.popupBody = popupBody;
        this.ivTossClose = ivTossClose;
        this.ivTossIcon = ivTossIcon;
        this.tvTossResult = tvTossResult;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static TossPopupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TossPopupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach off so that root is the layout's own root, which bind later casts
        // to ConstraintLayout; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.toss_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TossPopupBinding bind(View rootView) {
        int id;
        id = R.id.popupFrame;
        View popupFrame = ViewBindings.findChildViewById(rootView, id);
        if (popupFrame == null) {
            return missing(rootView, id);
        }
        id = R.id.popupBody;
        View popupBody = ViewBindings.findChildViewById(rootView, id);
        if (popupBody == null) {
            return missing(rootView, id);
        }
        id = R.id.ivTossClose;
        View ivTossClose = ViewBindings.findChildViewById(rootView, id);
        if (ivTossClose == null) {
            return missing(rootView, id);
        }
        id = R.id.ivTossIcon;
        // ivTossIcon must be an ImageView and tvTossResult a TextView; a view of another class
        // with either id throws ClassCastException on assignment.
        ImageView ivTossIcon = ViewBindings.findChildViewById(rootView, id);
        if (ivTossIcon == null) {
            return missing(rootView, id);
        }
        id = R.id.tvTossResult;
        TextView tvTossResult = ViewBindings.findChildViewById(rootView, id);
        if (tvTossResult == null) {
            return missing(rootView, id);
        }
        return new TossPopupBinding((ConstraintLayout) rootView, popupFrame, popupBody, ivTossClose, ivTossIcon, tvTossResult);
    }

    /**
     * Never returns; the return type lets bind write return missing(...) and stop at the first
     * absent id.
     */
    private static TossPopupBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
