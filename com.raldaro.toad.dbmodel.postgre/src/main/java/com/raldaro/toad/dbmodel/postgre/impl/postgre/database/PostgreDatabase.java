package com.raldaro.toad.dbmodel.postgre.impl.postgre.database;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.AbstractDbObject;

import java.util.Optional;

/**
 * PostgreSQL database
 */
public class PostgreDatabase extends AbstractDbObject implements IPostgreDatabase {

	/**
	 * All fields stay null until a setter runs, so each getter returns an empty Optional for data
	 * that was never loaded.
	 */
	private static final long serialVersionUID = 2981463269922545638L;
	private String owner;
    private String template;
    private String enoding;
    private String collation;
    private String chartype;
    private String tablespace;
    private String comment;
    /**
     * Integer and Boolean are boxed on purpose: null means "not known", which a primitive could
     * not express.
     */
    private Integer connectionLimit;
    private Boolean istemplate;
    private Boolean allowconn;

    /**
     * The object type is fixed to DATABASE, which is how getCollection in the model routes it to
     * the databases collection.
     */
    public PostgreDatabase(String name, IDbModel model) {
        super(name, model, DatabaseObjectType.DATABASE);
    }

    /**
     * Get database owner
     *
     * @return database owner
     */
    public Optional<String> getOwner() {
        // ofNullable turns a null field into an empty Optional, so callers never receive null from
        // this getter.
        return Optional.ofNullable(owner);
    }

    /**
     * Set database owner
     *
     * @param owner
     */
    public void setOwner(String owner) {
        // Passing null is accepted and clears the owner, making getOwner() empty again.
        this.owner = owner;
    }

    /**
     * Get template database
     *
     * @return Base database for the new database, null if base database is defined by statement
     */
    public Optional<String> getTemplate() {
        return Optional.ofNullable(template);
    }

    /**
     * Set template database
     *
     * @param template
     */
    public void setTemplate(String template) {
        this.template = template;
    }

    /**
     * Get save encoding for the database
     *
     * @return String defining save encoding, null if default
     */
    public Optional<String> getEnoding() {
        return Optional.ofNullable(enoding);
    }

    /**
     * Set database encoding
     *
     * @param enoding
     */
    public void setEnoding(String enoding) {
        this.enoding = enoding;
    }

    /**
     * Get database collation
     *
     * @return String defining database collation, null if default
     */
    public Optional<String> getCollation() {
        return Optional.ofNullable(collation);
    }

    /**
     * Set database collation
     *
     * @param collation
     */
    public void setCollation(String collation) {
        this.collation = collation;
    }

    /**
     * Get character type
     *
     * @return String defining character type, null if default
     */
    public Optional<String> getChartype() {
        return Optional.ofNullable(chartype);
    }

    /**
     * Set database character type
     *
     * @param chartype
     */
    public void setChartype(String chartype) {
        this.chartype = chartype;
    }

    /**
     * Get default database tablespace
     *
     * @return Default tablespace
     */
    public Optional<String> getTablespace() {
        return Optional.ofNullable(tablespace);
    }

    /**
     * Set the default database tablespace
     *
     * @param tablespace
     */
    public void setTablespace(String tablespace) {
        this.tablespace = tablespace;
    }

    /**
     * Get description for the database object, null if not present
     */
    public Optional<String> getComment() {
        return Optional.ofNullable(comment);
    }

    /**
     * Set database description
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Get number of concurrent connections
     *
     * @return Connection limit, empty optional if no limit is defined
     */
    public Optional<Integer> getConnectionLimit() {
        return Optional.ofNullable(connectionLimit);
    }

    /**
     * Set database connection limit
     *
     * @param connectionLimit
     */
    public void setConnectionLimit(int connectionLimit) {
        // Autoboxing stores any int, including zero or negative values, and once called the getter
        // can never be empty again.
        this.connectionLimit = connectionLimit;
    }

    /**
     * Check if database is PostgreSQL template database
     *
     * @return Optional which contains Boolean value, which defines if database is template database, empty optional if
     * null
     */
    public Optional<Boolean> isTemplate() {
        return Optional.ofNullable(istemplate);
    }

    /**
     * Set "is template" flag for the database
     *
     * @param istemplate
     */
    public void setIstemplate(boolean istemplate) {
        // After this call isTemplate() always holds a value, because a primitive boolean cannot
        // carry null.
        this.istemplate = istemplate;
    }

    /**
     * Check if users are allowed to connect to this database
     *
     * @return Boolean value which defines if it is allowed to connect to the database. Empty optional if this data is
     * absent
     */
    public Optional<Boolean> isAllowconn() {
        return Optional.ofNullable(allowconn);
    }

    /**
     * Set is allowed to connect to the database flag
     *
     * @param allowconn
     */
    public void setAllowconn(boolean allowconn) {
        // Same as the template flag: a primitive argument means there is no way to reset this to
        // empty.
        this.allowconn = allowconn;
    }
}
