/*
 * Builds the whole screen in onCreate. It inflates online_match_result_view, reads the variant
 * from the intent, loads that variant's results from PlayerDao and binds them with ResultsAdapter.
 * The close button finishes the screen with RESULT_OK. The empty-state text is visible only when
 * there are no results, and the adapter is set in either case.
 */
package com.selrivio.sdk.client.matchresult;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.elo.GameStoreManager;

import com.selrivio.inappmarket.AppResources;
import com.selrivio.inappmarket.R;
import com.selrivio.sdk.client.SDKActivity;
import com.selrivio.sdk.dao.PlayerDao;
import com.selrivio.sdk.entity.OnlineMatchResult;
import com.selrivio.sdk.entity.SDKGameResult;
import com.selrivio.sdk.utils.SDKUiUtils;

import java.util.List;

/**
 * The past online games of one variant, newest first: opponent, result, points won and date.
 */
public class OnlineMatchResultActivity extends SDKActivity {
    /**
     * The same "game_variant" key that RealTimeMultiplayerClient and the inbox intents use.
     */
    public static final String EXTRA_GAME_VARIANT = "game_variant";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_sdk);
        // Without the extra, the client's default variant is shown.
        int gameVariant = getIntent().getIntExtra(EXTRA_GAME_VARIANT,
                GameStoreManager.getInstance().getClient().defaultGameVariant());
        ViewGroup root = rootView();
        // The view is inflated against the root for its layout parameters but not attached yet; it
        // is added only after everything is bound.
        View view = getLayoutInflater().inflate(AppResources.layout.online_match_result_view, root, false);
        ((TextView) view.findViewById(AppResources.id.tvToolbar)).setText(AppResources.string.online_game_results);
        view.findViewById(AppResources.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing always reports RESULT_OK to the screen that started this one.
                setResult(RESULT_OK);
                finish();
            }
        });
        // Results are read once, at creation, and the list does not refresh while the screen stays
        // open.
        List<OnlineMatchResult> results = PlayerDao.getOnlineMatchResults(gameVariant);
        // The layout's tv_no_invitations view serves as the empty message here, with its text
        // replaced.
        TextView empty = view.findViewById(AppResources.id.tv_no_invitations);
        empty.setText(R.string.online_no_results);
        empty.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = view.findViewById(AppResources.id.rv_matches);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ResultsAdapter(results));
        root.addView(view);
    }

    /**
     * Nothing on this screen depends on sign-in, so there is nothing to reload.
     */
    @Override
    public void onSignInSuccess() {
    }

    /**
     * An inner class because binding uses the outer activity as context and its theme field.
     */
    private class ResultsAdapter extends RecyclerView.Adapter<ResultsAdapter.Holder> {
        private final List<OnlineMatchResult> results;

        ResultsAdapter(List<OnlineMatchResult> results) {
            this.results = results;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(AppResources.layout.online_match_result_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            OnlineMatchResult result = results.get(position);
            SDKUiUtils.loadPlayerImage(holder.image, OnlineMatchResultActivity.this, result, theme.iconBGColor);
            // The player view shows the opponent's player id as it is stored.
            holder.name.setText(result.getOpponentPlayerId());
            // WIN maps to won and LOSE to lost. Any other value, including null, is shown as a
            // draw.
            holder.result.setText(result.getGameResult() == SDKGameResult.WIN ? AppResources.string.sdk_game_won
                    : result.getGameResult() == SDKGameResult.LOSE ? AppResources.string.sdk_game_lost
                    : AppResources.string.sdk_game_draw);
            // The localized label, a space, then the number, so 12 points reads as the label
            // followed by " 12".
            holder.points.setText(getString(AppResources.string.sdk_match_history_points) + " " + result.getPointsWon());
            // Uses the short date format for the user's locale and settings.
            holder.date.setText(DateFormat.getDateFormat(OnlineMatchResultActivity.this).format(result.getMatchTime()));
        }

        @Override
        public int getItemCount() {
            return results.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView image;
            final TextView name;
            final TextView result;
            final TextView points;
            final TextView date;

            Holder(View view) {
                super(view);
                image = view.findViewById(AppResources.id.iv_player);
                name = view.findViewById(AppResources.id.tv_player);
                result = view.findViewById(AppResources.id.tv_result_title);
                // Points go into tv_score and the date into tv_result_desc; the layout ids are
                // reused for these fields.
                points = view.findViewById(AppResources.id.tv_score);
                date = view.findViewById(AppResources.id.tv_result_desc);
            }
        }
    }
}
