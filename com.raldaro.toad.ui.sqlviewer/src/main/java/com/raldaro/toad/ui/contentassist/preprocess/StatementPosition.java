/*
 * Holds the set of object kinds content assist may propose at a position, with per-kind overrides
 * for the appended postfix, the auto-assist flag and the template priority. Each getter checks its
 * override map first and falls back to built-in defaults, so setPostfix, setAutoAssist and
 * configureObject change later answers. removeInvalidObjects narrows the set using the expected
 * data types and sets the function flag.
 */
package com.raldaro.toad.ui.contentassist.preprocess;

import com.raldaro.toad.ui.contentassist.DataTypeObject;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.TemplatePriority;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StatementPosition implements IStatementPosition {

    /**
     * Mutable set returned directly by getObjects; duplicate objects given to the constructor
     * collapse into one.
     */
    private final Set<PositionObject> positionObjects;

    /**
     * Stays true until removeInvalidObjects gets data types none of which allows functions.
     */
    private boolean functionAllowed = true;

    private final Map<PositionObject, String> postFixMap = new HashMap<PositionObject, String>();
    private final Map<PositionObject, Boolean> autoAssistMap = new HashMap<PositionObject, Boolean>();
    private final Map<PositionObject, TemplatePriority> templatePriorityMap = new HashMap<PositionObject, TemplatePriority>();

    /**
     * Default postfix for TYPE_ALIAS objects.
     */
    public static final String TYPE_ALIAS_POST_FIX = "%TYPE";

    public StatementPosition(PositionObject... objects) {
        positionObjects = new HashSet<PositionObject>(Arrays.asList(objects));
    }

    /**
     * Every listed object gets the same postfix override.
     */
    public StatementPosition(String postFix, PositionObject[] objects) {
        this(objects);
        for (PositionObject o : objects) {
            postFixMap.put(o, postFix);
        }
    }

    @Override
    public Set<PositionObject> getObjects() {
        return positionObjects;
    }

    @Override
    public boolean contains(PositionObject object) {
        if (object == null) {
            return false;
        }
        // Compares by reference identity, not equals.
        for (PositionObject o : positionObjects) {
            if (o == object) {
                return true;
            }
        }
        return false;
    }

    public void removeInvalidObjects(Collection<DataTypeObject> dataTypeObjects) {
        // Functions stay allowed when no data types are given or any one allows them. Example:
        // types A (no) and B (yes) keep functions; A alone removes FUNCTION and
        // AGGREGATE_FUNCTION.
        if (dataTypeObjects == null || dataTypeObjects.isEmpty()) {
            functionAllowed = true;
        } else {
            functionAllowed = false;
            for (DataTypeObject o : dataTypeObjects) {
                if (o.isFunctionAllowed()) {
                    functionAllowed =  true;
                }
            }
        }
        // A later call that allows functions again resets only the flag; the removed objects stay
        // out of the set.
        if (!functionAllowed) {
            positionObjects.remove(PositionObject.FUNCTION);
            positionObjects.remove(PositionObject.AGGREGATE_FUNCTION);
        }
    }

    @Override
    public boolean isFunctionAllowed() {
        return functionAllowed;
    }

    @Override
    public String getPostfix(PositionObject object) {
        String postFix = "";
        if (object == null) {
            return "";
        }
        // An override, even an empty string, takes precedence over the defaults below.
        postFix = postFixMap.get(object);
        if (postFix != null) {
            return postFix;
        }
        // SCHEMA, SELECT_ITEM_SYNONYM, PACKAGE and COLLECTION default to a dot, TYPE_ALIAS to
        // %TYPE, and every other kind to an empty string.
        if (object == PositionObject.SCHEMA
                || object == PositionObject.SELECT_ITEM_SYNONYM
                || object == PositionObject.PACKAGE
                || object == PositionObject.COLLECTION) {
            return ".";
        } else if (object == PositionObject.TYPE_ALIAS) {
            return StatementPosition.TYPE_ALIAS_POST_FIX;
        }
        return "";
    }

    @Override
    public TemplatePriority getTemplatePriority(PositionObject object) {
        TemplatePriority p = TemplatePriority.LOW;
        if (object == null) {
            return p;
        }
        p = templatePriorityMap.get(object);
        // A null object gives LOW; otherwise the override is used, else the kind's own default
        // priority.
        return p != null ? p : object.getDefaultPriority();
    }

    @Override
    public boolean isAutoAssist(PositionObject object) {
        Boolean autoAssist = Boolean.FALSE;
        if (object == null) {
            return false;
        }
        autoAssist = autoAssistMap.get(object);
        if (autoAssist != null) {
            return autoAssist.booleanValue();
        }
        // Without an override, only these five kinds auto-assist.
        if (object == PositionObject.SCHEMA
                || object == PositionObject.SYNONYM
                || object == PositionObject.PACKAGE
                || object == PositionObject.FUNCTION
                || object == PositionObject.COLLECTION) {
            return true;
        } else {
            return false;
        }
    }

    public void setPostfix(PositionObject object, String string) {
        if (object == null || string == null) {
            return;
        }
        postFixMap.put(object, string);
    }

    public void setAutoAssist(PositionObject object, boolean autoAssist) {
        if (object == null) {
            return;
        }
        autoAssistMap.put(object, autoAssist);
    }

    public void configureObject(PositionObject object, boolean autoAssist, String string, TemplatePriority priority) {
        // A null string makes the whole call do nothing, auto-assist included; a null priority is
        // stored as LOW.
        if (object == null || string == null) {
            return;
        }
        autoAssistMap.put(object, autoAssist);
        postFixMap.put(object, string);
        TemplatePriority p = priority == null ? TemplatePriority.LOW : priority;
        templatePriorityMap.put(object, p);
    }
}
