/*
 * Renames a database object by running the rename script that the object's script creator
 * produces, then updates the in-memory name and reloads the object. perform runs each command
 * through the connector's executor pool and stops at the first error. Instead of throwing, it
 * records the failing command and a readable message for the failure getters. The stored name is
 * derived per platform from the case-sensitivity preference and the connector's identifier rules,
 * and getScriptText regenerates the same commands to show the script.
 */
package com.raldaro.toad.ui.refactoring.changes;

import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.settings.IIdentifierCaseSensitivity;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.refactoring.RefactoringService;
import com.raldaro.toad.ui.refactoring.helpers.RefactoringObject;
import com.raldaro.toad.ui.refactoring.interfaces.IRefactoringChangeable;
import com.raldaro.toad.ui.script.IScriptCreator;
import com.raldaro.toad.util.exception.ReadableMessageThrowableDecorator;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ui.PlatformUI;

public class RenameModelChange extends Change implements IRefactoringChangeable {
   private final IRenameable	resource;
   /**
    * Set by perform; getAffectedObjects returns null until a perform has succeeded.
    */
   boolean							success	= false;
   private final String				newName;
   /**
    * Captured from resource.toString() at construction, before perform renames the resource, so
    * getName keeps showing the old name.
    */
   private final String				oldName;
   /**
    * Filled only when perform fails; failedCommand stays null unless the error was a
    * CommandExecutionException.
    */
   private String						failedCommand, failedDesc;
   private final RefactoringObject rObject;

   public RenameModelChange(IRenameable resource, RefactoringObject rObject) {
      this.resource = resource;
      this.rObject = rObject;
      this.newName = rObject.getNewName();
      this.oldName = resource.toString();
   }

   @Override
   public Object[] getAffectedObjects() {
      return !success ? null : new Object[] { this };
   }

   @Override
   public String getName() {
      // The resource must be an IDbo, since it is cast to one for its type name.
      return "Rename " + ((IDbo) resource).getType().getDisplayName().toLowerCase() + " " + oldName + " to " + getSqlName();
   }

   @Override
   public IRenameable getModel() {
      return resource;
   }

   @Override
   public Change perform(final IProgressMonitor pm) {
      try {
         // Reset first so that a repeated perform that fails is not still reported as successful.
         success = false;
         for (IExecutable command : getRenameCommand()) {
            // The result's exception is rethrown so the catch below records it and the remaining
            // commands are skipped.
            final IExecutionResult result = resource.getConnector().getExecutorPool().execute(command, null, ExecutorOperationPriority.STATEMENT_EXECUTION);
            if (result.getException() != null)
               throw result.getException();
         }
         success = true;
         // The model name changes only after every command has run without error.
         resource.setName(getStoredName());
         reloadDbModel(rObject);
      } catch (Exception e) {
         success = false;
         if (e instanceof CommandExecutionException) {
            failedDesc = new ReadableMessageThrowableDecorator(e).getMessage();
            failedCommand = ((CommandExecutionException) e).getCommand().getSource();
         } else {
            failedDesc = e.getMessage();
         }
      }
      // Returns this whether or not the commands succeeded; the outcome is read through the
      // success flag and the failure getters.
      return this;
   }

   private String getStoredName() {
      // Example: on MySQL with the option off and a quoted newName, the quotes are stripped before
      // the identifier rules pick the stored form; with the option on, the quoted text is passed
      // as typed.
      boolean isCaseSensitiveOptionEnabled = EdgePreferences.getInstance().isCaseSensitiveDialogs();
      String platformID = resource.getConnector().getPlatform().getID();      
      DatabaseSystem platform = DatabaseSystem.getDatabaseSystemFromString(platformID);
      // Any platform ID that starts with the PostgreSQL enum name gets PostgreSQL handling, even
      // if the exact lookup mapped it elsewhere.
      if (platformID.startsWith(DatabaseSystem.POSTGRESQL.name()))
         platform = DatabaseSystem.POSTGRESQL;
      
      // The text helper and case rules come from the linked dependency item's object, not from the
      // resource.
      IDbo dbo = rObject.getLink().getDependencyItem().getDbo();
      String unquotedName = dbo.getConnector().getTextHelper().makeUnquoted(newName);
      IIdentifierCaseSensitivity ics = dbo.getConnector().getIdentifierCaseSensitivity();

      switch (platform) {
         case MARIADB:
         case MYSQL:
            return isCaseSensitiveOptionEnabled ? ics.getStoredLikeName(newName, dbo.getType()) : ics.getStoredLikeName(unquotedName, dbo.getType());
         case POSTGRESQL:
         case EDB:
         case REDSHIFT:
            // For the PostgreSQL family, with the option on the typed name is stored verbatim;
            // with it off, the identifier rules decide the stored form.
            return isCaseSensitiveOptionEnabled ? newName : ics.getStoredLikeName(newName, dbo.getType());
         // Every other platform stores the name exactly as typed.
         case UNDEFINED: return newName;
         default: return newName;
      }
   }
   
   // Reloads the object so the rename shows in the model and views right away
   private void reloadDbModel(RefactoringObject rObject){
	   // The reload is bracketed by refreshStarted and refreshFinished on the object's model;
	   // objects that are not a Dbo are left alone.
	   Object object = rObject.getLink().getDependencyItem().getDbo();
	   if(object instanceof Dbo){
		 ((Dbo) object).getDbModel().refreshStarted();
		 ((Dbo) object).load(LoadType.RELOAD);
		 ((Dbo) object).getDbModel().refreshFinished();
	   }
   }

   @Override
   public Object getModifiedElement() {
      return null;
   }

   @Override
   public void initializeValidationData(IProgressMonitor pm) {
   }

   @Override
   public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
      return null;
   }

   /**
    * Builds a fresh script on each call, so perform and getScriptText each generate their own
    * command list.
    */
   private List<IExecutable> getRenameCommand() {
      
      IScriptCreator scriptCreator = UIRegistry.getScriptCreator(resource);
      ISqlScript script = scriptCreator.rename(resource, newName);
      // Only Executable instances are changed; other kinds of IExecutable keep their log level.
      for (IExecutable exec : script.getCommands()) {
         if (exec instanceof Executable) {
            // Change log level to USER
            ((Executable) exec).setLogLevel(IExecutable.LogLevel.USER);
         }
      }
      return script.getCommands();
   }
   
   @Override
   public String getScriptText() {
      StringBuffer sb = new StringBuffer();
      for (IExecutable command : getRenameCommand()) {
         // Commands are joined with no separator between them.
         sb.append(command.toString());
      }
      return sb.toString();
   }

   @Override
   public String getTypeDisplayName() {
      return ((IDbo) resource).getType().getDisplayName();
   }

   @Override
   public int getTypePos() {
      return -1;
   }

   @Override
   public String getAdditionalInfo() {
      return "";
   }

   @Override
   public void recompile() {
   }

   @Override
   public String getFailedCommand() {
      return failedCommand != null ? failedCommand : "";
   }

   @Override
   public String getFailedDescription() {
      return failedDesc != null ? failedDesc : "";
   }

   private String getSqlName() {
      IEclipseContext context = PlatformUI.getWorkbench().getService(IEclipseContext.class);
      RefactoringService refactoringService = context.get(RefactoringService.class);
      // Turns newName into its script form using the connector's text helper, by way of the
      // refactoring service in the workbench context.
      return refactoringService.getScriptName(newName, resource.getConnector().getTextHelper());
   }

   @Override
   public RefactoringObject getRefactoringObject() {
      return rObject;
   }

   @Override
   public long getOffset() {
      // RefactorRootChange records this -1 as an offset when such a child is enabled.
      return -1;
   }
}
