/*
 * Describes the Events section of a MariaDB compare by its icon, label, ordering priority and
 * object type. Its shared state sits in the ObjectDifference base, which is built from the
 * CompareManager.
 */
package com.raldaro.toad.compare.maria.ui.difference.model;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.ui.difference.ModelPriority;
import com.raldaro.toad.compare.ui.difference.model.ObjectDifference;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.graphics.Image;

/**
 * This class represents a section in a SchemaCompareEditorInput object.
 * It contains a set of Differences specific to this section. 
 *
 */
public class MariaEventDifference extends ObjectDifference{

    public MariaEventDifference(CompareManager cm)
    {
        super(cm);
    }

    @Override
    public Image getImage(){
        return ImageAdapter.EVENT.getImage();
    }

    @Override
    public String getTypeName(){
        return "Events"; //$NON-NLS-1$
    }

    @Override
    public ModelPriority getPriority() {
		return ModelPriority.EVENT;
	}
    
    @Override
    public DatabaseObjectType getType(){
        return DatabaseObjectType.EVENT;
    }

    /**
     * This returns false, while MariaTableDifference does not override the flag and keeps the
     * inherited value.
     */
    @Override
    public boolean makeScriptFormated(){
        return false;
    }
}
