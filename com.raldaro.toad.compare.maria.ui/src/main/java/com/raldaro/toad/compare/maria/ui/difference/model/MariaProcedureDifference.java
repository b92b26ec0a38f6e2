/*
 * Describes the Procedures section of a MariaDB compare by its icon, label, priority and object
 * type, on top of the ObjectDifference base that receives the CompareManager.
 */
package com.raldaro.toad.compare.maria.ui.difference.model;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.ui.difference.ModelPriority;
import com.raldaro.toad.compare.ui.difference.model.ObjectDifference;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.graphics.Image;

public class MariaProcedureDifference extends ObjectDifference{
    
    /**
     * The manager goes straight to the base class, and this class adds no fields of its own.
     */
    public MariaProcedureDifference(CompareManager cm)
    {
        super(cm);
    }

    @Override
    public Image getImage(){
        return ImageAdapter.PROCEDURE.getImage();
    }

    @Override
    public String getTypeName(){
        return "Procedures"; //$NON-NLS-1$
    }

    @Override
    public ModelPriority getPriority() {
        return ModelPriority.PROCEDURE;
    }
    
    @Override
    public boolean makeScriptFormated(){
        // This overrides the inherited value with false, while the table section does not override
        // it.
        return false;
    }
    
    @Override
    public DatabaseObjectType getType(){
        return DatabaseObjectType.PROCEDURE;
    }
}
