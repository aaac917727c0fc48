/*
 * Holds typed references to the views of the activity_create_custom_puzzle layout. These are board
 * frames, twelve piece images, turn selectors, four castle check boxes, the etFen text field,
 * action controls, a popup container and the included app-open ad loader. inflate creates the
 * layout and passes it to bind, which looks up each id under the root in field order and throws
 * through missing at the first one absent. The included loader is found as a plain view and then
 * bound by AppOpenAdLoaderBinding.bind, so its inner view is checked too before this binding
 * exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.chess.R;

/**
 * Views of layout/activity_create_custom_puzzle, looked up once in bind.
 */
public final class ActivityCreateCustomPuzzleBinding implements ViewBinding {
    /**
     * The layout's root FrameLayout, returned by getRoot. bind casts the view it receives to
     * FrameLayout.
     */
    private final FrameLayout rootView;
    public final View screenRoot;
    public final FrameLayout boardFrame;
    public final FrameLayout boardView;
    public final LinearLayout optionsPanel;
    /**
     * The six white piece images come first and the six black ones follow. All twelve are
     * ImageView fields, so bind requires ImageView instances under those ids.
     */
    public final ImageView ivWKing;
    public final ImageView ivWQueen;
    public final ImageView ivWRook;
    public final ImageView ivWBishop;
    public final ImageView ivWKnight;
    public final ImageView ivWPawn;
    public final ImageView ivBKing;
    public final ImageView ivBQueen;
    public final ImageView ivBRook;
    public final ImageView ivBBishop;
    public final ImageView ivBKnight;
    public final ImageView ivBPawn;
    /**
     * ivDelete and ivSwap are bound as plain View despite their names, so callers get only View
     * methods on them without a cast.
     */
    public final View ivDelete;
    public final View ivSwap;
    /**
     * Each turn selector is a plain View paired with an ImageView field for its piece.
     */
    public final View whiteTurnSelector;
    public final ImageView ivWhiteTurnPiece;
    public final View blackTurnSelector;
    public final ImageView ivBlackTurnPiece;
    public final View whiteFirstOption;
    public final View blackFirstOption;
    /**
     * The four castle boxes are CheckBox fields, so callers can read and set their checked state
     * directly.
     */
    public final CheckBox cbWhiteCastle2;
    public final CheckBox cbWhiteCastle3;
    public final CheckBox cbBlackCastle2;
    public final CheckBox cbBlackCastle3;
    /**
     * An EditText, so its text can be read and replaced through this field.
     */
    public final EditText etFen;
    public final LinearLayout actionsPanel;
    /**
     * Like the other action controls up to btnSavePuzzle, this is typed as plain View, so only
     * View's own methods are available without a cast.
     */
    public final View btnCopyFen;
    public final View btnPasteFen;
    public final View tvClear;
    public final View tvReset;
    public final View btnCancel;
    public final View btnSavePuzzle;
    /**
     * A FrameLayout, so callers can add child views to it.
     */
    public final FrameLayout popupView;
    /**
     * A nested binding rather than a view: its root and appopenAdLoaderView come from
     * AppOpenAdLoaderBinding.bind.
     */
    public final AppOpenAdLoaderBinding layoutAppOpenAdLoader;

    /**
     * Private: only bind constructs an instance, once all thirty-eight ids have been found.
     */
    private ActivityCreateCustomPuzzleBinding(FrameLayout rootView, View screenRoot, FrameLayout boardFrame, FrameLayout boardView, LinearLayout optionsPanel, ImageView ivWKing, ImageView ivWQueen, ImageView ivWRook, ImageView ivWBishop, ImageView ivWKnight, ImageView ivWPawn, ImageView ivBKing, ImageView ivBQueen, ImageView ivBRook, ImageView ivBBishop, ImageView ivBKnight, ImageView ivBPawn, View ivDelete, View ivSwap, View whiteTurnSelector, ImageView ivWhiteTurnPiece, View blackTurnSelector, ImageView ivBlackTurnPiece, View whiteFirstOption, View blackFirstOption, CheckBox cbWhiteCastle2, CheckBox cbWhiteCastle3, CheckBox cbBlackCastle2, CheckBox cbBlackCastle3, EditText etFen, LinearLayout actionsPanel, View btnCopyFen, View btnPasteFen, View tvClear, View tvReset, View btnCancel, View btnSavePuzzle, FrameLayout popupView, AppOpenAdLoaderBinding layoutAppOpenAdLoader) {
        this.rootView = rootView;
        this.screenRoot = screenRoot;
        this.boardFrame = boardFrame;
        this.boardView = boardView;
        this.optionsPanel = optionsPanel;
        this.ivWKing = ivWKing;
        this.ivWQueen = ivWQueen;
        this.ivWRook = ivWRook;
        this.ivWBishop = ivWBishop;
        this.ivWKnight = ivWKnight;
        this.ivWPawn = ivWPawn;
        this.ivBKing = ivBKing;
        this.ivBQueen = ivBQueen;
        this.ivBRook = ivBRook;
        this.ivBBishop = ivBBishop;
        this.ivBKnight = ivBKnight;
        this.ivBPawn = ivBPawn;
        this.ivDelete = ivDelete;
        this.ivSwap = ivSwap;
        this.whiteTurnSelector = whiteTurnSelector;
        this.ivWhiteTurnPiece = ivWhiteTurnPiece;
        this.blackTurnSelector = blackTurnSelector;
        this.ivBlackTurnPiece = ivBlackTurnPiece;
        this.whiteFirstOption = whiteFirstOption;
        this.blackFirstOption = blackFirstOption;
        this.cbWhiteCastle2 = cbWhiteCastle2;
        this.cbWhiteCastle3 = cbWhiteCastle3;
        this.cbBlackCastle2 = cbBlackCastle2;
        this.cbBlackCastle3 = cbBlackCastle3;
        this.etFen = etFen;
        this.actionsPanel = actionsPanel;
        this.btnCopyFen = btnCopyFen;
        this.btnPasteFen = btnPasteFen;
        this.tvClear = tvClear;
        this.tvReset = tvReset;
        this.btnCancel = btnCancel;
        this.btnSavePuzzle = btnSavePuzzle;
        this.popupView = popupView;
        this.layoutAppOpenAdLoader = layoutAppOpenAdLoader;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the returned root is detached and its layout params are
     * not resolved against a parent.
     */
    public static ActivityCreateCustomPuzzleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates unattached and then adds the root by hand when asked, so bind gets the
     * layout root rather than the parent. parent must be non-null when attachToParent is true.
     */
    public static ActivityCreateCustomPuzzleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_create_custom_puzzle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * On failing input, any id absent under rootView makes missing throw NullPointerException
     * naming that id. No partly bound instance is ever returned.
     */
    public static ActivityCreateCustomPuzzleBinding bind(View rootView) {
        int id;
        // id is reassigned before each lookup so a throw names the view being looked for. For
        // example, if etFen is the first absent id, every earlier lookup succeeded and the message
        // names etFen's resource.
        id = R.id.screenRoot;
        View screenRoot = ViewBindings.findChildViewById(rootView, id);
        if (screenRoot == null) {
            return missing(rootView, id);
        }
        id = R.id.boardFrame;
        FrameLayout boardFrame = ViewBindings.findChildViewById(rootView, id);
        if (boardFrame == null) {
            return missing(rootView, id);
        }
        id = R.id.boardView;
        FrameLayout boardView = ViewBindings.findChildViewById(rootView, id);
        if (boardView == null) {
            return missing(rootView, id);
        }
        id = R.id.optionsPanel;
        LinearLayout optionsPanel = ViewBindings.findChildViewById(rootView, id);
        if (optionsPanel == null) {
            return missing(rootView, id);
        }
        // The twelve piece lookups run from the white king to the white pawn, then the same order
        // for black; the first absent one ends bind.
        id = R.id.ivWKing;
        ImageView ivWKing = ViewBindings.findChildViewById(rootView, id);
        if (ivWKing == null) {
            return missing(rootView, id);
        }
        id = R.id.ivWQueen;
        ImageView ivWQueen = ViewBindings.findChildViewById(rootView, id);
        if (ivWQueen == null) {
            return missing(rootView, id);
        }
        id = R.id.ivWRook;
        ImageView ivWRook = ViewBindings.findChildViewById(rootView, id);
        if (ivWRook == null) {
            return missing(rootView, id);
        }
        id = R.id.ivWBishop;
        ImageView ivWBishop = ViewBindings.findChildViewById(rootView, id);
        if (ivWBishop == null) {
            return missing(rootView, id);
        }
        id = R.id.ivWKnight;
        ImageView ivWKnight = ViewBindings.findChildViewById(rootView, id);
        if (ivWKnight == null) {
            return missing(rootView, id);
        }
        id = R.id.ivWPawn;
        ImageView ivWPawn = ViewBindings.findChildViewById(rootView, id);
        if (ivWPawn == null) {
            return missing(rootView, id);
        }
        id = R.id.ivBKing;
        ImageView ivBKing = ViewBindings.findChildViewById(rootView, id);
        if (ivBKing == null) {
            return missing(rootView, id);
        }
        id = R.id.ivBQueen;
        ImageView ivBQueen = ViewBindings.findChildViewById(rootView, id);
        if (ivBQueen == null) {
            return missing(rootView, id);
        }
        id = R.id.ivBRook;
        ImageView ivBRook = ViewBindings.findChildViewById(rootView, id);
        if (ivBRook == null) {
            return missing(rootView, id);
        }
        id = R.id.ivBBishop;
        ImageView ivBBishop = ViewBindings.findChildViewById(rootView, id);
        if (ivBBishop == null) {
            return missing(rootView, id);
        }
        id = R.id.ivBKnight;
        ImageView ivBKnight = ViewBindings.findChildViewById(rootView, id);
        if (ivBKnight == null) {
            return missing(rootView, id);
        }
        id = R.id.ivBPawn;
        ImageView ivBPawn = ViewBindings.findChildViewById(rootView, id);
        if (ivBPawn == null) {
            return missing(rootView, id);
        }
        id = R.id.ivDelete;
        View ivDelete = ViewBindings.findChildViewById(rootView, id);
        if (ivDelete == null) {
            return missing(rootView, id);
        }
        id = R.id.ivSwap;
        View ivSwap = ViewBindings.findChildViewById(rootView, id);
        if (ivSwap == null) {
            return missing(rootView, id);
        }
        // A selector and its piece image are checked one after the other, white first, so a
        // missing black selector is reported only after both white views were found.
        id = R.id.whiteTurnSelector;
        View whiteTurnSelector = ViewBindings.findChildViewById(rootView, id);
        if (whiteTurnSelector == null) {
            return missing(rootView, id);
        }
        id = R.id.ivWhiteTurnPiece;
        ImageView ivWhiteTurnPiece = ViewBindings.findChildViewById(rootView, id);
        if (ivWhiteTurnPiece == null) {
            return missing(rootView, id);
        }
        id = R.id.blackTurnSelector;
        View blackTurnSelector = ViewBindings.findChildViewById(rootView, id);
        if (blackTurnSelector == null) {
            return missing(rootView, id);
        }
        id = R.id.ivBlackTurnPiece;
        ImageView ivBlackTurnPiece = ViewBindings.findChildViewById(rootView, id);
        if (ivBlackTurnPiece == null) {
            return missing(rootView, id);
        }
        id = R.id.whiteFirstOption;
        View whiteFirstOption = ViewBindings.findChildViewById(rootView, id);
        if (whiteFirstOption == null) {
            return missing(rootView, id);
        }
        id = R.id.blackFirstOption;
        View blackFirstOption = ViewBindings.findChildViewById(rootView, id);
        if (blackFirstOption == null) {
            return missing(rootView, id);
        }
        // The castle boxes must be CheckBox instances; another widget class under these ids fails
        // at the assignment with ClassCastException.
        id = R.id.cbWhiteCastle2;
        CheckBox cbWhiteCastle2 = ViewBindings.findChildViewById(rootView, id);
        if (cbWhiteCastle2 == null) {
            return missing(rootView, id);
        }
        id = R.id.cbWhiteCastle3;
        CheckBox cbWhiteCastle3 = ViewBindings.findChildViewById(rootView, id);
        if (cbWhiteCastle3 == null) {
            return missing(rootView, id);
        }
        id = R.id.cbBlackCastle2;
        CheckBox cbBlackCastle2 = ViewBindings.findChildViewById(rootView, id);
        if (cbBlackCastle2 == null) {
            return missing(rootView, id);
        }
        id = R.id.cbBlackCastle3;
        CheckBox cbBlackCastle3 = ViewBindings.findChildViewById(rootView, id);
        if (cbBlackCastle3 == null) {
            return missing(rootView, id);
        }
        // The field is an EditText, so the view under etFen must be one.
        id = R.id.etFen;
        EditText etFen = ViewBindings.findChildViewById(rootView, id);
        if (etFen == null) {
            return missing(rootView, id);
        }
        id = R.id.actionsPanel;
        LinearLayout actionsPanel = ViewBindings.findChildViewById(rootView, id);
        if (actionsPanel == null) {
            return missing(rootView, id);
        }
        id = R.id.btnCopyFen;
        View btnCopyFen = ViewBindings.findChildViewById(rootView, id);
        if (btnCopyFen == null) {
            return missing(rootView, id);
        }
        id = R.id.btnPasteFen;
        View btnPasteFen = ViewBindings.findChildViewById(rootView, id);
        if (btnPasteFen == null) {
            return missing(rootView, id);
        }
        id = R.id.tvClear;
        View tvClear = ViewBindings.findChildViewById(rootView, id);
        if (tvClear == null) {
            return missing(rootView, id);
        }
        id = R.id.tvReset;
        View tvReset = ViewBindings.findChildViewById(rootView, id);
        if (tvReset == null) {
            return missing(rootView, id);
        }
        id = R.id.btnCancel;
        View btnCancel = ViewBindings.findChildViewById(rootView, id);
        if (btnCancel == null) {
            return missing(rootView, id);
        }
        id = R.id.btnSavePuzzle;
        View btnSavePuzzle = ViewBindings.findChildViewById(rootView, id);
        if (btnSavePuzzle == null) {
            return missing(rootView, id);
        }
        id = R.id.popupView;
        FrameLayout popupView = ViewBindings.findChildViewById(rootView, id);
        if (popupView == null) {
            return missing(rootView, id);
        }
        // The include is looked up by its own id as a plain View, and only then bound as a whole.
        id = R.id.layoutAppOpenAdLoader;
        View layoutAppOpenAdLoaderView = ViewBindings.findChildViewById(rootView, id);
        if (layoutAppOpenAdLoaderView == null) {
            return missing(rootView, id);
        }
        // AppOpenAdLoaderBinding.bind casts this view to FrameLayout and requires
        // appopenAdLoaderView inside it, throwing if that view is absent. A broken include
        // therefore stops this bind as well.
        AppOpenAdLoaderBinding layoutAppOpenAdLoader = AppOpenAdLoaderBinding.bind(layoutAppOpenAdLoaderView);
        // The cast of the root to FrameLayout comes last, after every lookup has passed.
        return new ActivityCreateCustomPuzzleBinding((FrameLayout) rootView, screenRoot, boardFrame, boardView, optionsPanel, ivWKing, ivWQueen, ivWRook, ivWBishop, ivWKnight, ivWPawn, ivBKing, ivBQueen, ivBRook, ivBBishop, ivBKnight, ivBPawn, ivDelete, ivSwap, whiteTurnSelector, ivWhiteTurnPiece, blackTurnSelector, ivBlackTurnPiece, whiteFirstOption, blackFirstOption, cbWhiteCastle2, cbWhiteCastle3, cbBlackCastle2, cbBlackCastle3, etFen, actionsPanel, btnCopyFen, btnPasteFen, tvClear, tvReset, btnCancel, btnSavePuzzle, popupView, layoutAppOpenAdLoader);
    }

    /**
     * Never returns normally: it throws, and its return type only serves the return statements in
     * bind. getResourceName supplies the full name of the id for the message.
     */
    private static ActivityCreateCustomPuzzleBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
