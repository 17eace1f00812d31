/*
 * Orders by the joined authors, then by year descending, then by title, using each later key only
 * on a tie.
 */
package com.telrira.formatter.sort.ref;

import com.telrira.formatter.Reference;
import com.telrira.formatter.sort.collate.ValueCollator;

import java.util.Comparator;

/**
 * Sort by all authors, pubyear descending and title.
 */
public class AllAuthorsYearDescendingTitle implements Comparator<Reference> {

    public int compare(Reference ref1, Reference ref2) {
        // author
        int compare = ValueCollator.compareWithCollator(ref1, ref2, ValueCollator.ALL_AUTHORS);
        if (compare == 0) {
            // pubyear descending
            compare = ValueCollator.compareReverseWithCollator(ref1, ref2, ValueCollator.PUBYEAR);
        }
        if (compare == 0) {
            // title
            compare = ValueCollator.compareWithCollator(ref1, ref2, ValueCollator.TITLE);
        }
        return compare;
    }

}
