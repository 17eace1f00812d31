/*
 * Orders cited references so that every one carrying the FORCE_ORDER switch sorts ahead of every
 * one without it, and each group is ordered by citation order. compare applies the switch rule
 * first and falls back to the citation-order difference only when that rule returns 0, which
 * happens only when neither reference has the switch.
 */
package com.telrira.formatter.sort.citedref;

import com.telrira.formatter.CitationSwitch;
import com.telrira.formatter.CitedReference;

import java.util.Comparator;

public class CitedReferenceComparator implements Comparator<CitedReference> {

    public int compare(CitedReference citedRef1, CitedReference citedRef2) {
        int compare = compareForceOrder(citedRef1, citedRef2);
        if (compare == 0) {
            // Example: orders 2 and 5 with neither switched give 2 - 5 = -3, so the earlier
            // citation sorts first.
            compare = citedRef1.getCitationOrder() - citedRef2.getCitationOrder();
        }
        return compare;
    }

    protected int compareForceOrder(CitedReference citedRef1, CitedReference citedRef2) {
        int compare = 0;
        // Example: orders 5 and 2 with only the first switched take the else branch and return -1,
        // putting the later-cited but forced reference first.
        if (citedRef1.getCitationOrder() <= citedRef2.getCitationOrder()) {
            // normal order
            if (citedRef1.hasSwitch(CitationSwitch.FORCE_ORDER) && citedRef2.hasSwitch(CitationSwitch.FORCE_ORDER)) {
                // draw order but reference 1 occurs first in text
                compare = -1;
            } else if (citedRef1.hasSwitch(CitationSwitch.FORCE_ORDER)) {
                // draw in order
                compare = -1;
            } else if (citedRef2.hasSwitch(CitationSwitch.FORCE_ORDER)) {
                // draw in reverse order
                compare = +1;
            }
        } else {
            // reverse order
            if (citedRef1.hasSwitch(CitationSwitch.FORCE_ORDER) && citedRef2.hasSwitch(CitationSwitch.FORCE_ORDER)) {
                // draw order but reference 1 occurs later in text
                compare = +1;
            } else if (citedRef1.hasSwitch(CitationSwitch.FORCE_ORDER)) {
                // draw in reverse order
                compare = -1;
            } else if (citedRef2.hasSwitch(CitationSwitch.FORCE_ORDER)) {
                // draw order
                compare = +1;
            }
        }
        return compare;
    }

    protected int compareReverse(CitedReference citedRef1, CitedReference citedRef2) {
        // Swapping the arguments inverts the whole ordering, including the forced group.
        return compare(citedRef2, citedRef1);
    }

}
