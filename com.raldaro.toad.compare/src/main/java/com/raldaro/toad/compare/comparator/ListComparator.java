package com.raldaro.toad.compare.comparator;

import com.raldaro.toad.compare.IComparator;
import com.raldaro.toad.compare.difference.ModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.INamedObject;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.util.CollectionUtil;
import com.raldaro.toad.util.structures.Tuples;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Entry point for comparing two lists of model objects and reporting their differences into an
 * IModelDifference; obtain the shared instance through getInstance.
 */
public class ListComparator {

    private static ListComparator instance;
    
    /**
     * Lazily creates one shared instance; synchronized so concurrent first calls cannot create
     * two.
     */
    public static synchronized ListComparator getInstance() {
        if (instance == null) {
            instance = new ListComparator();
        }
        return instance;
    }
    
    /**
     * Collection form of the name-matching comparison; a null collection stays null so the array
     * overload still sees which side is absent.
     */
    public <T extends INamedObject> void getListDifferences(
            Collection<T> sourceList, Collection<T> targetList,
            IComparator<T> comparator, IModelDifference modelDifference,
            DifferenceType differenceType, Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure, boolean sameNamesMatchOnly) {
        // The array is allocated as INamedObject[], so the cast to T[] holds only under erasure; a
        // caller must not store the result where the concrete element array type is checked.
        T[] srcArray = (T[]) (sourceList == null ? null : sourceList.toArray(new INamedObject[sourceList.size()]));
        T[] trgArray = (T[]) (targetList == null ? null : targetList.toArray(new INamedObject[targetList.size()]));
        getListDifferences(srcArray, trgArray, comparator, modelDifference, differenceType, sourceStructure, targetStructure, sameNamesMatchOnly);
    }

    /**
     * Pairs elements by name similarity and hands each pair to the comparator. When exactly one
     * side is null, every element of the other side is recorded directly as a one-sided difference
     * of differenceType, without calling the comparator. When both are null, the pair helper
     * returns an empty list and nothing is reported.
     */
    public <T extends INamedObject> void getListDifferences(T[] sourceList,
            T[] targetList, IComparator<T> comparator, IModelDifference modelDifference,
            DifferenceType differenceType,
            Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure,
            boolean sameNamesMatchOnly) {
        if (sourceList == null && targetList != null) {
            for (T t : targetList) {
                // String items are reported by name so the difference carries the plain string
                // rather than the wrapper object.
                if (t instanceof ComparableStringListItem)
                    modelDifference.addDifference(new ModelDifferenceItem(
                            null, t.getName(), modelDifference,
                            differenceType));
                else
                    modelDifference.addDifference(new ModelDifferenceItem(
                            null, t, modelDifference, differenceType));
            }
        } else if (sourceList != null && targetList == null) {
            for (T t : sourceList) {
                if (t instanceof ComparableStringListItem)
                    modelDifference.addDifference(new ModelDifferenceItem(t
                            .getName(), null, modelDifference,
                            differenceType));
                else
                    modelDifference.addDifference(new ModelDifferenceItem(t,
                            null, modelDifference, differenceType));
            }
        } else {
            // With both sides present, the result also holds unmatched elements paired with null,
            // so the comparator sees insertions and deletions as well as matches.
            List<Tuples.Pair<T, T>> pairs = MatchPairHelper.searchForPairs(sourceList, targetList, sameNamesMatchOnly);
            for (Tuples.Pair<T, T> pair : pairs) {
                comparator.searchForModelDifferences(pair.a, pair.b, modelDifference, sourceStructure, targetStructure);
            }
        }
    }
    
    /**
     * Matches each source object against the targets not yet claimed, using the first matcher that
     * supports it, then reports every leftover target as a target-only difference.
     */
    public void getIObjectListDifferences(IContainedObject[] sourceList, 
            IContainedObject[] targetList, IComparator<IContainedObject> comparator,
            IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure) {
        ObjectMatcherProvider matchProvider = ObjectMatcherProvider.getInstance();
        List<IContainedObject> usedtargets = new ArrayList<IContainedObject>();
        if (sourceList != null) {
            for (IContainedObject element : sourceList) {
                IObjectMatcher matcher = matchProvider.getMatcher(element);
                // The candidate list is rebuilt from the full target array for each source
                // element, so a target matched once is never offered to a later source element.
                List<IContainedObject> remainingAvailableTargets = targetList == null ? new ArrayList<IContainedObject>()
                        : new ArrayList<IContainedObject>(Arrays.asList(targetList));
                remainingAvailableTargets.removeAll(usedtargets);
                IContainedObject target = matcher.match(element, remainingAvailableTargets);
                // The comparator is called even when no target matched, with null as the target,
                // so unmatched source objects are reported too.
                comparator.searchForModelDifferences(element, target, modelDifference, sourceStructure, targetStructure);
                if (target != null) {
                    usedtargets.add(target);
                }
            }
        }
        if (targetList != null) {
            for (IContainedObject tModel : targetList) {
                // contains uses equals, so a target equal to one already used is skipped here even
                // if it is a different instance.
                if (!usedtargets.contains(tModel)) {
                    comparator.searchForModelDifferences(null, tModel,  modelDifference, sourceStructure, targetStructure);
                }
            }
        }
    }
    
    /**
     * Compare the content of two lists. The elements are compared to each other based on the index. Thus the first element of the source list
     * is compared with the first element of the target list (if there are any).
     * @param sourceList: first list
     * @param targetList: second list
     * @param comparator: the {@link IComparator} used for the actual comparison of a list pair
     * @param modelDifference: the model difference object, which aggregates all differences
     * @param sourceStructure: structure of the source object
     * @param targetStructure: structure of the target object
     */
    public <T> void getListDifferencesStrict(Collection<T> sourceList, 
            Collection<T> targetList, IComparator<T> comparator,
            IModelDifference modelDifference,
            Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure) {
        // As with the named overload, the Object[] array is cast to T[] and is only valid under
        // erasure.
        T[] srcArray = (T[])(sourceList == null ? null : sourceList.toArray(new Object[sourceList.size()]));
        T[] trgArray = (T[])(targetList == null ? null : targetList.toArray(new Object[targetList.size()]));
        getListDifferencesStrict(srcArray, trgArray, comparator, modelDifference, sourceStructure, targetStructure);
    }
    
    /**
     * Compare the content of two lists. The elements are compared to each other based on the index. Thus the first element of the source list
     * is compared with the first element of the target list (if there are any).
     * @param sourceList: first list
     * @param targetList: second list
     * @param comparator: the {@link IComparator} used for the actual comparison of a list pair
     * @param modelDifference: the model difference object, which aggregates all differences
     * @param sourceStructure: structure of the source object
     * @param targetStructure: structure of the target object
     */
    public <T> void getListDifferencesStrict(T[] sourceList,
            T[] targetList, IComparator<T> comparator, IModelDifference modelDifference,
            Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure) {
        if (sourceList != null && targetList != null){
            // Runs to the longer length; past the end of the shorter array null is passed. For
            // lengths 3 and 5, indices 3 and 4 compare null with the target elements.
            for (int i = 0; i < sourceList.length || i < targetList.length; i++) {
                T src = i < sourceList.length ? sourceList[i] : null;
                T trg = i < targetList.length ? targetList[i] : null;
                comparator.searchForModelDifferences(src, trg, modelDifference, sourceStructure, targetStructure);
            }
        } else if (sourceList != null) {
            for (T s : sourceList) {
                comparator.searchForModelDifferences(s, null, modelDifference, sourceStructure, targetStructure);
            }
        } else if (targetList != null) {
            for (T t : targetList) {
                comparator.searchForModelDifferences(null, t, modelDifference, sourceStructure, targetStructure);
            }
        }
    }
    
    /**
     * Compare the content of two string lists. The elements are compared to each other based on matching names. Thus the best matching pairs are searched for two list
     * at the first place. Then all elements for which there is no matching element are listed as insertions or deletions.
     * @param sourceList: first list
     * @param targetList: second list
     * @param modelDifference: the model difference object, which aggregates all differences
     * @param differenceType: the type of differences (whether to generate insertions or deletion in case the elements only exist in one list)
     * @param sourceStructure: structure of the source object
     * @param targetStructure: structure of the target object
     */
    public <T> void getStringListDifferences(Collection<String> sourceList,
            Collection<String> targetList, IModelDifference modelDifference, 
            DifferenceType differenceType,
            Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure, boolean sameNamesMatchOnly) {
        getStringListDifferences(sourceList == null ? null : CollectionUtil.collectionToArray(sourceList, String.class), 
                targetList == null ? null : CollectionUtil.collectionToArray(targetList, String.class), modelDifference, differenceType, sourceStructure, targetStructure, sameNamesMatchOnly);
    }
    
    /**
     * Compare the content of two string lists. The elements are compared to each other based on matching names. Thus the best matching pairs are searched for two list
     * at the first place. Then all elements for which there is no matching element are listed as insertions or deletions.
     * @param sourceList: first list
     * @param targetList: second list
     * @param modelDifference: the model difference object, which aggregates all differences
     * @param differenceType: the type of differences (whether to generate insertions or deletion in case the elements only exist in one list)
     * @param sourceStructure: structure of the source object
     * @param targetStructure: structure of the target object
     */
    public <T> void getStringListDifferences(String[] sourceList,
            String[] targetList, IModelDifference modelDifference,
            DifferenceType differenceType,
            Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure, boolean sameNamesMatchOnly) {
        // Wraps each string so it can go through name matching; the comparator is built with the
        // same differenceType as is used for one-sided lists.
        getListDifferences(sourceList == null ? null : Arrays.stream(sourceList)
                .map(ComparableStringListItem::new).toArray(ComparableStringListItem[]::new), 
                targetList == null ? null : Arrays.stream(targetList)
                        .map(ComparableStringListItem::new).toArray(ComparableStringListItem[]::new), 
                        new ComparableListItemComparator(differenceType), modelDifference, differenceType, sourceStructure, targetStructure, sameNamesMatchOnly);
    }
    
    /**
     * Compare the content of two string lists. The elements are compared to each other based on the index. Thus the first element of the source list
     * is compared with the first element of the target list (if there are any).
     * @param sourceList: first list
     * @param targetList: second list
     * @param modelDifference: the model difference object, which aggregates all differences
     * @param differenceType: the type of differences (whether to generate insertions or deletion in case the elements only exist in one list)
     * @param sourceStructure: structure of the source object
     * @param targetStructure: structure of the target object
     */
    public <T> void getStringListDifferencesStrict(Collection<String> sourceList, 
            Collection<String> targetList, IModelDifference modelDifference, 
            DifferenceType differenceType,
            Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure) {
        getStringListDifferencesStrict(sourceList == null ? null : CollectionUtil.collectionToArray(sourceList, String.class), 
                targetList == null ? null : CollectionUtil.collectionToArray(targetList, String.class), modelDifference, differenceType, sourceStructure, targetStructure);
    }
    
    /**
     * Compare the content of two string lists. The elements are compared to each other based on the index. Thus the first element of the source list
     * is compared with the first element of the target list (if there are any).
     * @param sourceList: first list
     * @param targetList: second list
     * @param modelDifference: the model difference object, which aggregates all differences
     * @param differenceType: the type of differences (whether to generate insertions or deletion in case the elements only exist in one list)
     * @param sourceStructure: structure of the source object
     * @param targetStructure: structure of the target object
     */
    public <T> void getStringListDifferencesStrict(String[] sourceList,
            String[] targetList, IModelDifference modelDifference,
            DifferenceType differenceType,
            Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure) {
        if (sourceList != null && targetList != null){
            // Runs to the longer length with null for the missing side, the same as the generic
            // strict form.
            for (int i = 0; i < sourceList.length || i < targetList.length; i++) {
                String src = i < sourceList.length ? sourceList[i] : null;
                String trg = i < targetList.length ? targetList[i] : null;
                DifferenceHelper.getInstance().getStringDifference(src, trg, modelDifference, differenceType, sourceStructure, targetStructure);
            }
        } else if (sourceList != null) {
            for (String s : sourceList) {
                DifferenceHelper.getInstance().getStringDifference(s, null, modelDifference, differenceType, sourceStructure, targetStructure);
            }
        } else if (targetList != null) {
            for (String t : targetList) {
                DifferenceHelper.getInstance().getStringDifference(null, t, modelDifference, differenceType, sourceStructure, targetStructure);
            }
        }
    }
    
}
