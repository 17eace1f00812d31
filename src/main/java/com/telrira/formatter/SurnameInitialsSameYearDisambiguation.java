package com.telrira.formatter;

import com.telrira.formatter.outputstyle.OutputStyle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds initials to first authors whose surname another first author shares in the same year,
 * shows more authors for same author-year references, then gives year suffixes to those still
 * alike.
 */
public class SurnameInitialsSameYearDisambiguation extends ReferenceDisambiguator {

  @Override
  public void disambiguate(final List<Reference> sortedReferences, final OutputStyle outputStyle) {
    Map<String, List<Reference>> yearRefs = new LinkedHashMap<String, List<Reference>>();
    for (Reference ref : sortedReferences) {
      String year = ref.getFieldValue(Field.PUB_YEAR);
      List<Reference> refs = yearRefs.get(year);
      if (refs == null) {
        refs = new ArrayList<Reference>();
        yearRefs.put(year, refs);
      }
      refs.add(ref);
    }
    for (List<Reference> refs : yearRefs.values()) {
      identyfySurnameInitialsCollisions(refs, outputStyle);
    }
    disambiguateSameYearAuthors(sortedReferences, outputStyle);
    setYearSuffixForAmbiguousReferences(buildAuthYearRefsMap(sortedReferences, outputStyle));
  }
}
