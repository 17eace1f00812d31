/*
 * Orders by the year token ascending, including disambiguation suffixes so "2004a" precedes
 * "2004b", and uses the title only when both year tokens match.
 */
package com.telrira.formatter.sort.ref;

import com.telrira.formatter.Reference;
import com.telrira.formatter.sort.collate.ValueCollator;

import java.util.Comparator;

/**
 * Sort by pubyear ascending and title.
 * 
 */
public class YearAscendingTitle implements Comparator<Reference> {

    public int compare(Reference ref1, Reference ref2) {
        int compare = ValueCollator.compareWithCollator(ref1, ref2, ValueCollator.PUBYEAR);
        if (compare == 0) {
            compare = ValueCollator.compareWithCollator(ref1, ref2, ValueCollator.TITLE);
        }
        return compare;
    }

}
