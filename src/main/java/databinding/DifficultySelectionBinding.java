/*
 * Inflates or wraps the difficulty selection layout and resolves its views into final fields once,
 * so callers never repeat lookups. inflate creates the layout and passes its root to bind. bind
 * looks up every required view in a fixed order and throws on the first one that is absent. It
 * then binds the included ad loader layout through that layout's own binding and builds the
 * instance with the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.binding.AppOpenAdLoaderBinding;
import com.selrivio.chess.R;

/**
 * Views of layout/difficulty_selection, looked up once in bind.
 */
public final class DifficultySelectionBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot, which ViewBinding requires.
     */
    private final FrameLayout rootView;
    public final LinearLayout mainContainer;
    public final TextView tvTitle;
    /**
     * Typed as plain View, so the layout may use any view class here; callers needing a specific
     * type must cast.
     */
    public final View btnSettings;
    public final TextView tvDifficultyHeader;
    public final TextView tvSelectedDifficulty;
    public final TextView tvInfo;
    public final View dividerTop;
    public final HorizontalScrollView hsvDifficulty;
    public final LinearLayout llDifficulty;
    public final View dividerMiddle;
    public final TextView tvPieceColorHeader;
    /**
     * Named apart from its layout id, whiteColorOption; blackOption and randomOption differ from
     * their ids in the same way.
     */
    public final LinearLayout whiteOption;
    public final ImageView ivWhitePiece;
    public final ImageView ivWhiteSelected;
    public final LinearLayout blackOption;
    public final ImageView ivBlackPiece;
    public final ImageView ivBlackSelected;
    public final LinearLayout randomOption;
    public final ImageView ivRandomPiece;
    public final ImageView ivRandomSelected;
    public final View dividerBottom;
    public final TextView btnNext;
    public final FrameLayout bannerAdContainer;
    public final FrameLayout popupView;
    /**
     * A nested binding, not a view. bind finds the include's root and hands it to
     * AppOpenAdLoaderBinding.bind.
     */
    public final AppOpenAdLoaderBinding appopenAdLoader;

    /**
     * Private, so every instance comes from bind after each view has been found non-null.
     */
    private DifficultySelectionBinding(FrameLayout rootView, LinearLayout mainContainer, TextView tvTitle, View btnSettings, TextView tvDifficultyHeader, TextView tvSelectedDifficulty, TextView tvInfo, View dividerTop, HorizontalScrollView hsvDifficulty, LinearLayout llDifficulty, View dividerMiddle, TextView tvPieceColorHeader, LinearLayout whiteOption, ImageView ivWhitePiece, ImageView ivWhiteSelected, LinearLayout blackOption, ImageView ivBlackPiece, ImageView ivBlackSelected, LinearLayout randomOption, ImageView ivRandomPiece, ImageView ivRandomSelected, View dividerBottom, TextView btnNext, FrameLayout bannerAdContainer, FrameLayout popupView, AppOpenAdLoaderBinding appopenAdLoader) {
        this.rootView = rootView;
        this.mainContainer = mainContainer;
        this.tvTitle = tvTitle;
        this.btnSettings = btnSettings;
        this.tvDifficultyHeader = tvDifficultyHeader;
        this.tvSelectedDifficulty = tvSelectedDifficulty;
        this.tvInfo = tvInfo;
        this.dividerTop = dividerTop;
        this.hsvDifficulty = hsvDifficulty;
        this.llDifficulty = llDifficulty;
        this.dividerMiddle = dividerMiddle;
        this.tvPieceColorHeader = tvPieceColorHeader;
        this.whiteOption = whiteOption;
        this.ivWhitePiece = ivWhitePiece;
        this.ivWhiteSelected = ivWhiteSelected;
        this.blackOption = blackOption;
        this.ivBlackPiece = ivBlackPiece;
        this.ivBlackSelected = ivBlackSelected;
        this.randomOption = randomOption;
        this.ivRandomPiece = ivRandomPiece;
        this.ivRandomSelected = ivRandomSelected;
        this.dividerBottom = dividerBottom;
        this.btnNext = btnNext;
        this.bannerAdContainer = bannerAdContainer;
        this.popupView = popupView;
        this.appopenAdLoader = appopenAdLoader;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent the root gets no layout params from a container and is not attached.
     */
    public static DifficultySelectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DifficultySelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated with attachToParent false so the root itself is returned. addView then
        // attaches it, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.difficulty_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DifficultySelectionBinding bind(View rootView) {
        // Holds the id being looked up, so a failed check hands the matching id to missing.
        int id;
        // Lookups run in field order, so when several views are absent only the first in this
        // order is reported.
        id = R.id.mainContainer;
        // ViewBindings.findChildViewById searches the root's descendants, not the root itself. It
        // returns null when the root is not a ViewGroup, so this first check throws in that case.
        // Each result is cast to the local's type, so a view of another class throws
        // ClassCastException instead of reaching missing.
        LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
        if (mainContainer == null) {
            // missing always throws; returning its result only lets the method compile without a
            // value here.
            return missing(rootView, id);
        }
        id = R.id.tvTitle;
        TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvTitle == null) {
            return missing(rootView, id);
        }
        id = R.id.btnSettings;
        View btnSettings = ViewBindings.findChildViewById(rootView, id);
        if (btnSettings == null) {
            return missing(rootView, id);
        }
        id = R.id.tvDifficultyHeader;
        TextView tvDifficultyHeader = ViewBindings.findChildViewById(rootView, id);
        if (tvDifficultyHeader == null) {
            return missing(rootView, id);
        }
        id = R.id.tvSelectedDifficulty;
        TextView tvSelectedDifficulty = ViewBindings.findChildViewById(rootView, id);
        if (tvSelectedDifficulty == null) {
            return missing(rootView, id);
        }
        id = R.id.tvInfo;
        TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
        if (tvInfo == null) {
            return missing(rootView, id);
        }
        id = R.id.dividerTop;
        View dividerTop = ViewBindings.findChildViewById(rootView, id);
        if (dividerTop == null) {
            return missing(rootView, id);
        }
        id = R.id.hsvDifficulty;
        HorizontalScrollView hsvDifficulty = ViewBindings.findChildViewById(rootView, id);
        if (hsvDifficulty == null) {
            return missing(rootView, id);
        }
        id = R.id.llDifficulty;
        LinearLayout llDifficulty = ViewBindings.findChildViewById(rootView, id);
        if (llDifficulty == null) {
            return missing(rootView, id);
        }
        id = R.id.dividerMiddle;
        View dividerMiddle = ViewBindings.findChildViewById(rootView, id);
        if (dividerMiddle == null) {
            return missing(rootView, id);
        }
        id = R.id.tvPieceColorHeader;
        TextView tvPieceColorHeader = ViewBindings.findChildViewById(rootView, id);
        if (tvPieceColorHeader == null) {
            return missing(rootView, id);
        }
        // The id and field name differ: whiteColorOption is stored as whiteOption.
        id = R.id.whiteColorOption;
        LinearLayout whiteOption = ViewBindings.findChildViewById(rootView, id);
        if (whiteOption == null) {
            return missing(rootView, id);
        }
        id = R.id.ivWhitePiece;
        ImageView ivWhitePiece = ViewBindings.findChildViewById(rootView, id);
        if (ivWhitePiece == null) {
            return missing(rootView, id);
        }
        id = R.id.ivWhiteSelected;
        ImageView ivWhiteSelected = ViewBindings.findChildViewById(rootView, id);
        if (ivWhiteSelected == null) {
            return missing(rootView, id);
        }
        id = R.id.blackColorOption;
        LinearLayout blackOption = ViewBindings.findChildViewById(rootView, id);
        if (blackOption == null) {
            return missing(rootView, id);
        }
        id = R.id.ivBlackPiece;
        ImageView ivBlackPiece = ViewBindings.findChildViewById(rootView, id);
        if (ivBlackPiece == null) {
            return missing(rootView, id);
        }
        id = R.id.ivBlackSelected;
        ImageView ivBlackSelected = ViewBindings.findChildViewById(rootView, id);
        if (ivBlackSelected == null) {
            return missing(rootView, id);
        }
        id = R.id.randomColorOption;
        LinearLayout randomOption = ViewBindings.findChildViewById(rootView, id);
        if (randomOption == null) {
            return missing(rootView, id);
        }
        id = R.id.ivRandomPiece;
        ImageView ivRandomPiece = ViewBindings.findChildViewById(rootView, id);
        if (ivRandomPiece == null) {
            return missing(rootView, id);
        }
        id = R.id.ivRandomSelected;
        ImageView ivRandomSelected = ViewBindings.findChildViewById(rootView, id);
        if (ivRandomSelected == null) {
            return missing(rootView, id);
        }
        id = R.id.dividerBottom;
        View dividerBottom = ViewBindings.findChildViewById(rootView, id);
        if (dividerBottom == null) {
            return missing(rootView, id);
        }
        id = R.id.btnNext;
        TextView btnNext = ViewBindings.findChildViewById(rootView, id);
        if (btnNext == null) {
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
        id = R.id.appopenAdLoader;
        // The include is found as a plain View by its include id and checked like the others
        // before it is bound.
        View appopenAdLoaderView = ViewBindings.findChildViewById(rootView, id);
        if (appopenAdLoaderView == null) {
            return missing(rootView, id);
        }
        AppOpenAdLoaderBinding appopenAdLoader = AppOpenAdLoaderBinding.bind(appopenAdLoaderView);
        // The cast throws ClassCastException when the layout's root is not a FrameLayout.
        return new DifficultySelectionBinding((FrameLayout) rootView, mainContainer, tvTitle, btnSettings, tvDifficultyHeader, tvSelectedDifficulty, tvInfo, dividerTop, hsvDifficulty, llDifficulty, dividerMiddle, tvPieceColorHeader, whiteOption, ivWhitePiece, ivWhiteSelected, blackOption, ivBlackPiece, ivBlackSelected, randomOption, ivRandomPiece, ivRandomSelected, dividerBottom, btnNext, bannerAdContainer, popupView, appopenAdLoader);
    }

    private static DifficultySelectionBinding missing(View rootView, int id) {
        // The message carries the id's full resource name rather than its number, so the crash
        // names the absent view.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
