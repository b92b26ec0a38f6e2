/*
 * Groups keyword arrays, each listing the words that may come directly before a certain kind of
 * item, as interface constants available to implementors together with the IContentAssistKeywords
 * constants.
 */
package com.raldaro.toad.ui.contentassist.position.configuration;

import com.raldaro.toad.ui.contentassist.computer.IContentAssistKeywords;

public interface ICategoryPreviousKeywords extends IContentAssistKeywords {
    String[] INDEX_KEYWORDS = new String[] {"INDEX"};
    String[] DATABASE_KEYWORDS = new String[] {"DATABASE", "USE"};
    String[] DELETE_INSERT_UPDATE_TABLE_REFERENCE = new String[] {"FROM", "INTO", "UPDATE"};
    String[] IF_ITEM = new String[] {"IF"};
    String[] FOR_LOOP = new String[] {"FOR"};
    /**
     * IN appears both here and in RANGE_LOW, so one preceding IN satisfies both arrays.
     */
    String[] TYPE = new String[] {"IN", "OUT"};

    String[] CALL = new String[] {"BEGIN", "THEN", "LOOP"};
    String[] CURSOR = new String[] {"OPEN", "CLOSE", "FETCH"};

    String[] RANGE_LOW = new String[] {"IN", "REVERSE"};

    String[] TABLE = new String[] {"TABLE"};
    String[] FUNCTION = new String[] {"FUNCTION"};
    String[] PROCEDURE = new String[] {"PROCEDURE"};
    String[] PACKAGE = new String[] {"PACKAGE"};
    /**
     * PRECEDES and FOLLOWS are listed with TRIGGER because a trigger name can also follow those
     * words.
     */
    String[] TRIGGER = new String[] {"TRIGGER", "PRECEDES", "FOLLOWS"};
    String[] SYNONYM = new String[] {"SYNONYM"};
    String[] SEQUENCE = new String[] {"SEQUENCE"};
}
