/*
 * Decides whether the disable-triggers command is visible in the object explorer. Connections to
 * MySQL, MariaDB or an undefined system always get false. EDB, Redshift and PostgreSQL
 * connections, and any system not named in the switch, fall through to the inherited selection
 * check. validate accepts an explorer folder item only when its type is TRIGGER.
 */
package com.raldaro.toad.postgre.ui.expressions;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.objectexplorer.ItemFolderStructure;
import com.raldaro.toad.ui.objectexplorer.expressions.VisibleExpression;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.e4.core.di.annotations.Optional;

public class DisableTriggersVisibleExpression extends VisibleExpression
{
    public DisableTriggersVisibleExpression() {/*EMPTY*/}

//______________________________________________________________________________

    @Evaluate
    public boolean evaluate(@Optional @Active @Named("OE_SELECTION") IStructuredSelection selection,
                            @Named("edge.ActiveConnection") IConnector cn)
    {
        // The platform check runs before the selection is looked at, so an unsupported connection
        // hides the command whatever is selected.
        switch (cn.getPlatform().getDatabaseSystem()) {
            case EDB:
            case REDSHIFT:
            case POSTGRESQL:
                break;

            case MYSQL:
            case MARIADB:
            case UNDEFINED:
                return false;
        }

        // The selection may be null because it is injected as @Optional; it is passed on
        // unchanged.
        return super.doEvaluate(selection);
    }

//______________________________________________________________________________

    protected boolean validate(ItemFolderStructure model)
    {
        if (ModelType.TRIGGER == model.getType()) {
            return true;
        }

        return false;
    }
}
