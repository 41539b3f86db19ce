/*
 * Shows the score entries of one leaderboard as cards in a RecyclerView. Creating and binding
 * forward to inflateViewHolder and bindEntry. bindEntry copies values from the entry's score
 * object into the card's text views. It then gives the card and image the player drawables when
 * the entry's id matches GameAdapter.getPlayerId(), and loads the entry's image into the card. An
 * entry that is null, or whose score is null, is bound without any view being set.
 */
package org.pelrovex.tjg.activities.leaderboards;

import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.images.ImageManager;

import java.util.List;

import org.pelrovex.tjg.GameAdapter;
import org.pelrovex.tjg.R;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.LeaderboardViewHolder> {

    /**
     * Kept by reference, not copied. Its size is the item count.
     */
    private List<ScoreEntry> entries;

    public LeaderboardAdapter(List<ScoreEntry> entries) {
        this.entries = entries;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public LeaderboardAdapter.LeaderboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(LeaderboardViewHolder holder, final int position) {
        bindEntry(holder, position);
    }

    public void bindEntry(LeaderboardViewHolder holder, int position) {
        ScoreEntry entry = entries.get(position);
        // When this check fails nothing is set, so the holder keeps whatever it showed before.
        if (entry != null && entry.score != null) {
            // The rank, level and XP values go through String.valueOf before setText, while the
            // name and score text are passed as they come.
            holder.rank.setText(String.valueOf(entry.score.b()));
            holder.name.setText(entry.score.g());
            holder.scoreText.setText(entry.score.d());

            holder.levelText.setText(String.valueOf(entry.score.j().n().c().a()));
            holder.xpText.setText(String.valueOf(entry.score.j().n().a()));

            // the signed-in player's own entry gets highlighted
            if (entry.score.j().c().equals(GameAdapter.getPlayerId())) {
                holder.cardView.setBackground(ResourcesCompat.getDrawable(holder.cardView.getResources(), R.drawable.card_shape_player, null));
                holder.imageView.setBackground(ResourcesCompat.getDrawable(holder.imageView.getResources(), R.drawable.image_border_player, null));
            } else {
                // Both backgrounds are reset here because holders are reused, so a card that last
                // showed the player's entry loses its highlight.
                holder.cardView.setBackground(ResourcesCompat.getDrawable(holder.cardView.getResources(), R.drawable.card_shape, null));
                holder.imageView.setBackground(ResourcesCompat.getDrawable(holder.imageView.getResources(), R.drawable.image_border, null));
            }

            ImageManager.create(holder.itemView.getContext()).loadImage(holder.imageView, entry.score.i());
        }
    }

    public LeaderboardViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card to the list itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_leaderboard, parent, false);
        return new LeaderboardViewHolder(v);
    }

    /**
     * Finds each card's views once, when the card is inflated, so that binding only assigns their
     * values.
     */
    public static class LeaderboardViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;

        TextView rank;
        TextView name;
        TextView scoreText;

        TextView levelText;
        TextView xpText;

        ImageView imageView;

        LeaderboardViewHolder(View v) {
            super(v);
            cardView = v.findViewById(R.id.cv);
            rank = v.findViewById(R.id.rank);
            name = v.findViewById(R.id.name);
            scoreText = v.findViewById(R.id.score_value);

            levelText = v.findViewById(R.id.level_value);
            xpText = v.findViewById(R.id.currentXp_value);

            imageView = v.findViewById(R.id.image);
        }

    }

}
