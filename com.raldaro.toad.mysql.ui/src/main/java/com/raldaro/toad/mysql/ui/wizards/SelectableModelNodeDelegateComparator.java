package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.model.visitor.IColumnVisitor;
import com.raldaro.toad.model.visitor.IDboContainerVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.mysql.model.IMySqlRoutine;
import com.raldaro.toad.mysql.model.IMySqlTable;
import com.raldaro.toad.mysql.model.IMySqlView;
import com.raldaro.toad.mysql.model.visitor.IMySqlRoutineVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlTableVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlViewVisitor;
import com.raldaro.toad.ui.objectexplorer.modelNodes.SelectableModelNodeDelegate;

import java.util.Comparator;

/**
 * This class is comparator for model node delegates. It takes into account several object characteristics.<br>
 * <br>
 * First of all compared object weights are computed on it's depending to object type.<br>
 * If two objects have same weights it's not clear what should be the order. In that case is used comparison based on objects names.<br>
 * If names are equal objects are put in the order base on parent objects.
 */
public class SelectableModelNodeDelegateComparator implements Comparator<SelectableModelNodeDelegate> {
    /**
     * One visitor instance is shared by all comparators and calls, so weight is read straight
     * after each accept; interleaving calls from several threads would mix up the weights.
     */
    private static ModelNodeComparatorVisitor comparatorVisitor = new ModelNodeComparatorVisitor();
    
    /**
     * Weights order siblings: containers 1, tables and views 2, routines 3, columns 4, any other
     * object -1, so unknown objects sort first.
     */
    private static class ModelNodeComparatorVisitor implements IDboVisitor, IDboContainerVisitor, IMySqlTableVisitor, IMySqlViewVisitor, IColumnVisitor, IMySqlRoutineVisitor {
        private int weight = -1;
        
        
        public int getWeight() {
            return weight;
        }
        
        
        @Override
        public void visit(IColumn value) {
            weight = 4;
        }
        
        
        @Override
        public void visit(IMySqlView value) {
            weight = 2;
        }
        
        
        @Override
        public void visit(IMySqlTable value) {
            weight = 2;
        }
        
        
        @Override
        public void visit(IDboContainer value) {
            weight = 1;
        }
        
        
        @Override
        public void visit(IDbo value) {
            weight = -1;
        }
        
        
        @Override
        public void visit(IMySqlRoutine value) {
            weight = 3;
        }
    }
    
    
    @Override
    public int compare(SelectableModelNodeDelegate o1, SelectableModelNodeDelegate o2) {
        // Nulls sort before any node, which also ends the recursion over tree parents.
        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null) {
            return -1;
        } else if (o2 == null) {
            return 1;
        }
        
        // First of all we will compute objects weight.
        o1.getModel().accept(comparatorVisitor);
        // Read the weight before the next accept overwrites it.
        int weight1 = comparatorVisitor.getWeight();
        o2.getModel().accept(comparatorVisitor);
        int weight2 = comparatorVisitor.getWeight();
        
        // Lower weight sorts first, e.g. a container (1) before a table (2).
        int weightCompare = Integer.compare(weight1, weight2);
        if (weightCompare == 0) {
            // If objects weights are equal we will compare their display name.
            int nameCompare = DboNameFactory.createDisplayName(o1.getModel()).compareTo(DboNameFactory.createDisplayName(o2.getModel()));
            // Equal names recurse into the tree parents, so ties are broken up the hierarchy; two
            // roots with equal names end as 0 through the null check.
            if (nameCompare == 0) {
                // If objects names are equal we will compare objects parent ... we will continue up to the top.
                return compare(o1.getTreeParent(), o2.getTreeParent());
            } else {
                return nameCompare;
            }
        } else {
            return weightCompare;
        }
    }
}
