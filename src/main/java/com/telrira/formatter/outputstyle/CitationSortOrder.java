package com.telrira.formatter.outputstyle;

import com.telrira.formatter.CitedReference;
import com.telrira.formatter.Reference;
import com.telrira.formatter.sort.citedref.CitedReferenceComparator;
import com.telrira.formatter.sort.ref.AllAuthorsYearAscendingTitle;

import java.util.Comparator;

/**
 * Order of the cited references inside one citation.
 */
public enum CitationSortOrder {
	/**
	 * FORCE_ORDER references first, then citation order.
	 */
	CITATION_ORDER {
		@Override
		public Comparator<CitedReference> getComparator() {
			return new CitedReferenceComparator();
		}
	},
	/**
	 * FORCE_ORDER references first, then by authors, year ascending and title, then citation
	 * order.
	 */
	AUTHOR_YEAR {
		@Override
		public Comparator<CitedReference> getComparator() {
			return new CitedReferenceComparator() {
				private final Comparator<Reference> referenceComparator = new AllAuthorsYearAscendingTitle();

				@Override
				public int compare(CitedReference citedRef1, CitedReference citedRef2) {
					int compare = compareForceOrder(citedRef1, citedRef2);
					if (compare == 0) {
						compare = referenceComparator.compare(citedRef1.getReference(), citedRef2.getReference());
					}
					if (compare == 0) {
						compare = citedRef1.getCitationOrder() - citedRef2.getCitationOrder();
					}
					return compare;
				}
			};
		}
	};

	/**
	 * A new comparator of cited references for this order.
	 */
	public abstract Comparator<CitedReference> getComparator();

	/**
	 * Style data numbers the values by ordinal; a number outside the range throws.
	 */
	public static CitationSortOrder valueOf(int number) {
		if (number < 0 || number >= values().length) {
			throw new IllegalArgumentException("No enum found for number: " + number);
		}
		return values()[number];
	}
}
