/*
 * Answers content assist for arguments of MySQL JSON functions. getDataTypes says which argument
 * positions expect a JSON value, and getPositionObjects says which expect a JSON key. Both match
 * the function name case-insensitively by lowercasing it. Both return an empty result for an empty
 * name, a non-positive position or an unlisted function.
 */
package com.raldaro.toad.mysql.ui.contentassist;

import com.raldaro.toad.ui.contentassist.DataTypeObject;
import com.raldaro.toad.ui.contentassist.IPlatformSpecificContentAssistProvider;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.util.string.Str;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Maps parameters of MySQL JSON functions to the data types and position objects expected by content assist.
 */
public class JsonFunctionsUtil {
    /**
     * Shared single-element results; the same instances are returned on every match.
     */
    private static final Set<DataTypeObject> JSON_DATA_TYPE = new HashSet<>(Arrays.asList(new DataTypeObject("JSON", "0", "0")));
    private static final PositionObject[] JSON_KEY_POSITION_OBJECT = new PositionObject[] {PositionObject.JSON_KEY};

    /**
     * Position 1 of the listed functions, and position 2 of json_contains, json_contains_path and
     * json_merge, expect JSON. For example, ("JSON_MERGE", 2) lowercases to json_merge, hits case
     * 2 and returns JSON_DATA_TYPE. ("json_keys", 2) matches no inner case and returns the empty
     * set.
     */
    static Set<DataTypeObject> getDataTypes(String functionName, int paramPosition) {
        Set<DataTypeObject> datatypes = Collections.emptySet();
        // Only positive parameter positions are considered.
        if (!Str.isEmpty(functionName) && paramPosition > 0) {
            String name = functionName.toLowerCase();
            switch (paramPosition) {
                case 1:
                    switch (name) {
                        case "json_extract": //NON-NLS-1$
                        case "json_remove": //NON-NLS-1$
                        case "json_array_append": //NON-NLS-1$
                        case "json_array_insert": //NON-NLS-1$
                        case "json_insert": //NON-NLS-1$
                        case "json_set": //NON-NLS-1$
                        case "json_append": //NON-NLS-1$
                        case "json_depth": //NON-NLS-1$
                        case "json_length": //NON-NLS-1$
                        case "json_merge": //NON-NLS-1$
                        case "json_keys": //NON-NLS-1$
                        case "json_contains": //NON-NLS-1$
                        case "json_contains_path": //NON-NLS-1$
                        case "json_search": //NON-NLS-1$
                            datatypes = JSON_DATA_TYPE;
                            break;
                    }
                    break;
                case 2:
                    switch (name) {
                        case "json_contains": //NON-NLS-1$
                        case "json_contains_path": //NON-NLS-1$
                        case "json_merge": //NON-NLS-1$
                            datatypes = JSON_DATA_TYPE;
                            break;
                    }
                    break;
            }
        }
        return datatypes;
    }

    /**
     * Position 2 of the listed path functions, and position 3 of json_contains and
     * json_contains_path, are marked as JSON keys; position 1 never is. For example,
     * ("json_extract", 2) returns JSON_KEY_POSITION_OBJECT, while ("json_extract", 3) matches no
     * case and returns EMPTY_POSITION_OBJECTS.
     */
    static PositionObject[] getPositionObjects(String functionName, int paramPosition) {
        PositionObject[] positionObjects = IPlatformSpecificContentAssistProvider.EMPTY_POSITION_OBJECTS;
        // Only positive parameter positions are considered.
        if (!Str.isEmpty(functionName) && paramPosition > 0) {
            String name = functionName.toLowerCase();
            switch (paramPosition) {
                case 2:
                    switch (name) {
                        case "json_keys": //NON-NLS-1$
                        case "json_extract": //NON-NLS-1$
                        case "json_set": //NON-NLS-1$
                        case "json_insert": //NON-NLS-1$
                        case "json_remove": //NON-NLS-1$
                        case "json_array_append": //NON-NLS-1$
                        case "json_array_insert": //NON-NLS-1$
                        case "json_append": //NON-NLS-1$
                        case "json_length": //NON-NLS-1$
                            positionObjects = JSON_KEY_POSITION_OBJECT;
                            break;
                    }
                    break;
                case 3:
                    switch (name) {
                        // No break is needed here because this is the last case of both switches.
                        case "json_contains": //NON-NLS-1$
                        case "json_contains_path": //NON-NLS-1$
                            positionObjects = JSON_KEY_POSITION_OBJECT;
                    }
            }
        }
        return positionObjects;
    }
}
