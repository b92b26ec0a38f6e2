/*
 * Finds model objects by a name given as a sequence of parts. find builds candidate joined names
 * with createModelName, which calls getName to map each part through the text helper and
 * concatenate the results. It then scans every collection of the container and gathers each object
 * whose name equals a candidate and is not in the excluded list. getInstance lazily creates one
 * shared finder.
 */
package com.raldaro.toad.dbmodel;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.model.ITextHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ModelFinder {

    private ModelFinder() {
    }
    
    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully constructed finder.
     */
    private static volatile ModelFinder instance;
    
    public static ModelFinder getInstance() {
        if (instance == null) {
            synchronized (ModelFinder.class) {
                if (instance == null) {
                    instance = new ModelFinder();
                }
            }
        }
        return instance;
    }
    
    /**
     * Returns a set, so an object matching two candidate names appears once; a null or empty
     * modelName yields no candidates and so an empty set.
     */
    public Set<IContainedObject> find(String[] modelName, IContainer container, List<IContainedObject> excludedModels, ITextHelper textHelper) {
        Set<IContainedObject> models = new HashSet<IContainedObject>();
        List<String> names = createModelName(modelName, container, textHelper);
        for (String name : names) {
            for (DbModelCollection<? extends IContainedObject> col : container.getModelCollections()) {
                for (IContainedObject o : col.values()) {
                    if (o.getName().equals(name) && !excludedModels.contains(o)) {
                        models.add(o);
                    }
                }
            }
        }
        return models;
    }

    private List<String> createModelName(String[] modelName, IContainer container, ITextHelper textHelper) {
        List<String> names = new ArrayList<String>();

        if ((modelName == null) || (modelName.length == 0)) {
            return names;
        }

        // Worked example with h as getInternalCollectionName, parts [A,x,B,y,C] and container
        // named A: this adds h(A)h(x)h(B)h(y)h(C).
        names.add(getName(modelName, 0, textHelper));

        if (modelName[0].equals(container.getName())) {
            // In the example, this adds the name without the container prefix: h(B)h(y)h(C).
            names.add(getName(modelName, 2, textHelper));

            if (modelName.length > 4) {
                // In the example, the range from 2 up to length-2 is [B], giving h(B).
                names.add(getName(Arrays.copyOfRange(modelName, 2, modelName.length - 2), 0, textHelper));
            }
        }

        if (modelName.length > 2) {
            // In the example, this drops the last two parts: h(A)h(x)h(B).
            names.add(getName(Arrays.copyOfRange(modelName, 0, modelName.length - 2), 0, textHelper));
        }
        return names;
    }

    private String getName(String[] modelName, int counter, ITextHelper textHelper) {

        StringBuilder sb = new StringBuilder();

        // counter is the index of the first part to include; parts before it are skipped.
        for (int i = counter; i < modelName.length; i++) {
            sb.append(textHelper.getInternalCollectionName(modelName[i]));
        }

        return sb.toString();
    }

}
