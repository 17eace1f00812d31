/*
 * Groups references by type label, and within a type uses each later key only when all earlier
 * keys tie.
 */
package com.telrira.formatter.sort.ref;

import com.telrira.formatter.Reference;
import com.telrira.formatter.sort.collate.ValueCollator;

import java.util.Comparator;

public class ReferenceTypeComparator implements Comparator<Reference> {

    /**
     * REF_TYPE, ALL_AUTHORS, PUBYEAR (DESC), TITLE.
     */
    public int compare(Reference ref1, Reference ref2) {
        int compare = ValueCollator.compareWithCollator(ref1, ref2, ValueCollator.REF_TYPE);
        if (compare == 0) {
            compare = ValueCollator.compareWithCollator(ref1, ref2, ValueCollator.ALL_AUTHORS);
        }
        if (compare == 0) {
            // With reversed arguments, 2004 precedes 1999 within the same type and author list.
            compare = ValueCollator.compareReverseWithCollator(ref1, ref2, ValueCollator.PUBYEAR);
        }
        if (compare == 0) {
            compare = ValueCollator.compareWithCollator(ref1, ref2, ValueCollator.TITLE);
        }
        return compare;
    }

}
