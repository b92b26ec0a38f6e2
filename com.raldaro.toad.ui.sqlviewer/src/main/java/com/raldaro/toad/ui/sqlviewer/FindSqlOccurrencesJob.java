package com.raldaro.toad.ui.sqlviewer;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.impl.PositionInfo;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.util.functions.ConditionResolver;
import com.raldaro.toad.util.progress.ProgressMonitorProgressWatcher;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;

class FindSqlOccurrencesJob extends AbstractFindSqlOccurrencesJob {

	/**
	 * Ctor.
	 * 
	 * @param sqlSourceViewer
	 *            The SQL source viewer.
	 */
	public FindSqlOccurrencesJob(ITeeSourceViewer sqlSourceViewer) {
		super(sqlSourceViewer);
	}

	@Override
	protected IStatus findOccurrences(IProgressMonitor progressMonitor, Map<Annotation, Position> annotationMap) {
		// get tokens
		final Set<IToken> tokens = new HashSet<>();
		final Set<IChunkInfo> chunks = this.sqlSourceViewer.getTextParser().getParseTree().getChunks();
		chunks.forEach(ch -> tokens.addAll(ch.getTokens(new Category[] { Category.IDENTIFIER, Category.ALIAS,
				Category.TYPE })));

		// find token to search occurrences of
		IToken token = null;
		for (IToken t : tokens) {
			if (progressMonitor.isCanceled()) {
				return Status.CANCEL_STATUS;
			}

			// The first token containing the caret offset wins; the set is unordered, so with
			// overlapping tokens which one is chosen is not fixed.
			if (t.containsLeft(this.selectionRange.x)) {
				token = t;
				break;
			}
		}

		// Nothing under the caret: report cancel rather than OK.
		if (token == null) {
			return Status.CANCEL_STATUS;
		}

		// token we have found shall not be taken into account
		tokens.remove(token);
		TokenAnnotationCreator creator = new TokenAnnotationCreator(annotationMap);

		// The selected token is marked first, so it shows even if the search below finds nothing
		// or is cancelled.
		creator.accept(token);

		final String tokenText = token.getText();
		Category category = token.getCategory();

		Set<IToken> tokensToSearch = tokens.stream()
				.filter(t -> t.getCategory() == category)
				.collect(Collectors.toSet());

		switch (category) {
		case IDENTIFIER:
			findIdentifiers(progressMonitor, annotationMap, tokensToSearch, token, creator);
			break;

		case TYPE:
			// Types match on text alone, ignoring case, so "VARCHAR2" and "varchar2" are both
			// marked; no model lookup is done.
			tokens.stream()
					.filter(tok -> tok.getCategory() == Category.TYPE && tok.getText().equalsIgnoreCase(tokenText))
					.forEach(creator::accept);
			break;

		case ALIAS:
			findAliases(progressMonitor, tokensToSearch, token, creator);
			break;

		default:
			// nothing
		}

		// A cancel during any search returns CANCEL_STATUS even though some annotations may
		// already be in the map.
		if (progressMonitor.isCanceled()) {
			return Status.CANCEL_STATUS;
		}

		return Status.OK_STATUS;
	}

	/**
	 * Searches for aliases in a given search space.
	 * 
	 * @param progressMonitor
	 *            The progress monitor.
	 * @param tokens
	 *            The tokens in the search space.
	 * @param token
	 *            The token to search for.
	 * @param creator
	 *            Will be notified if an alias is found.
	 */
	@SuppressWarnings("unchecked")
	private void findAliases(IProgressMonitor progressMonitor, Set<IToken> tokens, IToken token,
			TokenAnnotationCreator creator) {
		// now check aliases
		final Collection<PositionInfo> referencesOf =
				(Collection<PositionInfo>) token.getAttribute("references-of");
		// Tokens without a references-of attribute have no known references, so only the selected
		// token stays marked.
		if (referencesOf == null) {
			return;
		}

		// check if ref list contains the current token
		Iterator<IToken> iterator = tokens.iterator();
		while (!progressMonitor.isCanceled() && iterator.hasNext()) {
			IToken tk = iterator.next();
			// An alias token matches when any position in the selected token's references-of list
			// compares equal to it.
			referencesOf.stream()
					.filter(r -> r.compareTo(tk) == 0)
					.findAny().ifPresent(r -> creator.accept(tk));
		}
	}

	/**
	 * Searches for identifiers in a given search space.
	 * 
	 * @param progressMonitor
	 *            The progress monitor.
	 * @param annotationMap
	 *            The annotation map.
	 * @param tokens
	 *            The tokens in the search space.
	 * @param token
	 *            The token to search for.
	 * @param creator
	 *            Will be notified if an identifier is found.
	 */
	private void findIdentifiers(IProgressMonitor progressMonitor,
			Map<Annotation, Position> annotationMap, Set<IToken> tokens, IToken token,
			TokenAnnotationCreator creator) {
		final IConnector connector = this.sqlSourceViewer.getConnector();

		// Without a model definition there is nothing to resolve, so identifiers get no
		// occurrences beyond the selected token, which was already annotated.
		final ModelDefinition md = (ModelDefinition) token.getAttribute("model-definition");
		if (md == null) {
			return;
		}

		Optional<IDbo> dbo = Optional.empty();
		final ProgressMonitorProgressWatcher progressWatcher = new ProgressMonitorProgressWatcher(progressMonitor);

		try {
			// The model lookup may block; interruption ends the search quietly, leaving only the
			// selected token annotated.
			dbo = connector.getModelFinder().find(md, false, progressWatcher);
		} catch (InterruptedException e) {
			return;
		}

		final Iterator<IToken> iterator = tokens.iterator();
		final TokenModelTester tester = new TokenModelTester(connector, md, dbo, progressWatcher);

		while (!progressMonitor.isCanceled() && iterator.hasNext()) {
			IToken tk = iterator.next();
			ConditionResolver.of(tester.test(tk)).ifTrue(() -> creator.accept(tk));
		}
	}

	/**
	 * Adds one occurrences annotation to the shared map for each token it is given.
	 */
	private final class TokenAnnotationCreator implements Consumer<IToken> {
		private final Map<Annotation, Position> annotationMap;

		private TokenAnnotationCreator(Map<Annotation, Position> annotationMap) {
			this.annotationMap = annotationMap;
		}

		@Override
		public void accept(IToken t) {
			// A new Annotation per token keeps map keys distinct, so one entry is kept for every
			// occurrence.
			this.annotationMap.put(new Annotation("com.raldaro.toad.annotation.occurrences", false, ""),
					new Position(t.getOffset(), t.getSize()));
		}
	}

	/**
	 * Helper class that tests tokens for their models.
	 */
	private final class TokenModelTester implements Predicate<IToken> {

		private final IConnector connector;
		private final ModelDefinition md;
		private final Optional<IDbo> dbo;
		private final ProgressMonitorProgressWatcher progressWatcher;

		/**
		 * Ctor.
		 * 
		 * @param connector
		 *            Database connector.
		 * @param md
		 *            The model definition of the token to search for.
		 * @param dbo
		 *            The model, if any, that was found for the token to search for.
		 * @param progressWatcher
		 *            To find the model.
		 */
		private TokenModelTester(IConnector connector, ModelDefinition md, Optional<IDbo> dbo,
				ProgressMonitorProgressWatcher progressWatcher) {
			this.connector = connector;
			this.md = md;
			this.dbo = dbo;
			this.progressWatcher = progressWatcher;
		}

		@Override
		public boolean test(IToken t) {
			ModelDefinition d = (ModelDefinition) t.getAttribute("model-definition");

			/*
			 * 1. identical model definitions?
			 */
			if (this.md.equals(d)) { return true; }

			/*
			 * 2. dbos are equal?
			 */
			if (this.dbo.isPresent() && d != null) {

				try {
					Optional<IDbo> model = this.connector.getModelFinder().find(d, false, this.progressWatcher);
					// Identity comparison: two tokens count as the same object only when the
					// finder hands back the very same IDbo instance for both definitions.
					if (model.isPresent() && (this.dbo.get() == model.get())) {
						return true;
					} else {
						return false;
					}
				} catch (InterruptedException e) {
					return false;
				}
			} else {
				return false;
			}
		}
	}
}
