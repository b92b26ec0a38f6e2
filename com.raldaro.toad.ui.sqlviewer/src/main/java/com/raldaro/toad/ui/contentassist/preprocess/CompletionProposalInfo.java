/*
 * Builds a one-time snapshot of the SQL editing context at a caret offset for content assist. It
 * captures the typed prefix, the parsed chunk, the token at or just before the caret, the
 * enclosing statement and its parts, an alias-to-model map, data types, and models named before
 * the last dot of the prefix. The constructor computes these in a fixed order because later steps
 * read fields set by earlier ones. Callers then query the snapshot through the match and clause
 * checks and getModels. They also register collections to reload asynchronously, which the owner
 * drains with getLoadingMapAndClear.
 */
package com.raldaro.toad.ui.contentassist.preprocess;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.OperatorParser;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.IFullChunkInfo;
import com.raldaro.toad.qp5.IRelatedTokensContainer;
import com.raldaro.toad.qp5.IStatement;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.qp5.PositionType;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.qp5.TokenHelper;
import com.raldaro.toad.qp5.TokenPosition;
import com.raldaro.toad.qp5.clauses.ClauseCategory;
import com.raldaro.toad.ui.contentassist.ContentAssistModel;
import com.raldaro.toad.ui.contentassist.DataTypeObject;
import com.raldaro.toad.ui.contentassist.ICompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.ICompletionProposalSource;
import com.raldaro.toad.ui.contentassist.PrefixResolver;
import com.raldaro.toad.ui.contentassist.SqlContentAssistant;
import com.raldaro.toad.ui.contentassist.computer.common.TableParts;
import com.raldaro.toad.ui.contentassist.matcher.CurrentStatementChunkMatcher;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.BackTemplate;
import com.raldaro.toad.util.string.Str;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.text.templates.Template;

public class CompletionProposalInfo implements ICompletionProposalInfo
{
	/**
	 * Maps each collection queued for reload to whether content assist should refresh once it
	 * loads. It starts as a LinkedHashMap, but getLoadingMapAndClear replaces it with a HashMap,
	 * so insertion order holds only until the first drain.
	 */
	private Map<IDboCollection<?>, Boolean> loadingCollections = new LinkedHashMap<IDboCollection<?>, Boolean>();
    /**
     * Grows across drains, because getLoadingMapAndClear leaves it untouched; being a set, a
     * repeated message is kept once.
     */
    private final Set<String> loadingMessages = new LinkedHashSet<String>();
    public final ICompletionProposalSource source;
    public final int offset;
    public final IFullChunkInfo chunkInfo;
    public final IToken token;
    public final IToken nextToken;
    public final TokenPosition tokenPosition;
    public final PositionType positionType;
    /**
     * True for an SQLPLUS chunk, or when a token was found at or before the caret.
     */
    private final boolean valid;
    public final boolean isIdentifierExpected;
    public final IStatement statement;
    private final Parts parts;
    public final Template lastTemplate;
    /**
     * Holds the list the assistant returned, not a copy made here, so getLastUsedModels exposes
     * that same list.
     */
    private final LinkedList<ContentAssistModel> recentlyUsedModels;
    public final String prefix;
    public final Set<DataTypeObject> dataTypes;
    public final AliasModelMapCreator modelMapCreator;
    /**
     * Filled once by findPrefixedModels at the end of the constructor; empty when the info is
     * invalid.
     */
    public final Set<IDbo> prefixedModels = new HashSet<IDbo>();

    public CompletionProposalInfo(ICompletionProposalSource source, int offset, SqlContentAssistant assistant)
    {
        super();
        // A null source or negative offset is rejected before any parsing happens.
        if (source == null || offset < 0)
        {
            throw new IllegalArgumentException("Invalid sqlSourceViewer or offset: " + offset);
        }
        // The prefix is resolved before the validity checks, so getPrefix works even on an invalid
        // info.
        prefix = new PrefixResolver(source.getDocument(), offset).getPrefix();
        this.source = source;
        this.offset = offset;

        if(assistant != null)
        {
            if(assistant.getUsedProposal() != null)
            {
                Template t = assistant.getUsedProposal().getSqlTemplate();
                // A BackTemplate from the last used proposal is not remembered as lastTemplate.
                lastTemplate = t instanceof BackTemplate ? null : t;
            }
            else
            {
                lastTemplate = null;
            }
            recentlyUsedModels = assistant.getLastUsedModels();
        }
        else
        {
            recentlyUsedModels = new LinkedList<ContentAssistModel>();
            lastTemplate = null;
        }        

        chunkInfo = source.getSqlTextParser().getContentAssistInfo(offset);
        // Without a valid chunk or a connector, every final field gets a neutral value: no token
        // or statement, Parts.EMPTY, and an empty but mutable data type set.
        if (!chunkInfo.isValid() || source.getConnector() == null)
        {
            token = null;
            nextToken = null;
            tokenPosition = TokenPosition.UNKNOWN;
            positionType = PositionType.UNKNOWN;
            statement = null;
            parts = Parts.EMPTY;
            valid = false;
            isIdentifierExpected = false;
            modelMapCreator = null;
            dataTypes = new HashSet<DataTypeObject>();
        }
        else
        {
            isIdentifierExpected = chunkInfo.isIdentifierExpected();
            
            // The statement field is still unassigned here, so getTokenContainer falls back to
            // chunkInfo as the token container.
            IToken tmpToken = getTokenContainer().getTokenAt(offset);
            TokenPosition tmpPos = tmpToken != null ? TokenPosition.CURRENT : TokenPosition.UNKNOWN;
            // When no token sits under the caret, the previous token is used if the chunk has no
            // terminator or the caret is not past the terminator's end. For example, in "SELECT *
            // FROM t |" the caret is on whitespace, so t becomes the token with PREVIOUS position.
            if(tmpPos == TokenPosition.UNKNOWN && ( (chunkInfo.getTerminatorSize()>0 && chunkInfo.getTerminatorEndOffset() >= offset) || (chunkInfo.getTerminatorSize() == 0) ) )
            {
                tmpToken = getTokenContainer().getPreviousToken(offset, new Category[0]);
                tmpPos = tmpToken != null ? TokenPosition.PREVIOUS : TokenPosition.UNKNOWN; 
            }
            token = tmpToken;
            tokenPosition = tmpPos;
            // An SQLPLUS chunk counts as valid even when no token was found.
            valid = chunkInfo.getChunkType() == ChunkType.SQLPLUS || (token != null && tokenPosition != TokenPosition.UNKNOWN);
            
            if(token != null)
                nextToken = chunkInfo.getNextToken(token);
            else
                nextToken = null;
            
            IStatement tmpStatement = null;
            // After a semicolon the caret belongs to the next statement, which is looked up just
            // past the semicolon only if the chunk continues. For a semicolon ending at 20 in a
            // chunk ending at 30, the lookup uses 21.
            if(token != null && token.hasCategory(Category.SEMICOLON))
            {
                if(chunkInfo.getEndOffset() > token.getEndOffset()+1)
                    tmpStatement = chunkInfo.getStatement(token.getEndOffset()+1);
            }
            else if (tokenPosition == TokenPosition.CURRENT)
            {
                tmpStatement = TokenHelper.getCurrent(chunkInfo.getStatements(),offset);
            }
            // Fallback: the statement around the token's start, or around the caret when there is
            // no token.
            if(tmpStatement == null)
            {
                if(token != null)
                    tmpStatement = TokenHelper.getCurrent(chunkInfo.getStatements(),token.getOffset()+1);
                else
                    tmpStatement = chunkInfo.getStatement(token != null ? token.getOffset()+1 : offset);
            }

            statement = tmpStatement;
            // Parts must be built after statement is set, since the factory reads this object, and
            // before createModelMapCreator, which inspects parts.
            parts = StatementPartsFactory.createParts(this);

            modelMapCreator = this.createModelMapCreator(source);
            // The data types receive the alias map only when a map creator exists; otherwise they
            // receive null.
            dataTypes = ScriptIdentifiersResolver.getDataTypes(this, source.getConnector(),
                    modelMapCreator != null ? modelMapCreator.getAliasModelMap() : null);
            positionType = getPositionType(token);

            // Runs last because it needs prefix, token and tokenPosition.
            this.findPrefixedModels();
        }
    }
    
    /**
     * Returns null unless the statement parts are table-based; the alias preference is read each
     * time a creator is built.
     */
    private AliasModelMapCreator createModelMapCreator(ICompletionProposalSource source)
    {
        if (parts instanceof TableParts)
            return new AliasModelMapCreator(this, ((TableParts)parts).getTableRefAliasMap(), source.getConnector(), EdgePreferences.getInstance().useAliasesInCA());
        return null;
    }

    /**
     * Tries three lookups on the text before the prefix's last dot, stopping at the first that
     * yields something. First it looks for all models with that name, then a single model by its
     * unquoted name. Last, if the caret is on a token that can be a model, it looks for a parent
     * of the token's category. For the prefix "hr.emp" the lookups use "hr".
     */
    private void findPrefixedModels()
    {
        Set<IDbo> set = this.getModelsFromPrefix();
        if(set != null)
            this.prefixedModels.addAll(set);
        if(this.prefixedModels.isEmpty())
        {
            IDbo tmpModel = this.getModelFromPrefix();
            if(tmpModel == null)
            {
                tmpModel = tokenPosition == TokenPosition.CURRENT && token != null && token.canBeModel() ? getParentFromPrefix(token.getCategory()) : null;
            }
            if (tmpModel != null)
                this.prefixedModels.add(tmpModel);
        }
    }

    /**
     * A KEYWORD falls through to the PUNCTUATION checks: operator text wins, then assignment text,
     * then KEYWORD, while plain punctuation gives UNKNOWN.
     */
    public PositionType getPositionType(IToken t)
    {
        if (t == null) return PositionType.UNKNOWN;
        switch (t.getCategory())
        {
            case COMMA   : return PositionType.COMMA;
            case KEYWORD :
            case PUNCTUATION : if (OperatorParser.isOperator(t.getText())) return PositionType.OPERATOR;
                                if (OperatorParser.isAssignment(t.getText())) return PositionType.ASSIGNMENT;
                                else return t.getCategory() == Category.KEYWORD ? PositionType.KEYWORD : PositionType.UNKNOWN;
            case LEFT_BRACKET : {
                    // A bracket directly after an operator, as in "= (", is treated as an operator
                    // position.
                    IToken beforeBracket = getTokenContainer().getPreviousToken(t);
                    if(beforeBracket != null &&  OperatorParser.isOperator(beforeBracket.getText()))
                        return PositionType.OPERATOR;
                    return PositionType.LEFT_BRACKET;
                }
            case RIGHT_BRACKET : return PositionType.RIGHT_BRACKET;
            case LITERAL :
            case NAMED_PARAMETER : return PositionType.LITERAL;
            case EQUALS : return PositionType.OPERATOR;
            case ASSIGNMENT : return PositionType.ASSIGNMENT;
            case SIMPLE_OPERATOR : return PositionType.OPERATOR;
            case DOT: return PositionType.DOT;
            default:
            {
                // Categories not listed are classified by whether the token can name a model, then
                // by keyword category.
                if (t.canBeModel(true))
                    return PositionType.IDENTIFIER;
                if (t.hasCategory(Category.KEYWORD))
                    return PositionType.KEYWORD;
                return PositionType.UNKNOWN;
            }
        }
    }

    public int getOffset()
    {
        return offset;
    }

    @Override
    public ICompletionProposalSource getSource()
    {
        return source;
    }

    public boolean isLoading()
    {
        return !loadingCollections.isEmpty();
    }


    @Override
    public boolean isValid()
    {
        return valid;
    }

    /**
     * Matches when either the statement category or the chunk type matches; it is false only if
     * both fail.
     */
    public boolean match(StatementCat[] cats, ChunkType[] chunkTypes) {
        if (!matchStmtCat(cats) && !matchChunkType(chunkTypes)) return false;
        return true;
    }

    public boolean match(StatementCat cat, ChunkType chunkType) {
        if (!matchStmtCat(cat) && !matchChunkType(chunkType)) return false;
        return true;
    }

    public boolean matchStmtCat(StatementCat... cats) {
        // A fresh matcher is built on each call, so it always reflects the current statement and
        // chunk.
        return new CurrentStatementChunkMatcher(statement, chunkInfo).matchStmtCat(cats);
    }

    public boolean matchChunkType(ChunkType... chunkTypes) {
        return new CurrentStatementChunkMatcher(statement, chunkInfo).matchChunkType(chunkTypes);
    }

    public IRelatedTokensContainer getTokenContainer()
    {
        // Uses the statement's tokens when a statement was found, otherwise the whole chunk's.
        return statement == null ? (IRelatedTokensContainer) chunkInfo : (IRelatedTokensContainer) statement;
    }

    public List<ContentAssistModel> getLastUsedModels()
    {
        return this.recentlyUsedModels;
    }
    
    @SuppressWarnings("unchecked")
    public <T extends IDbo> Map<String, T> getModels(List<String> scriptNames, Class<T> clazz) {
        Map<String, T> models = new HashMap<String, T>();
        Map<String, T> notCompleteModels = new HashMap<String, T>();

        if (scriptNames == null || scriptNames.isEmpty() || clazz == null) {
            return models;
        }

        String scriptName;
        ContentAssistModel model;
        
        LinkedList<String> strings = new LinkedList<String>(scriptNames);
        for(Iterator<String> stringIterator=strings.descendingIterator(); stringIterator.hasNext();)
        {
            scriptName = stringIterator.next();
            for (Iterator<ContentAssistModel> iterator = recentlyUsedModels.descendingIterator(); iterator.hasNext();)
            {
                model = iterator.next();
                // Compares the model's runtime class, so subclasses of clazz also qualify.
                if (clazz.isAssignableFrom(model.model.getClass())) {
                    if (model.string.equalsIgnoreCase(scriptName)) {
                        if (models.containsKey(scriptName))continue;
                        models.put(scriptName, (T) model.model);
                    } else if (model.string.startsWith(scriptName)) {
                        if (!notCompleteModels.containsKey(scriptName))
                            notCompleteModels.put(scriptName, (T) model.model);
                    }
                }
            }
        }
        
        // Exact name matches are preferred; models whose name only starts with
        // the script name are returned when there is no exact match.
        if(models.isEmpty())
            return notCompleteModels;
        else
            return models;
    }

    public void addToLoadingCritical(IDboCollection<?> collection, boolean refreshContentAssist, String message)
    {
        addToLoading(collection, refreshContentAssist, message, true);
    }

    public void addToLoading(IDboCollection<?> collection, boolean refreshContentAssist, String message)
    {
        addToLoading(collection, refreshContentAssist, message, false);
    }

    /**
     * A null collection is ignored. The reload is started before recording, and removing first
     * moves a re-added collection to the end of the ordered map and replaces its refresh flag.
     */
    private void addToLoading(IDboCollection<?> collection, boolean refreshContentAssist, String message, boolean critical)
    {
        if (collection == null) return;
        if (critical)
            collection.reloadAsyncCritical();
        else
            collection.reloadAsync();
        this.loadingCollections.remove(collection);
        this.loadingCollections.put(collection, new Boolean(refreshContentAssist));
        if (message != null) loadingMessages.add(message);
    }

    @Override
    public Map<IDboCollection<?>, Boolean> getLoadingMapAndClear()
    {
        // Hands the live map to the caller and starts a new one; later additions go to the new
        // map, and loadingMessages is not cleared.
        Map<IDboCollection<?>, Boolean> tmp = loadingCollections;
        loadingCollections = new HashMap<IDboCollection<?>, Boolean>();
        return tmp;
    }

    public Parts getParts() {
        return parts;
    }

    @Override
    public Set<String> getLoadingMessages()
    {
        return loadingMessages;
    }

    public String getPrefix() {
        return prefix;
    }

    public boolean isClause(ClauseCategory... clauseCategories) {
        // With no parts, no clause matches.
        if (parts != null && parts.matchClauses(clauseCategories))
            return true;
        else
            return false;
    }

    /**
     * Returns the text before the last dot, for example "a.b" from "a.b.c", or null when there is
     * no dot.
     */
    private String getDotPrefix()
    {
        if (prefix == null) return null;
        int pos = prefix.lastIndexOf('.');
        if (pos != -1)
            return prefix.substring(0, pos);
        else
            return null;
    }

    private final IDbo getParentFromPrefix(Category category)
    {
        String prefix = getDotPrefix();
        // Looks up the parent of the given category for the dotted prefix through the connector's
        // model finder.
        return prefix != null && source != null ? source.getConnector().getModelFinder().legacyFindParent(prefix, category, false)
                                                : null;
    }

    /**
     * Uses the same split as getDotPrefix but resolves the text to a single model.
     */
    private IDbo getModelFromPrefix()
    {
        if (prefix == null) return null;
        int pos = prefix.lastIndexOf('.');
        if (pos != -1)
            return findModel(prefix.substring(0, pos));
        else
            return null;
    }
    
    /**
     * Returns an empty set rather than null when there is no dot, no connector, or nothing before
     * the dot (as in ".x").
     */
    private Set<IDbo> getModelsFromPrefix() {
        if(prefix == null) return Collections.emptySet();
        int pos = prefix.lastIndexOf('.');
        if(pos!=-1){
            IConnector cn = source.getConnector();
            if(cn != null && !Str.isEmpty(prefix.substring(0, pos)))
                return cn.getModelFinder().findModels(prefix.substring(0, pos), false);
        }
        return Collections.emptySet();
    }

    /**
     * The name is unquoted through the connector's text helper before the lookup; an empty name or
     * missing connector gives null.
     */
    private IDbo findModel(String name)
    {
        if (source == null)
        {
            return null;
        }
        IConnector cn = source.getConnector();
        if (cn != null && !Str.isEmpty(name))
        {
            return cn.findModel(cn.getTextHelper().makeUnquoted(name),false);
        }
        return null;
    }

    public AliasModelMapCreator getAliasModelMapCreator() {
        return modelMapCreator;
    }

    public IStatement getStatement() {
        return statement;
    }

}
