/*
 * A node of a key/value tree whose links are set from the child side: giving a parent to the
 * constructor, or calling setParent, records that parent and appends this node to the parent's
 * child list.
 */
package com.raldaro.toad.explainplan;

import java.util.ArrayList;
import java.util.List;

/**
 * Single item in Explain Plan tree. 
 */
public class ExplainPlanItem {
    private final String key;
    private final String value;
    
    private ExplainPlanItem parent;
    
    private final List<ExplainPlanItem> children = new ArrayList<ExplainPlanItem>();

    public ExplainPlanItem(ExplainPlanItem parent, String key, String value) {
        this.parent = parent;
        this.key = key;
        this.value = value;
        if (parent != null) {
            parent.addChild(this);
        }
    }
    
    private void addChild(ExplainPlanItem child) {
        this.children.add(child);
    }
    
    /**
     * @return List of children items
     */
    public List<ExplainPlanItem> getChildren() {
        // Returns the list itself, not a copy, so changes made by callers show up in the tree.
        return children;
    }
    
    /**
     * @return Key of item
     */
    public String getKey() {
        return key;
    }
    
    /**
     * @return Parent item
     */
    public ExplainPlanItem getParent() {
        return parent;
    }
    
    /**
     * @return Value of item
     */
    public String getValue() {
        return value;
    }
    
    /**
     * Appends to the new parent's list but leaves any earlier parent's list as it is; unlike the
     * constructor, there is no null check on the parent.
     */
    public void setParent(ExplainPlanItem parent) {
        this.parent = parent;
        parent.addChild(this);
    }
}
