/*
 * Uses the same joined, 512-character author token as the all-authors collator, but substitutes
 * the title token when there is no author text.
 */
package com.telrira.formatter.sort.collate;

import com.telrira.formatter.Field;
import com.telrira.formatter.Reference;

import org.apache.commons.lang.StringUtils;

public class AllAuthorsOrTitleCollator extends ValueCollator {

    @Override
    public String createToken(Reference ref) {
        String allAuthors = StringUtils.join(ref.getFieldValues(Field.AUTHORS_PRIMARY), "|");
        String token = StringUtils.left(allAuthors, 512); // limit size

        // isEmpty covers both a null join result and an empty string.
        if (StringUtils.isEmpty(token)) {
            // no author information, use title as token
            token = ValueCollator.TITLE.createToken(ref);
        }
        return token;
    }

}
