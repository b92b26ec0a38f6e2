/*
 * Supplies the choice lists for the PostgreSQL type wizard: the allowed type kinds, collation
 * names from every container the connector returns, the functions of the active schema, and
 * pg_catalog functions usable as typmod input or output. Each list is read from the inherited
 * connector when it is requested, so it reflects the model at that moment.
 */
package com.raldaro.toad.postgre.ui.wizards.model.structure;

import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.TypType;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.postgre.model.PgCollation;
import com.raldaro.toad.postgre.model.PgFunction;
import com.raldaro.toad.postgre.model.PgSchema;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.progress.IRunnableContextProvider;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewPgTypeWizardStructure extends NewSchemaBrowserDbObjectWizardStructure {
    
    public NewPgTypeWizardStructure(IRunnableContextProvider runnableContextProvider) {
        super(runnableContextProvider);
    }
    
    /**
     * The order is fixed as COMPOSITE, ENUM, BASE, and getTypeTypes hands out this same fixed-size
     * list.
     */
    private final List<TypType> typeTypes = Arrays.asList(new TypType[]{TypType.COMPOSITE, TypType.ENUM, TypType.BASE});
    
    public String[] getCurrentCollations() {
		final List<String> collations = new ArrayList<String>();
		for (final IDboContainer schema : connector.getContainers(true)) {			
			final IDboCollection<PgCollation> collection = schema.getCollection(ModelType.COLLATION);
			for (final PgCollation collation : collection) {
				// Each entry is the schema name, a dot, then the collation display name in double
				// quotes; for example, schema public and display name en_US give public."en_US".
				collations.add(new StringBuilder(String.valueOf(schema.getName())).append(".\"").append(DboNameFactory.createDisplayName(collation)).append("\"").toString());
			}
		}
		return collations.toArray(new String[collations.size()]);
	}
    
    public IDboCollection<PgFunction> getCurrentFunctions()
    {
        // With no active container, the result is an empty collection; a container that is not a
        // PgSchema makes the cast throw.
        return ActiveContainerService.getInstance().getCurrentContainer(connector)
        		.<PgSchema>map(PgSchema.class::cast)
        		.map(PgSchema::getFunctions)
        		.orElse(DboCollection.<PgFunction>empty());
    }
    
    private IDboCollection<PgFunction> getPgCatalogFunctions() {
    	final PgSchema schema = (PgSchema)connector.getContainer("pg_catalog");
    	return schema.getFunctions();
    }
    
    public List<TypType> getTypeTypes() {
    	return typeTypes;
    }
    
    public String[] getTypmodInFuncions() {
    	final List<String> functions = new ArrayList<String>();
    	for(PgFunction function : getPgCatalogFunctions()) {
    		// Matching is by name suffix only, in the order of the pg_catalog collection;
    		// getTypmodOutFuncions does the same with modout.
    		if(function.getName().endsWith("modin"))
    			functions.add(function.getName());
    	}
    	return functions.toArray(new String[functions.size()]);
    }
    
    public String[] getTypmodOutFuncions() {
    	final List<String> functions = new ArrayList<String>();
    	for(PgFunction function : getPgCatalogFunctions()) {
    		if(function.getName().endsWith("modout"))
    			functions.add(function.getName());
    	}
    	return functions.toArray(new String[functions.size()]);
    }
}
