package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.util.string.Str;

/**
 * Plain name of the object, used as its key within one list; the default factory also uses it for
 * compare unique names.
 */
public class DefaultCollectionUniqueNameCreatingVisitor implements INameCreatingVisitor {


    /**
     * Join names together with a dot to form an object name
     * @param subName The names to join
     * @return The joined name
     */
    protected static String concat(String... subName) {
        // For example "schema", "table" gives "schema.table".
        return Str.join(".", subName);
    }

    /**
     * Stays null until a visit has run.
     */
    protected String name;
    
    public DefaultCollectionUniqueNameCreatingVisitor() {}

    @Override
    public void visit(IDbo host) {
        name = host.getName();
    }

    @Override
    public String getName() {
        return name;
    }

}
