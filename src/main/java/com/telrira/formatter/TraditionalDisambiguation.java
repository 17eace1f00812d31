package com.telrira.formatter;

import com.telrira.formatter.outputstyle.OutputStyle;

import java.util.List;

/**
 * Tells same author-year references apart by year suffixes alone (Smith 2001a, 2001b).
 */
public class TraditionalDisambiguation extends ReferenceDisambiguator {

  @Override
  public void disambiguate(final List<Reference> sortedReferences, final OutputStyle outputStyle) {
    setYearSuffixForAmbiguousReferences(buildAuthYearRefsMap(sortedReferences, outputStyle));
  }
}
