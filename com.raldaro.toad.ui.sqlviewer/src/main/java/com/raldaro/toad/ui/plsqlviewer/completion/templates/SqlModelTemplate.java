/*
 * Presents a database object from the model as a SQL completion template in the SQL template
 * context. The icon comes from DboImageProvider and quick documentation from ModelInfo, both based
 * on the object. addAdditionalDescription appends qualifier text chosen by the object's kind. The
 * alias is only stored and returned to callers.
 */
package com.raldaro.toad.ui.plsqlviewer.completion.templates;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IIndex;
import com.raldaro.toad.model.IOwnerable;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISynonym;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.images.DboImageProvider;
import com.raldaro.toad.ui.quickdoc.IDocResolver;
import com.raldaro.toad.ui.quickdoc.ModelInfo;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public class SqlModelTemplate extends AbstractSqlTemplate implements IModelTemplate {
    private final IDbo model;
    private final String alias;

    /**
     * This constructor always passes the pattern through escape; use the other one with
     * escapePattern false to keep the pattern unchanged.
     */
    public SqlModelTemplate(IDbo model, String name, String description, String pattern, String alias, TemplatePriority priority) {
        super(name, description, "com.raldaro.toad.SqlTemplateContext", escape(pattern), priority); //$NON-NLS-1$
        this.model = model;
        this.alias = alias;
    }

    public SqlModelTemplate(IDbo model, String name, String description, String pattern, boolean escapePattern, String alias,
            TemplatePriority priority) {
        super(name, description, "com.raldaro.toad.SqlTemplateContext", escapePattern ? escape(pattern) : pattern, priority); //$NON-NLS-1$
        this.model = model;
        this.alias = alias;
    }

    @Override
    public Image getImage() {
        return DboImageProvider.get(model).getImage();
    }

    @Override
    public IDbo getModel() {
        return model;
    }

    @Override
    public IDocResolver getProposalInfo() {
        return new ModelInfo(model);
    }

    @Override
    protected void addAdditionalDescription(StyledString buffer) {
        // Branches are tested in order and the first match wins. Synonyms show their scope name.
        // Columns show their data type in the plain style, then their owner's name as a qualifier.
        if (model instanceof ISynonym) {
            buffer.append(" - " + ((ISynonym) model).getScopeName(), StyledString.QUALIFIER_STYLER); //$NON-NLS-1$
        } else if (model instanceof ISqlColumn) {
            buffer.append(" : " + ((ISqlColumn) model).getDataType().toString()); //$NON-NLS-1$
            buffer.append(" - " + ((ISqlColumn) model).getOwner().getName(), StyledString.QUALIFIER_STYLER); //$NON-NLS-1$
        } else if (model instanceof IOwnerable && model instanceof IIndex) {
            buffer.append(" - " + DboNameFactory.createDisplayName(model.getParent()), StyledString.QUALIFIER_STYLER); //$NON-NLS-1$
            buffer.append(" [" + ((IOwnerable) model).getOwner().getParentName() + "." + ((IOwnerable) model).getOwner().getName() + "]", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    StyledString.QUALIFIER_STYLER);
        } else if (model instanceof IDboContainer) {
        } else {
            buffer.append(" - " + DboNameFactory.createDisplayName(model.getParent()), StyledString.QUALIFIER_STYLER); //$NON-NLS-1$
        }
    }

    public String getAlias() {
        return this.alias;
    }
}
