/*
 * Turns a routine parsed from the script (function, procedure, cursor or other routine) into a
 * completion template in the global template context. The description and insertion pattern are
 * built by static helpers from the routine's name and arguments. The routine is kept so getImage
 * can pick an icon by its kind and callers can read it back through getRoutine.
 */
package com.raldaro.toad.ui.plsqlviewer.completion.templates;

import com.raldaro.toad.qp5.compound.IDualToken;
import com.raldaro.toad.qp5.compound.ParsedCursor;
import com.raldaro.toad.qp5.compound.ParsedFunction;
import com.raldaro.toad.qp5.compound.ParsedProcedure;
import com.raldaro.toad.qp5.compound.ParsedRoutine;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.quickdoc.IDocResolver;
import com.raldaro.toad.util.string.CommaSeparatedList;

import org.eclipse.swt.graphics.Image;

public class ScriptRoutineTemplate extends AbstractSqlTemplate
{
    private final ParsedRoutine routine;
    
    public ScriptRoutineTemplate(ParsedRoutine routine, TemplatePriority priority)
    {
        // The helpers are static because they run inside the super constructor call, before any
        // instance field is set.
        super(routine.getName(), getDescription(routine), "com.raldaro.toad.GlobalTemplateContext", //$NON-NLS-1$
                getPattern(routine));
        // This super constructor takes no priority, so it is applied afterwards.
        setPriority(priority);
        this.routine = routine;
    }
    
    
    /**
     * Each argument becomes its name, a space and its data type. For a function F with argument A
     * NUMBER returning VARCHAR2, the result is F, then the list text of "A NUMBER", then " :
     * VARCHAR2".
     */
    private static String getDescription(ParsedRoutine routine)
    {
        CommaSeparatedList list = new CommaSeparatedList(true);
        
        for (IDualToken argument : routine.getArguments())
        {
            list.append(argument.getName() + " " + argument.getDataType()); //$NON-NLS-1$
        }
        
        if (routine instanceof ParsedFunction)
        {
            return routine.getName() + list.toString() + " : " + ((ParsedFunction)routine).getReturnType(); //$NON-NLS-1$
        }
        
        return routine.getName() + list.toString();
    }

    
    @Override
    public Image getImage() {
        // The first matching kind wins; a routine that is none of the three gets the statement
        // icon.
        if (routine instanceof ParsedFunction) {
            return ImageAdapter.FUNCTION.getImage();
        } else if (routine instanceof ParsedProcedure) {
            return ImageAdapter.PROCEDURE.getImage();
        } else if (routine instanceof ParsedCursor) {
            return ImageAdapter.CURSOR.getImage();
        }
        
        return ImageAdapter.STATEMENT.getImage();
    }

    
    @Override
    public IDocResolver getProposalInfo() {
        return null;
    }


    public ParsedRoutine getRoutine()
    {
        return this.routine;
    }


    /**
     * Each argument becomes a template variable named by its lowercased name with every '$'
     * removed, so P$ID yields ${pid}. The escaped routine name comes first.
     */
    private static String getPattern(final ParsedRoutine routine)
    {
        CommaSeparatedList list = new CommaSeparatedList(true);
        
        for (IDualToken argument : routine.getArguments())
        {
            list.append("${", argument.getName().toLowerCase().replace("$", ""), "}");
        }
        
        String s = escape(routine.getName()) + list.toString();
        
        // Only procedures get a trailing semicolon, since a procedure call stands as a complete
        // statement.
        s += routine instanceof ParsedProcedure ? ";" : ""; //$NON-NLS-1$ //$NON-NLS-2$
        
        return s;
    }
}
