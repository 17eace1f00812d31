package com.telrira.formatter;

import com.telrira.formatter.outputstyle.OutputStyle;

import java.util.List;

/**
 * Adds initials to first authors whose surname another first author shares in any year, shows
 * more authors for same author-year references, then gives year suffixes to those still alike.
 */
public class SurnameInitialsAnyYearDisambiguation extends ReferenceDisambiguator {

  @Override
  public void disambiguate(final List<Reference> sortedReferences, final OutputStyle outputStyle) {
    identyfySurnameInitialsCollisions(sortedReferences, outputStyle);
    disambiguateSameYearAuthors(sortedReferences, outputStyle);
    setYearSuffixForAmbiguousReferences(buildAuthYearRefsMap(sortedReferences, outputStyle));
  }
}
