/*
 * Lets the user add, edit and remove joins between the storages of a view being built in a wizard,
 * using a join dialog for add and edit. addJoin fills a new join with a first storage, a different
 * second storage and a matching foreign key before showing the dialog, and puts it into the view
 * only when the dialog ends with OK. editJoin works on a copy and writes it back only on OK.
 * Subclasses supply the parent shell, and the dialog factory can be overridden. Apart from
 * editJoin with a null join, each public method ends by calling columnsChanged on the view, even
 * after a cancel.
 */
package com.raldaro.toad.ui.wizards.view;

import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.ui.wizards.model.view.QueryJoin;
import com.raldaro.toad.ui.wizards.model.view.WDbView;
import com.raldaro.toad.ui.wizards.model.view.WSelectableAliasedDbo;
import com.raldaro.toad.ui.wizards.view.dialogs.QueryJoinDialog;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public abstract class NewViewJoinsUserInteraction
{
    protected QueryJoinDialog getQueryJoinDialog()
    {
        return new QueryJoinDialog(getParentShell());
    }
    
    public QueryJoin addJoin(WDbView dbView, QueryJoin selectedJoin)
    {
        final QueryJoinDialog joinDialog = getQueryJoinDialog();
        
        QueryJoin newJoin = new QueryJoin();
        
        if (selectedJoin != null)
        {
            newJoin.setDbStorage1(selectedJoin.getDbStorage1());
        }
        else
        {
            // With no join selected, the first storage of the view is used, so the view must hold
            // at least one storage or get(0) throws.
            newJoin.setDbStorage1(dbView.getDbStorages().get(0));
        }
        
        // The storages are chosen before the foreign key lookup, because that lookup compares
        // against both of them.
        assignDbStorage2(newJoin, dbView);
        
        assignForeignKey(newJoin);
        
        joinDialog.setCurrentJoin(newJoin);
        joinDialog.setCurrentView(dbView);
        
        if (joinDialog.open() == Window.OK)
        {
            // Conditions are updated before the join goes into the view's join list. Both of its
            // storages are then dropped from the view's incomplete joins.
            newJoin.updateJoinOnlyColumnsConditions();
            dbView.getJoinsObservable().add(newJoin);
            
            final WSelectableAliasedDbo dbStorage1 = newJoin.getDbStorage1();
            final WSelectableAliasedDbo dbStorage2 = newJoin.getDbStorage2();

            dbView.removeUncompleteJoin(dbStorage1);
            dbView.removeUncompleteJoin(dbStorage2);
        }
        else
        {
            // A cancelled dialog discards the prefilled join, so callers receive null.
            newJoin = null;
        }

        dbView.columnsChanged();
        
        return newJoin;
    }

    protected void assignForeignKey(QueryJoin newJoin)
    {
        // Foreign keys are looked up only when both storages are tables. Other queryables leave
        // the join's constraint untouched.
        if (newJoin.getDbStorage1().getQueryable() instanceof ISqlTable
                && newJoin.getDbStorage2().getQueryable() instanceof ISqlTable)
        {
            {
                // Takes a foreign key of the first table whose first relation references the
                // second table. When several match, the last one in the loop is kept.
                final IDboCollection<? extends IConstraint> constraints = ((ISqlTable) newJoin.getDbStorage1().getQueryable()).getDetail().getConstraints();
                
                for (IConstraint constraint : constraints)
                {
                    if (constraint instanceof IForeignKey)
                    {
                        IForeignKey foreignKey = (IForeignKey) constraint;
                        
                        if (foreignKey.getRelations().size() > 0
                                && foreignKey.getRelations().get(0).getReferencedTable().equals(newJoin.getDbStorage2().getQueryable()))
                        {
                            newJoin.setForeignKeyConstraint(foreignKey);
                        }
                    }
                }
            }
            
            // This second pass overrides the first. If table A references B and B references A,
            // the key defined on B wins.
            if (newJoin.getDbStorage2().getDbo() != null)
            {
                final IDboCollection<? extends IConstraint> constraints = ((ISqlTable) newJoin.getDbStorage2().getQueryable()).getDetail().getConstraints();
                
                for (IConstraint constraint : constraints)
                {
                    if (constraint instanceof IForeignKey)
                    {
                        IForeignKey foreignKey = (IForeignKey) constraint;
                        
                        if (foreignKey.getRelations().size() > 0
                                && foreignKey.getRelations().get(0).getReferencedTable().equals(newJoin.getDbStorage1().getQueryable()))
                        {
                            newJoin.setForeignKeyConstraint(foreignKey);
                        }
                    }
                }
            }
        }
    }

    protected void assignDbStorage2(QueryJoin newJoin, WDbView dbView)
    {
        // Picks the first storage, in list order, that differs from storage1. With [A, B, C] and
        // storage1 = A, storage2 becomes B. If every storage equals storage1, storage2 is left as
        // it was.
        for (WSelectableAliasedDbo dbStorage: dbView.getDbStorages())
        {
            if (!dbStorage.equals(newJoin.getDbStorage1()))
            {
                newJoin.setDbStorage2(dbStorage);
                break;
            }
        }
    }

    public void editJoin(WDbView dbView, QueryJoin selectedJoin)
    {
        if (selectedJoin == null) return;
        final QueryJoinDialog joinDialog = getQueryJoinDialog();
        
        // Editing a copy means a cancelled dialog leaves selectedJoin unchanged.
        QueryJoin currentJoin = selectedJoin.createCopy();
        joinDialog.setCurrentJoin(currentJoin);
        joinDialog.setCurrentView(dbView);
        
        if (joinDialog.open() == Window.OK)
        {
            // The copy's values are assigned back, and then the join conditions are rebuilt
            // against the view.
            selectedJoin.assign(currentJoin);
            selectedJoin.updateJoinConditions(dbView);
            
            dbView.removeUncompleteJoin(currentJoin.getDbStorage1());
            dbView.removeUncompleteJoin(currentJoin.getDbStorage2());
        }
        
        dbView.columnsChanged();
    }
    
    protected abstract Shell getParentShell();
    
    public void removeJoin(WDbView dbView, ISelection selection)
    {
        // The selection must be structured and hold only QueryJoin elements, or the casts throw.
        IStructuredSelection structuredSelection = (IStructuredSelection) selection;
        if (!structuredSelection.isEmpty() && structuredSelection.size() >= 1)
        {
            for (Object selectedJoin: structuredSelection.toList())
            {
                QueryJoin currentJoin = (QueryJoin) selectedJoin;
                // Only joins whose second storage has a dbo are removed. Other selected joins stay
                // in the view.
                if (currentJoin.getDbStorage2().getDbo() != null)
                {
                    dbView.getJoinsObservable().remove(selectedJoin);
                }

            }
        }
        dbView.columnsChanged();
    }
}
