package com.telrira.formatter;

import com.telrira.formatter.outputstyle.OutputStyle;

import java.util.List;

/**
 * Adds initials, or full given names where initials collide, to first authors who share a
 * surname, shows more authors for same author-year references, then gives year suffixes to
 * those still alike.
 */
public class SurnameFirstnameDisambiguation extends ReferenceDisambiguator {

  @Override
  public void disambiguate(final List<Reference> sortedReferences, final OutputStyle outputStyle) {
    disambiguateUsingAuthorFormatting(sortedReferences, outputStyle);
    setYearSuffixForAmbiguousReferences(buildAuthYearRefsMap(sortedReferences, outputStyle));
  }
}
