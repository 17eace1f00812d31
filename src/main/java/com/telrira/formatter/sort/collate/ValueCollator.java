/*
 * Supplies the shared token builders used by the reference comparators and compares references
 * through ICU collation keys of those tokens. A comparator calls compareWithCollator, which gets
 * each reference's key through getKey. The key is built once per reference and collator instance
 * from createToken, with tags stripped, and is then cached on the reference.
 */
package com.telrira.formatter.sort.collate;

import com.ibm.icu.text.CollationKey;
import com.ibm.icu.text.Collator;
import com.telrira.formatter.Preferences;
import com.telrira.formatter.Reference;
import com.refworkscos.util.RegExUtil;

import java.util.regex.Pattern;

/**
 * Compares references using CollationKeys instead of Strings using UTF-16 unicode.
 * 
 */
public abstract class ValueCollator {

    /**
     * These shared singletons matter because getKey caches under the collator instance, so
     * different comparators that use them reuse the same cached keys.
     */
    public static final FirstAuthorCollator FIRST_AUTHOR = new FirstAuthorCollator();

    public static final AllAuthorsCollator ALL_AUTHORS = new AllAuthorsCollator();

    public static final AllAuthorsOrTitleCollator ALL_AUTHORS_OR_TITLE = new AllAuthorsOrTitleCollator();

    public static final OtherAuthorsCollator OTHER_AUTHORS = new OtherAuthorsCollator();

    public static final PubYearCollator PUBYEAR = new PubYearCollator();

    public static final TitleCollator TITLE = new TitleCollator();

    public static final PeriodicalCollator PERIODICAL = new PeriodicalCollator();

    public static final RefTypeCollator REF_TYPE = new RefTypeCollator();

    private static final Pattern TAG_REGEX = Pattern.compile("<\\/?[a-zA-Z0-9\\-_]*>");

    public static int compareWithCollator(Reference ref1, Reference ref2, ValueCollator collator) {
        final CollationKey key1 = collator.getKey(ref1);
        final CollationKey key2 = collator.getKey(ref2);
        return compareKeys(key1, key2);
    }

    /**
     * Swapping the references gives descending order for that collator.
     */
    public static int compareReverseWithCollator(Reference ref1, Reference ref2, ValueCollator collator) {
        return compareWithCollator(ref2, ref1, collator);
    }

    public static int compareKeys(CollationKey key1, CollationKey key2) {
        int compare = 0;
        // A null key, which comes from a null reference, sorts before any real key.
        if (key1 == null && key2 == null) {
            compare = 0;
        } else if (key1 == null) {
            compare = -1;
        } else if (key2 == null) {
            compare = 1;
        } else {
            compare = key1.compareTo(key2);
        }
        return compare;
    }


    public abstract String createToken(Reference ref);

    protected CollationKey createKey(Reference ref) {
        // The collator is taken from the current preferences when the key is created. A cached key
        // keeps whatever collator was current when it was built.
        final Collator collator = Preferences.current().getCollator();
        String token = createToken(ref);
        token = RegExUtil.stripMatches(token, TAG_REGEX); // strip tags
        return collator.getCollationKey(token);
    }

    public CollationKey getKey(Reference ref) {
        CollationKey collationKey = null;
        if (ref != null) {
            if (ref.hasCollationKey(this)) {
                collationKey = ref.getCollationKey(this);
            } else {
                collationKey = createKey(ref);
                ref.putCollationKey(this, collationKey);
            }
        }
        return collationKey;
    }

}
