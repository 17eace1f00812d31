/*
 * Reads one XML record and checks the Reference getters: typeOrd 3 gives BOOK_SECTION by ordinal,
 * the unknown XX tag is skipped, lowercase a1 counts as a second author, and LV vendor values are
 * found by name and id.
 */
package com.telrira.formatter;

import static org.junit.Assert.assertEquals;

import com.telrira.formatter.outputstyle.RefType;

import java.util.Arrays;

import org.junit.Test;

public class ReferenceTest {

	@Test
	public void xmlInitReadsRepeatedAndVendorFieldsAndTheType() throws Exception {
		Reference reference = TestSupport.ref("<ID>7</ID><RT typeOrd=\"3\">Book Section</RT><A1>Smith</A1>"
				+ "<XX>skipped</XX><a1>Jones</a1><LV><vendorname id=\"x\" value=\"y\"/></LV>");
		assertEquals("7", reference.getId());
		assertEquals(RefType.BOOK_SECTION, reference.getRefType());
		assertEquals("Book Section", reference.getFieldValue(Field.REF_TYPE));
		assertEquals(Arrays.asList("Smith", "Jones"), reference.getFieldValues(Field.AUTHORS_PRIMARY));
		assertEquals("y", reference.getLinkedVendorValue("vendorname", "x"));
	}
}
