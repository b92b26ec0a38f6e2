package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.ModelType;

/**
 * PostgreSQL Language model object.
 */
public class PgLanguage extends AbstractPgOidObject implements IRenameable
{

    /**
     * Create an instance of <code>PgLanguage</code>.
     * 
     * @param parent The parent database
     * @param dbStructDef The database structure definitions
     * @param name The language name
     * @param oid The object id
     */
    public PgLanguage(IDbo parent,
            IDbStructDef dbStructDef,
            String name,
            long oid)
    {
        // Only the model type is fixed here; the oid is passed through unchanged.
        super(parent, dbStructDef, name, ModelType.LANGUAGE, oid);
    }

}
