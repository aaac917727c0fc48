package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.binding.AppOpenAdLoaderBinding;
import com.selrivio.chess.R;

/**
 * Views of layout/activity_puzzle_list, looked up once in bind.
 */
public final class ActivityPuzzleListBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final View screenBackground;
    public final TextView tvTitle;
    public final TextView tvDescription;
    public final RecyclerView puzzleGrid;
    public final View createPuzzleButton;
    public final FrameLayout bannerAdContainer;
    public final FrameLayout popupView;
    public final AppOpenAdLoaderBinding adBinding;

    private ActivityPuzzleListBinding(FrameLayout rootView, View screenBackground, TextView tvTitle, TextView tvDescription, RecyclerView puzzleGrid, View createPuzzleButton, FrameLayout bannerAdContainer, FrameLayout popupView, AppOpenAdLoaderBinding adBinding) {
        this.rootView = rootView;
        this.screenBackground = screenBackground;
        this.tvTitle = tvTitle;
        this.tvDescription = tvDescription;
        this.puzzleGrid = puzzleGrid;
        this.createPuzzleButton = createPuzzleButton;
        this.bannerAdContainer = bannerAdContainer;
        this.popupView = popupView;
        this.adBinding = adBinding;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityPuzzleListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPuzzleListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_puzzle_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPuzzleListBinding bind(View rootView) {
        int id;
        id = R.id.screenBackground;
        View screenBackground = ViewBindings.findChildViewById(rootView, id);
        if (screenBackground == null) {
            return missing(rootView, id);
        }
        id = R.id.tvTitle;
        TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvTitle == null) {
            return missing(rootView, id);
        }
        id = R.id.tvDescription;
        TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
        if (tvDescription == null) {
            return missing(rootView, id);
        }
        id = R.id.puzzleGrid;
        RecyclerView puzzleGrid = ViewBindings.findChildViewById(rootView, id);
        if (puzzleGrid == null) {
            return missing(rootView, id);
        }
        id = R.id.createPuzzleButton;
        View createPuzzleButton = ViewBindings.findChildViewById(rootView, id);
        if (createPuzzleButton == null) {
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
        id = R.id.adBinding;
        View adBindingView = ViewBindings.findChildViewById(rootView, id);
        if (adBindingView == null) {
            return missing(rootView, id);
        }
        AppOpenAdLoaderBinding adBinding = AppOpenAdLoaderBinding.bind(adBindingView);
        return new ActivityPuzzleListBinding((FrameLayout) rootView, screenBackground, tvTitle, tvDescription, puzzleGrid, createPuzzleButton, bannerAdContainer, popupView, adBinding);
    }

    private static ActivityPuzzleListBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
