/*
 * Orders by the periodical-plus-abbreviation token. For the same periodical, newer years come
 * first because the year comparison is reversed.
 */
package com.telrira.formatter.sort.ref;

import com.telrira.formatter.Reference;
import com.telrira.formatter.sort.collate.ValueCollator;

import java.util.Comparator;

/**
 * Sort by periodical title/abbreviation and
 * pubyear descending.
 * 
 */
public class PeriodicalYearDescending implements Comparator<Reference> {

    public int compare(Reference ref1, Reference ref2) {
        int compare = ValueCollator.compareWithCollator(ref1, ref2, ValueCollator.PERIODICAL);
        if (compare == 0) {
            compare = ValueCollator.compareReverseWithCollator(ref1, ref2, ValueCollator.PUBYEAR);
        }
        return compare;
    }

}
