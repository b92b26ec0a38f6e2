/*
 * Describes the Triggers section of a MariaDB compare by its icon, label, priority and object
 * type, and gives it a hash derived from its tree parent and priority.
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
public class MariaTriggerDifference extends ObjectDifference{
    
    public MariaTriggerDifference(CompareManager cm)
    {
        super(cm);
    }

    @Override
    public Image getImage(){
        // The section uses the plural TRIGGERS icon, while MariaCompareImageHelper gives single
        // trigger objects TRIGGER.
        return ImageAdapter.TRIGGERS.getImage();
    }

    @Override
    public String getTypeName(){
        return "Triggers"; //$NON-NLS-1$
    }

    @Override
    public ModelPriority getPriority() {
		return ModelPriority.TRIGGER;
	}

    @Override
    public int hashCode() {
        // Sections with the same tree parent and priority hash alike. getTreeParent must return
        // non-null here, or a NullPointerException follows.
        return getTreeParent().hashCode() + getPriority().hashCode();
    }

    @Override
    public boolean makeScriptFormated(){
        return false;
    }
    
    @Override
    public DatabaseObjectType getType(){
        return DatabaseObjectType.TRIGGER;
    }
}
