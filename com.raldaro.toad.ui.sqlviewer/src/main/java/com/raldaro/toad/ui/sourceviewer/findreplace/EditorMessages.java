/*
 * Holds the fixed English labels and status texts of the find/replace dialog as package-private
 * constants. An ampersand marks the next character as the mnemonic for that control, so each label
 * in one dialog should use a distinct letter.
 */
package com.raldaro.toad.ui.sourceviewer.findreplace;

class EditorMessages {
    /**
     * The leading space is part of the title text.
     */
    static final String FindReplace_title = " Find/Replace";
    static final String FindReplace_Find_label = "&Find:";
    static final String FindReplace_Replace_label = "R&eplace with:";
    //Start group Direction
    static final String FindReplace_Direction = "Direction";
    static final String FindReplace_ForwardRadioButton_label = "F&orward";
    static final String FindReplace_BackwardRadioButton_label = "&Backward";
    //End group
    //Start group Scope
    static final String FindReplace_Scope = "Scope";
    static final String FindReplace_GlobalRadioButton_label = "A&ll";
    static final String FindReplace_SelectedRangeRadioButton_label = "Selec&ted lines";
    //End group
    //Start group Options
    static final String FindReplace_Options = "Options";
    static final String FindReplace_CaseCheckBox_label = "&Case sensitive";
    static final String FindReplace_WrapCheckBox_label = "Wra&p search";
    static final String FindReplace_WholeWordCheckBox_label = "&Whole word";
    static final String FindReplace_IncrementalCheckBox_label = "&Incremental";
    /**
     * The leading space is part of the label text.
     */
    static final String FindReplace_RegExCheckbox_label = " Regular e&xpressions";
    //End group
    static final String FindReplace_FindNextButton_label = "Fi&nd";
    static final String FindReplace_ReplaceFindButton_label = "Replace/Fin&d";
    static final String FindReplace_ReplaceSelectionButton_label = "&Replace";
    static final String FindReplace_ReplaceAllButton_label = "Replace &All";
    static final String FindReplace_CloseButton_label = "Close";
    static final String FindReplace_Status_noMatch_label = "String Not Found";
    /**
     * Singular text used when exactly one match is replaced.
     */
    static final String FindReplace_Status_replacement_label = "1 Match replaced";
    /**
     * The {0} placeholder takes the number of matches replaced.
     */
    static final String FindReplace_Status_replacements_label = "{0} matches replaced";
    static final String FindReplace_Status_wrapped_label = "Wrapped search";
    /**
     * Status shown when a replace is attempted on text that cannot be edited.
     */
    static final String FindReplaceDialog_read_only = "Cannot replace. File is read-only.";
    /**
     * Same text as the dialog's no-match status, kept under its own name for find-next.
     */
    static final String FindNext_Status_noMatch_label = "String Not Found";
}
