/*
 * Concatenates the periodical name and its abbreviation with no separator, then applies the
 * inherited title rules that strip tags and drop leading stop words.
 */
package com.telrira.formatter.sort.collate;

import com.telrira.formatter.Field;
import com.telrira.formatter.Reference;

public class PeriodicalCollator extends TitleCollator {

    @Override
    public String createToken(Reference ref) {
        final String periodical = ref.getFieldValueNoNull(Field.PERIODICAL) + ref.getFieldValueNoNull(Field.PERIODICAL_ABBREV);
        return buildToken(periodical);
    }

}
