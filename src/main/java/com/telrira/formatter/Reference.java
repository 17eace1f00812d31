/*
 * Holds one bibliographic record read from XML: an id, a reference type and its label, field
 * values keyed by Field, values linked to vendors, collation keys cached per collator, and the
 * disambiguation state (a year suffix and an author format) that disambiguators write back.
 * xmlInit fills these maps from the child elements of one reference element. setFieldValue keeps
 * the first value of each field in fieldToValue and, once a field repeats, every value in order in
 * fieldToValues, so getFieldValue returns the first value and getFieldValues returns all of them.
 * A cached collation key has to be removed when a value it was built from changes, as the
 * year-suffix step does for PUBYEAR.
 */
package com.telrira.formatter;

import com.ibm.icu.text.CollationKey;
import com.telrira.formatter.outputstyle.AuthorFormat;
import com.telrira.formatter.outputstyle.RefType;
import com.telrira.formatter.sort.collate.ValueCollator;
import com.refworkscos.util.XMLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.jdom2.Element;

public class Reference {
  /**
   * Matches one digit; isElectronic looks only at the first match.
   */
  private static final Pattern NUMBER_REGEX = Pattern.compile("[0-9]");

  /**
   * Id of the reference
   */
  private String id;

  /**
   * Reference type 
   */
  private RefType refType;

  /**
   * Label of the reference type
   */
  private String refTypeLabel;

  /**
   * Map of fields enum to field value
   */
  private Map<Field, String> fieldToValue = new HashMap<Field, String>();

  /**
   * Map of field to all of its values when the field occurs more than once
   */
  private Map<Field, List<String>> fieldToValues = new HashMap<Field, List<String>>();

  /**
   * Keyed by vendorKey, so the vendor name is upper-cased and the field id is kept as given.
   */
  private Map<String, String> linkedVendorValues = new HashMap<String, String>();

  private Map<ValueCollator, CollationKey> collationKeyMap = new HashMap<ValueCollator, CollationKey>();

  /**
   * Needed because suffix index 0 is a valid value and is also the int default, so the index alone
   * cannot show whether a suffix was assigned.
   */
  private boolean isYearDisambiguateSuffixSet;

  private int yearDisambiguateSuffix;

  /**
   * Per-reference author format set by the disambiguators; null means none was assigned.
   */
  private AuthorFormat disambiguateAuthorFormat;

  public Reference() {
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public RefType getRefType() {
    return this.refType;
  }

  public void setRefType(RefType refType) {
    this.refType = refType;
  }

  public String getRefTypeLabel() {
    return this.refTypeLabel;
  }

  public void setRefTypeLabel(String refTypeLabel) {
    this.refTypeLabel = refTypeLabel;
  }

  public String getTitle() {
    return this.fieldToValue.get(Field.TITLE_PRIMARY);
  }
  
  public int getLanguageId() {
    return OutputLanguage.parse(this.fieldToValue.get(Field.OUTPUT_LANGUAGE));
  }

  /**
   * Returns true if the first digit found in the source type field is 1.
   *
   * @return true if the source type is 1
   */
  public boolean isElectronic() {
    // Takes the first digit anywhere in the value, so "1" and "12" both give true, "01" gives
    // false, and an empty value or one with no digit gives 0 and false.
    String value = this.getFieldValue(Field.SOURCE_TYPE);
    int type = 0;
    if (StringUtils.isNotEmpty(value)) {
      Matcher matcher = NUMBER_REGEX.matcher(value);
      if (matcher.find()) {
        type = NumberUtils.toInt(matcher.group());
      }
    }
    return type == 1;
  }

  public String getFieldValue(Field field) {
    // REF_TYPE and REF_ID are never stored in fieldToValue, so they are answered from the
    // dedicated fields; REF_ID keeps only the text before the first hyphen, so "123-2" gives
    // "123", and a null id gives "null".
    if (field==Field.REF_TYPE) {
      return this.refTypeLabel;
    } else if (field==Field.REF_ID) {
      return String.valueOf(this.id).split("-")[0];
    }
    return this.fieldToValue.get(field);
  }

  public String getFieldValueNoNull(Field field) {
    // Reads the map directly, so unlike getFieldValue it returns "" for REF_TYPE and REF_ID.
    String value = this.fieldToValue.get(field);
    if (value==null) return "";
    return value;
  }

  public void setFieldValue(Field field, String value) {
    // On the second value for a field the list is created holding the first value and then the new
    // one; later values are appended. Setting "A" then "B" leaves fieldToValue at "A" and
    // fieldToValues at [A, B].
    if (this.fieldToValue.containsKey(field)) {
      List<String> values = this.fieldToValues.get(field);
      if (values==null) {
        values = new ArrayList<String>();
        this.fieldToValues.put(field, values);
        values.add(this.fieldToValue.get(field));
      }
      values.add(value);
    } else {
      this.fieldToValue.put(field, value);
    }
  }

  public void setVendorField(String name, String id, String value) {
    this.linkedVendorValues.put(vendorKey(name, id), value);
  }

  public List<String> getFieldValues(Field field) {
    // A field set only once has no list, so its single non-empty value is wrapped in a new
    // one-element list; null comes back when the field has no value or an empty one. For a
    // repeated field the stored list itself is returned.
    List<String> values = this.fieldToValues.get(field);
    if (values==null && StringUtils.isNotEmpty(this.getFieldValue(field))) {
      values = new ArrayList<String>();
      values.add(this.getFieldValue(field));
    }
    return values;
  }

  public int getFieldValuesSize(Field field) {
    List<String> values = getFieldValues(field);
    return values==null ? 0 : values.size();
  }

  public String getLinkedVendorValue(String name, String field) {
    return this.linkedVendorValues.get(vendorKey(name, field));
  }

  public boolean hasCollationKey(ValueCollator collator) {
    return this.collationKeyMap.containsKey(collator);
  }

  public CollationKey getCollationKey(ValueCollator collator) {
    return this.collationKeyMap.get(collator);
  }

  public void putCollationKey(ValueCollator collator, CollationKey collationKey) {
    this.collationKeyMap.put(collator, collationKey);
  }

  public void removeCollationKey(ValueCollator collator) {
    this.collationKeyMap.remove(collator);
  }

  public void xmlInit(Element xml) throws Exception {
    
    // Element names are upper-cased with the English locale so that matching field codes does not
    // depend on the default locale's case rules.
    List<Element> fields = XMLUtil.getElementList(xml);
    for (Element fieldXML : fields) {
      String name = fieldXML.getName().toUpperCase(Locale.ENGLISH);
      if (name.equals(Field.REF_ID.getCode())) {
        this.id = fieldXML.getText();
        continue;
      } else if (name.equals(Field.REF_TYPE.getCode())) {
        // NumberUtils.toInt yields 0 when typeOrd is missing or not numeric.
        this.refType = RefType.valueOf(NumberUtils.toInt(fieldXML.getAttributeValue("typeOrd")));
        this.refTypeLabel = fieldXML.getText();
        continue;
      } else if (name.equals("PMID") || name.equals("PMCID")) {
        continue;
      } else if (name.equals(Field.VENDOR.getCode())) {
        // Each vendor child is stored under its element name and its id attribute, with its value
        // attribute as the value.
        List<Element> vendorFields = XMLUtil.getElementList(fieldXML);
        for (Element vendor : vendorFields) {
          String vendorName = vendor.getName();
          String vendorField = vendor.getAttributeValue("id");
          String value = vendor.getAttributeValue("value");
          this.linkedVendorValues.put(vendorKey(vendorName, vendorField), value);
        }
      } else {
        Field field;
        try {
          // Any exception from the lookup counts as an unknown code: it is reported on stderr and
          // the element is skipped.
          field = Field.valueOfCode(name);          
        } catch (Exception e) {
          System.err.println("No field found for code: " + name);
          continue;
        }
        String value = XMLUtil.contentsToString(fieldXML);
        // Repeated elements for one field build up the multi-value list through setFieldValue.
        this.setFieldValue(field, value);
      }
    }
  }

  @Override
  public int hashCode() {
    // Identity is the id alone, so the id must be set before a Reference is put into a hash-based
    // collection or compared.
    return this.id.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    return this.id.equals(((Reference) obj).getId());
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append('(').append(this.refType).append(':').append(this.id).append(") ").append(this.getTitle());
    return sb.toString();
  }

  private String vendorKey(String name, String field) {
    StringBuilder sb = new StringBuilder();
    // The name is upper-cased with the default locale and the field is kept as given, so "abc" and
    // "7" give "ABC_7".
    sb.append(name.toUpperCase()).append('_').append(field);
    return sb.toString();
  }
  
  
  public boolean isYearDisambiguateSuffixSet() {
    return isYearDisambiguateSuffixSet;
  }

  public String getYearDisambiguateSuffix() {
    // Turns the stored zero-based index into text through lowercase alphabetic numbering.
    return Numbering.ALPHA_LOWERCASE.convert(this.yearDisambiguateSuffix);
  }

  public void setYearDisambiguateSuffix(int yearDisambiguateSuffix) {
    this.isYearDisambiguateSuffixSet = true;
    this.yearDisambiguateSuffix = yearDisambiguateSuffix;
  }
  
  public AuthorFormat getDisambiguateAuthorFormat() {
    return disambiguateAuthorFormat;
  }

  public void setDisambiguateAuthorFormat(AuthorFormat disambiguateAuthorFormat) {
    this.disambiguateAuthorFormat = disambiguateAuthorFormat;
  }

}
