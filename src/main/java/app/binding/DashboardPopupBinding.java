/*
 * Holds typed references to the six child views of the dashboard popup layout. The only way to
 * create it is through inflate with a parent argument. The constructor looks up every child and
 * throws at the first missing id, so a returned binding always has all fields set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.chess.R;

/**
 * Views of layout/dashboard_popup: the dashboard's leave-app and resume-game popups.
 */
public final class DashboardPopupBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final View popupCard;
    public final TextView ivPopupClose;
    public final TextView tvPopupTitle;
    public final TextView tvPopupMessage;
    public final TextView tvPopupPrimaryCTA;
    public final TextView tvPopupSecondaryCTA;

    private DashboardPopupBinding(View rootView) {
        this.rootView = (FrameLayout) rootView;
        this.popupCard = find(rootView, R.id.popupCard);
        this.ivPopupClose = find(rootView, R.id.ivPopupClose);
        this.tvPopupTitle = find(rootView, R.id.tvPopupTitle);
        this.tvPopupMessage = find(rootView, R.id.tvPopupMessage);
        this.tvPopupPrimaryCTA = find(rootView, R.id.tvPopupPrimaryCTA);
        this.tvPopupSecondaryCTA = find(rootView, R.id.tvPopupSecondaryCTA);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is called on it;
     * inflating with attach false keeps the returned root the popup layout itself.
     */
    public static DashboardPopupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dashboard_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DashboardPopupBinding(root);
    }

    /**
     * Returns the found view cast to the caller's field type; a null result becomes a
     * NullPointerException carrying the resource name of the id.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
