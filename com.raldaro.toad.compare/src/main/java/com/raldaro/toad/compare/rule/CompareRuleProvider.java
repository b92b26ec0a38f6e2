/*
 * Collects compare rules contributed through the Eclipse extension registry and runs the ones that
 * match a database system and a difference type. getInstance hands out one shared provider. The
 * first apply call fills a static map that holds one PlatformRules per contributed system, and
 * later calls reuse that map. apply looks up the system, then the rules for the item's difference
 * type, and returns the statuses those rules report other than OK.
 */
package com.raldaro.toad.compare.rule;

import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.model.DatabaseSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Provides rules for getting point for comparing.
 */
public class CompareRuleProvider {
    
    /**
     * Extension point whose elements name an ICompareRuleProvider implementation in their "class"
     * attribute.
     */
    public static String EXTENSION_ID = "com.raldaro.toad.compare.compareRuleProvider";

    
    private static volatile CompareRuleProvider instance;
    
    /**
     * Static and built once, on the first getRules call; null until then.
     */
    private static Map<DatabaseSystem, PlatformRules> rules = null;
    
    private CompareRuleProvider(){}
    
    public static CompareRuleProvider getInstance(){
        // Double-checked locking; the volatile field makes the constructed provider visible to
        // other threads once it is assigned.
        if(instance == null){
            synchronized (CompareRuleProvider.class) {
                if(instance == null){
                    instance = new CompareRuleProvider();
                }
            }
        }
        return instance;
    }
    
    /**
     * A contribution whose class cannot be created prints its CoreException and is skipped, while
     * the remaining contributions still load.
     */
    private Map<DatabaseSystem, PlatformRules> getRules(){
        if (rules == null){
            rules = new HashMap<DatabaseSystem, PlatformRules>();
            IConfigurationElement[] elements = Platform.getExtensionRegistry()
            .getConfigurationElementsFor(EXTENSION_ID);
            for (IConfigurationElement e : elements) {
                try {
                    ICompareRuleProvider provider = (ICompareRuleProvider)e.createExecutableExtension("class");
                    addRules(provider.getRules(), provider.getSystem());
                } catch (CoreException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return rules;
    }
    
    /**
     * Map.put overwrites, so a later provider for the same system replaces the rules of an earlier
     * one.
     */
    private void addRules(List<ICompareRule> rulesl, DatabaseSystem platform){
        PlatformRules r = new PlatformRules(rulesl, platform);
        rules.put(platform, r);
    }
    
    public List<IStatus> apply(IModelDifferenceItem item, boolean left, DatabaseSystem system){
        List<IStatus> result = new ArrayList<IStatus>();
        // With no provider registered for the system, pr is null and no rule applies.
        PlatformRules pr = getRules().get(system);
        if (pr == null){
            return result;
        }
        Map<DifferenceType, List<ICompareRule>> rules = pr.getRules();
        // With no rules for this difference type, list is null and the empty result is returned.
        List<ICompareRule> list = rules.get(item.getDifferenceType());
        if (list != null){
            for (ICompareRule rule : list){
                IStatus status = null;
                // Only the exact shared OK_STATUS instance is skipped. Every other returned
                // status, null included, is collected in rule order.
                if ((status = rule.apply(item, left)) != Status.OK_STATUS){
                    result.add(status);
                }
            }
        }
        return result;
    }
    
}
