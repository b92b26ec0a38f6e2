/*
 * Resolves identifiers declared in the current script so content assist can offer them. These are
 * variables, exceptions, parameters, functions, procedures and cursors, plus the data types
 * expected at the caret. Variable, exception and parameter lookups match the container's related
 * tokens against its owned category map by token identity, producing name-keyed maps. getDataTypes
 * reads the caret context from Parts (right of an assignment, the assignment operator, an equals
 * sign, or a call argument), then resolves the relevant identifier against script variables and
 * parameters, columns of aliased queryables, or the connector's routine metadata. The script-level
 * collectors walk the chunk's statements and attach parameters through addArguments; every method
 * is static and no state is kept between calls.
 */
package com.raldaro.toad.ui.contentassist.preprocess;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IRoutine;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.IChunkInfo.CategoryMap;
import com.raldaro.toad.qp5.IFlatTokenContainer;
import com.raldaro.toad.qp5.IStatement;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.qp5.TokenHelper;
import com.raldaro.toad.qp5.TokenPosition;
import com.raldaro.toad.qp5.compound.ParsedCursor;
import com.raldaro.toad.qp5.compound.ParsedException;
import com.raldaro.toad.qp5.compound.ParsedFunction;
import com.raldaro.toad.qp5.compound.ParsedParameter;
import com.raldaro.toad.qp5.compound.ParsedProcedure;
import com.raldaro.toad.qp5.compound.ParsedRoutine;
import com.raldaro.toad.qp5.compound.ParsedVariable;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.contentassist.DataTypeObject;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScriptIdentifiersResolver
{

  /**
   * Builds a name-keyed map of the variables declared in the token container, taking loop index
   * declarations first and ordinary variable declarations second.
   */
  public static CategoryMap<ParsedVariable> getVariables(CompletionProposalInfo info)
  {
    // Values in this map are treated as collections of declaration objects; any entry that is null
    // or not a collection is skipped by the instanceof checks below.
    CategoryMap<?> variableMap = info.getTokenContainer().getOwnedCategoryMap(Category.VAR_DECL);
    CategoryMap<ParsedVariable> ownedMap = new CategoryMap<ParsedVariable>();
    Set<IToken> vars = info.getTokenContainer().getRelatedTokens(Category.LOOP_INDEX_DECL);
    for (IToken variableToken : vars)
    {
      Object varList = variableMap.get(variableToken.getText());
      if (varList instanceof Collection<?>)
      {
        Collection<?> list = (Collection<?>) varList;
        for (Object o : list)
        {
          if (o instanceof ParsedVariable)
          {
            ParsedVariable variable = (ParsedVariable) o;
            // Identity comparison keeps only the declaration created for this exact token, so a
            // same-named declaration in another scope is not picked up.
            if (variable.getNameToken() == variableToken)
            {
              ownedMap.put(variableToken.getText(), variable);
            }
          }
        }
      }
    }

    vars = info.getTokenContainer().getRelatedTokens(Category.VAR_DECL);
    for (IToken variableToken : vars)
    {
      Object varList = variableMap.get(variableToken.getText());
      if (varList instanceof Collection<?>)
      {
        Collection<?> list = (Collection<?>) varList;
        for (Object o : list)
        {
          if (o instanceof ParsedVariable)
          {
            ParsedVariable variable = (ParsedVariable) o;
            // The containsKey test means a loop index already stored under a name is not joined by
            // a variable declaration with the same text.
            if (variable.getNameToken() == variableToken && !ownedMap.containsKey(variableToken.getText()))
            {
              ownedMap.put(variableToken.getText(), variable);
            }
          }
        }
      }
    }

    return ownedMap;
  }

  /**
   * Same identity-matching pass as for variables, applied to exception declarations; only the
   * first matching declaration per name is stored.
   */
  public static CategoryMap<ParsedException> getExceptions(CompletionProposalInfo info)
  {
    CategoryMap<?> variableMap = info.getTokenContainer().getOwnedCategoryMap(Category.EXCEPTION_DECL);
    CategoryMap<ParsedException> ownedMap = new CategoryMap<ParsedException>();
    Set<IToken> vars = info.getTokenContainer().getRelatedTokens(Category.EXCEPTION_DECL);
    for (IToken variableToken : vars)
    {
      Object varList = variableMap.get(variableToken.getText());
      if (varList instanceof Collection<?>)
      {
        Collection<?> list = (Collection<?>) varList;
        for (Object o : list)
        {
          if (o instanceof ParsedException)
          {
            ParsedException variable = (ParsedException) o;
            if (variable.getNameToken() == variableToken && !ownedMap.containsKey(variableToken.getText()))
            {
              ownedMap.put(variableToken.getText(), variable);
            }
          }
        }
      }
    }

    return ownedMap;
  }

  /**
   * Parameter variant of the same pass; unlike the exception pass it does not skip names already
   * present in the result map.
   */
  public static CategoryMap<ParsedParameter> getParameters(CompletionProposalInfo info)
  {
    CategoryMap<?> variableMap = info.getTokenContainer().getOwnedCategoryMap(Category.PARAM_SPEC);
    CategoryMap<ParsedParameter> ownedMap = new CategoryMap<ParsedParameter>();
    Set<IToken> vars = info.getTokenContainer().getRelatedTokens(Category.PARAM_SPEC);
    for (IToken variableToken : vars)
    {
      Object varList = variableMap.get(variableToken.getText());
      if (varList instanceof Collection<?>)
      {
        Collection<?> list = (Collection<?>) varList;
        for (Object o : list)
        {
          if (o instanceof ParsedParameter)
          {
            ParsedParameter variable = (ParsedParameter) o;
            if (variable.getNameToken() == variableToken)
            {
              ownedMap.put(variableToken.getText(), variable);
            }
          }
        }
      }
    }

    return ownedMap;
  }


  // Collects the data types expected at the current token position (assignments, comparisons and call parameters).
  public static Set<DataTypeObject> getDataTypes(CompletionProposalInfo info, IConnector connector, Map<String, IDbo> aliasModelMap)
  {
    Parts parts = info.getParts();
    IToken token = parts.getToken();
    IToken previous = parts.getPreviousToken();
    TokenPosition position = parts.getTokenPosition();

    // Returns an immutable empty set, so callers must not add to the result when there is no token
    // or the position is unknown.
    if (token == null || position == TokenPosition.UNKNOWN)
    {
      return Collections.emptySet();
    }

    Set<DataTypeObject> dataTypes = new HashSet<DataTypeObject>();

    // Caret is right after an assignment operator, as in "x := |": the token before the operator
    // in the ordered token set is the assigned target, so its type is the one expected.
    if (token.hasCategory(Category.ASSIGN_RHS) && previous != null && previous.hasCategory(Category.ASSIGNMENT))
    {
      IToken lowerToken = parts.getTokens().lower(previous);
      // A keyword in front of the operator names nothing whose type can be resolved, so it is
      // ignored.
      if (lowerToken != null && !lowerToken.hasCategory(Category.KEYWORD))
      {
        dataTypes.addAll(getDataTypes(info, lowerToken, aliasModelMap, connector));
      }
    }
    else if (token.hasCategory(Category.ASSIGNMENT))
    {
      // Caret is on the assignment operator itself; the preceding left-hand-side token supplies
      // the type.
      if (previous != null && previous.hasCategory(Category.ASSIGN_LHS))
      {
        dataTypes.addAll(getDataTypes(info, previous, aliasModelMap, connector));
      }
    }
    else if (token.hasCategory(Category.EQUALS))
    {
      // For a comparison such as "a = |", the operand before the equals sign supplies the type
      // unless it is a keyword.
      if (previous != null && !previous.hasCategory(Category.KEYWORD))
      {
        dataTypes.addAll(getDataTypes(info, previous, aliasModelMap, connector));
      }
    }
    else if (isParameter(info, token))
    {
      // Both a surrounding callable and a connector are needed, because routine types come from
      // the connector's provider and model finder.
      IFlatTokenContainer callable = parts.getCallable(info.offset);
      if (callable != null && connector != null)
      {
        // The token covering the position just past the callable's start offset is taken as the
        // routine name.
        IToken callableToken = TokenHelper.getCurrent(info.chunkInfo.getTokens(), callable.getOffset() + 1);
        int paramPosition = parts.getParamPosition();

        if (callableToken != null)
        {
          // Provider-specific types for this routine name and argument position are added even
          // when no model is found.
          dataTypes.addAll(UIRegistry.getSpecificContentAssistProvider(connector).getDataTypes(callableToken.getText(), paramPosition));

          // The routine is searched across every model type; an empty Optional becomes null and
          // skips the argument lookup.
          IDbo model = connector.getModelFinder().find(new ModelDefinition(callableToken.getText(), ModelType.values()), false).orElse(null);

          // A negative argument position can never equal an argument's position, so the loop is
          // skipped for it.
          if (model != null && model instanceof IRoutine && paramPosition >= 0)
          {

            for (RoutineArgument arg : ((IRoutine) model).getRoutineArguments())
            {
              if (arg.getPosition() == paramPosition)
              {
                // Only IN arguments are marked assignable; the argument's scale and size are
                // passed as strings.
                boolean assignable = arg.getMode() == RoutineArgument.ArgumentMode.IN;
                dataTypes.add(new DataTypeObject(arg.getDataType(), String.valueOf(arg.getDataTypeMedatada().getScale()), String.valueOf(arg.getDataTypeMedatada().getSize()), assignable));
              }
            }
          }
        }
      }
    }

    return dataTypes;
  }

  /**
   * Treats the caret as a call argument when the token carries the PARAM category, or when the
   * last two parts are a call followed by "(" or a parameter followed by ",", checked with both
   * isLastTwo and isLastTwoSimple.
   */
  private static boolean isParameter(CompletionProposalInfo info, IToken token)
  {
    boolean isParam = token.hasCategory(Category.PARAM);
    isParam |= info.getParts().isLastTwo(Category.CALL, Category.LEFT_BRACKET);
    isParam |= info.getParts().isLastTwo(Category.PARAM, Category.COMMA);
    isParam |= info.getParts().isLastTwoSimple(Category.PARAM, Category.COMMA);
    isParam |= info.getParts().isLastTwoSimple(Category.CALL, Category.LEFT_BRACKET);
    return isParam;
  }

  /**
   * Resolves the types of one identifier in order: script variables, then script parameters, then
   * table columns; results from all sources are merged into one set.
   */
  private static final Set<DataTypeObject> getDataTypes(CompletionProposalInfo info, IToken token, Map<String, IDbo> aliasModelMap, IConnector connector)
  {

    Set<DataTypeObject> dataTypes = new HashSet<DataTypeObject>();

    if (token == null)
    {
      return dataTypes;
    }

    // The variable and parameter maps are rebuilt on every call from the current token container.
    Collection<ParsedVariable> variables = getVariables(info).get(token.getText());
    if (variables != null && !variables.isEmpty())
    {
      for (ParsedVariable variable : variables)
      {
        dataTypes.add(new DataTypeObject(variable.getDataType(), variable.getSize(), variable.getScale()));
      }
    }

    Collection<ParsedParameter> parameters = getParameters(info).get(token.getText());
    if (parameters != null && !parameters.isEmpty())
    {
      for (ParsedParameter parameter : parameters)
      {
        dataTypes.add(new DataTypeObject(parameter.getDataType(), parameter.getSize(), parameter.getScale()));
      }
    }

    // Without an alias map there are no queryables to search, so only variable and parameter types
    // are returned.
    if (aliasModelMap == null || aliasModelMap.isEmpty())
    {
      return dataTypes;
    }

    // For "e.sal" this yields the single pair alias "e", column "sal"; an undotted name yields no
    // pairs and goes straight to the fallback below.
    List<AliasedColumn> aliasedColumns = getAliasedColumns(token.getText());
    boolean columnExists = false;
    for (AliasedColumn aliasedColumn : aliasedColumns)
    {
      String alias = aliasedColumn.alias;
      IDbo q = aliasModelMap.get(alias);
      if (q instanceof ISqlQueryable)
      {
        // Surrounding double quotes are stripped before the lookup, so "\"SAL\"" is searched as
        // SAL.
        IDbo c = ((ISqlQueryable) q).getDetail().find(Str.rtrim(Str.ltrim(aliasedColumn.column, '"'), '"'), false);
        if (c instanceof ISqlColumn)
        {
          // Case-insensitive check that the token really ends with ".column". For "hr.emp.sal" the
          // pair (hr, emp) yields column emp, which fails this test, so only the (hr.emp, sal)
          // pair can match.
          if (token.getText().toLowerCase().endsWith("." + c.getName().toLowerCase()))
          {
            columnExists = true;
            dataTypes.add(new DataTypeObject(((ISqlColumn) c).getDataType().getType(), "", ""));
          }
        }
      }
    }
    // When no aliased pair matched, the whole token text is looked up as a column in every
    // queryable, so types from several tables may be added.
    if (!columnExists)
    // alias-less columns
    {
      for (IDbo q : aliasModelMap.values())
      {
        if (q instanceof ISqlQueryable)
        {
          IDbo c = ((ISqlQueryable) q).getDetail().find(Str.rtrim(Str.ltrim(token.getText(), '"'), '"'), false);
          if (c instanceof ISqlColumn)
          {
            dataTypes.add(new DataTypeObject(((ISqlColumn) c).getDataType().getType(), "", ""));
          }
        }
      }
    }
    return dataTypes;
  }

  /**
   * Collects the function bodies declared in the script, each with its
   * return type and parameters.
   */
  public static Collection<ParsedFunction> getScriptFunctions(CompletionProposalInfo info)
  {
    List<ParsedFunction> functionList = new ArrayList<ParsedFunction>();
    if (info != null && info.isValid())
    {
      // Counts FUNCTION_BODY statements so that only the first one is skipped, and only when the
      // chunk itself creates a function.
      int count = 0;
      for (IStatement statement : info.chunkInfo.getStatements())
      {
        switch (statement.getCategory())
        {
          case FUNCTION_BODY:
            if ((info.chunkInfo.getChunkType() == ChunkType.CREATE_FUNCTION) && (count == 0))
            {
              ++count; // Skip the body of the function being created itself
              // This continue applies to the enclosing for loop, not the switch.
              continue;
            }
            // The first FUNCTION_BODY token is taken as the name; a statement without one adds no
            // function.
            Collection<IToken> nameTokens = statement.getTokens(Category.FUNCTION_BODY);
            IToken nameToken = null;
            ParsedFunction function = null;
            Iterator<IToken> iterator = nameTokens.iterator();
            if (iterator.hasNext())
            {
              nameToken = iterator.next();
              // The return type is the token right after the RETURN keyword; without RETURN the
              // function gets a null type token.
              IToken returnToken = statement.getToken("RETURN", Category.KEYWORD);
              IToken typeToken = null;
              if (returnToken != null)
              {
                typeToken = statement.getNextToken(returnToken);
              }
              function = new ParsedFunction(nameToken, typeToken);
              addArguments(info, statement, function);
              functionList.add(function);
            }
            break;

          default:
        }
      }
    }
    return functionList;
  }

  /**
   * Collects the procedure bodies declared in the script, each with its
   * parameters.
   */
  public static Collection<ParsedProcedure> getScriptProcedures(CompletionProposalInfo info)
  {
    List<ParsedProcedure> procedureList = new ArrayList<ParsedProcedure>();
    if (info != null && info.isValid())
    {
      int count = 0;
      for (IStatement statement : info.chunkInfo.getStatements())
      {
        switch (statement.getCategory())
        {
          case PROCEDURE_BODY:
            // As with functions, only the first procedure body is skipped, and only in a
            // CREATE_PROCEDURE chunk.
            if ((info.chunkInfo.getChunkType() == ChunkType.CREATE_PROCEDURE) && (count == 0))
            {
              ++count; // Skip the body of the procedure being created itself
              continue;
            }
            // A procedure body without a PROCEDURE_BODY token is skipped.
            Collection<IToken> nameTokens = statement.getTokens(Category.PROCEDURE_BODY);
            IToken nameToken = null;
            ParsedProcedure procedure = null;
            Iterator<IToken> iterator = nameTokens.iterator();
            if (iterator.hasNext())
            {
              nameToken = iterator.next();
              procedure = new ParsedProcedure(nameToken);
              addArguments(info, statement, procedure);
              procedureList.add(procedure);
            }
            break;

          default:
        }
      }
    }
    return procedureList;
  }

  public static Collection<ParsedCursor> getScriptCursors(CompletionProposalInfo info)
  {
    List<ParsedCursor> cursorList = new ArrayList<ParsedCursor>();
    if (info != null && info.isValid())
    {
      for (IStatement statement : info.chunkInfo.getStatements())
      {
        switch (statement.getCategory())
        {
          case CURSOR:
          case CURSOR_SPEC:
            // Name tokens from both CURSOR and CURSOR_DEF are pooled in a HashSet, whose iteration
            // order is unspecified, so with several candidates any one may become the cursor name.
            Set<IToken> nameTokens = new HashSet<IToken>(statement.getTokens(Category.CURSOR));
            nameTokens.addAll(statement.getTokens(Category.CURSOR_DEF));
            IToken nameToken = null;
            ParsedCursor cursor = null;
            Iterator<IToken> iterator = nameTokens.iterator();
            if (iterator.hasNext())
            {
              nameToken = iterator.next();
              cursor = new ParsedCursor(nameToken);
              cursorList.add(cursor);
            }
            break;

          default:
        }
      }
    }
    return cursorList;

  }

  /**
   * Adds to the routine only the parameters whose name token is identical to one owned by the
   * statement, in the order getOwnedTokens returns them.
   */
  private static void addArguments(CompletionProposalInfo info, IStatement statement, ParsedRoutine routine)
  {
    CategoryMap<ParsedParameter> map = info.chunkInfo.getCategoryMap(statement, Category.PARAM_SPEC);

    for (IToken token : statement.getOwnedTokens(Category.PARAM_SPEC))
    {

      Collection<ParsedParameter> parameters = map.get(token.getText());
      // A name with no entry in the statement's parameter map is skipped.
      if (parameters != null)
      {

        for (ParsedParameter parameter : parameters)
        {
          if (parameter.getNameToken() == token)
          {
            routine.addArgument(parameter);
          }
        }
      }
    }
  }

  // Splits a dotted select item into the possible alias/column pairs.
  static List<AliasedColumn> getAliasedColumns(String selectItem)
  {
    List<AliasedColumn> columns = new ArrayList<>();
    // The regex escapes the dot; String.split drops trailing empty strings, so "e." gives one part
    // and no pairs.
    String[] splitted = selectItem.split("\\.");
    switch (splitted.length)
    {
      case 2:
        // Two parts, as in "e.sal", give alias "e" and column "sal".
        columns.add(new AliasedColumn(splitted[0], splitted[1]));
        break;
      case 3:
        // Three parts, as in "hr.emp.sal", give both (hr.emp, sal) and (hr, emp), so either a
        // schema-qualified or a plain alias can match.
        columns.add(new AliasedColumn(splitted[0] + "." + splitted[1], splitted[2]));
        columns.add(new AliasedColumn(splitted[0], splitted[1]));
        break;
      case 4:
        // Four parts, as in "a.b.c.d", give only (a.b, c); the last part is dropped, and lengths
        // of one or above four return an empty list.
        columns.add(new AliasedColumn(splitted[0] + "." + splitted[1], splitted[2]));
        break;
    }
    return columns;
  }
}
