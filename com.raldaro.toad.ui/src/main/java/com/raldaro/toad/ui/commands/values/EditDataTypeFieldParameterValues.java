/*
 * Gives the field parameter of the edit-column-datatype command a single choice: the label
 * "Size/Scale/Precision" maps to SIZE_AND_SCALE. getParameterValues returns the internal map
 * itself, not a copy, so a caller that edits it changes these values.
 */
package com.raldaro.toad.ui.commands.values;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.IParameterValues;

public class EditDataTypeFieldParameterValues implements IParameterValues {

    public static final String ID = "com.raldaro.toad.command.edit-column-datatype.field";

    public static final String SIZE_AND_SCALE = "sizeAndScale";

    private final HashMap<String, String> values;

    public EditDataTypeFieldParameterValues() {
        values = new HashMap<>();
        values.put("Size/Scale/Precision", SIZE_AND_SCALE);
    }

    @Override
    public Map<String, String> getParameterValues() {
        return values;
    }

}
