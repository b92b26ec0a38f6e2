/*
 * Supplies SQL content-assist proposals to a JFace text viewer. computeCompletionProposals builds
 * a CompletionProposalInfo for the caret and puts a back entry first when the assistant holds a
 * BackTemplate. If the last applied template was a folder, it returns that folder's stored
 * proposals; otherwise it runs the registry's computers and lets the folder computer add grouping
 * entries. The info field keeps the context of the latest request: clearLoadingMessage reads it,
 * and loading messages and pending collections are passed on to the assistant and the source.
 */
package com.raldaro.toad.ui.contentassist.computer;

import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.ui.contentassist.ICompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.ISqlCompletionProposal;
import com.raldaro.toad.ui.contentassist.SqlContentAssistant;
import com.raldaro.toad.ui.contentassist.SqlSourceViewerCompletionProposalSource;
import com.raldaro.toad.ui.contentassist.SqlTemplateProposal;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.BackTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.FolderTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.LoadingTemplate;
import com.raldaro.toad.ui.sourceviewer.SqlTemplateContext;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.sqlviewer.completion.ICompletionProposalComputer;
import com.raldaro.toad.ui.sqlviewer.completion.computer.ICompletionProposalComputerRegistry;
import com.raldaro.toad.util.logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.contentassist.ContextInformationValidator;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;
import org.eclipse.jface.text.templates.TemplateContextType;

public class CompletionProcessor implements IContentAssistProcessor {
	private final ICompletionProposalComputerRegistry registry;
	private final SqlContentAssistant assistant;
	/**
	 * Reset to true on each request and set to false for SELECT, UPDATE and INSERT chunks, but
	 * computeProposals then overwrites it with !newCAUsed, so only that later value decides
	 * whether a loading entry is added.
	 */
	private boolean continueOldCA = true;
	private final Logger logger = Logger.getLogger(CompletionProcessor.class);
	FolderTemplateCompletionProposalComputer folderComputer = new FolderTemplateCompletionProposalComputer();
	/**
	 * Set by computeCompletionProposals once the editable and read-only checks pass;
	 * clearLoadingMessage depends on it, so at least one such request must run before that method
	 * is called.
	 */
	private CompletionProposalInfo info;
	/**
	 * Shared by all instances and built lazily; it holds every char value from 0 to 65535.
	 */
	private static char[] chars;

	public CompletionProcessor(ICompletionProposalComputerRegistry registry,
			SqlContentAssistant assistant) {
		this.registry = registry;
		this.assistant = assistant;
	}

	/**
	 * Synchronized so that concurrent first calls build the table only once. Returned as the
	 * auto-activation set, it makes any typed character able to trigger assist.
	 */
	private static synchronized char[] getTriggerCharacters() {
		if (chars == null) {
			chars = new char[65536];
			for (int i = 0; i <= 65535; i++) {
				chars[i] = (char) i;
			}
		}
		return chars;
	}

	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer,
			int offset) {
		// Non-editable viewers, viewers of another type and offsets inside read-only blocks all
		// get an empty array, never null.
		if (!viewer.isEditable())
			return new ICompletionProposal[0];

		if (!(viewer instanceof ITeeSourceViewer)
				|| ((ITeeSourceViewer) viewer).isInsideReadOnlyBlock(offset)) {
			return new ICompletionProposal[0];
		}

		continueOldCA = true;
		List<ISqlCompletionProposal> proposals = new ArrayList<ISqlCompletionProposal>();
		long start = System.currentTimeMillis();
		info = new CompletionProposalInfo(new SqlSourceViewerCompletionProposalSource((ITeeSourceViewer) viewer), offset,
				assistant);
		if (info.chunkInfo.getChunkType() == ChunkType.SELECT
				|| info.chunkInfo.getChunkType() == ChunkType.UPDATE
				|| info.chunkInfo.getChunkType() == ChunkType.INSERT)
			continueOldCA = false;

		// The assistant gets the typed prefix before any proposal is computed.
		assistant.setPrefix(info.getPrefix());

		BackTemplate t = assistant.getBackTemplate();

		if (t != null) {
			int len = info.getPrefix().length();
			// The back entry covers the typed prefix, so applying it replaces that prefix: for
			// offset 20 and prefix "emp" the position is (17, 3).
			Position position = new Position(info.getOffset() - len, len);
			proposals.add(new SqlTemplateProposal(t, new SqlTemplateContext(
					new TemplateContextType(t.getContextTypeId()),
					info.getSource(), position)));
		}

		// Drill-down into a folder: only the folder's own proposals are listed after the back
		// entry, and the registry computers are skipped.
		if (info.lastTemplate instanceof FolderTemplate) {
			proposals.addAll(((FolderTemplate) info.lastTemplate).getProposals());
			return proposals.toArray(new ICompletionProposal[proposals.size()]);
		}
		proposals = computeProposals(info, registry);
		// The folder computer appends its grouping entries to the same list that the computers
		// filled.
		folderComputer.computeCompletionProposals(info, proposals);

		logger.info("QP5 Content Assist: "
				+ (System.currentTimeMillis() - start) + "ms");

		// Store loading message (if any) in proposal:
		if (!continueOldCA) {
			// The loading entry is added only when nothing was found and collections are still
			// loading. It sits at the caret with zero length, so it replaces no text.
			if (proposals.size() == 0
					&& info.getLoadingMessages().size() != 0) {
				LoadingTemplate loadingTemplate = new LoadingTemplate(
						new HashMap<>(),
						info.getLoadingMessages());
				proposals.add(new SqlTemplateProposal(loadingTemplate,
						new SqlTemplateContext(new TemplateContextType(loadingTemplate
								.getContextTypeId()), info.getSource(),
								new Position(info.getOffset(), 0))));
			}
			return proposals.toArray(new ICompletionProposal[proposals.size()]);
		}
		
		return proposals.toArray(new ICompletionProposal[proposals.size()]);
	}

	public IContextInformation[] computeContextInformation(ITextViewer viewer,
			int offset) {
		return new IContextInformation[0];
	}

	private List<ISqlCompletionProposal> computeProposals(
			ICompletionProposalInfo info,
			ICompletionProposalComputerRegistry registry) {

		List<ISqlCompletionProposal> proposals = new ArrayList<ISqlCompletionProposal>();
		boolean newCAUsed = false;

		for (ICompletionProposalComputer computer : registry.getComputers()) {
			// Sticky OR: once any active computer that is not a QP5CompletionProposalComputer is
			// seen, the flag stays true. It is forced to false when a registry other than this
			// processor's own is passed. Each computer's proposals are added whether or not it is
			// active.
			newCAUsed = (this.registry == registry) ? newCAUsed
					|| (computer.isActive(info) && !(computer instanceof QP5CompletionProposalComputer))
					: false;
			List<ISqlCompletionProposal> ps = computer
					.computeCompletionProposals(info);
			proposals.addAll(ps);
		}

		continueOldCA = !newCAUsed;

		/* Check for model collections to be loaded and save in source */
		Map<IDboCollection<?>, Boolean> map = info.getLoadingMapAndClear();

		assistant.setLoadingMessages(info.getLoadingMessages());
		info.getSource().setLoadingCollections(map);
		
		return proposals;
	}

	public char[] getCompletionProposalAutoActivationCharacters() {
		// Both the global preference and the assistant's own switch must be on; otherwise no
		// character triggers assist.
		return EdgePreferences.getInstance().isAutoActivationEnabled()
				&& assistant.isAutoActivationOn() ? getTriggerCharacters()
				: new char[0];
	}

	public char[] getContextInformationAutoActivationCharacters() {
		return null;
	}

	public IContextInformationValidator getContextInformationValidator() {
		return new ContextInformationValidator(this);
	}

	public String getErrorMessage() {
		return null;
	}

	/**
	 * Removes only the first loading message; the break leaves the loop right after the removal,
	 * so the iterator is not advanced over the changed collection.
	 */
	public void clearLoadingMessage() {
		for (Iterator<String> iterator = info.getLoadingMessages().iterator(); iterator
				.hasNext();)
			if (iterator.hasNext()) {
				info.getLoadingMessages().remove(iterator.next());
				break;
			}
	}

}
