/*
 * Binds the product_item layout: inflate builds the view tree, and bind fetches each of nine
 * required children by ID and wraps them, with the FrameLayout root, in one object whose fields
 * are final. The lookup chain aborts through missing at the first absent ID, so a returned binding
 * never holds a null view field. Because clProductRow is found as a child by ID, the root
 * FrameLayout must contain a ConstraintLayout with that ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.chess.R;

/**
 * Views of layout/product_item, looked up once in bind.
 */
public final class ProductItemBinding implements ViewBinding {
    /**
     * Private; callers reach the root through getRoot, whose covariant return type gives them a
     * FrameLayout without a cast.
     */
    private final FrameLayout rootView;
    public final ConstraintLayout clProductRow;
    public final ImageView ivProductImage;
    public final ImageView ivSelected;
    public final View purchasedIndicator;
    public final TextView tvProductTitle;
    public final LinearLayout llProductPrice;
    public final ImageView ivGems;
    public final ImageView ivWatchAd;
    public final TextView tvProductPrice;

    private ProductItemBinding(FrameLayout rootView, ConstraintLayout clProductRow, ImageView ivProductImage, ImageView ivSelected, View purchasedIndicator, TextView tvProductTitle, LinearLayout llProductPrice, ImageView ivGems, ImageView ivWatchAd, TextView tvProductPrice) {
        this.rootView = rootView;
        this.clProductRow = clProductRow;
        this.ivProductImage = ivProductImage;
        this.ivSelected = ivSelected;
        this.purchasedIndicator = purchasedIndicator;
        this.tvProductTitle = tvProductTitle;
        this.llProductPrice = llProductPrice;
        this.ivGems = ivGems;
        this.ivWatchAd = ivWatchAd;
        this.tvProductPrice = tvProductPrice;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ProductItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProductItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching happens on the next lines so that
        // bind always receives the item root, never the parent. When attachToParent is true, a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.product_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProductItemBinding bind(View rootView) {
        int id;
        // findChildViewById infers its return type from the variable. A view under this ID that is
        // not a ConstraintLayout therefore fails with ClassCastException at this assignment, not
        // through missing.
        id = R.id.clProductRow;
        ConstraintLayout clProductRow = ViewBindings.findChildViewById(rootView, id);
        if (clProductRow == null) {
            return missing(rootView, id);
        }
        id = R.id.ivProductImage;
        ImageView ivProductImage = ViewBindings.findChildViewById(rootView, id);
        if (ivProductImage == null) {
            return missing(rootView, id);
        }
        id = R.id.ivSelected;
        ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
        if (ivSelected == null) {
            return missing(rootView, id);
        }
        id = R.id.purchasedIndicator;
        View purchasedIndicator = ViewBindings.findChildViewById(rootView, id);
        if (purchasedIndicator == null) {
            return missing(rootView, id);
        }
        id = R.id.tvProductTitle;
        TextView tvProductTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvProductTitle == null) {
            return missing(rootView, id);
        }
        id = R.id.llProductPrice;
        LinearLayout llProductPrice = ViewBindings.findChildViewById(rootView, id);
        if (llProductPrice == null) {
            return missing(rootView, id);
        }
        id = R.id.ivGems;
        ImageView ivGems = ViewBindings.findChildViewById(rootView, id);
        if (ivGems == null) {
            return missing(rootView, id);
        }
        id = R.id.ivWatchAd;
        ImageView ivWatchAd = ViewBindings.findChildViewById(rootView, id);
        if (ivWatchAd == null) {
            return missing(rootView, id);
        }
        id = R.id.tvProductPrice;
        TextView tvProductPrice = ViewBindings.findChildViewById(rootView, id);
        if (tvProductPrice == null) {
            return missing(rootView, id);
        }
        // Reached only after all nine lookups succeed; the cast requires the inflated or supplied
        // root to be a FrameLayout.
        return new ProductItemBinding((FrameLayout) rootView, clProductRow, ivProductImage, ivSelected, purchasedIndicator, tvProductTitle, llProductPrice, ivGems, ivWatchAd, tvProductPrice);
    }

    /**
     * Never returns normally: it always throws, and its return type exists so each check in bind
     * can be written as a return statement.
     */
    private static ProductItemBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
