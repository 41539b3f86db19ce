/*
 * Shows every Skin constant as a card. The adapter keeps no list of its own, so the item count and
 * each bind read Skin.values() directly. Binding sets the skin's name, loads its drawable with
 * Glide while AndroidLauncher.activeScreen is set, and installs a click listener.
 */
package org.pelrovex.tjg.activities.skins;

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
import org.pelrovex.tjg.activities.dialogs.Notifier;
import org.pelrovex.tjg.player.Skin;

/**
 * Lists every Skin constant in declaration order; a position indexes straight into
 * Skin.values().
 */
public class SkinAdapter extends RecyclerView.Adapter<SkinAdapter.SkinViewHolder> {

    public SkinAdapter() {
    }

    @Override
    public int getItemCount() {
        // The count follows the enum, so adding a constant adds a card without any other change
        // here.
        return Skin.values().length;
    }

    @Override
    public SkinAdapter.SkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SkinViewHolder holder, final int position) {
        bindSkin(holder, position);
    }

    public void bindSkin(SkinViewHolder holder, int position) {
        // The position is the constant's ordinal, so reordering the enum reorders the cards.
        final Skin skin = Skin.values()[position];
        holder.nameText.setText(skin.getName());

        if (AndroidLauncher.activeScreen != null) {
            // skipMemoryCache(true) keeps Glide from reading this drawable from its memory cache
            // or storing it there.
            Glide.with(AndroidLauncher.activeScreen).load(skin.getDrawableId()).skipMemoryCache(true).into(holder.imageView);
        }

        // Each bind replaces the previous listener, so a reused card reports its current skin.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener itself only calls Notifier.show with the skin's name and 5. It
                // assigns no field.
                Notifier.show("Successfully set skin to: " + skin.getName(), 5);
            }
        });
    }

    public SkinViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card to the list itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_skin_item, parent, false);
        return new SkinViewHolder(v);
    }

    public static class SkinViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;

        TextView nameText;
        ImageView imageView;

        SkinViewHolder(View v) {
            super(v);
            cardView = v.findViewById(R.id.cv);
            nameText = v.findViewById(R.id.skin_name);
            imageView = v.findViewById(R.id.skin_image);
        }

    }

}
