/*
 * Holds the three drawable ids of the first hand category and the ten drawer labels, whose
 * positions line up with the hand category image arrays.
 */
package com.ixvoro.nailsdesign.model;

import com.ixvoro.nailsdesign.R;

import java.util.Arrays;
import java.util.List;

public class BestHandAdapter {

    public static int[] bstImages = {R.drawable.design_best_1, R.drawable.design_best_2, R.drawable.design_best_3};

    /**
     * The hand-design categories of the drawer, in the order of DesignListActivity's click cases.
     */
    public static List<String> getHandCategories() {
        // Arrays.asList gives a fixed-size list, so a caller that wants to add labels must copy it
        // first, as the drawer test does.
        return Arrays.asList("Best Designs", "Easy Nail Art", "Flowers Nail Art", "Tape Nail Art", "Kids Nail Art",
                "Summer Nail Art", "Beginner Nail Art", "Ombre Nail Art", "Toothpick Nail Art", "Newspaper Nail Art");
    }
}
