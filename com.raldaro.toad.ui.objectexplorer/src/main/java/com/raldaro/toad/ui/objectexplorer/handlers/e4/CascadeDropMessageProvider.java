/*
 * Builds the confirmation text for a cascade drop. When every selected object shares one type,
 * that type's lower-cased name is used, pluralised for several objects; otherwise the text speaks
 * of generic objects.
 */
package com.raldaro.toad.ui.objectexplorer.handlers.e4;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;

import java.util.List;
import java.util.Optional;

import org.eclipse.osgi.util.NLS;

public class CascadeDropMessageProvider extends DropMessageProvider {
    @Override
    public String getActionMessage(List<IDbo> dbos) {
        ModelType modelType = getDbosModelType(dbos);
        
        // UNDEFINED comes back for mixed types or an empty list, giving the word "object".
        String objectType = modelType == ModelType.UNDEFINED ? "object" : modelType.getName().toLowerCase();
        
        if (dbos.size() == 1) {
            return NLS.bind("Drop selected {0} and its dependent objects?", objectType);
        }
        
        // Plural form: INDEX takes "es" and any other type takes "s", so a type name "table"
        // becomes "tables".
        objectType = objectType + ((modelType == ModelType.INDEX) ? "es" : "s");
        
        // With UNDEFINED the fixed message has no placeholder, so objectType is ignored.
        return NLS.bind(modelType == ModelType.UNDEFINED ? "Drop selected objects and their dependent objects?" : "Drop selected {0} and their dependent objects?", objectType);
    }

    private ModelType getDbosModelType(List<IDbo> dbos) {
        if (isAllObjectsOfTheSameType(dbos)) {
            Optional<IDbo> dbo = dbos.stream().findFirst();
            
            if (dbo.isPresent()) {
                return dbo.get().getType();
            }
        }
        return ModelType.UNDEFINED;
    }

    private boolean isAllObjectsOfTheSameType(List<IDbo> dbos) {
        // An empty list gives a count of 0, not 1, so it is treated as mixed and yields UNDEFINED.
        if(dbos.stream().map(IDbo::getType).distinct().count() == 1) {
            return true;
        }
        return false;
    }
}
