/*
 * Offers a variable declared in the script as a completion that inserts its escaped name, shown
 * with the variable icon and with no quick documentation. The description is the name, " : ", the
 * data type, then size and scale when present.
 */
package com.raldaro.toad.ui.plsqlviewer.completion.templates;

import com.raldaro.toad.qp5.compound.IDualToken;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.quickdoc.IDocResolver;
import com.raldaro.toad.util.string.CommaSeparatedList;

import org.eclipse.swt.graphics.Image;

public class VariableTemplate extends AbstractSqlTemplate
{
    private final IDualToken dualToken;

    
    public VariableTemplate(IDualToken variable, TemplatePriority priority)
    {
        // The description helper is static because it runs inside the super constructor call.
        super(variable.getName(), getDescription(variable), "com.raldaro.toad.SqlTemplateContext", //$NON-NLS-1$ 
                escape(variable.getName()));
        setPriority(priority);
        dualToken = variable;
    }
    
    
    private static String getDescription(IDualToken variable)
    {
        CommaSeparatedList list = new CommaSeparatedList(true);
        
        // Size and scale are each added only when not equal to "", so a value of "" is skipped. A
        // NUMBER variable X with size 10 and scale 2 gives "X : NUMBER" followed by the list text
        // of 10 and 2. With both empty, the result is just "X : NUMBER".
        if (!"".equals(variable.getSize())) //$NON-NLS-1$
        {
            list.append(variable.getSize());
        }
        
        if (!"".equals(variable.getScale())) //$NON-NLS-1$
        {
            list.append(variable.getScale());
        }
        
        return variable.getName() 
            + " : " + variable.getDataType() //$NON-NLS-1$ 
            + (list.size() > 0 ? list.toString() : ""); //$NON-NLS-1$ 
    }

    
    @Override
    public Image getImage() {
        return ImageAdapter.VARIABLE.getImage();
    }

    
    @Override
    public IDocResolver getProposalInfo() {
        return null;
    }


    public IDualToken getVariable()
    {
        return dualToken;
    }
}
