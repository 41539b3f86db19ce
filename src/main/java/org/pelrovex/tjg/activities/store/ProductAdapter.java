/*
 * Lists in-app purchase products as store cards and starts a purchase when a card is tapped.
 * Binding copies d(), e() and c() of each product's billing details into the name, description and
 * price views and always shows the gem icon. A tap builds flow parameters for the product's sku
 * with type "inapp" and launches them through GameAdapter.billingClient on
 * BuyGemsActivity.instance, then shows a notice if the response code says the item is already
 * owned or reports another failure.
 */
package org.pelrovex.tjg.activities.store;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.e;

import java.util.List;

import org.pelrovex.tjg.GameAdapter;
import org.pelrovex.tjg.R;
import org.pelrovex.tjg.activities.BuyGemsActivity;
import org.pelrovex.tjg.activities.dialogs.Notifier;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    private List<ProductItem> products;

    public ProductAdapter(List<ProductItem> products) {
        this.products = products;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int i) {
        // Bind item and listeners
        final ProductItem product = products.get(i);
        holder.name.setText(product.details.d());
        holder.description.setText(product.details.e());
        holder.price.setText(product.details.c());
        // Every product uses the same gem drawable rather than a per-product image.
        holder.image.setImageResource(R.drawable.gem);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while BuyGemsActivity has no live instance, because the billing
                // flow is launched from that activity.
                if (BuyGemsActivity.instance != null) {
                    String sku = product.details.a();
                    // The sku from a() of the details and the string "inapp" are passed into the
                    // builder from e.h(), and the final a() builds the parameters.
                    e flowParams = e.h()
                            .a(sku)
                            .b("inapp")
                            .a();
                    int responseCode = GameAdapter.billingClient.a(BuyGemsActivity.instance, flowParams);
                    Log.d("ItemRVAdapter", "Response code: " + responseCode);
                    // 7: item already owned, 0: success
                    if (responseCode == 7) {
                        // An already-owned result shows a one-second notice; any other non-zero
                        // code appears in an untimed error dialog, and 0 shows nothing here.
                        Notifier.showTimed("You already own this item.", 1);
                    } else if (responseCode != 0) {
                        Notifier.show("Failed to purchase, error code: " + responseCode);
                    }
                }
            }
        });
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_store_item, viewGroup, false);
        return new ProductViewHolder(v);
    }

    /**
     * Caches the shared store card's views once per inflated card.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView name;
        TextView description;
        TextView price;
        ImageView image;

        ProductViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv);
            name = itemView.findViewById(R.id.item_name);
            description = itemView.findViewById(R.id.item_description);
            price = itemView.findViewById(R.id.item_price);
            image = itemView.findViewById(R.id.item_image);
        }
    }
}
