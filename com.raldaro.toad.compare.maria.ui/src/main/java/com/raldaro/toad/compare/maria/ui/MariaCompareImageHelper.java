/*
 * Picks icons for the compare view: getImageForModel maps a contained database object to an image
 * adapter by its model interface and returns that adapter's image, while getImageForContainer
 * picks between the active and plain database icons.
 */
package com.raldaro.toad.compare.maria.ui;

import com.raldaro.toad.compare.ui.ICompareImageHelper;
import com.raldaro.toad.compare.ui.images.CompareImageAdapter;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlFunction;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlProcedure;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import org.eclipse.swt.graphics.Image;

public class MariaCompareImageHelper implements ICompareImageHelper {

/**
 * Checks run top to bottom and the first matching interface wins, so an object implementing both
 * IMySqlTable and IMySqlView gets the table icon. Any other type, and a null model because
 * instanceof is false for null, falls through to the compare icon.
 */
private static IImageAdapter getImageAdapter(IContainedObject model){
        
        if(model instanceof IMySqlTable){
            return ImageAdapter.TABLE;
        }else if(model instanceof IMySqlFunction){
            return ImageAdapter.FUNCTION;
        }else if(model instanceof IMySqlProcedure){
            return ImageAdapter.PROCEDURE;
        }else if(model instanceof IMySqlTrigger){
            return ImageAdapter.TRIGGER;
        }else if(model instanceof IMySqlIndex){
            return ImageAdapter.INDEX;
        }else if(model instanceof IMySqlView){
            return ImageAdapter.VIEW;
        }else if(model instanceof IMySqlEvent){
            return ImageAdapter.EVENT;
        }else{
            return CompareImageAdapter.DATABASE_COMPARE;
        }
    }

    @Override
    public Image getImageForModel(IContainedObject model){
        final IImageAdapter imageAdapter = getImageAdapter(model);
        return imageAdapter.getImage();
    }
    
    @Override
    public ImageAdapter getImageForContainer(boolean active){
        // Passing true gives the active database icon and false gives the plain one.
        return active ? ImageAdapter.DATABASE_ACTIVE : ImageAdapter.DATABASE;
    }

}
