/*
 * Renders a routine's argument list as a parenthesized, comma-separated signature through one
 * shared instance.
 */
package com.raldaro.toad.model;

import com.raldaro.toad.util.CollectionUtil;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;

public class RoutineHelper {
    
public static final String UNKNOWN_PARAMETER_TYPE = "<unknown>";

    private static final RoutineHelper instance = new RoutineHelper();

    
    public static RoutineHelper getInstance() {
        return instance;
    }

    public String createArgumentString( RoutineArgumentSortedSet parameters, boolean full ) {
        // Null or empty input yields "()". So does a set holding only the position 0 return value,
        // which is caught by the check after the loop.
        if (parameters == null || parameters.size() == 0) {
            return getEmptyArgumentString();
        }
        List<String> params = new ArrayList<>();
        for (RoutineArgument parameter : parameters) {
            // Position 0 is the return value, not an input parameter, so it is left out of the
            // signature.
            if (parameter.getPosition() == 0) {
                continue;
            }
            String dataType = parameter.getDataType() == null ? UNKNOWN_PARAMETER_TYPE : parameter.getDataType();
            if (full) {
                String paramName = Str.isEmpty( parameter.getName() ) ? "" : parameter.getName() + ' ';
                params.add( paramName + ' ' + getParamMode( parameter ) + dataType );
            } else {
                // The short form holds only the mode and the type, e.g. the entries "OUT NUMBER"
                // and "VARCHAR2" for an OUT NUMBER and an IN VARCHAR2.
                params.add( getParamMode( parameter ) + dataType );
            }
        }
        if (params.isEmpty()) {
            return getEmptyArgumentString();
        }
        return '(' + CollectionUtil.toString( ", ", params ) + ')';
    }
    
    protected String getEmptyArgumentString() {
        return "()";
    }
    
    /**
     * Only OUT and IN_OUT are spelled out, as "OUT " or "IN OUT "; IN and UNKNOWN add nothing.
     */
    private String getParamMode( RoutineArgument param ) {
        if (param.getMode() == RoutineArgument.ArgumentMode.OUT || param.getMode() == RoutineArgument.ArgumentMode.IN_OUT) {
            return param.getMode().getDisplayName() + ' ';
        }
        return "";
    }
 }
