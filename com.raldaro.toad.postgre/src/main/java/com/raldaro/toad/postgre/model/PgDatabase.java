package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDatabaseVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.postgre.model.detail.PgDatabaseDetail;
import com.raldaro.toad.postgre.model.visitor.IPgDatabaseVisitor;

/**
 * Database node kept as a plain holder of loaded attributes; every field stays null (or 0 for the
 * limit) until its setter is called, and getters return them as they are.
 */
public class PgDatabase extends AbstractPgOidObject implements IPgDatabase, IRenameable {

	private String TableSpaceName;
	private String size;

	private String collation;

	private String charType;

	private int connectionLimit;

	private String template;

	private String encoding;

    /**
	 * Constructor
	 * 
	 * @param parent
	 *            parent container
	 * @param definition
	 *            definition of DBO
	 * @param name
	 *            name of DBO
	 * @param oid
	 *            oid of DBO
	 */
	public PgDatabase(IDbo parent, IDbStructDef definition, String name, long oid) {
		super(parent, definition, name, ModelType.DATABASE, oid);
	}

    @Override
    public void accept(IDboVisitor visitor) {
    	// The provider-specific visitor is checked first so a visitor implementing both interfaces
    	// gets the Postgres overload; anything else falls back to the generic dispatch.
    	if (visitor instanceof IPgDatabaseVisitor) {
            ((IPgDatabaseVisitor)visitor).visit(this);
        } else if (visitor instanceof IDatabaseVisitor) {
            ((IDatabaseVisitor)visitor).visit(this);
        } else {
           super.accept(visitor);
        }
    }

	@Override
	public String getTableSpaceName() {
		// The field name starts with an upper-case letter but is an ordinary instance field.
		return TableSpaceName;
	}

	public void setTableSpaceName(String tableSpaceName) {
		TableSpaceName = tableSpaceName;
	}

	@Override
    protected IDboDetail createDetail() {
        return new PgDatabaseDetail(this);
    }

	/**
	 * Sets size.
	 * 
	 * @param size
	 *            db size
	 */
	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * Returns db size
	 * 
	 * @return size
	 */
	@Override
	public String getSize() {
		return size;
	}

	/**
	 * Sets collation.
	 * 
	 * @param collation
	 *            collation
	 */
	public void setCollation(String collation) {
		this.collation = collation;
	}

	/**
	 * Gets collation.
	 * 
	 * @return collation
	 */
	@Override
	public String getCollation() {
		return collation;
	}

	/**
	 * Getter for charType
	 * 
	 * @return char type
	 */
	@Override
	public String getCharType() {
		return charType;
	}

	/**
	 * Sets char type
	 * 
	 * @param charType
	 *            char type
	 */
	public void setCharType(String charType) {
		this.charType = charType;
	}

	/**
	 * 
	 * Returns number of connections who can have to connect on current database
	 * 
	 * @return number of connections.
	 */
	@Override
	public int getConnectionLimit() {
		// Returns 0 when no limit was ever set, since the field is a primitive int.
		return connectionLimit;
	}

	/**
	 * Sets number of connection can have to connect on current database
	 * 
	 * @param connectionLimit
	 *            number of connections
	 */
	public void setConnectionLimit(int connectionLimit) {
		this.connectionLimit = connectionLimit;
	}

	/**
	 * Gets template of database
	 * 
	 * @return template
	 */
	public String getTemplate() {
		// Not an interface override, unlike the other getters here, so it is reachable only
		// through this class.
		return template;
	}

	/**
	 * Set template of database
	 * 
	 * @param template
	 *            template name
	 */
	public void setTemplate(String template) {
		this.template = template;
	}

	/**
	 * Gets encoding.
	 * 
	 * @return encoding
	 */
	@Override
	public String getEncoding() {
		return encoding;
	}

	/**
	 * Sets encoding.
	 * 
	 * @param encoding
	 */
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
}
