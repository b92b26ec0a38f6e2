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
public class MariaTableDifference extends ObjectDifference{
    
    /**
     * Bound to the CompareManager of the current compare run.
     */
    public MariaTableDifference(CompareManager cm)
    {
        super(cm);
    }

    @Override
    public Image getImage(){
        // Uses the plural TABLES icon for the section header. Individual tables use TABLE in
        // MariaCompareImageHelper.
        return ImageAdapter.TABLES.getImage();
    }

    @Override
    public String getTypeName(){
        return "Tables"; //$NON-NLS-1$
    }

    @Override
    public ModelPriority getPriority() {
		// The priority decides where the table section sits among the other sections.
		return ModelPriority.TABLE;
	}
    
    @Override
    public DatabaseObjectType getType(){
        return DatabaseObjectType.TABLE;
    }
}
