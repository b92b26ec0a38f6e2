/*
 * Checks string-based difference finding on procedure scripts and the applicator that uses its
 * results. One test resolves every found block left to right and expects the rebuilt script to
 * equal the source. Another narrows the finder with an enhancer bound to the body regions, and the
 * last has a comparator record an object found on one side only. Each ModelDifference is built
 * over two proxy objects named p.
 */
package com.raldaro.toad.compare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.raldaro.toad.compare.comparator.DbObjectComparator;
import com.raldaro.toad.compare.comparator.string.RemoveOutsideDiffsEnhancer;
import com.raldaro.toad.compare.comparator.string.StringDiffFinderBuilder;
import com.raldaro.toad.compare.comparator.string.StringDiffsAdapter;
import com.raldaro.toad.compare.difference.BlockModelDifferenceItem;
import com.raldaro.toad.compare.difference.ModelDifference;
import com.raldaro.toad.core.parser.Region;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

import java.lang.reflect.Proxy;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ProceduralDiffsApplicatorTest {

	/**
	 * The scripts differ only in the body: the first SELECT changes from 1 to 2, and the source
	 * has one more statement.
	 */
	private static final String SOURCE = "CREATE PROCEDURE p() BEGIN SELECT 1; SELECT 'new'; END";
	private static final String TARGET = "CREATE PROCEDURE p() BEGIN SELECT 2; END";

	@Test
	void resolvedBlockDifferencesTurnTheTargetScriptIntoTheSource() {
		ModelDifference difference = findDifferences(new StringDiffFinderBuilder(SOURCE, TARGET, new StringDiffsAdapter(SOURCE, TARGET)));
		assertFalse(difference.getModelDifferenceItems().isEmpty());

		// Every item is cast to BlockModelDifferenceItem; resolving it left to right carries the
		// source text into the target.
		difference.getModelDifferenceItems().forEach(i -> ((BlockModelDifferenceItem) i).resolve(IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT));

		assertEquals(SOURCE, new ProceduralDiffsApplicator(difference, false).getCreateScript().toString());
	}

	@Test
	void differencesOutsideTheBodyRegionsAreDropped() {
		String source = "CREATE PROCEDURE a() BEGIN SELECT 1; END";
		String target = "CREATE PROCEDURE b() BEGIN SELECT 2; END";
		// Both headers are equally long, so BEGIN sits at 21 in each script and one region, here
		// (21, 19), covers both bodies.
		int body = source.indexOf("BEGIN");
		Region region = new Region(body, source.length() - body);
		ModelDifference difference = findDifferences(new StringDiffFinderBuilder(source, target, new StringDiffsAdapter(source, target))
				.addEnhancer(new RemoveOutsideDiffsEnhancer(source, target, region, region)));

		// The procedure name change from a to b lies before the region and is dropped, leaving
		// only the body change 1 to 2.
		assertEquals("1->2", difference.getModelDifferenceItems().stream().map(i -> i.getSourceModel() + "->" + i.getTargetModel())
				.collect(Collectors.joining(",")));
	}

	@Test
	void anObjectOnOneSideIsRecordedAsADifference() {
		ModelDifference difference = new ModelDifference(object("p"), object("p"), null);
		// A target of null makes the object one-sided, so the comparator records a single
		// difference described with its name.
		new DbObjectComparator<IContainedObject>() {}.searchForModelDifferences(object("p"), null, difference, null, null);

		assertEquals(DifferenceType.DIFFERENCE.getDescription() + ": p", difference.getModelDifferenceItems().stream()
				.map(IModelDifferenceItem::getDescription).collect(Collectors.joining(",")));
	}

	private static ModelDifference findDifferences(StringDiffFinderBuilder builder) {
		ModelDifference difference = new ModelDifference(object("p"), object("p"), null);
		builder.build().findDifferences(difference, DifferenceType.PROCEDURAL_SQL_DIFFERENCE);
		return difference;
	}

	private static IContainedObject object(String name) {
		// The proxy answers getName with the given name and returns null for every other method.
		return (IContainedObject) Proxy.newProxyInstance(IContainedObject.class.getClassLoader(), new Class<?>[] {IContainedObject.class},
				(p, m, a) -> "getName".equals(m.getName()) ? name : null);
	}
}
