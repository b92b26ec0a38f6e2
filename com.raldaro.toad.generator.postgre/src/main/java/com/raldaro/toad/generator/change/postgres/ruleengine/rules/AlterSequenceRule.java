/*
 * Turns each sequence difference in the "alter_sequence" fact into PostgreSQL ALTER SEQUENCE
 * script as a jeasy rule action. Each difference's items are first filtered by the resolved-items
 * predicate, then split into option and owner changes, name changes, and comment text, emitted in
 * that order. The isSource flag picks which side's sequence is named in the statement, and each
 * new value is read from the opposite side of the item. All output for one firing is gathered
 * locally and passed to appendToScript once.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.sequence.IPostgreSequence;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.sequence.SequenceDataType;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.GenerateCommentAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.util.string.Str;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

@Rule(name = "Alter sequence rule", description = "Generate alter sequence script when alter difference is available")
public class AlterSequenceRule extends ChangeScriptGeneratingRule {
	/**
	 * Only difference items accepted by this predicate produce any script; the same filter is
	 * applied separately for option, owner and rename output.
	 */
	private final ResolvedDifferenceItemsPredicate differenceItemsPredicate;
	/**
	 * Called with this rule on every comment request, so a fresh comment action bound to this
	 * rule's settings is obtained per difference.
	 */
	private final Function<ChangeScriptGeneratingRule, GenerateCommentAction> generateCommentProvider;

	public AlterSequenceRule(final Map<GeneratorSettingsConstants, Object> settings, final boolean isSource, final StringBuilder script,
			final GeneratorProviderHelper generatorProvider, final IScriptFormattingAction formatting,
			final IRulePriorities rulePriorities, final ResolvedDifferenceItemsPredicate differenceItemsPredicate,
			final Function<ChangeScriptGeneratingRule, GenerateCommentAction> generateCommentProvider) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
		this.differenceItemsPredicate = differenceItemsPredicate;
		this.generateCommentProvider = generateCommentProvider;
	}

	@Condition
	public boolean alterSequenceAvailable(@Fact("alter_sequence") final List<IModelDifference> alterSequenceDifferences) {
		// The action runs only when at least one sequence difference is present; an empty list
		// leaves the script untouched.
		return !alterSequenceDifferences.isEmpty();
	}

	@Action
	public void generateAlterSequence(@Fact("alter_sequence") final List<IModelDifference> alterSequenceDifferences) {

		// Buffers the text of all differences so the shared script receives a single append after
		// the loop.
		final StringBuilder script = new StringBuilder();
		alterSequenceDifferences.stream().forEach(d -> {

			// Option and owner changes are written before the rename, so they address the sequence
			// by the name of the side being changed rather than the new name.
			script.append(generateNoNameChanges(d));
			script.append(generateRenameDiffs(d));
			script.append(generateComment(d));
		});

		appendToScript(script);
	}

	private String generateComment(final IModelDifference modelDiff) {
		return generateCommentProvider.apply(this).generateComment(modelDiff);
	}

	private IPostgreSequence getSequence(final boolean isSource, final IModelDifference diff) {
		// The model on either side is assumed to be a PostgreSQL sequence; any other model type
		// fails with a ClassCastException here.
		return (IPostgreSequence) (isSource ? diff.getSourceModel() : diff.getTargetModel());
	}

	private String generateNoNameChanges(final IModelDifference modelDiff) {

		final StringBuilder builder = new StringBuilder();
		final var changingSequence = getSequence(isSource(), modelDiff);
		final List<IModelDifferenceItem> resolvedDiffs = getResolvedDiffItems(modelDiff);
		final List<IModelDifferenceItem> nonNameDiffs = getNonNameNorCommentDifferences(resolvedDiffs);
		final List<IModelDifferenceItem> ownerDiffs = getOwnerDifferences(resolvedDiffs);

		// The statement header is written only when there is an option or owner change; otherwise
		// the method returns an empty string.
		if (nonNameDiffs.size() > 0 || ownerDiffs.size() > 0) {
			builder.append("ALTER SEQUENCE ");
			builder.append(generateSequenceName(getSettings(), changingSequence));
		}

		// Both lists are sorted by getDifferenceOrder so clauses appear in a fixed sequence: AS,
		// INCREMENT, MINVALUE, MAXVALUE, START, CACHE, CYCLE. The ranks are small, so the
		// subtraction cannot overflow.
		ownerDiffs.sort((o1, o2) -> getDifferenceOrder(o1.getDifferenceType()) - getDifferenceOrder(o2.getDifferenceType()));
		nonNameDiffs.sort((o1, o2) -> getDifferenceOrder(o1.getDifferenceType()) - getDifferenceOrder(o2.getDifferenceType()));

		for (final IModelDifferenceItem diff : nonNameDiffs) {

			// Difference types not handled here add no clause to the statement.
			switch (diff.getDifferenceType()) {
			case SEQUENCE_CACHE:
				// The new value comes from the opposite side of the item; a null value adds no
				// CACHE clause.
				final var cacheValue = (Long) (isSource() ? diff.getTargetModel() : diff.getSourceModel());
				if (cacheValue != null) {
					builder.append(" CACHE ");
					builder.append(cacheValue);
				}
				break;
			case SEQUENCE_CYCLE:
				final var cycleValue = (Boolean) (isSource() ? diff.getTargetModel() : diff.getSourceModel());
				if (cycleValue != null) {
					// A false value yields " NO CYCLE", a true value yields " CYCLE".
					if (!cycleValue) {
						builder.append(" NO");
					}
					builder.append(" CYCLE");
				}
				break;
			case SEQUENCE_DATA_TYPE:
				final var dataType = (SequenceDataType) (isSource() ? diff.getTargetModel() : diff.getSourceModel());
				if (dataType != null) {
					builder.append(" AS ");
					builder.append(dataType.getDataType());
				}
				break;
			case SEQUENCE_DATA_TYPE_NAME:
				final var dataTypeName = (String) (isSource() ? diff.getTargetModel() : diff.getSourceModel());
				builder.append(" AS ");
				builder.append(dataTypeName);
				break;
			case SEQUENCE_INCREMENT:
				final var incrementValue = (Long) (isSource() ? diff.getTargetModel() : diff.getSourceModel());
				if (incrementValue != null) {
					builder.append(" INCREMENT ");
					builder.append(incrementValue);
				}
				break;
			case SEQUENCE_MAXIMUM:
				final var maxValue = (Long) (isSource() ? diff.getTargetModel() : diff.getSourceModel());
				if (maxValue != null) {
					builder.append(" MAXVALUE ");
					builder.append(maxValue);
				}
				break;
			case SEQUENCE_MINIMUM:
				final var minValue = (Long) (isSource() ? diff.getTargetModel() : diff.getSourceModel());
				if (minValue != null) {
					builder.append(" MINVALUE ");
					builder.append(minValue);
				}
				break;
			case SEQUENCE_START:
				final var startValue = (Long) (isSource() ? diff.getTargetModel() : diff.getSourceModel());
				if (startValue != null) {
					builder.append(" START ");
					builder.append(startValue);
				}
				break;
			}
		}

		// These stay null unless a matching owner item is present; if several items share a type,
		// the last one in sorted order wins.
		String ownedByValueTable = null;
		String ownedByValueColumn = null;

		for (final IModelDifferenceItem diff : ownerDiffs) {

			if (diff.getDifferenceType() == DifferenceType.SEQUENCE_OWNED_BY_TABLE) {
				ownedByValueTable = (isSource() ? (String) diff.getTargetModel() : (String) diff.getSourceModel());
			}
			if (diff.getDifferenceType() == DifferenceType.SEQUENCE_OWNED_BY_COLUMN) {
				ownedByValueColumn = (isSource() ? (String) diff.getTargetModel() : (String) diff.getSourceModel());
			}
		}

		// When only one owner part changed, the other is taken from the sequence being changed.
		// For example, a table change to orders with no column change produces OWNED BY
		// orders.<current owning column>. When neither part has a value, OWNED BY NONE is written.
		if (ownerDiffs.size() > 0) {

			builder.append(" OWNED BY ");
			if (ownedByValueTable != null && ownedByValueColumn != null) {
				builder.append(PgTextHelper.getInstance().makeScriptName(ownedByValueTable));
				builder.append(".");
				builder.append(PgTextHelper.getInstance().makeScriptName(ownedByValueColumn));
			} else if (ownedByValueTable != null && ownedByValueColumn == null) {
				builder.append(PgTextHelper.getInstance().makeScriptName(ownedByValueTable));
				builder.append(".");
				builder.append(PgTextHelper.getInstance().makeScriptName(changingSequence.getOwnedByColumn().get()));
			} else if (ownedByValueTable == null && ownedByValueColumn != null) {
				builder.append(PgTextHelper.getInstance().makeScriptName(changingSequence.getOwnedByTable().get()));
				builder.append(".");
				builder.append(PgTextHelper.getInstance().makeScriptName(ownedByValueColumn));
			} else {
				builder.append("NONE");
			}
		}
		if (nonNameDiffs.size() > 0 || ownerDiffs.size() > 0) {
			// Closes the combined statement with a semicolon and a line break, matching the header
			// condition above.
			builder.append(new StringBuilder(";").append(Str.NEW_LINE).toString());
		}
		return builder.toString();
	}

	private List<IModelDifferenceItem> getResolvedDiffItems(final IModelDifference modelDiff) {
		// Recomputed by each caller, so the predicate is evaluated once for option output and
		// again for rename output.
		return modelDiff.getModelDifferenceItems().stream().filter(this.differenceItemsPredicate).collect(Collectors.toList());
	}

	/**
	 * Keeps every item except owner, name and comment changes; those are handled by the owner
	 * clause, the rename statement and the comment action respectively.
	 */
	private List<IModelDifferenceItem> getNonNameNorCommentDifferences(final List<IModelDifferenceItem> resolvedDiffs) {
		return resolvedDiffs.stream().filter(d -> {

			if (d.getDifferenceType() != DifferenceType.SEQUENCE_OWNED_BY_TABLE
					&& d.getDifferenceType() != DifferenceType.SEQUENCE_OWNED_BY_COLUMN
					&& d.getDifferenceType() != DifferenceType.SEQUENCE_NAME && d.getDifferenceType() != DifferenceType.SEQUENCE_COMMENT) {
				return true;
			}
			return false;
		}).collect(Collectors.toList());
	}

	private List<IModelDifferenceItem> getOwnerDifferences(final List<IModelDifferenceItem> resolvedDiffs) {
		return resolvedDiffs.stream().filter(d -> {

			if (d.getDifferenceType() == DifferenceType.SEQUENCE_OWNED_BY_TABLE
					|| d.getDifferenceType() == DifferenceType.SEQUENCE_OWNED_BY_COLUMN) {
				return true;
			}
			return false;
		}).collect(Collectors.toList());
	}

	private List<IModelDifferenceItem> getNameDifferences(final List<IModelDifferenceItem> resolvedDiffs) {
		return resolvedDiffs.stream().filter(d -> {

			if (d.getDifferenceType() == DifferenceType.SEQUENCE_NAME) {
				return true;
			}
			return false;
		}).collect(Collectors.toList());
	}

	/**
	 * Lower ranks sort first; any type not listed gets 1000 and sorts after all listed ones.
	 */
	private int getDifferenceOrder(final DifferenceType diff) {

		switch (diff) {
		case SEQUENCE_CACHE:
			return 70;
		case SEQUENCE_CYCLE:
			return 80;
		case SEQUENCE_DATA_TYPE:
			return 10;
		case SEQUENCE_DATA_TYPE_NAME:
			return 20;
		case SEQUENCE_INCREMENT:
			return 30;
		case SEQUENCE_MAXIMUM:
			return 50;
		case SEQUENCE_MINIMUM:
			return 40;
		case SEQUENCE_OWNED_BY_COLUMN:
			return 100;
		case SEQUENCE_OWNED_BY_TABLE:
			return 90;
		case SEQUENCE_START:
			return 60;
		}
		return 1000;
	}

	private String generateRenameDiffs(final IModelDifference modelDiff) {

		final List<IModelDifferenceItem> resolvedDiffs = getResolvedDiffItems(modelDiff);

		final List<IModelDifferenceItem> nameDiffs = getNameDifferences(resolvedDiffs);
		final StringBuilder builder = new StringBuilder();
		final var changingSequence = getSequence(isSource(), modelDiff);

		// Each name item yields its own complete RENAME TO statement, with the new name passed
		// through makeScriptName.
		for (final IModelDifferenceItem ad : nameDiffs) {
			final String otherModel = (isSource() ? (String) ad.getTargetModel() : (String) ad.getSourceModel());
			builder.append("ALTER SEQUENCE ");
			builder.append(generateSequenceName(getSettings(), changingSequence));
			builder.append(" RENAME TO ");
			builder.append(PgTextHelper.getInstance().makeScriptName(otherModel));
			builder.append(new StringBuilder(";").append(Str.NEW_LINE).toString());
		}

		return builder.toString();
	}

	private String generateSequenceName(final Map<GeneratorSettingsConstants, Object> settings, final IPostgreSequence sequence) {
		// The name is schema-qualified only when GENERATE_PARENT_NAME is present and true; absent
		// or false gives the bare name. For example, a sequence s in container public becomes
		// public.s, with each part formatted by makeScriptName.
		if (settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME) != null
				&& (Boolean) settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME)) {
			return new StringBuilder(String.valueOf(PgTextHelper.getInstance().makeScriptName(sequence.getContainer().getName()))).append(".")
					.append(PgTextHelper.getInstance().makeScriptName(sequence.getName())).toString();
		}
		return PgTextHelper.getInstance().makeScriptName(sequence.getName());
	}
}
