/*
 * Uses the publication year as a text token and adds the disambiguation suffix when one is set, so
 * 2004 with suffix a becomes "2004a" and sorts after plain "2004".
 */
package com.telrira.formatter.sort.collate;

import com.telrira.formatter.Field;
import com.telrira.formatter.Reference;

public class PubYearCollator extends ValueCollator {

    @Override
    public String createToken(Reference ref) {
        String token = ref.getFieldValue(Field.PUB_YEAR);
        // append disambiguation suffix (eg: 2004a)
        if (ref.isYearDisambiguateSuffixSet()) {
            token = token + ref.getYearDisambiguateSuffix();
        }
        return token;
    }

}
