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
     * compared as numbers.  Otherwise a numeric id comes first, and two
     * ids that are both not numeric are compared as strings.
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

        // Ids that parse to positive ints are compared numerically and come before the rest ("0",
        // negatives and other text), which compare as strings, so "9" < "10" < "10a".
        if (int1 > 0 && int2 > 0) {
            compare = int1 - int2;
        } else if (int1 > 0 || int2 > 0) {
            compare = int1 > 0 ? -1 : 1;
        } else {
            // id not a number, compare as a string
            compare = ref1.getId().compareTo(ref2.getId());
        }
        return compare;
    }

}
