package com.raldaro.toad.postgre.model.extensions;

/**
 * This class extends the table interface for PostgreSQL-specific functions. For
 * Type table mainly used by Type
 */
public class PgTypeTableExtension implements IPgTypeTable {

    private static final long serialVersionUID = -2948228056950887329L;

    /**
     * The extension has no state, so a fresh instance is a complete copy.
     */
    public PgTypeTableExtension getCopy() {
        return new PgTypeTableExtension();
    }

}
