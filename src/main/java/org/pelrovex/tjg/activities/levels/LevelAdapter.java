/*
 * Shows a fixed array of WorldScreen.Planet levels as cards. Binding sets the planet's display
 * name and loads its icon resource into the card image with Glide. It also installs a click
 * listener that writes the planet into the static WorldScreen.planet and then starts
 * MatchmakingActivity. Both the image load and the launch go through AndroidLauncher.activeScreen
 * and are skipped while it is null.
 */
package org.pelrovex.tjg.activities.levels;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.pelrovex.tjg.AndroidLauncher;
import org.pelrovex.tjg.R;
import org.pelrovex.tjg.activities.MatchmakingActivity;
import org.pelrovex.tjg.world.WorldScreen;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.LevelViewHolder> {

    /**
     * Kept by reference. Its length is the item count, and each position indexes straight into it.
     */
    private WorldScreen.Planet[] levels;

    public LevelAdapter(WorldScreen.Planet[] levels) {
        this.levels = levels;
    }

    @Override
    public int getItemCount() {
        return levels.length;
    }

    @Override
    public LevelAdapter.LevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(LevelViewHolder holder, final int position) {
        bindLevel(holder, position);
    }

    public void bindLevel(LevelViewHolder holder, int position) {
        // Declared final so the click listener captures this card's planet and not a later one.
        final WorldScreen.Planet planet = levels[position];
        holder.nameText.setText(planet.displayName);

        if (AndroidLauncher.activeScreen != null) {
            // skipMemoryCache(true) makes Glide bypass its in-memory cache for this load, so the
            // icon is neither taken from that cache nor stored in it.
            Glide.with(AndroidLauncher.activeScreen).load(planet.iconResId).skipMemoryCache(true).into(holder.imageView);
        }

        // Each bind replaces the previous listener, so a reused holder launches with its current
        // planet.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The planet is stored even when no screen is active, so the selection changes
                // while nothing is launched.
                WorldScreen.planet = planet;
                if (AndroidLauncher.activeScreen != null) {
                    AndroidLauncher.activeScreen.startActivity(new Intent(AndroidLauncher.activeScreen, MatchmakingActivity.class));
                }
            }
        });
    }

    public LevelViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_level, parent, false);
        return new LevelViewHolder(v);
    }

    public static class LevelViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;

        TextView nameText;
        ImageView imageView;

        LevelViewHolder(View v) {
            super(v);
            cardView = v.findViewById(R.id.cv);
            nameText = v.findViewById(R.id.name);
            imageView = v.findViewById(R.id.image);
        }

    }

}
