/*
 * Parameter properties dialog for procedures that reuses the function parameter dialog and changes
 * only the list getData returns.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.procedure;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.function.PgFunctionParameterProperties;

import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.swt.widgets.Shell;

public class PgProcedureParameterProperties extends PgFunctionParameterProperties {
    public PgProcedureParameterProperties(Shell parentShell, String title,
										  IConnector connector, IRunnableContext runnableContext) {
		super(parentShell, title, connector, runnableContext);
	}
    
    @Override
    protected String[] getData()
    {
    	// Only the IN and INOUT parameter modes are offered, and each call returns a new array.
    	return new String[] {"IN", "INOUT"};
    }
}
