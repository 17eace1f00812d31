/*
 * Sets per-reference state so that citations that would otherwise print alike can be told apart.
 * Subclasses implement disambiguate and draw on the static helpers here. buildAuthYearRefsMap
 * groups references by their formatted citation author text plus publication year.
 * setYearSuffixForAmbiguousReferences numbers the members of each group.
 * disambiguateSameYearAuthors widens the list of authors shown. findDupeLastNames and the surname
 * helpers switch the first author to a last-name-and-initials or full-name form. Results are
 * written onto each Reference with setDisambiguateAuthorFormat or setYearDisambiguateSuffix, and
 * the list order passed in decides group order and which references count as neighbours.
 */
package com.telrira.formatter;

import com.telrira.formatter.fieldformat.FieldFormatContext;
import com.telrira.formatter.outputstyle.AuthorFormat;
import com.telrira.formatter.outputstyle.AuthorSubFormat;
import com.telrira.formatter.outputstyle.FieldFormat;
import com.telrira.formatter.outputstyle.InitialFormats;
import com.telrira.formatter.outputstyle.NameOrderAndFormat;
import com.telrira.formatter.outputstyle.OutputStyle;
import com.telrira.formatter.outputstyle.RefFormat;
import com.telrira.formatter.sort.collate.ValueCollator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;

/**
 * Base class to make disambiguation options pluggable
 *
 */
public abstract class ReferenceDisambiguator {
  
  /**
   * Implementations change the given references in place and return nothing.
   */
  public abstract void disambiguate(final List<Reference> sortedReferences, final OutputStyle outputStyle);

  static Map<String, List<Reference>> buildAuthYearRefsMap(final List<Reference> sortedReferences, final OutputStyle outputStyle) {
    Map<String, List<Reference>> authYearRefs = new HashMap<String, List<Reference>>();

    // One citation-section context is shared by all references in the loop.
    FieldFormatContext context = new FieldFormatContext(DocumentSection.CITATION, outputStyle);
    for (Reference ref : sortedReferences) {
      
      // The format is chosen per reference because references of different types can use different
      // formats.
      RefFormat refFormat = RefFormat.select(ref,  DocumentSection.CITATION, outputStyle);
      
      FieldFormat authorFieldFormat = FieldFormat.select(Field.AUTHORS_PRIMARY, refFormat);
      // A reference with no author format or an empty formatted author never joins a group, so it
      // gets neither a suffix nor a widened author list.
      if (authorFieldFormat == null) {
        continue;
      }
      
      String pubyear = ref.getFieldValue(Field.PUB_YEAR);
      String author = authorFieldFormat.format(ref, context).toString();
      if (StringUtils.isEmpty(author)) {
        continue;
      }
      // Author and year are joined with no separator, so "Smith" and "2001" give "Smith2001"; a
      // missing year appends "null".
      String authYear = author + pubyear;
      List<Reference> refs = authYearRefs.get(authYear);
      if (refs == null) {
        refs = new ArrayList<Reference>();
        authYearRefs.put(authYear, refs);
      }
      // Each group keeps the references in input order.
      refs.add(ref);
    }
    
    return authYearRefs;
  }
  
  /**
   * For each group of two or more references with the same formatted author and year,
   * extend the list of authors shown for each reference far enough to tell it apart
   * from its neighbours in the group.
   */
  static void disambiguateSameYearAuthors(final List<Reference> sortedReferences, final OutputStyle outputStyle) {
    
    Map<String, List<Reference>> authYearRefs = buildAuthYearRefsMap(sortedReferences, outputStyle);
    
    // Groups come out in HashMap order; only the order within a group is fixed.
    for (List<Reference> refs : authYearRefs.values()) {
      if (refs.size() == 1) {
        continue;
      }
      
      for(int i = 0; i < refs.size(); i++) {
        Reference ref = refs.get(i);
        // Raw author values are compared, not the formatted text.
        List<String> authors = ref.getFieldValues(Field.AUTHORS_PRIMARY);
        if (authors == null) {
          continue;
        }

        RefFormat refFormat = RefFormat.select(ref, DocumentSection.CITATION, outputStyle);
        
        FieldFormat authorFieldFormat = FieldFormat.select(Field.AUTHORS_PRIMARY, refFormat);
        if (authorFieldFormat == null) {
          continue;
        }
        
        AuthorFormat disambiguateAF = ref.getDisambiguateAuthorFormat();
        
        int matchingCount = 0;
        
        // Widening is tried only when the reference has more authors than the format's
        // getMoreThanNames value.
        if (authors.size() > authorFieldFormat.getAuthorFormat().getMoreThanNames()) {
          //look at the previous reference
          if (i > 0) {
            // matchingCount is the shared leading run of authors. For [A,B,C,D] after [A,B,X], it
            // is 2, so includeFirst becomes 3 and shows authors up to the first difference.
            matchingCount = findMatchingCount(authors, refs.get(i - 1));
            if (matchingCount < authors.size()) {
              if (disambiguateAF == null) {
                // A copy is made so the style's shared AuthorFormat is not changed for other
                // references.
                disambiguateAF = authorFieldFormat.getAuthorFormat().copy();
              }
              disambiguateAF.setIncludeFirst(matchingCount + 1);
            }
          }
          //look at the next reference
          if (i + 1 < refs.size()) {
            matchingCount = findMatchingCount(authors, refs.get(i + 1));
            // The next neighbour may only raise includeFirst. If the previous reference shares 1
            // author (includeFirst 2) and the next shares 2, then 2 >= 2 and includeFirst becomes
            // 3.
            if ((disambiguateAF == null || matchingCount >= disambiguateAF.getIncludeFirst()) && matchingCount < authors.size()) {
              if (disambiguateAF == null) {
                disambiguateAF = authorFieldFormat.getAuthorFormat().copy();
              }
              disambiguateAF.setIncludeFirst(matchingCount + 1);
            }
          }
        }
        // matchingCount holds the last comparison made. When this reference's authors all match
        // its neighbour and the previous reference was given a format, every author is shown.
        if (disambiguateAF == null && matchingCount == authors.size() && i > 0) {
          AuthorFormat prevDisambiguateAF = refs.get(i - 1).getDisambiguateAuthorFormat();
          if (prevDisambiguateAF != null) {
            disambiguateAF = authorFieldFormat.getAuthorFormat().copy();
            disambiguateAF.setIncludeAll(true);
          }
        }
        if (disambiguateAF != null) {
          // When the neighbour shares every author, no includeFirst value can separate them, so
          // all authors are included.
          if (matchingCount == authors.size()) {
            disambiguateAF.setIncludeAll(true);
          }
          ref.setDisambiguateAuthorFormat(disambiguateAF);
        }
      }
    }
  }
  
  static Set<String> findDupeLastNames(final List<Reference> sortedReferences, boolean initialsOnly) {
    Map<String, Set<String>> lastNameInitials = new TreeMap<String, Set<String>>();
    
    for (Reference ref : sortedReferences) {
      List<String> authors = ref.getFieldValues(Field.AUTHORS_PRIMARY);
      if (authors == null || authors.size() == 0) {
        continue;
      }
      String author = authors.get(0);
      // Only the first author is used. The key is the upper-cased text before the first comma, so
      // "Smith, John A." gives "SMITH".
      String[] parts = author.toUpperCase().split(",");
      
      String lastName = parts.length > 0 ? parts[0] : "";
      Set<String> initialSet = lastNameInitials.get(lastName);
      if (initialSet == null) {
        initialSet = new HashSet<String>();
        lastNameInitials.put(lastName, initialSet);
      }

      String name = getAuthorName(parts, initialsOnly);
      
      initialSet.add(name);
    }
    
    Set<String> dupeLastNames = new TreeSet<String>();
    for (Map.Entry<String, Set<String>> entry : lastNameInitials.entrySet()) {
      // A last name counts as a duplicate only when it appears with more than one distinct
      // given-name form. The same author repeated adds one entry, and in initials mode "J." for
      // both JOHN and JAMES also adds one.
      if (entry.getValue().size() > 1) {
        dupeLastNames.add(entry.getKey());
      }
    }
    return dupeLastNames;
  }

  /**
   * Where the first authors of several references share a last name but have different
   * given names, the first author of those references is formatted as last name, comma,
   * then initials, or full given names when the initials alone would collide.
   * Same-year authors are then disambiguated as well.
   */
  static void disambiguateUsingAuthorFormatting(final List<Reference> sortedReferences, final OutputStyle outputStyle) {
    // Compares full given names, so JOHN and JAMES SMITH count as a duplicate even though their
    // initials match.
    Set<String> dupeLastNames = findDupeLastNames(sortedReferences, false);
    
    
    for (Reference ref : sortedReferences) {
      List<String> authors = ref.getFieldValues(Field.AUTHORS_PRIMARY);
      if (authors == null || authors.isEmpty()) {
        continue;
      }

      RefFormat refFormat = RefFormat.select(ref, DocumentSection.CITATION, outputStyle);
      
      FieldFormat authorFieldFormat = FieldFormat.select(Field.AUTHORS_PRIMARY, refFormat);
      if (authorFieldFormat == null) {
        continue;
      }
      String[] authorParts = authors.get(0).split(",");
      // Upper-cased so it matches the keys findDupeLastNames builds.
      String firstLastName = authorParts.length > 0 ? authorParts[0].toUpperCase() : "";
      
      if (dupeLastNames.contains(firstLastName)) {
        AuthorFormat authorFormat = authorFieldFormat.getAuthorFormat();
        AuthorFormat authorFormatForDisambiguation = authorFormat.copy();
        AuthorSubFormat firstAuthorSubFormat = authorFormatForDisambiguation.getFirstAuthorFormat();
        firstAuthorSubFormat.setNameOrderAndFormat(NameOrderAndFormat.LAST_COMA_SPACE_FIRST_MIDDLE);

        //if two authors with this last name share a first initial, show full given names
        if (hasAuthorDupeFirstnameInitials(firstLastName, sortedReferences)) {
          firstAuthorSubFormat.setInitialFormats(InitialFormats.FIRST_MIDDLE);
        } else {
          firstAuthorSubFormat.setInitialFormats(InitialFormats.F_DOT_SPACE_M_DOT);
        }

        // A format set here is picked up by disambiguateSameYearAuthors below, which changes this
        // same copy instead of making a new one.
        ref.setDisambiguateAuthorFormat(authorFormatForDisambiguation);
      }
    }
    
    disambiguateSameYearAuthors(sortedReferences, outputStyle);
  }

  private static String getAuthorName(String[] authorParts, boolean initialsOnly) {
    StringBuilder sb = new StringBuilder();
    // Part 0 is the last name and is skipped; later parts are split on periods and spaces. For
    // "SMITH, JOHN A." the parts give "JOHN A", or "J. A." when initialsOnly is set.
    for (int i = 1; i < authorParts.length; i++) {
      String part = authorParts[i];
      if (StringUtils.isEmpty(part)) {
        continue;
      }
      String[] names = part.split("[. ]");
      for (String name : names) {
        if (StringUtils.isEmpty(name)) {
          continue;
        }
        if (sb.length() > 0) {
          sb.append(' ');
        }
        if (initialsOnly) {
          sb.append(name.charAt(0));
          sb.append(".");
        } else {
          sb.append(name);
        }
      }
    }
    return sb.toString().trim();
  }

  /**
   * Returns the length of the leading run of exactly equal authors, capped at the shorter list, so
   * [A,B,C] against [A,B] gives 2.
   */
  private static int findMatchingCount(List<String> authors, Reference otherRef) {
    List<String> otherAuthors = otherRef.getFieldValues(Field.AUTHORS_PRIMARY);
    if (otherAuthors == null) {
      return 0;
    }
    int count = 0;
    while (count < Math.min(authors.size(), otherAuthors.size())) {
      String author = authors.get(count);
      if (!author.equals(otherAuthors.get(count))) {
        return count;
      }
      count++;
    }
    return count;
  }
  
  private static boolean hasAuthorDupeFirstnameInitials(String refLastName, final List<Reference> sortedReferences) {
    // Groups the full given names of first authors with this last name by their first letter, and
    // returns true as soon as one letter holds two different names, such as JOHN and JAMES. An
    // empty given name is grouped under "".
    Map<String, Set<String>> initialsFirstName = new HashMap<String, Set<String>>();
    for (Reference ref : sortedReferences) {
      List<String> authors = ref.getFieldValues(Field.AUTHORS_PRIMARY);
      if (authors == null || authors.size() == 0) {
        continue;
      }
      String author = authors.get(0);
      String[] parts = author.toUpperCase().split(",");
      
      String lastName = parts[0];
      if (lastName.equalsIgnoreCase(refLastName)) {
        String authorName = getAuthorName(parts, false);
        String authorInitial = "";
        if(!authorName.trim().isEmpty()) {
          authorInitial = String.valueOf(authorName.trim().charAt(0));
        }
        Set<String> namesSet = initialsFirstName.get(authorInitial);
        if (namesSet == null) {
          namesSet = new HashSet<String>();
          initialsFirstName.put(authorInitial, namesSet);
        }
        namesSet.add(authorName);
        if (namesSet.size() > 1) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Identify first authors whose last name is shared with another reference's first
   * author but whose initials differ, and format those authors with initials.
   * @param refs
   * @param outputStyle
   */
  static void identyfySurnameInitialsCollisions(final List<Reference> refs, final OutputStyle outputStyle) {
    // In initials mode, first authors who share a last name and initials are not treated as a
    // collision; only differing initials mark the name.
    Set<String> dupeLastNames = findDupeLastNames(refs, true);
    
    for (Reference ref : refs) {
      List<String> authors = ref.getFieldValues(Field.AUTHORS_PRIMARY);
      if (authors == null || authors.isEmpty()) {
        continue;
      }

      RefFormat refFormat = RefFormat.select(ref, DocumentSection.CITATION, outputStyle);
      
      FieldFormat authorFieldFormat = FieldFormat.select(Field.AUTHORS_PRIMARY, refFormat);
      if (authorFieldFormat == null) {
        continue;
      }
      String[] authorParts = authors.get(0).split(",");
      String firstLastName = authorParts.length > 0 ? authorParts[0].toUpperCase() : "";
      
      if (dupeLastNames.contains(firstLastName)) {
        //modify the author format for this reference to include last name and initials
        setAuthorFormatToLastnameFDotSpaceMDot(authorFieldFormat, ref);
      }
    }
  }

  /**
   * Sets a copy of the author format on the reference in which the first author is
   * written as last name, comma, space, then initials each followed by a period.
   * @param authorFieldFormat
   * @param ref
   */
  private static void setAuthorFormatToLastnameFDotSpaceMDot(FieldFormat authorFieldFormat, Reference ref) {
    AuthorFormat authorFormat = authorFieldFormat.getAuthorFormat();
    AuthorFormat authorFormatForDisambiguation = authorFormat.copy();
    AuthorSubFormat firstAuthorSubFormat = authorFormatForDisambiguation.getFirstAuthorFormat();
    firstAuthorSubFormat.setNameOrderAndFormat(NameOrderAndFormat.LAST_COMA_SPACE_FIRST_MIDDLE);
    
    firstAuthorSubFormat.setInitialFormats(InitialFormats.F_DOT_SPACE_M_DOT);
    ref.setDisambiguateAuthorFormat(authorFormatForDisambiguation);
  }
  
  /*
   * Gives every reference in a group of two or more same author/year references
   * a sequential year suffix.
   */
  static void setYearSuffixForAmbiguousReferences(Map<String, List<Reference>> authYearRefs) {
    for (List<Reference> refs : authYearRefs.values()) {
      if (refs.size() == 1) {
        continue;
      }
      // Numbering starts at 0 for each group and follows the group's list order, so three
      // references get 0, 1 and 2.
      char yearSuffix = 0;
      for (Reference ref : refs) {
        ref.setYearDisambiguateSuffix(yearSuffix);

        //this is a sortable field so remove the collation key
        ref.removeCollationKey(ValueCollator.PUBYEAR);
        
        yearSuffix++;
      }
    }
  }
}
