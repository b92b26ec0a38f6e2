/*
 * Describes one dependent database object that a rename affects, and finds where the name occurs
 * in that object's generated DDL script. getScriptText builds the script once and caches it.
 * getNewOffsets parses the script, polls until a listener reports the parse finished, maps the
 * occurrences it found by offset, can add regular-expression matches, and caches the offsets it
 * keeps. The token set filled during parsing is also read by isAllowedForRegExSearch, so that
 * check depends on a prior parse. The type mapping, naming and privilege checks read the linked
 * object through the dependency link.
 */
package com.raldaro.toad.ui.refactoring.helpers;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.execution.sql.SqlScriptOption.SqlScriptOptionType;
import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.INameable;
import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.qp5.IMessageInfo;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.NamedRegion;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.api.ISourceTextProvider;
import com.raldaro.toad.ui.dependencies.BasicSqlTextProvider;
import com.raldaro.toad.ui.dependencies.DependencyLink;
import com.raldaro.toad.ui.dependencies.SearchDependencyRunnable;
import com.raldaro.toad.ui.parser.SimpleSqlTextParser;
import com.raldaro.toad.ui.parser.TextParser;
import com.raldaro.toad.ui.parser.api.TextParserListener;
import com.raldaro.toad.ui.refactoring.RefactoringOccurrence;
import com.raldaro.toad.ui.refactoring.RefactoringService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.ui.PlatformUI;

public class RefactoringObject
{
   /**
    * getType matches ignoring case, and maps both "package" and "package_body" to PACKAGE. For
    * example, "Package_Body" gives PACKAGE and "index" gives UNKNOWN.
    */
   public static enum Type
   {
		TABLE, VIEW, PROCEDURE, FUNCTION, TRIGGER, SYNONYM, PACKAGE, UNKNOWN;

		public static Type getType(String type)
		{
			// A null argument throws NullPointerException at this first toLowerCase call.
			if (type.toLowerCase().equals("procedure"))
				return PROCEDURE;
			if (type.toLowerCase().equals("function"))
				return FUNCTION;
			if (type.toLowerCase().equals("table"))
				return TABLE;
			if (type.toLowerCase().equals("view"))
				return VIEW;
			if (type.toLowerCase().equals("trigger"))
				return TRIGGER;
			if (type.toLowerCase().equals("synonym"))
				return SYNONYM;
			if (type.toLowerCase().equals("package"))
				return PACKAGE;
			if (type.toLowerCase().equals("package_body"))
				return PACKAGE;
			return UNKNOWN;
		}
	}

	/**
	 * Volatile so the polling loop in getNewOffsets sees the listener's write even when the
	 * listener runs on another thread.
	 */
	private volatile boolean isParsing = false;
	private final DependencyLink link;
	private final String oldName;
   private final String newName;
   private final IRenameable res;
   private String scriptText = null;
	/**
	 * Cached result of getNewOffsets. It is null until the first call, and the same list is
	 * returned afterwards.
	 */
	private ArrayList<Long> offsets = null;
   private RefactoringOccurrence refactoringOccurence;
   private boolean useRegExpSearch = false;
	/**
	 * Filled by getNewOffsets, so getRefactoringOccurrence(long) needs getNewOffsets to have run
	 * first.
	 */
	private Map<Long, RefactoringOccurrence> mapOfOccurrences;
	/**
	 * Refilled from the parse tree each time parsing finishes, and searched by
	 * isAllowedForRegExSearch.
	 */
	private final Set<IToken> tokens = new HashSet<>();
   /**
    * Regular-expression matches that start on a select item or on a select item alias are not
    * added.
    */
   List<Category> disabledForRegexSearch = Arrays.asList(new Category[] {
         Category.SELECT_ITEM,
         Category.SELECT_ITEM_ALIAS
   });

   public RefactoringObject(IRenameable res, String newName, DependencyLink link, boolean useRegExp)
   {
      this.res = res;
      this.oldName = res.getName();
      this.newName = newName;
      this.link = link;
      this.useRegExpSearch = useRegExp;
   }

   public void setRefactoringOccurrence(RefactoringOccurrence ro)
   {
      this.refactoringOccurence = ro;
   }

   public IRenameable getRes()
   {
      return res;
   }

   public DependencyLink getLink()
   {
      return link;
   }

   public String getOldName()
   {
      return oldName;
   }

   public String getNewName()
   {
      return newName;
   }

   public Type getType()
   {
	   String type = link.getDependencyItem().getDbo().getType().toString().toLowerCase();
	   return Type.getType(type);
   }

   public String getName()
   {
		// The linked object must be a Dbo. The result is qualified by scope, so scope HR and name
		// EMP give "HR.EMP".
		Dbo dbo = (Dbo) link.getDependencyItem().getDbo();
		return dbo.getScopeName() + "." + dbo.getName();
	}

   /**
    * Returns an empty string when privileges suffice, otherwise a message. Objects under SYS need
    * system privileges. For other objects, the check is told whether the object's schema differs,
    * ignoring case, from the connection's current container; if there is no current container, ""
    * is used.
    */
   public String getPrivsError()
   {
		Dbo dbo = (Dbo) link.getDependencyItem().getDbo();
		String parentSchema = link.getDependencyItem().getScopeName();
		String currentSchema = ActiveContainerService.getInstance().getCurrentContainer(res.getConnector()).map(INameable::getName).orElse("");
		if (parentSchema.equalsIgnoreCase("sys"))
		{
			if (!dbo.hasSystemPrivileges())
   			return "MISSING SYSTEM PRIVS)";
		}
		else
		{
         boolean differentSchema = !parentSchema.equalsIgnoreCase(currentSchema);
         if (!dbo.hasSufficentPrivileges(differentSchema))
            return "Insufficient Session Privs";
         }
   	return "";
	}

   public long getOffset()
   {
      return getRefactoringOccurrence().getOffset();
   }

	public void setOffset(long offset)
   {
      getRefactoringOccurrence().setOffset(offset);
	}

	/**
	 * Creates an empty occurrence on first use, so getOffset and setOffset work before
	 * setRefactoringOccurrence is called.
	 */
	public RefactoringOccurrence getRefactoringOccurrence()
   {
      if (refactoringOccurence == null)
         refactoringOccurence = new RefactoringOccurrence();
      return refactoringOccurence;
   }

   public RefactoringOccurrence getRefactoringOccurrence(long offset)
   {
      return mapOfOccurrences.get(new Long(offset));
   }

	public List<Long> getNewOffsets()
	{
		// After the first run, later calls return the cached list without searching again.
		if (offsets != null)
      	return offsets;

		final List<RefactoringOccurrence> occurrences = new ArrayList<>();
		mapOfOccurrences = new HashMap<>();
		offsets = new ArrayList<>();

		IDbo model = res;
		final IDbo startDbo = link.getDependencyItem().getDbo();
		final IConnector cn = getConnector();
		final ITextHelper helper = startDbo.getConnector().getTextHelper();

		// With auto-format on, the script, which is already formatted, is formatted again with the
		// start object's text helper before parsing.
		String script = EdgePreferences.getInstance().isAutoFormat() ? helper.format(getScriptText()) : getScriptText();
		final ISourceTextProvider sqlTextProvider = new BasicSqlTextProvider(cn, script);
		final TextParser parser = new SimpleSqlTextParser(sqlTextProvider, cn.getLanguage());

		parser.addParserListener(new TextParserListener()
		{
			@Override
			public void unitsParsed(IParseTree parseTree)
			{
			}

			@Override
			public void textParsed(IParseTree tree)
			{
				// Collects the tokens of every chunk, fills occurrences through findAllPositions,
				// and only then clears isParsing, which ends the wait loop below.
				parsingFinished();
			}

			private void parsingFinished()
			{
				tokens.clear();
				parser.getParseTree().getChunks().forEach(chunk -> tokens.addAll(chunk.getTokens()));
				SearchDependencyRunnable.findAllPositions(tokens, model, link, parser, cn, null, startDbo, true, occurrences);
				isParsing = false;
			}

			@Override
			public void syntaxCheckFinished(List<IMessageInfo> messages, Set<IParseInfo> positions)
			{
			}
		});

		isParsing = true;
		// Reports the whole text, from offset 0 to its length, as changed, which starts a full
		// parse.
		parser.textChanged(0, sqlTextProvider.getTextWidget().getText().length());

		// wait up to two minutes for the parser to finish
		int counter = 0;
		// Polls every 100 ms up to 1200 times, which is 120 s. If the time runs out, the loop
		// exits and only the occurrences added so far are used. An interruption is printed and
		// waiting continues.
		while (isParsing && counter < 1200)
		{
			try
         {
				counter++;
				Thread.sleep(100l);
			}
			catch (InterruptedException e)
         {
				e.printStackTrace();
         }
		}

		for (RefactoringOccurrence refOccurrence : occurrences)
      {
			// Because the map is keyed by offset, a later occurrence at the same offset replaces
			// an earlier one.
			mapOfOccurrences.put(new Long(refOccurrence.getOffset()), refOccurrence);
		}

      // A regular-expression match is added only when its offset is not already mapped and is not
      // a disabled token. It gets an occurrence with an empty string.
      if (useRegExpSearch)
      {
         RefactoringService refactoringService = PlatformUI.getWorkbench().getService(IEclipseContext.class)
               .get(RefactoringService.class);

         for (NamedRegion reg : refactoringService.getRegExpOffsets(getScriptText(), res, link.getDependencyItem().getDbo(), getConnector(), true, false))
         {
            Long offset = Long.valueOf(reg.getRegion().getOffset());
            if (mapOfOccurrences.get(offset) == null)
            {
                  if (isAllowedForRegExSearch(offset))
                     mapOfOccurrences.put(offset, new RefactoringOccurrence("", offset.longValue()));
							}
						}
					}

      // keep dependency objects and unrecognized occurrences; skip other recognized objects
		for (Long key : mapOfOccurrences.keySet())
      {
         // The offsets follow the HashMap's iteration order, not their order in the text.
         RefactoringOccurrence occ = mapOfOccurrences.get(key);
         if (occ.isDependencyObject() || !occ.isRecognizedObject())
            offsets.add(Long.valueOf(occ.getOffset()));
      }

      return offsets;
   }

   /**
    * Scans the tokens for one that starts at the offset. If one is found, its category decides the
    * result. An offset where no token starts is allowed.
    */
   private boolean isAllowedForRegExSearch(Long offset)
   {
      for (IToken token : tokens)
      {
         if (token.getOffset() == offset.longValue())
            return !disabledForRegexSearch.contains(token.getCategory());
      }
      return true;
   }

   /**
    * Runs once. It loads the object, scripts it with the create, schema, grants, constraints,
    * synonyms and comment options, formats the source with the connector's text helper and caches
    * the result.
    */
   public String getScriptText()
   {
      if (scriptText == null)
      {
         IDbo dbo = link.getDependencyItem().getDbo();
         dbo.load(LoadType.LOAD);
         SqlScriptOption[] options = { new SqlScriptOption(SqlScriptOptionType.CREATE, true), new SqlScriptOption(
               SqlScriptOptionType.SCHEMA, true), new SqlScriptOption(SqlScriptOptionType.GRANTS, true),
               new SqlScriptOption(SqlScriptOptionType.CONSTRAINTS, true), new SqlScriptOption(
                     SqlScriptOptionType.SYNONYMS, true), new SqlScriptOption(SqlScriptOptionType.COMMENT, true) };

         ISqlScript script = UIRegistry.getScriptCreator(dbo).create(dbo, options);
         this.scriptText = link.getDependencyItem().getDbo().getConnector().getTextHelper()
               .format(script.getSource());
      }

      return scriptText;
   }

   /**
    * This is the linked object's connector, not the connector of res.
    */
   public IConnector getConnector()
   {
      return link.getDependencyItem().getDbo().getConnector();
   }

   public IExecutorPool getExecutorPool()
   {
      return getConnector().getExecutorPool();
   }
}
