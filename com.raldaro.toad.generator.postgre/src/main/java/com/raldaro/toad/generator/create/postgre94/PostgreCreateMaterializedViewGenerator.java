/*
 * Generates a PostgreSQL materialized view as a CREATE statement, then COMMENT statements for each
 * column that has a comment and for the view itself. When parent names are off, a
 * ContainerReferencesSourcePreprocessor from the supplier strips the container's schema qualifiers
 * from the defining query. This makes the query follow the same qualification as the view name.
 * Column names are listed through ViewColumnClauseGenerator only on request, and storage
 * parameters, tablespace and the data clause are each written only when present.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.IPostgreMaterializedView;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.WithData;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.AbstractPostgreGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.processing.ContainerReferencesSourcePreprocessor;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.util.string.Str;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * Builds CREATE MATERIALIZED VIEW name [(columns)] [WITH (parameters)] [TABLESPACE ...] AS query
 * [WITH [NO] DATA]; and then the COMMENT statements of the view and of its columns.
 */
public class PostgreCreateMaterializedViewGenerator<T extends IPostgreMaterializedView> extends AbstractPostgreGenerator implements IScriptGenerator<T> {

	private static PostgreCreateMaterializedViewGenerator<IPostgreMaterializedView> instance;

	/**
	 * Asked for a preprocessor only on a getScript call with parent names off. The default from
	 * getInstance creates a new one on each get.
	 */
	private final Supplier<ContainerReferencesSourcePreprocessor> supplier;

	public PostgreCreateMaterializedViewGenerator(Supplier<ContainerReferencesSourcePreprocessor> supplier) {
		this.supplier = supplier;
	}

	public static PostgreCreateMaterializedViewGenerator<IPostgreMaterializedView> getInstance() {
		if (instance == null) {
			// The default preprocessor is built for PostgreSQL with SCHEMA as the only container
			// model type whose references it handles.
			instance = new PostgreCreateMaterializedViewGenerator<>(() -> ContainerReferencesSourcePreprocessor.create(
					new ContainerReferencesSourcePreprocessor.ContainerTokensProvider(Language.POSTGRESQL, Arrays.asList(ModelType.SCHEMA))));
		}
		return instance;
	}

	@Override
	public ScriptBuilder getScript(T view, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		ScriptBuilder builder = getBuilder(settings);
		// Read once because both the view name and the stripping of the query depend on it.
		boolean generateParent = Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME));
		builder.appendUniqueKeyword(new KeyWord("CREATE", "CREATE"));
		builder.appendUniqueKeyword(new KeyWord("MATERIALIZED VIEW", "MATERIALIZED VIEW"));
		if (generateParent) {
			builder.appendName(view.getContainer().getName(), view.getName());
		} else {
			builder.appendName(view.getName());
		}
		// The column list is written only when the setting is TRUE and the view has at least one
		// column.
		if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_VIEW_COLUMNS)) && !view.getColumns().isEmpty()) {
			builder.appendList(true, ViewColumnClauseGenerator.getInstance(), settings, view.getColumns());
		}
		if (view.getStorageParameters() != null && !view.getStorageParameters().isEmpty()) {
			// Each entry becomes key=value, joined by a comma and a space, in the map's iteration
			// order. For example, fillfactor 70 and autovacuum_enabled false give WITH
			// (fillfactor=70, autovacuum_enabled=false).
			builder.appendInBracketsWithPrefix("WITH", view.getStorageParameters().entrySet().stream()
					.map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining(", ")), view.getStorageParameters());
		}
		if (!Str.isEmpty(view.getTablespace()) && !Boolean.FALSE.equals(settings.get(GeneratorSettingsConstants.GENERATE_TABLESPACE))) {
			builder.appendWithPrefix("TABLESPACE", builder.getTextHelper().makeScriptName(view.getTablespace()), view.getTablespace());
		}
		builder.append("AS");
		// With parent names on, the stored source goes out unchanged; otherwise qualifiers naming
		// the view's own container are removed from it.
		builder.append(generateParent ? view.getSource() : supplier.get().stripParentNames(view.getSource(), view.getContainer().getName()));
		// A data clause is chosen only for a non-null value other than NONE. A null value or NONE
		// goes to appendEmpty instead of appendEnum.
		if (view.getWithData() != null && view.getWithData().getEnum() != WithData.WithDataEnum.NONE) {
			builder.appendEnum(view.getWithData());
		} else {
			builder.appendEmpty(view.getWithData());
		}
		builder.appendSemicolon();
		// Column comments come after the semicolon as statements of their own. Each one is built
		// with the view name, which identifies the column's owner.
		view.getColumns().stream().filter(c -> c.getComment().isPresent())
				.forEach(c -> builder.append(new CommentOnColumnClauseGenerator(view.getName()).getScript(c, settings)));
		if (view.getComment().isPresent()) {
			builder.append(new CommentClauseGenerator().getScript(view, settings));
		}
		return builder;
	}
}
