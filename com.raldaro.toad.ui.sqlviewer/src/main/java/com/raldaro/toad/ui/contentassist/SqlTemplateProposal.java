/*
 * Wraps a JFace template as a completion proposal for the SQL editor, adding re-indentation on
 * insert, fuzzy filtering while typing and highlighted labels. The constructor passes super a
 * FormattedTemplate, so the pattern JFace inserts is indented to the caret's column, while the
 * unwrapped template is kept for names, descriptions and type checks. As the user types, validate
 * re-reads the typed text into content, asks TemplateNameFilter for a match and stores the
 * resulting priority in the shared SqlTemplateContext. getStyledDisplayString then uses that same
 * content to highlight the matched letters. Folder templates are listed but insert nothing.
 */
package com.raldaro.toad.ui.contentassist;

import com.raldaro.toad.prefs.EdgePreferencesStore;
import com.raldaro.toad.ui.html.HtmlDocumentSupport;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.DefaultTemplateStyler;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.FolderTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.ISqlTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.SqlModelTemplate;
import com.raldaro.toad.ui.quickdoc.DbModelInformationControl;
import com.raldaro.toad.ui.quickdoc.DbModelInformationControlCreator;
import com.raldaro.toad.ui.quickdoc.HtmlInfo;
import com.raldaro.toad.ui.quickdoc.IDocResolver;
import com.raldaro.toad.ui.sourceviewer.SqlTemplateContext;
import com.raldaro.toad.util.string.Str;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateProposal;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public class SqlTemplateProposal extends TemplateProposal implements ISqlCompletionProposal {

	private static final Image TEMPLATE_IMAGE = ImageAdapter.TEMPLATE.getImage();

	/**
	 * Template view whose pattern is indented to the column of the completion offset; everything
	 * else comes from the template handed to super.
	 */
	static class FormattedTemplate extends Template {

		private final SqlTemplateContext context;

		FormattedTemplate(Template template, SqlTemplateContext context) {
			super(template);
			this.context = context;
		}

		@Override
		public String getPattern() {
			int offset = context.getCompletionOffset();
			IDocument document = context.getDocument();
			String pattern = super.getPattern();
			ICompletionProposalSource source = context.getSource();
			try {
				// The text from line start to caret becomes the indent, with every non-tab
				// character turned into a space so tabs keep their width. For example, "  select "
				// gives nine spaces, and pattern "a\nb" becomes "a\n", then the source's
				// normalized form of those nine spaces, then "b".
				int lineOffset = document.getLineInformationOfOffset(offset).getOffset();
				StringBuilder buf = new StringBuilder(document.get(lineOffset, offset - lineOffset));
				for (int i = 0; i < buf.length(); i++) {
					if (buf.charAt(i) != '\t')
						buf.setCharAt(i, ' ');
				}
				pattern = pattern.replaceAll("\n", "\n" + source.getNormalizedIndent(buf.toString()));
				// With spacesForTabs set, tabs in both pattern and indent are expanded using the
				// text widget's tab width.
				boolean useSpaces = EdgePreferencesStore.getInstance().getBoolean("spacesForTabs");
				if (useSpaces) {
					pattern = Str.replaceTabsBySpace(pattern, source.getTextWidget().getTabs());
				}
			} catch (BadLocationException e) {
				// keep the unindented pattern
			}
			// finalizePattern runs on the indented pattern and on the fallback alike.
			return source.finalizePattern(pattern);
		}
	}

	private final SqlTemplateContext sqlContext;
	/**
	 * The unwrapped template; type checks use it because the template held by super is always a
	 * FormattedTemplate.
	 */
	private final Template template;
	/**
	 * Text typed since the replace offset. It starts as the context key, validate refreshes it,
	 * and getStyledDisplayString highlights it.
	 */
	private String content;

	private static TemplatePriority getPriority(Template template) {
		return (template instanceof ISqlTemplate) ? ((ISqlTemplate) template).getPriority() : TemplatePriority.LOW;
	}

	private static Template resolveTemplate(Template template, SqlTemplateContext ctx) {
		return new FormattedTemplate(template, ctx);
	}

	/**
	 * The replaced region is the context's completion offset and length. Relevance is the
	 * ISqlTemplate priority ordinal, or the LOW ordinal for other templates.
	 */
	public SqlTemplateProposal(Template template, SqlTemplateContext ctx) {
		super(resolveTemplate(template, ctx), ctx, new Region(ctx.getCompletionOffset(), ctx.getCompletionLength()),
				null, getPriority(template).ordinal());
		this.template = template;
		this.content = ctx.getKey();
		this.sqlContext = ctx;

		// Model templates get an information control creator built from their model.
		if (template instanceof SqlModelTemplate && !(getInformationControlCreator() instanceof DbModelInformationControl)) {
			setInformationControlCreator(new DbModelInformationControlCreator(false, ((SqlModelTemplate) template).getModel()));
		}
	}

	@Override
	public void apply(ITextViewer viewer, char trigger, int stateMask, int offset) {
		// Choosing a folder template leaves the document unchanged.
		if (template instanceof FolderTemplate) {
			return;
		}
		super.apply(viewer, trigger, stateMask, offset);
	}

	@Override
	public String getAdditionalProposalInfo() {
		IDocResolver info;
		// An ISqlTemplate supplies its own doc resolver, and a null resolver yields null. Other
		// templates wrap the inherited info as HTML: inside pre tags with each tab as two spaces
		// when a browser is available, as is otherwise.
		if (template instanceof ISqlTemplate) {
			info = ((ISqlTemplate) template).getProposalInfo();
		} else {
			info = new HtmlInfo(
					(HtmlDocumentSupport.isBrowserAvailable(null)) ? "<pre>" + super.getAdditionalProposalInfo().replace("\t", "  ") + "</pre>"
							: super.getAdditionalProposalInfo());
		}
		String html = (info == null) ? null : info.getDoc();
		return html;
	}

	@Override
	public String getDisplayString() {
		// A blank description falls back to the inherited display string.
		return (Str.isBlank(template.getDescription())) ? super.getDisplayString() : template.getDescription();
	}

	@Override
	public Image getImage() {
		return (template instanceof ISqlTemplate) ? ((ISqlTemplate) template).getImage() : TEMPLATE_IMAGE;
	}

	@Override
	public int getPrefixCompletionStart(IDocument document, int completionOffset) {
		return super.getPrefixCompletionStart(document, completionOffset);
	}

	@Override
	public int getRelevance() {
		if (template instanceof ISqlTemplate)
			return ((ISqlTemplate) template).getPriority().ordinal();
		// For other templates this is the LOW ordinal given to the constructor.
		return super.getRelevance();
	}

	@Override
	public Point getSelection(IDocument document) {
		if (template instanceof FolderTemplate) {
			// Folder templates collapse the selection to the end of the replaced region.
			return new Point(getReplaceEndOffset(), getReplaceEndOffset());
		}
		return super.getSelection(document);
	}

	@Override
	public SqlTemplateContext getSqlContext() {
		return sqlContext;
	}

	@Override
	public Template getSqlTemplate() {
		return template;
	}

	@Override
	public StyledString getStyledDisplayString() {
		// Three cases: an ISqlTemplate that is not a folder gets typed letters highlighted by
		// TemplateNameProvider; a template with both name and description gets "name -
		// description"; anything else gets plain text.
		if ((template instanceof ISqlTemplate) && !(template instanceof FolderTemplate)) {
			return TemplateNameProvider.getInstance().getStyledDescription(template, content,
					sqlContext.getSource().getConnector().getTextHelper().getQuotationChar());
		} else if (!Str.isEmpty(template.getName()) && !Str.isEmpty(template.getDescription())) {
			return new StyledString(template.getName(), DefaultTemplateStyler.getInstance())
					.append(" - " + template.getDescription(), StyledString.QUALIFIER_STYLER);
		}
		return new StyledString(getDisplayString());
	}

	public boolean isAutoInsertable() {
		return template.isAutoInsertable();
	}

	@Override
	public void updateSelectedRange(Point range) {
		// The cast holds because the constructor hands super a SqlTemplateContext.
		SqlTemplateContext context = (SqlTemplateContext) getContext();
		context.updatePosition(new Position(range.x, range.y));
	}

	@Override
	public boolean validate(IDocument document, int offset, DocumentEvent event) {
		try {
			int replaceOffset = getReplaceOffset();
			// The caret has moved before the replace start, for example by deleting past it.
			if (offset < replaceOffset) {
				return false;
			}

			content = document.get(replaceOffset, offset - replaceOffset);
			// For whitespace-only text the trimmed content is empty, so startsWith is true for
			// every name and the proposal stays; the context offset also moves to the caret.
			if (content.trim().length() == 0) {
				sqlContext.setOffset(offset);
				return template.getName().toLowerCase().startsWith(content.toLowerCase().trim());
			}

			// A regex class of double quote, single quote and backtick, used to strip quotes from
			// the name and the prefix.
			TemplateFilterInputBuilder builder = new TemplateFilterInputBuilder("[\"'`]");

			builder.setPrefix(content);
			builder.setTemplateParameters(template);

			TemplateNameFilterInput input = builder.build();
			boolean match = TemplateNameFilter.match(input, sqlContext.getSource().getConnector().getTextHelper().getQuotationChar());
			// The priority is stored in the context even when there is no match.
			sqlContext.setPriority(input.getPriority());

			return match;
		} catch (BadLocationException e) {
			return false;
		}
	}

}
