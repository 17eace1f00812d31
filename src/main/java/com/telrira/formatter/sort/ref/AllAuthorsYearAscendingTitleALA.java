package com.telrira.formatter.sort.ref;

import com.telrira.formatter.Reference;
import com.telrira.formatter.sort.collate.ValueCollator;

import java.util.Comparator;

/**
 * Sort by all authors (or title when there are none), pubyear ascending and title.
 */
public class AllAuthorsYearAscendingTitleALA implements Comparator<Reference> {

    /**
     * References without authors are placed by title among authored ones; year, oldest first, and
     * then title break ties.
     */
    public int compare(Reference ref1, Reference ref2) {
        // all authors
        int compare = ValueCollator.compareWithCollator(ref1, ref2, ValueCollator.ALL_AUTHORS_OR_TITLE);
        if (compare == 0) {
            // pubyear ascending
            compare = ValueCollator.compareWithCollator(ref1, ref2, ValueCollator.PUBYEAR);
        }
        if (compare == 0) {
            // title
            compare = ValueCollator.compareWithCollator(ref1, ref2, ValueCollator.TITLE);
        }
        return compare;
    }

}
