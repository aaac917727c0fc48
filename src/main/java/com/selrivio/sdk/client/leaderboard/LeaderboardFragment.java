/*
 * Builds one tab in two steps. onCreateView inflates the list and the progress view. onViewCreated
 * then either reuses rows from the host activity's cache or queries the Firestore collection for
 * the board type. The query sorts by score, highest first, and is capped by remote config. Each
 * document becomes a row ranked by its position in the results. Only a successful fetch is cached;
 * a failure is logged and shows an empty list. showLeaders passes the same rows both to the
 * activity's podium (topLeadersData) and to the list adapter.
 */
package com.selrivio.sdk.client.leaderboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.elo.GameStoreManager;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.selrivio.inappmarket.AppResources;
import com.selrivio.sdk.entity.Client;
import com.selrivio.sdk.entity.EloLeaderBoard;
import com.selrivio.sdk.entity.LeaderBoardData;
import com.selrivio.sdk.entity.LeaderBoardRecord;
import com.selrivio.sdk.entity.LeaderBoardRow;
import com.selrivio.sdk.entity.LeaderboardType;
import com.selrivio.sdk.entity.SDKTheme;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.selrivio.sdk.utils.DateUtils;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.selrivio.sdk.utils.SDKUiUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One tab of LeaderboardActivity: the leaders of one board (args game_variant, leaderboard_type),
 * best score first, for the current week or month where the board has periods. The rows go to the
 * activity's header and podium and are kept in its cache.
 */
public class LeaderboardFragment extends Fragment {
    /**
     * Assigned in onCreateView, so onViewCreated and the fetch callback depend on that having run
     * first.
     */
    private RecyclerView rvLeaders;
    private View pbLoading;

    public static LeaderboardFragment newInstance() {
        return new LeaderboardFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.leader_board_fragment_view, container, false);
        rvLeaders = view.findViewById(AppResources.id.rv_leaders);
        pbLoading = view.findViewById(AppResources.id.pb_loading);
        rvLeaders.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Client client = GameStoreManager.getInstance().getClient();
        // Without a variant argument, the client's default game variant is used.
        int gameVariant = requireArguments().getInt(LeaderboardActivity.EXTRA_GAME_VARIANT, client.defaultGameVariant());
        // Maps the stored int back to a board type. The argument has no default, so a missing one
        // is read as 0.
        LeaderboardType type = LeaderboardType.valueOf(requireArguments().getInt(LeaderboardActivity.EXTRA_LEADERBOARD_TYPE));
        // The host must be a LeaderboardActivity, because both its cache and its topLeadersData
        // are used below; any other host fails this cast.
        LeaderboardActivity activity = (LeaderboardActivity) requireActivity();
        List<LeaderBoardRow> cached = activity.getCache().get(type);
        // A cache hit skips the network entirely. A failed fetch is never cached, so the next time
        // the view is created for that tab it queries again.
        if (cached != null) {
            showLeaders(activity, cached);
            return;
        }
        // The period comes from server time, not the device clock, so every player addresses the
        // same weekly or monthly collection. Calendar.MONTH counts from 0, so January is month 0.
        Calendar now = DateUtils.timeFromMillis(GameStoreManager.getInstance().getServerTime());
        CollectionReference table;
        // Weekly, monthly and lifetime boards read LeaderBoardData documents; only the Elo board
        // switches to EloLeaderBoard below.
        Class<? extends LeaderBoardRecord> rowType = LeaderBoardData.class;
        // Period boards are addressed as their records are written (LeaderboardClient: period, then year).
        if (type == LeaderboardType.WEEKLY_LEADERBOARD) {
            table = SDKRemoteDatabaseHelper.INSTANCE.weeklyLeaderBoardTable(client.weeklyLeaderboardId(gameVariant),
                    now.get(Calendar.WEEK_OF_YEAR), now.get(Calendar.YEAR));
        } else if (type == LeaderboardType.MONTHLY_LEADERBOARD) {
            table = SDKRemoteDatabaseHelper.INSTANCE.monthlyLeaderBoardTable(client.monthlyLeaderboardId(gameVariant),
                    now.get(Calendar.MONTH), now.get(Calendar.YEAR));
        } else if (type == LeaderboardType.ELO_LEADERBOARD) {
            table = SDKRemoteDatabaseHelper.INSTANCE.eloLeaderBoardTable(client.eloLeaderboardId(gameVariant));
            rowType = EloLeaderBoard.class;
        } else {
            table = SDKRemoteDatabaseHelper.INSTANCE.leaderBoardTable(client.leaderboardId(gameVariant));
        }
        // This is an effectively final copy of rowType, which the completion lambda needs in order
        // to capture it.
        final Class<? extends LeaderBoardRecord> recordType = rowType;
        pbLoading.setVisibility(View.VISIBLE);
        table.orderBy("score", Query.Direction.DESCENDING)
                .limit((long) SDKRemoteConfigHelper.leaderboardPageSize() * SDKRemoteConfigHelper.leaderboardMaxPages())
                .get().addOnCompleteListener(task -> {
                    // The task can finish after the fragment has been detached. Returning here
                    // avoids touching its views, and nothing is cached.
                    if (!isAdded()) {
                        return;
                    }
                    pbLoading.setVisibility(View.GONE);
                    List<LeaderBoardRow> rows = new ArrayList<>();
                    if (task.isSuccessful()) {
                        for (DocumentSnapshot document : task.getResult().getDocuments()) {
                            // The rank is the list size before the add, so ranks run 1, 2, 3 in
                            // query order. Equal scores still get different ranks.
                            rows.add(new LeaderBoardRow(document.toObject(recordType), rows.size() + 1));
                        }
                        // The list is stored under this tab's type, so switching back to the tab
                        // reuses it without another fetch.
                        activity.getCache().put(type, rows);
                    } else {
                        SDKLoggingHelper.logException(LeaderboardFragment.class.getSimpleName(), task.getException());
                    }
                    // After a failure this still runs with an empty list, which clears the podium
                    // and the list instead of leaving them stale.
                    showLeaders(activity, rows);
                });
    }

    private void showLeaders(LeaderboardActivity activity, List<LeaderBoardRow> rows) {
        // The cached path never shows the progress view; hiding it here covers both paths.
        pbLoading.setVisibility(View.GONE);
        activity.topLeadersData(rows);
        rvLeaders.setAdapter(new LeadersAdapter(activity, rows));
    }

    /** The ranked rows (player_row). */
    private static class LeadersAdapter extends RecyclerView.Adapter<LeadersAdapter.ViewHolder> {
        private final LeaderboardActivity activity;
        private final List<LeaderBoardRow> rows;
        private final SDKTheme theme;

        LeadersAdapter(LeaderboardActivity activity, List<LeaderBoardRow> rows) {
            this.activity = activity;
            this.rows = rows;
            // The theme is read once, when the adapter is built, and applied to every row it
            // binds.
            this.theme = GameStoreManager.getInstance().getClientCallback().sdkTheme();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(activity).inflate(AppResources.layout.player_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            LeaderBoardRow row = rows.get(position);
            holder.rank.setText(String.valueOf(row.getRank()));
            holder.name.setText(row.getpName());
            // The score goes through SDKUiUtils.formatAmount rather than being shown as a raw
            // number.
            holder.score.setText(SDKUiUtils.formatAmount(row.getScore()));
            holder.itemView.setBackground(activity.getResources().getDrawable(theme.containerListItemBG));
            // Rank and name share the primary list color; the score uses the secondary color
            // below.
            int textColor = activity.getResources().getColor(theme.containerListItemPrimaryTextColor);
            holder.rank.setTextColor(textColor);
            holder.name.setTextColor(textColor);
            holder.score.setTextColor(activity.getResources().getColor(theme.containerListItemSecondaryTextColor));
            SDKUiUtils.loadPlayerImage(holder.image, activity, row, theme.iconBGColor);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        /**
         * Looks up the four row views once per holder so binding does not search the view tree
         * again.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            final TextView rank;
            final TextView name;
            final TextView score;
            final ImageView image;

            ViewHolder(View itemView) {
                super(itemView);
                rank = itemView.findViewById(AppResources.id.tv_rank);
                name = itemView.findViewById(AppResources.id.tv_player);
                score = itemView.findViewById(AppResources.id.tv_score);
                image = itemView.findViewById(AppResources.id.iv_player);
            }
        }
    }
}
