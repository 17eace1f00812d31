package com.telrira.formatter.sort.collate;

import com.telrira.formatter.Field;
import com.telrira.formatter.Reference;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class OtherAuthorsCollator extends ValueCollator {

    @Override
    public String createToken(Reference ref) {
        List<String> authors = ref.getFieldValues(Field.AUTHORS_PRIMARY);
        String otherAuthors;
        // A null list or a single author gives an empty token, which collates before any non-empty
        // one.
        if (authors != null && authors.size() > 1) { // has at least 2 authors (i.e. has first author + other authors)
            // Example: [Smith, Jones, Lee] gives "Jones|Lee".
            authors = authors.subList(1, authors.size()); // drop first author
            otherAuthors = StringUtils.left(StringUtils.join(authors, "|"), 512); // limit size
        } else { // 1 or less authors (i.e. no other authors)
            otherAuthors = "";
        }
        return otherAuthors;
    }

}
