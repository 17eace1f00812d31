/*
 * Enumerates the reference fields the formatter knows; each carries a short tag code, a field
 * number, a FieldType and an external name, and there are reverse lookups from number, external
 * name or code. Each lookup scans values() in declaration order, returns the first constant that
 * matches and throws IllegalArgumentException when none does, so declaration order settles ties
 * between constants that share an external name. Field numbers have gaps, for example 2 and 74,
 * and the two entries numbered 1000 and 1001 have the special output types. Three EnumSets group
 * title, author and four electronic-source fields for membership tests.
 */
package com.telrira.formatter;

import java.util.EnumSet;
import java.util.Set;

/**
 * Reference fields: tag code, field number, field type and external field name.
 */
public enum Field
{
   /**
    * The field number is independent of ordinal(): CREATED is 0 and LAST_MODIFIED 1, but REF_ID is
    * 3 while its ordinal is 2, so numbered lookups must use getNumber and valueOf(int), not
    * ordinal().
    */
   CREATED             ("CD", 0,   FieldType.INTERNAL_FIELD,  "created"),
   LAST_MODIFIED       ("MD", 1,   FieldType.INTERNAL_FIELD,  "modified"),
   REF_ID              ("ID", 3,   FieldType.REFERENCE_ID_FIELD,  "id"),
   REF_TYPE            ("RT", 4,   FieldType.TEXT_FIELD,  "notused"),
   AUTHORS_PRIMARY     ("A1", 5,   FieldType.AUTHOR_FIELD,  "authors"),
   AUTHORS_SECONDARY   ("A2", 6,   FieldType.AUTHOR_FIELD,  "editors"),
   AUTHORS_TERTIARY    ("A3", 7,   FieldType.AUTHOR_FIELD,  "seriesEditors"),
   TITLE_PRIMARY       ("T1", 8,   FieldType.RICH_TEXT_FIELD,  "title"),
   TITLE_SECONDARY     ("T2", 9,   FieldType.RICH_TEXT_FIELD,  "seriesTitle"),
   TITLE_TERTIARY      ("T3", 10,  FieldType.RICH_TEXT_FIELD,  "notused"),
   KEYWORDS            ("K1", 11,   FieldType.DESCRIPTOR_FIELD,  "tags"),
   PUB_YEAR            ("YR", 12,  FieldType.TEXT_FIELD,  "publicationDate-year"),
   PUB_DATE            ("FD", 13,  FieldType.TEXT_FIELD, "publicationDate-rawDate"),
   PERIODICAL          ("JF", 14,  FieldType.PERIODICAL_FIELD,  "publication"),
   PERIODICAL_ABBREV   ("JO", 15,  FieldType.PERIODICAL_FIELD,  "journalAbbrev"),
   VOLUME              ("VO", 16,  FieldType.TEXT_FIELD,  "volume"),
   ISSUE               ("IS", 17,  FieldType.TEXT_FIELD,  "issue"),
   START_PAGES         ("SP", 18,  FieldType.PAGE_FIELD,  "pages-start"),
   OTHER_PAGES         ("OP", 19,  FieldType.PAGE_FIELD,  "pages-other"),
   EDITION             ("ED", 20,  FieldType.TEXT_FIELD,  "edition"),
   PUBLISHER           ("PB", 21,  FieldType.TEXT_FIELD,  "publisher"),
   PLACE_OF_PUBLICATION("PP", 22,   FieldType.TEXT_FIELD,  "location"),
   ISSN_ISBN           ("SN", 23,   FieldType.TEXT_FIELD,  "issn"),
   AVAILABILITY        ("AV", 24,   FieldType.TEXT_FIELD,  "availability"),
   AUTHOR_ADDRESS_AFFILIATION ("AD", 25,   FieldType.TEXT_FIELD,  "authorAddressAffiliation"),
   ACCESSION_NUMBER    ("AN", 26,   FieldType.TEXT_FIELD,  "sourceAccession"),
   LANGUAGE            ("LA", 27,  FieldType.TEXT_FIELD,  "language"),
   CLASSIFICATION      ("CL", 28,   FieldType.TEXT_FIELD,  "classification"),
   SUBFILE             ("SF", 29,   FieldType.TEXT_FIELD,  "notused"),
   ORIGINAL_TRANSLATED_TITLE ("OT", 30,   FieldType.RICH_TEXT_FIELD,  "alternateTitle"),
   ABSTRACT            ("AB", 31,   FieldType.RICH_TEXT_FIELD,  "abstract"),
   NOTES               ("NO", 32,   FieldType.RICH_TEXT_FIELD,  "userNotes"),
   LINKS               ("LK", 33,   FieldType.TEXT_FIELD,  "links"),
   DOI                 ("DO", 34,  FieldType.TEXT_FIELD,  "doi"),
   USER_1              ("U1", 35,   FieldType.RICH_TEXT_FIELD,  "val1"),
   USER_2              ("U2", 36,   FieldType.RICH_TEXT_FIELD,  "val2"),
   USER_3              ("U3", 37,   FieldType.RICH_TEXT_FIELD,  "val3"),
   USER_4              ("U4", 38,   FieldType.RICH_TEXT_FIELD,  "val4"),
   USER_5              ("U5", 39,   FieldType.RICH_TEXT_FIELD,  "val5"),
   CALL_NUMBER         ("CN", 40,   FieldType.TEXT_FIELD,  "locCallNumber"),
   DATABASE            ("DB", 41,   FieldType.TEXT_FIELD,  "sourceDatabase"),
   DATA_SOURCE         ("DS", 42,   FieldType.TEXT_FIELD,  "sourceName"),
   IDENTIFYING_PHRASE  ("IP", 43,   FieldType.TEXT_FIELD,  "extraData"),
   RETRIEVED_DATE      ("RD", 44,   FieldType.TEXT_FIELD,  "retrievedDate"),
   SHORTENED_TITLE     ("ST", 45,   FieldType.RICH_TEXT_FIELD,  "shortTitle"),
   AUTHORS_QUATERNARY  ("A4", 46,  FieldType.AUTHOR_FIELD,  "translators"),
   AUTHORS_QUINARY     ("A5", 47,  FieldType.AUTHOR_FIELD,  "compilers"),
   URL                 ("UL", 48,  FieldType.TEXT_FIELD,  "url"),
   SPONSORING_LIBRARY ("SL", 49,  FieldType.TEXT_FIELD,  "sourceLibrary"),
   SPONSORING_LIBRARY_LOCATION ("LL", 50,  FieldType.TEXT_FIELD,  "sourceLocation"),
   CITED_REFERENCES("CR", 51,  FieldType.RICH_TEXT_FIELD,  "citedReferences"),
   /**
    * Shares the external name "publication" with PERIODICAL, which is declared earlier, so
    * valueOfByName("publication") returns PERIODICAL and never this constant.
    */
   WEBSITE_TITLE       ("WT", 52,  FieldType.RICH_TEXT_FIELD,  "publication"),
   WEBSITE_EDITOR      ("A6", 53,  FieldType.AUTHOR_FIELD,  "editor"),
   WEBSITE_VERSION     ("WV", 54,  FieldType.TEXT_FIELD,  "version"),
   DATE_ELECTRONIC_PUBLICATION("WP", 55,  FieldType.TEXT_FIELD,  "republishedDate"),
   SOURCE_TYPE         ("SR", 56,  FieldType.SOURCE_TYPE_FIELD,  "notused"),
   ATTACHMENTS         ("AT", 57,  FieldType.INTERNAL_FIELD,  "notused"), 
   OUTPUT_LANGUAGE     ("OL", 58,  FieldType.LANGUAGE_ORDINAL_FIELD,  "outputLanguage"), 
   USER_6              ("U6", 59,   FieldType.RICH_TEXT_FIELD,  "val6"),
   USER_7              ("U7", 60,   FieldType.RICH_TEXT_FIELD,  "val7"),
   USER_8              ("U8", 61,   FieldType.RICH_TEXT_FIELD,  "val8"),
   USER_9              ("U9", 62,   FieldType.RICH_TEXT_FIELD,  "val9"),
   USER_10             ("U10", 63,  FieldType.RICH_TEXT_FIELD,  "val10"),
   USER_11             ("U11", 64,  FieldType.RICH_TEXT_FIELD,  "val11"),
   USER_12             ("U12", 65,  FieldType.RICH_TEXT_FIELD,  "val12"),
   USER_13             ("U13", 66,  FieldType.RICH_TEXT_FIELD,  "val13"),
   USER_14             ("U14", 67,  FieldType.RICH_TEXT_FIELD,  "val14"),
   USER_15             ("U15", 68,  FieldType.RICH_TEXT_FIELD,  "val15"),
   PERSONAL_ANNOTATION ("PA", 69,  FieldType.RICH_TEXT_FIELD,  "personalNotes"), 
   RETRIEVED_YEAR      ("RY", 70,   FieldType.TEXT_FIELD,  "retrievedDate-year"),
   RETRIEVED_MD        ("RM", 71,   FieldType.TEXT_FIELD,  "retrievedDate-rawDate"),
   REPUBLISHED_YEAR    ("PY", 72,  FieldType.TEXT_FIELD,  "republishedDate-year"),
   REPUBLISHED_MD      ("PM", 73,  FieldType.TEXT_FIELD,  "republishedDate-rawDate"),
   PUB_DATE_FREE_FORM  ("PD", 75,  FieldType.TEXT_FIELD, "pubDateFreeForm"),
   VENDOR ("LV", 98,  FieldType.LINKED_VENDOR_FIELDS,  "linked-vendor"),
   FOLDER("FL", 99,  FieldType.TEXT_FIELD,  "folder"),
   //special field to get text to the main output stream
   ADD_TO_OUTPUT       ("OS", 1000,  FieldType.TEXT_TO_OUTPUT,  "TBD"),
   //special field to add OpenURLs
   ADD_OPENURL_TO_OUTPUT       ("OPENURL", 1001,  FieldType.OPENURL_TO_OUTPUT,  "TBD");

   /**
    * Holds only the T1 to T3 constants; other rich-text titles such as SHORTENED_TITLE and
    * WEBSITE_TITLE are not members.
    */
   public static final Set<Field> TITLE_FIELDS = EnumSet.of(TITLE_PRIMARY, TITLE_SECONDARY, TITLE_TERTIARY);
   /**
    * Covers A1 to A5 only; WEBSITE_EDITOR also has type AUTHOR_FIELD but is left out, so a test
    * for every author-typed field has to check getType() instead.
    */
   public static final Set<Field> AUTHORS_FIELDS = EnumSet.of(
         Field.AUTHORS_PRIMARY
         ,Field.AUTHORS_SECONDARY
         ,Field.AUTHORS_TERTIARY
         ,Field.AUTHORS_QUATERNARY
         ,Field.AUTHORS_QUINARY
         );

   public static final Set<Field> APA_ELECTRONIC_FIELDS = EnumSet.of(
         Field.RETRIEVED_DATE
         ,Field.DATABASE
         ,Field.DATA_SOURCE
         ,Field.LINKS
         );
   
   /**
    * Two-letter tags here, except the U10 to U15 codes and "OPENURL"; matched case-insensitively
    * by valueOfCode.
    */
   private String code;
   private int number;
   private FieldType type;
   /**
    * External name read by valueOfByName. It is distinct from the inherited name(), which returns
    * the constant identifier: PUB_YEAR.name() is "PUB_YEAR" while this field holds
    * "publicationDate-year".
    */
   private String name;
   
   private Field(String code, final int number, final FieldType type, final String name){
      this.code = code;
      this.number = number;
      this.type = type;
      this.name = name;
   }

   public String getCode() {
      return code;
   }
   
   public int getNumber() {
      return number;
   }

   public FieldType getType() {
      return type;
   }

   /**
    * Combines identifier, code, number and type; AUTHORS_PRIMARY prints as
    * AUTHORS_PRIMARY(A1#5):AUTHOR_FIELD.
    */
   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append( this.name() ).append("(").append(code).append("#").append(number).append(")").
      append(":").append(type.name());
      return sb.toString();
   }

   /**
    * Overloads the enum's implicit valueOf(String) with a linear search by field number:
    * valueOf(16) returns VOLUME, and valueOf(2) throws because no constant uses 2.
    */
   public static Field valueOf(int number){
      for(Field f : Field.values()){
         if(f.number == number){
            return f;
         }
      }
      throw new IllegalArgumentException("No enum found for number: " + number);
   }
   public static Field valueOfByName(String aName){
      // Five constants (REF_TYPE, TITLE_TERTIARY, SUBFILE, SOURCE_TYPE, ATTACHMENTS) share
      // "notused", so that name is rejected before the scan instead of returning whichever comes
      // first.
      if("notused".equalsIgnoreCase(aName)) {
         throw new IllegalArgumentException("Invalid fieldName: " + aName);
      }
      for(Field f : Field.values()){
         // Case-insensitive, first match wins: "TBD" resolves to ADD_TO_OUTPUT ahead of
         // ADD_OPENURL_TO_OUTPUT. A null name matches nothing and ends in the exception below.
         if(f.name.equalsIgnoreCase(aName)){
            return f;
         }
      }
      throw new IllegalArgumentException("No enum found for name: " + aName);
   }   
   public static Field valueOfCode(String code){
      for(Field f : Field.values()){
         // Compares the whole code ignoring case, so "vo" finds VOLUME, while "OP" finds
         // OTHER_PAGES and does not match OPENURL.
         if(f.code.equalsIgnoreCase(code)){
            return f;
         }
      }
      throw new IllegalArgumentException("No enum found for code: " + code);
   }   
   /**
    * Builds a self-closing placeholder element; VOLUME yields <missing field='VOLUME' code='VO'
    * number='16' />.
    */
   public String getMissingTag(){
      return "<missing field='" + this.name() + "' code='" + this.getCode() + "' number='" + this.getNumber() + "' />";
   }
}
