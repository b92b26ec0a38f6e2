/*
 * Editor input whose text is generated from a database object that is looked up again from a
 * stored model definition. Only the model definition is serialized; the object, its script creator
 * and the factory are skipped. After injection, restore resolves the connector through the base
 * class, finds the object with the connector's model finder and builds a script creator for it.
 * Reset then replaces the content with freshly generated source. Until an object has been found,
 * reset leaves the content as it is and the name comes from the definition.
 */
package com.raldaro.toad.ui.sql.viewer.input;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.script.IScriptCreator;
import com.raldaro.toad.ui.script.ScriptCreatorFactory;

import java.util.Optional;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class SourceEditorDboInput extends SourceEditorInput {

    @JsonIgnore
    private transient IDbo dbo;
    
    @JsonIgnore
    private transient IScriptCreator creator;

    @Inject
    @JsonIgnore
    private ScriptCreatorFactory scriptCreatorFactory;

    private ModelDefinition modelDefinition;

    public SourceEditorDboInput(IConnector connector, ModelDefinition modelDefinition) {        
        super(connector);        
        this.modelDefinition = modelDefinition;
    }
    
    @JsonCreator
    SourceEditorDboInput() {
    }
    
    private void load() {                
        // If restore did not find the object, both are null, and reset keeps whatever content is
        // already set.
        if(creator != null && dbo != null) {
            setContent(creator.create(dbo,true).getSource());            
        }
    }
    
    @Override
    public boolean canReset() {    
        return true;
    }
    
    @Override
    public void reset() {
        load();        
    }
    
    @Override
    public String getName() {
        // Before restore has found the object, the stored definition still supplies a name.
        return dbo != null ? dbo.getName() : modelDefinition.getName();
    }

    @Override
    @PostConstruct
    protected void restore() {
        // The base restore must run first because it sets the connector that the lookup on the
        // next line depends on.
        super.restore();
        Optional<IDbo> foundDbo = connector.getModelFinder().find(modelDefinition, true);
        // When nothing is found, dbo keeps its previous value, which is null on a fresh or
        // deserialized instance, so no creator is built.
        if(foundDbo.isPresent()) {
            dbo = foundDbo.get();
        }
        if(dbo != null) {
            creator = scriptCreatorFactory.createScriptCreator(dbo);        
        }
    }
}
