package com.telrira.formatter;

import com.telrira.formatter.outputstyle.OutputStyle;

import java.util.List;

/**
 * Shows more authors where same author-year references differ in later authors, then gives year
 * suffixes to those still alike.
 */
public class SurnameDisambiguation extends ReferenceDisambiguator {

  @Override
  public void disambiguate(final List<Reference> sortedReferences, final OutputStyle outputStyle) {
    disambiguateSameYearAuthors(sortedReferences, outputStyle);
    setYearSuffixForAmbiguousReferences(buildAuthYearRefsMap(sortedReferences, outputStyle));
  }
}
