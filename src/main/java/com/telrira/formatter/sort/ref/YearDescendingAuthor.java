/*
 * Puts the newest years first by reversing the year comparison, then orders works with the same
 * year token by the joined primary-author list. Title is not consulted, so a full tie stays 0.
 */
package com.telrira.formatter.sort.ref;

import com.telrira.formatter.Reference;
import com.telrira.formatter.sort.collate.ValueCollator;

import java.util.Comparator;

/**
 * Sort by pubyear descending and authors.
 * 
 */
public class YearDescendingAuthor implements Comparator<Reference> {

    public int compare(Reference ref1, Reference ref2) {
        int compare = ValueCollator.compareReverseWithCollator(ref1, ref2, ValueCollator.PUBYEAR);
        if (compare == 0) {
            compare = ValueCollator.compareWithCollator(ref1, ref2, ValueCollator.ALL_AUTHORS);
        }
        return compare;
    }

}
