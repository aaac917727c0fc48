/*
 * Gives typed, ready references to the views of the settings_view layout so callers can reach them
 * without looking each one up. Both inflate overloads create the layout and hand its root to bind,
 * while bind alone wraps a root that already exists. bind looks up each required id under the root
 * in a fixed order and stops at the first one it cannot find, throwing through missing with that
 * id's resource name. Only when every lookup succeeds does it cast the root to SettingsView and
 * build the binding, so an instance never holds a null view. A failed lookup and a root of the
 * wrong class both end in an exception, never in a partly filled binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.chess.R;
import com.selrivio.chess.view.SettingsView;

/**
 * Views of layout/settings_view, looked up once in bind.
 */
public final class SettingsViewBinding implements ViewBinding {
    /**
     * Private and reached through getRoot, which narrows the View that ViewBinding declares to
     * SettingsView.
     */
    private final SettingsView rootView;
    /**
     * Typed as plain View, so any view class carrying this id passes bind, and callers get only
     * View methods on it.
     */
    public final View ivSettingsBack;
    public final TextView tvTitle;
    public final TextView tvSubtitle;
    public final LinearLayout settingsContainer;
    public final LinearLayout themeSection;
    public final TextView tvThemeSectionTitle;
    public final FrameLayout themeOneFrame;
    public final ImageView ivThemeOne;
    public final ImageView ivThemeOneSelected;
    public final FrameLayout themeTwoFrame;
    public final ImageView ivThemeTwo;
    public final ImageView ivThemeTwoSelected;
    public final LinearLayout optionsSection;
    public final LinearLayout highlightMovesRow;
    public final ImageView ivHighlightMoves;
    public final TextView tvHighlightMovesLabel;
    public final LinearLayout highlightPieceMovesRow;
    public final ImageView ivHighlightPieceMoves;
    public final TextView tvHighlightPieceMovesLabel;
    public final LinearLayout soundRow;
    public final ImageView ivSound;
    public final TextView tvSoundLabel;
    public final ImageView ivVibration;
    public final TextView tvVibrationLabel;
    public final LinearLayout boardSection;
    public final TextView tvBoardSectionTitle;
    public final RecyclerView rvBoards;
    public final LinearLayout pieceSection;
    public final TextView tvPieceSectionTitle;
    public final RecyclerView rvPieces;
    public final TextView tvPrivacyPolicy;
    public final TextView tvConsentRevoke;
    /**
     * Like ivSettingsBack, these three are held as plain View, so bind accepts them whatever their
     * class.
     */
    public final View ivYoutube;
    public final View ivInstagram;
    public final View ivFacebook;
    public final FrameLayout popupView;

    /**
     * Private, so bind is the only way to build one, and bind calls it only after every lookup
     * passed; the parameter order must match the argument order in bind, since many neighbouring
     * parameters share a type and a swap would still compile.
     */
    private SettingsViewBinding(SettingsView rootView, View ivSettingsBack, TextView tvTitle, TextView tvSubtitle, LinearLayout settingsContainer, LinearLayout themeSection, TextView tvThemeSectionTitle, FrameLayout themeOneFrame, ImageView ivThemeOne, ImageView ivThemeOneSelected, FrameLayout themeTwoFrame, ImageView ivThemeTwo, ImageView ivThemeTwoSelected, LinearLayout optionsSection, LinearLayout highlightMovesRow, ImageView ivHighlightMoves, TextView tvHighlightMovesLabel, LinearLayout highlightPieceMovesRow, ImageView ivHighlightPieceMoves, TextView tvHighlightPieceMovesLabel, LinearLayout soundRow, ImageView ivSound, TextView tvSoundLabel, ImageView ivVibration, TextView tvVibrationLabel, LinearLayout boardSection, TextView tvBoardSectionTitle, RecyclerView rvBoards, LinearLayout pieceSection, TextView tvPieceSectionTitle, RecyclerView rvPieces, TextView tvPrivacyPolicy, TextView tvConsentRevoke, View ivYoutube, View ivInstagram, View ivFacebook, FrameLayout popupView) {
        this.rootView = rootView;
        this.ivSettingsBack = ivSettingsBack;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.settingsContainer = settingsContainer;
        this.themeSection = themeSection;
        this.tvThemeSectionTitle = tvThemeSectionTitle;
        this.themeOneFrame = themeOneFrame;
        this.ivThemeOne = ivThemeOne;
        this.ivThemeOneSelected = ivThemeOneSelected;
        this.themeTwoFrame = themeTwoFrame;
        this.ivThemeTwo = ivThemeTwo;
        this.ivThemeTwoSelected = ivThemeTwoSelected;
        this.optionsSection = optionsSection;
        this.highlightMovesRow = highlightMovesRow;
        this.ivHighlightMoves = ivHighlightMoves;
        this.tvHighlightMovesLabel = tvHighlightMovesLabel;
        this.highlightPieceMovesRow = highlightPieceMovesRow;
        this.ivHighlightPieceMoves = ivHighlightPieceMoves;
        this.tvHighlightPieceMovesLabel = tvHighlightPieceMovesLabel;
        this.soundRow = soundRow;
        this.ivSound = ivSound;
        this.tvSoundLabel = tvSoundLabel;
        this.ivVibration = ivVibration;
        this.tvVibrationLabel = tvVibrationLabel;
        this.boardSection = boardSection;
        this.tvBoardSectionTitle = tvBoardSectionTitle;
        this.rvBoards = rvBoards;
        this.pieceSection = pieceSection;
        this.tvPieceSectionTitle = tvPieceSectionTitle;
        this.rvPieces = rvPieces;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvConsentRevoke = tvConsentRevoke;
        this.ivYoutube = ivYoutube;
        this.ivInstagram = ivInstagram;
        this.ivFacebook = ivFacebook;
        this.popupView = popupView;
    }

    /**
     * Covariant override: the ViewBinding contract asks for a View, and returning SettingsView
     * spares callers a cast.
     */
    @Override
    public SettingsView getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root is inflated without layout params from a parent and is
     * attached nowhere.
     */
    public static SettingsViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Never lets the inflater attach, because inflate with attach set returns the parent rather
     * than the layout root, and bind needs the layout root for its lookups and its SettingsView
     * cast.
     */
    public static SettingsViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent lets the root's layout attributes become params of that
        // parent's type even though nothing is attached yet.
        View root = inflater.inflate(R.layout.settings_view, parent, false);
        // Adding by hand keeps the params built against parent; with attachToParent true, parent
        // must not be null or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attaching, so if a view is missing the root stays added to parent even
        // though the exception means no binding is returned.
        return bind(root);
    }

    /**
     * Also works on a root inflated elsewhere; rootView must be the settings_view root itself,
     * since the lookups search its children and the root is then cast to SettingsView.
     */
    public static SettingsViewBinding bind(View rootView) {
        // One variable serves every step, so whichever lookup fails, missing receives exactly the
        // id that was not found.
        int id;
        id = R.id.ivSettingsBack;
        View ivSettingsBack = ViewBindings.findChildViewById(rootView, id);
        if (ivSettingsBack == null) {
            // missing always throws; the return only satisfies the compiler, so no later lookup
            // runs once one fails.
            return missing(rootView, id);
        }
        id = R.id.tvTitle;
        // The generic lookup takes the type of this local, so a view with this id that is not a
        // TextView throws ClassCastException here rather than reaching the constructor.
        TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvTitle == null) {
            return missing(rootView, id);
        }
        id = R.id.tvSubtitle;
        TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
        if (tvSubtitle == null) {
            return missing(rootView, id);
        }
        // Lookups run in field order, so when several ids are absent the exception names the first
        // one in this sequence, not all of them.
        id = R.id.settingsContainer;
        LinearLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
        if (settingsContainer == null) {
            return missing(rootView, id);
        }
        id = R.id.themeSection;
        LinearLayout themeSection = ViewBindings.findChildViewById(rootView, id);
        if (themeSection == null) {
            return missing(rootView, id);
        }
        id = R.id.tvThemeSectionTitle;
        TextView tvThemeSectionTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvThemeSectionTitle == null) {
            return missing(rootView, id);
        }
        id = R.id.themeOneFrame;
        FrameLayout themeOneFrame = ViewBindings.findChildViewById(rootView, id);
        if (themeOneFrame == null) {
            return missing(rootView, id);
        }
        // Every lookup searches from rootView rather than from a container found earlier, so no
        // result depends on which container holds the view.
        id = R.id.ivThemeOne;
        ImageView ivThemeOne = ViewBindings.findChildViewById(rootView, id);
        if (ivThemeOne == null) {
            return missing(rootView, id);
        }
        id = R.id.ivThemeOneSelected;
        ImageView ivThemeOneSelected = ViewBindings.findChildViewById(rootView, id);
        if (ivThemeOneSelected == null) {
            return missing(rootView, id);
        }
        id = R.id.themeTwoFrame;
        FrameLayout themeTwoFrame = ViewBindings.findChildViewById(rootView, id);
        if (themeTwoFrame == null) {
            return missing(rootView, id);
        }
        id = R.id.ivThemeTwo;
        ImageView ivThemeTwo = ViewBindings.findChildViewById(rootView, id);
        if (ivThemeTwo == null) {
            return missing(rootView, id);
        }
        id = R.id.ivThemeTwoSelected;
        ImageView ivThemeTwoSelected = ViewBindings.findChildViewById(rootView, id);
        if (ivThemeTwoSelected == null) {
            return missing(rootView, id);
        }
        id = R.id.optionsSection;
        LinearLayout optionsSection = ViewBindings.findChildViewById(rootView, id);
        if (optionsSection == null) {
            return missing(rootView, id);
        }
        id = R.id.highlightMovesRow;
        LinearLayout highlightMovesRow = ViewBindings.findChildViewById(rootView, id);
        if (highlightMovesRow == null) {
            return missing(rootView, id);
        }
        id = R.id.ivHighlightMoves;
        ImageView ivHighlightMoves = ViewBindings.findChildViewById(rootView, id);
        if (ivHighlightMoves == null) {
            return missing(rootView, id);
        }
        id = R.id.tvHighlightMovesLabel;
        TextView tvHighlightMovesLabel = ViewBindings.findChildViewById(rootView, id);
        if (tvHighlightMovesLabel == null) {
            return missing(rootView, id);
        }
        id = R.id.highlightPieceMovesRow;
        LinearLayout highlightPieceMovesRow = ViewBindings.findChildViewById(rootView, id);
        if (highlightPieceMovesRow == null) {
            return missing(rootView, id);
        }
        id = R.id.ivHighlightPieceMoves;
        ImageView ivHighlightPieceMoves = ViewBindings.findChildViewById(rootView, id);
        if (ivHighlightPieceMoves == null) {
            return missing(rootView, id);
        }
        id = R.id.tvHighlightPieceMovesLabel;
        TextView tvHighlightPieceMovesLabel = ViewBindings.findChildViewById(rootView, id);
        if (tvHighlightPieceMovesLabel == null) {
            return missing(rootView, id);
        }
        id = R.id.soundRow;
        LinearLayout soundRow = ViewBindings.findChildViewById(rootView, id);
        if (soundRow == null) {
            return missing(rootView, id);
        }
        id = R.id.ivSound;
        ImageView ivSound = ViewBindings.findChildViewById(rootView, id);
        if (ivSound == null) {
            return missing(rootView, id);
        }
        id = R.id.tvSoundLabel;
        TextView tvSoundLabel = ViewBindings.findChildViewById(rootView, id);
        if (tvSoundLabel == null) {
            return missing(rootView, id);
        }
        id = R.id.ivVibration;
        ImageView ivVibration = ViewBindings.findChildViewById(rootView, id);
        if (ivVibration == null) {
            return missing(rootView, id);
        }
        id = R.id.tvVibrationLabel;
        TextView tvVibrationLabel = ViewBindings.findChildViewById(rootView, id);
        if (tvVibrationLabel == null) {
            return missing(rootView, id);
        }
        id = R.id.boardSection;
        LinearLayout boardSection = ViewBindings.findChildViewById(rootView, id);
        if (boardSection == null) {
            return missing(rootView, id);
        }
        id = R.id.tvBoardSectionTitle;
        TextView tvBoardSectionTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvBoardSectionTitle == null) {
            return missing(rootView, id);
        }
        id = R.id.rvBoards;
        // bind gives this list no adapter; whatever fills it must be set by the caller after
        // binding.
        RecyclerView rvBoards = ViewBindings.findChildViewById(rootView, id);
        if (rvBoards == null) {
            return missing(rootView, id);
        }
        id = R.id.pieceSection;
        LinearLayout pieceSection = ViewBindings.findChildViewById(rootView, id);
        if (pieceSection == null) {
            return missing(rootView, id);
        }
        id = R.id.tvPieceSectionTitle;
        TextView tvPieceSectionTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvPieceSectionTitle == null) {
            return missing(rootView, id);
        }
        id = R.id.rvPieces;
        RecyclerView rvPieces = ViewBindings.findChildViewById(rootView, id);
        if (rvPieces == null) {
            return missing(rootView, id);
        }
        id = R.id.tvPrivacyPolicy;
        TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
        if (tvPrivacyPolicy == null) {
            return missing(rootView, id);
        }
        id = R.id.tvConsentRevoke;
        TextView tvConsentRevoke = ViewBindings.findChildViewById(rootView, id);
        if (tvConsentRevoke == null) {
            return missing(rootView, id);
        }
        id = R.id.ivYoutube;
        View ivYoutube = ViewBindings.findChildViewById(rootView, id);
        if (ivYoutube == null) {
            return missing(rootView, id);
        }
        id = R.id.ivInstagram;
        View ivInstagram = ViewBindings.findChildViewById(rootView, id);
        if (ivInstagram == null) {
            return missing(rootView, id);
        }
        id = R.id.ivFacebook;
        View ivFacebook = ViewBindings.findChildViewById(rootView, id);
        if (ivFacebook == null) {
            return missing(rootView, id);
        }
        // Last required view; reaching the constructor below means all thirty-six child lookups
        // succeeded.
        id = R.id.popupView;
        FrameLayout popupView = ViewBindings.findChildViewById(rootView, id);
        if (popupView == null) {
            return missing(rootView, id);
        }
        // The cast happens only now, after all child lookups, so a root of any class other than
        // SettingsView throws ClassCastException even though every child was found.
        return new SettingsViewBinding((SettingsView) rootView, ivSettingsBack, tvTitle, tvSubtitle, settingsContainer, themeSection, tvThemeSectionTitle, themeOneFrame, ivThemeOne, ivThemeOneSelected, themeTwoFrame, ivThemeTwo, ivThemeTwoSelected, optionsSection, highlightMovesRow, ivHighlightMoves, tvHighlightMovesLabel, highlightPieceMovesRow, ivHighlightPieceMoves, tvHighlightPieceMovesLabel, soundRow, ivSound, tvSoundLabel, ivVibration, tvVibrationLabel, boardSection, tvBoardSectionTitle, rvBoards, pieceSection, tvPieceSectionTitle, rvPieces, tvPrivacyPolicy, tvConsentRevoke, ivYoutube, ivInstagram, ivFacebook, popupView);
    }

    /**
     * Declared to return the binding only so bind can write return missing(...); it never returns.
     * The message carries the id's full resource name, in the form package:id/name, instead of the
     * raw integer.
     */
    private static SettingsViewBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
