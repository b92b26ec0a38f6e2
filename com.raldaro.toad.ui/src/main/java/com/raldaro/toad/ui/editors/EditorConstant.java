/*
 * Holds four editor composite-part IDs, one string per enum constant, plus a helper that lists
 * every ID.
 */
package com.raldaro.toad.ui.editors;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum EditorConstant {
    COMPARE("com.raldaro.toad.compositepart.comparecomposite"),
    WORKSHEET("com.raldaro.toad.compositepart.worksheetcomposite"),
    DETAIL_BROWSER("com.raldaro.toad.compositepart.detailbrowsercomposite"),
    DESCRIBE_OBJECT("com.raldaro.toad.compositepart.describeobject");

    private final String ID;

    EditorConstant(String id) {
        ID = id;
    }

    public String getId() {
        return ID;
    }

    /**
     * Maps values() to their IDs, so the list keeps the order in which the constants are declared.
     */
    public static List<String> getIds() {
        return Stream.of(EditorConstant.values()).map(c -> c.getId()).collect(Collectors.toList());
    }
}
