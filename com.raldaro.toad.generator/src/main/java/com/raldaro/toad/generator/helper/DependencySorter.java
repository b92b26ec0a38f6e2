package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Subclasses set which object types are ordered and at which level; types left out are never
 * returned by the sort.
 */
public abstract class DependencySorter {

  private final EnumMap<DatabaseObjectType, Integer> supportedDboTypes = new EnumMap<>(DatabaseObjectType.class);

  public DependencySorter() {
    // Called from the constructor, so subclass fields are not yet initialised when
    // initSupportedDboTypes runs.
    initSupportedDboTypes(supportedDboTypes);
  }

  protected abstract void initSupportedDboTypes(Map<DatabaseObjectType, Integer> m);

  private void examineDbo(Set<IContainedObject> result, Set<IContainedObject> processdNodes, IContainedObject n,
      Map<IContainedObject, String> dbos, Map<IContainedObject, Set<IContainedObject>> dep,
      Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settingsMap, CompareSettings compareSettings) {

    // filter unsupported types
    if (!isSuported(n))
      return;

    // if dbo is already sorted - skip
    if (result.contains(n))
      return;

    Map<GeneratorSettingsConstants, Object> settings = GeneratorProviderHelper.getInstance().getGenerator(n)
        .getGeneratorSettings(n.getDbModelType(), settingsMap, compareSettings);
    // check dependencies
    Set<IContainedObject> depList = dep.get(n) == null ? DependencyFinder.getInstance().getDependencies(n, dbos.get(n), settings)
        : dep.get(n);

    // Children are visited before the parent is added, so each object follows everything it
    // depends on; processed nodes stop cycles from recursing forever.
    for (IContainedObject child : depList) {
      if (!processdNodes.contains(child)) {
        // put process dbos into list
        processdNodes.add(child);
        examineDbo(result, processdNodes, child, dbos, dep, settingsMap, compareSettings);
      }
    }

    if (!result.contains(n)) {
      result.add(n);
    }
  }

  private boolean isSuported(IContainedObject n) {
    return supportedDboTypes.keySet().contains(n.getDbModelType());
  }

  /**
   * Sort objects according dependencies
   */
  public Set<IContainedObject> getSortedDbos(Map<IContainedObject, String> originalDbos, CompareSettings compareSettings,
      Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settingsMap) {

    Set<IContainedObject> orderedObjects = new LinkedHashSet<>();

    // Levels are handled in ascending order, so all objects of a lower level come before any of a
    // higher one; equal levels in two types are visited twice.
    List<Integer> dependentLevels = new ArrayList<>(supportedDboTypes.values());
    Collections.sort(dependentLevels);

    for (Integer level : dependentLevels) {
      // get objects of the current level
      Map<IContainedObject, String> dbosAtLevel = getObjectsAtLevel(level, originalDbos);
      Map<IContainedObject, Set<IContainedObject>> deps = DependencyFinder.getInstance().getDependencies(dbosAtLevel, compareSettings,
          settingsMap);
      // Dependencies on other levels are dropped, because their order is already fixed by the
      // level loop.
      filterDependenciesAtLevel(deps, level);
      // Objects with no same-level dependency go first, and are removed from the level map before
      // the hierarchical pass.
      findIndependendDbos(dbosAtLevel, orderedObjects, deps);
      // sort dbos according dependencies
      resolveDependentDbos(dbosAtLevel, orderedObjects, deps, settingsMap, compareSettings);
    }
    return orderedObjects;
  }

  /**
   * Filter dependencies list to keep only dependencies of the current dependency level
   */
  private void filterDependenciesAtLevel(Map<IContainedObject, Set<IContainedObject>> deps, Integer level) {
    List<DatabaseObjectType> typesAtLevel = supportedDboTypes.keySet().stream()
        .filter(type -> supportedDboTypes.get(type).intValue() == level.intValue())
        .collect(Collectors.toList());
    // Replaces each set with a new filtered set, so the sets returned by the finder are not
    // changed.
    deps.entrySet().forEach( entry -> entry.setValue(entry.getValue().stream()
        .filter(dep -> typesAtLevel.contains(dep.getDbModelType()))
        .collect(Collectors.toSet())
        ));
  }

  /**
   * Return the list of objects according to current dependency level
   */
  private Map<IContainedObject, String> getObjectsAtLevel(Integer level, Map<IContainedObject, String> originalDbos) {
    List<DatabaseObjectType> typesAtLevel = supportedDboTypes.keySet().stream()
        .filter(type -> supportedDboTypes.get(type).intValue() == level.intValue())
        .collect(Collectors.toList());
    Map<IContainedObject, String> dbosAtLevel = originalDbos.entrySet().stream()
        .filter(entry -> typesAtLevel.contains(entry.getKey().getDbModelType()))
        .collect(HashMap::new, (m, entry) -> m.put(entry.getKey(), entry.getValue()), HashMap::putAll);
    return dbosAtLevel;
  }

  /**
   * Check dbos hierarchically
   * @param dbos - [out] list of source dbos
   * @param orderedObjects - [out] ordered list of dbos
   * @param dep - precreated dependencies for provided dbos
   */
  private void resolveDependentDbos(Map<IContainedObject, String> dbos, Set<IContainedObject> orderedObjects,
      Map<IContainedObject, Set<IContainedObject>> dep, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settingsMap,
      CompareSettings compareSettings) {
    Set<IContainedObject> result = new LinkedHashSet<>();
    Set<IContainedObject> processedDbos = new LinkedHashSet<>();
    // Each pass takes the first remaining object, emits it after its dependencies, and removes
    // everything emitted, so the loop ends once the map is empty.
    while (dbos.size() != 0) {
      IContainedObject dbo = dbos.keySet().iterator().next();
      // get dependencies of the source dbo
      examineDbo(result, processedDbos, dbo, dbos, dep, settingsMap, compareSettings);

      // filter main dbo
      dbos.remove(dbo);
      // filter buffered dbos
      for (IContainedObject o : result)
        dbos.remove(o);
      // save filtered dbos
      orderedObjects.addAll(result);
      result.clear();
      processedDbos.clear();
    }
  }

  /**
   * Find dbos which have no dependencies
   * @param dbos - [out] list of source dbos
   * @param orderedObjects - [out] ordered list of dbos
   * @param dep - precreated dependencies for provided dbos
   */
  private void findIndependendDbos(Map<IContainedObject, String> dbos, Set<IContainedObject> orderedObjects,
      Map<IContainedObject, Set<IContainedObject>> dep) {
    for (IContainedObject dbo : dbos.keySet()) {
      // Assumes every object here has an entry in dep, which the finder provides for each input
      // key.
      if (dep.get(dbo).isEmpty())
        orderedObjects.add(dbo);
    }
    // filter dbos
    for (IContainedObject o : orderedObjects)
      dbos.remove(o);
  }

}
