/*
 * Wraps the single-piece layout: a FrameLayout root holding one image. inflate creates the tree
 * and bind finds the image, throwing if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.chess.R;

/**
 * Views of layout/piece, looked up once in bind.
 */
public final class PieceBinding implements ViewBinding {
    private final FrameLayout rootView;
    /**
     * Bound to the id pieceImage, not to an id named imageView; the field name and layout id
     * differ.
     */
    public final ImageView imageView;

    private PieceBinding(FrameLayout rootView, ImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static PieceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PieceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added to parent only when requested; parent must then be
        // non-null.
        View root = inflater.inflate(R.layout.piece, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PieceBinding bind(View rootView) {
        int id;
        id = R.id.pieceImage;
        // A view under this id of a class other than ImageView throws ClassCastException at this
        // assignment.
        ImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView == null) {
            return missing(rootView, id);
        }
        // Requires a FrameLayout root; another type throws ClassCastException.
        return new PieceBinding((FrameLayout) rootView, imageView);
    }

    /**
     * Always throws; the return type only allows bind to return its result.
     */
    private static PieceBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
