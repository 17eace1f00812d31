/*
 * Compares plain strings instead of collation keys. The joined author token, or empty when null,
 * is joined directly to the stop-word-stripped title. Both results are lower-cased and compared by
 * UTF-16 code units, so no cached key is used.
 */
package com.telrira.formatter.sort.ref;

import com.telrira.formatter.Reference;
import com.telrira.formatter.sort.collate.ValueCollator;

import java.util.Comparator;

/**
 * Sort by all authors followed by title, compared case-insensitively as plain strings.
 */
public class AllAuthorsTitleMLA implements Comparator<Reference> {

    public int compare(Reference ref1, Reference ref2) {
        final String auth1 = ValueCollator.ALL_AUTHORS.createToken(ref1);
        final String auth2 = ValueCollator.ALL_AUTHORS.createToken(ref2);
        final String token1 = (auth1 == null ? "" : auth1) + ValueCollator.TITLE.createToken(ref1);
        final String token2 = (auth2 == null ? "" : auth2) + ValueCollator.TITLE.createToken(ref2);

        return token1.toLowerCase().compareTo(token2.toLowerCase());
    }

}
