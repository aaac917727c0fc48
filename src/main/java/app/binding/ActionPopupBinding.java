/*
 * Holds typed references to the views of the action_popup layout, including a native ad view and
 * its parts. inflate creates the layout and passes it to bind. bind looks up each id under the
 * root in a fixed order and throws through missing at the first one absent, so an instance exists
 * only when every view was found. The root and clActionPopupRoot are one ConstraintLayout, and the
 * two alias fields point at the popup background and foreground views.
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
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.selrivio.chess.R;

/**
 * Views of layout/action_popup, looked up once in bind.
 */
public final class ActionPopupBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the view it receives to ConstraintLayout, so a layout with
     * another root type fails there with ClassCastException.
     */
    private final ConstraintLayout rootView;
    /**
     * The same object as rootView, exposed as a public field.
     */
    public final ConstraintLayout clActionPopupRoot;
    public final View bgOverlay;
    public final View popupBackground;
    public final View popupForeground;
    public final View popupFrame;
    public final View popupCard;
    public final View popupBody;
    public final View clActionPopupHeader;
    public final View clActionPopupBody;
    public final View ivActionClose;
    public final TextView tvActionTitle;
    public final TextView tvActionMessage;
    public final TextView tvMessage;
    public final TextView tvQuitCTA;
    public final TextView tvPauseCTA;
    /**
     * bind only finds this view and the ad views that follow; it sets nothing on any of them.
     */
    public final NativeAdView nativeAdView;
    public final MediaView adMedia;
    public final ImageView adAppIcon;
    public final TextView adHeadline;
    public final TextView adCallToAction;
    public final TextView adAdvertiser;
    public final View adStars;
    /** The same view as popupBackground, under the name other callers read. */
    public final View actionBackground;
    /** The same view as popupForeground, under the name other callers read. */
    public final View actionCard;

    /**
     * Private, so instances come only from bind after every lookup has passed, which means no
     * field is null.
     */
    private ActionPopupBinding(ConstraintLayout rootView, View bgOverlay, View popupBackground, View popupForeground, View popupFrame, View popupCard, View popupBody, View clActionPopupHeader, View clActionPopupBody, View ivActionClose, TextView tvActionTitle, TextView tvActionMessage, TextView tvMessage, TextView tvQuitCTA, TextView tvPauseCTA, NativeAdView nativeAdView, MediaView adMedia, ImageView adAppIcon, TextView adHeadline, TextView adCallToAction, TextView adAdvertiser, View adStars) {
        this.rootView = rootView;
        this.clActionPopupRoot = rootView;
        this.bgOverlay = bgOverlay;
        this.popupBackground = popupBackground;
        this.popupForeground = popupForeground;
        this.popupFrame = popupFrame;
        this.popupCard = popupCard;
        this.popupBody = popupBody;
        this.clActionPopupHeader = clActionPopupHeader;
        this.clActionPopupBody = clActionPopupBody;
        this.ivActionClose = ivActionClose;
        this.tvActionTitle = tvActionTitle;
        this.tvActionMessage = tvActionMessage;
        this.tvMessage = tvMessage;
        this.tvQuitCTA = tvQuitCTA;
        this.tvPauseCTA = tvPauseCTA;
        this.nativeAdView = nativeAdView;
        this.adMedia = adMedia;
        this.adAppIcon = adAppIcon;
        this.adHeadline = adHeadline;
        this.adCallToAction = adCallToAction;
        this.adAdvertiser = adAdvertiser;
        this.adStars = adStars;
        this.actionBackground = popupBackground;
        this.actionCard = popupForeground;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so nothing is attached and the root's layout params are not
     * resolved against a parent.
     */
    public static ActionPopupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is always inflated with attachToParent false and added by hand when asked, so bind
     * receives the layout's own root rather than the parent. parent must be non-null when
     * attachToParent is true.
     */
    public static ActionPopupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.action_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActionPopupBinding bind(View rootView) {
        // id holds the id being checked at each step, so missing can name the one that was not
        // found.
        int id;
        // The checks run in field order and stop at the first absent view. For example, with
        // bgOverlay present but popupBackground absent, missing throws naming popupBackground, and
        // the later ids are never looked up.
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
        id = R.id.popupForeground;
        View popupForeground = ViewBindings.findChildViewById(rootView, id);
        if (popupForeground == null) {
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
        id = R.id.clActionPopupHeader;
        View clActionPopupHeader = ViewBindings.findChildViewById(rootView, id);
        if (clActionPopupHeader == null) {
            return missing(rootView, id);
        }
        id = R.id.clActionPopupBody;
        View clActionPopupBody = ViewBindings.findChildViewById(rootView, id);
        if (clActionPopupBody == null) {
            return missing(rootView, id);
        }
        id = R.id.ivActionClose;
        View ivActionClose = ViewBindings.findChildViewById(rootView, id);
        if (ivActionClose == null) {
            return missing(rootView, id);
        }
        id = R.id.tvActionTitle;
        // The found view is taken as a TextView at this assignment, so a view of another class
        // under this id fails with ClassCastException.
        TextView tvActionTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvActionTitle == null) {
            return missing(rootView, id);
        }
        id = R.id.tvActionMessage;
        TextView tvActionMessage = ViewBindings.findChildViewById(rootView, id);
        if (tvActionMessage == null) {
            return missing(rootView, id);
        }
        id = R.id.tvMessage;
        TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
        if (tvMessage == null) {
            return missing(rootView, id);
        }
        id = R.id.tvQuitCTA;
        TextView tvQuitCTA = ViewBindings.findChildViewById(rootView, id);
        if (tvQuitCTA == null) {
            return missing(rootView, id);
        }
        id = R.id.tvPauseCTA;
        TextView tvPauseCTA = ViewBindings.findChildViewById(rootView, id);
        if (tvPauseCTA == null) {
            return missing(rootView, id);
        }
        id = R.id.nativeAdView;
        // Found like the plain views; the NativeAdView type is checked only by the assignment.
        NativeAdView nativeAdView = ViewBindings.findChildViewById(rootView, id);
        if (nativeAdView == null) {
            return missing(rootView, id);
        }
        id = R.id.adMedia;
        MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
        if (adMedia == null) {
            return missing(rootView, id);
        }
        id = R.id.adAppIcon;
        ImageView adAppIcon = ViewBindings.findChildViewById(rootView, id);
        if (adAppIcon == null) {
            return missing(rootView, id);
        }
        id = R.id.adHeadline;
        TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
        if (adHeadline == null) {
            return missing(rootView, id);
        }
        id = R.id.adCallToAction;
        TextView adCallToAction = ViewBindings.findChildViewById(rootView, id);
        if (adCallToAction == null) {
            return missing(rootView, id);
        }
        id = R.id.adAdvertiser;
        TextView adAdvertiser = ViewBindings.findChildViewById(rootView, id);
        if (adAdvertiser == null) {
            return missing(rootView, id);
        }
        id = R.id.adStars;
        View adStars = ViewBindings.findChildViewById(rootView, id);
        if (adStars == null) {
            return missing(rootView, id);
        }
        // Reached only when every view was found. The cast of the root to ConstraintLayout is the
        // last check.
        return new ActionPopupBinding((ConstraintLayout) rootView, bgOverlay, popupBackground, popupForeground, popupFrame, popupCard, popupBody, clActionPopupHeader, clActionPopupBody, ivActionClose, tvActionTitle, tvActionMessage, tvMessage, tvQuitCTA, tvPauseCTA, nativeAdView, adMedia, adAppIcon, adHeadline, adCallToAction, adAdvertiser, adStars);
    }

    /**
     * Always throws; its return type only lets bind write return missing(...). getResourceName
     * turns the int id into its full resource name for the message.
     */
    private static ActionPopupBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
