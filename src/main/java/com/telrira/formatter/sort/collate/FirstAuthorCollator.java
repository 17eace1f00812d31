/*
 * Uses only the first primary author value, cut to 512 characters, as the sort token;
 * StringUtils.left passes null through.
 */
package com.telrira.formatter.sort.collate;

import com.telrira.formatter.Field;
import com.telrira.formatter.Reference;

import org.apache.commons.lang.StringUtils;

public class FirstAuthorCollator extends ValueCollator {

    @Override
    public String createToken(Reference ref) {
        return StringUtils.left(ref.getFieldValue(Field.AUTHORS_PRIMARY), 512); // limit size
    }

}
