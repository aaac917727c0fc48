/*
 * Wraps the level item layout and resolves its fourteen child views into final fields once.
 * inflate creates the layout and passes the root to bind. bind checks each view in order, throws
 * through missing on the first absent one, and builds the instance only when all are present.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.chess.R;

/**
 * Views of layout/level_item, looked up once in bind.
 */
public final class LevelItemBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot, which ViewBinding requires.
     */
    private final FrameLayout rootView;
    public final ImageView ivBackground;
    public final ImageView ivSelected;
    public final TextView tvLevelName;
    public final TextView tvElo;
    /**
     * unlockedView, lockedView, lockIcon and divider are plain Views, so any view class in the
     * layout satisfies them.
     */
    public final View unlockedView;
    public final TextView tvWinLabel;
    public final TextView tvWinCount;
    public final TextView tvDrawLabel;
    public final TextView tvDrawCount;
    public final TextView tvLoseLabel;
    public final TextView tvLoseCount;
    public final View lockedView;
    public final View lockIcon;
    public final View divider;

    /**
     * Private, so every instance comes from bind after all fourteen lookups succeed.
     */
    private LevelItemBinding(FrameLayout rootView, ImageView ivBackground, ImageView ivSelected, TextView tvLevelName, TextView tvElo, View unlockedView, TextView tvWinLabel, TextView tvWinCount, TextView tvDrawLabel, TextView tvDrawCount, TextView tvLoseLabel, TextView tvLoseCount, View lockedView, View lockIcon, View divider) {
        this.rootView = rootView;
        this.ivBackground = ivBackground;
        this.ivSelected = ivSelected;
        this.tvLevelName = tvLevelName;
        this.tvElo = tvElo;
        this.unlockedView = unlockedView;
        this.tvWinLabel = tvWinLabel;
        this.tvWinCount = tvWinCount;
        this.tvDrawLabel = tvDrawLabel;
        this.tvDrawCount = tvDrawCount;
        this.tvLoseLabel = tvLoseLabel;
        this.tvLoseCount = tvLoseCount;
        this.lockedView = lockedView;
        this.lockIcon = lockIcon;
        this.divider = divider;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent the root gets no layout params from a container and is not attached.
     */
    public static LevelItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LevelItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the root itself comes back. addView attaches it
        // afterwards, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.level_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LevelItemBinding bind(View rootView) {
        // Tracks the id being looked up, so a failed check reports that id.
        int id;
        // The first two fields are named apart from their ids: levelBackground is stored as
        // ivBackground and levelSelectedIcon as ivSelected.
        id = R.id.levelBackground;
        // Only descendants of the root are searched. A result of another class than the local's
        // type throws ClassCastException.
        ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
        if (ivBackground == null) {
            // missing always throws; the return only satisfies the compiler.
            return missing(rootView, id);
        }
        id = R.id.levelSelectedIcon;
        ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
        if (ivSelected == null) {
            return missing(rootView, id);
        }
        id = R.id.tvLevelName;
        TextView tvLevelName = ViewBindings.findChildViewById(rootView, id);
        if (tvLevelName == null) {
            return missing(rootView, id);
        }
        id = R.id.tvElo;
        TextView tvElo = ViewBindings.findChildViewById(rootView, id);
        if (tvElo == null) {
            return missing(rootView, id);
        }
        id = R.id.unlockedView;
        View unlockedView = ViewBindings.findChildViewById(rootView, id);
        if (unlockedView == null) {
            return missing(rootView, id);
        }
        id = R.id.tvWinLabel;
        TextView tvWinLabel = ViewBindings.findChildViewById(rootView, id);
        if (tvWinLabel == null) {
            return missing(rootView, id);
        }
        id = R.id.tvWinCount;
        TextView tvWinCount = ViewBindings.findChildViewById(rootView, id);
        if (tvWinCount == null) {
            return missing(rootView, id);
        }
        id = R.id.tvDrawLabel;
        TextView tvDrawLabel = ViewBindings.findChildViewById(rootView, id);
        if (tvDrawLabel == null) {
            return missing(rootView, id);
        }
        id = R.id.tvDrawCount;
        TextView tvDrawCount = ViewBindings.findChildViewById(rootView, id);
        if (tvDrawCount == null) {
            return missing(rootView, id);
        }
        id = R.id.tvLoseLabel;
        TextView tvLoseLabel = ViewBindings.findChildViewById(rootView, id);
        if (tvLoseLabel == null) {
            return missing(rootView, id);
        }
        id = R.id.tvLoseCount;
        TextView tvLoseCount = ViewBindings.findChildViewById(rootView, id);
        if (tvLoseCount == null) {
            return missing(rootView, id);
        }
        id = R.id.lockedView;
        View lockedView = ViewBindings.findChildViewById(rootView, id);
        if (lockedView == null) {
            return missing(rootView, id);
        }
        id = R.id.lockIcon;
        View lockIcon = ViewBindings.findChildViewById(rootView, id);
        if (lockIcon == null) {
            return missing(rootView, id);
        }
        id = R.id.divider;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider == null) {
            return missing(rootView, id);
        }
        // The cast throws ClassCastException when the layout's root is not a FrameLayout.
        return new LevelItemBinding((FrameLayout) rootView, ivBackground, ivSelected, tvLevelName, tvElo, unlockedView, tvWinLabel, tvWinCount, tvDrawLabel, tvDrawCount, tvLoseLabel, tvLoseCount, lockedView, lockIcon, divider);
    }

    private static LevelItemBinding missing(View rootView, int id) {
        // The message holds the id's full resource name, so the crash names the absent view.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
