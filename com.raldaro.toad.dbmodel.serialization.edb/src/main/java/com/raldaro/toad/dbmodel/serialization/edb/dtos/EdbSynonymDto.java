/*
 * Adds EDB synonym fields to the common synonym DTO: a public flag and an optional database link
 * name.
 */
package com.raldaro.toad.dbmodel.serialization.edb.dtos;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.raldaro.toad.dbmodel.serialization.dtos.Synonym;

public class EdbSynonymDto extends Synonym {

    /**
     * A primitive, so it reads false unless it has been set.
     */
    private boolean isPublic;
    
    private String dblinkName;
            
    public String getDbLinkName() {
        return dblinkName;
    }

    /**
     * The annotation binds this setter to the JSON property "dbLinkName", the same name the getter
     * uses, even though the method is named setDbLink.
     */
    @JsonProperty("dbLinkName")
    public void setDbLink(String dbLinkName) {
        this.dblinkName = dbLinkName;
    }
        
    public boolean getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

}
