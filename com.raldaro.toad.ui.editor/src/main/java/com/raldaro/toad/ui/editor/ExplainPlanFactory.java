package com.raldaro.toad.ui.editor;

import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.explainplan.ExplainPlanItem;
import com.raldaro.toad.explainplan.IExplainPlan;
import com.raldaro.toad.util.string.Str;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.inject.Singleton;
import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonString;
import javax.json.JsonStructure;
import javax.json.JsonValue;
import javax.json.stream.JsonParsingException;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * A factory for creating ExplainPlan objects.
 */
@Singleton
@Creatable
public class ExplainPlanFactory {

	/**
	 * Compared against the lower-cased title, so any capitalisation of "explain " followed by a
	 * space matches.
	 */
	private static final String EXPLAIN_PREFIX = "explain ";
	/**
	 * Collapses every whitespace run, newlines included, into one space so a multi-line title
	 * reads as one line.
	 */
	private static final String WHITE_SPACES_PATTERN = "(?s)\\s+";

	/**
	 * A concrete implementation if IExplainPlan interface using JSON format.
	 */
	@SuppressWarnings("hiding")
	static class JsonExplainPlan implements IExplainPlan {
		private final List<ExplainPlanItem> items;
		private final String statement;

		/**
		 * A top-level scalar adds no items; only an object or an array yields rows.
		 */
		JsonExplainPlan(JsonStructure structure, final String statement) {
			items = new ArrayList<>();
			this.statement = statement;
			if (structure instanceof JsonObject) {
				addKeys((JsonObject) structure, null, true);
			} else if (structure instanceof JsonArray) {
				addKeys((JsonArray) structure, null, true);
			}
		}

		private void addKeys(JsonArray array, ExplainPlanItem parent, boolean isFirtsLevel) {
			// Top-level array elements attach to the given parent (null) with no "[]" node; nested
			// arrays get a "[]" node as their parent.
			ExplainPlanItem p = isFirtsLevel ? null : new ExplainPlanItem(parent, "[]", "");
			for (Object v : array.toArray()) {
				if (v instanceof JsonObject) {
					addKeys((JsonObject) v, p, isFirtsLevel);
				} else if (v instanceof JsonArray) {
					addKeys((JsonArray) v, p, isFirtsLevel);
				} else {
					// A scalar array element becomes a child with an empty key.
					new ExplainPlanItem(p, "", getValue(isFirtsLevel, v));
				}
			}
		}

		private void addKeys(JsonObject object, ExplainPlanItem parent, boolean isFirtsLevel) {
			for (Map.Entry<String, JsonValue> k : object.entrySet()) {
				JsonValue v = k.getValue();
				// At the first level every item carries the statement text as its value instead of
				// the JSON value.
				ExplainPlanItem p = new ExplainPlanItem(parent, k.getKey(), getValue(isFirtsLevel, v));
				if (v instanceof JsonObject) {
					addKeys((JsonObject) v, p, false);
				} else if (v instanceof JsonArray) {
					addKeys((JsonArray) v, p, false);
				}
				// Only first-level items are collected; deeper items are reachable only through
				// their parents.
				if (isFirtsLevel) {
					items.add(p);
				}
			}
		}

		@Override
		public List<ExplainPlanItem> getItems() {
			return items;
		}

		public String getStatement() {
			return statement;
		}

		/**
		 * A JsonString is unwrapped so the value shows without JSON quotes; other values use their
		 * JSON text.
		 */
		private String getValue(boolean isFirtsLevel, Object v) {
			return isFirtsLevel ? statement : (v instanceof JsonString) ? ((JsonString) v).getString() : v.toString();
		}
	}

	/**
	 * The Class MultipleExplainPlan, used when there is more that one explain plan to show.
	 */
	static class MultipleExplainPlan implements IExplainPlan {
		private final Collection<IExplainPlan> explainPlans;

		MultipleExplainPlan(Collection<IExplainPlan> explainPlans) {
			this.explainPlans = explainPlans;
		}

		@Override
		public List<ExplainPlanItem> getItems() {
			List<ExplainPlanItem> items = new ArrayList<>();
			// Items of all plans are concatenated in the order of the collection.
			explainPlans.stream().forEach(p -> items.addAll(p.getItems()));
			return items;
		}

		/**
		 * A combined plan has no single statement, so it reports an empty one.
		 */
		public String getStatement() {
			return "";
		}
	}

	/**
	 * Creates an explain plan from the single-cell JSON content of the given data models.
	 *
	 * @param dataModels the streamData models
	 * @return the IExplain plan
	 */
	public static IExplainPlan create(Stream<IDataModel> dataModels) {
		List<IExplainPlan> plans = new ArrayList<>();
		dataModels.forEach(dm -> {
			// Only a data model holding exactly one row with exactly one cell is treated as a JSON
			// plan; all others are skipped.
			if (dm.getItemCount() == 1 && dm.getRow(0).getCells().size() == 1) {
				String text = dm.getCell(0, 0).getText();
				// A blank cell is skipped rather than parsed.
				if (Str.isBlank(text)) {
					return;
				}
				try (JsonReader reader = Json.createReader(new StringReader(text))) {
					plans.add(new JsonExplainPlan(reader.read(), dm.getTitle().replaceAll(WHITE_SPACES_PATTERN, " ")));
				} catch (JsonParsingException e) {
					// content is not JSON; skip this data model
				}
			}
		});
		// Returns EMPTY when nothing parsed, the plan itself when one did, and a combined plan
		// otherwise.
		if (plans.isEmpty()) {
			return IExplainPlan.EMPTY;
		}
		if (plans.size() == 1) {
			return plans.iterator().next();
		}
		return new MultipleExplainPlan(plans);
	}

	/**
	 * Filter and create only those data models with "explain " title prefix from the list if data models,
	 * calling {@link ExplainPlanFactory#create(Stream)} for transforming the remained data models in JsonObjects {@link ExplainPlanItem}.
	 * @param dataModels The list of data models that title should start with "explain "
	 * @return the IExplainPlan
	 */
	public IExplainPlan filterAndCreate(Collection<IDataModel> dataModels) {
		return create(dataModels.stream().filter(dm -> dm.getTitle().toLowerCase().startsWith(EXPLAIN_PREFIX)));
	}

}
