package com.raldaro.toad.model;

import java.util.Objects;

/**
 * This identifier identifies a queryable dbo.
 */
public class QueryableIdentifier {    
 
    private final String databaseName;
    private final String schemaName;
    private final String queryableName;

    
    /**
     * @param schemaName name of schema of identified queryable
     * @param queryableName name of identified queryable
     */
    public QueryableIdentifier(String schemaName, String queryableName) {
        this.schemaName = schemaName;
        this.queryableName = queryableName;
        // Two-part identifiers get an empty database name, so they equal three-part ones only when
        // that part is empty.
        this.databaseName = "";
    }

    /**
     * @param databaseName name of database of identified queryable
     * @param schemaName name of schema of identified queryable
     * @param queryableName name of identified queryable
     */
    public QueryableIdentifier(String databaseName, String schemaName, String queryableName) {
        this.databaseName = databaseName;
        this.schemaName = schemaName;
        this.queryableName = queryableName;
    }

    /**
     * @return the name of database of identified queryable
     */
    public String getDatabaseName() {
        return databaseName;
    }

    /**
     * 
     * @return name of schema of identified queryable
     */
    public String getSchemaName() {
        return schemaName;
    }

    
    
    /**
     * 
     * @return the name of identified queryable
     */
    public String getQueryableName() {
        return queryableName;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof QueryableIdentifier)) {
            return false;
        }
        QueryableIdentifier otherIdenetifier = (QueryableIdentifier) obj;
        if (Objects.equals(databaseName, otherIdenetifier.databaseName) && Objects.equals(schemaName, otherIdenetifier.schemaName)
                && Objects.equals(queryableName, otherIdenetifier.queryableName)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(databaseName, schemaName, queryableName);
    }
   
    
    /**
     * Creates a QueryableIdentifier from an array of strings.
     *        
     * the strings are interpreted according the following rules:
     * <ul>
     * <li>the last string is the name of the queryable</li>
     * <li>the string before queryable is the name of the schema</li>
     * <li>the string before schema name is the name of database</li>
     * <li>if more than three strings are provided, the provided array of strings is ignored</li>
     * </ul>
     * @param names array of strings that are used for creatint a QueryableIdentifier
     * @return QueryableIdentifier made from provided arra of strings
     */
    public static QueryableIdentifier parse(String[] names) {
        // Null, empty or longer-than-three arrays all give an identifier with three empty names,
        // never null.
        if (names == null || names.length > 3 || names.length < 1) {
            return new QueryableIdentifier("", "", "");
        }

        // we have to process only on, two or three element array, since array size 
        // "more than three" was checked before
        String databaseName = (names.length == 3)?names[0]:""; // only on leng 3, others have not database name
        String schemaName = (names.length > 1)?names[names.length - 2]:""; // only on leng 1 ,others don't have schema name
        String queryableName = names[names.length - 1];
        return new QueryableIdentifier(databaseName, schemaName, queryableName);
    }
    
    

    @Override
    public String toString() {
        return "QueryableIdentifier [databaseName=" + databaseName + ", schemaName=" + schemaName + ", queryableName=" + queryableName
                + "]";
    }

}
