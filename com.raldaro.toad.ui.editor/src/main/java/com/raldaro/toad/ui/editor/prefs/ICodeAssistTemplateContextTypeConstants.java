/*
 * Holds the identifier string for the code-assist template context type.
 */
package com.raldaro.toad.ui.editor.prefs;

public interface ICodeAssistTemplateContextTypeConstants
{
    public static final String CODE_ASSIST_CONTEXT = "com.raldaro.toad.CodeAssistTemplateContext";
}
