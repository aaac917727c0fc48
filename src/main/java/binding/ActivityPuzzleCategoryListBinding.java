/*
 * Inflates or wraps the puzzle category list layout and resolves its views by id into final fields
 * in one pass. bind() checks each required id in turn and throws for the first missing one, so a
 * built binding has every field non-null. The nested app-open loader is an included layout, so its
 * view is bound through its own AppOpenAdLoaderBinding.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.binding.AppOpenAdLoaderBinding;
import com.selrivio.chess.R;

/**
 * Views of layout/activity_puzzle_category_list, looked up once in bind.
 */
public final class ActivityPuzzleCategoryListBinding implements ViewBinding {
    /**
     * Kept private and returned only through getRoot(), which narrows the type to FrameLayout.
     */
    private final FrameLayout rootView;
    public final View screenBackground;
    public final View iconBackground;
    public final ImageView toolbarIcon;
    public final View dailyPuzzleView;
    public final View customPuzzleView;
    public final RecyclerView categoryList;
    public final View loaderBackground;
    public final FrameLayout bannerAdContainer;
    /**
     * A binding of the included loader layout, not a plain view.
     */
    public final AppOpenAdLoaderBinding appOpenAdLoader;

    private ActivityPuzzleCategoryListBinding(FrameLayout rootView, View screenBackground, View iconBackground, ImageView toolbarIcon, View dailyPuzzleView, View customPuzzleView, RecyclerView categoryList, View loaderBackground, FrameLayout bannerAdContainer, AppOpenAdLoaderBinding appOpenAdLoader) {
        this.rootView = rootView;
        this.screenBackground = screenBackground;
        this.iconBackground = iconBackground;
        this.toolbarIcon = toolbarIcon;
        this.dailyPuzzleView = dailyPuzzleView;
        this.customPuzzleView = customPuzzleView;
        this.categoryList = categoryList;
        this.loaderBackground = loaderBackground;
        this.bannerAdContainer = bannerAdContainer;
        this.appOpenAdLoader = appOpenAdLoader;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the root's XML layout attributes have no parent to build layout params
     * from.
     */
    public static ActivityPuzzleCategoryListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPuzzleCategoryListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here even when attaching, so the parent only supplies layout
        // params and the addView below does the attaching. Passing attachToParent true with a null
        // parent throws at that addView.
        View root = inflater.inflate(R.layout.activity_puzzle_category_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPuzzleCategoryListBinding bind(View rootView) {
        // id is reused for each lookup so that a failing check reports the id it just tried.
        int id;
        id = R.id.screenBackground;
        View screenBackground = ViewBindings.findChildViewById(rootView, id);
        if (screenBackground == null) {
            return missing(rootView, id);
        }
        id = R.id.iconBackground;
        View iconBackground = ViewBindings.findChildViewById(rootView, id);
        if (iconBackground == null) {
            return missing(rootView, id);
        }
        id = R.id.toolbarIcon;
        ImageView toolbarIcon = ViewBindings.findChildViewById(rootView, id);
        if (toolbarIcon == null) {
            return missing(rootView, id);
        }
        id = R.id.dailyPuzzleView;
        View dailyPuzzleView = ViewBindings.findChildViewById(rootView, id);
        if (dailyPuzzleView == null) {
            return missing(rootView, id);
        }
        id = R.id.customPuzzleView;
        View customPuzzleView = ViewBindings.findChildViewById(rootView, id);
        if (customPuzzleView == null) {
            return missing(rootView, id);
        }
        id = R.id.categoryList;
        RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
        if (categoryList == null) {
            return missing(rootView, id);
        }
        id = R.id.loaderBackground;
        View loaderBackground = ViewBindings.findChildViewById(rootView, id);
        if (loaderBackground == null) {
            return missing(rootView, id);
        }
        id = R.id.bannerAdContainer;
        FrameLayout bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
        if (bannerAdContainer == null) {
            return missing(rootView, id);
        }
        id = R.id.appOpenAdLoader;
        View appOpenAdLoaderView = ViewBindings.findChildViewById(rootView, id);
        if (appOpenAdLoaderView == null) {
            return missing(rootView, id);
        }
        // Its children are looked up by AppOpenAdLoaderBinding.bind against the included view
        // rather than rootView.
        AppOpenAdLoaderBinding appOpenAdLoader = AppOpenAdLoaderBinding.bind(appOpenAdLoaderView);
        // The cast throws ClassCastException if the layout's root is not a FrameLayout.
        return new ActivityPuzzleCategoryListBinding((FrameLayout) rootView, screenBackground, iconBackground, toolbarIcon, dailyPuzzleView, customPuzzleView, categoryList, loaderBackground, bannerAdContainer, appOpenAdLoader);
    }

    /**
     * Declared to return the binding type but always throws, which lets each check above end with
     * return missing(...). The message carries the id's resource name, such as one ending in
     * id/categoryList, instead of its number.
     */
    private static ActivityPuzzleCategoryListBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
