/*
 * Gathers the views of the result_popup layout behind one object so callers read typed fields
 * instead of calling findViewById. inflate builds the tree and passes its root to bind, which
 * resolves thirty-seven required children by ID in a fixed sequence and throws through missing at
 * the first one that is absent. Only after every lookup succeeds does bind cast the root to
 * ConstraintLayout and call the private constructor. The constructor also stores the root under a
 * second public name and the save view under two more. Every field is final and set once, so a
 * binding describes one inflated tree for its whole life.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.chess.R;

/**
 * Views of layout/result_popup, looked up once in bind.
 */
public final class ResultPopupBinding implements ViewBinding {
    /**
     * Returned by getRoot; clResultPopupRoot holds the same reference for callers that use field
     * access.
     */
    private final ConstraintLayout rootView;
    /**
     * Not looked up by ID: ViewBindings.findChildViewById searches only below the root, so the
     * root's own ID could never be found that way, and the constructor reuses rootView instead.
     */
    public final ConstraintLayout clResultPopupRoot;
    public final View bgOverlay;
    public final View popupFrame;
    public final View popupCard;
    public final View popupBody;
    public final View resultBackground;
    public final View resultCard;
    public final View container;
    public final View clResultPopupHeader;
    public final View clResultPopupBody;
    /**
     * Only ivResult, ivResultIcon and ivResultImage carry the ImageView type. ivResultStatus and
     * the share and close views are plain View, so ImageView methods on them need a cast in the
     * caller.
     */
    public final ImageView ivResult;
    public final ImageView ivResultIcon;
    public final ImageView ivResultImage;
    public final View ivResultStatus;
    public final View ivClose;
    public final View ivResultClose;
    /**
     * These TextView-typed fields let callers set text directly. The cast happens at each lookup
     * in bind, so a layout change that turns one of them into another view class fails at bind
     * time.
     */
    public final TextView tvResultTitle;
    public final TextView tvResultLabel;
    public final TextView tvResultSubtitle;
    public final TextView tvResultMessage;
    public final TextView tvResultReason;
    public final TextView tvResultSummary;
    public final TextView tvResultHint;
    public final TextView tvEloScore;
    public final TextView tvEloAction;
    public final View resultOptions;
    public final View resultActions;
    public final View clResultActions;
    public final View hintLayout;
    /**
     * tvPlayAgainCTA and tvMatchAgainCTA are TextView, while tvReviewGame, tvSaveGame and
     * tvViewBoard are plain View, so only View APIs such as click listeners and visibility reach
     * the latter without a cast.
     */
    public final TextView tvPlayAgainCTA;
    public final TextView tvMatchAgainCTA;
    public final View tvReviewGame;
    public final View tvSaveGame;
    public final View tvViewBoard;
    public final View ivShare;
    public final View ivShareImage;
    public final View ivShareText;
    public final View ivWhatsAppShare;
    /** The same view as tvSaveGame, under the name other callers read. */
    public final View saveButton;
    /** The same view as tvSaveGame, under the name other callers read. */
    public final View actionButton;

    /**
     * Takes one argument per looked-up view, in the order bind passes them. Adding a view means
     * adding a field, a parameter, an assignment, a lookup and an argument in matching positions.
     * Since many parameters share the type View, a misordering would still compile and silently
     * bind fields to the wrong views.
     */
    private ResultPopupBinding(ConstraintLayout rootView, View bgOverlay, View popupFrame, View popupCard, View popupBody, View resultBackground, View resultCard, View container, View clResultPopupHeader, View clResultPopupBody, ImageView ivResult, ImageView ivResultIcon, ImageView ivResultImage, View ivResultStatus, View ivClose, View ivResultClose, TextView tvResultTitle, TextView tvResultLabel, TextView tvResultSubtitle, TextView tvResultMessage, TextView tvResultReason, TextView tvResultSummary, TextView tvResultHint, TextView tvEloScore, TextView tvEloAction, View resultOptions, View resultActions, View clResultActions, View hintLayout, TextView tvPlayAgainCTA, TextView tvMatchAgainCTA, View tvReviewGame, View tvSaveGame, View tvViewBoard, View ivShare, View ivShareImage, View ivShareText, View ivWhatsAppShare) {
        this.rootView = rootView;
        this.clResultPopupRoot = rootView;
        this.bgOverlay = bgOverlay;
        this.popupFrame = popupFrame;
        this.popupCard = popupCard;
        this.popupBody = popupBody;
        this.resultBackground = resultBackground;
        this.resultCard = resultCard;
        this.container = container;
        this.clResultPopupHeader = clResultPopupHeader;
        this.clResultPopupBody = clResultPopupBody;
        this.ivResult = ivResult;
        this.ivResultIcon = ivResultIcon;
        this.ivResultImage = ivResultImage;
        this.ivResultStatus = ivResultStatus;
        this.ivClose = ivClose;
        this.ivResultClose = ivResultClose;
        this.tvResultTitle = tvResultTitle;
        this.tvResultLabel = tvResultLabel;
        this.tvResultSubtitle = tvResultSubtitle;
        this.tvResultMessage = tvResultMessage;
        this.tvResultReason = tvResultReason;
        this.tvResultSummary = tvResultSummary;
        this.tvResultHint = tvResultHint;
        this.tvEloScore = tvEloScore;
        this.tvEloAction = tvEloAction;
        this.resultOptions = resultOptions;
        this.resultActions = resultActions;
        this.clResultActions = clResultActions;
        this.hintLayout = hintLayout;
        this.tvPlayAgainCTA = tvPlayAgainCTA;
        this.tvMatchAgainCTA = tvMatchAgainCTA;
        this.tvReviewGame = tvReviewGame;
        this.tvSaveGame = tvSaveGame;
        this.tvViewBoard = tvViewBoard;
        this.ivShare = ivShare;
        this.ivShareImage = ivShareImage;
        this.ivShareText = ivShareText;
        this.ivWhatsAppShare = ivWhatsAppShare;
        // Both aliases are assigned from the tvSaveGame argument, so all three fields are the same
        // object under ==; a click listener set through one name replaces one set through another.
        this.saveButton = tvSaveGame;
        this.actionButton = tvSaveGame;
    }

    /**
     * Covariant override of ViewBinding.getRoot, so callers get a ConstraintLayout without
     * casting.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ResultPopupBinding inflate(LayoutInflater inflater) {
        // No parent is given, so layout params from the popup's XML root are not applied and
        // nothing is attached; the caller must add getRoot to a container itself.
        return inflate(inflater, null, false);
    }

    public static ResultPopupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind receives the popup's own root. The parent still provides
        // layout params, and the manual addView then needs a non-null parent when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.result_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ResultPopupBinding bind(View rootView) {
        int id;
        // Lookups run top to bottom and the first null ends binding through missing, so when
        // several IDs are absent only the earliest in this sequence is reported. For example, with
        // popupCard and tvEloScore both gone, the message names popupCard.
        id = R.id.bgOverlay;
        View bgOverlay = ViewBindings.findChildViewById(rootView, id);
        if (bgOverlay == null) {
            return missing(rootView, id);
        }
        id = R.id.popupFrame;
        View popupFrame = ViewBindings.findChildViewById(rootView, id);
        if (popupFrame == null) {
            return missing(rootView, id);
        }
        id = R.id.popupCard;
        View popupCard = ViewBindings.findChildViewById(rootView, id);
        if (popupCard == null) {
            return missing(rootView, id);
        }
        id = R.id.popupBody;
        View popupBody = ViewBindings.findChildViewById(rootView, id);
        if (popupBody == null) {
            return missing(rootView, id);
        }
        id = R.id.resultBackground;
        View resultBackground = ViewBindings.findChildViewById(rootView, id);
        if (resultBackground == null) {
            return missing(rootView, id);
        }
        id = R.id.resultCard;
        View resultCard = ViewBindings.findChildViewById(rootView, id);
        if (resultCard == null) {
            return missing(rootView, id);
        }
        // findChildViewById returns the first match it meets while searching the root's children
        // in order, so if this ID appeared twice in the tree, the earlier view would be bound.
        id = R.id.container;
        View container = ViewBindings.findChildViewById(rootView, id);
        if (container == null) {
            return missing(rootView, id);
        }
        id = R.id.clResultPopupHeader;
        View clResultPopupHeader = ViewBindings.findChildViewById(rootView, id);
        if (clResultPopupHeader == null) {
            return missing(rootView, id);
        }
        id = R.id.clResultPopupBody;
        View clResultPopupBody = ViewBindings.findChildViewById(rootView, id);
        if (clResultPopupBody == null) {
            return missing(rootView, id);
        }
        id = R.id.ivResult;
        ImageView ivResult = ViewBindings.findChildViewById(rootView, id);
        if (ivResult == null) {
            return missing(rootView, id);
        }
        id = R.id.ivResultIcon;
        ImageView ivResultIcon = ViewBindings.findChildViewById(rootView, id);
        if (ivResultIcon == null) {
            return missing(rootView, id);
        }
        id = R.id.ivResultImage;
        ImageView ivResultImage = ViewBindings.findChildViewById(rootView, id);
        if (ivResultImage == null) {
            return missing(rootView, id);
        }
        id = R.id.ivResultStatus;
        View ivResultStatus = ViewBindings.findChildViewById(rootView, id);
        if (ivResultStatus == null) {
            return missing(rootView, id);
        }
        id = R.id.ivClose;
        View ivClose = ViewBindings.findChildViewById(rootView, id);
        if (ivClose == null) {
            return missing(rootView, id);
        }
        id = R.id.ivResultClose;
        View ivResultClose = ViewBindings.findChildViewById(rootView, id);
        if (ivResultClose == null) {
            return missing(rootView, id);
        }
        // The TextView lookups from here cast at assignment. A view of another class under this ID
        // throws ClassCastException, which does not go through missing and carries no resource
        // name.
        id = R.id.tvResultTitle;
        TextView tvResultTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvResultTitle == null) {
            return missing(rootView, id);
        }
        id = R.id.tvResultLabel;
        TextView tvResultLabel = ViewBindings.findChildViewById(rootView, id);
        if (tvResultLabel == null) {
            return missing(rootView, id);
        }
        id = R.id.tvResultSubtitle;
        TextView tvResultSubtitle = ViewBindings.findChildViewById(rootView, id);
        if (tvResultSubtitle == null) {
            return missing(rootView, id);
        }
        id = R.id.tvResultMessage;
        TextView tvResultMessage = ViewBindings.findChildViewById(rootView, id);
        if (tvResultMessage == null) {
            return missing(rootView, id);
        }
        id = R.id.tvResultReason;
        TextView tvResultReason = ViewBindings.findChildViewById(rootView, id);
        if (tvResultReason == null) {
            return missing(rootView, id);
        }
        id = R.id.tvResultSummary;
        TextView tvResultSummary = ViewBindings.findChildViewById(rootView, id);
        if (tvResultSummary == null) {
            return missing(rootView, id);
        }
        id = R.id.tvResultHint;
        TextView tvResultHint = ViewBindings.findChildViewById(rootView, id);
        if (tvResultHint == null) {
            return missing(rootView, id);
        }
        id = R.id.tvEloScore;
        TextView tvEloScore = ViewBindings.findChildViewById(rootView, id);
        if (tvEloScore == null) {
            return missing(rootView, id);
        }
        id = R.id.tvEloAction;
        TextView tvEloAction = ViewBindings.findChildViewById(rootView, id);
        if (tvEloAction == null) {
            return missing(rootView, id);
        }
        id = R.id.resultOptions;
        View resultOptions = ViewBindings.findChildViewById(rootView, id);
        if (resultOptions == null) {
            return missing(rootView, id);
        }
        id = R.id.resultActions;
        View resultActions = ViewBindings.findChildViewById(rootView, id);
        if (resultActions == null) {
            return missing(rootView, id);
        }
        id = R.id.clResultActions;
        View clResultActions = ViewBindings.findChildViewById(rootView, id);
        if (clResultActions == null) {
            return missing(rootView, id);
        }
        // Every ID in this chain is required, including views a caller may keep hidden; removing
        // any one from the layout makes every bind call throw.
        id = R.id.hintLayout;
        View hintLayout = ViewBindings.findChildViewById(rootView, id);
        if (hintLayout == null) {
            return missing(rootView, id);
        }
        id = R.id.tvPlayAgainCTA;
        TextView tvPlayAgainCTA = ViewBindings.findChildViewById(rootView, id);
        if (tvPlayAgainCTA == null) {
            return missing(rootView, id);
        }
        id = R.id.tvMatchAgainCTA;
        TextView tvMatchAgainCTA = ViewBindings.findChildViewById(rootView, id);
        if (tvMatchAgainCTA == null) {
            return missing(rootView, id);
        }
        id = R.id.tvReviewGame;
        View tvReviewGame = ViewBindings.findChildViewById(rootView, id);
        if (tvReviewGame == null) {
            return missing(rootView, id);
        }
        // tvSaveGame is found once; the constructor then also exposes it as saveButton and
        // actionButton, so those names need no separate lookup.
        id = R.id.tvSaveGame;
        View tvSaveGame = ViewBindings.findChildViewById(rootView, id);
        if (tvSaveGame == null) {
            return missing(rootView, id);
        }
        id = R.id.tvViewBoard;
        View tvViewBoard = ViewBindings.findChildViewById(rootView, id);
        if (tvViewBoard == null) {
            return missing(rootView, id);
        }
        id = R.id.ivShare;
        View ivShare = ViewBindings.findChildViewById(rootView, id);
        if (ivShare == null) {
            return missing(rootView, id);
        }
        id = R.id.ivShareImage;
        View ivShareImage = ViewBindings.findChildViewById(rootView, id);
        if (ivShareImage == null) {
            return missing(rootView, id);
        }
        id = R.id.ivShareText;
        View ivShareText = ViewBindings.findChildViewById(rootView, id);
        if (ivShareText == null) {
            return missing(rootView, id);
        }
        id = R.id.ivWhatsAppShare;
        View ivWhatsAppShare = ViewBindings.findChildViewById(rootView, id);
        if (ivWhatsAppShare == null) {
            return missing(rootView, id);
        }
        // Runs only when all thirty-seven lookups found a view, so no field of the returned
        // binding is null. The root cast throws ClassCastException when bind is handed a root that
        // is not a ConstraintLayout.
        return new ResultPopupBinding((ConstraintLayout) rootView, bgOverlay, popupFrame, popupCard, popupBody, resultBackground, resultCard, container, clResultPopupHeader, clResultPopupBody, ivResult, ivResultIcon, ivResultImage, ivResultStatus, ivClose, ivResultClose, tvResultTitle, tvResultLabel, tvResultSubtitle, tvResultMessage, tvResultReason, tvResultSummary, tvResultHint, tvEloScore, tvEloAction, resultOptions, resultActions, clResultActions, hintLayout, tvPlayAgainCTA, tvMatchAgainCTA, tvReviewGame, tvSaveGame, tvViewBoard, ivShare, ivShareImage, ivShareText, ivWhatsAppShare);
    }

    /**
     * Never returns normally: it throws NullPointerException with the resource name of the failed
     * ID, and its binding return type lets bind use it in return statements.
     */
    private static ResultPopupBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
