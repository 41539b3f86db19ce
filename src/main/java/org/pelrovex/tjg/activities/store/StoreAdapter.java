/*
 * Shows shop items for sale as RecyclerView store cards. Each bind fills the name, description and
 * numeric price, makes the gem icon next to the price visible, and loads the item image with Glide
 * with all caching off. It inflates the same card layout as the other store adapters but also
 * drives the gem icon that they leave untouched.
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
import org.pelrovex.tjg.shop.ShopItem;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.StoreItemViewHolder> {

    /**
     * Held by reference, so count and binding track the caller's list.
     */
    private List<ShopItem> items;

    public StoreAdapter(List<ShopItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(StoreItemViewHolder holder, int i) {
        // Bind item and listeners
        final ShopItem item = items.get(i);
        holder.itemName.setText(item.name);
        holder.itemDescription.setText(item.description);
        // The price is shown as a plain number, e.g. 250 becomes "250".
        holder.itemPrice.setText(String.valueOf(item.price));
        // Set on every bind, so a recycled card always ends up with the icon visible.
        holder.priceGemImage.setVisibility(View.VISIBLE);
        // With disk and memory caching both off, each bind reloads item.image from its source.
        Glide.with(holder.itemView.getContext())
                .load(item.image)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.itemImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public StoreItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_store_item, viewGroup, false);
        return new StoreItemViewHolder(v);
    }

    /**
     * Adds price_gem_image to the views the other store holders cache from the same layout.
     */
    public static class StoreItemViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView itemName;
        TextView itemDescription;
        TextView itemPrice;
        ImageView itemImage;
        ImageView priceGemImage;

        StoreItemViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv);
            itemName = itemView.findViewById(R.id.item_name);
            itemDescription = itemView.findViewById(R.id.item_description);
            itemPrice = itemView.findViewById(R.id.item_price);
            itemImage = itemView.findViewById(R.id.item_image);
            priceGemImage = itemView.findViewById(R.id.price_gem_image);
        }
    }
}
