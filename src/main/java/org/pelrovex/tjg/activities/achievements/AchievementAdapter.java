/*
 * Fills a RecyclerView with one card per Achievement in a list that the caller supplies.
 * RecyclerView calls onCreateViewHolder to make a card and onBindViewHolder to fill it. Both only
 * forward to the public helpers inflateViewHolder and bindAchievement, so those steps can also be
 * called directly. Binding reads the entry at the given position from the list each time, so the
 * list and the adapter's item count must agree.
 */
package org.pelrovex.tjg.activities.achievements;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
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

public class AchievementAdapter extends RecyclerView.Adapter<AchievementAdapter.AchievementViewHolder> {

    /**
     * Kept by reference, so the caller's later changes to this list show up on the next bind.
     */
    private List<Achievement> achievements;

    public AchievementAdapter(List<Achievement> achievements) {
        this.achievements = achievements;
    }

    @Override
    public int getItemCount() {
        return achievements.size();
    }

    @Override
    public AchievementAdapter.AchievementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AchievementViewHolder holder, final int position) {
        bindAchievement(holder, position);
    }

    public void bindAchievement(AchievementViewHolder holder, int position) {
        // position must lie between 0 and size minus 1, or get throws.
        Achievement achievement = achievements.get(position);
        holder.nameText.setText(achievement.name);
        holder.descriptionText.setText(achievement.description);

        // the maximum goes first so the progress is not clamped to the previous maximum
        holder.progressBar.setMax(achievement.max);
        holder.progressBar.setProgress(achievement.progress);

        // Example: progress 3 and max 10 give "Progress: 3 / 10".
        holder.progressText.setText("Progress: " + achievement.progress + " / " + achievement.max);

        ImageManager.create(holder.itemView.getContext()).loadImage(holder.imageView, achievement.imageUri);
        // unfinished achievements are shown greyed out and half transparent
        if (achievement.progress < achievement.max) {
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 turns the image to greyscale, and alpha 128 out of 255 makes it about
            // half opaque.
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            holder.imageView.setColorFilter(filter);
            holder.imageView.setImageAlpha(128);
        } else {
            // An identity matrix leaves the colours unchanged. Both branches set a filter and an
            // alpha because holders are reused, so this resets a card that last showed an
            // unfinished achievement.
            ColorMatrix matrix = new ColorMatrix();
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            holder.imageView.setColorFilter(filter);
            holder.imageView.setImageAlpha(255);
        }
    }

    public AchievementViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself. The parent is
        // passed only so that the layout parameters are resolved against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_achievement, parent, false);
        return new AchievementViewHolder(v);
    }


    /**
     * Looks up the card's child views once, when the card is inflated, so that each later bind
     * only sets their values.
     */
    public static class AchievementViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView nameText;
        TextView descriptionText;

        ImageView imageView;

        ProgressBar progressBar;
        TextView progressText;

        AchievementViewHolder(View v) {
            super(v);
            cardView = v.findViewById(R.id.cv);
            nameText = v.findViewById(R.id.achievement_name);
            descriptionText = v.findViewById(R.id.achievement_description);

            imageView = v.findViewById(R.id.achievement_image);

            progressBar = v.findViewById(R.id.progressBar);
            progressText = v.findViewById(R.id.progress_text);
        }

    }

}
