/*
 * Builds the styled labels shown for database objects, using the visitor pattern.
 * getStyledText(IDbo) hands this visitor to the object, the matching visit overload builds a fresh
 * StyledString in the shared field ss, and the caller reads that field back. The name is plain
 * text, and extra detail such as data type, parent or target is appended in a decoration style.
 * One instance holds only the result of the last visit.
 */
package com.raldaro.toad.ui;

import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDataType;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IFunction;
import com.raldaro.toad.model.IIndex;
import com.raldaro.toad.model.IIndexColumn;
import com.raldaro.toad.model.IProcedure;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISynonym;
import com.raldaro.toad.model.IVariable;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.model.visitor.IColumnVisitor;
import com.raldaro.toad.model.visitor.IConstraintVisitor;
import com.raldaro.toad.model.visitor.IDbModelVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IFunctionVisitor;
import com.raldaro.toad.model.visitor.IIndexColumnVisitor;
import com.raldaro.toad.model.visitor.IIndexVisitor;
import com.raldaro.toad.model.visitor.IProcedureVisitor;
import com.raldaro.toad.model.visitor.ISqlColumnVisitor;
import com.raldaro.toad.model.visitor.ISynonymVisitor;
import com.raldaro.toad.model.visitor.IVariableVisitor;
import com.raldaro.toad.ui.quest.colors.QuestColors;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.TextStyle;

/**
 * OE-specific implementation of {@link IDboVisitor}to provide styled text to
 * decorate the results of {@link StyledString#getString()}.
 */
public class OEDboStyledTextProvider implements IDboVisitor, IColumnVisitor,
        ISqlColumnVisitor, IIndexVisitor, IConstraintVisitor,
        IFunctionVisitor, IProcedureVisitor, IDbModelVisitor,
        IVariableVisitor, ISynonymVisitor, IIndexColumnVisitor
{

    /**
     * Styler that paints the whole text in the gray colour; it is used for the database model
     * entry.
     */
    private final static StyledString.Styler DB_STYLER   = new StyledString.Styler()
                                                            {

                                                            @Override
                                                            public void applyStyles(
                                                                    TextStyle textStyle)
                                                            {
                                                                textStyle.foreground = QuestColors.DOVE_GRAY
                                                                        .getColor();
                                                            }
                                                            };

    /**
     * Display value when the data type is null.
     */
    private static final String       UNKNOWN_DATA_TYPE = "<unknown>";

    /**
     * Result of the most recent visit; each visit method replaces it rather than appending to it.
     */
    protected StyledString            ss;

    /**
     * Retrieve the {@link StyledString} for the given {@link IDbo}.
     * 
     * @param dbo the {@link IDbo} to style
     * 
     * @return {@link StyledString} for the given instance
     */
    public StyledString getStyledText(IDbo dbo)
    {
        // The result is whatever the visit run by accept left in ss; if no visit runs, the
        // previous value, or null, is returned.
        dbo.accept(this);
        return ss;
    }

    /**
      * {@inheritDoc} */
    @Override
    public void visit(IColumn column)
    {
        ss = new StyledString(DboNameFactory.createDisplayName(column));
    }

    /**
      * {@inheritDoc} */
    @Override
    public void visit(IConstraint constraint)
    {
        ss = new StyledString(DboNameFactory.createDisplayName(constraint));
        ss.append(" "); //$NON-NLS-1$
        // The constraint's parent name follows a space in the decoration style.
        ss.append(constraint.getParentName(), StyledString.DECORATIONS_STYLER);
    }

    /**
      * {@inheritDoc} */
    @Override
    public void visit(IDbModel model)
    {
        // For a connector named "prod" the text is " - prod", and the whole string is styled gray.
        ss = new StyledString(" - " + model.getConnector().getName()); //$NON-NLS-1$
        ss.setStyle(0, ss.length(), DB_STYLER);
    }

    /**
      * {@inheritDoc} */
    @Override
    public void visit(IDbo dbo)
    {
        ss = new StyledString(DboNameFactory.createDisplayName(dbo));
    }

    /**
      * {@inheritDoc} */
    @Override
    public void visit(IFunction routine)
    {
        ss = new StyledString(DboNameFactory.createDisplayName(routine));
        ss.append(routine.getParameterString(false));

        // When there is no return argument the suffix reads " : <unknown>", for example "f(a) :
        // <unknown>".
        String dataType = UNKNOWN_DATA_TYPE;
        if (routine.getReturnArgument() != null)
            dataType = routine.getReturnArgument().getDataType();
        ss.append(" : " + dataType, StyledString.DECORATIONS_STYLER); //$NON-NLS-1$
    }

    /**
      * {@inheritDoc} */
    @Override
    public void visit(IIndex index)
    {
        ss = new StyledString(DboNameFactory.createDisplayName(index));
        // As with constraints, the parent name follows a space in the decoration style.
        ss.append(" "); //$NON-NLS-1$
        ss.append(index.getParentName(), StyledString.DECORATIONS_STYLER);
    }

    /**
      * {@inheritDoc} */
    @Override
    public void visit(IProcedure routine)
    {
        ss = new StyledString(DboNameFactory.createDisplayName(routine));
        // Procedures get no type suffix, only their name and parameter string.
        ss.append(routine.getParameterString(false));
    }

    /**
      * {@inheritDoc} */
    @Override
    public void visit(ISqlColumn column)
    {
        ss = new StyledString(DboNameFactory.createDisplayName(column));
        IDataType dataType = column.getDataType();
        // A null data type is shown as <unknown> instead of failing.
        String type = dataType != null ? dataType.getDisplayName()
                : UNKNOWN_DATA_TYPE;
        ss.append(" : " + type, StyledString.DECORATIONS_STYLER); //$NON-NLS-1$
    }

    /**
     * Answer the {@link StyledString} of the last visited element.
     */
    public StyledString getStyledText()
    {
        return ss;
    }

    /**
      * {@inheritDoc} */
    @Override
    public void visit(IVariable variable)
    {
        ss = new StyledString(DboNameFactory.createDisplayName(variable));
        // The odd getter name is the model's own; a null value falls back to <unknown>.
        String dataType = variable.getDatytype();
        ss.append(" : " + (dataType == null ? UNKNOWN_DATA_TYPE : dataType), //$NON-NLS-1$
                StyledString.DECORATIONS_STYLER);
    }

    /**
      * {@inheritDoc} */
    @Override
    public void visit(ISynonym synonym)
    {
        ss = new StyledString(DboNameFactory.createDisplayName(synonym));
        // The target is shown as owner.name; because String.format prints a null argument as
        // "null", a missing owner gives "null.name".
        String owner = String.format("%s.%s", synonym.getObjectOwner(), //$NON-NLS-1$
                synonym.getObjectName());
        ss.append(" : " + owner, StyledString.DECORATIONS_STYLER); //$NON-NLS-1$
    }

    /**
      * {@inheritDoc} */
    @Override
    public void visit(IIndexColumn column)
    {
        // The label starts with the owning index's name and then adds the column name after " : ",
        // for example "IDX_A : COL1".
        ss = new StyledString(DboNameFactory.createDisplayName(column.getParent())); // index
        ss.append(" : " //$NON-NLS-1$
                + DboNameFactory.createDisplayName(column),
                StyledString.DECORATIONS_STYLER);
    }

}
