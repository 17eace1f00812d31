package com.telrira.formatter;

import java.util.ArrayList;
import java.util.List;

/**
 * One citation in the document: where it stands, its cited references in order, and whether
 * the note holding it has other text.
 */
public class Citation {

	private CitationLocation location = CitationLocation.BODY;
	private List<CitedReference> citedReferences = new ArrayList<CitedReference>();
	private boolean otherText;

	public Citation() {
	}

	public Citation(CitationLocation location) {
		this.location = location;
	}

	public CitationLocation getLocation() {
		return location;
	}

	public List<CitedReference> getCitedReferences() {
		return citedReferences;
	}

	/**
	 * Sets the cited reference's citation order to its position in this citation.
	 */
	public void addCitedReference(CitedReference citedReference) {
		citedReference.setCitationOrder(citedReferences.size());
		citedReferences.add(citedReference);
	}

	public boolean hasOtherText() {
		return otherText;
	}

	public void setOtherText(boolean otherText) {
		this.otherText = otherText;
	}

	/**
	 * True when any cited reference has no Reference.
	 */
	public boolean isMissingReference() {
		for (CitedReference citedReference : citedReferences) {
			if (citedReference.getReference() == null) {
				return true;
			}
		}
		return false;
	}
}
