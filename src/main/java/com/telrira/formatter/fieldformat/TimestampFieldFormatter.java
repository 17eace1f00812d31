/*
 * Renders a stored millisecond timestamp as a local date and time, followed by a label for the
 * default time zone's GMT offset, and appends both to the output. appendFieldValue parses the
 * field value, formats it with one shared pattern, and gets the label from formatTimezone.
 */
package com.telrira.formatter.fieldformat;

import com.telrira.formatter.Reference;
import com.telrira.formatter.outputstyle.FieldFormat;
import com.telrira.formatter.text.FormattedText;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang.math.NumberUtils;

public class TimestampFieldFormatter extends FieldFormatter {

	public TimestampFieldFormatter() {
		super();
		setTelriraCallFlag(false);
	}

	/** Date and time format for the timestamp output */
	private static final DateFormat FORMAT = new SimpleDateFormat("MM/d/yyyy h:m:s a");
	
	/** {@inheritDoc} */
	@Override
	protected void appendFieldValue(Reference reference, FieldFormat fieldFormat, FormattedText formattedText, FieldFormatContext context) {
        long stamp = NumberUtils.toLong(reference.getFieldValue(fieldFormat.getField()));
        // Empty, non-numeric and zero values all parse to 0, so nothing is appended for them.
        if (stamp == 0)
            return;

        final String formattedDate = FORMAT.format(new Date(stamp));
        // The raw offset leaves out any daylight saving shift.
        final String formattedTimeZone = formatTimezone(TimeZone.getDefault().getRawOffset());
        formattedText.append(formattedDate + formattedTimeZone);
	}

    /**
     * Format the timezone independent of the OS platform. GMT incremental offset is adjusted in
     * hours and minutes.
     *
     * @param rawOffset as milliseconds
     * @return formatted timezone offset
     *
     */

   static String formatTimezone(final int rawOffset) {
        StringBuilder formattedTimezone;

        // get the offset in hours
        final float fhours = rawOffset / 60.0f / 60.0f / 1000.0f;

        // default
        formattedTimezone = new StringBuilder(" Local Timezone (GMT");

        // A zero offset adds no sign or hours and yields " Local Timezone (GMT)".
        if (fhours < 0) {
            formattedTimezone.append(" - ");
        } else if (fhours > 0) {
            formattedTimezone.append(" + ");
        }

        if (fhours != 0) {
            // The sign was already written, so only the absolute whole hours are kept.
            int ihours = (int) Math.floor(Math.abs(fhours));
            formattedTimezone.append(ihours);

            // For -12600000 ms, fhours is -3.5, ihours 3 and totalMinutes 210, so minutes is 30
            // and the label is " Local Timezone (GMT - 3:30hr)".
            if ((fhours % 1) != 0) {
                final int totalMinutes = Math.abs(rawOffset / 60 / 1000);
                final int minutes = totalMinutes - (ihours * 60);
                formattedTimezone.append(':').append(Math.abs(minutes));
            }
            formattedTimezone.append("hr");
        }

        formattedTimezone.append(')');
        return formattedTimezone.toString();
    }

}
