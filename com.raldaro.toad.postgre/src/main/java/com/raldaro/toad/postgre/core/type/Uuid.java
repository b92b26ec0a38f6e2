package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.AbstractUuid;
import com.raldaro.toad.model.type.DbDataType;

/**
 * All behaviour comes from the shared base UUID type; only the name is set here.
 */
public class Uuid extends AbstractUuid {
    /**
     * Created once during class load; every caller gets this same object.
     */
    private static final Uuid INSTANCE = new Uuid("UUID");

    /**
     * Instantiates a new uuid data type.
     *
     * @param name
     *            the name
     */
    protected Uuid(String name) {
        super(name);
    }

    public static DbDataType getInstance() {
        return INSTANCE;
    }

}
