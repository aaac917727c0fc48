package bindings;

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
 * Views of layout/promote_popup, looked up once in bind.
 */
public final class PromotePopupBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ConstraintLayout clPromotePopupRoot;
    public final View popupBackground;
    public final View popupFrame;
    public final TextView textTitle;
    public final TextView textSubtitle;
    public final TextView textHint;
    public final View btnQueen;
    public final ImageView imageQueen;
    public final View btnRook;
    public final ImageView imageRook;
    public final View btnBishop;
    public final ImageView imageBishop;
    public final View btnKnight;
    public final ImageView imageKnight;
    public final TextView textCancel;
    public final TextView textSkip;

    private PromotePopupBinding(ConstraintLayout rootView, View popupBackground, View popupFrame, TextView textTitle, TextView textSubtitle, TextView textHint, View btnQueen, ImageView imageQueen, View btnRook, ImageView imageRook, View btnBishop, ImageView imageBishop, View btnKnight, ImageView imageKnight, TextView textCancel, TextView textSkip) {
        this.rootView = rootView;
        this.clPromotePopupRoot = rootView;
        this.popupBackground = popupBackground;
        this.popupFrame = popupFrame;
        this.textTitle = textTitle;
        this.textSubtitle = textSubtitle;
        this.textHint = textHint;
        this.btnQueen = btnQueen;
        this.imageQueen = imageQueen;
        this.btnRook = btnRook;
        this.imageRook = imageRook;
        this.btnBishop = btnBishop;
        this.imageBishop = imageBishop;
        this.btnKnight = btnKnight;
        this.imageKnight = imageKnight;
        this.textCancel = textCancel;
        this.textSkip = textSkip;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PromotePopupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PromotePopupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.promote_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PromotePopupBinding bind(View rootView) {
        int id;
        id = R.id.popupBackground;
        View popupBackground = ViewBindings.findChildViewById(rootView, id);
        if (popupBackground == null) {
            return missing(rootView, id);
        }
        id = R.id.popupFrame;
        View popupFrame = ViewBindings.findChildViewById(rootView, id);
        if (popupFrame == null) {
            return missing(rootView, id);
        }
        id = R.id.textTitle;
        TextView textTitle = ViewBindings.findChildViewById(rootView, id);
        if (textTitle == null) {
            return missing(rootView, id);
        }
        id = R.id.textSubtitle;
        TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
        if (textSubtitle == null) {
            return missing(rootView, id);
        }
        id = R.id.textHint;
        TextView textHint = ViewBindings.findChildViewById(rootView, id);
        if (textHint == null) {
            return missing(rootView, id);
        }
        id = R.id.btnQueen;
        View btnQueen = ViewBindings.findChildViewById(rootView, id);
        if (btnQueen == null) {
            return missing(rootView, id);
        }
        id = R.id.imageQueen;
        ImageView imageQueen = ViewBindings.findChildViewById(rootView, id);
        if (imageQueen == null) {
            return missing(rootView, id);
        }
        id = R.id.btnRook;
        View btnRook = ViewBindings.findChildViewById(rootView, id);
        if (btnRook == null) {
            return missing(rootView, id);
        }
        id = R.id.imageRook;
        ImageView imageRook = ViewBindings.findChildViewById(rootView, id);
        if (imageRook == null) {
            return missing(rootView, id);
        }
        id = R.id.btnBishop;
        View btnBishop = ViewBindings.findChildViewById(rootView, id);
        if (btnBishop == null) {
            return missing(rootView, id);
        }
        id = R.id.imageBishop;
        ImageView imageBishop = ViewBindings.findChildViewById(rootView, id);
        if (imageBishop == null) {
            return missing(rootView, id);
        }
        id = R.id.btnKnight;
        View btnKnight = ViewBindings.findChildViewById(rootView, id);
        if (btnKnight == null) {
            return missing(rootView, id);
        }
        id = R.id.imageKnight;
        ImageView imageKnight = ViewBindings.findChildViewById(rootView, id);
        if (imageKnight == null) {
            return missing(rootView, id);
        }
        id = R.id.textCancel;
        TextView textCancel = ViewBindings.findChildViewById(rootView, id);
        if (textCancel == null) {
            return missing(rootView, id);
        }
        id = R.id.textSkip;
        TextView textSkip = ViewBindings.findChildViewById(rootView, id);
        if (textSkip == null) {
            return missing(rootView, id);
        }
        return new PromotePopupBinding((ConstraintLayout) rootView, popupBackground, popupFrame, textTitle, textSubtitle, textHint, btnQueen, imageQueen, btnRook, imageRook, btnBishop, imageBishop, btnKnight, imageKnight, textCancel, textSkip);
    }

    private static PromotePopupBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
