package com.telrira.formatter.sort.ref;

import com.telrira.formatter.Reference;

import java.util.Comparator;

import org.apache.commons.lang.math.NumberUtils;

/**
 * Sort {@link com.telrira.formatter.Reference} by id.
 */
public class ReferenceId implements Comparator<Reference> {

    /**
     * Compares the reference ids.  If both ids are numeric then they are
     * compared as numbers.  Otherwise they are compared as strings.
     * <p/>
     * Examples:
     * "12" < "101"
     * "a12" > "101"
     * "12" < "a101"
     * "a12" > "a101"
     */
    public int compare(Reference ref1, Reference ref2) {
        int compare = 0;

        final int int1 = NumberUtils.toInt(ref1.getId());
        final int int2 = NumberUtils.toInt(ref2.getId());

        // Only ids that both parse to positive ints are compared numerically; "0", negatives and
        // mixed pairs compare as strings, so "9" > "10a".
        if (int1 > 0 && int2 > 0) {
            compare = int1 - int2;
        } else {
            // id not a number, compare as a string
            compare = ref1.getId().compareTo(ref2.getId());
        }
        return compare;
    }

}
