/*
 * Chooses the author-disambiguation strategy from a setting string and returns a new
 * ReferenceDisambiguator on each call. Matching against the four constants is exact and
 * case-sensitive. A null setting gives TraditionalDisambiguation silently, and an unmatched one
 * gives the same default after logging an error.
 */
package com.telrira.formatter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Get the implementation of ReferenceDisambiguator based on the parameter passed in
 * Returns traditional as the default. 
 * Logs an error if parameter is specified and does not work.
 *
 */
public class ReferenceDisambiguatorFactory {

  //values accepted by fromAuthorDisambiguation
  public static final String AUTHOR_DISAMBIGUATION_SURNAME = "surname";
  public static final String AUTHOR_DISAMBIGUATION_SURNAME_INITIALS_SAME_YEAR = "surname_initials_same_year";
  public static final String AUTHOR_DISAMBIGUATION_SURNAME_INITIALS_ANY_YEAR = "surname_initials_any_year";
  public static final String AUTHOR_DISAMBIGUATION_SURNAME_FIRSTNAME = "surname_firstname";

  /**
   * Logs under the ReferenceDisambiguator category, not under this factory's own class.
   */
  private static final Log log = LogFactory.getLog(ReferenceDisambiguator.class);

  public static ReferenceDisambiguator fromAuthorDisambiguation(final String authorDisambiguation) {
    // Null means no setting was given, so it falls back to the default without logging anything.
    if (authorDisambiguation == null) {
      return new TraditionalDisambiguation();
    } else if (AUTHOR_DISAMBIGUATION_SURNAME.equals(authorDisambiguation)) {
      return new SurnameDisambiguation();
    } else if (AUTHOR_DISAMBIGUATION_SURNAME_INITIALS_SAME_YEAR.equals(authorDisambiguation)) {
      return new SurnameInitialsSameYearDisambiguation();
    } else if (AUTHOR_DISAMBIGUATION_SURNAME_INITIALS_ANY_YEAR.equals(authorDisambiguation)) {
      return new SurnameInitialsAnyYearDisambiguation();
    } else if (AUTHOR_DISAMBIGUATION_SURNAME_FIRSTNAME.equals(authorDisambiguation)) {
      return new SurnameFirstnameDisambiguation();
    }
    log.error("Disambiguate function was called with an invalid authorDisambiguation parameter");
    return new TraditionalDisambiguation();
  }

}
