package com.raldaro.toad.compare.comparator;

import com.raldaro.toad.dbmodel.api.INamedObject;
import com.raldaro.toad.util.structures.Tuples;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for searching pairs within two list of named objects. The main method is {@link #searchForPairs(INamedObject[], INamedObject[], boolean)}.
 */
public class MatchPairHelper {
    
    /**
     * Search for pairs within two list, which means elements between both lists that should be compared to each other.
     * Pairs are chosen by the similarity of the element names, going down through a series of thresholds.
     * Elements without a partner are added as pairs with a null counterpart.
     * @param sourceList: first list
     * @param targetList: second list
     * @param sameNamesMatchOnly: only pair elements with identical names
     * @return list of pairs, including the unpaired elements of both lists
     */
    public static <T extends INamedObject> List<Tuples.Pair<T, T>> searchForPairs(T[] sourceList,
            T[] targetList, boolean sameNamesMatchOnly) {
        List<Tuples.Pair<T, T>> pairs = null;

        // Pairing by similarity runs only when both arrays are non-null and every element is an
        // INamedObject; otherwise every element ends up in a pair with null.
        if (checkObjectTypes(sourceList, targetList)) {

            // Similarity matrix with source index as row and target index as column, each value
            // between 0 and 1.
            double[][] values = new double[sourceList.length][targetList.length];
            for (int i = 0; i < sourceList.length; i++) {
                for (int j = 0; j < targetList.length; j++) {
                    values[i][j] = compareStrings(sourceList[i].getName(), targetList[j].getName());
                }
            }

            // select pairs by threshold (start with the highest level down to 0.6)
            double[] thresholds = sameNamesMatchOnly ? new double[] {1} 
                    : new double[] { 1, 0.95, 0.9, 0.8, 0.7, 0.6};
            pairs = getPairs(values, sourceList, targetList, thresholds);
        }

        if (pairs == null) {
            pairs = new ArrayList<Tuples.Pair<T, T>>();
        }

        // then add all unpaired objects of the first list
        if (sourceList != null) {
            addUnpairedObjects(sourceList, pairs, true);
        }
        // for the second list all object that are not part of a pair are handled like added elements
        if (targetList != null) {
            addUnpairedObjects(targetList, pairs, false);
        }
        return pairs;
    }
    
    /**
     * Appends a pair with null for each element of one side that is not already in a pair.
     * Membership is tested by reference identity, not equals.
     */
    private static <T> void addUnpairedObjects(T[] objectList, List<Tuples.Pair<T,T>> pairs, boolean isSource) {
        boolean isUsed = false;
        for (T sourceObject : objectList) {
            for (Tuples.Pair<T, T> pair : pairs) {
                if ((isSource ? pair.a : pair.b) == sourceObject) {
                    isUsed = true;
                    break;
                }
            }
            if (!isUsed) {
                pairs.add(new Tuples.Pair<T, T>(isSource ? sourceObject : null, isSource ? null : sourceObject));
            }
            isUsed = false;
        }
    }

    /**
     * Greedy matching: for each threshold in descending order, each unpaired source row takes its
     * highest-scoring unused target, and the pair is kept only if that score reaches the
     * threshold. Earlier rows claim targets first, so row order can decide ties and conflicts.
     */
    private static <T> List<Tuples.Pair<T, T>> getPairs(double[][] values,
            T[] sourceList, T[] targetList, double... thresholds) {
        List<Integer> usetTarget = new ArrayList<Integer>();
        List<Integer> usetSource = new ArrayList<Integer>();
        List<Tuples.Pair<T, T>> tuples = new ArrayList<Tuples.Pair<T,T>>();
        double val = 0;
        int position = -1;
        for (double threshold : thresholds) {
            for (int row = 0; row < values.length; row++) {
                if (!usetSource.contains(row)) {
                    for (int j = 0; j < values[row].length; j++) {
                        // The strict greater-than keeps the first column among equal scores, and a
                        // score of 0 is never chosen.
                        if (values[row][j] > val && !usetTarget.contains(j)) {
                            val = values[row][j];
                            position = j;
                        }
                    }
                }
                // If no candidate was found, val stays 0 and is below every threshold, so the
                // unset position is never used.
                if (val >= threshold) {
                    tuples.add(new Tuples.Pair<T, T>(sourceList[row], targetList[position]));
                    usetSource.add(row);
                    usetTarget.add(position);
                } 
                // Reset per row so one row's best score cannot carry into the next.
                val = 0;
            }
        }
        
        return tuples;
    }
    
    @SafeVarargs
    private static <T> boolean checkObjectTypes(T[]... compItems) {
        // Any null array makes the check fail, which sends searchForPairs down the all-unpaired
        // path.
        for (Object[] objects : compItems) {
            if (objects == null) {
                return false;
            }
            for (int j = 0; j < objects.length; j++) {
                if (!(objects[j] instanceof INamedObject)) {
                    return false;
                }
            }
        }
        return true;
    }
    
    // Helper methods for the similarity of two strings based on their shared letter pairs.
    // Identical strings give 1, strings equal apart from case give 0.95.
    private static double compareStrings(String str1, String str2) {

        if (str1 == null && str2 == null) {
            return 1;
        }
        if (str1 == null || str2 == null) {
            return 0;
        }

        if (str1.equals(str2)) {
            return 1.0;
        }

        if (str1.equalsIgnoreCase(str2)) {
            return 0.95;
        }

        ArrayList<String> pairs1 = wordLetterPairs(str1.toUpperCase());
        ArrayList<String> pairs2 = wordLetterPairs(str2.toUpperCase());

        // Dice coefficient over letter pairs. "ABCD" against "ABCE" share AB and BC of three pairs
        // each, giving 2*2/6, about 0.67.
        int intersection = 0;
        int union = pairs1.size() + pairs2.size();

        for (int i = 0; i < pairs1.size(); i++) {
            Object pair1 = pairs1.get(i);
            for (int j = 0; j < pairs2.size(); j++) {
                Object pair2 = pairs2.get(j);
                if (pair1.equals(pair2)) {
                    intersection++;
                    // Each matched pair is removed so a repeated pair in one string is counted
                    // only as often as it occurs in the other.
                    pairs2.remove(j);
                    break;
                }
            }
        }
        // If both strings yield no pairs, for example two different whitespace-only names, union
        // is 0 and the result is NaN, which fails every threshold test.
        return (2.0 * intersection) / union;
    }

    private static ArrayList<String> wordLetterPairs(String str) {
        ArrayList<String> allPairs = new ArrayList<String>();

        // Tokenize the string and put the tokens/words into an array
        String[] words = str.split("\\s");

        // For each word
        for (String word : words) {
            // Find the pairs of characters
            String[] pairsInWord = letterPairs(word);
            for (String element : pairsInWord) {
                allPairs.add(element);
            }
        }
        return allPairs;
    }

    private static String[] letterPairs(String str) {
        if (str.isEmpty()) {
            return new String[0];
        }

        if (str.length() == 1) {
            // A single-character word becomes one "pair" of itself so short names can still match.
            return new String[] { str };
        }

        int numPairs = str.length() - 1;
        String[] pairs = new String[numPairs];
        for (int i = 0; i < numPairs; i++) {
            pairs[i] = str.substring(i, i + 2);
        }

        return pairs;
    }
    
}
