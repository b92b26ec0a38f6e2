/*
 * Resolves type names to DbDataType entries from a sorted list of driver types and pseudo types,
 * plus aliases taken from each type's AliasedDataType extension. Every lookup first strips
 * parenthesized parts from the name. It then tries the regular types, the pseudo types, the alias
 * map keyed by the upper-cased name, and a last case-insensitive pass over type names. Failing all
 * of these, it returns an unknown type that the subclass creates. The user-type flags are ignored
 * at this level.
 */
package com.raldaro.toad.model;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.IUserSqlDataType;
import com.raldaro.toad.model.type.extension.AliasedDataType;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Abstract class managing DbDataTypes for required driver. Methods return loaded information about DbDataTypes for
 * sub class. Each methods take flag includeUserTypes. When set true, container will return list of DbDataTypes and
 * user DbDataTypes (if exists, otherwise is the same as when flag set false). Otherwise container will return
 * just DbDataTypes returned by database.
 */
public abstract class AbstractDataTypeHelper implements IDataTypeHelper {

    private static final String UNKNOWN_NAME = "unknown";
    /**
     * Maps each alias, exactly as the extension declares it, to its type; getType probes this map
     * with the upper-cased name, so the case of the keys matters.
     */
    private final Map<String, DbDataType> aliasMap = new HashMap<>();
    protected final List<DbDataType> pseudoTypes;
    protected final List<DbDataType> types;

    /**
     * Sorted, unmodifiable names of the regular types and of all aliases, built once; pseudo type
     * names are not included.
     */
    private final List<String> allTypesWithAliases;

    protected AbstractDataTypeHelper(DbDataType[] types, DbDataType[] pseudoTypes) {
        super();
        // Arrays.asList wraps the array, so the sort below also reorders the caller's array, and
        // the resulting list is fixed-size.
        this.types = Arrays.asList(types);
        // A null pseudo type array becomes an empty list, so the later loops over pseudoTypes need
        // no null check.
        this.pseudoTypes = Arrays.asList(null == pseudoTypes ? new DbDataType[0] : pseudoTypes);

        Collections.sort(this.types);
        Collections.sort(this.pseudoTypes);

        // This must run before the name list is built, because that step reads aliasMap. It calls
        // the overridable getTypes(false) before subclass fields are set, so an override must
        // answer that call without them.
        initAliases();

        allTypesWithAliases = createAllTypesWithAliases();
    }

    private List<String> createAllTypesWithAliases() {
        List<String> names = new ArrayList<>();
        types.forEach(type -> names.add(type.getName()));
        names.addAll(aliasMap.keySet());
        Collections.sort(names);
        return Collections.unmodifiableList(names);
    }

    private void initAliases() {
        for (DbDataType dbDataType : getTypes(false)) {
            initAlias(dbDataType);
        }
    }

    private void initAlias(DbDataType dbDataType) {
        if (dbDataType.containsExtension(AliasedDataType.class)) {
            AliasedDataType aliasedType = dbDataType.getExtension(AliasedDataType.class);
            for (String alias : aliasedType.getAliases()) {
                if (aliasMap.containsKey(alias)) {
                    // A duplicate alias, whether declared by two types or listed twice by one
                    // type, aborts construction.
                    throw new DuplicateAliasException(alias);
                }
                aliasMap.put(alias, dbDataType);
            }
        }
    }

    /**
     * User types must lie in defaultContainer when one is given, and must match the type name or
     * driver class name exactly; other types match either one ignoring case. For example,
     * "varchar2" matches a built-in VARCHAR2 but not a user type named VARCHAR2.
     */
    protected boolean compareTypeName(String name, String defaultContainer, DbDataType type) {
        if (null == name) {
            return false;
        }

        if (type instanceof IUserSqlDataType) {
            // A null defaultContainer skips the container check, so user types from any container
            // may match.
            if (null != defaultContainer &&
                ((IUserSqlDataType) type).getParentName().equals(defaultContainer) == false) {
                return false;
            }

            if (type.getDriverTypeClassSimpleNameOrName() != null) {
                if (type.getName().equals(name) || type.getDriverTypeClassSimpleNameOrName().equals(name)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return type.getName().equals(name);
            }

        }

        if (type.getDriverTypeClassSimpleNameOrName() != null) {
            if (type.getName().equalsIgnoreCase(name) || type.getDriverTypeClassSimpleNameOrName().equalsIgnoreCase(name)) {
                return true;
            } else {
                return false;
            }
        } else {
            return type.getName().equalsIgnoreCase(name);
        }
    }

    @Override
    public List<DbDataType> getColumnTypes() {
        return types;
    }

    @Override
    public List<DbDataType> getFunctionDataTypes(boolean includeUserTypes) {
        // Returns a new mutable list of the types followed by the pseudo types, so callers can
        // change it without affecting the helper.
        List<DbDataType> fTypes = getTypes(includeUserTypes).stream()
                                                            .collect(Collectors.toList());

        fTypes.addAll(pseudoTypes.stream()
                                 .collect(Collectors.toList()));

        return fTypes;
    }

    /**
     * Example: "INTERVAL DAY(2) TO SECOND(6)" becomes "INTERVAL DAY TO SECOND", because the
     * non-greedy group removes each parenthesized pair on its own; trim only clears the ends.
     */
    protected String getNormalizedName(String name) {
        if (null == name) {
            return null;
        }
        // strips parenthesized parts, e.g. size or precision
        return name.replaceAll("\\((.*?)\\)", "")
                   .trim();
    }

    protected abstract DbDataType getTableDataType(String name);

    @Override
    public DbDataType getTypeFromValue(Object object) {
        if (object == null) {
            return getUnknown();
        } else {
            return getType(object.getClass().getSimpleName(), false);
        }
    }

    @Override
    public DbDataType getType(String name, boolean includeUserTypes) {
        return getType(name, null, getTypes(includeUserTypes));
    }

    @Override
    public DbDataType getType(String name, String containerName, boolean includeUserTypes) {
        return getType(name, containerName, getTypes(includeUserTypes));
    }

    /**
     * Ignores includeUserTypes and searches only the built-in list, though defaultContainer is
     * still passed on.
     */
    @Override
    public DbDataType getTypeSync(String name, boolean includeUserTypes, String defaultContainer) {
        // TODO in this class we asume same types of data - no need to force
        // user types updating
        return getType(name, defaultContainer, types);
    }

    /**
     * The first match wins, in the order types, pseudo types, aliases, then names ignoring case,
     * so a regular type shadows a pseudo type or alias of the same name. An empty or null name
     * gives the unknown type.
     */
    protected DbDataType getType(String name, String defaultContainer, List<DbDataType> types) {
        if (Str.isEmpty(name)) {
            return getUnknown();
        }

        String normalizedName = getNormalizedName(name);

        for (DbDataType type : types) {
            if (compareTypeName(normalizedName, defaultContainer, type)) {
                return type;
            }
        }

        for (DbDataType type : pseudoTypes) {
            if (compareTypeName(normalizedName, defaultContainer, type)) {
                return type;
            }
        }

        // Upper-casing uses the default locale, so the alias key that is looked up depends on the
        // platform locale.
        String upperCasedName = normalizedName.toUpperCase(Locale.getDefault());
        if (aliasMap.containsKey(upperCasedName)) {
            return aliasMap.get(upperCasedName);
        }

        // Compares names only, ignoring case and container, so a user type rejected above for its
        // container or letter case can still match here.
        for (DbDataType type : types) {
            if (type.getName()
                    .equalsIgnoreCase(normalizedName)) {
                return type;
            }
        }

        return getUnknown();
    }

    protected final DbDataType getUnknown() {
        return getUnknown(UNKNOWN_NAME);
    }

    @Override
    public List<DbDataType> getTypes(boolean includeUserTypes) {
        // No user types exist at this level, so the flag is ignored and the fixed-size internal
        // list itself is returned.
        return types;
    }

    @Override
    public List<DbDataType> getTypesSync(boolean includeUserTypes) {
        // TODO in this class we asume same types of data - no need to force
        // user types updating
        return types;
    }

    protected abstract DbDataType getUnknown(String name);

    @Override
    public boolean isType(String name, boolean includeUserTypes) {
        // Ignores includeUserTypes, and unlike getType it has no alias or last-resort pass, so a
        // name known only as an alias gives false.
        return isType(name, types);
    }

    protected boolean isType(String name, List<DbDataType> types) {
        if (Str.isEmpty(name)) {
            return false;
        }

        String n = getNormalizedName(name);

        for (DbDataType type : types) {
            if (compareTypeName(n, null, type)) {
                return true;
            }
        }

        for (DbDataType type : pseudoTypes) {
            if (compareTypeName(n, null, type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<String> getTypeNamesWithAliases() {
        return allTypesWithAliases;
    }

}
