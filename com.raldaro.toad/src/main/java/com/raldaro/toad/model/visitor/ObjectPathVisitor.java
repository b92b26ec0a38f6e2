/*
 * Computes a dotted path for a database object and keeps it in dboPath until the next visit
 * overwrites it. Generic objects yield their parent's name, while synonyms and ownerable objects
 * append the synonym's object name or the owner's name to the parent's name.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IOwnerable;
import com.raldaro.toad.model.ISynonym;

public class ObjectPathVisitor
        implements ISynonymVisitor, IOwnerableVisitor, IDboVisitor {
    
    /**
     * Singleton reference
     */
    private static ObjectPathVisitor instance = null;
    
    /**
     * Returns an instance of this class.
     */
    public static ObjectPathVisitor getVisitor() {
        // Built on first request; later calls return the same object, so every caller shares one
        // dboPath.
        if (instance == null) {
            instance = new ObjectPathVisitor();
        }
        
        return instance;
    }    
    
    
    /**
     * Private Contructor
     */		
    private ObjectPathVisitor() {}
    

    /**
     * Object Path 
     */
    private String dboPath = "";

    public String getDboPath() {
        return dboPath;
    }

    public void visit(IDbo dbo) {
        dboPath = dbo.getParent() != null ? dbo.getParent().getName() : "";
    }

    public void visit(ISynonym synonym) {
        dboPath = concatOwnerWithParent(synonym, synonym.getObjectName());
    }

    public void visit(IOwnerable ownerableObject) {
        dboPath = concatOwnerWithParent(ownerableObject, ownerableObject.getOwner().getName());
    }
    
    private String concatOwnerWithParent(IDbo dboItem, String objectOwnerName) {
        // Example: parent sales and owner hr give sales.hr, while no parent gives hr alone.
        return dboItem.getParent() == null ? objectOwnerName 
                : dboItem.getParent().getName().concat(".").concat(objectOwnerName);
    }

}
