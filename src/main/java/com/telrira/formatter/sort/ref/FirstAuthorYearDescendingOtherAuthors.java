package com.telrira.formatter.sort.ref;

import com.telrira.formatter.Reference;
import com.telrira.formatter.sort.collate.ValueCollator;

import java.util.Comparator;

/**
 * Orders by first author, then year descending, then the remaining authors joined after the first.
 * For the same first author, 2004 comes before 1999, and co-author lists decide only among equal
 * years.
 */
public class FirstAuthorYearDescendingOtherAuthors implements Comparator<Reference> {

    public int compare(Reference ref1, Reference ref2) {
        // first author
        int compare = ValueCollator.compareWithCollator(ref1, ref2, ValueCollator.FIRST_AUTHOR);
        if (compare == 0) {
            // pubyear descending
            compare = ValueCollator.compareReverseWithCollator(ref1, ref2, ValueCollator.PUBYEAR);
        }
        if (compare == 0) {
            // other authors
            compare = ValueCollator.compareWithCollator(ref1, ref2, ValueCollator.OTHER_AUTHORS);
        }
        return compare;
    }

}
