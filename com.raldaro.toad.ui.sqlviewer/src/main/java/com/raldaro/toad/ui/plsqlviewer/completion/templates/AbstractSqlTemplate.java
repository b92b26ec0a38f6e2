/*
 * Base for the SQL completion templates, adding an icon, a doc resolver, a priority and
 * auto-assist and back flags to the JFace Template. getStyledDescription appends the constructor's
 * description through the default styler, then calls the addAdditionalDescription hook that
 * subclasses fill in. getDescription flattens that same styled string, so subclass additions also
 * show in the plain description.
 */
package com.raldaro.toad.ui.plsqlviewer.completion.templates;

import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.quickdoc.IDocResolver;
import com.raldaro.toad.ui.quickdoc.StringInfo;

import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public abstract class AbstractSqlTemplate extends Template implements ISqlTemplate {
	private Image image = null;
	@Override
    public Image getImage() {
		return image;
	}
	
	protected IDocResolver info = null;

	@Override
    public IDocResolver getProposalInfo() {
		 final String pattern = getPattern();
		// The pattern is used as documentation only when it adds something. For example,
		// description "Select all" with pattern "SELECT * FROM ${t}" gives a StringInfo of the
		// pattern, while a pattern equal to the name or description returns the null info.
		return ( info!=null ) ? info : (pattern!=null && !getDescription().equals(pattern) && !getName().equals(pattern)) ? new StringInfo(pattern) : info;
	}

	public void setImage(Image image) {
		this.image = image;
	}
	
    private boolean autoAssist = false;
	private TemplatePriority priority;
	private boolean backTemplate = false;
    
    /**
     * Doubles every dollar sign so template variable syntax treats it as literal text, e.g. A$B
     * becomes A$$B.
     */
    protected static final String escape(String name) {
         return name.replace("$", "$$");
    }
    
	public AbstractSqlTemplate(String name, String displayText, String context, String pattern) {
		this(name, displayText, context, pattern, TemplatePriority.MAIN_HIGH);
	}
	
	public AbstractSqlTemplate(String name, String displayText, String context, String pattern, TemplatePriority priority) {
		// The final true marks the template auto-insertable in JFace.
		super(name, displayText, context, pattern, true);
		this.priority = priority;
	}
	
	public AbstractSqlTemplate(String name, String displayText, String context, String pattern, TemplatePriority priority, Image image, IDocResolver info) {
		this(name, displayText, context, pattern, priority);
		this.image  = image;
		this.info = info;
	}
	
	@Override
    public TemplatePriority getPriority() {
		return priority;
	}
	
	@Override
    public boolean isAutoAssist() {
		return this.autoAssist;
	}
	

	@Override
    public void setAutoAssist(boolean autoAssist) {
		this.autoAssist = autoAssist;
	}
	
	public void setPriority(TemplatePriority priority) {
		this.priority = priority;
	}

	@Override
    public boolean isBackTemplate() {
		return this.backTemplate;
	}


	public void setBackTemplate(boolean backTemplate) {
		this.backTemplate = backTemplate;
	}

	
	@Override
    public String getDescription() {
		return getStyledDescription().toString();
	}
	
	@Override
    public StyledString getStyledDescription() {
		StyledString ss = new StyledString();
		addOriginalDescription(ss);
		addAdditionalDescription(ss);
		return ss;
	}

	protected void addAdditionalDescription(StyledString ss) {
	}

	protected void addOriginalDescription(StyledString ss) {
		ss.append(getOriginalDescription(), DefaultTemplateStyler.getInstance());
	}
	
	/**
	 * Reads the JFace description directly, because calling getDescription here would recurse
	 * through getStyledDescription back into addOriginalDescription.
	 */
	@Override
    public String getOriginalDescription() {
		return super.getDescription();
	}

	
}
