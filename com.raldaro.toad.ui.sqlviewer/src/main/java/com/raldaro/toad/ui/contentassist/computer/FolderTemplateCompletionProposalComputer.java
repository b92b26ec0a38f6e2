/*
 * Groups the flat proposal list into folder entries for tables and views, functions and
 * procedures, packages, types and schemas, and appends them to that list. CompletionProcessor
 * calls it after the registry computers have run. computeCompletionProposals stores the request,
 * prepares the computer, adds folders only when the computer is active, and clears its state in a
 * finally block. A folder is built only when the list also holds other kinds of objects, so a list
 * with just one kind gets no folder.
 */
package com.raldaro.toad.ui.contentassist.computer;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IFunction;
import com.raldaro.toad.model.IProcedure;
import com.raldaro.toad.model.ISpec;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ISynonym;
import com.raldaro.toad.model.IUserDefinedType;
import com.raldaro.toad.model.IView;
import com.raldaro.toad.ui.contentassist.ICompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.ISqlCompletionProposal;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.IContentAssistFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.FolderTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.SqlModelTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.text.templates.Template;

class FolderTemplateCompletionProposalComputer extends
		AbstractCompletionProposalComputer {
	/**
	 * Priority given to every folder wrapper.
	 */
	private static final int PRIORITY = 1000;
	private static final String FUNCTIONS_AND_PROCEDURES = "Functions and Procedures...";
	private static final String FUNCTIONS = "Functions...";
	private static final String PROCEDURES = "Procedures...";
	private static final String VIEWS = "Views...";
	private static final String TABLES = "Tables...";
	private static final String TABLES_AND_VIEWS = "Tables and Views...";
	private static final String PACKAGES = "Packages...";
	private static final String TYPES = "Types...";

	/**
	 * Requests whose info is not a CompletionProposalInfo are ignored. The finally block resets
	 * state even when collecting throws.
	 */
	void computeCompletionProposals(ICompletionProposalInfo info,
			List<ISqlCompletionProposal> proposals) {
		if(!(info instanceof CompletionProposalInfo))
			return;
		
		this.info = (CompletionProposalInfo)info;
		
		prepareCompletion();

		try {
			if (isActive(info)) {
				collectFolderTemplates(proposals);
			}
		} finally {
			clear();
		}
	}

	private void collectFolderTemplates(List<ISqlCompletionProposal> proposals) {
		List<TemplatePriorityWrapper> templates = new ArrayList<TemplatePriorityWrapper>();

		// Already inside a folder, so no nested folders are offered.
		if (info.lastTemplate instanceof FolderTemplate)
			return;

		List<ISqlCompletionProposal> functions = new ArrayList<ISqlCompletionProposal>();
		List<ISqlCompletionProposal> procedures = new ArrayList<ISqlCompletionProposal>();
		List<ISqlCompletionProposal> views = new ArrayList<ISqlCompletionProposal>();
		List<ISqlCompletionProposal> tables = new ArrayList<ISqlCompletionProposal>();
		List<ISqlCompletionProposal> schemas = new ArrayList<ISqlCompletionProposal>();
		List<ISqlCompletionProposal> packages = new ArrayList<ISqlCompletionProposal>();
		List<ISqlCompletionProposal> types = new ArrayList<ISqlCompletionProposal>();

		for (ISqlCompletionProposal proposal : proposals) {
			// Aggregate function templates count as functions; this check is separate from the
			// model check below.
			if (proposal.getSqlTemplate() instanceof IContentAssistDefaultTemplates.AggregateFunctionTemplate)
				functions.add(proposal);
			if (proposal.getSqlTemplate() instanceof SqlModelTemplate) {
				IDbo model = ((SqlModelTemplate) proposal.getSqlTemplate()).getModel();
				// A synonym is sorted by the object it resolves to, so a synonym of a table goes
				// into the tables group.
				if (model instanceof ISynonym) {
					model = ((ISynonym) model).getDBO(false);
				}
				// The first matching type wins, and models of any other type are left out of every
				// group and of allCount.
				if (model instanceof ISqlTable)
					tables.add(proposal);
				else if (model instanceof IView)
					views.add(proposal);
				else if (model instanceof IDboContainer)
					schemas.add(proposal);
				else if (model instanceof IFunction)
					functions.add(proposal);
				else if (model instanceof IProcedure)
					procedures.add(proposal);
				else if (model instanceof IUserDefinedType)
					types.add(proposal);
				else if (model instanceof ISpec)
					packages.add(proposal);
			}
		}

		// Example: 5 tables and 3 functions give allCount 8, so both folders are added (8 > 5 and
		// 8 > 3). With only 5 tables, 5 > 5 fails and no folder is added.
		int allCount = functions.size() + packages.size() + tables.size()
				+ types.size() + views.size() + schemas.size()
				+ procedures.size();
		
		// Folders belong to the prefixed model when it is a container; otherwise they belong to
		// the connector's default container.
		IDboContainer c = (IDboContainer) (prefixedModel instanceof IDboContainer ? prefixedModel
				: getConnector().getDefaultContainer());
		
		if (!tables.isEmpty() || !views.isEmpty()) {
			List<ISqlCompletionProposal> tmpProposals = new ArrayList<ISqlCompletionProposal>();
			String text = TABLES;
			
			tmpProposals.addAll(tables);

			// Label and contents follow what exists: tables and views give "Tables and Views...",
			// and when there are only views the views list itself becomes the folder content.
			if (!tables.isEmpty() && !views.isEmpty()) {
				text = TABLES_AND_VIEWS;
				tmpProposals.addAll(views);
			} else if (!views.isEmpty()) {
				text = VIEWS;
				tmpProposals = views;
			}
			
			if (allCount > tables.size() + views.size())
				templates.add(new TemplatePriorityWrapper(new FolderTemplate(c, text,
						ImageAdapter.TABLES.getImage(), text, getEmptyPattern(),
						TemplatePriority.FOLDER_HIGH, tmpProposals), PRIORITY));
		}

		if (!functions.isEmpty() || !procedures.isEmpty()) {
			String text = FUNCTIONS;
			List<ISqlCompletionProposal> tmpProposals = new ArrayList<ISqlCompletionProposal>();

			tmpProposals.addAll(functions);
			// Same choice as for tables: both kinds give a combined label, and when there are only
			// procedures the procedures list is used as is.
			if (!functions.isEmpty() && !procedures.isEmpty()) {
				text = FUNCTIONS_AND_PROCEDURES;
				tmpProposals.addAll(procedures);
			} else if (!procedures.isEmpty()) {
				text = PROCEDURES;
				tmpProposals = procedures;
			}

			if (allCount > functions.size() + procedures.size())
				templates.add(new TemplatePriorityWrapper(new FolderTemplate(c, text,
						com.raldaro.toad.ui.images.ImageAdapter.FUNCTIONS.getImage(), text,
						getEmptyPattern(), TemplatePriority.FOLDER_DEFAULT,
						tmpProposals), PRIORITY));
		}

		if (!packages.isEmpty()) {
			if (allCount > packages.size())
				templates.add(new TemplatePriorityWrapper(new FolderTemplate(c, PACKAGES,
						com.raldaro.toad.ui.images.ImageAdapter.PACKAGES.getImage(),
						PACKAGES, getEmptyPattern(),
						TemplatePriority.FOLDER_DEFAULT, packages), PRIORITY));
		}

		if (!types.isEmpty()) {
			if (allCount > types.size())
				templates.add(new TemplatePriorityWrapper(new FolderTemplate(c, TYPES,
						com.raldaro.toad.ui.images.ImageAdapter.TYPES.getImage(),
						TYPES, getEmptyPattern(), TemplatePriority.FOLDER_DEFAULT,
						types), PRIORITY));
		}

		// Schemas get a folder only when the prefix is not already a container; the
		// database-specific factory builds that folder entry.
		if (!(prefixedModel instanceof IDboContainer) && !schemas.isEmpty() ) {
			if (allCount > schemas.size()) {
				IContentAssistFactory contentAssistFactory = DatabaseSystemUIFactories
						.getFactory(getConnector()).getContentAssistFactory();
				templates.add(new TemplatePriorityWrapper(contentAssistFactory.createContainerTemplates(getConnector()
						.getModel(), getEmptyPattern(), schemas,
						TemplatePriority.FOLDER_HIGH), PRIORITY));
			}
		}
		
		// Folder proposals are appended to the caller's list, so the flat entries they group stay
		// in it too.
		proposals.addAll(createCompletionProposals(templates));
	}

	@Override
	protected List<Template> collectTemplates() {
		return Collections.emptyList();
	}
}
