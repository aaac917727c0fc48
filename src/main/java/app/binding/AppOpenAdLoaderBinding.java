/*
 * Binds the one view of the app_open_ad_loader layout. inflate creates the layout, and bind finds
 * appopenAdLoaderView under the root, throwing through missing if it is absent.
 * ActivityCreateCustomPuzzleBinding calls bind directly on its included copy of this layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.chess.R;

/**
 * Views of layout/app_open_ad_loader, looked up once in bind. Included in the screens that show the app-open ad; appopenAdLoaderView covers the screen while the ad loads.
 */
public final class AppOpenAdLoaderBinding implements ViewBinding {
    /**
     * bind casts the given root to FrameLayout, so the root of any include of this layout must be
     * a FrameLayout.
     */
    private final FrameLayout rootView;
    public final FrameLayout appopenAdLoaderView;

    private AppOpenAdLoaderBinding(FrameLayout rootView, FrameLayout appopenAdLoaderView) {
        this.rootView = rootView;
        this.appopenAdLoaderView = appopenAdLoaderView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static AppOpenAdLoaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated unattached and added by hand when asked; parent must be non-null in
     * that case.
     */
    public static AppOpenAdLoaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.app_open_ad_loader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With a single id there is one check: success needs appopenAdLoaderView to be found and the
     * root to be a FrameLayout.
     */
    public static AppOpenAdLoaderBinding bind(View rootView) {
        int id;
        id = R.id.appopenAdLoaderView;
        FrameLayout appopenAdLoaderView = ViewBindings.findChildViewById(rootView, id);
        if (appopenAdLoaderView == null) {
            return missing(rootView, id);
        }
        return new AppOpenAdLoaderBinding((FrameLayout) rootView, appopenAdLoaderView);
    }

    private static AppOpenAdLoaderBinding missing(View rootView, int id) {
        // Throws NullPointerException with the id's full resource name; the return type only lets
        // bind return the call.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
