/*
 * Builds the list of MariaDB difference section classes that callers of IDiffClassesProvider
 * receive.
 */
package com.raldaro.toad.compare.maria.ui;

import com.raldaro.toad.compare.helper.IDiffClassesProvider;
import com.raldaro.toad.compare.maria.ui.difference.model.MariaFunctionDifference;
import com.raldaro.toad.compare.maria.ui.difference.model.MariaProcedureDifference;
import com.raldaro.toad.compare.maria.ui.difference.model.MariaTableDifference;
import com.raldaro.toad.compare.maria.ui.difference.model.MariaTriggerDifference;
import com.raldaro.toad.compare.maria.ui.difference.model.MariaViewDifference;

import java.util.ArrayList;
import java.util.List;

public class MariaDiffClassesProvider implements IDiffClassesProvider {

    public List<Class<?>> getDiffClasses(){
        
        // A new list is built on each call, so a caller can change it without affecting later
        // calls. Its order is function, procedure, table, trigger, view, which differs from the
        // order MariaDifferenceProvider uses to create sections.
        final List<Class<?>> diffClasses = new ArrayList<Class<?>>();
        diffClasses.add(MariaFunctionDifference.class);
        diffClasses.add(MariaProcedureDifference.class);
        diffClasses.add(MariaTableDifference.class);
        diffClasses.add(MariaTriggerDifference.class);
        diffClasses.add(MariaViewDifference.class);
        
        return diffClasses;
        
    }
}
