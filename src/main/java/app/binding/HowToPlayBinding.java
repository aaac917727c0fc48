/*
 * Holds references to the how-to-play layout: an inner linear layout, nine rule texts, six piece
 * images and a nested ad loader binding. inflate creates the tree and passes it to bind. bind
 * checks each of the seventeen ids in a fixed order and throws on the first absent one. It builds
 * the nested binding only after every direct view is found, then hands everything to the
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.chess.R;

/**
 * Views of layout/how_to_play, looked up once in bind.
 */
public final class HowToPlayBinding implements ViewBinding {
    private final FrameLayout rootView;
    /**
     * A child LinearLayout distinct from the FrameLayout root, so getRoot and mainLayout return
     * different views.
     */
    public final LinearLayout mainLayout;
    /**
     * The numbered rule texts map one-to-one to ids ruleText1 through ruleText9; the number in the
     * name is the only link between field and id.
     */
    public final TextView ruleText1;
    public final TextView ruleText2;
    public final TextView ruleText3;
    public final TextView ruleText4;
    public final TextView ruleText5;
    public final TextView ruleText6;
    public final TextView ruleText7;
    public final TextView ruleText8;
    public final TextView ruleText9;
    /**
     * Piece images likewise map to ids pieceImage1 through pieceImage6, each looked up as an
     * ImageView.
     */
    public final ImageView pieceImage1;
    public final ImageView pieceImage2;
    public final ImageView pieceImage3;
    public final ImageView pieceImage4;
    public final ImageView pieceImage5;
    public final ImageView pieceImage6;
    /**
     * A binding object rather than a view; its views are reached through this field's own public
     * members.
     */
    public final AppOpenAdLoaderBinding adLoaderLayout;

    /**
     * Stores arguments without checks; bind passes only non-null views, so every field is set once
     * and never changes.
     */
    private HowToPlayBinding(FrameLayout rootView, LinearLayout mainLayout, TextView ruleText1, TextView ruleText2, TextView ruleText3, TextView ruleText4, TextView ruleText5, TextView ruleText6, TextView ruleText7, TextView ruleText8, TextView ruleText9, ImageView pieceImage1, ImageView pieceImage2, ImageView pieceImage3, ImageView pieceImage4, ImageView pieceImage5, ImageView pieceImage6, AppOpenAdLoaderBinding adLoaderLayout) {
        this.rootView = rootView;
        this.mainLayout = mainLayout;
        this.ruleText1 = ruleText1;
        this.ruleText2 = ruleText2;
        this.ruleText3 = ruleText3;
        this.ruleText4 = ruleText4;
        this.ruleText5 = ruleText5;
        this.ruleText6 = ruleText6;
        this.ruleText7 = ruleText7;
        this.ruleText8 = ruleText8;
        this.ruleText9 = ruleText9;
        this.pieceImage1 = pieceImage1;
        this.pieceImage2 = pieceImage2;
        this.pieceImage3 = pieceImage3;
        this.pieceImage4 = pieceImage4;
        this.pieceImage5 = pieceImage5;
        this.pieceImage6 = pieceImage6;
        this.adLoaderLayout = adLoaderLayout;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static HowToPlayBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so no container layout params apply and the root is attached
        // nowhere.
        return inflate(inflater, null, false);
    }

    public static HowToPlayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is left false for the inflater and the view is added afterwards, so the returned
        // root is the inflated FrameLayout. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.how_to_play, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HowToPlayBinding bind(View rootView) {
        int id;
        // Lookups search the root's children one id at a time; the shared id variable lets each
        // failure report the exact id that was absent.
        id = R.id.mainLayout;
        LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
        if (mainLayout == null) {
            return missing(rootView, id);
        }
        id = R.id.ruleText1;
        // The assignment casts the lookup result to TextView, so a view of another class under
        // this id throws ClassCastException rather than a missing-view error.
        TextView ruleText1 = ViewBindings.findChildViewById(rootView, id);
        if (ruleText1 == null) {
            return missing(rootView, id);
        }
        id = R.id.ruleText2;
        TextView ruleText2 = ViewBindings.findChildViewById(rootView, id);
        if (ruleText2 == null) {
            return missing(rootView, id);
        }
        id = R.id.ruleText3;
        TextView ruleText3 = ViewBindings.findChildViewById(rootView, id);
        if (ruleText3 == null) {
            return missing(rootView, id);
        }
        id = R.id.ruleText4;
        TextView ruleText4 = ViewBindings.findChildViewById(rootView, id);
        if (ruleText4 == null) {
            return missing(rootView, id);
        }
        id = R.id.ruleText5;
        TextView ruleText5 = ViewBindings.findChildViewById(rootView, id);
        if (ruleText5 == null) {
            return missing(rootView, id);
        }
        id = R.id.ruleText6;
        TextView ruleText6 = ViewBindings.findChildViewById(rootView, id);
        if (ruleText6 == null) {
            return missing(rootView, id);
        }
        id = R.id.ruleText7;
        TextView ruleText7 = ViewBindings.findChildViewById(rootView, id);
        if (ruleText7 == null) {
            return missing(rootView, id);
        }
        id = R.id.ruleText8;
        TextView ruleText8 = ViewBindings.findChildViewById(rootView, id);
        if (ruleText8 == null) {
            return missing(rootView, id);
        }
        id = R.id.ruleText9;
        TextView ruleText9 = ViewBindings.findChildViewById(rootView, id);
        if (ruleText9 == null) {
            return missing(rootView, id);
        }
        id = R.id.pieceImage1;
        // Piece images are checked after all nine rule texts, so an absent rule text is reported
        // ahead of any absent image.
        ImageView pieceImage1 = ViewBindings.findChildViewById(rootView, id);
        if (pieceImage1 == null) {
            return missing(rootView, id);
        }
        id = R.id.pieceImage2;
        ImageView pieceImage2 = ViewBindings.findChildViewById(rootView, id);
        if (pieceImage2 == null) {
            return missing(rootView, id);
        }
        id = R.id.pieceImage3;
        ImageView pieceImage3 = ViewBindings.findChildViewById(rootView, id);
        if (pieceImage3 == null) {
            return missing(rootView, id);
        }
        id = R.id.pieceImage4;
        ImageView pieceImage4 = ViewBindings.findChildViewById(rootView, id);
        if (pieceImage4 == null) {
            return missing(rootView, id);
        }
        id = R.id.pieceImage5;
        ImageView pieceImage5 = ViewBindings.findChildViewById(rootView, id);
        if (pieceImage5 == null) {
            return missing(rootView, id);
        }
        id = R.id.pieceImage6;
        ImageView pieceImage6 = ViewBindings.findChildViewById(rootView, id);
        if (pieceImage6 == null) {
            return missing(rootView, id);
        }
        id = R.id.adLoaderLayout;
        // Looked up as a plain View because the nested binding's bind method takes the child's
        // root view.
        View adLoaderLayoutView = ViewBindings.findChildViewById(rootView, id);
        if (adLoaderLayoutView == null) {
            return missing(rootView, id);
        }
        // Runs only after all sixteen direct views were found; anything the nested bind throws
        // propagates out of this method unchanged.
        AppOpenAdLoaderBinding adLoaderLayout = AppOpenAdLoaderBinding.bind(adLoaderLayoutView);
        // The cast requires the layout root to be a FrameLayout; another type throws
        // ClassCastException at this last step.
        return new HowToPlayBinding((FrameLayout) rootView, mainLayout, ruleText1, ruleText2, ruleText3, ruleText4, ruleText5, ruleText6, ruleText7, ruleText8, ruleText9, pieceImage1, pieceImage2, pieceImage3, pieceImage4, pieceImage5, pieceImage6, adLoaderLayout);
    }

    /**
     * Always throws with the resource name of the id; the return type only lets bind use return
     * missing(...) in each branch.
     */
    private static HowToPlayBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
