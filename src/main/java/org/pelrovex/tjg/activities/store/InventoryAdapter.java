/*
 * Shows the player's owned items as RecyclerView store cards. Each bind fills the item's name,
 * description and quantity and loads its image with Glide. The card layout is the same one the
 * other store adapters use, so the quantity goes into the view meant for the price.
 */
package org.pelrovex.tjg.activities.store;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import org.pelrovex.tjg.R;
import org.pelrovex.tjg.shop.OwnedItem;

public class InventoryAdapter extends RecyclerView.Adapter<InventoryAdapter.InventoryViewHolder> {

    /**
     * Held by reference, so item count and binding follow the caller's list.
     */
    private List<OwnedItem> items;

    public InventoryAdapter(List<OwnedItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(InventoryViewHolder holder, int i) {
        // Bind item and listeners
        final OwnedItem item = items.get(i);
        holder.name.setText(item.name);
        holder.description.setText(item.description);
        // Quantity is shown in the price field with a trailing multiplier, e.g. 3 becomes "3 x".
        holder.price.setText(item.quantity + " x");
        // Both disk and memory caching are off, so every bind, including each rebind of a recycled
        // card, reloads item.image from its source.
        Glide.with(holder.itemView.getContext())
                .load(item.image)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public InventoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_store_item, viewGroup, false);
        return new InventoryViewHolder(v);
    }

    /**
     * Caches the card's views once per inflated card; the price view holds the quantity text in
     * this adapter.
     */
    public static class InventoryViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView name;
        TextView description;
        TextView price;
        ImageView image;

        InventoryViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv);
            name = itemView.findViewById(R.id.item_name);
            description = itemView.findViewById(R.id.item_description);
            price = itemView.findViewById(R.id.item_price);
            image = itemView.findViewById(R.id.item_image);
        }
    }
}
