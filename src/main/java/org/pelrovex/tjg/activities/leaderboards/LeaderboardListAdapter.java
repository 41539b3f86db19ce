/*
 * Lists the available leaderboards as tappable cards. Binding shows each item's name and image and
 * installs a click listener. On a tap, the listener stores the item in the static
 * LeaderboardActivity.leaderboard and then starts LeaderboardActivity from
 * AndroidLauncher.activeScreen. The intent carries no extras, so the chosen item is passed on only
 * through that static field.
 */
package org.pelrovex.tjg.activities.leaderboards;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.images.ImageManager;

import java.util.List;

import org.pelrovex.tjg.AndroidLauncher;
import org.pelrovex.tjg.R;
import org.pelrovex.tjg.activities.LeaderboardActivity;

public class LeaderboardListAdapter extends RecyclerView.Adapter<LeaderboardListAdapter.LeaderboardListViewHolder> {

    /**
     * Kept by reference. Its size gives the item count.
     */
    private List<LeaderboardItem> items;

    public LeaderboardListAdapter(List<LeaderboardItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public LeaderboardListAdapter.LeaderboardListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(LeaderboardListViewHolder holder, final int position) {
        bindItem(holder, position);
    }

    public void bindItem(LeaderboardListViewHolder holder, int position) {
        // Declared final so the anonymous click listener below can capture it.
        final LeaderboardItem item = items.get(position);
        // Only the first space becomes a line break: "All Time Best" shows as "All" over "Time
        // Best". A name with no space stays on one line, and a null name throws.
        holder.nameText.setText(item.name.replaceFirst(" ", "\n"));

        ImageManager.create(holder.itemView.getContext()).loadImage(holder.imageView, item.imageUri);

        // Each bind replaces the listener left from the holder's previous item, so a tap always
        // refers to the item currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("LeaderboardRVAdapter", "Leaderboard was clicked: " + item.name);

                Activity activity = AndroidLauncher.activeScreen;
                // When no screen is active, a tap only writes the log line.
                if (activity != null) {
                    // The field is assigned before startActivity, so it already holds the item
                    // when the launch is requested.
                    LeaderboardActivity.leaderboard = item;
                    activity.startActivity(new Intent(activity, LeaderboardActivity.class));
                }
            }
        });
    }

    public LeaderboardListViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_leaderboards, parent, false);
        return new LeaderboardListViewHolder(v);
    }

    public static class LeaderboardListViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView nameText;
        ImageView imageView;

        LeaderboardListViewHolder(View v) {
            super(v);
            cardView = v.findViewById(R.id.cv);
            nameText = v.findViewById(R.id.leaderboard_name);
            imageView = v.findViewById(R.id.leaderboard_image);
        }

    }

}
