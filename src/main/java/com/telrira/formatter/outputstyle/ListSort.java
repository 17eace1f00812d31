/*
 * Turns a style's list-sort number into a reference-list order. Each constant except
 * CITATION_ORDER holds one comparator, built when the enum is first used. valueOf(int) picks a
 * constant by its position, and getComparator hands back that constant's comparator. Style loading
 * calls valueOf with the number it reads, and the reference-list code sorts with the comparator.
 */
package com.telrira.formatter.outputstyle;

import com.telrira.formatter.Reference;
import com.telrira.formatter.sort.ref.AllAuthorsTitle;
import com.telrira.formatter.sort.ref.AllAuthorsTitleMLA;
import com.telrira.formatter.sort.ref.AllAuthorsYearAscendingTitle;
import com.telrira.formatter.sort.ref.AllAuthorsYearAscendingTitleALA;
import com.telrira.formatter.sort.ref.AllAuthorsYearDescendingTitle;
import com.telrira.formatter.sort.ref.FirstAuthorNumberOfAuthorsYearAscending;
import com.telrira.formatter.sort.ref.FirstAuthorNumberOfAuthorsYearDescending;
import com.telrira.formatter.sort.ref.FirstAuthorYearAscendingOtherAuthors;
import com.telrira.formatter.sort.ref.FirstAuthorYearDescendingOtherAuthors;
import com.telrira.formatter.sort.ref.PeriodicalYearDescending;
import com.telrira.formatter.sort.ref.ReferenceId;
import com.telrira.formatter.sort.ref.ReferenceTypeComparator;
import com.telrira.formatter.sort.ref.TitleYearDescending;
import com.telrira.formatter.sort.ref.YearAscendingTitle;
import com.telrira.formatter.sort.ref.YearDescendingAuthor;

import java.util.Comparator;

/**
 * Order of the reference list. Each value but CITATION_ORDER names a comparator in sort.ref.
 */
public enum ListSort {
	/**
	 * No comparator: the references stay in the order they were first cited.
	 */
	CITATION_ORDER(null),
	/**
	 * The declaration order is the numbering used in style data: ALL_AUTHORS_TITLE is 1 and
	 * YEAR_DESCENDING_AUTHOR is 15. Inserting or reordering constants changes which sort an
	 * existing style selects.
	 */
	ALL_AUTHORS_TITLE(new AllAuthorsTitle()),
	ALL_AUTHORS_TITLE_MLA(new AllAuthorsTitleMLA()),
	ALL_AUTHORS_YEAR_ASCENDING_TITLE(new AllAuthorsYearAscendingTitle()),
	ALL_AUTHORS_YEAR_ASCENDING_TITLE_ALA(new AllAuthorsYearAscendingTitleALA()),
	ALL_AUTHORS_YEAR_DESCENDING_TITLE(new AllAuthorsYearDescendingTitle()),
	FIRST_AUTHOR_NUMBER_OF_AUTHORS_YEAR_ASCENDING(new FirstAuthorNumberOfAuthorsYearAscending()),
	FIRST_AUTHOR_NUMBER_OF_AUTHORS_YEAR_DESCENDING(new FirstAuthorNumberOfAuthorsYearDescending()),
	FIRST_AUTHOR_YEAR_ASCENDING_OTHER_AUTHORS(new FirstAuthorYearAscendingOtherAuthors()),
	FIRST_AUTHOR_YEAR_DESCENDING_OTHER_AUTHORS(new FirstAuthorYearDescendingOtherAuthors()),
	PERIODICAL_YEAR_DESCENDING(new PeriodicalYearDescending()),
	REFERENCE_ID(new ReferenceId()),
	REFERENCE_TYPE(new ReferenceTypeComparator()),
	TITLE_YEAR_DESCENDING(new TitleYearDescending()),
	YEAR_ASCENDING_TITLE(new YearAscendingTitle()),
	YEAR_DESCENDING_AUTHOR(new YearDescendingAuthor());

	/**
	 * Shared by every sort with this value; the comparators hold no state.
	 */
	private final Comparator<Reference> comparator;

	/**
	 * Runs once per constant when the enum class initializes, so each comparator instance is
	 * created only once.
	 */
	private ListSort(Comparator<Reference> comparator) {
		this.comparator = comparator;
	}

	/**
	 * Null for CITATION_ORDER, so a caller must test for null before sorting with the result.
	 */
	public Comparator<Reference> getComparator() {
		return comparator;
	}

	/**
	 * Style data numbers the values by ordinal; a number outside the range throws.
	 */
	public static ListSort valueOf(int number) {
		// With 16 constants, -1 or 16 throws and 0 gives CITATION_ORDER. A style with no ListSort
		// member is read as 0, so its list keeps citation order.
		if (number < 0 || number >= values().length) {
			throw new IllegalArgumentException("No enum found for number: " + number);
		}
		return values()[number];
	}
}
