package com.raldaro.toad.generator.change.postgres;

import com.raldaro.toad.compare.ProceduralDiffsApplicator;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IProceduralSqlObject;
import com.raldaro.toad.dbmodel.util.ProceduralDboParser;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.qp5.Language;

import java.util.List;
import java.util.Map;

/**
 * Applies the resolved block differences of a procedural object's source: the CREATE script of
 * the side being changed is rebuilt with the other side's blocks copied in, and the part the
 * routine path selects in it becomes the object's new source.
 */
public class PostgreProceduralSqlDiffApplicator {

	/**
	 * For example PostgreProceduralDboParserXpath.VIEW when the object is a view.
	 */
	private final String routinePath;

	/**
	 * @param routinePath XPath of the node of the CREATE script that holds the object's source
	 */
	public PostgreProceduralSqlDiffApplicator(String routinePath) {
		this.routinePath = routinePath;
	}

	/**
	 * The differences come from the scripts the compare generated for both sides, so the items
	 * passed in only tell that there is something to apply; the settings of both sides were used
	 * for those scripts already.
	 */
	public void applyProceduralSqlDifferences(IModelDifference modelDiff, List<IModelDifferenceItem> objectDiffs, IProceduralSqlObject object,
			boolean isSource, Map<GeneratorSettingsConstants, Object> srcSettings, Map<GeneratorSettingsConstants, Object> tgtSettings) {
		// Only the model difference and the side decide the script; the item list and the settings
		// passed in are not read here.
		String createScript = new ProceduralDiffsApplicator(modelDiff, isSource).getCreateScript().toString();
		// The dialect is the one of the object's platform, so EDB sources are parsed as EDB.
		Language language = Language.findLanguage(object.getDbModel().getPlatform().getDbSystem().name());
		// The whole source is replaced by the node the routine path selects; nothing of the old
		// source is kept.
		object.setSource(new ProceduralDboParser(language, routinePath).getObjectBody(createScript));
	}
}
