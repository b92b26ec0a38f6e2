/*
 * Turns each alter-type difference into PostgreSQL ALTER TYPE statements and appends them,
 * formatted, to the rule's shared script. The Easy Rules engine checks the condition on the
 * "alter_type" fact and then runs the action. For every difference, the action picks the changing
 * side by isSource() and filters its items through the resolved-items predicate. For composite
 * types it then emits attribute add/drop, data type change and attribute rename statements. For
 * any type it follows these with a type rename and a comment. Every attribute statement refers to
 * the type by its current name, which is why the type rename comes last.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.ICompositeTypeAttribute;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.ICompositeTypeAttributeDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreCompositeType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreType;
import com.raldaro.toad.generator.change.ChangeType;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;
import com.raldaro.toad.generator.change.postgres.IChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.GenerateCommentAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.postgre94.DataTypeClauseGenerator;
import com.raldaro.toad.generator.create.postgre94.PostgreCreateCompositeTypeGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

@Rule(name = "Alter type rule", description = "Generate alter type script when alter difference is available")
public class AlterTypeRule extends ChangeScriptGeneratingRule {

	/**
	 * Maps a difference type to a change type; only items mapped to ALTER_TYPE_ALTER_ATTRIBUTE are
	 * treated as attribute data type changes.
	 */
	private final IChangeTypeProvider changeProvider;
	/**
	 * Decides which difference items count as resolved; items rejected by it produce no statements
	 * at all.
	 */
	private final ResolvedDifferenceItemsPredicate resolvedDifferenceItemsPredicate;
	/**
	 * Given this rule, yields the action that writes the comment part for a difference.
	 */
	private final Function<ChangeScriptGeneratingRule, GenerateCommentAction> generateCommentActionProvider;
	/**
	 * Writes the attribute definition that follows ADD ATTRIBUTE.
	 */
	private final PostgreCreateCompositeTypeGenerator.CreateCompositeAttributeGenerator postgreCompositeTypeGenerator;
	/**
	 * Given the data type change items and the changing type, yields the composite type whose
	 * attributes carry the data types to set.
	 */
	private final Function<List<IModelDifferenceItem>, Function<IPostgreType, IPostgreCompositeType>> changedTypeProvider;

	public AlterTypeRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script,
			GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting,
			IChangeTypeProvider changeProvider, IRulePriorities rulePriorities,
			ResolvedDifferenceItemsPredicate resolvedDifferenceItemsPredicate,
			Function<ChangeScriptGeneratingRule, GenerateCommentAction> generateCommentActionProvider,
			PostgreCreateCompositeTypeGenerator.CreateCompositeAttributeGenerator postgreCompositeTypeGenerator,
			Function<List<IModelDifferenceItem>, Function<IPostgreType, IPostgreCompositeType>> changedTypeProvider) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
		this.changeProvider = changeProvider;
		this.resolvedDifferenceItemsPredicate = resolvedDifferenceItemsPredicate;
		this.generateCommentActionProvider = generateCommentActionProvider;
		this.postgreCompositeTypeGenerator = postgreCompositeTypeGenerator;
		this.changedTypeProvider = changedTypeProvider;
	}

	/**
	 * The rule fires only when the alter_type fact holds at least one difference; an empty list
	 * skips the action.
	 */
	@Condition
	public boolean alterCollationAvailable(@Fact("alter_type") List<IModelDifference> alterTypeDifferences) {
		return !alterTypeDifferences.isEmpty();
	}

	@Action
	public void generateAlterType(@Fact("alter_type") List<IModelDifference> alterTypeDifferences) {
		// Collects the statements for all differences first, so appendToScript formats and appends
		// them as one block.
		StringBuilder script = new StringBuilder();

		alterTypeDifferences.stream().forEach(modelDiff -> {
			// isSource() true means the source model is altered toward the target; false reverses
			// the roles. The model must be an IPostgreType or the cast throws.
			IPostgreType changingModel = (IPostgreType) (isSource() ? modelDiff.getSourceModel()
					: modelDiff.getTargetModel());

			// Attribute statements apply only to composite types; any other type gets just the
			// rename and the comment.
			if (changingModel instanceof IPostgreCompositeType) {
				// Order matters: adds and drops first, then data type changes, then attribute
				// renames; the data type changes name attributes by their current names, so the
				// renames must follow them.
				script.append(applyCompositeTypeAttributeDiffs(changingModel, modelDiff));
				script.append(applyChangeCompositeTypeAttributeDiffs(changingModel, modelDiff));
				script.append(applyRenameCompositeTypeAttributeDiffs(changingModel, modelDiff));
			}

			// The type rename comes after all attribute statements, since those use the type's
			// current name.
			script.append(applyRenameDiffs(changingModel, modelDiff));
			script.append(generateComment(modelDiff));
		});

		appendToScript(script);
	}

	/**
	 * Keeps the COMPOSITE_TYPE_ATTRIBUTE items, which drive the ADD and DROP ATTRIBUTE statements.
	 */
	private List<IModelDifferenceItem> getCompositeTypeAttributeDifferences(List<IModelDifferenceItem> resolvedDiffs,
			boolean isSource) {
		return resolvedDiffs.stream().filter(d -> {
			if (d.getDifferenceType() == DifferenceType.COMPOSITE_TYPE_ATTRIBUTE) {
				return true;
			}
			return false;
		}).collect(Collectors.toList());
	}

	private StringBuilder applyRenameDiffs(IPostgreType changingType, IModelDifference modelDiff) {
		List<IModelDifferenceItem> resolvedDiffs = getResolvedDiffItems(modelDiff);
		List<IModelDifferenceItem> nameDiffs = getNameDifferences(resolvedDiffs, isSource());
		StringBuilder builder = new StringBuilder();

		// Each TYPE_NAME item yields one statement whose new name is taken from the other side;
		// e.g. changing side "a" and other side "b" give ALTER TYPE a RENAME TO b; with both names
		// passed through makeScriptName.
		for (IModelDifferenceItem nameDiff : nameDiffs) {
			String otherModel = (String) (isSource() ? nameDiff.getTargetModel() : nameDiff.getSourceModel());

			builder.append("ALTER TYPE ");
			builder.append(generateTypeName(changingType));
			builder.append(" RENAME TO ");
			builder.append(PgTextHelper.getInstance().makeScriptName(otherModel));
			builder.append(";");
		}

		return builder;
	}

	private String applyRenameCompositeTypeAttributeDiffs(IPostgreType changingType, IModelDifference modelDiff) {
		List<IModelDifferenceItem> resolvedDiffs = getResolvedDiffItems(modelDiff);
		List<IModelDifferenceItem> renameDiffs = getRenameCompositeTypeAttributeDifferences(resolvedDiffs, isSource());
		StringBuilder builder = new StringBuilder();

		for (IModelDifferenceItem d : renameDiffs) {
			// originalName is the attribute's name on the changing side and newName the name on
			// the other side; with isSource() false, source "y" and target "x" give RENAME
			// ATTRIBUTE x TO y.
			String originalName = (String) (isSource() ? d.getSourceModel() : d.getTargetModel());
			String newName = (String) (isSource() ? d.getTargetModel() : d.getSourceModel());

			builder.append("ALTER TYPE ");
			builder.append(generateTypeName(changingType));
			builder.append(" RENAME ATTRIBUTE ");
			builder.append(PgTextHelper.getInstance().makeScriptName(originalName));
			builder.append(" TO ");
			builder.append(PgTextHelper.getInstance().makeScriptName(newName));
			builder.append(new StringBuilder(";").append(Str.NEW_LINE).toString());
		}

		return builder.toString();
	}

	private String applyChangeCompositeTypeAttributeDiffs(IPostgreType changingModel, IModelDifference modelDiff) {
		List<IModelDifferenceItem> resolvedDiffs = getResolvedDiffItems(modelDiff);
		List<IModelDifferenceItem> attributeDiffs = getChangeCompositeTypeAttributeDifferences(resolvedDiffs,
				isSource());
		StringBuilder builder = new StringBuilder();

		// The changed type supplies the new data types, while the items only identify which
		// attributes are altered.
		IPostgreCompositeType changedType = changedTypeProvider.apply(attributeDiffs).apply(changingModel);

		// A set, so an attribute reached through several items (equal by equals) yields one
		// statement; HashSet order is not defined, so the statement order can vary.
		Set<ICompositeTypeAttribute> alteredAttributes = new HashSet<>();
		Iterator iterator = attributeDiffs.iterator();
		while (true) {
			if (!iterator.hasNext()) {
				break;
			}
			IModelDifferenceItem d = (IModelDifferenceItem) iterator.next();
			// The attribute object is taken from the changing side's structure object of kind
			// COMPOSITE_TYPE_ATTRIBUTE.
			ICompositeTypeAttribute originalModel = (ICompositeTypeAttribute) (isSource()
					? d.getSourceStructureObject(DatabaseObjectType.COMPOSITE_TYPE_ATTRIBUTE)
					: d.getTargetStructureObject(DatabaseObjectType.COMPOSITE_TYPE_ATTRIBUTE));
			alteredAttributes.add(originalModel);
		}

		for (ICompositeTypeAttribute alteredAttribute : alteredAttributes) {
			ICompositeTypeAttribute originalModel = alteredAttribute;
			// Finds the changed type's attribute with the same name; it carries the data type to
			// set.
			Optional<ICompositeTypeAttribute> changedAtt = changedType.getAttributes().stream()
					.filter(attribute -> attribute.getName().equals(originalModel.getName())).findFirst();

			builder.append("ALTER TYPE ");
			// Here the type name comes from the changed type, not from changingModel.
			builder.append(generateTypeName(changedType));
			builder.append(" ALTER ATTRIBUTE ");
			builder.append(PgTextHelper.getInstance().makeScriptName(originalModel.getName()));
			builder.append(" SET DATA TYPE ");
			builder.append(appendDataType(changedAtt.get().getDataType()));
			builder.append(new StringBuilder(";").append(Str.NEW_LINE).toString());
		}

		return builder.toString();
	}

	private String applyCompositeTypeAttributeDiffs(IPostgreType changingType, IModelDifference modelDiff) {
		List<IModelDifferenceItem> resolvedDiffs = getResolvedDiffItems(modelDiff);
		List<IModelDifferenceItem> attributeDiffs = getCompositeTypeAttributeDifferences(resolvedDiffs, isSource());
		StringBuilder builder = new StringBuilder();

		for (IModelDifferenceItem attributeDiff : attributeDiffs) {
			// changedModel is the attribute on the changing side and otherModel its counterpart on
			// the other side.
			ICompositeTypeAttribute changedModel = (ICompositeTypeAttribute) (isSource()
					? attributeDiff.getSourceModel()
					: attributeDiff.getTargetModel());
			ICompositeTypeAttribute otherModel = (ICompositeTypeAttribute) (isSource()
					? attributeDiff.getTargetModel()
					: attributeDiff.getSourceModel());

			// No attribute on the changing side means only the other side has it, so it is added
			// using that side's definition; e.g. isSource() false, source x and target null give
			// ADD ATTRIBUTE with x's script. Otherwise the changing side's attribute is dropped.
			if (changedModel == null) {
				/* Add attribute */
				builder.append("ALTER TYPE ");
				builder.append(generateTypeName(changingType));
				builder.append(" ADD ATTRIBUTE ");
				try {
					builder.append(this.postgreCompositeTypeGenerator.getScript(otherModel, getSettings()));
				} catch (ValueMissingException e) {
					return new StringBuilder(new StringBuilder("/* There was an exception while generating script:\n")
							.append(e.getMessage()).append(" */").toString()).toString();
				}
			} else {
				/* Drop attribute */
				builder.append("ALTER TYPE ");
				builder.append(generateTypeName(changingType));
				builder.append(" DROP ATTRIBUTE ");
				builder.append(PgTextHelper.getInstance().makeScriptName(changedModel.getName()));
			}
			// Every add or drop statement ends with a semicolon and a line break.
			builder.append(new StringBuilder(";").append(Str.NEW_LINE).toString());
		}

		return builder.toString();
	}

	/**
	 * Builds the data type clause for SET DATA TYPE and, when the attribute has a collation, adds
	 * it in double quotes after COLLATE.
	 */
	private ScriptBuilder appendDataType(ICompositeTypeAttributeDataType dataType) {
		ScriptBuilder builder = new PostgreScriptBuilder();
		try {
			builder.append(DataTypeClauseGenerator.getInstance().getScript(dataType.getDataType(), getSettings()));
		} catch (ValueMissingException e) {
			Logger.getLogger(getClass()).error(e);
			return new PostgreScriptBuilder(new StringBuilder("/* There was an exception while generating script:\n")
					.append(e.getMessage()).append(" */").toString());
		}
		if (dataType.getCollation().isPresent()) {
			Optional<String> collation = dataType.getCollation();
			builder.appendWithPrefix("COLLATE", new StringBuilder("\"").append(collation.get()).append("\"").toString(),
					collation.get());
		}
		return builder;
	}

	/**
	 * A new comment action is obtained from the provider on every call.
	 */
	private String generateComment(IModelDifference modelDiff) {
		return generateCommentActionProvider.apply(this).generateComment(modelDiff);
	}

	/**
	 * Each apply method calls this again, filtering the difference's items with the resolved-items
	 * predicate.
	 */
	private List<IModelDifferenceItem> getResolvedDiffItems(IModelDifference modelDiff) {
		return (List) modelDiff.getModelDifferenceItems().stream().filter(resolvedDifferenceItemsPredicate)
				.collect(Collectors.toList());
	}

	/**
	 * With GENERATE_PARENT_NAME set to true the name is qualified by the container; e.g. container
	 * public and type addr give public.addr after makeScriptName. A null or false setting gives
	 * the bare name.
	 */
	private String generateTypeName(IPostgreType type) {
		if (((Boolean) getSettings().get(GeneratorSettingsConstants.GENERATE_PARENT_NAME) != null)
				&& (Boolean) getSettings().get(GeneratorSettingsConstants.GENERATE_PARENT_NAME)) {
			return new StringBuilder(
					String.valueOf(PgTextHelper.getInstance().makeScriptName(type.getContainer().getName())))
							.append(".").append(PgTextHelper.getInstance().makeScriptName(type.getName())).toString();
		}

		return PgTextHelper.getInstance().makeScriptName(type.getName());
	}

	/**
	 * Keeps the COMPOSITE_TYPE_ATTRIBUTE_NAME items, which become RENAME ATTRIBUTE statements.
	 */
	private List<IModelDifferenceItem> getRenameCompositeTypeAttributeDifferences(List<IModelDifferenceItem> resolvedDiffs,
			boolean isSource) {
		return resolvedDiffs.stream().filter(d -> {
			if (d.getDifferenceType() == DifferenceType.COMPOSITE_TYPE_ATTRIBUTE_NAME) {
				return true;
			}
			return false;
		}).collect(Collectors.toList());
	}

	/**
	 * Unlike the other filters, this one asks changeProvider to map each item's difference type
	 * and keeps the items mapped to ALTER_TYPE_ALTER_ATTRIBUTE.
	 */
	private List<IModelDifferenceItem> getChangeCompositeTypeAttributeDifferences(List<IModelDifferenceItem> resolvedDiffs,
			boolean isSource) {
		return resolvedDiffs.stream().filter(d -> {
			if (changeProvider.getSyncType(d.getDifferenceType()) == ChangeType.ALTER_TYPE_ALTER_ATTRIBUTE) {
				return true;
			}
			return false;
		}).collect(Collectors.toList());
	}

	/**
	 * Keeps the TYPE_NAME items, which become RENAME TO statements.
	 */
	private List<IModelDifferenceItem> getNameDifferences(List<IModelDifferenceItem> resolvedDiffs, boolean isSource) {
		return resolvedDiffs.stream().filter(d -> {
			if (d.getDifferenceType() == DifferenceType.TYPE_NAME) {
				return true;
			}
			return false;
		}).collect(Collectors.toList());
	}
}
