/*
 * Groups one platform's rules by the difference type each rule reports. Rules of the same type
 * stay in their given order, and CompareRuleProvider looks up the grouped lists by type.
 */
package com.raldaro.toad.compare.rule;

import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.model.DatabaseSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List of compare rules, which will be applied for specific database platform.
 */
public class PlatformRules{
    
    private final Map<DifferenceType, List<ICompareRule>> rulesMap;
    private final DatabaseSystem platform;
    
    public PlatformRules(List<ICompareRule> rules, DatabaseSystem platform){
        this.rulesMap = new HashMap<DifferenceType, List<ICompareRule>>();
        // Example: rules A and C of type X and rule B of type Y give X→[A, C] and Y→[B].
        for (ICompareRule rule : rules){
            List<ICompareRule> rulesForType = rulesMap.get(rule.getType());
            if (rulesForType == null){
                rulesForType = new ArrayList<ICompareRule>();
                this.rulesMap.put(rule.getType(), rulesForType);
            }
            rulesForType.add(rule);
        }
        this.platform = platform;
    }
    
    /**
     * Returns the internal mutable map itself, so any change a caller makes affects later lookups.
     */
    public Map<DifferenceType, List<ICompareRule>> getRules(){
        return rulesMap;
    }
    
    public DatabaseSystem getPlatform(){
        return this.platform;
    }
    
}
