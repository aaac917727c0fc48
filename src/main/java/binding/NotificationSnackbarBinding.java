package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.chess.R;

/**
 * Views of layout/notification_snackbar, looked up once in bind.
 */
public final class NotificationSnackbarBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView messageText;
    public final View acceptButton;
    public final View rejectButton;

    private NotificationSnackbarBinding(LinearLayout rootView, TextView messageText, View acceptButton, View rejectButton) {
        this.rootView = rootView;
        this.messageText = messageText;
        this.acceptButton = acceptButton;
        this.rejectButton = rejectButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static NotificationSnackbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NotificationSnackbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.notification_snackbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NotificationSnackbarBinding bind(View rootView) {
        int id;
        id = R.id.messageText;
        TextView messageText = ViewBindings.findChildViewById(rootView, id);
        if (messageText == null) {
            return missing(rootView, id);
        }
        id = R.id.acceptButton;
        View acceptButton = ViewBindings.findChildViewById(rootView, id);
        if (acceptButton == null) {
            return missing(rootView, id);
        }
        id = R.id.rejectButton;
        View rejectButton = ViewBindings.findChildViewById(rootView, id);
        if (rejectButton == null) {
            return missing(rootView, id);
        }
        return new NotificationSnackbarBinding((LinearLayout) rootView, messageText, acceptButton, rejectButton);
    }

    private static NotificationSnackbarBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
