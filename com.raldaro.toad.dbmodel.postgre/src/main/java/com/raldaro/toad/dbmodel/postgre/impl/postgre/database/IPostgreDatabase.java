package com.raldaro.toad.dbmodel.postgre.impl.postgre.database;

import com.raldaro.toad.dbmodel.api.IObject;

import java.util.Optional;

/**
 * PostgreSQL database
 */
public interface IPostgreDatabase extends IObject{
	/**
	 * Get database owner 
	 * @return database owner
	 */
	Optional<String> getOwner();

    /**
     * Set database owner
     */
    void setOwner(String owner);

    /**
     * Get template database
     * @return Base database for the new database, null if base database is defined by statement
     */
    Optional<String> getTemplate();

    /**
     * Set template database
     */
    void setTemplate(String template);

    /**
     * Get save encoding for the database
     * @return String defining save encoding, null if default
     */
    Optional<String> getEnoding();

    /**
     * Set database encoding
     */
    void setEnoding(String enoding);

    /**
     * Get database collation
     * @return String defining database collation, null if default
     */
    Optional<String> getCollation();

    /**
     * Set database collation
     */
    void setCollation(String collation);

    /**
     * Get character type
     * @return String defining character type, null if default
     */
    Optional<String> getChartype();

    /**
     * Set database character type
     */
    void setChartype(String chartype);

    /**
     * Get default database tablespace
     * @return Default tablespace
     */
    Optional<String> getTablespace();

    /**
     * Set the default database tablespace
     */
    void setTablespace(String tablespace);

    /**
     * Get description for the database object, null if not present
     */
    Optional<String> getComment();

    /**
     * Set database description
     */
    void setComment(String comment);
    
    /**
     * Get number of concurrent connections
     * @return Connection limit, empty optional if no limit is defined
     */
    Optional<Integer> getConnectionLimit();
    /**
     * Set database connection limit
     */
    void setConnectionLimit(int connectionLimit);

    /**
     * Check if database is PostgreSQL template database
     * @return Optional which contains Boolean value, which defines if database is template database, empty optional if null
     */
    Optional<Boolean> isTemplate();
    /**
     * Set "is template" flag for the database
     */
    void setIstemplate(boolean istemplate);

    /**
     * Check if users are allowed to connect to this database
     * @return Boolean value which defines if it is allowed to connect to the database. Empty optional if this data is absent
     */
    Optional<Boolean> isAllowconn();
    /**
     * Set is allowed to connect to the database flag
     */
    void setAllowconn(boolean allowconn);
}
