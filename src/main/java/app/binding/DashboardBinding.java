/*
 * Holds typed references to the dashboard layout's views plus a nested binding for its ad loader
 * section. The constructor performs every lookup itself, so inflate and bind both just construct.
 * A missing id aborts construction through find's exception, and no partly filled binding is ever
 * returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.chess.R;

/**
 * Views of layout/dashboard, looked up once in bind.
 */
public final class DashboardBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final LinearLayout contentLayout;
    public final TextView tvTitle;
    public final TextView btnSettings;
    public final TextView btnSinglePlayer;
    public final TextView btnMultiPlayer;
    public final TextView btnQuickMatch;
    public final TextView btnPlayWithFriends;
    public final TextView btnLeaderboard;
    public final TextView btnProfile;
    public final TextView btnMatchHistory;
    public final TextView btnPuzzle;
    public final FrameLayout bannerAdContainer;
    public final FrameLayout popupView;
    public final AppOpenAdLoaderBinding adLoaderLayout;

    private DashboardBinding(View rootView) {
        // The cast runs before any lookup, so a root that is not a FrameLayout fails with
        // ClassCastException ahead of any missing-view error.
        this.rootView = (FrameLayout) rootView;
        this.contentLayout = find(rootView, R.id.contentLayout);
        this.tvTitle = find(rootView, R.id.tvTitle);
        this.btnSettings = find(rootView, R.id.btnSettings);
        this.btnSinglePlayer = find(rootView, R.id.btnSinglePlayer);
        this.btnMultiPlayer = find(rootView, R.id.btnMultiPlayer);
        this.btnQuickMatch = find(rootView, R.id.btnQuickMatch);
        this.btnPlayWithFriends = find(rootView, R.id.btnPlayWithFriends);
        this.btnLeaderboard = find(rootView, R.id.btnLeaderboard);
        this.btnProfile = find(rootView, R.id.btnProfile);
        this.btnMatchHistory = find(rootView, R.id.btnMatchHistory);
        this.btnPuzzle = find(rootView, R.id.btnPuzzle);
        this.bannerAdContainer = find(rootView, R.id.bannerAdContainer);
        this.popupView = find(rootView, R.id.popupView);
        // The ad loader child must be found first; its own binding is then built from that child
        // view, and any exception it raises propagates out of this constructor.
        this.adLoaderLayout = AppOpenAdLoaderBinding.bind(find(rootView, R.id.adLoaderLayout));
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static DashboardBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the root carries no container layout params and is not
        // attached; there is no overload that takes a parent.
        return new DashboardBinding(inflater.inflate(R.layout.dashboard, null, false));
    }

    public static DashboardBinding bind(View rootView) {
        return new DashboardBinding(rootView);
    }

    /**
     * T is inferred from the assignment target, so a view of the wrong class fails with
     * ClassCastException at the caller; only an absent id yields the NullPointerException below.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
