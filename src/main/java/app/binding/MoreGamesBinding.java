/*
 * Holds references to the more-games layout: a container view, icon background and image, title
 * and description texts, a close view and a CTA text. inflate builds the tree and passes the root
 * to bind. bind looks up seven children in order and throws at the first missing one. The private
 * constructor stores the found views in final fields.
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
 * Views of layout/more_games, looked up once in bind.
 */
public final class MoreGamesBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /**
     * Alias of rootView under the root's id name; both hold the same ConstraintLayout.
     */
    public final ConstraintLayout clMoreGamesRoot;
    public final View containerView;
    public final View iconBackground;
    public final ImageView iconImage;
    public final TextView titleText;
    public final TextView descText;
    /**
     * Typed as plain View, so callers get no TextView or ImageView methods from it without their
     * own cast.
     */
    public final View ivMoreGamesClose;
    public final TextView tvMoreGamesCTA;

    /**
     * No validation here; bind only calls this after every lookup returned non-null.
     */
    private MoreGamesBinding(ConstraintLayout rootView, View containerView, View iconBackground, ImageView iconImage, TextView titleText, TextView descText, View ivMoreGamesClose, TextView tvMoreGamesCTA) {
        this.rootView = rootView;
        this.clMoreGamesRoot = rootView;
        this.containerView = containerView;
        this.iconBackground = iconBackground;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.descText = descText;
        this.ivMoreGamesClose = ivMoreGamesClose;
        this.tvMoreGamesCTA = tvMoreGamesCTA;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MoreGamesBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so no container layout params apply and nothing is attached.
        return inflate(inflater, null, false);
    }

    public static MoreGamesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; addView is called only when requested, and then parent must
        // be non-null or it throws.
        View root = inflater.inflate(R.layout.more_games, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MoreGamesBinding bind(View rootView) {
        int id;
        // The id variable is reused so a failed lookup reports the exact id; containerView is
        // checked first, so it wins when several are absent.
        id = R.id.containerView;
        View containerView = ViewBindings.findChildViewById(rootView, id);
        if (containerView == null) {
            return missing(rootView, id);
        }
        id = R.id.iconBackground;
        View iconBackground = ViewBindings.findChildViewById(rootView, id);
        if (iconBackground == null) {
            return missing(rootView, id);
        }
        id = R.id.iconImage;
        // The lookup result is cast to ImageView at this assignment; a different view class under
        // this id throws ClassCastException instead of taking the missing branch.
        ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
        if (iconImage == null) {
            return missing(rootView, id);
        }
        id = R.id.titleText;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            return missing(rootView, id);
        }
        id = R.id.descText;
        TextView descText = ViewBindings.findChildViewById(rootView, id);
        if (descText == null) {
            return missing(rootView, id);
        }
        id = R.id.ivMoreGamesClose;
        View ivMoreGamesClose = ViewBindings.findChildViewById(rootView, id);
        if (ivMoreGamesClose == null) {
            return missing(rootView, id);
        }
        id = R.id.tvMoreGamesCTA;
        TextView tvMoreGamesCTA = ViewBindings.findChildViewById(rootView, id);
        if (tvMoreGamesCTA == null) {
            return missing(rootView, id);
        }
        // Requires a ConstraintLayout root; another type throws ClassCastException after all seven
        // lookups succeeded.
        return new MoreGamesBinding((ConstraintLayout) rootView, containerView, iconBackground, iconImage, titleText, descText, ivMoreGamesClose, tvMoreGamesCTA);
    }

    /**
     * Always throws, with the resource name of the id in the message; the return type only serves
     * the return statements in bind.
     */
    private static MoreGamesBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
