package com.telrira.formatter.fieldformat;

import com.telrira.formatter.DocumentSection;
import com.telrira.formatter.Field;
import com.telrira.formatter.RepeatStatus;
import com.telrira.formatter.outputstyle.OutputStyle;

import java.util.EnumSet;
import java.util.Set;

/**
 * The state a field formatter needs besides the reference and the field format: the output
 * style, the document section being formatted, the repeat status of the cited reference and the
 * fields to leave out of the rest of the current reference.
 */
public class FieldFormatContext {

	private final OutputStyle outputStyle;
	private DocumentSection section;
	private RepeatStatus repeatStatus = RepeatStatus.NOT_REPEATED;
	private final Set<Field> skipFields = EnumSet.noneOf(Field.class);

	/**
	 * A context with no section set yet; the caller sets it before formatting.
	 */
	public FieldFormatContext(OutputStyle outputStyle) {
		this.outputStyle = outputStyle;
	}

	public FieldFormatContext(DocumentSection section, OutputStyle outputStyle) {
		this.section = section;
		this.outputStyle = outputStyle;
	}

	public OutputStyle getOutputStyle() {
		return outputStyle;
	}

	public DocumentSection getSection() {
		return section;
	}

	public void setSection(DocumentSection section) {
		this.section = section;
	}

	public RepeatStatus getRepeatStatus() {
		return repeatStatus;
	}

	public void setRepeatStatus(RepeatStatus repeatStatus) {
		this.repeatStatus = repeatStatus;
	}

	/**
	 * The live set of fields not to print for the current reference; formatters add to it, e.g.
	 * the field that replaced missing authors.
	 */
	public Set<Field> getSkipFields() {
		return skipFields;
	}

	public void clearSkipFields() {
		skipFields.clear();
	}
}
