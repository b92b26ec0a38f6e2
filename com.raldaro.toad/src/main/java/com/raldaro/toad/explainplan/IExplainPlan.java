package com.raldaro.toad.explainplan;

import java.util.Collections;
import java.util.List;

/**
 * Explain Plan tree contains root items and statement source.
 */
public interface IExplainPlan {
    
    /**
     * Empty singleton instance 
     */
    public static final IExplainPlan EMPTY = new IExplainPlan() {
        
        @Override
        public List<ExplainPlanItem> getItems() {
            return Collections.emptyList();
        }
        
        @Override
        public String getStatement() {
            return "";
        }
    };
    
    /**
     * @return List of tree items
     */
    public List<ExplainPlanItem> getItems();
    
    /**
     * @return Statement source
     */
    public String getStatement();

}
