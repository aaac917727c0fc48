/*
 * Binds the saved_games screen layout: inflate builds the tree, and bind fetches nine required
 * children by ID. bind hands the last of those children to AppOpenAdLoaderBinding.bind to get a
 * nested binding. The private constructor then stores all of them with the FrameLayout root.
 * Lookups stop at the first absent ID by throwing through missing. Callers then reach the
 * RecyclerView, the FrameLayout containers and the text views through typed fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.chess.R;

/**
 * Views of layout/saved_games, looked up once in bind.
 */
public final class SavedGamesBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final View screenBackground;
    public final TextView tvToolbarTitle;
    public final TextView tvMatchResults;
    public final View onlineMatchResultsButton;
    public final TextView tvNoSavedGames;
    /**
     * Typed as RecyclerView so callers can set an adapter and layout manager without a cast.
     */
    public final RecyclerView rvSavedGames;
    public final FrameLayout bannerAdContainer;
    public final FrameLayout popupView;
    /**
     * A nested binding rather than a view: it wraps the subtree found under the appOpenAdLoader
     * ID, so that subtree's own fields are reached through this one.
     */
    public final AppOpenAdLoaderBinding appOpenAdLoader;

    private SavedGamesBinding(FrameLayout rootView, View screenBackground, TextView tvToolbarTitle, TextView tvMatchResults, View onlineMatchResultsButton, TextView tvNoSavedGames, RecyclerView rvSavedGames, FrameLayout bannerAdContainer, FrameLayout popupView, AppOpenAdLoaderBinding appOpenAdLoader) {
        this.rootView = rootView;
        this.screenBackground = screenBackground;
        this.tvToolbarTitle = tvToolbarTitle;
        this.tvMatchResults = tvMatchResults;
        this.onlineMatchResultsButton = onlineMatchResultsButton;
        this.tvNoSavedGames = tvNoSavedGames;
        this.rvSavedGames = rvSavedGames;
        this.bannerAdContainer = bannerAdContainer;
        this.popupView = popupView;
        this.appOpenAdLoader = appOpenAdLoader;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static SavedGamesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SavedGamesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; attachToRoot stays false so bind gets the screen
        // root. The addView below requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.saved_games, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SavedGamesBinding bind(View rootView) {
        int id;
        // Each lookup casts to its variable's type at assignment, so a view of the wrong class
        // throws ClassCastException here instead of reaching missing; the first absent ID ends the
        // chain.
        id = R.id.screenBackground;
        View screenBackground = ViewBindings.findChildViewById(rootView, id);
        if (screenBackground == null) {
            return missing(rootView, id);
        }
        id = R.id.tvToolbarTitle;
        TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvToolbarTitle == null) {
            return missing(rootView, id);
        }
        id = R.id.tvMatchResults;
        TextView tvMatchResults = ViewBindings.findChildViewById(rootView, id);
        if (tvMatchResults == null) {
            return missing(rootView, id);
        }
        id = R.id.onlineMatchResultsButton;
        View onlineMatchResultsButton = ViewBindings.findChildViewById(rootView, id);
        if (onlineMatchResultsButton == null) {
            return missing(rootView, id);
        }
        id = R.id.tvNoSavedGames;
        TextView tvNoSavedGames = ViewBindings.findChildViewById(rootView, id);
        if (tvNoSavedGames == null) {
            return missing(rootView, id);
        }
        id = R.id.rvSavedGames;
        RecyclerView rvSavedGames = ViewBindings.findChildViewById(rootView, id);
        if (rvSavedGames == null) {
            return missing(rootView, id);
        }
        id = R.id.bannerAdContainer;
        FrameLayout bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
        if (bannerAdContainer == null) {
            return missing(rootView, id);
        }
        id = R.id.popupView;
        FrameLayout popupView = ViewBindings.findChildViewById(rootView, id);
        if (popupView == null) {
            return missing(rootView, id);
        }
        id = R.id.appOpenAdLoader;
        // The included root is first found as a plain View and null-checked here, so a missing
        // include is reported with this ID before any nested binding is attempted.
        View appOpenAdLoaderView = ViewBindings.findChildViewById(rootView, id);
        if (appOpenAdLoaderView == null) {
            return missing(rootView, id);
        }
        // Whatever AppOpenAdLoaderBinding.bind returns for that subtree is stored as it is; this
        // call runs only after all nine lookups have succeeded.
        AppOpenAdLoaderBinding appOpenAdLoader = AppOpenAdLoaderBinding.bind(appOpenAdLoaderView);
        // The root cast needs a FrameLayout root; otherwise ClassCastException is thrown after all
        // lookups have already run.
        return new SavedGamesBinding((FrameLayout) rootView, screenBackground, tvToolbarTitle, tvMatchResults, onlineMatchResultsButton, tvNoSavedGames, rvSavedGames, bannerAdContainer, popupView, appOpenAdLoader);
    }

    /**
     * Always throws, naming the failed ID by its resource name; the return type only lets bind
     * write return missing(...).
     */
    private static SavedGamesBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
