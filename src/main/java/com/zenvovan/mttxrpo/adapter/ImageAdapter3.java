/*
 * Supplies the welcome carousel's pages to a ViewPager, pairing each drawable in one table with
 * the description string at the same index in the other. It reports two more pages than there are
 * entries, maps each position into the tables with a modulo, and then shows the entry before that
 * slot.
 */
package com.zenvovan.mttxrpo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.zenvovan.mttxrpo.R;

public class ImageAdapter3 extends PagerAdapter {
    /**
     * Both tables are read with the same index, so they must keep equal length and matching order.
     */
    private static int[] welcomeImages = new int[]{R.drawable.welcome_first_screen, R.drawable.welcome_second_screen, R.drawable.welcome_third_screen};
    private static int[] welcomeDescriptions = new int[]{R.string.carousel_first_slide, R.string.carousel_second_slide, R.string.carousel_third_slide};

    public ImageAdapter3() {
    }

    public int getCount() {
        // With three entries this gives five pages; positions 0 to 4 show entries 2, 0, 1, 2, 0 in
        // turn.
        return welcomeImages.length + 2;
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = position % welcomeImages.length;
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.welcome_view_pager_item, container, false);
        ImageView imageView = itemView.findViewById(R.id.welcome_image);
        TextView textView = itemView.findViewById(R.id.welcome_description);
        // Each page shows the entry preceding its own position, wrapping around
        int previousPosition = (realPosition - 1 + welcomeImages.length) % welcomeImages.length;

        imageView.setImageResource(welcomeImages[previousPosition]);
        textView.setText(container.getResources().getString(welcomeDescriptions[previousPosition]));

        container.addView(itemView);
        return itemView;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
    }


}
