package com.raldaro.toad.edge.common;

import com.raldaro.toad.execution.InternalExecutionException;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Optional;

import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.e4.core.di.InjectionException;
import org.xml.sax.SAXParseException;

/**
 * Decides whether a throwable should count as an application error, ignoring known platform
 * failures.
 */
class ExceptionResolver {

   private static final String PROJECTION_TEXT_STORE = "ProjectionTextStore";
   private static final String ABSTRACT_ELIST = "org.eclipse.emf.common.util.AbstractEList";
   private static final String PATTERN = "Pattern";
   private static final String TEMPLATE_READER_WRITER = "TemplateReaderWriter";
   private static final String START = "start";
   private static final String COM_QUEST_TOAD = "com.raldaro.toad";
   private static final String APP_START_ELEMENT = ExceptionResolver.COM_QUEST_TOAD + ".edge.common.AbstractEdgeApplication";
   private static final String BOTCHED_DI_CLASS = "MethodRequestor";
   private static final String BOTCHED_DI_EXCEPTION_MESSAGE = "java.lang.IllegalArgumentException: java.lang.NullPointerException";

   private static final String NPE_ABSTRACT_DOCUMENT_METHOD_NAME = "getOffset";
   private static final String NPE_ABSTRACT_DOCUMENT = "AbstractDocument";

   private final Throwable throwable;

   /**
    * Create instance.
    * 
    * @param throwable
    *           the throwable to check, cannot be null
    */
   ExceptionResolver(Throwable throwable) {
      this.throwable = throwable;
   }

   /**
    * Does the throwable represents application exception?
    * 
    * @return true if the throwable represents application exception, false otherwise
    */
   boolean isApplicationErrorException() {
      try {
         // Rethrowing lets the catch clauses dispatch on the runtime type; the first matching
         // clause wins, so a subclass clause must stay above its superclass.
         throw throwable;
      }
      catch (SQLException | AssertionFailedException | InternalExecutionException e) {
         return false;
      }
      catch (IOException e) {
         if (throwable.getCause() instanceof SAXParseException && this.firstStackElementContains(ExceptionResolver.TEMPLATE_READER_WRITER)) {
            return false;
         }
      }
      catch (StackOverflowError e) {
         if (this.firstStackElementContains(ExceptionResolver.PATTERN)) {
            return false;
         }
      }
      catch (IllegalArgumentException e) {
         if (this.firstStackElementContains(ExceptionResolver.PROJECTION_TEXT_STORE)) {
            return false;
         }
      }
      catch (IndexOutOfBoundsException e) {
         if (this.firstStackElementContains(ExceptionResolver.ABSTRACT_ELIST)) {
            return false;
         }
      }
      catch (InjectionException e) {
         if (this.firstStackElementContains(ExceptionResolver.BOTCHED_DI_CLASS) && Optional.ofNullable(e.getMessage())
            .map(m -> m.startsWith(ExceptionResolver.BOTCHED_DI_EXCEPTION_MESSAGE)).orElse(Boolean.FALSE)) {
            return false;
         }
      }
      catch (OperationCanceledException e) {
         return false;
      }
      catch (NullPointerException e) {
         //null pointer called from AbstractDocument.getOffset()
         if (isGetOffsetNPE()) {
            return false;
         }
      }
      // CHECKSTYLE:OFF
      catch (Throwable ignored) {
      }
      // CHECKSTYLE:ON
      return this.hasToadStackTraces();
   }

   /**
    * Checks if the exception is a NullPointerException thrown from AbstractDocument.getOffset().
    * 
    * @return always false or true
    */
   private boolean isGetOffsetNPE() {
      StackTraceElement[] stackTrace = throwable.getStackTrace();

      // Requires at least two frames, so a one-frame getOffset trace is not excluded.
      if (stackTrace.length > 1) {
         StackTraceElement firstElement = stackTrace[0];
         if (ExceptionResolver.NPE_ABSTRACT_DOCUMENT_METHOD_NAME.equals(firstElement.getMethodName())
               && firstElement.getClassName().contains(ExceptionResolver.NPE_ABSTRACT_DOCUMENT)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Does the throwable has any stack traces from toad?
    * 
    * @return always false or true
    */
   boolean hasToadStackTraces() {
      // An empty stack trace yields false; only the application start frame is skipped, so a trace
      // with nothing else from com.raldaro.toad is not counted.
      for (StackTraceElement e : throwable.getStackTrace()) {
         // Skip the the startup method
         if (ExceptionResolver.APP_START_ELEMENT.equals(e.getClassName()) && ExceptionResolver.START.equals(e.getMethodName())) {
            continue;
         }
         if (e.getClassName().contains(ExceptionResolver.COM_QUEST_TOAD)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Find out if first stack trace element contains the text passed as parameter.
    * 
    * @param text
    *           the text to search for, cannot be null
    * @return true if the text is present in first stack trace
    */
   private boolean firstStackElementContains(String text) {
      StackTraceElement e[] = throwable.getStackTrace();
      if (e.length != 0) {
         StackTraceElement element = e[0];
         // Substring match on the class name of the top frame only, so "Pattern" matches any class
         // whose name contains it.
         return element.getClassName().contains(text);
      }
      return false;
   }

}
