/*
 * Maps the model's abstract object kinds and query categories onto MySQL model interfaces, and
 * translates between those MySQL interfaces and their generic counterparts. A single eagerly built
 * instance is shared through getInstance. getClasses(Category) answers call and table-reference
 * categories itself and otherwise defers to getClasses(IModelType), whose default case falls back
 * to getClass. getGenericClass and getPlatformClass mirror each other for tables, views, columns
 * and constraints, handing any other class to the superclass. The static class arrays are handed
 * out as-is, so every caller sees the same array objects.
 */
package com.raldaro.toad.mysql.core;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IModelClassProvider;
import com.raldaro.toad.model.IModelType;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.IView;
import com.raldaro.toad.model.ModelClassProvider;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.model.IMySqlColumn;
import com.raldaro.toad.mysql.model.IMySqlConstraint;
import com.raldaro.toad.mysql.model.IMySqlDatabase;
import com.raldaro.toad.mysql.model.IMySqlEvent;
import com.raldaro.toad.mysql.model.IMySqlFunction;
import com.raldaro.toad.mysql.model.IMySqlIndex;
import com.raldaro.toad.mysql.model.IMySqlProcedure;
import com.raldaro.toad.mysql.model.IMySqlQueryable;
import com.raldaro.toad.mysql.model.IMySqlServer;
import com.raldaro.toad.mysql.model.IMySqlTable;
import com.raldaro.toad.mysql.model.IMySqlTrigger;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.model.IMySqlView;
import com.raldaro.toad.mysql.model.MySqlSubColumn;

import java.util.List;

public class MySqlClassProvider extends ModelClassProvider {

    /**
     * Built at class load; since the constructor is private, this is the only instance.
     */
    private static final IModelClassProvider instance = new MySqlClassProvider();
    /**
     * These arrays are returned directly by the getters below, not copied, so a write into one is
     * seen by all later callers.
     */
    protected static final Class<?>[] QUERYABLES = new Class[]{IMySqlTable.class, IMySqlView.class};
    protected static final Class<?>[] SCHEMAS = new Class[]{IMySqlDatabase.class};
    protected static final Class<?>[] EVENTS = new Class[]{IMySqlEvent.class};
    protected static final Class<?>[] FUNCTIONS = new Class[]{IMySqlFunction.class};
    protected static final Class<?>[] PROCEDURES = new Class[]{IMySqlProcedure.class};
    protected static final Class<?>[] INDEXES = new Class[]{IMySqlIndex.class};

    public static IModelClassProvider getInstance() {
        return instance;
    }

    private MySqlClassProvider() {
        super();
    }

    /**
     * The detour through the raw Class type lets the database, user and server interfaces be
     * returned, whose static types do not fit Class<? extends IDbo> directly; the other cases need
     * no cast.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Class<? extends IDbo> getClass(IModelType modelType) {
        // The enum constant is looked up by display name; any constant without a case here yields
        // IDbo.class, and a null result from the lookup would make the switch throw a
        // NullPointerException.
        switch (ModelType.get(modelType.getDisplayName())) {
            case DATABASE:
                return (Class<? extends IDbo>) (Class) IMySqlDatabase.class;
            case PROCEDURE:
                return IMySqlProcedure.class;
            case FUNCTION:
                return IMySqlFunction.class;
            case TABLE:
                return IMySqlTable.class;
            case VIEW:
                return IMySqlView.class;
            case COLUMN:
                return IMySqlColumn.class;
            case SUB_COLUMN:
                return MySqlSubColumn.class;
            case CONSTRAINT:
                return IMySqlConstraint.class;
            case TRIGGER:
                return IMySqlTrigger.class;
            case INDEX:
                return IMySqlIndex.class;
            case USER:
                return (Class<? extends IDbo>) (Class) IMySqlUser.class;
            case EVENT:
                return IMySqlEvent.class;
            case SERVER:
                return (Class<? extends IDbo>) (Class) IMySqlServer.class;
            default:
                return IDbo.class;
        }
    }

    @SuppressWarnings("unchecked")
    public List<Class<? extends IDbo>>[] getClasses(Category category) {
        // Call and table-reference categories each give two lists, one per object kind, so callers
        // can treat functions and procedures, or tables and views, as separate groups.
        switch (category) {
            case CALL:
                return new List[]{getList(IMySqlFunction.class), getList(IMySqlProcedure.class)};
            case JOIN_TABLE_REFERENCE:
            case TABLE_REFERENCE:
                return new List[]{getList(IMySqlTable.class), getList(IMySqlView.class)};
            default:
                // Every other category is resolved through the model type it carries.
                return getClasses(category.getType());
        }
    }

    @SuppressWarnings("unchecked")
    public List<Class<? extends IDbo>>[] getClasses(IModelType modelType) {
        // Databases use the superclass's container list, and columns get one list holding both
        // IMySqlQueryable and IMySqlColumn; every other type wraps the single class from getClass.
        switch (ModelType.get(modelType.getDisplayName())) {
            case DATABASE:
                return new List[]{getListWithContainer()};
            case COLUMN:
                return new List[]{getList(IMySqlQueryable.class, IMySqlColumn.class)};
            default:
                return getArray(getClass(modelType));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Class<? extends IDboContainer> getContainerClass() {
        return (Class<? extends IDboContainer>) (Class) IMySqlDatabase.class;
    }

    public Class<?>[] getContainerClasses() {
        return SCHEMAS;
    }

    public Class<?>[] getFunctionClasses() {
        return FUNCTIONS;
    }

    public Class<?>[] getProcedureClasses() {
        return PROCEDURES;
    }

    @SuppressWarnings("unchecked")
    public Class<IDbo>[] getQueryableClasses() {
        // The shared QUERYABLES array is cast, not copied, so the caller receives that same array.
        return (Class<IDbo>[]) QUERYABLES;
    }

    public Class<? extends IDbo> getConstraintClass() {
        return IMySqlConstraint.class;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<? extends IDbo> getGenericClass(Class<? extends IDbo> platformClass) {
        // The test is true when platformClass is the MySQL interface or any supertype of it, so
        // branch order decides ties; for example IDbo.class already matches here and maps to
        // ISqlTable.class.
        if (platformClass.isAssignableFrom(IMySqlTable.class)) {
            return ISqlTable.class;
        } else if (platformClass.isAssignableFrom(IMySqlView.class)) {
            return IView.class;
        } else if (platformClass.isAssignableFrom(IMySqlColumn.class)) {
            return ISqlColumn.class;
        } else if (platformClass.isAssignableFrom(IMySqlConstraint.class)) {
            return IConstraint.class;
        }
        return super.getGenericClass(platformClass);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<? extends IDbo> getPlatformClass(Class<? extends IDbo> genericClass) {
        // The same direction applies in reverse: a broad type such as IDbo.class matches the table
        // branch first and becomes IMySqlTable.class.
        if (genericClass.isAssignableFrom(ISqlTable.class)) {
            return IMySqlTable.class;
        } else if (genericClass.isAssignableFrom(IView.class)) {
            return IMySqlView.class;
        } else if (genericClass.isAssignableFrom(ISqlColumn.class)) {
            return IMySqlColumn.class;
        } else if (genericClass.isAssignableFrom(IConstraint.class)) {
            return IMySqlConstraint.class;
        }
        return super.getPlatformClass(genericClass);
    }

    @SuppressWarnings("unchecked")
    public Class<?>[] getTriggerObjectClasses() {
        // Only tables are listed as objects a trigger can belong to; unlike the shared constants,
        // a fresh array is built on each call.
        return new Class[]{IMySqlTable.class};
    }

    public Class<?>[] getEventClasses() {
        return EVENTS;
    }

    public Class<?>[] getUserClasses() {
        // A new array is built on each call, as with getTriggerObjectClasses.
        return new Class[]{IMySqlUser.class};
    }

    public Class<?>[] getIndexClasses() {
        return INDEXES;
    }

    /**
     * Returns the same SCHEMAS array as getContainerClasses.
     */
    public Class<?>[] getDatabaseClasses() {
        return SCHEMAS;
    }

}
