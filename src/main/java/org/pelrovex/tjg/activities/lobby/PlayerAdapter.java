/*
 * Binds a list of PlayerRecord entries to lobby player cards in a RecyclerView. onCreateViewHolder
 * inflates a card and PlayerViewHolder caches its views once; onBindViewHolder then fills the
 * name, the played and won counts, a derived lost count and an avatar image. The adapter reads the
 * list it was given directly, so the caller must notify the adapter after changing that list.
 */
package org.pelrovex.tjg.activities.lobby;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.common.images.ImageManager;

import java.util.List;

import org.pelrovex.tjg.R;

public class PlayerAdapter extends RecyclerView.Adapter<PlayerAdapter.PlayerViewHolder> {

    /**
     * Held by reference from the constructor, so getItemCount and binding always see the caller's
     * current list.
     */
    private List<PlayerRecord> players;

    public PlayerAdapter(List<PlayerRecord> players) {
        this.players = players;
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    @Override
    public void onBindViewHolder(PlayerViewHolder holder, int i) {
        PlayerRecord playerRecord = players.get(i);

        // A null record or participant skips binding and leaves whatever the holder showed before.
        if (playerRecord == null || playerRecord.player == null) {
            return;
        }
        holder.name.setText(playerRecord.player.f());
        holder.playedValue.setText(String.valueOf(playerRecord.played));
        holder.wonValue.setText(String.valueOf(playerRecord.won));
        // Lost is derived, not stored, e.g. 12 played and 5 won shows 7.
        holder.lostValue.setText(String.valueOf(playerRecord.played - playerRecord.won));
        if (holder.image != null) {
            // The image source is h() of the participant, and because loadImage works
            // asynchronously the progress bar is hidden before the image has arrived.
            ImageManager.create(holder.itemView.getContext()).loadImage(holder.image, playerRecord.player.h());
            holder.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public PlayerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_lobby_player, viewGroup, false);
        return new PlayerViewHolder(v);
    }

    /**
     * Looks up the card's views once per inflated card so that binding does not repeat
     * findViewById.
     */
    public static class PlayerViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView name;
        TextView playedValue;
        TextView wonValue;
        TextView lostValue;
        ImageView image;
        ProgressBar progressBar;

        PlayerViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv);
            name = itemView.findViewById(R.id.name);
            playedValue = itemView.findViewById(R.id.played_value);
            wonValue = itemView.findViewById(R.id.won_value);
            lostValue = itemView.findViewById(R.id.lost_value);
            image = itemView.findViewById(R.id.image);
            progressBar = itemView.findViewById(R.id.progress_bar);
        }
    }
}
