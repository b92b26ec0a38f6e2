/*
 * Describes the Views section of a MariaDB compare by its icon, label, ordering priority and
 * object type, and returns false for makeScriptFormated.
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
public class MariaViewDifference extends ObjectDifference{
    
    public MariaViewDifference(CompareManager cm)
    {
        super(cm);
    }

    @Override
    public Image getImage(){
        // The section uses the plural VIEWS icon, while MariaCompareImageHelper gives single view
        // objects VIEW.
        return ImageAdapter.VIEWS.getImage();
    }

    @Override
    public String getTypeName(){
        return "Views"; //$NON-NLS-1$
    }

    @Override
    public ModelPriority getPriority() {
		return ModelPriority.VIEW;
	}

    @Override
    public boolean makeScriptFormated(){
        // This returns false, while the table section does not override the flag and keeps the
        // inherited value.
        return false;
    }
    
    @Override
    public DatabaseObjectType getType(){
        return DatabaseObjectType.VIEW;
    }
}
