/*
 * Finds the database objects that another object's DDL refers to. A script, either given or
 * generated by the object's create-script generator, is parsed with the QP5 parser for the model's
 * platform language. Every model token of every chunk is turned into name parts and looked up in
 * the object's container through ModelFinder. The batch overload repeats this for each object,
 * with settings picked for that object's type, and one shared instance serves all callers.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.ModelFinder;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.ParserSetting;
import com.raldaro.toad.qp5.impl.MultiTokenImpl;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.qp5.impl.Token;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

public class DependencyFinder {

  /**
   * Volatile so that the unsynchronized first check in getInstance sees a fully constructed
   * instance published by another thread.
   */
  private static volatile DependencyFinder instance;

  private DependencyFinder() {
  }

  public static DependencyFinder getInstance() {
    // Double-checked locking: the lock is taken only while no instance exists, and the second
    // check inside it stops two racing threads from each creating one.
    if (instance == null) {
      synchronized (DependencyFinder.class) {
        if (instance == null) {
          instance = new DependencyFinder();
        }
      }
    }
    return instance;
  }

  /**
   * Find dependencies of specified object
   */
  @SneakyThrows
  public Set<IContainedObject> getDependencies(IContainedObject dbo, String givenScript, Map<GeneratorSettingsConstants, Object> settings) {
    Set<IContainedObject> dependencies = new HashSet<>();
    IDbModel model = dbo.getContainer().getDbModel();
    String script = givenScript;
    // A null or empty script makes the object generate its own create script; if a required value
    // is missing, getScript yields an empty string instead.
    if (Str.isEmpty(script))
      script = getScript(dbo, GeneratorSettingsFactory.getSettings(settings, dbo.getContainer()));
    // The @SneakyThrows on the method lets any checked exception from this block, including from
    // closing the parser, propagate without being declared.
    try (QP5 qp5 = new QP5(Language.findLanguage(model.getPlatform().getDbSystem().name()))) {
      IParseTree parseTree = qp5.parseCommand(script);
      qp5.deepParse(parseTree, ParserSetting.DEPENDENCY_IDENTIFIERS);
      ITextHelper textHelper = GeneratorProviderHelper.getInstance().getGenerator(dbo).getTextHelper();
      // search dependency in chunks
      for (IChunkInfo unit : parseTree.getChunks()) {
        for (IToken token : unit.getModelTokens()) {
          // Results collect in a set, so an object referenced several times in the script appears
          // once; the object itself is passed to find in a one-element list alongside its
          // container.
          dependencies.addAll(ModelFinder.getInstance().find(getModelName(token, textHelper),
              dbo.getContainer(), Arrays.asList(dbo), textHelper));
        }
      }
    }
    return dependencies;
  }

  /**
   * Find dependencies for a list of objects
   */
  public Map<IContainedObject, Set<IContainedObject>> getDependencies(Map<IContainedObject, String> dbos,
      CompareSettings compareSettings, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settingsMap) {
    Map<IContainedObject, Set<IContainedObject>> depedencyMap = new HashMap<>();
    for (Map.Entry<IContainedObject, String> entry : dbos.entrySet()) {
      // Each object's settings come from its own generator for its model type, and an entry's
      // script may be empty so that one is generated for it.
      depedencyMap.put(entry.getKey(), getDependencies(entry.getKey(), entry.getValue(), GeneratorProviderHelper
          .getInstance().getGenerator(entry.getKey()).getGeneratorSettings(entry.getKey().getDbModelType(), settingsMap, compareSettings)));
    }
    return depedencyMap;
  }

  /**
   * Form a list of names from a token
   */
  private String[] getModelName(IToken token, ITextHelper textHelper) {
    // A multi-part token yields one name per plain Token child, read with getNameFromInputString,
    // and other child kinds are skipped; a single Token is read with readName; any other token
    // kind gives an empty array.
    if (token instanceof MultiTokenImpl) {
      List<String> list = new ArrayList<String>();
      for (IToken t : ((MultiTokenImpl)token).getTokens())
        if (t instanceof Token)
          list.add(textHelper.getNameFromInputString(t.getText()));
      return list.toArray(new String[0]);
    } else if (token instanceof Token) {
      return new String[] { textHelper.readName(token.getText()) };
    }
    return new String[] { };
  }

  private String getScript(IContainedObject dbo, Map<GeneratorSettingsConstants, Object> settings) {
    IGeneratorHelper generator = GeneratorProviderHelper.getInstance().getGenerator(dbo);
    try {
      // A ValueMissingException is printed and swallowed, so callers get an empty script rather
      // than an exception.
      return generator.getCreateScript(settings).getScript();
    } catch (ValueMissingException e) {
      e.printStackTrace();
    }
    return "";
  }

}
