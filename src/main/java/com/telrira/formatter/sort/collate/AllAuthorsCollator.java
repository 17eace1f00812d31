/*
 * Builds the sort token by joining every primary author with "|" and keeping the first 512
 * characters, so ["Smith", "Jones"] gives "Smith|Jones".
 */
package com.telrira.formatter.sort.collate;

import com.telrira.formatter.Field;
import com.telrira.formatter.Reference;

import org.apache.commons.lang.StringUtils;

public class AllAuthorsCollator extends ValueCollator {

    @Override
    public String createToken(Reference ref) {
        String allAuthors = StringUtils.join(ref.getFieldValues(Field.AUTHORS_PRIMARY), "|");
        return StringUtils.left(allAuthors, 512); // limit size
    }

}
