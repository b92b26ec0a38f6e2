/*
 * Describes the Functions section of a MariaDB compare by its icon, label, priority and object
 * type, and derives its hash from its tree parent and priority.
 */
package com.raldaro.toad.compare.maria.ui.difference.model;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.ui.difference.ModelPriority;
import com.raldaro.toad.compare.ui.difference.model.ObjectDifference;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.graphics.Image;

public class MariaFunctionDifference extends ObjectDifference{
    
    public MariaFunctionDifference(CompareManager cm)
    {
        super(cm);
    }

    @Override
    public Image getImage(){
        return ImageAdapter.FUNCTION.getImage();
    }

    @Override
    public String getTypeName(){
        return "Functions"; //$NON-NLS-1$
    }

    @Override
    public ModelPriority getPriority(){
        return ModelPriority.FUNCTION;
    }
    
    @Override
    public int hashCode() {
        
        // Two function sections under the same tree parent get equal hashes. The tree parent must
        // be set before hashing, because a null parent throws NullPointerException.
        return getTreeParent().hashCode() + getPriority().hashCode();
    }

    @Override
    public boolean makeScriptFormated(){
        return false;
    }

    @Override
    public DatabaseObjectType getType(){
        return DatabaseObjectType.FUNCTION;
    }
}
