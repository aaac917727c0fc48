/*
 * Holds direct references to the views of the app update layout, so callers avoid repeated
 * lookups. Both inflate overloads build the view tree and pass its root to bind. bind finds six
 * children in a fixed order and throws at the first one that is absent. The private constructor
 * only stores what bind found, and every field is final.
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
 * Views of layout/app_update, looked up once in bind.
 */
public final class AppUpdateBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /**
     * Same object as rootView, exposed publicly under the root's own id name; getRoot returns this
     * identical reference.
     */
    public final ConstraintLayout clAppUpdateRoot;
    public final View container;
    public final View iconBackground;
    public final TextView titleText;
    public final TextView descText;
    public final View ivAppUpdateClose;
    public final View tvAppUpdateCTA;

    private AppUpdateBinding(ConstraintLayout rootView, View container, View iconBackground, TextView titleText, TextView descText, View ivAppUpdateClose, View tvAppUpdateCTA) {
        this.rootView = rootView;
        this.clAppUpdateRoot = rootView;
        this.container = container;
        this.iconBackground = iconBackground;
        this.titleText = titleText;
        this.descText = descText;
        this.ivAppUpdateClose = ivAppUpdateClose;
        this.tvAppUpdateCTA = tvAppUpdateCTA;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static AppUpdateBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is
        // attached nowhere.
        return inflate(inflater, null, false);
    }

    public static AppUpdateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false and the view is added by hand afterwards, so the parent still
        // shapes layout params while the returned root stays the inflated layout. When
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.app_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AppUpdateBinding bind(View rootView) {
        int id;
        // The id variable is reused for every lookup so each failure branch can report exactly
        // which id was absent.
        id = R.id.container;
        View container = ViewBindings.findChildViewById(rootView, id);
        if (container == null) {
            return missing(rootView, id);
        }
        id = R.id.iconBackground;
        View iconBackground = ViewBindings.findChildViewById(rootView, id);
        if (iconBackground == null) {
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
        id = R.id.ivAppUpdateClose;
        View ivAppUpdateClose = ViewBindings.findChildViewById(rootView, id);
        if (ivAppUpdateClose == null) {
            return missing(rootView, id);
        }
        id = R.id.tvAppUpdateCTA;
        View tvAppUpdateCTA = ViewBindings.findChildViewById(rootView, id);
        if (tvAppUpdateCTA == null) {
            return missing(rootView, id);
        }
        // Requires the layout root to be a ConstraintLayout; any other type throws
        // ClassCastException even after all six lookups succeed.
        return new AppUpdateBinding((ConstraintLayout) rootView, container, iconBackground, titleText, descText, ivAppUpdateClose, tvAppUpdateCTA);
    }

    /**
     * Declared with a return type only so bind can write return missing(...); it always throws,
     * naming the resource through getResourceName.
     */
    private static AppUpdateBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
