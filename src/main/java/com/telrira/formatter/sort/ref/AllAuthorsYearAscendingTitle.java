/*
 * Orders by the joined primary authors, then by year token ascending, then by title, using each
 * later step only when the earlier ones tie. For example, equal authors with 1999 and 2004 put
 * 1999 first.
 */
package com.telrira.formatter.sort.ref;

import com.telrira.formatter.Reference;
import com.telrira.formatter.sort.collate.ValueCollator;

import java.util.Comparator;

public class AllAuthorsYearAscendingTitle implements Comparator<Reference> {

    public int compare(Reference ref1, Reference ref2) {
        // author
        int compare = ValueCollator.compareWithCollator(ref1, ref2, ValueCollator.ALL_AUTHORS);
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
