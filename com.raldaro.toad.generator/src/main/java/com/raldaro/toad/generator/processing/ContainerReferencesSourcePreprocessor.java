/*
 * Strips references to a parent container, each followed by a dot, from source text.
 * stripParentNames keeps everything up to and including the first "begin" as an untouched header.
 * ContainerTokensProvider parses the rest and returns the identifier tokens whose model definition
 * has one of the container types and carries the parent name. Each such token is then deleted
 * together with the dot after it. All of this is skipped when the schema-prefix-removal preference
 * is off.
 */
package com.raldaro.toad.generator.processing;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.qp5.IPositionInfo;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.ParserSetting;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.util.logging.Logger;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.SneakyThrows;

public class ContainerReferencesSourcePreprocessor {
  
  private final IEdgePreferences preferences;
  
  private final ContainerTokensProvider containerTokensProvider;

  /**
   * Package-private so preferences can be supplied directly; create passes the shared
   * EdgePreferences instance.
   */
  ContainerReferencesSourcePreprocessor(ContainerTokensProvider containerTokensProvider, IEdgePreferences preferences) {
    this.containerTokensProvider = containerTokensProvider;
    this.preferences = preferences;
  }
  
  public static ContainerReferencesSourcePreprocessor create(ContainerTokensProvider containerTokensProvider) {
    return new ContainerReferencesSourcePreprocessor(containerTokensProvider, EdgePreferences.getInstance());
  }

  public static class ContainerTokensProvider {
    
    private final Language language;
    
    private final List<ModelType> containerTypes;

    public ContainerTokensProvider(Language language, List<ModelType> containerTypes) {
      Objects.requireNonNull(language);
      Objects.requireNonNull(containerTypes);
      this.language = language;
      this.containerTypes = containerTypes;
    }
    
    @SneakyThrows
    public Map<Integer, IToken> getContainersMap(String source, String parentContainerName) {
      Set<IToken> tokens = new HashSet<>();
      try (QP5 qp5 = new QP5(language)) {
        // Identifiers from every chunk are gathered into a set, so each token object is considered
        // once even if several chunks return it.
        IParseTree parseTree = qp5.parse(source, 0, source.length());
        qp5.deepParse(parseTree, ParserSetting.FULL);
        Set<IChunkInfo> chunks = parseTree.getChunks();
        chunks.forEach(ch -> tokens.addAll(ch.getTokens(Category.IDENTIFIER)));
        // Keys are token offsets in a TreeMap with reversed order, so values iterate from the last
        // position to the first; two tokens at one offset log an error and the first is kept.
        return tokens.stream()
            .filter(this::tokenHasModelDefinition)
            .filter(this::tokenIsContainerReference)
            .filter(t -> checkContainerName(t, parentContainerName))
            .collect(Collectors.toMap(
                IPositionInfo::getOffset,
                t -> t,
                (t1, t2) -> { 
                  Logger.getLogger(getClass()).error("Duplicate token found");
                  return t1;
                },
                () -> new TreeMap<>(Collections.reverseOrder())));
      }
    }
    
    private boolean tokenHasModelDefinition(IToken t) {
      return !Objects.isNull(t.getAttribute("model-definition"));
    }
    
    private boolean tokenIsContainerReference(IToken t) {
      // True when at least one model type of the token's definition is in containerTypes.
      if (Stream.of(((ModelDefinition) t.getAttribute("model-definition")).getModelTypes())
          .filter(containerTypes::contains)
          .count() > 0) {
        return true;
      }
      return false;
    }
    
    private boolean checkContainerName(IToken containerToken, String parentContainerName) {
      ModelDefinition md = (ModelDefinition) containerToken.getAttribute("model-definition");
      // The comparison uses the name in the model definition, not the token's text, and ignores
      // case, so a definition named SCOTT matches a parent name of scott.
      String text = md.getName();
      return text.equalsIgnoreCase(parentContainerName);
    }

  }
  
  public String stripParentNames(String source, String parentContainerName) {
    // A null source gives an empty string, checked before the preference, so the result is never
    // null.
    if (source == null)
      return "";

    // do nothing if job is disabled
    if (!preferences.isSchemaPrefixRemovalOn())
      return source;
    
    // extract header that is unnecessary for processing
    String begin = "";
    String processedSource = source;
    // The lazy, case-insensitive match up to the first "begin" captures the header, and DOTALL
    // lets it span lines; with no "begin" the whole source is processed. Token offsets then refer
    // to processedSource, not source.
    Pattern bp = Pattern.compile("\\A(.*?begin).*", Pattern.DOTALL | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
    Matcher bm = bp.matcher(source);
    if (bm.find()) {
      begin = bm.group(1);
      processedSource = source.substring(begin.length());
    }
    
    Map<Integer, IToken> tokensMap = containerTokensProvider.getContainersMap(processedSource, parentContainerName);

    // tokens are ordered by descending offset, so earlier offsets stay valid after each removal
    for (IToken t : tokensMap.values()) {
      Pattern p = Pattern.compile("^(\\s*\\.).*");
      // The text after the token must start with optional whitespace, line breaks included, then a
      // dot. For "scott.emp" with a token from offset 0 up to 5, the remainder ".emp" matches ".",
      // offsets 0 to 6 are removed and "emp" is left. Tokens not followed by a dot stay.
      Matcher m = p.matcher(processedSource.substring(t.getEndOffset()));
      if (m.find()) {
        processedSource = new StringBuilder(processedSource).replace(t.getOffset(), t.getEndOffset() + m.group(1).length(), "").toString();
      }
    }
    // The header is reattached unchanged in front of the edited body.
    return begin + processedSource;
  }

}
