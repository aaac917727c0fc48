/*
 * Holds the launcher layout's inner frame, a text view, a progress bar and a nested ad loader
 * binding. Both inflate overloads create the tree and call bind. bind finds the three views and
 * then the ad loader child, throwing at the first absent id. It wraps the ad loader child in its
 * own binding before constructing this object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.chess.R;

/**
 * Views of layout/launcher, looked up once in bind.
 */
public final class LauncherBinding implements ViewBinding {
    private final FrameLayout rootView;
    /**
     * A child FrameLayout separate from the FrameLayout root; the two share a type but are
     * different views.
     */
    public final FrameLayout mainLayout;
    public final TextView regionalView;
    public final ProgressBar progressBar;
    /**
     * A nested binding rather than a view; callers reach its views through its own fields.
     */
    public final AppOpenAdLoaderBinding adLoaderLayout;

    private LauncherBinding(FrameLayout rootView, FrameLayout mainLayout, TextView regionalView, ProgressBar progressBar, AppOpenAdLoaderBinding adLoaderLayout) {
        this.rootView = rootView;
        this.mainLayout = mainLayout;
        this.regionalView = regionalView;
        this.progressBar = progressBar;
        this.adLoaderLayout = adLoaderLayout;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static LauncherBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LauncherBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added to parent only on request, so the result's root is always
        // the launcher layout; a null parent with attachToParent true throws from addView.
        View root = inflater.inflate(R.layout.launcher, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LauncherBinding bind(View rootView) {
        int id;
        // Lookups run in declaration order, so when several ids are absent the first one in this
        // sequence is reported.
        id = R.id.mainLayout;
        FrameLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
        if (mainLayout == null) {
            return missing(rootView, id);
        }
        id = R.id.regionalView;
        TextView regionalView = ViewBindings.findChildViewById(rootView, id);
        if (regionalView == null) {
            return missing(rootView, id);
        }
        id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            return missing(rootView, id);
        }
        id = R.id.adLoaderLayout;
        // Found as a plain View because the nested binding is built from that view, not from a
        // typed child.
        View adLoaderLayoutView = ViewBindings.findChildViewById(rootView, id);
        if (adLoaderLayoutView == null) {
            return missing(rootView, id);
        }
        // Runs only after every direct view was found; exceptions from the nested bind propagate
        // unchanged.
        AppOpenAdLoaderBinding adLoaderLayout = AppOpenAdLoaderBinding.bind(adLoaderLayoutView);
        // Requires the layout root to be a FrameLayout; another type throws ClassCastException.
        return new LauncherBinding((FrameLayout) rootView, mainLayout, regionalView, progressBar, adLoaderLayout);
    }

    /**
     * Never returns normally; the binding return type exists only so each branch in bind can
     * return its result.
     */
    private static LauncherBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
