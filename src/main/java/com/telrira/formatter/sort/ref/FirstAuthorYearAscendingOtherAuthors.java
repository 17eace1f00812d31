/*
 * Orders by first author, then year ascending, then the remaining authors joined after the first.
 * A single-author reference has an empty other-authors token, so it precedes co-authored works
 * with the same first author and year.
 */
package com.telrira.formatter.sort.ref;

import com.telrira.formatter.Reference;
import com.telrira.formatter.sort.collate.ValueCollator;

import java.util.Comparator;

public class FirstAuthorYearAscendingOtherAuthors implements Comparator<Reference> {

    public int compare(Reference ref1, Reference ref2) {
        // first author
        int compare = ValueCollator.compareWithCollator(ref1, ref2, ValueCollator.FIRST_AUTHOR);
        if (compare == 0) {
            // pubyear ascending
            compare = ValueCollator.compareWithCollator(ref1, ref2, ValueCollator.PUBYEAR);
        }
        if (compare == 0) {
            // other authors
            compare = ValueCollator.compareWithCollator(ref1, ref2, ValueCollator.OTHER_AUTHORS);
        }
        return compare;
    }

}
