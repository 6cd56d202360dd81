/*
 * Feeds the welcome carousel with pages built from two fixed, parallel arrays of images and
 * caption strings. Every page uses the same layout and gets its picture and caption by position.
 */
package com.zenvovan.mttxrpo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.mttxrpo.R;

import java.util.LinkedList;

public class WelcomeViewAdapter extends RecyclerView.Adapter<WelcomeViewAdapter.ViewHolder> {
    private Context context;

    /**
     * Parallel to welcomeDescriptions: index i pairs image i with caption i, so both arrays need
     * the same length.
     */
    private static int[] welcomeImages = {
            R.drawable.welcome_first_screen, R.drawable.welcome_second_screen, R.drawable.welcome_third_screen
    };

    private static int[] welcomeDescriptions = {
            R.string.carousel_first_slide, R.string.carousel_second_slide, R.string.carousel_third_slide
    };

    private LinkedList<View> mViews;

    public WelcomeViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public WelcomeViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.welcome_view_pager_item, parent, false);
        return new WelcomeViewAdapter.ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(WelcomeViewAdapter.ViewHolder holder, final int position) {
        // Because getItemCount returns the image count, positions run from 0 to 2 and map to
        // themselves. The modulo keeps the index inside both arrays for any larger non-negative
        // position; for example, position 4 gives 4 % 3 = 1, the second slide.
        int modPosition = position % welcomeImages.length;
        holder.welcomeImage.setImageResource(welcomeImages[modPosition]);
        String welcomeDescription = context.getResources().getString(welcomeDescriptions[modPosition]);
        holder.welcomeDescription.setText(welcomeDescription);
    }

    @Override
    public int getItemCount() {
        // Three pages, one per image, so adding a slide means adding to both arrays.
        return WelcomeViewAdapter.welcomeImages.length;

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView welcomeImage;
        TextView welcomeDescription;

        public ViewHolder(View guide) {
            super(guide);
            welcomeImage = guide.findViewById(R.id.welcome_image);
            welcomeDescription = guide.findViewById(R.id.welcome_description);
        }
    }
}
