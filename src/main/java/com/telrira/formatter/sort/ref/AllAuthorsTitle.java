/*
 * Orders by the joined primary-author token and breaks ties with the stop-word-stripped title
 * token, comparing both as collation keys, so identical author lists fall back to title order.
 */
package com.telrira.formatter.sort.ref;

import com.telrira.formatter.Reference;
import com.telrira.formatter.sort.collate.ValueCollator;

import java.util.Comparator;

/**
 * Sort by all authors and title.
 */
public class AllAuthorsTitle implements Comparator<Reference> {

    public int compare(Reference ref1, Reference ref2) {
        // all authors
        int compare = ValueCollator.compareWithCollator(ref1, ref2, ValueCollator.ALL_AUTHORS);
        if (compare == 0) {
            // title
            compare = ValueCollator.compareWithCollator(ref1, ref2, ValueCollator.TITLE);
        }
        return compare;
    }

}
