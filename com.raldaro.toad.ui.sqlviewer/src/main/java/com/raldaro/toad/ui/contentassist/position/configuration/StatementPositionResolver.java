/*
 * Picks the content-assist cursor position for an SQL statement by asking an ordered chain of
 * providers and returning the first answer that is not UNKNOWN. The chain is built once, when the
 * class loads: the extended providers come first, then the object resolvers, then the values of
 * the category provider and the previous-keyword provider. Because the scan stops at the first
 * hit, a provider's place in this list is its priority. All state is static and is not changed
 * after initialisation, so every call sees the same chain.
 */
package com.raldaro.toad.ui.contentassist.position.configuration;

import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.ui.contentassist.position.objectresolver.AggregateWithSchemaProvider;
import com.raldaro.toad.ui.contentassist.position.objectresolver.CollationWithSchemaProvider;
import com.raldaro.toad.ui.contentassist.position.objectresolver.DomainWithSchemaProvider;
import com.raldaro.toad.ui.contentassist.position.objectresolver.EventWithSchemaProvider;
import com.raldaro.toad.ui.contentassist.position.objectresolver.IndexTablePositionProvider;
import com.raldaro.toad.ui.contentassist.position.objectresolver.MaterializedViewWithSchemaProvider;
import com.raldaro.toad.ui.contentassist.position.objectresolver.UserProvider;
import com.raldaro.toad.ui.contentassist.position.objectresolver.UserTypeWithSchemaProvider;
import com.raldaro.toad.ui.contentassist.position.objectresolver.VarArgsCallStatementWithSchemaProvider;
import com.raldaro.toad.ui.contentassist.position.objectresolver.ViewWithSchemaProvider;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;
import com.raldaro.toad.util.logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Gets the position of the cursor in the SQL statement as provided by various {@link IStatementPositionProvider}
 */
public class StatementPositionResolver {

	/**
	 * Consulted first. Within this array an earlier entry wins, so an operator match is returned
	 * before any later table-reference or column match is even tried.
	 */
	private static final IStatementPositionProvider[] EXTENDED_PROVIDERS = new IStatementPositionProvider[] {
			new OperatorStatementPositionProvider(),
			new ExceptionStatementPositionProvider(),
			new AssignmentStatementPositionProvider(),
			new ParamStatementPositionProvider(),
			new TableReferenceStatementPositionProvider(),
			new TypeStatementPositionProvider(),
			new DotStatementPositionProvider(),
			new AttributeTypeStatementPositionProvider(),
			new ExpressionStatementPositionProvider(),
			new LeftSquareBracketStatementPositionProvider(),
			new JsonExtractStatementPositionProvider(),
			new ShowCreateStatementPositionProvider(),
			new GrantStatementPositionProvider(),
			new ParamStatementPositionProvider(),
			new SelectItemStatementPositionProvider(),
			new ColumnStatementPositionProvider(),
					};

	/**
	 * These only get a chance when no extended provider produced a position, and they are still
	 * tried before the two value-based providers appended last.
	 */
	private static final IStatementPositionProvider[] OBJECT_RESOLVERS = new IStatementPositionProvider[] {
			new EventWithSchemaProvider(),
			new MaterializedViewWithSchemaProvider(),
			new ViewWithSchemaProvider(),
			new VarArgsCallStatementWithSchemaProvider(),
			new DomainWithSchemaProvider(),
			new CollationWithSchemaProvider(),
			new AggregateWithSchemaProvider(),
                        new UserProvider(),
                        new UserTypeWithSchemaProvider(),
                        new IndexTablePositionProvider() };

    /* The order of the list of IStatementPositionProviders
     * defines the priority for the {@link IStatementPositionProvider}.
     */
	private static final List<IStatementPositionProvider> providers = createProviders();

	/**
	 * Traverses the list of {@link IStatementPositionProvider} and returns the resolved
	 * statement position immediately. If no position is returned, continue traversing the
	 * list.
	 *
	 * @param info {@link CompletionProposalInfo}
	 * @return IStatementPosition
	 */
	public static IStatementPosition getPosition(final CompletionProposalInfo info) {
		// A null request yields UNKNOWN instead of throwing, so callers need no null check of
		// their own.
		if (info == null)
			return IStatementPosition.UNKNOWN;
		// Providers receive parts unchecked, so an invalid request or one without parts is
		// rejected here before any provider runs.
		if (!info.isValid() || info.getParts() == null)
			return IStatementPosition.UNKNOWN;

		final Parts parts = info.getParts();
		// Linear scan in list order. The test below compares by reference, so a provider must
		// return the IStatementPosition.UNKNOWN constant itself to pass the turn to the next
		// provider.
		for (final IStatementPositionProvider provider : providers) {
			final IStatementPosition position = provider.getPosition(info, parts);
			if (position != IStatementPosition.UNKNOWN) {
				// Logs the class name of the winning provider at debug level, which shows which
				// rule decided the position.
				Logger.getLogger(StatementPositionResolver.class).debug(provider.getClass().getName());
				return position;
			}
		}
		// No provider claimed the cursor position.
		return IStatementPosition.UNKNOWN;
	}

	/**
	 * Runs while the static field providers is being initialised. Static initialisers execute in
	 * textual order, so both arrays must stay declared above that field, or they would still be
	 * null when they are read here.
	 */
	private static List<IStatementPositionProvider> createProviders() {
		final List<IStatementPositionProvider> providers = new ArrayList<>();
		providers.addAll(Arrays.asList(EXTENDED_PROVIDERS));
		providers.addAll(Arrays.asList(OBJECT_RESOLVERS));
		// Appended in the order values() returns them, so that order sets the priority among these
		// entries.
		providers.addAll(Arrays.asList(CategoryStatementPositionProvider.values()));
		providers.addAll(Arrays.asList(PreviousKeywordStatemementPositionProvider.values()));
		return providers;
	}
}
