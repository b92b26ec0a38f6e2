package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IParameter;
import com.raldaro.toad.model.ModelType;

/**
 * Postgre parameter object.
 */
public class PgParameter extends AbstractPgObject implements IParameter {

    /**
     * Not final because setValue can replace the setting after construction, while the description
     * stays fixed.
     */
    private String setting;
    private final String description;

    /**
     * Create an instance of <code>PgParameter</code>.
     * 
     * @param parent The parent database
     * @param dbStructDef The database structure definition
     * @param name The parameter name
     * @param setting The setting value
     * @param description The parameter description
     */
    public PgParameter(IDbo parent,
                       IDbStructDef dbStructDef,
                       String name,
                       String setting,
                       String description)
    {
        super(parent, dbStructDef, name, ModelType.PARAMETER);
        
        this.setting = setting;
        this.description = description;
    }

    /**
     * {@inheritDoc} 
     */
    public String getDescription() {
    	return description;
    }

    /**
     * {@inheritDoc} 
     */
    public String getValue() {
        return setting;
    }

    /**
     * {@inheritDoc} 
     */
    public void setValue(String value) {
        // Changes only this model object; nothing is sent to the server here.
        setting = value;
    }

}
