/*
 * Orders by the title token with leading stop words dropped, so "The Atlas" and "Atlas" tie and
 * fall through to the year, where newer editions come first.
 */
package com.telrira.formatter.sort.ref;

import com.telrira.formatter.Reference;
import com.telrira.formatter.sort.collate.ValueCollator;

import java.util.Comparator;

/**
 * Sort by title then pubyear (descending).
 * 
 */
public class TitleYearDescending implements Comparator<Reference> {

    public int compare(Reference ref1, Reference ref2) {
        int compare = ValueCollator.compareWithCollator(ref1, ref2, ValueCollator.TITLE);
        if (compare == 0) {
            compare = ValueCollator.compareReverseWithCollator(ref1, ref2, ValueCollator.PUBYEAR);
        }
        return compare;
    }

}
