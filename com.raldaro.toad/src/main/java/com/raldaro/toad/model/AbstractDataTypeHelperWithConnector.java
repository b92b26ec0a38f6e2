/*
 * Adds user-defined types, loaded per container through the connector, to the base lookups. With
 * includeUserTypes, the type list holds the built-in types followed by the user types of every
 * non-system container. When the connector parses a name into several tokens, the user types of
 * the first token's container are also added, and that container becomes the one a user type must
 * lie in. Without a connector, the type lists behave as in the base helper.
 */
package com.raldaro.toad.model;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.registry.DboContainerMetadataResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractDataTypeHelperWithConnector extends AbstractDataTypeHelper {

    protected final IConnector connector;

    public AbstractDataTypeHelperWithConnector(DbDataType[] types, DbDataType[] pseudoTypes, IConnector connector) {
        super(types, pseudoTypes);
        this.connector = connector;
    }

    /**
     * Subclasses return the user types of one container; sync is true when the call comes through
     * the synchronous paths and false otherwise.
     */
    public abstract List<DbDataType> loadUserTypes(IDboContainer container, boolean sync);

    @Override
    public DbDataType getTypeSync(String name, boolean includeUserTypes, String defaultContainer) {
        return doGetType(name, includeUserTypes, true, defaultContainer);
    }

    /**
     * Only getTypeSync reaches this method, always with sync set to true.
     */
    private DbDataType doGetType(String name, boolean includeUserTypes, boolean sync, String defaultContainer) {
        if (!includeUserTypes) {
            return getType(name, defaultContainer, types);
        }

        String container = defaultContainer;

        // With a connector this is a fresh copy, so the addAll below does not touch the helper's
        // own list; without one, that block is skipped.
        List<DbDataType> allTypes = sync ? getTypesSync(true) : getTypes(true);
        if (connector != null) {
            ModelName modelName = connector.createModelName(name);
            if (modelName != null && modelName.getTokens()
                                              .size() > 1) {
                // The first token replaces defaultContainer, so a user type must live in that
                // container to match exactly.
                container = modelName.getFirstTokenName();

                IDboContainer typeContainer = connector.getContainer(container);
                if (typeContainer != null) {
                    // qualified name: also look for the type in its container
                    allTypes.addAll(loadUserTypes(typeContainer, sync));
                }
            }
        }

        return getType(name, container, allTypes);
    }

    @Override
    public List<DbDataType> getTypes(boolean includeUserTypes) {
        // Returns the base list unchanged when user types are off or there is no connector;
        // otherwise it returns a new list with user types appended after the built-in ones, so
        // built-ins win in ordered searches.
        if (!includeUserTypes || connector == null) {
            return types;
        } else {
            List<DbDataType> allTypes = new ArrayList<>(types);
            allTypes.addAll(getUserTypes(false));
            return allTypes;
        }
    }

    @Override
    public List<DbDataType> getTypesSync(boolean includeUserTypes) {
        if (!includeUserTypes || connector == null) {
            return types;
        } else {
            List<DbDataType> allTypes = new ArrayList<>(types);
            allTypes.addAll(getUserTypes(true));
            return allTypes;
        }
    }

    /**
     * Collects the user types of every non-system container, in the order the connector returns
     * the containers.
     */
    private List<DbDataType> getUserTypes(boolean sync) {
        List<DbDataType> userTypes = new ArrayList<>();

        // only user (non-system) containers are taken
        connector.getContainers(true)
                 .getModels()
                 .stream()
                 .filter(DboContainerMetadataResolver.notSystemPredicate())
                 .forEach(cont -> userTypes.addAll(loadUserTypes(cont, sync)));

        return userTypes;
    }

    @Override
    public boolean isType(String name, boolean includeUserTypes) {
        if (!includeUserTypes) {
            return isType(name, types);
        } else {
            // Widens the list for qualified names in the same way as doGetType, but the container
            // only adds types here and does not restrict the match, because isType passes no
            // container.
            List<DbDataType> allTypes = getTypes(true);
            if (connector != null) {
                ModelName modelName = connector.createModelName(name);
                if (modelName != null && modelName.getTokens()
                             .size() > 1) {
                    // qualified name: also look for the type in its container
                    IDboContainer typeContainer = connector.getContainer(modelName.getFirstTokenName());

                    if (typeContainer != null) {
                        allTypes.addAll(loadUserTypes(typeContainer, false));
                    }
                }
            }
            return isType(name, allTypes);
        }
    }

    @Override
    public List<String> getTypeNamesWithAliases() {
        // Built-in names and aliases come first in their own sorted order, followed by the
        // separately sorted user type patterns.
        List<String> names = new ArrayList<>(super.getTypeNamesWithAliases());

        List<String> userTypeNames = new ArrayList<>();
        getUserTypes(false).forEach(userType -> userTypeNames.add(userType.getSqlGeneratingNamePattern()));

        Collections.sort(userTypeNames);

        names.addAll(userTypeNames);
        return Collections.unmodifiableList(names);
    }

}
