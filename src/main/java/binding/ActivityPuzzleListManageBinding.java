package binding;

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
 * Views of layout/activity_puzzle_list_manage, looked up once in bind.
 */
public final class ActivityPuzzleListManageBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final View screenBackground;
    public final TextView tvTitle;
    public final TextView tvDescription;
    public final RecyclerView puzzleGrid;
    public final View addButton;
    public final FrameLayout bannerAdContainer;

    private ActivityPuzzleListManageBinding(FrameLayout rootView, View screenBackground, TextView tvTitle, TextView tvDescription, RecyclerView puzzleGrid, View addButton, FrameLayout bannerAdContainer) {
        this.rootView = rootView;
        this.screenBackground = screenBackground;
        this.tvTitle = tvTitle;
        this.tvDescription = tvDescription;
        this.puzzleGrid = puzzleGrid;
        this.addButton = addButton;
        this.bannerAdContainer = bannerAdContainer;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityPuzzleListManageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPuzzleListManageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_puzzle_list_manage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPuzzleListManageBinding bind(View rootView) {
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
        id = R.id.addButton;
        View addButton = ViewBindings.findChildViewById(rootView, id);
        if (addButton == null) {
            return missing(rootView, id);
        }
        id = R.id.bannerAdContainer;
        FrameLayout bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
        if (bannerAdContainer == null) {
            return missing(rootView, id);
        }
        return new ActivityPuzzleListManageBinding((FrameLayout) rootView, screenBackground, tvTitle, tvDescription, puzzleGrid, addButton, bannerAdContainer);
    }

    private static ActivityPuzzleListManageBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
