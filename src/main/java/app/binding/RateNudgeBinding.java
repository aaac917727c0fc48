/*
 * Collects the views of the rate_nudge layout into one object created by bind, either from a tree
 * that inflate has just built or from a root the caller supplies. bind looks up ten children by ID
 * in declaration order, aborting through missing at the first absent one. It then casts the root
 * to ConstraintLayout and passes everything to the private constructor. Most fields are typed as
 * plain View; the two input fields are EditText and tvFeedbackUsCTA is a TextView, so only those
 * three expose text APIs without a cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.chess.R;

/**
 * Views of layout/rate_nudge, looked up once in bind.
 */
public final class RateNudgeBinding implements ViewBinding {
    /**
     * No public field refers to the root here, so getRoot is the only way to reach it.
     */
    private final ConstraintLayout rootView;
    public final View popupCard;
    public final View ivRateClose;
    public final View rateContainer;
    public final View tvRateUsCTA;
    public final View tvAskMeLaterCTA;
    public final View tvFeedbackCTA;
    public final View feedbackContainer;
    public final EditText emailInput;
    public final EditText feedbackInput;
    public final TextView tvFeedbackUsCTA;

    private RateNudgeBinding(ConstraintLayout rootView, View popupCard, View ivRateClose, View rateContainer, View tvRateUsCTA, View tvAskMeLaterCTA, View tvFeedbackCTA, View feedbackContainer, EditText emailInput, EditText feedbackInput, TextView tvFeedbackUsCTA) {
        this.rootView = rootView;
        this.popupCard = popupCard;
        this.ivRateClose = ivRateClose;
        this.rateContainer = rateContainer;
        this.tvRateUsCTA = tvRateUsCTA;
        this.tvAskMeLaterCTA = tvAskMeLaterCTA;
        this.tvFeedbackCTA = tvFeedbackCTA;
        this.feedbackContainer = feedbackContainer;
        this.emailInput = emailInput;
        this.feedbackInput = feedbackInput;
        this.tvFeedbackUsCTA = tvFeedbackUsCTA;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static RateNudgeBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's XML layout params are not applied, so callers that later add
        // getRoot to a container may prefer the three-argument form.
        return inflate(inflater, null, false);
    }

    public static RateNudgeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout root itself, which is what bind
        // must receive. The manual addView below does the attaching instead and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.rate_nudge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RateNudgeBinding bind(View rootView) {
        int id;
        // A missing view stops binding at once, so IDs later in this chain are not checked when an
        // earlier one fails.
        id = R.id.popupCard;
        View popupCard = ViewBindings.findChildViewById(rootView, id);
        if (popupCard == null) {
            return missing(rootView, id);
        }
        id = R.id.ivRateClose;
        View ivRateClose = ViewBindings.findChildViewById(rootView, id);
        if (ivRateClose == null) {
            return missing(rootView, id);
        }
        id = R.id.rateContainer;
        View rateContainer = ViewBindings.findChildViewById(rootView, id);
        if (rateContainer == null) {
            return missing(rootView, id);
        }
        id = R.id.tvRateUsCTA;
        View tvRateUsCTA = ViewBindings.findChildViewById(rootView, id);
        if (tvRateUsCTA == null) {
            return missing(rootView, id);
        }
        id = R.id.tvAskMeLaterCTA;
        View tvAskMeLaterCTA = ViewBindings.findChildViewById(rootView, id);
        if (tvAskMeLaterCTA == null) {
            return missing(rootView, id);
        }
        id = R.id.tvFeedbackCTA;
        View tvFeedbackCTA = ViewBindings.findChildViewById(rootView, id);
        if (tvFeedbackCTA == null) {
            return missing(rootView, id);
        }
        id = R.id.feedbackContainer;
        View feedbackContainer = ViewBindings.findChildViewById(rootView, id);
        if (feedbackContainer == null) {
            return missing(rootView, id);
        }
        id = R.id.emailInput;
        // Typed lookups: if the view found under emailInput or feedbackInput is not an EditText,
        // the assignment throws ClassCastException instead of going through missing.
        EditText emailInput = ViewBindings.findChildViewById(rootView, id);
        if (emailInput == null) {
            return missing(rootView, id);
        }
        id = R.id.feedbackInput;
        EditText feedbackInput = ViewBindings.findChildViewById(rootView, id);
        if (feedbackInput == null) {
            return missing(rootView, id);
        }
        id = R.id.tvFeedbackUsCTA;
        TextView tvFeedbackUsCTA = ViewBindings.findChildViewById(rootView, id);
        if (tvFeedbackUsCTA == null) {
            return missing(rootView, id);
        }
        return new RateNudgeBinding((ConstraintLayout) rootView, popupCard, ivRateClose, rateContainer, tvRateUsCTA, tvAskMeLaterCTA, tvFeedbackCTA, feedbackContainer, emailInput, feedbackInput, tvFeedbackUsCTA);
    }

    /**
     * Always throws; the resource name is resolved from the root's Resources, so the message shows
     * the ID's name instead of its integer value.
     */
    private static RateNudgeBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
