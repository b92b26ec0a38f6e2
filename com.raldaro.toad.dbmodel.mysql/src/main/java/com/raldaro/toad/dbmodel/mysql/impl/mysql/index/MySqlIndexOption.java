/*
 * Holds the options clause of an index: a key block size, two index type values, a parser name and
 * a comment. The setters store values without checks. getCopy rebuilds every field, copying the
 * index types through their own getCopy, and equals and hashCode compare all five fields, so a
 * copy equals its source.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.index;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndexOptions;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.MySqlIndexType;

import java.util.Objects;
import java.util.Optional;

public class MySqlIndexOption extends AbstractModelClause implements IMySqlIndexOptions {

    private static final long serialVersionUID = 7176487241567449326L;

    /**
     * This is a primitive, so it is 0 until set, has no null state, and getCopy always copies it.
     */
    private int keyBlockSize;
    private MySqlIndexType indexType;
    private MySqlIndexType indexTypeDef;
    private String parserName;
    private String comment;

    @Override
    public IMySqlIndexOptions getCopy() {
        MySqlIndexOption mysqlOptions = new MySqlIndexOption();
        
        mysqlOptions.setKeyBlockSize(getKeyBlockSize());
        
        // Null fields are skipped, so they stay null in the copy; strings get new instances.
        Optional.ofNullable(parserName)
            .ifPresent(parser -> mysqlOptions.setParserName(new String(parser)));
        
        Optional.ofNullable(comment)
            .ifPresent(comment -> mysqlOptions.setIndexComment(new String(comment)));
        
        // indexTypeDef and indexType are set to the value that MySqlIndexType.getCopy returns
        // rather than to this object's own reference.
        Optional.ofNullable(indexTypeDef)
            .ifPresent(indexTypeDef -> mysqlOptions.setIndexTypeDef(indexTypeDef.getCopy()));
        
        Optional.ofNullable(indexType)
            .ifPresent(indexType -> mysqlOptions.setIndexType(indexType.getCopy()));
        
        return mysqlOptions;
    }

    @Override
    public int getKeyBlockSize() {
        return keyBlockSize;
    }

    public void setKeyBlockSize(int keyValue) {
        this.keyBlockSize = keyValue;
    }

    @Override
    public MySqlIndexType getIndexTypeDef() {
        return this.indexTypeDef;
    }

    @Override
    public MySqlIndexType getIndexType() {
        return this.indexType;
    }

    public void setIndexTypeDef(MySqlIndexType inType) {
        this.indexTypeDef = inType;
    }

    public void setIndexType(MySqlIndexType iType) {
        this.indexType = iType;
    }

    @Override
    public String getParserName() {
        return this.parserName;
    }

    public void setParserName(String pName) {
        this.parserName = pName;
    }

    @Override
    public String getIndexComment() {
        return this.comment;
    }

    public void setIndexComment(String comm) {
        this.comment = comm;
    }

    @Override
    public final int hashCode() {
        // Hashes the same five fields that equals compares, so equal options hash alike.
        return Objects.hash(comment, indexType, indexTypeDef, keyBlockSize, parserName);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof MySqlIndexOption)) {
            return false;
        }
        final MySqlIndexOption secondObj = (MySqlIndexOption)obj;
        // canEqual is asked of the other object, which keeps equality symmetric when a subclass
        // narrows canEqual. keyBlockSize is boxed for Objects.equals, so 0 compares equal to 0.
        if (secondObj.canEqual(this)
                && Objects.equals(comment, secondObj.comment)
                && Objects.equals(indexType, secondObj.indexType)
                && Objects.equals(indexTypeDef, secondObj.indexTypeDef)
                && Objects.equals(keyBlockSize, secondObj.keyBlockSize)
                && Objects.equals(parserName, secondObj.parserName)) {
            return true;
        }
        return false;
    }

    public boolean canEqual(Object obj) {
        return obj instanceof MySqlIndexOption;
    }
}
