/*
 * Orders by first author, then by how many primary authors there are, then by year token
 * descending, using each later step only when the earlier ones tie.
 */
package com.telrira.formatter.sort.ref;

import com.telrira.formatter.Field;
import com.telrira.formatter.Reference;
import com.telrira.formatter.sort.collate.ValueCollator;

import java.util.Comparator;

public class FirstAuthorNumberOfAuthorsYearDescending implements Comparator<Reference> {

    public int compare(Reference ref1, Reference ref2) {
        // first author
        int compare = ValueCollator.compareWithCollator(ref1, ref2, ValueCollator.FIRST_AUTHOR);
        if (compare == 0) {
            // number of authors
            final int authorCount1 = ref1.getFieldValuesSize(Field.AUTHORS_PRIMARY);
            final int authorCount2 = ref2.getFieldValuesSize(Field.AUTHORS_PRIMARY);
            // Counts 2 and 3 give -1, so the work with fewer authors comes first before the year
            // is consulted.
            compare = Integer.compare(authorCount1, authorCount2);
        }
        if (compare == 0) {
            // pubyear descending
            compare = ValueCollator.compareReverseWithCollator(ref1, ref2, ValueCollator.PUBYEAR);
        }
        return compare;
    }

}
