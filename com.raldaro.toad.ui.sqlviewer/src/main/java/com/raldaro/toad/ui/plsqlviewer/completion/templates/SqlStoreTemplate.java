/*
 * Adapts a stored JFace Template into a SQL completion proposal. It keeps the template's name,
 * description and context type. The pattern is passed through SqlStoreTemplatePatternAdapter,
 * which collapses each "${}${" into "${". Auto-assist is on. The styled description shows the name
 * in the default template style, then " - " and the description as a qualifier.
 */
package com.raldaro.toad.ui.plsqlviewer.completion.templates;

import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.quickdoc.IDocResolver;
import com.raldaro.toad.ui.quickdoc.StringInfo;

import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public class SqlStoreTemplate extends AbstractSqlTemplate
{
    private final Template template;
    
    public SqlStoreTemplate(Template template, TemplatePriority priority)
    {
        super(template.getName(), template.getDescription(), template.getContextTypeId(),
                new SqlStoreTemplatePatternAdapter(template.getPattern()).pattern, priority);
        this.template = template;
        setAutoAssist(true);
    }
    

    @Override
    public Image getImage() {
        return ImageAdapter.TEMPLATE.getImage();
    }

    @Override
    public IDocResolver getProposalInfo() {
        return new StringInfo(""); //$NON-NLS-1$
    }

    @Override
    public StyledString getStyledDescription() {
        return new StyledString(template.getName(), DefaultTemplateStyler.getInstance()).append(" - " + template.getDescription(), StyledString.QUALIFIER_STYLER); //$NON-NLS-1$
    }
}
