/*
 * Pairs a template with an int priority, unchanged after construction; neither value is checked,
 * so the template may be null.
 */
package com.raldaro.toad.ui.contentassist.computer;

import org.eclipse.jface.text.templates.Template;

public class TemplatePriorityWrapper
{
    private final int priority;
    private final Template template;

    public TemplatePriorityWrapper(Template template, int priority)
    {
        this.template = template;
        this.priority = priority;
    }

    public int getPriority()
    {
        return priority;
    }

    public Template getTemplate()
    {
        return template;
    }
}
