/*
 * Keeps one lazily created provider that builds, for each compare run, a list of MariaDB
 * difference sections. There is one section per object type, and each is bound to the given
 * CompareManager.
 */
package com.raldaro.toad.compare.maria.ui;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.helper.IDifferenceProvider;
import com.raldaro.toad.compare.maria.ui.difference.model.MariaEventDifference;
import com.raldaro.toad.compare.maria.ui.difference.model.MariaFunctionDifference;
import com.raldaro.toad.compare.maria.ui.difference.model.MariaProcedureDifference;
import com.raldaro.toad.compare.maria.ui.difference.model.MariaTableDifference;
import com.raldaro.toad.compare.maria.ui.difference.model.MariaTriggerDifference;
import com.raldaro.toad.compare.maria.ui.difference.model.MariaViewDifference;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.dbmodel.api.IContainer;

import java.util.ArrayList;
import java.util.List;

public class MariaDifferenceProvider implements IDifferenceProvider {

    /**
     * Stays null until the first getInstance call creates the provider.
     */
    private static MariaDifferenceProvider instance = null;
    
    public static MariaDifferenceProvider getInstance(){
        if(null == instance){
            instance = new MariaDifferenceProvider();
        }
        return instance;
    }
    
    /**
     * With a private constructor, getInstance is the only way to obtain a provider.
     */
    private MariaDifferenceProvider(){}
    
    @Override
    public List<IObjectDifference> getDifferences(final CompareManager cm, IContainer source, IContainer target){
         List<IObjectDifference> diffs = new ArrayList<IObjectDifference>();
         
         diffs.add(new MariaTableDifference(cm));
         diffs.add(new MariaFunctionDifference(cm));
         diffs.add(new MariaProcedureDifference(cm));
         diffs.add(new MariaTriggerDifference(cm));
         diffs.add(new MariaViewDifference(cm));
         diffs.add(new MariaEventDifference(cm));
        
         return diffs;
    }
    
}
