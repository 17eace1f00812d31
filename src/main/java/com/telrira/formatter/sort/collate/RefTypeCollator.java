/*
 * Uses the reference type label unchanged as the sort token.
 */
package com.telrira.formatter.sort.collate;

import com.telrira.formatter.Reference;

public class RefTypeCollator extends ValueCollator {

    @Override
    public String createToken(Reference ref) {
        return ref.getRefTypeLabel();
    }

}
