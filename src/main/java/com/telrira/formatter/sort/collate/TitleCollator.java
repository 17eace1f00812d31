/*
 * Turns a title into a sort token by stripping markup tags and dropping leading articles in
 * several languages, so "The Old Man" sorts as "Old Man". PeriodicalCollator reuses buildToken for
 * its own text.
 */
package com.telrira.formatter.sort.collate;

import com.telrira.formatter.Field;
import com.telrira.formatter.Reference;
import com.refworkscos.util.RegExUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class TitleCollator extends ValueCollator {

    /**
     * Words are matched after lower-casing. Repeated entries collapse in the set. Elided forms
     * such as "l'" match only when a space separates them from the next word.
     */
    private static final Set<String> STOP_WORDS = new HashSet<String>(Arrays.asList(
            "a", "an", "the", "el", "la", "los", "las", "lo", "un", "uno", "una", "unos", "unas",
            "de", "al", "del", "il", "i", "gli", "la", "le", "lo", "l'", "un", "un'", "uno", "una",
            "dei", "delle", "degli", "di", "della", "dell'", "al", "alle", "all'", "ed", "le", "la", "les", "l'", "du", "des",
            "d'", "der", "die", "das", "des", "dem", "den", "ein", "eine", "eines", "einer", "einem"
    ));

    private static final Pattern TAG_REGEX = Pattern.compile("<\\/?[a-zA-Z0-9\\-_]*>");

    @Override
    public String createToken(Reference ref) {
        String title = ref.getFieldValueNoNull(Field.TITLE_PRIMARY);
        return buildToken(title);
    }

    protected String buildToken(String value) {
        // strip any tags from value (e.g., <sup>)
        value = RegExUtil.stripMatches(value, TAG_REGEX);

        final String[] titleParts = value.split(" ");
        int firstNonStop = 0;
        // skip over stop words at beginning of title
        for (int i = 0; i < titleParts.length; i++) {
            String part = titleParts[i];
            if (!STOP_WORDS.contains(part.toLowerCase())) {
                firstNonStop = i;
                break;
            }
        }
        return StringUtils.join(ArrayUtils.subarray(titleParts, firstNonStop, titleParts.length), ' ');
    }


}
