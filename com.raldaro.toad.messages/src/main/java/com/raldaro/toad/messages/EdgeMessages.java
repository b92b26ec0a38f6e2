/*
 * Holds the program's texts as public static final String constants, one field per text, with no
 * methods and no other state. The texts include captions, menu and button labels, dialog messages,
 * progress and status lines, and diagnostic lines. The shape of each value decides how it may be
 * edited. Some are plain text, some carry an '&' access key, some are MessageFormat patterns with
 * {n} indices, and some are String.format patterns with %s. Others are fragments meant to be
 * joined to other text, and a few are identifier-like keys. Every field is a compile-time
 * constant, so javac copies its value into each class that reads it, and those classes keep the
 * old text until they are recompiled.
 */
package com.raldaro.toad.messages;

/**
 * The class holds only string constants, so its field count is far beyond PMD's default limit; the
 * suppression keeps that rule from failing the build.
 */
@SuppressWarnings({"PMD.TooManyFields"})
public class EdgeMessages {

    // '&' marks the next character as the keyboard mnemonic and is not shown. Moving or removing
    // it changes the access key, not the visible text.
    public static final String _Add_dots = "&Add...";

    // The mnemonic labels in this opening group have field names that start with an underscore,
    // matching the '&' at the start of each value. An underscore followed by letters is a legal
    // Java identifier, while a lone underscore is not.
    public static final String _Connect = "&Connect";

    // The visible text is "Disconnect", and D is the access key. The '&' itself is consumed as the
    // marker and never drawn.
    public static final String _Disconnect = "&Disconnect";

    public static final String _Down = "&Down";

    // The trailing three dots are part of the text, not a pattern or an escape. This field and
    // _Remove_dots are the members of this group that end with them.
    public static final String _Edit_dots = "&Edit...";

    public static final String _ImportDots = "&Import...";

    public static final String _Reconnect = "&Reconnect";

    public static final String _Remove = "&Remove";

    // This text differs from _Remove only by the trailing dots, but the two are independent
    // constants. Changing one leaves the other's text as it is.
    public static final String _Remove_dots = "&Remove...";

    public static final String _Up = "&Up";

    public static final String About = "About";

    // The ® sign is a non-ASCII character written directly in the source. javac must therefore
    // read this file with an encoding that can represent it, such as UTF-8, or the character turns
    // into other bytes in the class file.
    public static final String AboutToadEdge = "About Toad Edge®";

    // Values with {0}, {1}… are MessageFormat patterns. Each index must match an argument the
    // caller supplies, or the placeholder is left in the output.
    public static final String AbstractBrowserConfirmAction_ConfirmMessage = "Are you sure you want to {0}?";

    // Takes no arguments, unlike the confirmation pattern above it, so braces or format specifiers
    // added here would appear literally unless the text is used as a pattern.
    public static final String AbstractConnectionMenu_Name = "Select Connection";

    public static final String AbstractEditDefaultValueDialog_EmptyDefaultValue = "Default value is empty.";

    // Two MessageFormat arguments, separated only by a space. For example, "column" and "price"
    // give "Edit default value for column price", so each argument supplies its own wording.
    public static final String AbstractEditDefaultValueDialog_Message = "Edit default value for {0} {1}";

    // Ends with a colon, the shape used in this class for a caption placed beside an input field.
    public static final String AbstractEditDefaultValueDialog_NewDefaultValue = "New Default Value:";

    public static final String AbstractEditDefaultValueDialog_PopupButtonToolTip = "Edit Value in Popup Editor";

    public static final String AbstractEditDefaultValueDialog_Title = "Edit Default Value";

    // Both slots take free text joined by " on ". For example, {0} = "Commit" and {1} = "dev" give
    // "Commit on dev".
    public static final String AbstractFinishTransactionHandler_ExecuteOnConnection = "{0} on {1}";

    public static final String AbstractIndexesViewer_IndexOwner = "Index owner";

    public static final String AbstractIndexesViewer_Order = "Order";

    // The period marks an abbreviation that keeps a column header short. The full word is the
    // separate Position constant.
    public static final String AbstractIndexesViewer_Position = "Pos.";

    // Ends in three dots like the other browse and choose labels, but carries no '&', so this
    // button text has no access key.
    public static final String AbstractWelcomeDialog_ButtonBrowser_Text = "Browse...";

    public static final String AccountExpires = "Account Expires";

    public static final String ActionLevel = "Action level";

    // Built from two literals joined by '+'. The space at the end of the first literal is the only
    // separator between "in" and "Object", so dropping it would run the two words together.
    public static final String ActiveDatabaseIsNotDefined = "Default database is not defined. Right-click a database in "
        + "Object Explorer and set it as Default Database.";

    // This value uses String.format's %s, not MessageFormat's {0}. The two syntaxes cannot be
    // swapped without changing how the caller formats it.
    public static final String ActiveEditorJobTitle = "Activating editor for %s";

    // Plain text with no placeholders or markers.
    public static final String ActiveLicenses = "Active Licenses";

    public static final String Add = "Add";

    // The four dialog messages for check, foreign key, primary key and unique constraints share
    // one sentence shape. Each is a separate constant, so the constraint kind is fixed in the text
    // rather than passed in.
    public static final String AddCheckConstraintDialog_Message = "Define settings for check constraint.";

    // The "(s)" suffix lets one text cover both a single column and several, since this value
    // takes no count argument.
    public static final String AddColumnWithFkDialog_Message = "Define table column(s) based on referenced table column(s).";

    public static final String AddColumnWithFkDialog_Title = "Foreign Key Column(s)";

    // The window title for creating and the _Edit variant below differ only in the first word.
    // Each is a separate constant, so the two must be edited separately to keep them in line.
    public static final String AddColumnWithFkDialog_WindowTitle = "New Foreign Key Column(s)";

    public static final String AddColumnWithFkDialog_WindowTitle_Edit = "Edit Foreign Key Column(s)";

    public static final String AddForeignKeyConstraintDialog_Message = "Define settings for foreign key constraint.";

    public static final String AdditionalInformation = "Additional Information";

    public static final String AddLicense_Title = "Add License";

    public static final String AddPrimaryKeyConstraintDialog_Message = "Define settings for primary key constraint.";

    // The '&' sits inside the word, so c is the access key. The key letter does not have to be the
    // first letter of the label.
    public static final String AddReferenced_dots = "Add Referen&ced...";

    public static final String AddReferencedTableDialog_AddReferencedTables = "Add Referenced Tables";

    // The three table choices of this dialog carry different access keys: A here, C for child
    // tables and P for parent tables.
    public static final String AddReferencedTableDialog_AllReferencedTables = "&All Referenced Tables";

    public static final String AddReferencedTableDialog_ChildTables = "&Child Tables";

    public static final String AddReferencedTableDialog_ChooseObjectsRelatedTo = "Choose objects related to:";

    public static final String AddReferencedTableDialog_ParentTables = "&Parent Tables";

    public static final String AddReferencedTableDialog_ReferencedColumns = "Referenced Columns";

    // The text is singular "Referenced Table" although the field name ends in Tables. The value,
    // not the name, is what the user sees.
    public static final String AddReferencedTableDialog_ReferencedTables = "Referenced Table";

    // Plain sentence with no placeholders. The capital T in "Tables" is part of the text.
    public static final String AddReferencedTableDialog_SelectReferencedTableForView = "Select referenced Tables for View";

    public static final String AddToExcluded = "Add to Excluded";

    // The add and remove pairs for source and target are four separate constants, so the wording
    // of each must be edited individually.
    public static final String AddToSource = "Add to source";

    public static final String AddToTarget = "Add to target";

    public static final String AddUniqueConstraintDialog_Message = "Define settings for unique constraint.";

    public static final String AddUniqueConstraintDialog_Title = "Unique Constraint";

    public static final String Admin = "Admin";

    // "Admin All" and "Admin None" are fixed phrases with no placeholders. The scope they name is
    // written into each text.
    public static final String AdminAll = "Admin All";

    public static final String AdminNone = "Admin None";

    public static final String AdminOption = "Admin Option";

    public static final String Advanced = "Advanced";

    // The field name says AdvancedFeatureActivation but the text reads "Commercial Feature
    // Activation". Only the text is shown to users.
    public static final String AdvancedFeatureActivation = "Commercial Feature Activation";

    public static final String After = "After";

    public static final String Aggregate = "Aggregate";

    public static final String AggregateDetails = "Aggregate Details";

    public static final String Alias = "Alias";

    // Alias_lbl is the text of Alias with a trailing colon, the form used for a field caption. The
    // two are separate constants.
    public static final String Alias_lbl = "Alias:";

    public static final String Alignment = "Alignment";

    public static final String AllFiles = "All files";

    public static final String AllLicensesExpired = "Toad Edge - All Licenses Expired";

    public static final String AllRightsReserved = "© 2020 Acme Corp. ALL RIGHTS RESERVED.";

    // Each continuation literal begins with \n, so the message always has three lines. The breaks
    // fall after "sales" and after "application", and each of those lines keeps a trailing space
    // before its break.
    public static final String AllSoftwareLicensesExpired = "All software licenses for Toad Edge have expired. Contact your sales "
        + "\nrepresentative to purchase a license. You will need to restart the application "
        + "\nfor any license changes to take effect.";

    public static final String AlterTriggers = "Alter Triggers";

    public static final String AnalyzeFunction = "Analyze Function";

    // The space after the dots is part of the value, so anything appended to this text starts one
    // space later.
    public static final String AnalyzingStatement = "Analyzing statement... ";

    public static final String AnErrorOccuredWhileCopyingTable = "An error occurred while copying a table";

    public static final String Application = "Application";

    public static final String ApplyDifferences_Title = "Apply differences";

    // {0} is joined to "snapshot" with no space, so the argument becomes part of that word. For
    // example, an argument "s" gives "...delete selected snapshots?".
    public static final String AreYouSureDeleteSnapshots = "Are you sure you want to delete selected snapshot{0}?";

    public static final String Arguments = "Arguments";

    public static final String ASC = "ASC";

    public static final String Ascending = "Ascending";

    public static final String AskBeforeFormattingInvalidScript = "Ask before formatting of invalid script";

    // {0} names what is loading. For example, "tables" gives "Loading tables...".
    public static final String AsyncLoadingJobName = "Loading {0}...";

    public static final String Attributes_lbl = "Attributes:";

    public static final String AutoActivation_Title = "Activate automatically";

    public static final String AutoActivationDelat_Title = "Delay in miliseconds:";

    // The caption ends in a colon. The trigger characters it labels are entered elsewhere and are
    // not part of this text.
    public static final String AutoActivationTriggers_Title = "Content Assist trigger characters:";

    // This status text is reached through the exact field name AutoCommintOFF. Its counterpart for
    // the enabled state is AutoCommitON.
    public static final String AutoCommintOFF = "AutoCommit OFF";

    // The AutoCommit confirmations differ only in the action at the end of the sentence: create,
    // drop, create and open, rename, truncate. Each is a separate constant without placeholders,
    // so the action is fixed in each text.
    public static final String AutocommitIsOffConfirmCommit = "AutoCommit is off! Do you want to commit the transaction to create the object now?";

    public static final String AutocommitIsOffConfirmCommitDrop = "AutoCommit is off! Do you want to commit the transaction to drop the object now?";

    // Built from two literals. The first ends with "to " and the second starts with "create", so
    // the space before the quote keeps the words apart.
    public static final String AutocommitIsOffConfirmCommitOpenDetail = "AutoCommit is off! Do you want to commit the transaction to "
        + "create the object now and open it's detail?";

    public static final String AutocommitIsOffConfirmCommitRename = "AutoCommit is off! Do you want to commit the transaction to rename the object now?";

    public static final String AutocommitIsOffConfirmCommitTruncate = "AutoCommit is off! Do you want to commit the transaction to "
        + "truncate the table now?";

    // Upper-case ON matches the OFF text, so both states read alike when one replaces the other.
    public static final String AutoCommitON = "AutoCommit ON";

    // The field name ends in _lbl, but this value has no trailing colon. The colon form of the
    // same words is the separate CLI_BaselineFileName_lbl constant.
    public static final String BaselineFileName_lbl = "Baseline File Name";

    public static final String BaselineTakenSuccessfully = "Baseline taken successfully";

    public static final String BaseType = "Base Type";

    public static final String BashCommand_lbl = "Command Preview:";

    public static final String Before = "Before";

    // The braces are literal text here. MessageFormat reads a brace as the start of an argument
    // index, and "binary" is not a number, so this value shows as written only when it is not used
    // as a pattern.
    public static final String Binary = "{binary}";

    // A tooltip sentence with no placeholders. It describes the formatting choice, while the
    // toggle it explains is defined elsewhere.
    public static final String BindParamsDialogNumberToogleTooltip = "Value will be formatted as a number.";

    public static final String BindVariables = "Bind Variables";

    // {0} is the expected BIT length. For example, 8 gives "BIT value length is shorter or longer
    // than 8".
    public static final String BitStringWrongLength = "BIT value length is shorter or longer than {0}";

    public static final String BlobViewers_Title = "BLOB Viewers";

    // Uses %s, a String.format specifier. String.format throws MissingFormatArgumentException when
    // no argument is supplied for %s, but ignores extra arguments.
    public static final String BlockingWorksheetCreatorAcquiringSemaphore = "Acquiring permit for blocking worksheet creator on: %s";

    // The single %s sits in the middle of the sentence, and String.format fills it from the first
    // argument. For example, "Script 1" gives "SQL Editor with label Script 1 created. Releasing
    // ...".
    public static final String BlockingWorksheetCreatorReleasingSemaphore = "SQL Editor with label %s created. Releasing permit for blocking worksheet creator.";

    public static final String BracketHighlightJob_Computing = "Computing";

    public static final String BracketHighlightJob_ComputingBrackets = "Computing brackets";

    public static final String BracketHighlightJob_MatchingBrackets = "Matching brackets...";

    // Caption with a trailing colon and no access key.
    public static final String Buffering_lbl = "Buffering:";

    public static final String BuildStepDetails_lbl = "Build Step Details:";

    public static final String BuildSteps = "Build Steps";

    public static final String BuyNow = "Buy Now";

    // CacheSize is the header form without a colon. CacheSize_lbl below is the caption form with
    // one.
    public static final String CacheSize = "Cache Size";

    public static final String CacheSize_lbl = "Cache size:";

    public static final String Cahce_lbl = "Cache:";

    public static final String Cancel = "Cancel";

    // Past-tense status word, distinct from Cancel, which is the button text.
    public static final String Canceled = "Canceled";

    public static final String CannotBeNull = "Cannot Be Null";

    // Plain message with no placeholders, so no detail about the cause is included in the text
    // itself.
    public static final String CannotCreateDataModel = "Cannot create data model";

    // {0} is the source the stream could not be created from. For example, "data.csv" gives
    // "Cannot create InputStream from: data.csv".
    public static final String CannotCreateInputStream = "Cannot create InputStream from: {0}";

    // The text ends with ": " after two placeholders, which leaves room for a reason appended
    // after formatting. For example, "dev" and "main" give "Cannot obtain containers for
    // connection dev main: ".
    public static final String CannotObtainContainersForConnection = "Cannot obtain containers for connection {0} {1}: ";

    // Cannotrename and CannotRename are two distinct fields because Java names are case-sensitive.
    // Their texts differ only in the capital R of "Rename".
    public static final String Cannotrename = "Cannot rename";

    public static final String CannotRename = "Cannot Rename";

    // Singular wording ("its") for one selected item of the kind named by {0}. For example, "view"
    // gives "Drop selected view and its dependent objects?".
    public static final String CascadeDropHandler_DropSelectedAndDependent = "Drop selected {0} and its dependent objects?";

    // Plural wording ("their") with the same {0} slot. The choice between this and the singular
    // text is made before formatting, because neither pattern has a choice format.
    public static final String CascadeDropHandler_DropSelectedAndDependent_many = "Drop selected {0} and their dependent objects?";

    // Same question as the plural form but without a placeholder, since "objects" is written into
    // the text.
    public static final String CascadeDropHandler_DropSelectedAndDependent_manyObjects = "Drop selected objects and their dependent objects?";

    public static final String CascadeDropHandler_object = "object";

    // C is the access key for this option. The text follows "Containing &text:", which uses t.
    public static final String CaseSensitive = "&Case sensitive";

    // The field name mentions case sensitivity, but the text describes always generating quotation
    // marks.
    public static final String CaseSensitiveDialogs_Title = "Always generate quotation marks";

    public static final String Category = "Category";

    // Certificate and Certificationfile both put the access key on e, the second letter.
    public static final String Certificate = "C&ertificate:";

    // The '&' before "authority" puts the access key on a, in the middle of the caption.
    public static final String CertificateAuthorityFile = "Certificate &authority file:";

    public static final String CertificateAuthorization = "Certificate Authorization";

    public static final String Certificationfile = "C&ertification file:";

    public static final String ChangeAutoCommit = "Change AutoCommit";

    // The create and drop NOT NULL texts form pairs of title and message. Each is a separate
    // constant without placeholders.
    public static final String ChangeNotNullAction_CreateDialogMessage = "Do you want to create NOT NULL constraint?";

    public static final String ChangeNotNullAction_CreateDialogTitle = "Create NOT NULL Constraint";

    public static final String ChangeNotNullAction_DropDialogMessage = "Do you want to drop NOT NULL constraint?";

    public static final String ChangeNotNullAction_DropDialogTitle = "Drop NOT NULL Constraint";

    // {0} is the column name, and the part after the dash gives the reason. For example, "email"
    // gives "Cannot set column email to NOT NULL - null values found.".
    public static final String ChangeNotNullJob_CannotSetColumn = "Cannot set column {0} to NOT NULL - null values found.";

    public static final String ChangeNotNullJob_CannotSetNotNull = "Cannot set NOT NULL";

    // {0} is the column name. For example, "email" gives "Changing NOT NULL for column email".
    public static final String ChangeNotNullJob_ChangingNotNullForCol = "Changing NOT NULL for column {0}";

    // Progress wording with no placeholder and a lower-case second word, unlike the title-case
    // texts around it.
    public static final String ChangeNotNullJob_checkingNullValues = "Checking NULL values";

    public static final String ChangeSource = "Change source";

    public static final String ChangeTarget = "Change target";

    // Ends with a colon for use as a caption. The same words without a colon do not appear in this
    // group.
    public static final String CharacterSet_Label = "Character set:";

    public static final String CharacterType = "Character Type";

    // CharacterType_lbl is the caption form of CharacterType, with a trailing colon.
    public static final String CharacterType_lbl = "Character Type:";

    public static final String CheckAll = "Check All";

    // Validation message with no placeholder, so it reads the same whichever condition field is
    // empty.
    public static final String CheckConditionValidator_ErrorEmpty = "Condition must not be empty";

    public static final String CheckConstraint = "Check Constraint";

    // A full sentence with a closing period, used as an instruction rather than a title.
    public static final String ChooseDatabasePlatform = "Choose a database platform for your new connection.";

    public static final String CICommandLineParametersDefinition = "Command line parameters definition.";

    public static final String CICompareDatabaseSchemas = "Compare Database Schemas";

    public static final String CICompareSchemaWithBaseline = "Compare Schema With Baseline";

    // The field name mentions connection options, but the text speaks of export files. Only the
    // text is shown.
    public static final String CIConnectionOptionsPage_Description = "Export files options.";

    public static final String CICreateBaselineSnapshot = "Create Baseline Snapshot";

    public static final String CICreateSnapshot = "Create Snapshot";

    public static final String CIDeploySqlScript = "Deploy SQL Script";

    public static final String CIDescription = "CI/CD build step selection.";

    public static final String CIEmptySchema = "Empty Schema";

    public static final String CIGenerateChangeSQLScript = "Generate Change SQL Script";

    // The CI* texts above are title-case names of build steps. The CLIBuildStep_* texts below
    // repeat them in sentence case with a separate _detail sentence each, so the two sets are
    // edited independently.
    public static final String CIGenerateHtmlComparionReport = "Generate HTML Comparison Report";

    public static final String CIGeneretaCreateSQLScript = "Generate Create SQL Script";

    // The trailing dots are part of the text. There is no '&', so this label has no access key.
    public static final String CILearnMore = "Learn more about Continuous Integration and Delivery...";

    public static final String Cipher = "Cipher";

    public static final String CleanupWorkspace = "Cleanup workspace";

    public static final String ClearAll = "Clear All";

    // The colon form of the baseline file-name caption.
    public static final String CLI_BaselineFileName_lbl = "Baseline File Name:";

    public static final String CLI_SetBaselineFileName = "Set Baseline File Name";

    // The two literals join at "the" + " schema", where the second literal supplies the space.
    // Removing it would give "theschema".
    public static final String CLIBuildStep_CompareBaseline_Detail = "Compare your current schema with the baseline. In case that the"
        + " schema is different the build step will fail.";

    public static final String CLIBuildStep_CompareSchemas = "Compare schemas";

    // Three literals joined with '+'. Each boundary relies on a space, at the start of " snapshot"
    // and at the end of "further ", to keep the words apart.
    public static final String CLIBuildStep_CompareSchemas_detail = "Compare two different schemas (from database, repository or"
        + " snapshot). Based on it you can do in the next steps further "
        + "actions (like generating report or alter script).";

    public static final String CLIBuildStep_CompareSchemaWithBaseline = "Compare schema with baseline";

    public static final String CLIBuildStep_CreateBaseline = "Create baseline";

    // Each of the first two literals ends with a space, so the three pieces read as one sentence.
    public static final String CLIBuildStep_CreateBaseline_detail = "Set the current state of your schema as the baseline to "
        + "detect any changes that have been made into the "
        + "schema since now.";

    public static final String CLIBuildStep_CreateSnapshot = "Create snapshot";

    // The second literal starts with the space before "return". Without it the two pieces would
    // read "tothe".
    public static final String CLIBuildStep_CreateSnapshot_detail = "Save your database schema to a file to have the possibility to"
        + " return to it any time later.";

    // A one-sentence detail text with no placeholders, paired with the short label
    // DeploySqlScript.
    public static final String CLIBuildStep_Deploy_detail = "Execute any arbitrary SQL script on a selected database.";

    public static final String CLIBuildStep_DeploySqlScript = "Deploy SQL script";

    // A detail sentence paired with the short label CLIBuildStep_EmptySchema.
    public static final String CLIBuildStep_EmptyDatabase_detail = "Drop all objects from the selected schema to prepare it for a clean script deployment.";

    public static final String CLIBuildStep_EmptySchema = "Empty schema";

    // The text states that this step depends on an earlier compare step. Nothing in the constant
    // enforces that order.
    public static final String CLIBuildStep_GenerateAlterScript_detail = "Generate an alter SQL script based on a previous schema compare build step.";

    public static final String CLIBuildStep_GenerateAlterSqlScript = "Generate change SQL script";

    public static final String CLIBuildStep_GenerateCreateScript_detail = "Generate a create SQL script from your repository, saved snapshot or database.";

    public static final String CLIBuildStep_GenerateCreateSqlScript = "Generate create SQL script";

    public static final String CLIBuildStep_GenerateHtmlReport = "Generate HTML comparison report";

    // Paired with the HTML-report label above. The text itself says the report depends on a
    // previous schema compare.
    public static final String CLIBuildStep_GenerateReport_detail = "Generate a HTML report based on a previous schema compare build step.";

    // The square brackets are literal. MessageFormat treats only braces and single quotes
    // specially, so this text comes out unchanged either way.
    public static final String ClickToLoadDetails = "[Click to load details]";

    public static final String CLIInputAndOutputTypesDefinition = "Input and output types definition";

    public static final String Clipboard = "Clipboard";

    public static final String Close = "Close";

    // In names such as Co_pyConnectionDots, Co_pyDots, Pr_opertiesDots and E_xportAll, the
    // underscore sits where the value has its '&', just before the access-key letter p, o or x.
    public static final String Co_pyConnectionDots = "Co&py Connection...";

    public static final String Co_pyDots = "Co&py...";

    // CodePreview and CodePreview_lbl differ only by the trailing colon of the caption form.
    public static final String CodePreview = "Code Preview";

    public static final String CodePreview_lbl = "Code Preview:";

    public static final String CollapseAll = "Collapse All";

    public static final String Collation = "Collation";

    public static final String Collation_Label = "Collation:";

    public static final String CollationDetails = "Collation Details";

    public static final String Color = "Color";

    public static final String Column = "Column";

    public static final String Column_lbl = "Column:";

    public static final String ColumnDetails = "Column Details";

    // The slash is literal text in the header, with no special meaning under either formatting
    // syntax.
    public static final String ColumnInOut = "IN/OUT";

    public static final String ColumnName = "Column Name";

    // The field name is all capitals, but the value is the title-case word "Columns". The same
    // holds for CONSTRAINTS, INDEXES, TRIGGERS and DATABASES.
    public static final String COLUMNS = "Columns";

    public static final String ColumnsViewer_ColumnExtra_Title = "Extra";

    // The trailing spaces are part of the value. Trimming them changes the text, and with it any
    // width measured from the text.
    public static final String ColumnsViewer_ColumnName_Title = "Column name                              ";

    public static final String ColumnsViewer_ColumnNullable_Title = "Nullable";

    // The three trailing spaces are part of the value, like those in the padded column-name
    // header. Trimming them changes the text and any width measured from it.
    public static final String ColumnsViewer_ColumnSize_Title = "Size   ";

    // The single trailing space is part of the value. Removing it changes the text exactly as
    // written.
    public static final String ColumnsViewer_NotNull = "Not null ";

    // The command words after "Command: " keep the lower-case or underscore form (baseline,
    // deploy, snapshot, sql_change, sql_create), except "Compare". These read as command names, so
    // their spelling is kept exactly as written.
    public static final String CommandBaseline = "Command: baseline";

    public static final String CommandCompare = "Command: Compare";

    public static final String CommandDeploy = "Command: deploy";

    public static final String CommandFileName_lbl = "Command File Name:";

    public static final String CommandSnapshot = "Command: snapshot";

    public static final String CommandSql_change = "Command: sql_change";

    public static final String CommandSql_create = "Command: sql_create";

    // Comment and Comment_Label differ only by the colon. The colon form is the caption.
    public static final String Comment = "Comment";

    public static final String Comment_Label = "Comment:";

    public static final String Commit = "Commit";

    public static final String CommitDiff_Title = "Update Objects in Repository";

    // A phrase with no placeholder, naming the action rather than asking a question.
    public static final String CommitTheTransaction = "Commit the transaction";

    public static final String CommittingChanges = "Committing changes";

    public static final String Compare = "Compare";

    public static final String CompareFinishedSuccesfully = "Compare finished succesfully";

    public static final String CompareJob_LoadingModels = "Loading models...";

    // Ends with a period, unlike most short titles in this class.
    public static final String ComparePresets = "Compare presets.";

    public static final String CompareResultFolderPath_lbl = "Compare Result Folder Path:";

    public static final String CompareSettingsFileName_lbl = "Compare Settings File Name:";

    public static final String CompareSettingsLocalFile_lbl = "Compare Settings Local File:";

    public static final String CompareSettingsWidget_Common = "Common";

    // Two literals. The first ends with "and " and the second starts with "display", so the space
    // at the end of the first is the separator.
    public static final String CompareSettingsWidget_ComparisonItemsToolTip = "Check appropriate checkboxes to load and compare additional database items and "
        + "display particular SQL code in section Script Definition.";

    public static final String CompareSettingsWidget_IgnoreAutoIncrementValue = "Ignore auto increment value";

    public static final String CompareSettingsWidget_IgnoreDefinerClause = "Ignore definer clause";

    public static final String CompareSettingsWidget_IgnoreFormatting = "Ignore formatting";

    public static final String CompareSettingsWidget_IgnoreObjectsComments = "Ignore object comments";

    // The text reads "Ignore partitions" although the field name says LoadPartitions. The text is
    // what the user sees.
    public static final String CompareSettingsWidget_LoadPartitions = "Ignore partitions";

    public static final String CompareSettingsWidget_ProceduralSqlObjects = "SQL objects";

    // {0} is the container word inserted between "Default" and "of". For example, "Schema" gives
    // "Compare with Default Schema of active connection".
    public static final String CompareWithDefault = "Compare with Default {0} of active connection";

    public static final String Concurrently = "Concurrently";

    public static final String Condition_lbl = "Condition:";

    // {0} and {1} are joined by a literal period. For example, "public" and "orders" give "Source:
    // public.orders".
    public static final String ConfigurationLabelProvider_Source = "Source: {0}.{1}";

    // Adds {2} inside parentheses. If a java.util.Date is passed there with no format type,
    // MessageFormat writes it as a short date and time for the current locale.
    public static final String ConfigurationLabelProvider_SourceLastModified = "Source: {0}.{1} (last modified: {2})";

    public static final String ConfigurationLabelProvider_SourceObject = "Source object";

    public static final String ConfigurationLabelProvider_SourceObjectNotFound = "Source object not found";

    // Same shape as the source line, with "Target" in place of "Source", so the two lines line up
    // when shown together.
    public static final String ConfigurationLabelProvider_Target = "Target: {0}.{1}";

    // Target counterpart of the source line with a modification time. {2} is formatted the same
    // way.
    public static final String ConfigurationLabelProvider_TargetLastModified = "Target: {0}.{1} (last modified: {2})";

    public static final String ConfigurationLabelProvider_TargetNotFound = "Target object not found";

    public static final String ConfigurationLabelProvider_TargetObject = "Target object";

    public static final String ConfigurationRegistryError = "Application configuration could not be loaded!";

    public static final String Confirm = "Confirm";

    // The three actions named in the text are written into it. No argument selects them.
    public static final String ConfirmDrop_Title = "Confirm any DROP, REVOKE and TRUNCATE action";

    public static final String ConfirmPassword = "Confirm Password";

    public static final String ConfirmPassword_lbl = "Confirm Password:";

    // Sentence-case title. The confirmation it names is defined elsewhere.
    public static final String ConfirmRecordDeletion_Title = "Confirm record deletion";

    public static final String Connecting = "Connecting...";

    public static final String Connection = "Connection";

    public static final String Connection_lbl = "Connection:";

    // Progress text ending in three dots. No placeholder names the server.
    public static final String ConnectionCheck = "Checking connection to license server...";

    // The '&' puts the access key on o inside "color".
    public static final String ConnectionColor = "Connection c&olor:";

    public static final String ConnectionDetails = "Connection Details";

    public static final String ConnectionDriverPage_AnalysingConnection = "Analysing connection";

    // {0} carries the error text. For example, "timeout" gives "Error occurred during analysis:
    // timeout".
    public static final String ConnectionDriverPage_AnalysisErrorMessage = "Error occurred during analysis: {0}";

    public static final String ConnectionDriverPage_AvailableDrivers = "Available Drivers:";

    // Three slots: a name, then two parts joined by a period. For example, "Server", "8" and "0"
    // given as strings give "Detected Database Version: Server 8.0".
    public static final String ConnectionDriverPage_DetectedDatabaseVersion = "Detected Database Version: {0} {1}.{2}";

    public static final String ConnectionDriverPage_JDBCDriverRecommendation = "JDBC Driver Recommendation";

    // \n before and after {0} puts the driver name on its own line. The space before the first \n
    // stays at the end of the first line.
    public static final String ConnectionDriverPage_RecomendedJDBCDriver = "The following JDBC driver is recommended: \n{0}\nDo you want to use the "
        + "recommended JDBC driver?";

    // Plain sentence with no placeholder for the driver name, unlike the recommendation text above
    // it.
    public static final String ConnectionDriverPage_SelectedDriverSholudWorkCorrectly = "The currently selected JDBC driver should work with the database correctly.";

    // The '&' puts the access key on S, at the start of the word.
    public static final String ConnectionDriverPage_Suggest = "&Suggest";

    public static final String ConnectionFileName_lbl = "Connection File Name:";

    // \n splits the text into two lines. {0}, the connection name, appears only in the first line.
    public static final String ConnectionIsNotConnected = "Connection {0} is not connected.\nPlease connect first to run the routine.";

    public static final String ConnectionLimit = "Connection Limit";

    // ConnectionLimit_lbl is the caption form of ConnectionLimit, with a trailing colon.
    public static final String ConnectionLimit_lbl = "Connection Limit:";

    public static final String ConnectionName = "Connection Name";

    public static final String ConnectionName_lbl = "Connection Name:";

    // A full-sentence explanation with no placeholder naming the connection.
    public static final String ConnectionNeeddsToBeDisconnected = "The connection needs to be disconnected in order to define the settings.";

    // Each option of the performance dialog carries its own access key here: u, A, D, S and O.
    public static final String ConnectionPerformanceDialog_ButtonCalibrate_Text = "A&uto Configure";

    public static final String ConnectionPerformanceDialog_ButtonLoadImmediatelly_Text = "Load &All Database Objects Immediately";

    public static final String ConnectionPerformanceDialog_ButtonLoadOnDemand_Text = "Load Database Object On &Demand";

    public static final String ConnectionPerformanceDialog_ButtonLoadSelected_Text = "Load &Selected Database Objects Immediately";

    public static final String ConnectionPerformanceDialog_ButtonSelectObjects_Text = "Select &Objects...";

    public static final String ConnectionPerformanceDialog_ConfigureJobName = "Configuring connection performance";

    public static final String ConnectionPerformanceDialog_GroupSettings_Title = "Object Explorer Settings";

    // Four literals. Every boundary depends on a trailing space in the earlier piece ("Object ",
    // "is ", "remote ").
    public static final String ConnectionPerformanceDialog_MessageLoadImmediately = "All database objects will be loaded and displayed in Object "
        + "Explorer immediately after connection to database is "
        + "established. Use this setting for local or fast remote "
        + "connection.";

    // Four literals. Each boundary depends on a trailing space ("belong ", "For ", "category ").
    public static final String ConnectionPerformanceDialog_MessageLoadOnDemand = "Object Explorer will show only object categories and objects that belong "
        + "to the selected category will be loaded when you expand the selected category. For "
        + "example all tables will be loaded and displayed when you expand the Table category "
        + "in Object Explorer. Use this option if your connection is slow.";

    // The second literal begins with the space before "is". Without it the text would read
    // "databaseis".
    public static final String ConnectionPerformanceDialog_MessageLoadSelected = "Only selected objects will be loaded immediately after connection to database"
        + " is established. Other objects will be loaded on demand.";

    // The calibration texts form a set: success, in progress and failure. None of them takes a
    // placeholder.
    public static final String ConnectionPerformancePage_CalibratedMessage = "Connection has been calibrated";

    public static final String ConnectionPerformancePage_Calibrating = "Calibrating";

    public static final String ConnectionPerformancePage_CannotCalibrateMessage = "Cannot calibrate connection";

    public static final String ConnectionPerformancePage_Disconnecting = "Disconnecting";

    public static final String ConnectionProperties = "Connection Properties";

    public static final String ConnectionProperties_ConnectionSettings = "Connection Settings";

    public static final String ConnectionString = "Connection String";

    // Plain sentence with an apostrophe and no placeholder. The apostrophe has no effect unless
    // the text is used as a MessageFormat pattern.
    public static final String ConnectionStringDoesntHaveContainerSpecified = "Custom connection string doesn't have the schema specified.";

    // {0} is the connection name. For example, "dev" gives "Do you wish to disconnect from dev?".
    public static final String ConnectionsView_DisconnectConfirm = "Do you wish to disconnect from {0}?";

    // Used for counts other than one. MessageFormat formats a numeric {0} with grouping, so 1200
    // shows as "1,200 connections" in an English locale. The count of one has its own fixed text
    // below, because this pattern has no choice format.
    public static final String ConnectionsView_MultipleConnections = "{0} connections";

    // Fixed singular text. The count 1 is written into it, not passed as an argument.
    public static final String ConnectionsView_OneConnection = "1 connection";

    // \n splits the message. {0} is the connection name in the first line, and the second line
    // suggests what to change.
    public static final String ConnectionTimeout_Message = "Connection failed for {0} (timeout reached).\n"
        + "Please try to reconnect or adjust the timeout period in Database Preferences.";

    public static final String ConnectionTimeout_Title = "Connection Timeout";

    // All the tooltip pieces except the Name piece begin with \n, so appending them after the Name
    // line gives one line per property. This piece also keeps a trailing space after its {0}.
    public static final String ConnectionTooltipProvider_ConnectedSince = "\nConnected since: {0} ";

    public static final String ConnectionTooltipProvider_DatabasePlatform = "\nDatabase Platform: {0}";

    public static final String ConnectionTooltipProvider_Description = "\nDescription: {0}";

    public static final String ConnectionTooltipProvider_Driver = "\nDriver: {0}";

    // The only tooltip piece without a leading \n, so it can stand first.
    public static final String ConnectionTooltipProvider_Name = "Name: {0}";

    public static final String ConnectionTooltipProvider_ServerVersion = "\nServer version: {0}";

    public static final String ConnectionTooltipProvider_Status = "\nStatus: {0}";

    public static final String ConnectionTooltipProvider_Timezone = "\nTime Zone: {0}";

    // {0} is the connection name after a colon and a space.
    public static final String ConnectionWithName = "Connection: {0}";

    // A validation text with no placeholder. It describes a mismatch between the selected
    // platforms rather than naming them.
    public static final String ConnectorValidator_DifferentDbPlatform = "Comparing different database platforms is not possible.";

    // Paired with the platform message above. This one speaks of a version difference.
    public static final String ConnectorValidator_DifferentVersion = "Comparing different database versions is strongly discouraged.";

    public static final String ConnectorValidator_SourceConnection = "Select source connection.";

    public static final String ConnectorValidator_TargetConnection = "Select target connection.";

    public static final String Constraint = "Constraint";

    // The four Ref. headers are abbreviated with a period, so each stays short beside the others
    // in a table header row.
    public static final String ConstraintDataset_ReferencedColumn = "Ref. column";

    public static final String ConstraintDataset_ReferencedConstraint = "Ref. constraint";

    public static final String ConstraintDataset_ReferencedTable = "Ref. table";

    public static final String ConstraintDataset_ReferencedTableOwner = "Ref. table owner";

    public static final String ConstraintDetails = "Constraint Details";

    // Constraintname and ConstraintName are separate fields whose names differ only in case. Their
    // values also differ: "Constraint name" without a colon and "Constraint Name:" with one.
    public static final String Constraintname = "Constraint name";

    public static final String ConstraintName = "Constraint Name:";

    public static final String ConstraintOptions = "Constraint options";

    public static final String CONSTRAINTS = "Constraints";

    // Short words meant for a constraint table. Neither takes a placeholder.
    public static final String ConstraintsViewer_DeferredInitially = "Initially";

    public static final String ConstraintsViewer_DeferredNotDefferable = "Not deferrable";

    public static final String ConstrraintTrigger = "Constraint trigger";

    public static final String Contact = "Contact";

    public static final String ContactUs = "Contact Us";

    // {0} names the container kind. For example, "Schema" gives "Schema must be selected.".
    public static final String ContainerMustBeSelected = "{0} must be selected.";

    // The '&' puts the access key on t inside "text".
    public static final String ContainingText = "Containing &text:";

    // In source, "\\" is one backslash in the value, so the user sees "\ = escape for literals: *
    // ?".
    public static final String ContatiningTextInfo = "(* = any string, ? = any character, \\ = escape for literals: * ?)";

    public static final String Continue = "Continue";

    public static final String ContinuousIntegrationAndDelivery = "Continuous Integration and Delivery";

    // The _ActionName or _Name texts carry an '&' access key, while the matching _Tooltip texts
    // hold the same word without it. The same pairing holds for cut, paste, open declaration and
    // show script.
    public static final String Copy_ActionName = "&Copy";

    public static final String Copy_Tooltip = "Copy";

    public static final String CopyConnection = "Copy Connection";

    public static final String CopyFailed = "Copy failed";

    public static final String CopyFromDots = "Copy From...";

    public static final String CopyingSettingsFile = "Copying settings file";

    public static final String CopyJsAndCssFiles = "Copy js and css files";

    public static final String CopyPrivileges = "Copy Privileges";

    public static final String Copyright = "Acme, and the Acme logo are trademarks and registered trademarks of Acme Corp. "
        + "in the U.S.A. and other countries.\nFor a complete list of Acme Corp. trademarks, "
        + "please visit our website at <a>https://www.acme.example/legal</a>. All other trademarks, "
        + "\nservicemarks, registered trademarks, and registered servicemarks are the property of their respective owners.";

    public static final String CopyRoles = "Copy Roles";

    // Inside the pattern, two single quotes give one literal quote. For example, "public" and
    // "users" give "Copy table 'public.users'". A lone quote would instead start a quoted section
    // and hide the placeholders after it.
    public static final String CopyTable = "Copy table ''{0}.{1}''";

    public static final String CopyTable_Description = "Options to specify the table destination.";

    public static final String CopyTableError = "Copy table error";

    // Uses the same '' quoting around {0}.{1} as the copy title. For example, "public" and "users"
    // give "Table 'public.users' was copied successfully.".
    public static final String CopyTableMessageSuccessful = "Table ''{0}.{1}'' was copied successfully.";

    public static final String CopyToClipboard = "Copy to Clipboard";

    public static final String Cost = "Cost";

    public static final String CouldNotFindTheInput = "Could not find the input";

    // Ends with ": ", so a file path appended after it reads as "Could not read from file:
    // /tmp/a.sql".
    public static final String CouldNotReadFromFile = "Could not read from file: ";

    // Same trailing ": " as the read message, for a path appended after the colon.
    public static final String CouldNotWriteToFile = "Could not write to file: ";

    public static final String Count = "Count";

    // {0} and {1} give the object kind and name. For example, "table" and "orders" give "Cannot
    // count rows for table orders.".
    public static final String CountRowsAction_ErrorMessage = "Cannot count rows for {0} {1}.";

    public static final String CountRowsDialog_CopyValueToClipboard = "Copy value to Clipboard";

    public static final String CountRowsDialog_ExecutedScript = "Executed SQL Script:";

    public static final String CountRowsDialog_Message = "Record count";

    // Keeps a trailing space after {0}. A numeric 1500 shows as "Record count: 1,500 " in an
    // English locale, because MessageFormat groups digits of Number arguments.
    public static final String CountRowsDialog_RecordCount = "Record count: {0} ";

    public static final String CountRowsDialog_Title = "Record Count";

    public static final String CrashDialog_DefaultMessage = "Your last Toad Edge session closed unexpectedly.";

    public static final String CrashDialog_DefaultTitle = "Unexpected termination";

    // The two crash-log texts differ only by "not". Each is a separate constant with no
    // placeholder.
    public static final String CrashDialog_LogIsAvailable = "Message: Crash log is available";

    public static final String CrashDialog_LogIsNotAvailable = "Message: Crash log is not available";

    public static final String CrashDialog_Title = "Warning";

    // Title text for the details view of a crash log. It sits beside the message text below and is
    // not built from it.
    public static final String CrashDialogDetails_DefaultTitle = "Crash Log Information";

    public static final String CrashDialogDetails_Message = "Review crash log details.";

    public static final String CreateANewRole = "Create a New Role";

    public static final String CreateANewUser = "Create a new user";

    // The two database-creation texts are separate constants with different wording. One is a
    // sentence with a period, the other a phrase with no period.
    public static final String CreateDatabaseDialog_Message = "Create a new database.";

    public static final String CreateMySqlDatabaseDialogDescription = "Create new MySQL database";

    public static final String CreateNewDatabase = "Create a New Database";

    public static final String CreateNewSchema = "Create a New Schema";

    public static final String CreateScript = "Creating script...";

    public static final String CreateTableColumnDialog_ColumnAutoincrement = "Autoincrement";

    public static final String CreateTableColumnDialog_ColumnNotNull = "Not Null";

    // Caption with a colon. The column position value it labels is not part of this text.
    public static final String CreateTableColumnDialog_ColumnPosition = "Position:";

    public static final String CreateTableColumnDialog_Message = "Define table column.";

    // The '+' is literal and carries no formatting meaning in either syntax.
    public static final String CreateTableColumnDialog_OkAddButtonText = "OK+Add";

    // The _Edit and _New window titles of the column dialog differ only in the first word.
    public static final String CreateTableColumnDialog_WindowTitle_Edit = "Edit Column";

    public static final String CreateTableColumnDialog_WindowTitle_New = "New Column";

    public static final String CreateTriggerAction_Title = "New Trigger";

    public static final String CreatingScripts = "Creating scripts";

    public static final String CSV = "CSV";

    public static final String CSVFormatSettings = "CSV Format Settings";

    public static final String CustomConnectionString = "&Connection string:";

    // The field name spells the word as "ErorrDialogTitle". References must use that exact name.
    public static final String CustomRefactoringWizardOpenOperation_ErorrDialogTitle = "Refactoring Error";

    // The '&' puts the access key on u, the second letter.
    public static final String CutAction_Name = "C&ut";

    public static final String CutAction_Tooltip = "Cut";

    public static final String CutFailed = "Cut failed";

    // A one-word label with no placeholder.
    public static final String Cycle = "Cycle";

    public static final String Data = "Data";

    public static final String Database = "Database";

    public static final String Database_lbl = "Database:";

    public static final String DATABASES = "Databases";

    // The compare-editor texts in this group are short labels and menu items. Only the two tooltip
    // texts below carry an '&'.
    public static final String DatabaseCompareEditor_Excluded = "Excluded";

    public static final String DatabaseCompareEditor_Important = "Important";

    public static final String DatabaseCompareEditor_lblFilter_text = "Filter:";

    public static final String DatabaseCompareEditor_lblGroupBy_text = "Group by:";

    // The parentheses are literal text and have no role in either formatting syntax.
    public static final String DatabaseCompareEditor_Nothing = "Nothing (Simple Grid)";

    public static final String DatabaseCompareEditor_ObjectTypeAndStatus = "Object Type and Status";

    public static final String DatabaseCompareEditor_Read = "Read";

    public static final String DatabaseCompareEditor_StatusAndObjectTypes = "Status and Object Type";

    public static final String DatabaseCompareEditor_tltmImportant_toolTipText = "Mark as &Important";

    public static final String DatabaseCompareEditor_tltmNotImportant_toolTipText = "Unmark as &Important";

    public static final String DatabaseConnections = "Database Connections";

    // Two arguments: the connection name and then its connection string, each after its own label.
    public static final String DatabaseConnectionsDialog_ToolTip = "Connection: {0}, Connection String: {1}";

    // The '&' puts the access key on U at the start of the label.
    public static final String DatabaseConnectionsDialog_UseSelectedConnectionButtonText = "&Use Selected Connection";

    public static final String DatabaseIsNotSelected = "Database is not selected.";

    public static final String DatabaseLink = "Database Link";

    public static final String DatabaseName = "Database Name";

    public static final String DatabasePlatform = "Database Platform";

    // Databases_ adds a trailing colon to the plain word. The trailing underscore in the name
    // stands for that colon.
    public static final String Databases_ = "Databases:";

    public static final String DatabasesDots = "Databases...";

    public static final String DatabaseSize = "Database Size";

    // Plain sentence with no placeholder, used as a dialog message.
    public static final String DatabaseTextSearchDialog_DefaultMessage = "Search for specific text in database object scripts.";

    public static final String DatabaseTextSearchDialog_SearchButtonText = "Search";

    public static final String DataEditor_CloseEditorDialogTitle = "Close editor";

    // The two close-editor questions are separate constants. One asks about errors and the other
    // about unsaved changes.
    public static final String DataEditor_DoYouWantToCloseEditorWithErrors = "You have errors in your data, do you want to close the editor?";

    public static final String DataEditor_DoYouWishToApplyUnsavedChanges = "You have unsaved changes, do you want to apply them?";

    public static final String DataFormatPreview = "Data Format Preview";

    public static final String DataFormatSettings = "Data Format Settings";

    // The text explains to the user what a zero value means. This constant holds only the
    // explanation.
    public static final String DataPreferencePage_0NoLimitation = "0 = no limitation";

    public static final String DataPreferencePage_DataGridOptionsGroupTitle = "Data Grid Options";

    public static final String DataPreferencePage_DataMAnipulationGroup = "Data Manipulation";

    public static final String DataPreferencePage_DateTimeFormat = "Date and Time Data Format";

    public static final String DataPreferencePage_JsonSettings = "JSON Data Settings";

    public static final String DataPreferencePage_NumericFormat = "Numeric Data Format";

    // Caption with a trailing colon for the preview area of the error dialog.
    public static final String DataProcessErrorDialog_DataPreview = "Data Preview:";

    public static final String DataProcessErrorDialog_DialogTitle = "Data Processing Error";

    public static final String DataProcessErrorDialog_IgnoreAllErrors = "Ignore all errors";

    // Begins with "Error:" as literal text. No placeholder carries the record.
    public static final String DataProcessErrorDialog_RecordCannotBeProcessed = "Error: Record cannot be processed.";

    public static final String DatasetConverterPreferencePage_BlueStyle = "Blue";

    public static final String DatasetConverterPreferencePage_CDATAExportSelection = "CDATA export selection";

    public static final String DatasetConverterPreferencePage_CSSStyle = "CSS Style:";

    public static final String DatasetConverterPreferencePage_EscapeCharacter = "Escape character:";

    // The field name spells the word as "FiledDelimeter" while the text reads "Field delimiter:".
    public static final String DatasetConverterPreferencePage_FiledDelimeter = "Field delimiter:";

    public static final String DatasetConverterPreferencePage_GrayStyle = "Gray";

    public static final String DatasetConverterPreferencePage_HTML = "HTML";

    public static final String DatasetConverterPreferencePage_IncludeColumnHeaders = "Include column headers";

    public static final String DatasetConverterPreferencePage_IncludeNullFields = "Include null fields";

    public static final String DatasetConverterPreferencePage_IndentSize = "Indent size:";

    public static final String DatasetConverterPreferencePage_NameOfRootTag = "Name of the root tag:";

    public static final String DatasetConverterPreferencePage_NameOfRowTag = "Name of the row tag:";

    public static final String DatasetConverterPreferencePage_Naming = "Naming:";

    public static final String DatasetConverterPreferencePage_NullValue = "Null value:";

    public static final String DatasetConverterPreferencePage_NumbersInQuotations = "Numbers in quotations";

    public static final String DatasetConverterPreferencePage_OpenAfterExecution = "Open file after execution";

    public static final String DatasetConverterPreferencePage_RedStyle = "Red";

    public static final String DatasetConverterPreferencePage_SelectStyle = "Select style:";

    // The field name spells the word as "TextDelimeter" while the text reads "Text delimiter:".
    public static final String DatasetConverterPreferencePage_TextDelimeter = "Text delimiter:";

    public static final String DatasetConverterPreferencePage_TrimStringValues = "Trim string values";

    public static final String DatasetConverterPreferencePage_UTF16Coding = "UTF-16";

    public static final String DatasetConverterPreferencePage_UTF8Coding = "UTF-8";

    public static final String DatasetConverterPreferencePage_XML = "XML";

    public static final String DatasetConverterPreferencePage_YellowStyle = "Yellow";

    // Datatype and DataType are separate fields whose names differ only in case. Their texts
    // differ too: "Data type" and "Data Type".
    public static final String Datatype = "Data type";

    public static final String DataType = "Data Type";

    // The caption form of DataType, with a trailing colon.
    public static final String DataType_lbl = "Data Type:";

    public static final String DataTypeValueValidator_EmptyDataType = "Empty Data Type";

    public static final String Date = "Date";

    // Ends in a colon and a space, as do the other mnemonic captions for decimal symbol, escape
    // character, field delimiter, grouping symbol, text delimiter and time format. The _Title
    // variants, such as DateFormat_Title, have no '&' and no trailing space.
    public static final String DateFormat = "&Date Format: ";

    public static final String DateFormat_Title = "Date format:";

    public static final String DateOfCreation = "Date of Creation";

    // Lower-case unit word, suited to follow a number.
    public static final String Days = "days";

    public static final String DBMSOutput = "DBMS Output";

    // The '&' puts the access key on c, the third letter, inside "Decimal".
    public static final String DecimalSymbol = "De&cimal Symbol: ";

    public static final String DecimalSymbol_Title = "Decimal symbol:";

    // A plain word. DefaultCharset and DefaultCollation build longer labels on it as separate
    // constants.
    public static final String Default = "Default";

    public static final String DefaultCharset = "Default Charset";

    // The trailing space after '>' is part of the combo item text.
    public static final String DefaultCharset_Collation_ComboItem = "<Default - {0}> ";

    public static final String DefaultCollation = "Default Collation";

    // Caption with a trailing colon. The driver name it labels is not part of this text.
    public static final String DefaultDriver = "Default Driver:";

    public static final String DefaultDriverLookupEnabled = "Verify drivers on application start";

    public static final String DefaultDriverSettings = "Default Driver Settings:";

    // Title-case phrase with no placeholder.
    public static final String DefaultProxyUser = "Default Proxy User";

    public static final String DefaultSchemaIsNotSpecified = "Default schema is not specified";

    public static final String DefaultValue = "Default Value";

    public static final String DefaultValue_lbl = "Default Value:";

    // Plain sentence with an apostrophe and no placeholder.
    public static final String DefaultValueMustContatinValueFromList = "Default value must contain value from data type's list of values";

    public static final String Deferrable = "Deferrable";

    public static final String Deferred = "Deferred";

    // Keeps a trailing space after "Details", which is part of the value.
    public static final String DefineConnectionDetails = "Define Connection Details ";

    public static final String DefineConnectionAdvancedSettings = "Define Connection Advanced Settings";

    public static final String DefineDatabaseProperties = "Define Database Properties";

    // Sentence with a period. Its wording matches the validation message above, which uses "must
    // contain".
    public static final String DefineDefaultValueFromList = "Define default value from data type's list of values.";

    public static final String DefineDetailedSettings = "Define detailed settings.";

    public static final String DefineNewName = "Define new name";

    public static final String DefineObjectLoadingSettings = "Define object loading settings";

    public static final String DefineSystemPrivileges = "Define System Privileges";

    // Message and title of the same dialog, kept as two constants.
    public static final String DefineVisibleCategoriesDialog_Message = "Select visible categories";

    public static final String DefineVisibleCategoriesDialog_Title = "Show/Hide Categories";

    public static final String Delete = "Delete";

    public static final String DeleteLicense = "Delete License";

    // {0} is the license number. A numeric argument is printed with grouping separators, so 12345
    // shows as "12,345" in English locales, while a String argument is kept exactly as given.
    public static final String DeleteLicenseQuestion = "Do you really want to delete license with license number: {0}";

    public static final String Deleterule = "Delete rule";

    public static final String DeletingRecord = "Deleting record";

    public static final String DeletingRecords = "Deleting records";

    public static final String Delimiter = "Delimiter";

    public static final String DeployAction_Name = "Deploy";

    public static final String DeployFinishedSuccesfully = "Deploy finished succesfully";

    public static final String DeployingScript = "Deploying script";

    public static final String Descending = "Descending";

    // The value is a caption with '&' and a colon even though the field name is the plain word
    // Description.
    public static final String Description = "&Description:";

    public static final String Deselect_ActionName = "&Deselect";

    public static final String DeselectAll = "Deselect All";

    // The '&' puts the access key on h, the second letter, inside "Children".
    public static final String DeselectChildren_ActionName = "Deselect C&hildren";

    public static final String DestinationDatabaseTable = "Destination Database Table";

    // Option texts for the export destination page. None of them takes a placeholder.
    public static final String DestinationExportPage_CompressFileInZip = "Compress file in ZIP format";

    // The angle brackets are literal. <CR> and <LF> name the line-ending characters in words and
    // do not contain them.
    public static final String DestinationExportPage_CR = "Mac OS Classic <CR>";

    public static final String DestinationExportPage_DestinationForExportedDAta = "Destination for Exported Data";

    public static final String DestinationExportPage_EnvironmentDefault = "Environment default";

    public static final String DestinationExportPage_ExportTo = "Export to";

    // Plain warning sentence. No placeholder lists the files that exist.
    public static final String DestinationExportPage_FileForObjectAlreadyExists = "Target files already exist. They will be overwritten.";

    public static final String DestinationExportPage_FormatExportedQueries = "Format exported queries";

    public static final String DestinationExportPage_LineTerminator = "Line Terminator";

    public static final String DestinationExportPage_MaxUnix_LF = "Mac/Unix <LF>";

    public static final String DestinationExportPage_Message = "Select output format and destination.";

    public static final String DestinationExportPage_OpenDirectoryAfterFinishingTheExport = "Open directory after finishing the export";

    // The parentheses hold literal explanatory text.
    public static final String DestinationExportPage_SeparateFiles = "Separate files (one table to one file)";

    public static final String DestinationExportPage_SingleFile = "Single file";

    public static final String DestinationExportPage_SqlInsertStatements = "SQL - INSERT statements";

    public static final String DestinationExportPage_SqlMergeStatements = "SQL - MERGE statements";

    public static final String DestinationExportPage_ThePathIsNotValid = "The path is not valid.";

    public static final String DestinationExportPage_Title = "Destination and Format";

    // Names both characters of the two-character line ending, <CR><LF>, as literal text.
    public static final String DestinationExportPage_Windows_CRLF = "Windows <CR><LF>";

    public static final String DetailedSettings = "Detailed Settings";

    // Built as a title, a dash and a subtitle in one fixed string.
    public static final String DetailedSettings_IgnoreDifferenceTypes = "Detailed Settings - Ignored Difference Types";

    // These four values are identifier-like strings rather than prose. Changing one changes the
    // name it is looked up under, not a label.
    public static final String DialogSettings_DefaultValueKey = "DefaultValueKey";

    public static final String DialogSettings_DefaultValueSectionName = "DefaultValueSection";

    public static final String DialogSettings_OnUpdateCurrentTimestampKey = "onUpdateCurrentTimestamp";

    public static final String DialogSettings_UseCurrentTimestampAsDefaultKey = "useCurrentTimestamp";

    // A long field name for a two-sentence message with no placeholder.
    public static final String DialogShowInWorksheet_TheCodeHasBeenChangedTheExecutedStatementCannotBeSelected = "The code has been changed. The executed statement cannot be selected.";

    public static final String DialogShowInWorksheet_Title = "Show in SQL Editor";

    // {0} names where the changes are applied. For example, "dev" gives "Are you sure you want to
    // apply resolved changes to dev?".
    public static final String DiffConfirm_Message = "Are you sure you want to apply resolved changes to {0}?";

    public static final String DifferenceFoundBetweenDatabaseAndBaseline = "Difference(s) found between database and baseline";

    public static final String DifferenceProposal_Ignore = "Ignore this difference";

    public static final String DifferenceProposal_NoSuggestionAvailable = "No Suggestion Available";

    public static final String DifferentDatabase = "Different Database";

    // \n splits a statement from a detail line. {0} is the selected database and {1} the
    // snapshot's, in that order.
    public static final String DifferentDatabaseName = "The snapshot was taken from different database.\n"
        + "Selected database is {0}, but the snapshot was taken from database {1}.";

    public static final String DifferentDatabaseSystem = "Different Database System";

    // Same layout as the different-database text. {0} is the selected system and {1} the
    // snapshot's.
    public static final String DifferentDatabaseSystemName = "The snapshot was taken from different database system.\n"
        + "Selected database system is {0}, but the snapshot was taken from database system {1}.";

    // Three arguments: client zone, server zone, then the connection. For example, "UTC", "CET"
    // and "dev" give "Client timezone [UTC] is different from server timezone [CET] on connection
    // - dev".
    public static final String DifferentTimezoneLogMessage = "Client timezone [{0}] is different from server timezone [{1}] on "
        + "connection - {2}";

    // Two pairs: {0} {1} for the selected server and {2} {3} for the snapshot. For example,
    // "Server", "8.0", "Server", "5.7" as strings end with "...is Server 8.0, but the snapshot
    // version is Server 5.7.".
    public static final String DifferentVersion = "The snapshot was taken from different server.\n"
        + "Selected server version is {0} {1}, but the snapshot version is {2} {3}.";

    // Six arguments in three lines. {0} to {2} describe the selected server, version and database,
    // and {3} to {5} the snapshot's, in the same order.
    public static final String DifferentVersionDatabaseName = "The snapshot was taken from different server.\n"
        + "Selected server version is {0} {1} and database {2}, but the "
        + "snapshot version is {3} {4} and database {5}.";

    // Caption with a colon and no access key, unlike the "&Grouping Symbol: " form.
    public static final String DigitGroupingSymbol_Title = "Digit grouping symbol:";

    public static final String DirPathIsEmpty = "The directory path is empty.";

    public static final String DirPathIsNotWritable = "The directory is not writable.";

    public static final String DisableAutoCommit = "Disable AutoCommit";

    public static final String Disabled = "Disabled";

    public static final String DisableOnSlave = "Disabled on slave";

    // A verb followed by {0}. For example, "triggers" gives "Disable triggers". EnableSomething
    // has the same shape.
    public static final String DisableSomething = "Disable {0}";

    public static final String DisconnectAction = "Disconnect";

    public static final String Disconnectiong = "Disconnecting...";

    public static final String DomainDetails = "Domain Details";

    public static final String DomainUsernamePlaceholder = "Enter your domain username. (optional)";

    // \n breaks the text before "for example", so the sample form user@domain starts the second
    // line.
    public static final String DomainUsernameTooltip = "If you use domain authentication, enter your domain user name,\n"
        + "for example, username@domain. (optional)";

    public static final String DontAskAgain = "Don't ask me again";

    // Two literals. The first ends with "sign " and the second starts with "in", completing "sign
    // in".
    public static final String DoYouWantToLogOut = "Are you sure you want to sign out? Toad Edge will close and you will need to sign "
        + "in with an internet connection to continue working.";

    public static final String DriverSettings = "Driver Settings";

    // The driver-table texts come in title and message pairs. None of them takes a placeholder.
    public static final String DriverTable_DriverAlreadyAddedDialogMesage = "Selected driver is already in added drivers!";

    public static final String DriverTable_DriverAlreadyAddedDialogTitle = "Driver already added!";

    public static final String DriverTable_ErrorOccuredDialogMessage = "Driver was not loaded properly!";

    public static final String DriverTable_ErrorOccuredDialogTitle = "Error occurred!";

    public static final String DriverTable_RemoveDriverDialogMessage = "Selected drivers will be removed, do you want to continue?";

    public static final String DriverTable_RemoveDriverDialogTitle = "Remove driver";

    public static final String DriverTable_Version = "Version";

    public static final String DropAction_DroppingObjects_TaskName = "Dropping objects...";

    // {0} is the object kind and {1} its name. For example, "table" and "orders" give "Are you
    // sure you want to drop table: orders?".
    public static final String DropAction_Question = "Are you sure you want to drop {0}: {1}?";

    // {0} is the count. A numeric 1200 shows as "1,200" in an English locale.
    public static final String DropAction_Question_Multiple = "Are you sure you want to drop {0} selected objects?";

    public static final String DropAfterExec = "Drop After Execution";

    // \n starts a second line at "Fortunately". {0} is the name the object was stored under.
    public static final String DropAndRecreateFailed = "Altered object has been dropped and could not been re-created again.\nFortunately"
        + " it has been stored under new name: {0}";

    public static final String DropColumnDefaultValueAction_DroppingDefaultValue = "Dropping default value";

    // The drop-default-value dialog uses this message with the title below. Neither takes a
    // placeholder.
    public static final String DropDefaultValueConfirmDialog_Message = "Do you want to drop the default value?";

    public static final String DropDefaultValueConfirmDialog_Title = "Drop default value";

    public static final String DropNotNull_ActionName = "Drop 'Not null' constraint...";

    public static final String DropNotNull_Tooltip = "Drop 'Not null' constraint";

    // {0} names the target. For example, "all rows" gives "Duplicate value to all rows".
    public static final String DuplicateValueTo = "Duplicate value to {0}";

    public static final String E_xportAll = "E&xport All...";

    public static final String EDBPlatformMessage = "Define new connection settings for your EDB Postgres Advanced Server database.";

    public static final String Edit_Properties = "Edit Properties";

    // Two literals joined where the first ends with "result " and the second starts with "with".
    // The space is carried by the first piece.
    public static final String EditableResultSet_JoinQueryInfoMessage = "The query uses JOIN operator in FROM clause. Modification of query result "
        + "with JOIN operators is not supported.";

    // {0} names the materialized view in the FROM clause, and the second literal starts with
    // "query", after the space in "Modification of ".
    public static final String EditableResultSet_MaterializedViewAsSourceInfoMessage = "There is a materialized view {0} in the FROM clause. Modification of "
        + "query result with view is not supported.";

    // {0} sits in parentheses and names the modified table.
    public static final String EditableResultSet_NoIdentificationKeyInfoMessage = "The result query columns do not identify rows in the modified table ({0}).";

    // {0} names the aggregation function. For example, "SUM" gives "The query uses aggregation
    // function SUM. ...".
    public static final String EditableResultSet_QueryWithAggregateFunctionInfoMessage = "The query uses aggregation function {0}. Using the aggregation "
        + "functions prevents row identification in the modified table.";

    // {0} names the set operator. For example, "UNION" gives "The query uses set operator UNION.
    // ...".
    public static final String EditableResultSet_SetQueryInfoMessage = "The query uses set operator {0}. Modification of query result "
        + "with set operators is not supported.";

    // No placeholder. The first literal ends with a space before "Modification".
    public static final String EditableResultSet_SubqueryInFROMInfoMessage = "There is a subquery in the FROM clause. "
        + "Modification of query result with subquery is not supported.";

    public static final String EditableResultSet_UnsavedChanges_Message = "The unsaved changes in the result set will be lost. Do you want to continue?";

    public static final String EditableResultSet_UnsavedChanges_Title = "Unsaved changes";

    // {0} names the view. The split at "clause. " + "Modification" keeps the space in the first
    // piece.
    public static final String EditableResultSet_ViewAsSourceInfoMessage = "There is a view {0} in the FROM clause. "
        + "Modification of query result with view is not supported.";

    public static final String EditApplyChangesJob_ApplyingChanges = "Applying changes";

    // Caption ending in a colon. The executed statement is shown separately, not inside this text.
    public static final String EditApplyChangesJob_ExecutedStatement = "The executed SQL statement:";

    // The space after the dots is part of the value.
    public static final String EditApplyChangesJob_ExecutingSqlScript = "Executing SQL script... ";

    public static final String EditApplyChangesJob_GeneratingScript = "Generating script...";

    public static final String EditApplyChangesJob_RevertingChanges = "Reverting changes...";

    public static final String EditCollationDialog_Message = "Set collation properties";

    public static final String EditCollationDialog_Title = "Edit Collation Properties";

    public static final String EditColumnDataTypeDialog_Message = "Define table column data type.";

    public static final String EditColumnDataTypeDialog_Title = "Column data type";

    public static final String EditColumnDataTypeDialog_WindowTitle = "Edit Column Data Type";

    public static final String EditComment = "Edit Comment";

    // {0} is the object kind and {1} its name. For example, "table" and "orders" give "Edit
    // comment for table orders".
    public static final String EditCommentFor = "Edit comment for {0} {1}";

    public static final String EditConstraintAction_ToolTip = "Edit Constraint";

    // The message and window title of the edit-constraint dialog differ only in the capital E of
    // the title. Both take {0}.
    public static final String EditConstraintDialog_Message = "Edit constraint {0}";

    public static final String EditConstraintDialog_WindowTitle = "Edit Constraint {0}";

    public static final String EditDatabasePropertiesDialog_DatabaseName = "Database Name:";

    public static final String EditDatabasePropertiesDialog_DefaultCharset = "Default Charset:";

    public static final String EditDatabasePropertiesDialog_DefaultCollation = "Default Collation:";

    public static final String EditDatabasePropertiesDialog_Message = "Set database properties";

    public static final String EditDatabasePropertiesDialog_Title = "Edit Database Properties";

    // Three words joined by slashes as literal text.
    public static final String EditDataTypeFieldParameterValues_EditSizeScalePrecision = "Size/Scale/Precision";

    public static final String EditUserPrivilegesWizard_ObjectsPage_Description = "Selected objects will be enabled to have their privileges modified.";

    // The slashes pair two outcomes (selected/unselected, granted/revoked) in one sentence.
    public static final String EditUserPrivilegesWizard_PrivilegesPage_Description = "Selected/unselected privileges will be granted/revoked.";

    public static final String EditUserPrivilegesWizard_PrivilegesPage_Title = "Grant/Revoke Privileges";

    // Each type appendix begins with a space and wraps the upper-case kind in parentheses, so it
    // can follow a name directly. For example, "orders" followed by this gives "orders (COLUMN)".
    public static final String EditUserPrivilegesWizard_PrivilegesPage_TypeAppendix_Column = " (COLUMN)";

    public static final String EditUserPrivilegesWizard_PrivilegesPage_TypeAppendix_Database = " (DATABASE)";

    public static final String EditUserPrivilegesWizard_PrivilegesPage_TypeAppendix_Routine = " (ROUTINE)";

    public static final String EditUserPrivilegesWizard_PrivilegesPage_TypeAppendix_Table = " (TABLE)";

    public static final String EditUserPrivilegesWizard_PrivilegesPage_TypeAppendix_View = " (VIEW)";

    public static final String EditUserPrivilegesWizard_WindowTitle = "Modify Privileges";

    public static final String Element = "Element";

    // A required-field message for SSH. Its wording matches the other "... is required" errors
    // below.
    public static final String EmptySSHUserError = "SSH Username is required";

    // Enable: ends with a colon. EnableSSH and EnableSSL extend the same caption with the feature
    // name.
    public static final String Enable = "Enable:";

    // The '&' puts the access key on A, at the start of "AutoCommit".
    public static final String EnableAutoCommit = "Enable &AutoCommit";

    public static final String EnableContentAssist_Title = "Enable content assist";

    public static final String Enabled = "Enabled";

    // Verb followed by {0}, the counterpart of DisableSomething.
    public static final String EnableSomething = "Enable {0}";

    public static final String EnableSSH = "Enable SSH:";

    public static final String EnableSSL = "Enable SSL:";

    public static final String Encoding = "Encoding";

    public static final String Encoding_lbl = "Encoding:";

    public static final String EndTime = "End Time";

    public static final String EnterInputArguments = "Enter input arguments.";

    public static final String EnterLicense = "Enter a License";

    // {0} is the highest allowed line. For example, 250 gives "Enter line number (1.. 250)", and a
    // numeric 12000 gives "(1.. 12,000)" in an English locale.
    public static final String EnterLineNumberFromTo = "Enter line number (1.. {0})";

    public static final String EnterPassword = "Enter Password";

    public static final String EnterpriseDB = "EnterpriseDB";

    public static final String EnterValidName = "Enter valid name.";

    public static final String Error = "Error";

    // The Error_* texts are required-field messages, each fixed to one field and without a
    // placeholder.
    public static final String Error_EmptyConnectionString = "Connection string is required";

    public static final String Error_EmptyUserName = "Username is required";

    public static final String Error_HostnameEmpty = "Hostname is required";

    // The field name spells the word as "Cerfifitace" while the text reads "Certificate is
    // required".
    public static final String Error_SSHCerfifitace = "Certificate is required";

    public static final String Error_SSHHost = "SSH host is required";

    public static final String ErrorDialog_DefaultMessage = "Internal error has occurred. It is recommended to restart the application.";

    public static final String ErrorDialog_DefaultTitle = "The application has encountered a problem";

    // {0} is the message body after the "Message: " prefix.
    public static final String ErrorDialog_Message = "Message: {0}";

    public static final String ErrorDialog_SeeDetails = "See Details...";

    public static final String ErrorDialog_SendReport = "Send Report...";

    public static final String ErrorDialogDetails_DefaultTitle = "Last Exception Information";

    public static final String ErrorDialogDetails_Message = "Review error details.";

    public static final String ErrorDialogDetails_Title = "Error Details - Last Exception Information";

    public static final String ErrorFetchingTheDataset = "Error fetching the dataset";

    // \n\n leaves a blank line between the fixed sentence and {0}, the service's error text.
    public static final String ErrorWhileContactingLicenseService = "Error occurred during contacting license service.\n\n{0}";

    public static final String ErrorWhileLoadingTheInput = "Error while loading the input";

    public static final String ErrorWhileLoadingTheSourceInput = "Error while loading the source input";

    public static final String ErrorWhileLoadingTheTargetInput = "Error while loading the target input";

    public static final String ErrorWhileReadingSourceFile = "Error while reading source file";

    // The '&' puts the access key on E, and the value ends in ": " like the other CSV-style
    // captions.
    public static final String EscapeCharacter = "&Escape Character: ";

    public static final String Event = "Event";

    public static final String EventDetails = "Event Details";

    public static final String EventState = "Event State";

    public static final String EventType = "Event Type";

    public static final String EventWizard_AfterInterval = "After interval";

    public static final String EventWizard_AtTime = "At time";

    // The limit 64 is literal text, not a placeholder.
    public static final String EventWizard_CommentTooLong = "Comment length exceeds allowed 64 characters.";

    public static final String EventWizard_DropAfterExpiration = "Drop after expiration";

    // The event-wizard texts are short option labels and captions. None of them takes an argument.
    public static final String EventWizard_End = "End";

    public static final String EventWizard_ExecuteEvery = "Execute every";

    public static final String EventWizard_ExecuteOnce = "Execute once";

    public static final String EventWizard_Immediately = "Immediately";

    public static final String EventWizard_NoEndDate = "No end date";

    public static final String EventWizard_Start = "Start";

    public static final String EventWizard_TimeSettings = "Time settings";

    // Three arguments: the kind, then a qualified name joined by a period. For example,
    // "Function", "app" and "calc" describe the function app.calc.
    public static final String ExecutableDoesntExist = "{0} {1}.{2} doesn't exist";

    public static final String ExecutableWarning = "Executable warning";

    public static final String Execute_ActionName = "Execute";

    public static final String ExecuteAt = "Execute At";

    public static final String ExecutingRenameScript = "Executing rename script";

    public static final String ExecutingStatement = "Executing statement...";

    // {0} is the current statement and {1} the total. For example, 3 and 10 give "Executing
    // statement 3/10...".
    public static final String ExecutingStatementNoOfTotal = "Executing statement {0}/{1}...";

    public static final String ExecutionWasSuccessful = "Execution was successful!";

    public static final String ExecutorPoolInactive = "Executor pool is not active";

    public static final String ExecutorWaitTimeout = "Timeout reached while waiting for executor.";

    public static final String Exit = "Exit";

    public static final String ExitApplication = "Exit Application";

    public static final String Expiration = "Expiration";

    public static final String ExpirationOptions = "Expiration Options";

    public static final String Expired = "Expired";

    public static final String Export = "Export";

    // The '&' puts the access key on S, and the text ends in three dots.
    public static final String Export_Selected = "Export &Selected...";

    public static final String ExportData = "Export Data";

    public static final String ExportDataErrorDialog_Cancel = "Cancel Export";

    public static final String ExportDataErrorDialog_YouCanContinue = "You can continue or terminate the data export process.";

    public static final String ExportFinished = "Export Finished";

    public static final String ExportFinishedSuccessfully = "Export finished successfully";

    public static final String Exporting = "Exporting...";

    public static final String ExportingSnapshot = "Exporting snapshot...";

    // The job title for an export, worded as a progress line ending in three dots.
    public static final String ExportJobTitle = "Exporting data...";

    public static final String ExportOptions = "Export Options";

    public static final String ExportPath_lbl = "Export Path:";

    // Plain text with a comma, used as a description of the export type.
    public static final String ExportReportAction_ExtensionDesc = "Web Page, complete";

    public static final String ExportReportAction_ReportTitle = "HTML report";

    public static final String ExportScript = "Export Script";

    public static final String ExportScriptOption_DescriptionMsg = "Select script settings and destination";

    public static final String ExportScriptOption_Destination = "Destination for Exported Script";

    public static final String ExportScriptOption_PathIsInvalid = "The path is not valid";

    public static final String ExportScriptWizard_CreateFileError = "Create File Error";

    // Uses String.format's %s. For example, "out.sql" gives "Do you really wish to overwrite file:
    // out.sql?".
    public static final String ExportScriptWizard_DoZouWantToOverwriteFile = "Do you really wish to overwrite file: %s?";

    public static final String ExportScriptWizard_FileCannotBeCreated = "File cannot be created.";

    public static final String ExportScriptWizard_ScriptCopiedToClipboard = "Script has been successfully copied into clipboard.";

    // Ends with ": ", so a file path appended after it reads as "...exported into file:
    // /tmp/a.sql".
    public static final String ExportScriptWizard_ScriptCopiedToFile = "Script has been sucessfully exported into file: ";

    public static final String ExportScriptWizard_ScriptExportFinisher = "Script Export Finished";

    // This is an upper-case identifier, not a sentence. Its spelling matters wherever it is
    // matched.
    public static final String ExportTable = "EXPORT_TABLE";

    public static final String ExportToClipboard = "Exported to clipboard";

    public static final String ExportToFileAction_Name = "Export to File";

    // {0} is the file name. For example, "out.csv" gives "File out.csv already exists. Do you want
    // to replace it?".
    public static final String ExportToFileAction_QuestionMessage = "File {0} already exists. Do you want to replace it?";

    // {0} names the exported item, and {1} comes after a \n on its own line as the output.
    public static final String ExportToFileAction_Success = "Export of {0} to file finished.\nOutput {1}";

    // {0} is the target file. For example, "out.csv" gives "Exporting to file out.csv".
    public static final String ExportToFileHandler_ExportingToFile = "Exporting to file {0}";

    public static final String ExportToFileHandler_ExportToFile = "Export To File";

    public static final String FailedToObtainAutoIncrementValue = "Failed to obtain auto increment value";

    public static final String FastUpdate_lbl = "Fast Update:";

    // Built from several literals. The bullet lines each start with two spaces and a dash, and
    // \n\n before and after the list leaves blank lines. javac folds the '+' between the literals,
    // so the field stays a compile-time constant.
    public static final String FeatureEnablementMessage = "By purchasing the commercial license, you will gain unlimited access to powerful tools such as\n\n"
        + "  - Schema Comparison\n" + "  - File System Synchronization\n" + "  - Continuous Integration\n" + "  - Continuous Delivery\n\n"
        + "Upgrade today to take your productivity and workflow to the next level.";

    // The upper-case FETCHED names an event type written into the message. It is not a
    // placeholder.
    public static final String FetchedEventTypeRequiresDataValue = "FETCHED event type requires data value";

    public static final String FetchLimit_Title = "Use fetch limit";

    // The '&' puts the access key on F, and the value ends in ": " like the other captions of this
    // group.
    public static final String FieldDelimiter = "&Field Delimiter: ";

    public static final String FileName = "File Name";

    public static final String FileName_lbl = "File Name:";

    public static final String FileNotFound = "File not found";

    // The \" escapes put literal double quotes around {0}. For example, "a.sql" gives File "a.sql"
    // was not found!.
    public static final String FileNotFoundWithParam = "File \"{0}\" was not found!";

    // {0} follows a dash. For example, "dev" gives "Repository Synchronization - dev".
    public static final String FileSysteSync_Title = "Repository Synchronization - {0}";

    public static final String FillFactor = "Fill Factor";

    // {0} names the filter key. For example, "name" gives "Filter by name".
    public static final String FilterBy = "Filter by {0}";

    public static final String FilterExpiredLicenses = "Hide Expired Licenses";

    public static final String FilterPanel_ClearButton_Message = "Clear filter field";

    public static final String FilterPanel_ClearButton_ToolTip = "Clear";

    // Lower-case placeholder text for an empty filter field.
    public static final String FilterPanel_Message = "type filter text";

    // \n starts each usage line, and three spaces and a dash indent each item. Square brackets
    // around "regex" are literal.
    public static final String FilterPanel_ToolTip = "Usage: \n   - simple text: text\n   - wild card characters: * or ?\n   - comma separated "
        + "text: txt1,txt2,txt3...\n   - regular expression: [regex]";

    // The example after "Example:" shows a condition without the WHERE keyword.
    public static final String FilterPanel_ToolTip_dataTab = "Define WHERE condition. Example: id > 10";

    public static final String FinalFunction = "Final Function";

    public static final String FinalType = "Final Type";

    // The field name and the text both spell the word as "occurences".
    public static final String FindSqlOccurencesJob_Title = "Finding occurences...";

    // '&&' shows a single '&' where '&' would otherwise mark a mnemonic.
    public static final String FireAndEvent = "Fire && Event";

    public static final String FolderDoesntExist = "Folder doesn't exist.";

    public static final String FolderNotAllowed = "Folder is not allowed";

    public static final String FolderWithCompareResults = "Folder with Compare Results";

    public static final String ForceFormatting = "Force Formatting";

    public static final String ForEach = "For Each";

    // Button and column labels of the foreign-key panel. Each is fixed text without a placeholder.
    public static final String ForeignKeyComposite_Button_AddColumnsToPrimaryKey = "Add Columns To Primary Key";

    public static final String ForeignKeyComposite_Button_CreateFKConstraint = "Create Foreign Key Constraint";

    public static final String ForeignKeyComposite_Column_NewColumnName = "New Column Name";

    public static final String ForeignKeyComposite_Column_ReferencedColumn = "Referenced Column";

    public static final String ForeignKeyComposite_Column_TableColumn = "Table Column";

    // A validation sentence with no placeholder. Its wording matches the caption "Referenced Key:"
    // below.
    public static final String ForeignKeyComposite_Error_EmptyReferencedKey = "Referenced key should not be empty.";

    public static final String ForeignKeyComposite_Group_ConstraintState = "Constraint State";

    public static final String ForeignKeyComposite_Group_ReferentialIntegrity = "Referential Integrity";

    public static final String ForeignKeyComposite_Label_Deferrable = "Deferrable:";

    public static final String ForeignKeyComposite_Label_FKName = "FK Constraint Name:";

    public static final String ForeignKeyComposite_Label_OnDelete = "On Delete:";

    public static final String ForeignKeyComposite_Label_OnUpdate = "On Update:";

    // The field name ends in "KEy" with a capital E. References must use that exact spelling.
    public static final String ForeignKeyComposite_Label_ReferencedKEy = "Referenced Key:";

    public static final String ForeignKeyComposite_Label_ReferencedTable = "Referenced Table:";

    public static final String ForeignKeyConstraint = "Foreign Key Constraint";

    public static final String ForeignKeyPopup_ScriptExecution = "Foreign Key referenced table script execution";

    // {0} is the referenced table and {1}, after \n, its second line.
    public static final String ForeignKeyPopupEditor_Label = "Referenced table: {0}\n{1}";

    public static final String ForeignServer = "Foreign Server";

    public static final String ForeignTable = "Foreign Table";

    // Foreigntablecomment_lbl is a caption with a colon whose field name is written in one
    // lower-case run.
    public static final String Foreigntablecomment_lbl = "Foreign table comment:";

    public static final String ForeignTableDetails = "Foreign Table Details";

    // A question with no placeholder. The "(s)" covers one error or several.
    public static final String FormatOnError = "Some of your scripts contain error(s). Force formatting anyway?";

    public static final String FormatScriptOnLoad_Title = "Format script on load";

    public static final String FormattingScript = "Formatting script";

    // "FS" abbreviates the words in the field name, keeping the header short.
    public static final String FractionSecondsPrecision = "FS Precision";

    public static final String Function = "Function";

    // Function_lbl is the caption form of Function, with a trailing colon.
    public static final String Function_lbl = "Function:";

    public static final String FunctionDetails = "Function Details";

    public static final String Functions = "Functions";

    public static final String General = "General";

    public static final String GeneralDetails = "General Details";

    public static final String GeneralPreferencePage_CompareParametersGroupTitle = "Compare parameters";

    public static final String GeneralPreferencePage_ConnectionParametersGroupTitle = "Connection Parameters";

    public static final String GeneralPreferencePage_DialogsAndWizardsGroupTitle = "Dialogs and Wizards";

    public static final String GeneralPreferencePage_StartupOptionsGroupTitle = "Startup Options";

    // The field name repeats "GroupTitle" twice. References must use that exact name.
    public static final String GeneralPreferencePage_UserInterfaceGroupTitleGroupTitle = "User Interface";

    // The SQL in parentheses is literal sample text and is not parsed.
    public static final String GenerateAndInsertAliases_Title = "Generate and insert aliases (select m.title from movies m)";

    public static final String GeneratingChangeScript = "Generating change script";

    public static final String GeneratingCreateScript = "Generating create script";

    public static final String GeneratingJenkinsReport = "Generating Jenkins report";

    public static final String GeneratingReport = "Generating report";

    public static final String GeneratingScript = "Generating Script...";

    public static final String GoToLine = "Go to Line";

    public static final String Grant = "Grant";

    public static final String Grantable = "Grantable";

    public static final String GrantAll = "Grant All";

    // {0} is the object kind and {1} its name. For example, "table" and "orders" give "Grants for
    // table orders".
    public static final String GrantDialog_DialogTitle = "Grants for {0} {1}";

    public static final String GrantDialog_Grantee = "Grantee";

    // The message counterpart of the grant dialog title, with the same two arguments.
    public static final String GrantDialog_Message = "Set grants for {0} {1}";

    public static final String Granted = "Granted";

    public static final String GrantedTo = "Granted to";

    public static final String Grantor = "Grantor";

    // {0} names the privilege kind, in lower-case sentence position. For example, "table" gives
    // "Set table privileges for user.".
    public static final String GrantPrivilegesDialog_DialogMessage = "Set {0} privileges for user.";

    // The title form. {0} sits between "Edit" and "Privileges", so an argument such as "Table"
    // gives "Edit Table Privileges".
    public static final String GrantPrivilegesDialog_DialogTitle = "Edit {0} Privileges";

    public static final String GrantRevokePrivilegesJob_PrivilegesModified = "Privileges Modified";

    public static final String Grants = "Grants";

    public static final String GridOptionsPreferencePage_Tooltip_ShowWebLinksPreview = "Show web links preview";

    public static final String GridOptionsPreferencePage_Tooltips_ShowTooltips = "Show tooltips over results";

    // The '&' puts the access key on G, and the value keeps the trailing space of the other ": "
    // captions.
    public static final String GroupingSymbol = "&Grouping Symbol: ";

    // The three group names of the compare result (different, only in source, only in target) are
    // separate constants.
    public static final String GroupNode_Different = "Different";

    public static final String GroupNode_OnlyInSource = "Only in source";

    public static final String GroupNode_OnlyInTarget = "Only in target";

    // The empty href makes the whole text a single link. The value goes inside the anchor tags, so
    // it must stay valid markup.
    public static final String HideAdditionalOptions = "<a href=\"\">Hide Additional Options</a>";

    public static final String HideResultSet_Title = "Hide results when typing";

    // {0} is the shortcut text, and \n puts the filtering hint on a second line.
    public static final String HistoryAvailable = "History is accessible by shortcut {0}.\nResults are filtered by pressing Enter.";

    public static final String Host = "Host";

    public static final String Hostname = "&Hostname:";

    // Uses String.format's %s for the icon name. For example, "table.png" gives "No Image data
    // found for icon: table.png".
    public static final String IconsFactoryNullImageLog = "No Image data found for icon: %s";

    public static final String IgnoreCase = "Ignore case";

    public static final String IgnoreContainer = "Ignore container";

    public static final String IgnoreDifference = "Ignore Difference";

    public static final String IgnoreDifferenceType = "Ignore difference type";

    public static final String IgnoreWhitespace = "Ignore white spaces";

    public static final String Import = "Import";

    public static final String ImportData = "Import Data";

    public static final String ImportDataErrorDialog_Cancel = "Cancel Import";

    public static final String ImportDataErrorDialog_YouCanContinue = "You can continue or terminate the data import process.";

    // The import-update dialog texts are fixed sentences. None of them names the record or the
    // conflict.
    public static final String ImportDataUpdateRecordDialog_IgnoreAllErrors = "Do the same action for all conflicts";

    public static final String ImportDataUpdateRecordDialog_RecordCannotBeProcessed = "Warning: Data you are trying to import already exists.";

    public static final String ImportDataUpdateRecordDialog_YouCanContinue = "You can update existing record or skip execution of the duplicate record.";

    public static final String ImportingSnapshot = "Importing snapshot...";

    public static final String ImportJobTitle = "Importing data...";

    public static final String ImproveYourProductivityWithThisFeature = "Access all of the advanced features of Toad Edge.";

    // {0} names the platform at the end of the sentence, just before the period.
    public static final String ImproveYourProductivityWithThisPlatformFeature = "Access all of the advanced features of Toad Edge for {0}.";

    // Used for counts other than one. For example, 5 gives "in 5 Days". A count of one has its own
    // fixed text, because this pattern has no choice format.
    public static final String IN_MORE_DAYS_CAPITALIZED = "in {0} Days";

    // Fixed singular text with the number 1 written into it.
    public static final String IN_ONE_DAY_CAPITALIZED = "in 1 Day";

    public static final String IncompatibleItemExpectingListOfIDataModelViewerCell = "Incompatible item, expecting List of IDataModelViewerCell";

    public static final String IncorrectCharacterValue = "Incorrect character value.";

    public static final String Increment_lbl = "Increment:";

    public static final String IncrementBy = "Increment By";

    public static final String Index = "Index";

    public static final String IndexDetails = "Index Details";

    public static final String INDEXES = "Indexes";

    // The index captions use a colon each. They are not built from a shared prefix.
    public static final String IndexName_lbl = "Index Name:";

    public static final String IndexSchema_lbl = "Index Schema:";

    public static final String IndexType_lbl = "Index Type:";

    public static final String InfoDialog_Title = "Information";

    public static final String InfoPanel_readMore = "(read more)";

    public static final String Inherits = "Inherits";

    public static final String InitialCondition = "Initial Condition";

    // {0} is the version text after a colon and a space.
    public static final String InitializeQP5Version = "Initializing QP5 shell with version: {0}";

    public static final String InitializeRepositoryWatchService = "Initialize Repository Watch Service";

    public static final String InitiallyDeferred = "Initially deferred";

    public static final String Input = "Input";

    public static final String InputFunction = "Input Function";

    public static final String InputParameterCannotBeNull = "Input parameter cannot be null.";

    public static final String InputType_lbl = "Input Type";

    public static final String Insert = "Insert";

    public static final String InsertedValueMustBeOneCharacter = "Inserted value must be one character.";

    public static final String InsertingNewRecord = "Inserting new record";

    public static final String Insertion_Title = "Alias Handling";

    public static final String InsteadOf = "Instead of";

    // Caption with a trailing colon. The instruction text itself is shown separately.
    public static final String InteractionDialog_InstructionText = "Instruction:";

    public static final String InteractionDialog_Title = "SSH Dialog";

    public static final String InternalExceptionCaught = "Internal exception caught.";

    public static final String InternalLength = "Internal Length";

    public static final String Interval = "Interval";

    public static final String Invalid = "Invalid";

    // Ends with an exclamation mark and takes no placeholder.
    public static final String InvalidArgumentPassed = "Invalid argument passed!";

    public static final String InvalidCertificate_IssuedBy = "Issued by:";

    public static final String InvalidCertificate_IssuedTo = "Issued to:";

    // A question with no placeholder. The "(s)" matches the title below.
    public static final String InvalidCertificate_ProceedQuestion = "Some of following certificates are untrusted. Do you want to proceed anyway?";

    public static final String InvalidCertificate_Title = "Untrusted certificate(s)";

    public static final String InvalidCertificate_Validity = "Validity:";

    public static final String InvalidCredentials = "Invalid credentials.";

    // {0} is the rejected value after a colon.
    public static final String InvalidDefaultValue = "Invalid default value: {0}";

    public static final String InvalidObject = "Run routine - invalid object";

    // The '' around {0} print as single quotes. For example, "dev" gives "Edit database connection
    // properties for 'dev' or try to reconnect.".
    public static final String InvalidProperties_Message = "Edit database connection properties for ''{0}'' or try to reconnect.";

    public static final String InvalidSnapshotFile = "Invalid snapshot file";

    // The '' around {0} print as quotes. For example, "Mars/Base" gives "Invalid TimeZone:
    // 'Mars/Base'".
    public static final String InvalidTimeZone = "Invalid TimeZone: ''{0}''";

    // Also uses '' for quotes, and the text keeps a trailing space after the period.
    public static final String InvalidUuid = "''{0}'' is not valid UUID. ";

    public static final String InvalidValueForConnectionLimit = "Invalid value for connection limit.";

    public static final String InvertSelection = "Invert Selection";

    public static final String Issuer = "Issuer";

    // Caption with a colon. The number of records it describes is set elsewhere.
    public static final String JsonDataLimitToEstimateJsonSchema = "Number of records used for JSON schema recognition:";

    public static final String JsonFiles = "JSON files";

    public static final String JsonLoadKeysOnDemand = "Load keys on demand";

    public static final String JsonMaxNumberOfKeys = "Max number of keys in the same level:";

    public static final String JsonMaxNumberOfLevels = "Max number of levels:";

    // The SQL in parentheses is literal sample text, like the alias example earlier.
    public static final String KeepFullObjectNames_Title = "Keep full objects names (select movies.title from movies)";

    // The '&' puts the access key on K at the start of "Key".
    public static final String KeyFile = "&Key file:";

    public static final String KeyType = "Key Type";

    public static final String KillSessionsJob_Name = "Killing sessions...";

    public static final String KillSessionsJob_TaskName = "Session";

    public static final String Label = "Label";

    // The Label* captions each end with a colon, except LabelDeterministic, which is a
    // checkbox-style word.
    public static final String LabelDataAccess = "Data Access:";

    public static final String LabelDefiner = "Definer:";

    public static final String LabelDeterministic = "Deterministic";

    public static final String LabelName = "Name:";

    public static final String LabelOwner = "Owner:";

    // Labels_lbl is the plural caption. LabelWithColon is a separate singular caption.
    public static final String Labels_lbl = "Labels:";

    public static final String LabelSqlSecurity = "SQL Security:";

    public static final String LabelValue = "Value:";

    public static final String LabelVariable = "Variable:";

    public static final String LabelWithColon = "Label:";

    public static final String Language = "Language";

    // Language_lbl is the caption form of Language, with a trailing colon.
    public static final String Language_lbl = "Language:";

    public static final String LastValue = "Last Value";

    public static final String LearnMoreAboutToadEdge = "Learn more about Toad Edge";

    public static final String License_Add = "Adding license...";

    public static final String License_Number = "License Number";

    public static final String LicenseChanged = "License Changed";

    public static final String LicenseChangedText = "One of your licenses has changed, is expiring soon, or has expired.";

    public static final String LicenseNumber_lbl = "License Number:";

    // \n\n leaves a blank line before {0}, which carries the message from the validation step.
    public static final String LicenseProcessErrorWithOriginal = "License validation process was not successful!. \n\nOriginal message: {0}";

    public static final String Licenses = "Licenses";

    public static final String LicenseStatusChanged = "License Status Changed";

    // Four limit names, each a fixed phrase without a placeholder.
    public static final String LimitationsPart_MaxConnections = "Max Connections";

    public static final String LimitationsPart_MaxQuestions = "Max Questions";

    public static final String LimitationsPart_MaxUpdates = "Max Updates";

    public static final String LimitationsPart_UserConnections = "Max User Connections";

    public static final String LimitOfParallelConnections = "Maximum number of sessions:";

    public static final String LineNumerOutOfRange = "Line number out of range";

    public static final String Loading = "Loading...";

    public static final String LoadingAggregates = "Looking for aggregates...";

    public static final String LoadingBuiltInFunctions = "Looking for built-in functions...";

    public static final String LoadingBuiltInPackages = "Looking for built-in packages...";

    public static final String LoadingCollations = "Looking for collations...";

    // {0} names what is loading and {1} goes in square brackets. For example, "tables" and
    // "public" give "Loading tables [public]".
    public static final String LoadingCollection = "Loading {0} [{1}]";

    public static final String LoadingColumns = "Looking for table columns...";

    public static final String LoadingData = "Loading data...";

    public static final String LoadingDatabases = "Looking for databases...";

    public static final String LoadingDomains = "Looking for domains...";

    public static final String LoadingEvents = "Looking for events...";

    public static final String LoadingFunctions = "Looking for functions...";

    public static final String LoadingMetadataFor = "Loading metadata for {0}";

    public static final String LoadingObject = "Loading object...";

    public static final String LoadingObjects = "Loading objects...";

    public static final String LoadingPackages = "Looking for packages...";

    public static final String LoadingProcedures = "Looking for procedures...";

    // The '' around {0} print as single quotes. For example, "orders" gives "Loading 'orders'
    // data.".
    public static final String LoadingQueryableData = "Loading ''{0}'' data.";

    // The failure counterpart of the loading text, with the same quoting of {0}.
    public static final String LoadingQueryableDataError = "Loading of ''{0}'' data has failed.";

    public static final String LoadingQueryables = "Looking for tables and views...";

    public static final String LoadingRelations = "Looking for relations...";

    // Ends with ": ", so a file path appended after it reads as one line.
    public static final String LoadingScriptFromFile = "Loading script from file: ";

    public static final String LoadingSourceInput = "Loading source input";

    public static final String LoadingStoredStateDots = "Loading stored state...";

    public static final String LoadingSynonyms = "Looking for synonyms...";

    public static final String LoadingTables = "Looking for tables...";

    public static final String LoadingTargetInput = "Loading target input";

    public static final String LoadingTemporaryTables = "Loading temporary tables";

    public static final String LoadingTriggers = "Looking for triggers...";

    // {0} is the kind and {1} the name. For example, "table" and "orders" give "Loading table
    // orders...".
    public static final String LoadingTypeName = "Loading {0} {1}...";

    public static final String LoadingTypes = "Looking for types...";

    public static final String LoadSchemas = "Load Schemas";

    public static final String Location = "Location";

    public static final String LogFiles = "Log files";

    public static final String LogonJob_BetaDatabase = "Beta Database Platform";

    // {0} names the platform and {1} repeats a name in the second sentence. The <a> tags without
    // href mark the link text "release notes" inside the message.
    public static final String LogonJob_BetaDatabaseMessage = "{0} platform support is currently delivered as a beta. Please see the <a>release notes</a> "
        + "for details about {1} specific objects and other product features that are not yet available.";

    // \n splits the driver notice into a statement and an instruction line.
    public static final String LogonJob_MySQL8JDBCDriverMessage = "MySQL 8 database should be used along with MySQL 8 JDBC driver.\n"
        + "Please use appropriate driver to avoid unexpected behavior.";

    public static final String LogonJob_NonCertifiedDatabase = "Non-certified database";

    // \n starts the second line at "For more information", and the <a> tags mark the link span at
    // its end.
    public static final String LogonJob_NonCertifiedDatabaseMessage = "You are connecting to a database version that has not been fully certified with Toad Edge. "
        + "Some features may not be available.\nFor more information, see <a>Toad Edge user documentation</a>.";

    public static final String LogonJob_NotShowAgain = "Do not show this message again";

    public static final String LogonJob_UnexpectedJDBCDriver = "Unexpected JDBC Driver Version";

    public static final String LookingForChildTables = "Looking for child tables";

    public static final String LookingForDifferences = "Looking for differences";

    public static final String LookingForParentTables = "Looking for parent tables";

    public static final String LookingForReferences = "Looking for references";

    public static final String Manage_All_Toad_Licenses = "Manage All Toad Licenses";

    public static final String ManageDatabaseConnections = "Manage database connections.";

    // Caption with a colon for a mask field. The mask syntax is not given in this text.
    public static final String MapToFileSystemMask = "Repository mapping mask:";

    public static final String MaterializedView = "Materialized View";

    public static final String MaterializedViewDetails = "Materialized View Details";

    public static final String MaxValue = "Max Value";

    // The field name starts "MAx" with a capital A while the text reads "Max. value:". The period
    // marks the abbreviation.
    public static final String MAxValue_lbl = "Max. value:";

    public static final String MinValue = "Min Value";

    public static final String MinValue_lbl = "Min. value:";

    // {0} names the platform, and \n splits the text. This variant tells the user to click
    // Continue.
    public static final String MissingJDBCDriver_Message = "JDBC driver for {0} is required.\nClick Continue to open Preferences where you can "
        + "manage JDBC drivers.";

    // Same as the previous message except for the second line, which does not mention a Continue
    // button.
    public static final String MissingJDBCDriver_MessageConnDialog = "JDBC driver for {0} is required.\nOpen Preferences where you can "
        + "manage JDBC drivers.";

    public static final String MissingJDBCDriver_Title = "JDBC Driver Required";

    // {0} followed by {1} in parentheses. For example, "orders" and "table" give "orders (table)".
    public static final String ModelAndType = "{0} ({1})";

    // {0} follows "created: ". If a java.util.Date is passed, MessageFormat writes it as a short
    // date and time for the current locale.
    public static final String ModelCreated = "created: {0}";

    // Two time slots, {0} after "created:" and {1} after "last update:", separated by a single
    // space.
    public static final String ModelCreatedAndUpdated = "created: {0} last update: {1}";

    public static final String ModelFolderPath_lbl = "Repository Path:";

    public static final String ModelNotFound = "Object not found in the database.";

    // {0} names the missing item at the start of the sentence.
    public static final String ModelNotFoundInDatabase = "{0} not found in the database";

    // {0} names the object type in the middle of the sentence.
    public static final String MoreOccurencesOfTheModelTypeWasFound = "More occurences of the {0} name were found and can be replaced.";

    public static final String MultipleSaveableDialog_InfoText = "Select the resources to save:";

    public static final String MultipleSaveableDialog_SelectAll = "Select All";

    public static final String MultipleSaveableDialog_Title = "Save Resources";

    public static final String MySQL = "MySQL";

    // Two literals. The first ends with "able " and the second begins with "to".
    public static final String MySqlAddProxyPrivilegePage_Description = "The proxy privilege will be granted. The Proxy user will be able "
        + "to use the proxied user's privileges.";

    // Begins with a space and a dash, so it can follow a user name directly. For example, "bob"
    // followed by this gives "bob - Logged". The Proxied suffix below has the same shape.
    public static final String MySqlAddProxyPrivilegePage_Logged = " - Logged";

    public static final String MySqlAddProxyPrivilegePage_Proxied = " - Proxied";

    // The access key is on P, and the two trailing spaces are part of the value.
    public static final String MySqlAddProxyPrivilegePage_ProxiedUser = "&Proxied User:  ";

    // The '&' puts the access key on r, so it differs from P in the proxied-user caption.
    public static final String MySqlAddProxyPrivilegePage_ProxyUser = "P&roxy User:  ";

    public static final String MySqlAddProxyPrivilegePage_Title = "Add Proxy Privilege";

    // This joins user and host as user@host. Both arguments are required.
    public static final String MySqlAddProxyPrivilegePage_UserNameHost = "{0}@{1}";

    // Begins with a space, so it can follow a privilege name directly.
    public static final String MySqlAddProxyPrivilegePage_WithGrandOption = " with Grant Option";

    // "\\" in source is a single backslash in the value, so the user sees '\' as the escape
    // character.
    public static final String MySqlAddWildcardPatternPrivilegeDefinitionPage_Description = "Specify the database wildcard pattern. The wildcard characters are '%', '_'"
        + " and escape character is '\\'.";

    public static final String MySqlAddWildcardPatternPrivilegeDefinitionPage_ErrorEmptyExpression = "The expression must not be empty. ";

    // Two literals joined at "contain " + "at". The value ends with two trailing spaces.
    public static final String MySqlAddWildcardPatternPrivilegeDefinitionPage_ErrorNotWildcardPattern = "The expression is not wildcard pattern. Wildcard pattern must contain "
        + "at least one wildcard character ('%', '_') that is not escaped by '\\'.  ";

    public static final String MySqlAddWildcardPatternPrivilegeDefinitionPage_NewDatabaseWildcardPattern = "New Database Wildcard Pattern:";

    public static final String MySqlAddWildcardPatternPrivilegeDefinitionPage_Title = "Wildcard Pattern";

    public static final String MySqlAddWildcardPatternPrivilegePrivilegesPage_Description = "Specify the privileges that will be granted for databases.";

    public static final String MySqlAddWildcardPatternPrivilegeWizard_WindowTitle = "Add Wildcard Pattern Database Privilege";

    // The texts are SQL keywords exactly as written in a column definition, in upper case.
    public static final String MySqlcolumnPropertiesComposite_CurrentTimestampAsDefaultValueLabel = "CURRENT_TIMESTAMP";

    public static final String MySqlColumnPropertiesComposite_EnumSet_Values = "Values: ";

    // A tooltip that tells the user to enter one value per line. The values themselves are not
    // part of this text.
    public static final String MySqlColumnPropertiesComposite_EnumSet_Values_ToolTip = "Define value per line.";

    public static final String MySqlcolumnPropertiesComposite_OnUpdateCurrentTimestampLabel = "ON UPDATE CURRENT_TIMESTAMP";

    public static final String MySqlDatabaseInformationViewer_LoadingCharsetCollation = "Loading set of characters and collations";

    public static final String MySqlEditUserPrivilegesObjectsPage_ObjectsPage = "Objects page";

    // {0} is the selection count. A numeric 1200 shows as "1,200" in an English locale.
    public static final String MySqlEditUserPrivilegesObjectsPage_SelectedItems = "Selected items: {0}";

    public static final String MySqlEditUserPrivilegesPrivilegesPage_NoRedundantObjects = "No redundant objects selected";

    // {0} follows the colon with no space, so any spacing or line break must come from the
    // argument.
    public static final String MySqlEditUserPrivilegesPrivilegesPage_RedundantObjects = "There are redundant selections as the ancestor of following objects is also selected:{0}";

    // {0} is the user name. For example, "bob" gives "Privileges for user bob were modified
    // successfully.".
    public static final String MySqlEditUserPrivilegesWizard_PrivilegesModifiedSuccessfully = "Privileges for user {0} were modified successfully.";

    // {0} carries the failure text after a colon.
    public static final String MySqlEditUserPrivilegesWizard_SettingPrivilegesError = "Setting user's privileges failed: {0}";

    // Three lines joined with \n: the statement, then one line for each major driver version.
    public static final String MySqlNotSuitableJDBCDriver_Message = "Provided JDBC driver is not suitable.\n"
        + "Edit properties and select driver version 8.x for MySQL 8 and higher\n"
        + "or select driver version 5.x for older version of MySQL.";

    public static final String MySqlNotSuitableJDBCDriver_MessageShort = "Provided JDBC driver is not suitable.";

    public static final String MySqlPlatformMessage = "Define new connection settings for your MySQL or MariaDB database.";

    public static final String MySqlPrivilegePrivilegeCellLabelProvider_GrantedInherited = "Granted & Inherited";

    public static final String MySqlPrivilegePrivilegeCellLabelProvider_Inherited = "Inherited";

    // The revoke-page texts are fixed, except the question below, which names the user.
    public static final String MySqlRevokePage_DatabaseObject = "Database Object";

    public static final String MySqlRevokePage_Description = "Confirm change of privileges.";

    // {0} is the user name. For example, "bob" gives "Are you sure you want to revoke privileges
    // from user bob?".
    public static final String MySqlRevokePage_Revoke_Message = "Are you sure you want to revoke privileges from user {0}?";

    public static final String MySqlRevokePage_Title = "Revoke";

    public static final String MySqlUserPrivilegesDetailViewer_LoadAddProxyPrivileges = "Loading Data for Add Proxy Privileges";

    public static final String MySqlUserPrivilegesDetailViewer_ProxiedUsers = "Privileges Taken from Users (by Proxy Privilege)";

    // Keeps a trailing space after the closing parenthesis, which is part of the value.
    public static final String MySqlUserPrivilegesDetailViewer_ProxyUsers = "Privileges Given to Users (by Proxy Privilege) ";

    public static final String MySqlUserPrivilegesDetailViewer_RedundantDefinitions = "Redundant Definitions";

    public static final String MySqlUserPrivilegesDetailViewer_TablesViews = "Tables & Views";

    public static final String MySqlUserPrivilegesDetailViewer_UserNotDetermined = "Current user has not been determined";

    public static final String MySqlUserPrivilegesDetailViewer_WildcardDatabaseMatches = "Wildcard Database Matches";

    public static final String Name = "Name";

    // The two name validations are separate constants, one for duplicates and one for an empty
    // name.
    public static final String NameDuplicateErrorMessage = "Connection with that name already exists";

    public static final String NameEmptyErrorMessage = "Connection name must not be empty";

    public static final String NamePatternIsEmpty = "The name pattern is empty.";

    // Ends with a trailing space after the period, which is part of the value.
    public static final String NameToLong = "Name is to long. ";

    public static final String Never = "Never";

    public static final String NewComment_lbl = "New comment:";

    public static final String NewConnection = "New Connection";

    // \n puts {0}, the error detail, on the line after "Connection has failed.".
    public static final String NewConnectionDialog_MessageConnectionHasFailed = "Connection has failed.\n{0}";

    public static final String NewConnectionDialog_MessageConnectionOk = "Connection is OK.";

    public static final String NewDatabase = "New Database";

    public static final String NewDots = "New...";

    public static final String NewFunctionWizard_WindowTitle = "New Function";

    // The _Trigger window title extends the function title with one word.
    public static final String NewFunctionWizard_WindowTitle_Trigger = "New Trigger Function";

    public static final String NewIndexColumnDialog_DefaultMessage = "Select column for index";

    public static final String NewIndexColumnDialog_DefaultTitle = "Index Column";

    public static final String NewIndexExpressionDialog_DefaultMessage = "Define expression";

    public static final String NewIndexWizard_WindowTitle = "New Index";

    // {0} is the table name. For example, "orders" gives "Create a new index for table orders".
    public static final String NewIndexWizardPage_IndexAttributes_PageDescription_TableKnown = "Create a new index for table {0}";

    // The same sentence without the table name. This variant has no placeholder.
    public static final String NewIndexWizardPage_IndexAttributes_PageDescription_TableUnknown = "Create a new index for table";

    // A validation sentence with no placeholder, paired with the maximum-columns text below.
    public static final String NewIndexWizardPage_IndexColumns_AtLeastOneColumn = "Index must have at least one index column defined";

    // The number 32 is literal text, not a placeholder.
    public static final String NewIndexWizardPage_IndexColumns_MaximumOf32 = "Maximum number of index columns is 32";

    public static final String NewIndexWizardPage_IndexColumns_PageDescription = "Define index columns";

    public static final String NewIndexWizardPage_IndexColumns_PageTitle = "Index Columns";

    // NewName and NewName_Label differ only by the trailing space in NewName_Label.
    public static final String NewName = "New Name:";

    public static final String NewName_Label = "New Name: ";

    public static final String NewProcedureWizard_ProcedurePage_Title = "Stored Procedure";

    public static final String NewProcedureWizard_WindowTitle = "New Procedure";

    public static final String NewRole = "New Role";

    public static final String NewSchema = "New Schema";

    public static final String NewSequenceWizard_WindowTitle = "New Sequence";

    public static final String NewTableWizard_PageTableColumns = "Table columns";

    public static final String NewTableWizard_WindowTitle = "New Table";

    // {0} sits between "New" and "Value". For example, "Name" gives "New Name Value".
    public static final String NewTokenValueWizardPage_Label_Text = "New {0} Value";

    // {0} is the kind and {1} the name. For example, "table" and "orders" give "Set new value for
    // table orders".
    public static final String NewTokenValueWizardPage_Message = "Set new value for {0} {1}";

    // {0} follows "Refactor". For example, "Column" gives "Refactor Column".
    public static final String NewTokenValueWizardPage_Title = "Refactor {0}";

    public static final String NewTypeWizard_WindowTitle = "New Type";

    public static final String NewTypeWizardPage = "Create new Type";

    public static final String NewUserWizard_WindowTitle = "New User";

    // Short headers for the view wizard's grid. "Agg." uses a period to mark the abbreviation.
    public static final String NewViewWizard_Agg = "Agg.";

    public static final String NewViewWizard_Asc = "Asc";

    public static final String NewViewWizard_ColumnAlias = "Column Alias";

    public static final String NewViewWizard_OrderBy = "Order By";

    public static final String NewViewWizard_SelectOrderByColumns = "Select Order By columns for your SELECT";

    // Standard and User Defined put their access keys on S and e.
    public static final String NewViewWizard_Standard = "&Standard";

    public static final String NewViewWizard_UserDefined = "Us&er Defined";

    public static final String NewViewWizard_WindowTitle = "New View";

    public static final String No = "No";

    // An all-capitals value, unlike the title-case texts around it.
    public static final String No_Data = "NO DATA";

    // The field name is all capitals, while the text is in sentence case.
    public static final String NO_OBJECTS_FOUND = "No objects found";

    public static final String NoActiveConnection = "No active connection selected, please select active connection first.";

    public static final String NoChangesToApply = "There are no changes to apply.";

    public static final String NoColumnsProvided = "No columns provided";

    // The '' around {0} print as quotes. For example, "pg" gives "No Command Factory in registry
    // for the database platform 'pg'".
    public static final String NoCommandFactoryInRegistryForTheDatabasePlatform = "No Command Factory in registry for the database platform ''{0}''";

    public static final String NoComparePresets = "No Compare Presets";

    public static final String NoDataModelFactoryInRegistry = "No Data Model Factory in registry";

    // {0} is the path after a colon and a space.
    public static final String NoDriverAtPath = "No driver found at path: {0}";

    // {0} is the platform name, followed by an exclamation mark.
    public static final String NoDriverForPlatform = "No driver found for platform: {0}!";

    // The vertical bars are literal text that separates the steps of a menu path.
    public static final String NoDriverForPlatformIsAvailable = "No database driver is available for the selected platform. "
        + "Add a driver in View | Preferences | Database.";

    // {0} names the object type in the middle of the sentence.
    public static final String NoDtoClassFound = "No Dto class found for {0} object type.";

    public static final String NoFunctionMatchesTheGivenNameAndArgumentType = "No function matches the given name and argument types";

    public static final String NoInternetConnection_Heading = "Connection to validate licenses could not be established";

    // {0} is the original value, placed after the colon.
    public static final String NoLocaleDefinedForConversion = "No locale defined. Returning original value: {0}";

    // NOMAXVALUE and NoMINVALUE are written with different capitalization in their names. Their
    // texts are "No MAXVALUE" and "No MINVALUE".
    public static final String NOMAXVALUE = "No MAXVALUE";

    public static final String NoNewValuesProvided = "No new values provided";

    public static final String NoMINVALUE = "No MINVALUE";

    public static final String NoPreviewAvailable = "No preview available";

    public static final String NoPrimaryKeysSelectedForRestrictionExpression = "No primary keys selected for restriction expression";

    public static final String NoQuickFixAvailable = "No quick fixes available";

    // The '' around {0} print as quotes. For example, "SELECT 1" gives "No result available for:
    // 'SELECT 1'.".
    public static final String NoResultSet = "No result available for: ''{0}''.";

    // Keeps a trailing space after {0}, which is part of the value.
    public static final String NoRoutinesFor = "No routines found for: {0} ";

    // The three SSL file messages differ only in the file kind named: CA, Cert and Key.
    public static final String NoSSLCAFileError = "SSL CA File doesn't exist.";

    public static final String NoSSLCertFileError = "SSL Cert File doesn't exist.";

    public static final String NoSSLKeyFileError = "SSL Key File doesn't exist.";

    public static final String NoStatementAnalyzerFactoryInRegistry = "No Statement Analyzer Factory in registry";

    public static final String NoTableNameProvided = "No table name provided";

    public static final String NotANumber = "Not a number";

    public static final String NotASELECTStatement = "Not a SELECT statement.";

    // The parenthesized abbreviation is literal text and takes no argument.
    public static final String NotCompatibleWithWKT = "The text is not compatible with Well-known Text(WKT) format.";

    public static final String NotConnected = "Not Connected";

    // \r\n gives explicit line breaks. The href values ("bn", "limitations", "lm") tell the links
    // apart and must stay as they are for whatever dispatches on them.
    public static final String NOTIFICATION_CONTENT_EXPIRING_PURCHASED = "Your license for Toad Edge for {0} expires on {1}.\r\n"
        + "Renew your license to avoid any change to your access.\r\n" + "<a href=\"bn\">Buy Now</a>";

    // {0} is the expiry date. The text ends with the same "bn" link as the purchased-license text.
    public static final String NOTIFICATION_CONTENT_EXPIRING_TRIAL = "Your Free Trial of Toad Edge expires on {0}.\r\n" + "<a href=\"bn\">Buy Now</a>";

    // Four lines joined with \r\n. {0} is the expiry date, and the text ends with the "bn" link.
    public static final String NOTIFICATION_CONTENT_EXPIRING_TRIAL_DOWNGRADE = "Your Free Trial of Toad Edge expires on {0}.\r\n"
        + "At the end of the trial period, Toad Edge will be\r\n" + "downgraded to the Freeware edition.\r\n" + "<a href=\"bn\">Buy Now</a>";

    // Two links: "limitations" on the middle line and "bn" on the last. \r\n separates the lines.
    public static final String NOTIFICATION_CONTENT_FREEWARE = "You are using the Freeware version of Toad Edge.\r\n<a href=\"limitations\">What are "
        + "the limitations of the Freeware Version?</a>\r\n" + "<a href=\"bn\">Buy Now</a>";

    // Begins with \r\n, so when it is appended to another notification text it starts a new line.
    public static final String NOTIFICATION_CONTENT_USAGE_DATA_ADDITION = "\r\nYou can stop participating in View | Preferences | Feedback.";

    // Three lines joined with \r\n, ending in the "lm" link.
    public static final String NOTIFICATION_CONTENT_USAGE_DATA_DEFAULT = "Currently you are sending anonymous usage data.\r\n"
        + "Our product teams will analyze the data to improve our products.\r\n"
        + "<a href=\"lm\">Learn more</a> about how we collect data and our privacy policy.";

    // Keeps a trailing space, as does the trial title below.
    public static final String NOTIFICATION_TITLE_EXPIRING_PURCHASED = "License Expiring ";

    public static final String NOTIFICATION_TITLE_EXPIRING_TRIAL = "Free Trial Expires ";

    public static final String NOTIFICATION_TITLE_FREEWARE = "Freeware Version";

    // The field name ends in "Mesage", and the text contains "JBDC". References must use that
    // field name.
    public static final String NotSuitableJDBCDriver_Mesage = "JBDC driver is not suitable for this database. Open preferences and select another one.";

    public static final String NotSuitableJDBCDriver_Title = "Not Suitable JDBC Driver";

    public static final String NumberOfColumnsInTheSelectedTableDoesNotMatch = "Number of columns in the selected table does not\u00a0match with\u00a0number "
        + "of columns in the csv file.";

    // Caption with a colon. The count it labels is not part of this text.
    public static final String NumberOfConnecitonsInAppToolBar = "Number of connections in application toolbar:";

    public static final String NumberOfDigitsAfterDecimal_Title = "No. of digits after decimal:";

    public static final String NumberOfFetchedRows = "Number of fetched rows:";

    public static final String NumberOfParameters = "Number of Parameters";

    // {0} names the type and {1}, {2} the bounds in square brackets. Numbers are grouped, so
    // SMALLINT with -32768 and 32767 gives "[-32,768,32,767]" in an English locale, while strings
    // appear unchanged.
    public static final String NumberOutOfBounds = "Value is out of {0} bounds [{1},{2}]";

    // {0} names the type and {1}, {2} go in parentheses. For example, "DECIMAL", "5" and "2" give
    // "Value is out of DECIMAL(5,2) range".
    public static final String NumberOutOfRange = "Value is out of {0}({1},{2}) range";

    // Same shape as the range message, with " UNSIGNED" after the parentheses.
    public static final String NumberOutOfRangeUnsignedDecimal = "Value is out of {0}({1},{2}) UNSIGNED range";

    // {0} is the type and {1} the length. For example, "VARCHAR" and "10" give "Value is out of
    // VARCHAR(10) length".
    public static final String NumberOverLength = "Value is out of {0}({1}) length";

    // {0} is the count and {1} the duration. Numeric 1500 for {1} shows as "1,500 msecs" in an
    // English locale.
    public static final String NumberStatementProcessed = "{0} statements processed. ({1} msecs)";

    public static final String Object = "Object";

    public static final String Object_lbl = "Object:";

    // {0} names the object kind in the middle of the sentence.
    public static final String ObjectConversionFailed = "Failed to convert {0} object to db model";

    public static final String ObjectCount_Title = "Show database object count in Object Explorer";

    // The ObjectDifference_* texts are plural category names. Each is a separate constant.
    public static final String ObjectDifference_aggregates = "Aggregates";

    public static final String ObjectDifference_collations = "Collations";

    public static final String ObjectDifference_domains = "Domains";

    public static final String ObjectDifference_events = "Events";

    public static final String ObjectDifference_foreignTables = "Foreign Tables";

    // Sentence case ("Materialized views"), while most of the other category names capitalize both
    // words.
    public static final String ObjectDifference_materializedViews = "Materialized views";

    public static final String ObjectDifference_rules = "Rules";

    public static final String ObjectDifference_sequences = "Sequences";

    public static final String ObjectDifference_triggerFunctions = "Trigger Functions";

    public static final String ObjectDifference_views = "Views";

    public static final String ObjectIsInvalid = "Object is invalid";

    public static final String ObjectMustBeSelected = "Object must be selected.";

    // Objectname and ObjectName are separate fields whose names differ only in case. Their texts
    // are "Object name" and "Object Name".
    public static final String Objectname = "Object name";

    public static final String ObjectName = "Object Name";

    // The '&' puts the access key on p inside "patterns".
    public static final String ObjectNamePatterns = "Object name &patterns:";

    // The wildcard explanation is literal text. The '*' and '?' rules it states are applied
    // elsewhere.
    public static final String ObjectNamePatternsInfo = "Patterns are separated by a comma (* = any string, ? = any character)";

    public static final String ObjectNotFound = "Object not found";

    public static final String ObjectNotFoundInTheDatabase = "Object was not found in the database. It was probably dropped.";

    public static final String ObjectNotFoundInTheDatabaseDetailWillBeClosed = "Object was not found in the database. It was probably dropped. Detail will be closed";

    // The three not-found texts differ only in their second sentence.
    public static final String ObjectNotFoundInTheDatabaseRefreshDetailAndTryAgain = "Object was not found in the database. Refresh the detail and try again.";

    public static final String Objectparent = "Object parent";

    public static final String Objects = "Objects";

    public static final String ObjectSearch = "Object Search";

    // Objecttype and ObjectType differ only in the case of their names and of the second word of
    // their values.
    public static final String Objecttype = "Object type";

    public static final String ObjectType = "Object Type";

    public static final String ObjectTypeMustBeSelected = "Object type must be selected.";

    public static final String ObjectTypes_lbl = "Object types:";

    public static final String ObtainingContainer = "Obtaining containers";

    // Begins with a space and a dash before {0}. For example, "12:00" gives " - 12:00".
    public static final String OEDecoration_Date = " - {0}";

    // Each decoration text begins with a space, so it can follow a label directly. Square brackets
    // are literal.
    public static final String OEDecoration_DeletedOnFS = " [Deleted in Repository]";

    // {0} sits right after "DB" inside the brackets with no space, so any separator must come from
    // the argument. For example, " - 12:00" gives " [Found Changes in DB - 12:00]".
    public static final String OEDecoration_MightBeModifiedInDb = " [Found Changes in DB{0}]";

    public static final String OEDecoration_ModifiedInBoth = " [Found Changes in DB and Repository]";

    // Same placement of {0} as the DB variant, directly after "Repository".
    public static final String OEDecoration_ModifiedOnFS = " [Found Changes in Repository{0}]";

    // {0} follows "New" inside the brackets with no space. For example, " - 12:00" gives " [New -
    // 12:00]".
    public static final String OEDecoration_New = " [New{0}]";

    // {0} is placed first inside the brackets. For example, "Table" gives " [Table not in
    // Database]".
    public static final String OEDecoration_NotInDatabase = " [{0} not in Database]";

    // Keeps a space on both sides, so it can sit between other label parts.
    public static final String OEDecoration_RepositoryAddress = " [{0}] ";

    public static final String OEDecoration_RepositoryNotAccessible = " [Repository Not Accessible]";

    public static final String OID = "OID";

    public static final String OnlineSupport = "Online Support";

    /** Only '1' and '0' characters are permitted for {0} */
    public static final String OnlyOnesAndZerosAreOK = "Only '1' and '0' characters are permitted for {0}";

    // The '&' puts the access key on E at the start of the caption.
    public static final String OpenDatabaseObjectDialog_Message = "&Enter name prefix or pattern:";

    // Lower-case fragments with no count. "(s)" covers one or many, and the selected-object
    // fragment below has the same shape.
    public static final String OpenDboDialog_MatchingObject = "matching object(s)";

    public static final String OpenDboDialog_MatchingObjects = "Matching objects:";

    public static final String OpenDboDialog_NoDatabaseSelected = "No database selected.";

    public static final String OpenDboDialog_NoObjectTypeSelected = "No object type selected.";

    public static final String OpenDboDialog_Path = "Path";

    public static final String OpenDboDialog_Schemas = "Schemas:";

    public static final String OpenDboDialog_SelectedObject = "selected object(s)";

    // {0} and {1} in square brackets. For example, "dev" and "public" give "Create index for dev
    // [public]".
    public static final String OpenDboDialog_UpdateMessage = "Create index for {0} [{1}]";

    public static final String OpenDeclaration_ActionName = "&Open Declaration";

    public static final String OpenDeclaration_Tooltip = "Open Declaration";

    public static final String OpenDetail = "Open Detail";

    // {0} names the object. OpeningDetailFor below takes the same argument.
    public static final String OpenDetailFor = "Open detail for {0}";

    public static final String OpenExportFolderAfterFinish = "Open Export Folder after Finish";

    public static final String OpenFile = "Open File";

    public static final String OpenFolder = "Open folder";

    public static final String OpeningDetail = "Opening detail...";

    public static final String OpeningDetailFor = "Opening detail for {0}";

    public static final String OpeningJSONEditor = "Opening JSON Editor...";

    public static final String OpeningSynchronizeEditor = "Opening synchronize editor";

    // The size limit "2MB" is literal text, not a placeholder.
    public static final String OpenInSqlWorksheet = "Open in SQL Editor (Recomended for files under 2MB)";

    // The '' around {0} print as quotes. For example, "a.bin" gives "The file 'a.bin' could not be
    // opened. ...".
    public static final String OpenLocalFileAction_message_fileUnsupported = "The file ''{0}'' could not be opened. Unsupported file type.";

    public static final String OpenScript = "Open script";

    public static final String OpenSqlScriptAfterExport = "Open SQL script after Export";

    public static final String OpenWorksheet_contentSubtaskTitle = "Getting content...";

    // Begins with a space, which is part of the value.
    public static final String OpenWorksheet_jobTitle = " Opening SQL Editor";

    public static final String OpenWorksheet_openingSubtaskTitle = "Opening...";

    public static final String OpenWorksheet_openingTaskTitle = "Opening SQL Editor";

    public static final String Optional = "Optional";

    public static final String Options = "Options";

    public static final String Options_lbl = "Options:";

    // The extension ".json" is literal text.
    public static final String OutParameterMustBeAJsonFile = "Out parameter must be a .json file";

    public static final String Output = "Output";

    public static final String OutputFunction = "Output Function";

    public static final String OutputType_lbl = "Output Type";

    public static final String Overwrite = "Overwrite";

    public static final String Owned = "Owned";

    // OwnedByColumn and OwnedByTable are fixed labels, paired with the owned-column and
    // owned-table validations later in this class.
    public static final String OwnedByColumn = "Owned by Column";

    public static final String OwnedByTable = "Owned by Table";

    public static final String Owner = "Owner";

    public static final String Package = "Package";

    public static final String PackageBodies = "Package bodies";

    public static final String Packages = "Packages";

    public static final String Parameter = "Parameter";

    public static final String Parameters_lbl = "Parameters:";

    public static final String ParsingScript = "Parsing script";

    public static final String PassedByValue = "Passed by Value";

    // The '&' puts the access key on p inside "phrase".
    public static final String Passphrase = "Pass&phrase:";

    public static final String Password = "Password";

    public static final String Password_lbl = "Password:";

    // Password_w differs from Password_lbl by the '&' before w, which makes w the access key.
    public static final String Password_w = "Pass&word:";

    // Ends with a trailing space, as does the user-name caption of this dialog.
    public static final String PasswordDialog_ConnectionName = "Connection name: ";

    // {0} is the connection name. For example, "dev" gives "Enter password for connection dev.".
    public static final String PasswordDialog_DefaultMessage = "Enter password for connection {0}.";

    public static final String PasswordDialog_UserName = "User name: ";

    public static final String PasswordDoesNotMatch = "Password does not match.";

    // Two literals. The first ends with "It " and the second starts with "won't".
    public static final String PasswordIsRequiredMessage = "The command line tool requires a defined connection with encrypted password. It "
        + "won't be possible to define it later. If your database is protected with a password, please enter it here.";

    public static final String Paste_ActionName = "&Paste";

    public static final String Paste_Tooltip = "Paste";

    public static final String PasteFailed = "Paste failed";

    public static final String PathIsNotADirectory = "Path is not a directory.";

    public static final String PathMustNotBeEmpty = "The path must not be empty.";

    // Caption with a colon naming a file. The path itself is entered separately.
    public static final String PathToToadedge_lbl = "Path to toadedge.jar:";

    public static final String PathToToadedge_ToolTip = "Absolute or relative path (given to the working directory) on the automation server.";

    public static final String Performance = "Performance";

    // The '' around {0} print as quotes. For example, "status" gives "Loading enum values of:
    // 'status'".
    public static final String PgColumnPropertiesComposite_LoadingEnum = "Loading enum values of: ''{0}''";

    public static final String PgNewBaseTypeWizardPage_Alignment_lbl = "Alignment:";

    public static final String PgNewBaseTypeWizardPage_AnalyzeFunction_lbl = "Analyze function:";

    public static final String PgNewBaseTypeWizardPage_Category_lbl = "Category:";

    public static final String PgNewBaseTypeWizardPage_Collatable_lbl = "Collatable";

    public static final String PgNewBaseTypeWizardPage_Default_lbl = "Default:";

    public static final String PgNewBaseTypeWizardPage_Delimiter_lbl = "Delimiter:";

    public static final String PgNewBaseTypeWizardPage_Element_lbl = "Element:";

    // The upper-case TYPMOD_IN and TYPMOD_OUT are literal keyword names.
    public static final String PgNewBaseTypeWizardPage_FunctionTypModeIn_lbl = "Function TYPMOD_IN:";

    public static final String PgNewBaseTypeWizardPage_FunctionTypModOut_lbl = "Function TYPMOD_OUT:";

    public static final String PgNewBaseTypeWizardPage_InputFunction_lbl = "Input function:";

    public static final String PgNewBaseTypeWizardPage_InternalLength_lbl = "Internal length:";

    public static final String PgNewBaseTypeWizardPage_Like_lbl = "Like:";

    public static final String PgNewBaseTypeWizardPage_Message = "Create a new base type.";

    public static final String PgNewBaseTypeWizardPage_OutputFunction_lbl = "Output function:";

    public static final String PgNewBaseTypeWizardPage_PassedByValue_lbl = "Passed by value";

    public static final String PgNewBaseTypeWizardPage_Preferred_lbl = "Preferred";

    public static final String PgNewBaseTypeWizardPage_ReceiveFunction_lbl = "Receive function:";

    public static final String PgNewBaseTypeWizardPage_SendFunction_lbl = "Send function:";

    public static final String PgNewBaseTypeWizardPage_Storage_lbl = "Storage:";

    public static final String PgNewCompositeTypeWizardPage_Message = "Create a new composite type.";

    public static final String PgNewCompositeTypeWizardPage_RemoveAttributeDialogTitle = "Remove Attribute";

    // The field name spells "Remvoe". References must use that exact name.
    public static final String PgNewCompositeTypeWizardPage_RemvoeAttributeDialogMessage = "Do you really want to remove selected attributes?";

    public static final String PgNewEnumerateTypeWizardPage_Message = "Create a new enumerate type.";

    public static final String PgNewEnumerateTypeWizardPage_RemoveLabelDialogMessage = "Do you really want to remove selected labels?";

    public static final String PgNewEnumerateTypeWizardPage_RemoveLabelDialogTitle = "Remove Label";

    public static final String PgNewMainTypeWizardPage_Message = "Create a new database type.";

    // Caption with a colon. Type_lbl is the only caption in this page group that is a single word.
    public static final String PgNewMainTypeWizardPage_Type_lbl = "Type:";

    public static final String PgNewSequenceWizardPage_OwnedColumnNotSelected = "Owned column must be selected";

    public static final String PgNewSequenceWizardPage_OwnedTableNotSelected = "Owned table must be selected";

    public static final String PGPlatformMessage = "Define new connection settings for your PostgreSQL database.";

    // The \" escapes put literal double quotes around the prefix pg_.
    public static final String PgPrefixIsReservedForSystemObjects = "The prefix \"pg_\" is reserved for system objects.";

    // The '&' puts the access key on r inside "Port".
    public static final String Port = "Po&rt:";

    public static final String Position = "Position";

    public static final String PostgreSQL = "PostgreSQL";

    public static final String Pr_opertiesDots = "Pr&operties...";

    public static final String Precision = "Precision";

    public static final String Preferences = "Preferences";

    public static final String PreferencesDialog_Appearance = "Appearance";

    public static final String PreferencesDialog_ErrorOpening = "Page contains invalid values.";

    // Keeps a trailing space after "Paths".
    public static final String PreferencesDialog_FolderPaths = "Folder Paths ";

    public static final String PreferencesDialog_UserFeedback = "Feedback";

    public static final String Preffered = "Preffered";

    // {0} is joined directly before "Databases", so any separator must come from the argument. For
    // example, "&" would put the access key on D.
    public static final String PrefixDatabasesDots = "{0}Databases...";

    // Same shape as the databases prefix, with "Schemas".
    public static final String PrefixSchemasDots = "{0}Schemas...";

    public static final String PrefsError_AlwaysSend = "Always send error log silently";

    public static final String PrefsError_AskBeforeSend = "Ask before sending";

    public static final String PrefsError_DetectTermination = "Detect unexpected termination of Toad Edge";

    public static final String PrefsErrorReporting_Label = "Error Reporting";

    public static final String PrefsFolders_DocumentsPath = "Document path:";

    // The two participation choices are separate constants with different wording.
    public static final String PrefsParticipation_No = "No, thank you";

    public static final String PrefsParticipation_Yes = "Yes, I want to participate";

    // \n breaks the text into lines, and the upper-case <A> tags mark "Learn more" as the link
    // span.
    public static final String PrefsProdImprovGroup_message = "Our Product Teams constantly strive to improve the quality and features of our products. You\n"
        + "can help by allowing us to periodically gather information on how the product is being used.\n<A>Learn more</A> about how we collect data and our privacy policy.";

    public static final String PreparingScripts = "Preparing scripts...";

    public static final String PreparingStoredProceduresToRun = "Preparing stored procedures to run...";

    // {0} names the object type. For example, "table" gives "Preview of the table name change.".
    public static final String PreviewOfTheModelTypeNameChange = "Preview of the {0} name change.";

    public static final String PrimaryKey = "Primary Key";

    public static final String PrimaryKeyConstraint = "Primary Key Constraint";

    public static final String Privilege = "Privilege";

    /** Privilege {0} is granted on: */
    public static final String PrivilegeIsGrantedOn = "Privilege {0} is granted on:";

    public static final String PrivilegeName = "Privilege Name";

    // {0} is the privilege. For example, "SELECT" gives "Privilege SELECT is not granted".
    public static final String PrivilegeNotGranted = "Privilege {0} is not granted";

    public static final String Privileges = "Privileges";

    public static final String Procedure = "Procedure";

    public static final String Procedures = "Procedures";

    public static final String ProcessingNameValidation = "Processing name validation...";

    public static final String Product_lbl = "Product:";

    public static final String ProductImprovementProgram = "Product Improvement Program";

    public static final String ProductQuestionsAndSales_lbl = "Product Questions and Sales:";

    public static final String PromptOnExit_Title = "Confirm before closing Toad Edge";

    public static final String QueryJoinDialog_DefineJoinBetweenSelectedTables = "Define join conditions between selected tables";

    public static final String QueryJoinDialog_ForeingKey = "&Foreign key:";

    public static final String QueryJoinDialog_FullJoin = "F&ull Join";

    public static final String QueryJoinDialog_InnerJoin = "&Inner Join";

    public static final String QueryJoinDialog_Join = "Join";

    public static final String QueryJoinDialog_JoinType = "Join Type";

    public static final String QueryJoinDialog_LeftJoin = "L&eft Join";

    public static final String QueryJoinDialog_LeftTable = "&Left Table:";

    public static final String QueryJoinDialog_LeftTableColumn = "Left Table Column";

    public static final String QueryJoinDialog_RightJoin = "Ri&ght Join";

    public static final String QueryJoinDialog_RightTable = "&Right Table:";

    public static final String QueryJoinDialog_RightTableColumn = "Right Table Column";

    public static final String QueryResultViewer_OrderBy = "Order by:";

    // \n splits the tooltip into two instructions, one for the icon and one for the text.
    public static final String QueryResultViewer_OrderBy_ToolTip = "Double click on the icon switches ASC/DESC\nDouble click on the text removes ordering";

    public static final String QueryResultViewer_Where = "Where:";

    // The unit "seconds" is part of the caption. The number is entered separately.
    public static final String QueryTimeoutSettings_Title = "Query execution timeout in seconds:";

    // {0} takes the one argument, placed where the address goes in the last sentence. For example,
    // "our website" gives "... visit us at our website.".
    public static final String QuestContactUsMessage = "Acme delivers innovative technology that solves complex problems with simple solutions "
        + "and great service. To learn more, visit us at {0}.";

    public static final String QuestionDialog_Title = "Question";

    public static final String QuestLicenseAgreement = "Acme License Agreement";

    // The quick-fix texts are verb-plus-{0} patterns (Add, Adds, Replaces with, Replace with,
    // Removes, Remove). The singular and plural forms of the verbs are separate constants.
    public static final String QuickFix_Add = "Add {0}";

    public static final String QuickFix_Adds = "Adds {0}";

    public static final String QuickFix_ReplacesWith = "Replaces with {0}";

    // Fixed singular text. The plural text below takes the count as {0}.
    public static final String QuickFix_Found1 = "Found 1 quick fix";

    // {0} is the count of fixes. For example, 3 gives "Found 3 quick fixes".
    public static final String QuickFix_FoundMultiple = "Found {0} quick fixes";

    public static final String QuickFix_LineColumn = "line {0}, column {1}";

    public static final String QuickFix_LookingForQuickFixes = "Looking for quick fixes...";

    public static final String QuickFix_Removes = "Removes {0}";

    public static final String QuickFix_ReplaceWith = "Replace with {0}";

    public static final String QuickFixRemove = "Remove {0}";

    // {0} names what is being quit. QuitPromptDialogTitle below takes the same argument.
    public static final String QuitPromptDialogMessage = "Are you sure you want to quit {0}?";

    public static final String QuitPromptDialogPromptOption = "Always quit without a prompt";

    public static final String QuitPromptDialogTitle = "Quit {0}";

    public static final String ReceiveFunction = "Receive Function";

    public static final String RecentCompare = "Recent Compare";

    public static final String Recommended = "Recommended";

    public static final String Recompare = "Recompare";

    public static final String Reconnect = "Reconnect";

    // {0} is the connection name. For example, "dev" gives "Connection dev reconnected".
    public static final String ReconnectConnectionJob_ConnectionReconnected = "Connection {0} reconnected";

    public static final String ReconnectJob_Name = "Reconnecting...";

    // The parenthesized note is literal text and takes no argument.
    public static final String Redshift = "Redshift (Beta)";

    // \n\n leaves a blank line after the first sentence. {0} goes inside the href attribute of the
    // link, so the argument must be valid inside the double quotes that the \" escapes produce.
    // The text has two spaces after "beta.".
    public static final String RedshiftPlatformMessage = "Define new connection settings for your Amazon Redshift database.\n\n"
        + "Amazon Redshift platform support is currently delivered as a beta.  Please see the <a href=\"{0}\">release notes</a> "
        + "for details about Redshift specific objects and other product features that are not yet available.";

    public static final String RedshiftTradeName = "Amazon Redshift";

    // Two literals joined at "checking. " + "See".
    public static final String RefactoringInitialConditionChecker_UnexpectedException = "An unexpected exception occurred during condition checking. "
        + "See the error log for more details.";

    public static final String RefactoringPreviewPage = "Refactoring Preview Page";

    public static final String RefactorRelatedObjects = "Refactor related objects";

    public static final String RefreshFailedRecordNotFound = "Refresh failed. Record not found.";

    public static final String RefreshFailedThereAreMoreRecordsWithSameValues = "Refresh failed. There are more records with same values.";

    public static final String Refreshing = "Refreshing...";

    public static final String RefreshingModel = "Refreshing model";

    public static final String RefreshLicenses = "Refresh Licenses";

    // The '' around {0} print as quotes, and the text keeps a trailing space after the question
    // mark.
    public static final String RefreshSourceCode_Message = "''{0}'' has been modified. Are you sure you want to refresh source code from a database? ";

    public static final String RefreshSourceCode_Title = "Refresh Source Code";

    // Mentions null in plain text. The check it refers to is not in this constant.
    public static final String RefreshUIJob_InitializationError = "Refresh Job could not be initialized, refresh argument can not be null!";

    public static final String RefreshUiJob_OutlineRefresh = "Refreshing Outline View";

    public static final String RefreshUIJob_RefreshAfterSql = "After SQL Execution Refresher";

    public static final String RefreshUiJob_RefreshObjectBrowser = "Refreshing Object Browser";

    public static final String Remove = "Remove";

    public static final String RemoveConnection = "Remove Connection";

    // {0} is the connection name. For example, "dev" gives "Remove connection dev?".
    public static final String RemoveConnectionHandler_RemoveConnection = "Remove connection {0}?";

    public static final String RemoveFromExcluded = "Remove from Excluded";

    public static final String RemoveFromSource = "Remove from source";

    public static final String RemoveFromTarget = "Remove from target";

    // {0} sits between "Remove" and "Name". For example, "Schema" gives "Remove Schema Name".
    public static final String RemoveName = "Remove {0} Name";

    public static final String RemoveSchemaPrefix = "Remove container (schema/database) qualifiers from script";

    // \n followed by a space starts the second line with a space, and <a> marks "Preferences" as
    // the link text. The value ends with a trailing space.
    public static final String RemoveToadConnDialog_MEssage = "This connection cannot be removed permanently because it was imported "
        + "from Toad for Oracle.\n You can enable or disable Toad for Oracle connections import in <a>Preferences</a>. ";

    public static final String RemoveToadConnDialog_RemoveImportedConnection = "Remove Imported Connection";

    public static final String RemoveVcsMappingJob_Title = "Remove database mapping from repository";

    // {0} is the kind and {1} the name. For example, "table" and "orders" give "Rename table
    // orders".
    public static final String RenameModelName = "Rename {0} {1}";

    public static final String RenameModelType = "Rename {0}";

    // {0} names the kind. For example, "index" gives "Rename of index is not supported".
    public static final String RenameOfModelTypeISNotSupported = "Rename of {0} is not supported";

    public static final String RenameSnapshot = "Rename Snapshot";

    public static final String Renaming_dots = "Renaming...";

    public static final String ReportFolder_lbl = "Report Folder:";

    public static final String ReportGenerationFinishedSuccesfully = "Report generation finished succesfully";

    public static final String Repository = "Repository";

    public static final String Required = "Required";

    public static final String RequireSSL = "Require SSL";

    public static final String ResolvingModels = "Resolving models...";

    public static final String RestoreDefaults_Name = "Restore &Defaults";

    public static final String RestorePreviousWork = "Restore previous wor&k after login";

    // Keeps a trailing space after "connection", so a name appended after it is separated.
    public static final String RestoringConnection = "Restoring connection ";

    public static final String RestoringDifferences = "Restoring differences";

    public static final String RestoringEditorsDots = "Restoring editors...";

    public static final String Result_lbl = "Result:";

    public static final String ResultFileName_lbl = "Result File Name:";

    // {0} is the row limit. A numeric 5000 shows as "Result limited to 5,000 rows." in an English
    // locale.
    public static final String ResultLimitedToRows = "Result limited to {0} rows.";

    public static final String ResultScriptFileName_lbl = "Result Script File Name:";

    public static final String ResultSetClosed = "Result set was closed";

    // Lower-case fragments without a subject. "already in the query" and "not in the query" are a
    // pair.
    public static final String ResultsetModificationDialog_AddKeyColumnsToQueryAlready = "already in the query";

    public static final String ResultsetModificationDialog_AddKeyColumnsToQueryExecute = "Executing updated query";

    public static final String ResultsetModificationDialog_AddKeyColumnsToQueryFinish = "Finish";

    // Two literals. The first ends with "modifications " and the second starts with "or".
    public static final String ResultsetModificationDialog_AddKeyColumnsToQueryModified = "The executed query was modified in SQL Editor. Please undo modifications "
        + "or execute query again.";

    // Two literals. The first ends with "columns " and the second starts with "will".
    public static final String ResultsetModificationDialog_AddKeyColumnsToQueryMsg = "There is no row identification in the query. The displayed columns "
        + "will be added into the query to enable modification.";

    public static final String ResultsetModificationDialog_AddKeyColumnsToQueryNot = "not in the query";

    // Ends with ": " and a trailing space, so text appended after it is separated.
    public static final String ResultsetModificationDialog_AddKeyColumnsToQueryRowIdentification = "Row Identification: ";

    public static final String ResultsetModificationDialog_AddKeyColumnsToQueryTitle = "Add Row Identification Columns To Query";

    public static final String ResultsetModificationDialog_QueryReadOnlyMessage = "The query does not meet the criteria to be modifiable.";

    public static final String ResultsetModificationDialog_QueryReadOnlyTitle = "Query Result is Read-Only";

    public static final String ResultsetModificationDialog_Title = "Enable Modification";

    // The single-row and multi-row delete questions are separate constants that differ only by
    // "row" and "rows".
    public static final String ResultsetViewer_DeleteRowDialog_Message = "Delete selected row?";

    public static final String ResultsetViewer_DeleteRowsDialog_Message = "Delete selected rows?";

    public static final String ResultSnapshotFileName_lbl = "Result Snapshot File Name:";

    public static final String ResultViewer_Duration = "Duration";

    // \n splits the tooltip into a title line and an explanation.
    public static final String ResultViewer_EditState_Canceled = "Cancel Result Analysis\n" + "The result is being analyzed to check out our capability of modifying it.";

    // {0} sits in parentheses at the end. The _Simple variant below is the same sentence without
    // it.
    public static final String ResultViewer_EditState_Editable = "The result grid modifications are allowed. ({0})";

    public static final String ResultViewer_EditState_Editable_Simple = "The result grid modifications are allowed.";

    // {0} sits in parentheses. The _Simple variant below has no placeholder.
    public static final String ResultViewer_EditState_EditLocked = "Result is locked for modification. ({0})";

    public static final String ResultViewer_EditState_EditLocked_Simple = "Result is locked for modification.";

    public static final String ResultViewer_EditState_Error = "Toad was unable to analyze query.";

    public static final String ResultViewer_EditState_MissingRowIdentification = "The row identification is missing in query. The row identification can be automatically added to the query.";

    // \n splits the text. The first line carries {0} in parentheses, while the _Simple variant
    // below has the first line without it.
    public static final String ResultViewer_EditState_NoAnalysis = "Enable Modification ({0})\n" + "The result grid you're trying to change is not editable.";

    public static final String ResultViewer_EditState_NoAnalysis_Simple = "Enable Modification\n" + "The result grid you're trying to change is not editable.";

    public static final String ResultViewer_EditState_NonEditable = "The result grid you're trying to change is not editable.";

    public static final String ResultViewer_EditState_NoLicense_Simple = "A valid license is required to enable modifications.";

    public static final String ResultViewer_EditState_ReadOnly = "Read-only viewer";

    public static final String ResultViewer_FetchAllRows = "Fetch All Rows";

    public static final String ResultViewer_FetchFailed = "Fetch failed";

    public static final String ResultViewer_FetchingMoreRows = "Fetching more rows...";

    public static final String ResultViewer_FetchMoreRows = "Fetch More Rows";

    // {0} is the record count. Numbers are grouped, so 1200 shows as "Records: 1,200".
    public static final String ResultViewer_Records = "Records: {0}";

    public static final String ResultViewer_RecordsFetchCanceled = "Records: {0} (fetch canceled)";

    public static final String ResultViewer_RecordsFetching = "Records: {0} (fetching)";

    // The Records texts share the "Records: {0}" start, each adding a different parenthesized
    // state.
    public static final String ResultViewer_RecordsScrollToFetchMore = "Records: {0} (scroll to fetch more)";

    // Fixed singular wording with "1 statement" written into the text.
    public static final String ResultViewer_RecordsStatementNotFullyLoaded = "Records: {0} (1 statement is not fully fetched)";

    // {0} is the record count and {1} the statement count. For example, 500 and 2 give "Records:
    // 500 (2 statements are not fully fetched)".
    public static final String ResultViewer_RecordsStatementsNotFullyLoaded = "Records: {0} ({1} statements are not fully fetched)";

    public static final String ResultViewer_Started = "Started";

    // {0} is the total. Numbers are grouped like the other record counts.
    public static final String ResultViewer_TotalRecords = "Total Records: {0}";

    public static final String ReturnsSet = "Returns Set";

    public static final String ReturnType = "Return Type";

    public static final String ReturnType_lbl = "Return Type:";

    public static final String RevertWorksheet_JobName = "Reverting SQL Editor Content...";

    public static final String RevokeAll = "Revoke All";

    public static final String RoleName = "Role Name";

    public static final String Roles = "Roles";

    public static final String Rollback = "Rollback";

    public static final String RollingBackChanges = "Rolling back changes";

    public static final String RoutineArgumentsViewer_ColumnLength_Title = "Length";

    public static final String RoutineArgumentsViewer_ColumnMode_Title = "Mode";

    // The trailing spaces are part of the value, like those in the other padded column headers.
    public static final String RoutineArgumentsViewer_ColumnName_Title = "Name                    ";

    // This text stands in for the routine body, so it is itself shaped like a BEGIN…END block with
    // a comment inside.
    public static final String RoutineBodyNoAccessScriptReplacement = "BEGIN\n/*\n*\n*\tBODY CONTENT CANNOT BE DISPLAYED\n*\n*\tDUE TO INSUFICIENT "
        + "PRIVILEGES\n* \n*/\nEND\n";

    public static final String RoutineDetails = "Routine Details";

    // {0} carries the error text after a colon.
    public static final String RoutineExectionError = "Routine Execution Error: {0}";

    public static final String RoutineExecutionError_ParameterUnsupported = "Routine execution error: One of the functions parameters is unsupported.";

    // {0} names the argument after a colon.
    public static final String RoutineHasUnsupportedArgument = "Routine has unsupported argument: {0}";

    // {0} is the function name, followed by a parenthesized note.
    public static final String RowIdentification_FunctionRowIdentificator = "{0} (row identification function)";

    public static final String RowIdentification_PositiveConcurrency = "Positive concurrency (all columns)";

    // {0} is the constraint name, followed by "(unique constraint)".
    public static final String RowIdentification_UniqueConstraint = "{0} (unique constraint)";

    public static final String RowLevel = "Row level";

    public static final String RuleDetails = "Rule Details";

    public static final String RunExecutableView_NoProcedures = "No routine selected.";

    public static final String RunExecutableView_PartName = "Run Routines";

    // {0} is the routine name after a colon.
    public static final String RunningRoutine = "Running routine: {0}";

    // {0} follows "Run", and the access key is R. For example, "calc" gives "Run calc" in a menu.
    public static final String RunRoutine_ActionName = "&Run {0}";

    // The tooltip form of the run action, without '&'.
    public static final String RunRoutine_Tooltip = "Run {0}";

    public static final String RunRoutines = "Run routines...";

    public static final String SaveContentDialog_EditorDataButton = "Editor data";

    public static final String SaveContentDialog_ExecuteDMLButton = "Execute DML Statement";

    // The '' around {0} print as quotes. For example, "orders" gives "'orders' has been modified.
    // ...".
    public static final String SaveContentDialog_InfoMessage = "''{0}'' has been modified. Please specify which data you want to save.";

    public static final String SaveContentDialog_Title = "Save Editor";

    public static final String SavedCompare = "Saved Compare";

    public static final String SavePassword_lbl = "Save password:";

    // Ends with ": ", so a path appended after it reads as one line. SavingSnapshotAsFile has the
    // same shape.
    public static final String SavingScriptAsFile = "Saving script as file: ";

    public static final String SavingSnapshotAsFile = "Saving snapshot as file: ";

    public static final String SavingSourceSnapshot = "Saving source snapshot";

    public static final String SavingTargetSnapshot = "Saving target snapshot";

    public static final String Scale = "Scale";

    public static final String Schema = "Schema";

    public static final String Schema_lbl = "Schema:";

    public static final String SchemaCompare = "Schema Compare";

    // {0} is the duration and "s" is glued to it. MessageFormat's default number format keeps at
    // most three decimals, so 2.3456 shows as "2.346s".
    public static final String SchemaCompareEditor_Message_CompareFinishedIn = "Compare completed in {0}s.";

    // Same duration rules as the completed message, with "with errors" in the middle.
    public static final String SchemaCompareEditor_Message_CompareFinishedWithErrorsIn = "Compare completed with errors in {0}s.";

    public static final String SchemaCompareEditor_Message_CompareStarted = "Compare started.";

    public static final String SchemaComparePage_ComparisonName = "Comparison Name:";

    public static final String SchemaComparePage_ComparsionRules = "Comparison Rules";

    public static final String SchemaComparePage_ComparsionSettingsGroup = "Comparison Settings";

    // {0} sits in square brackets, and \n\n puts {1}, the error text, after a blank line.
    public static final String SchemaComparePage_ConnectionError = "Error occurred during establishing connection [{0}]:\n\n{1}";

    // Two literals. The first ends with "changed " and the second starts with "later".
    public static final String SchemaComparePage_DefineCompareSettings = "Select object types and comparison rules. All settings can be changed "
        + "later in Schema Compare itself.";

    public static final String SchemaComparePage_HistoryItemNoValid = "Selected schema compare history item is no longer valid.";

    public static final String SchemaComparePage_Message = "Select connections, object types and comparison rules used for Schema Compare.";

    public static final String SchemaComparePage_ObjectTypes = "Object Types";

    public static final String SchemaComparePage_RestoreConnectionQuestion = "There might be some previous work on this connection. Would you like to restore it?";

    public static final String SchemaComparePage_RestoreConnectionTitle = "Restore Connection State";

    public static final String SchemaComparePage_Same_Databases_Warning = "Source and target databases should not be the same.";

    // {0} names the container kind. For example, "schema" gives "Select source schema".
    public static final String SchemaComparePage_SelectSourceSchema = "Select source {0}";

    // Target counterpart of the source text, with the same {0}.
    public static final String SchemaComparePage_SelectTargetSchema = "Select target {0}";

    public static final String SchemasDots = "Schemas...";

    public static final String Script_lbl = "Script:";

    public static final String ScriptGenerationFinishedSuccesfully = "Script generation finished succesfully";

    public static final String ScriptIsEmpty = "Script is empty";

    public static final String ScriptPreview = "Script Preview";

    public static final String ScriptSettings = "Script Settings";

    public static final String SearchDependencyJob_Cancel_Stopped = "Dependencies loading has been stopped by user";

    public static final String SearchDependencyJob_Finished = "Dependencies have been loaded.";

    public static final String SearchDependencyJob_Title = "Searching for dependencies...";

    public static final String SearchingForModel = "Searchnig for model...";

    // The select and deselect actions put their access keys on S, A, C, D and h.
    public static final String Select_ActionName = "&Select";

    public static final String SelectAll_ActionName = "Select &All";

    public static final String SelectChildren_ActionName = "Select &Children";

    public static final String SelectColumns = "Select Columns";

    // A validation message ending in an exclamation mark, with no placeholder.
    public static final String SelectColumnsDialog_ErrorMessage = "At least one column must be selected!";

    public static final String SelectColumnsDialog_Message = "Select columns that should be visible";

    public static final String SelectColumnsDialog_Title = "Select visible columns";

    public static final String SelectColumnsForUniqueConstraint = "Select columns for unique constraint";

    public static final String SelectConnection = "Select connection";

    public static final String SelectedFileAlreadyExists = "Selected file already exists.";

    // Two literals. The first ends with "valid " and the second starts with "snapshot".
    public static final String SelectedFileIsNotValidSnapshot = "The selected file is not a valid snapshot file. Please select a valid "
        + "snapshot file and try again.";

    public static final String SelectEncoding = "Select character encoding";

    public static final String SelectFile = "Select File";

    public static final String SelectInputType = "Select input type.";

    public static final String SelectIntervalDialog_Format_lbl = "Format:";

    public static final String SelectIntervalDialog_Interval_lbl = "Interval:";

    public static final String SelectIntervalDialog_IntervalComposition = "Interval Composition";

    public static final String SelectIntervalDialog_Replace = "Replace";

    public static final String SelectionTxt_Tooltip = "Selected Row";

    public static final String SelectItemsThatShouldBeIgnored = "Select items that should be ignored.";

    // The '&' puts the access key on N inside "None".
    public static final String SelectNone = "Select &None";

    public static final String SelectObjects = "Select Objects";

    // Two sentences with no placeholder. The second states what happens to items that are not
    // selected.
    public static final String SelectObjectsToLoadDialog_Message = "Select objects that should be loaded immediately. Unselected will be loaded on demand.";

    public static final String SelectObjectsToLoadDialog_MessageTitle = "Select Object Types to Load Immediately";

    public static final String SelectSchema = "Select schema";

    public static final String SelectSource = "Select source";

    public static final String SelectSourceSchema = "Select source schema.";

    public static final String SelectSSLCAFile = "Select SSL CA File";

    public static final String SelectSSLCertFile = "Select SSL Cert File";

    public static final String SelectSSLKeyFile = "Select SSL Key File";

    public static final String SelectTarget = "Select target";

    public static final String SelectTargetSchema = "Select target schema.";

    public static final String SelectTimezone = "Select time zone";

    public static final String SelectUserToCopyPrivilegesFrom = "Select users to copy privileges from.";

    public static final String SelectUserToCopyRolesFrom = "Select users to copy roles from.";

    public static final String SendFunction = "Send Function";

    // Plain sentence with no placeholder, the default message of the report dialog.
    public static final String SendReport_DefaultMessage = "Problem in Toad Edge has been detected. To help us diagnose and fix problem, you can send us a report.";

    public static final String SendReport_Description = "Short description of your last actions:";

    public static final String SendReport_Send = "&Send";

    public static final String SendReport_Title = "Send Report";

    public static final String SequenceDetails = "Sequence Details";

    public static final String Server = "Server";

    public static final String ServerEncoding = "Server Encoding";

    // \n splits the text. {0}, the connection name, appears in the first line.
    public static final String ServerIsUnavailableCheckNetworkAndTryAgain = "The server for connection {0} is unavailable.\nCheck your network "
        + "connection and try again.";

    public static final String ServerName = "Server Name";

    public static final String ServerTimezone = "Server Time Zone:";

    public static final String ServerUnavailable = "Server Unavailable";

    public static final String ServerVersion = "Server Version";

    // {0} lists the sessions. For example, "12, 15" as a string gives "Sessions 12, 15 killed".
    public static final String SessionKilled = "Sessions {0} killed";

    public static final String SessionsView_BackendID = "Backend ID";

    public static final String SessionsView_BackendStart = "Backend Start";

    public static final String SessionsView_BackendType = "Backend type";

    public static final String SessionsView_BackendXmin = "Backend xmin";

    public static final String SessionsView_ClientHostName = "Client Host Name";

    public static final String SessionsView_ClientIP = "Client IP";

    public static final String SessionsView_ClientPort = "Client Port";

    public static final String SessionsView_Command = "Command";

    public static final String SessionsView_DB = "DB";

    public static final String SessionsView_DBOid = "DB OID";

    // The angle brackets around "disconnected" are literal.
    public static final String SessionsView_DefaultPartName = "Sessions <disconnected>";

    public static final String SessionsView_InfoMessage = "Select a connection.";

    // {0} sits in square brackets. For example, "dev" gives "Sessions [dev]".
    public static final String SessionsView_PartName = "Sessions [{0}]";

    public static final String SessionsView_PID = "PID";

    public static final String SessionsView_Program = "Program";

    public static final String SessionsView_QueryStart = "Query Start";

    public static final String SessionsView_State = "State";

    public static final String SessionsView_StateChange = "State Change";

    public static final String SessionsView_TransactionStart = "Transaction Start";

    public static final String SessionsView_UpdaterName = "Sessions View Updater";

    public static final String SessionsView_UserOID = "User OID";

    public static final String SessionsView_WaitEvent = "Wait Event";

    public static final String SessionsView_WaitEventType = "Wait Event Type";

    // The Set* texts are instructions ending with a period, except a few that have no period.
    public static final String SetBaselineFileName = "Set Baseline File Name.";

    public static final String SetCommandFileName = "Set command file name";

    public static final String SetCompareResultFolderPath = "Set compare result folder path.";

    public static final String SetCompareSettingLocalFile = "Set compare settings local file";

    public static final String SetCompareSettingsFileName = "Set compare settings file name";

    public static final String SetConnectionFileName = "Set connection file name";

    // The two %s slots are filled in order by String.format. Adding a third needs a third
    // argument.
    public static final String SetExecutableInputParametersDialog_Message = "Set input parameters for %s %s";

    public static final String SetExecutableInputParametersDialog_OkButton_Title = "Run...";

    public static final String SetExecutableInputParametersDialog_Title = "Set Input Parameters";

    public static final String SetExportPath = "Set export path";

    /** Text tells a user to set the file name. */
    public static final String SetFileName = "Set file name";

    public static final String SetModelFolderPath = "Set repository folder path.";

    public static final String SetNotNull_ActionName = "Set 'Not null' constraint...";

    public static final String SetNotNull_Tooltip = "Set 'Not null' constraint";

    public static final String SetPasswordExpiration = "Set Password Expiration";

    public static final String SetReportFolder = "Set report folder.";

    public static final String SetResultFileName = "Set result file name.";

    public static final String SetResultScriptFileName = "Set result script file name.";

    public static final String SetResultSnapshotFileName = "Set result snapshot file name.";

    public static final String SetRoles = "Set Roles";

    public static final String SetSnapshotFileName = "Set snapshot file name.";

    public static final String SetSnapshotLabel = "Set Snapshot label.";

    public static final String SetSourceConnection = "Set source connection.";

    public static final String SetSourceConnectionFileName = "Set source connection file name.";

    public static final String SetSourceModelFolderPath = "Set source repository folder path.";

    public static final String SetSourceSnapshotFileName = "Set source snapshot file name.";

    public static final String SetTargetConnection = "Set target connection.";

    public static final String SetTargetConnectionFileName = "Set target connection file name.";

    public static final String SetTargetModelFolderPath = "Set target repository folder path.";

    public static final String SetTargetSnapshotFileName = "Set target snapshot file name.";

    public static final String Settings = "Settings";

    // A lower-case identifier-like value with no spaces, unlike the captions around it. Changing
    // its spelling changes the word itself.
    public static final String SettingsExportPage_35 = "quotechar";

    // The export-settings options put their access keys on F, T, H and Q.
    public static final String SettingsExportPage_DisableForeignKeys = "Disable &Foreign Keys";

    public static final String SettingsExportPage_DisableTriggers = "Disable &Triggers";

    public static final String SettingsExportPage_IncludeColumnHeaders = "Include Column &Headers";

    public static final String SettingsExportPage_LoadingPreview = "Loading preview...";

    public static final String SettingsExportPage_NumbersInQuotations = "Numbers in &Quotations";

    public static final String SettingsExportPage_SchemaCannotBeEmpty = "Schema cannot be empty.";

    public static final String SettingsExportPage_SchemaName_lbl = "Schema Name:";

    // {0} names the format. For example, "CSV" gives "CSV Settings".
    public static final String SettingsExportPage_Settings = "{0} Settings";

    public static final String SettingsExportPage_SQLSettings = "SQL Settings";

    public static final String SettingsExportPage_TableName_lbl = "Table Name:";

    // Same shape as the hide link: one anchor with an empty href wraps the whole text.
    public static final String ShowAdditionalOptions = "<a href=\"\">Show Additional Options</a>";

    public static final String ShowDeclaration = "Show Declaration";

    public static final String ShowExpiredLicenses = "Show Expired Licenses";

    public static final String ShowLineNumbers_Title = "Show line numbers";

    // The braces around "null" are literal. MessageFormat would read them as an argument index and
    // reject "null", so the value shows as written only when it is not used as a pattern.
    public static final String ShowNullText_Title = "Display {null} for NULL values";

    public static final String ShowRangeIndicator_Title = "Show range indicator";

    public static final String ShowScript_ActionName = "&Show Script";

    public static final String ShowScript_Tooltip = "Show Script";

    public static final String ShowSomething = "Show {0}";

    public static final String ShowSystemObjects = "Show system objects";

    public static final String SignIn = "Sign In";

    // The figure 30 is literal text. The Validation_Heading text later takes the number of days as
    // {0} instead.
    public static final String SignIn_Heading = "Your licenses have not been validated for more than 30 days";

    public static final String SignIn_Title = "Sign In Required";

    public static final String SignInToQuest = "Signing into acme.example";

    public static final String SignOut = "Sign Out";

    public static final String SignOutFromToadEdge = "Sign out of Toad Edge?";

    public static final String SignOutThreeDots = "Sign Out...";

    // {0} sits in parentheses. For example, "bob" gives "Sign Out and Exit (bob)".
    public static final String SignOutWithParam = "Sign Out and Exit ({0})";

    public static final String SilentUpdateStarted = "Silent update started(tokens and licenses)";

    public static final String SingleFile = "Single File";

    public static final String SiteMessage = "Site Message";

    public static final String Size = "Size";

    public static final String Skip = "Skip";

    // The '&' puts the access key on H inside "Header".
    public static final String SkipFirstRowForColumnHeader = "Skip First Row for Column &Header";

    public static final String Snapshot = "Snapshot";

    // A MessageFormat {0}, while the overwrite question right after it uses %s. Each is filled by
    // its own formatter.
    public static final String SnapshotAlreadyExists = "A snapshot with the name {0} already exists.";

    // Under String.format the single quotes are literal, unlike MessageFormat values where '' is
    // needed for one quote.
    public static final String SnapshotAlreadyExistsOverride = "Snapshot '%s' already exists. Do you want to overwrite it?";

    public static final String SnapshotFileName_lbl = "Snapshot File Name:";

    public static final String SnapshotNotFound = "Snapshot not found";

    public static final String Snapshots = "Snapshots:";

    // This is a seven-argument MessageFormat header, indices {0} to {6}. The lines must stay in
    // this order because each index is tied to one position.
    public static final String SnapshotScriptHeader = "/*****************************************************\n" + "** Create database {0}\n"
        + "******************************************************\n" + "** Script date of creation: {1}\n" + "** Author: {2}\n"
        + "** Generated by Toad Edge\n" + "******************************************************\n" + "** Script generated from {3} snapshot\n"
        + "** Snapshot date of creation: {4}\n" + "** Database user: {5}\n" + "** Source Database version: {6}\n"
        + "*****************************************************/\n\n";

    public static final String SnapshotTakenSuccessfully = "Snapshot taken successfully";

    // {0} sits in parentheses. For example, "dev" gives "Connection Error (dev)".
    public static final String SolutionDialog_ConnectionErrorTitle = "Connection Error ({0})";

    // Ends with ": ", so a host name appended after it reads as one line.
    public static final String SolutionDialog_UnknownHost = "Unknown host: ";

    public static final String SomeColumnSelectedValidator_ErrorMessage = "Some columns must be selected";

    public static final String SortingAndFiltering_Title = "Sorting and Filtering";

    public static final String SortOperator = "Sort Operator";

    public static final String SortOptionsDialog_Message = "Define sort options";

    public static final String SortOptionsDialog_Title = "Sort options";

    public static final String SortProposalsAlphabetically_Title = "Sort proposals alphabetically";

    public static final String SortProposalsByRelevance_Title = "Sort proposals by dependencies and relevance";

    public static final String Source = "Source";

    public static final String Source_lbl = "Source:";

    public static final String SourceAndTargetConnectinFileNamesAreTheSame = "Source and target connection file names are the same.";

    public static final String SourceCleanup = "Source cleanup";

    public static final String SourceConnection_lbl = "Source Connection:";

    public static final String SourceConnectionFileName_lbl = "Source Connection File Name:";

    public static final String SourceConnectionString_lbl = "Source Connection String:";

    public static final String SourceIsNotDefinedInTheQuery = "Source is not defined in the query.";

    public static final String SourceModelFolderPath_lbl = "Source Repository Folder Path:";

    public static final String SourceModelIsNotLoadedCorrectly = "Source model is not loaded correctly";

    // {0} names the missing source after a colon.
    public static final String SourceNotFound = "Source not found: {0}";

    public static final String SourceSchema_lbl = "Source Schema:";

    public static final String SourceSnapshotFileName_lbl = "Source Snapshot File Name:";

    public static final String SpacesInString_LeadingSpaces = "Trim leading spaces when editing string data";

    public static final String SpacesInString_TrailingSpaces = "Trim trailing spaces when editing string data";

    public static final String SpecifyDriverForConnection = "Specify a driver for connection";

    public static final String SQL = "SQL";

    public static final String SqlError = "SQL error";

    public static final String SqlExecutor_ClosingException = "Exception occurred during closing physical connection";

    // {0} is the connection name. For example, "dev" gives "Connection dev lost".
    public static final String SqlExecutor_ConnectionLostDialog_Messages = "Connection {0} lost";

    public static final String SqlExecutor_ConnectionLostDialog_Title = "Connection lost";

    public static final String SqlExecutor_CreatingException = "Exception occurred during creating physical connection";

    public static final String SqlExecutor_CreatingSavepoint = "Creating savepoint";

    // \n splits the error into a statement and an instruction.
    public static final String SqlExecutor_InternalJDBCError = "An internal JDBC error has occurred.\nReconnect to Database.";

    // {0} is the rejected string at the start of the sentence.
    public static final String SqlExecutor_InvalidConnectionString = "{0} is not a valid connection string.";

    public static final String SqlExecutor_RestoringSavepoint = "Restoring savepoint";

    public static final String SqlFile = "SQL file";

    public static final String SQLFormatSettings = "SQL Format Settings";

    public static final String SqlPreview = "SQL Preview";

    public static final String SqlRecallView_PinEntry = "Pin Entry";

    public static final String SqlRecallView_PinUnpinEntry = "Pin/Unpin Entries";

    public static final String SqlRecallView_UnpinEntry = "Unpin Entry";

    public static final String SqlScript_lbl = "SQL Script:";

    public static final String SqlScriptOption_Columns = "Include columns";

    public static final String SqlScriptOption_Comments = "Show comments";

    public static final String SqlScriptOption_Create = "Make CREATE statement";

    public static final String SqlScriptOption_Definer = "Definer";

    public static final String SqlScriptOption_Drop = "Drop if Exists";

    public static final String SqlScriptOption_IncludeInheritedPrivileges = "Include inherited privileges";

    public static final String SqlScriptOption_SearchPath = "Search path";

    public static final String SqlScriptOption_ShowOwner = "Show owner";

    public static final String SqlScriptOption_ShowSchema = "Show schema";

    public static final String SqlScriptOption_Storage = "Table options";

    public static final String SqlScriptOption_Temporary = "Use TEMPORARY keyword";

    public static final String SSH = "SSH";

    public static final String SSHAuthentication = "SSH Authentication";

    public static final String SSHAuthenticationMessage = "Define SSH Authentication settings";

    // {0} carries the cause after a colon. The SSL counterpart has the same shape.
    public static final String SshExceptionMessage = "Cannot establish SSH connection: {0}";

    public static final String SSHHost = "SSH &host:";

    public static final String SSL = "SSL";

    public static final String SSLAuthentication = "SSL Authentication";

    public static final String SSLAuthenticationMessage = "Specify SSL Certification files";

    public static final String SslExceptionMessage = "Cannot establish SSL connection: {0}";

    public static final String StartPageTooltip = "Start Page";

    public static final String StartTime = "Start Time";

    public static final String StartUpPreferencePage_LoginTimeout = "Database connection timeout in seconds:";

    public static final String StartUpPreferencePage_RestoreActiveConnections = "Restore active connections";

    public static final String StartWith_lbl = "Start with:";

    public static final String StateFunction = "State Function";

    public static final String StatememntLevel = "Statement level";

    public static final String Statement = "Statement";

    // {0} is the current statement, {1} the total and {2} the duration. For example, 2, 5 and 40
    // give "Statement 2 of 5. (40 msecs)".
    public static final String StatementOfProcessed = "Statement {0} of {1}. ({2} msecs)";

    // {0} is the duration. A numeric 1500 shows as "1,500 msecs" in an English locale.
    public static final String StatementRefreshProcessed = "Statement refresh processed. ({0} msecs)";

    public static final String StateType = "State Type";

    public static final String Status = "Status";

    // Lower-case status words, in contrast with the capitalized Enabled and Disabled texts
    // elsewhere in this class.
    public static final String Status_Disabled = "disabled";

    public static final String Status_Enabled = "enabled";

    public static final String Storage = "Storage";

    public static final String StorageParameters = "Storage Parameters";

    public static final String Subject = "Subject";

    public static final String SuccesfullyCopied = "Succesfully copied";

    public static final String Superuser = "Superuser";

    public static final String SupportBundleDialog_Message = "Please, review the contents of the Support Bundle and remove any personal information before you send it.";

    public static final String SupportBundleDialog_PreviewConfigurationFile = "Preview configuration file:";

    public static final String SupportBundleDialog_Save = "Save...";

    public static final String SupportBundleDialog_Title = "Support Bundle";

    // {0} names what is synchronized. For example, "dev" gives "Synchronize dev with repository".
    public static final String Synchronize_WithFileSystem = "Synchronize {0} with repository";

    public static final String SynchronizeWithFileSystem_Title = "Synchronize with Repository";

    public static final String SynonymDetails = "Synonym Details";

    public static final String Synonymname = "Synonym name";

    public static final String Synonyms = "Synonyms";

    public static final String SynonymSchema = "Synonym Schema";

    public static final String SyntaxCheck_Title = "Enable Syntax Check";

    public static final String SystemSchema = "System Schema";

    public static final String Table = "Table";

    public static final String Table_lbl = "Table:";

    public static final String Tablecomment_lbl = "Table comment:";

    public static final String TableDetails = "Table Details";

    public static final String TablePartitionDetails = "Table Partition Details";

    public static final String Tables = "Tables";

    public static final String Tablespace = "Tablespace";

    public static final String Tablespaces = "Tablespaces";

    // The caption form of Tablespace, with a trailing colon.
    public static final String Tablespace_lbl = "Tablespace:";

    public static final String TableSubpartitionDetails = "Table Subpartition Details";

    public static final String TakeSnapshot = "Take Snapshot";

    // {0} names the snapshot. For example, "daily" gives "Taking Snapshot daily".
    public static final String TakingSnapshot = "Taking Snapshot {0}";

    public static final String Target = "Target";

    public static final String Target_lbl = "Target:";

    public static final String TargetCleanup = "Target cleanup";

    public static final String TargetConnection_lbl = "Target Connection:";

    public static final String TargetConnectionFileName_lbl = "Target Connection File Name:";

    // The field name has no _lbl suffix, but the value ends with a colon like the captions around
    // it.
    public static final String TargetConnectionString = "Target Connection String:";

    public static final String TargetModelFolderPath_lbl = "Target Repository Folder Path:";

    public static final String TargetModelIsNotLoadedCorrectly = "Target model is not loaded correctly";

    public static final String TargetName = "Target Name";

    public static final String TargetSchema = "Target Schema";

    public static final String TargetSchema_lbl = "Target Schema:";

    public static final String TargetSnapshotFileName_lbl = "Target Snapshot File Name:";

    public static final String TargetType = "Target Type";

    public static final String TeamCommitJob_CommitingObjects = "Writing objects";

    public static final String TeamCommitJob_ConvertingObjects = "Converting objects";

    public static final String TeamCommitJob_Title = "Write database objects to repository";

    // The parenthesized warning is literal text.
    public static final String TeamConfirmRemoveMapping_DeleteFiles = "Also delete file on disk (cannot be undone)";

    public static final String TeamConfirmRemoveMapping_Message = "Are you sure you want to remove database mapping?";

    public static final String TeamMapDialog_ErrorCannotCreate = "Folder cannot be created.";

    public static final String TeamMapDialog_ErrorCannotWrite = "You do not have write permissions to a given folder.";

    public static final String TeamMapDialog_ErrorNotDirectory = "Given path is not a directory.";

    public static final String TeamMapDialog_ErrorNotFolder = "No folder selected. Please select a folder into which you map a database.";

    public static final String TeamMapDialog_InfoNoFolderCreate = "Given folder doesn't exist. It will be created.";

    public static final String TeamMapDialog_Message = "Select a folder into which you map the database";

    public static final String TeamMapDialog_PathLabel = "Path:";

    public static final String TeamMapDialog_Title = "Map Database to Repository";

    public static final String TeamMapDialog_WarningNotEmpty = "Folder is not empty! Click OK to run comparison.";

    public static final String TeamShareDatabaseJob_Progress = "Loading database model";

    public static final String TechnicalSupport_lbl = "Technical Support:";

    public static final String Template_lbl = "Template:";

    public static final String Templates = "Templates";

    // The trailing spaces are part of the value. Trimming them changes the text and any width
    // measured from it.
    public static final String TemplatesPreferencePage_AllcomboItem = "All                                 ";

    public static final String TemplatesPreferencePage_Context = "Context:";

    public static final String TestConnection = "Test Connection";

    public static final String TestConnectionOperation_Testing = "Testing connection";

    // The '&' puts the access key on T, and the value ends in ": ".
    public static final String TextDelimeter_lbl = "&Text Delimiter: ";

    public static final String TextSearch = "Text Search";

    // Two literals. The first ends with "and " and the second starts with "Escape".
    public static final String TheFieldDelimiterTextDelimiterAndEscapeCharacterMustBeDifferent = "The Field Delimiter, Text Delimiter and "
        + "Escape Character must be different.";

    public static final String ThirdParty = "Third Party";

    public static final String TimeFormat = "T&ime Format: ";

    public static final String TimeFormat_Title = "Time format:";

    public static final String Timeout = "Timeout";

    public static final String Title = "Title";

    public static final String ToadEdge = "Toad Edge";

    public static final String ToadEdgeSurvey = "Toad Edge Survey";

    public static final String ToadRibbit = "Play Toad sound on application start";

    public static final String TODAY_CAPITALIZED = "Today";

    // Uses String.format's %s. For example, "console" gives "Unable to find part with ID:
    // console".
    public static final String ToggleViewDelegateNoPartFound = "Unable to find part with ID: %s";

    // {0} is the actual length and {1} the limit. For example, 300 and 255 give "Data too long
    // [300/255]".
    public static final String TooLongValue = "Data too long [{0}/{1}]";

    public static final String TrialAdded = "Trial Added";

    public static final String Trigger = "Trigger";

    public static final String TriggerDetails = "Trigger Details";

    public static final String TriggerFunction = "Trigger function";

    public static final String TriggerFunctionMustBeSelected = "Trigger function must be selected.";

    public static final String TriggerName = "Trigger name";

    public static final String TriggerOwner = "Trigger owner";

    public static final String TRIGGERS = "Triggers";

    public static final String TriggersHasBeenDisabled = "Triggers have been disabled";

    public static final String TriggersHasBeenEnabled = "Triggers have been enabled";

    public static final String TriggerSomethingsHasBeenDisabled = "Trigger {0} has been disabled";

    public static final String TriggerSomethingsHasBeenEnabled = "Trigger {0} has been enabled";

    public static final String TriggerType = "Trigger type";

    public static final String Truncate = "Truncate";

    public static final String TruncateSelectedObjects = "Truncate selected objects?";

    public static final String Type = "Type";

    public static final String TypeCode = "Type Code";

    public static final String TypeDetails = "Type Details";

    public static final String TypeModifierInputFunction = "Type Modifier Input Function";

    public static final String TypeModifierOutputFunction = "Type Modifier Output Function";

    public static final String Types = "Types";

    // The '' around {0} print as quotes. For example, "abc" gives "Value 'abc' is not compatible
    // with column data type.".
    public static final String UnablePaste = "Value ''{0}'' is not compatible with column data type.";

    public static final String UnableToConvertValue = "Unable to convert value.";

    public static final String UnableToCreateConnection = "Unable to create connection";

    public static final String UnableToEstablishConnection = "Unable to establish connection ";

    // Begins with "--", which starts a line comment in SQL, so the text stays a comment when
    // placed in a script. {0} names the object.
    public static final String UnableToGenerateScript = "-- Unable to generate script for {0}";

    public static final String UnableToParseISO8601Interval = "Unable to parse value as ISO8601 interval.";

    // Three quoted arguments. For example, "1.234,5", "," and "." give "Unable to parse number:
    // '1.234,5' [grouping symbol: ',' decimal symbol: '.']".
    public static final String UnableToParseNumber = "Unable to parse number: ''{0}'' [grouping symbol: ''{1}'' decimal symbol: ''{2}'']";

    // {0} shows the character after a colon.
    public static final String UnableToParseValueUnexpectedCharacter = "Unable to parse value. Unexpected character found: {0}";

    // Two %s slots, filled in order by String.format: first the connection, then the driver
    // location.
    public static final String UnableToSetQueryTimeout = "Unable to set query timeout for a connection: %s with a driver located at: %s";

    public static final String Unique = "Unique";

    // The angle brackets are literal. The text has no placeholder.
    public static final String UnknowItem = "<unknown>";

    public static final String Unknown = "Unknown";

    public static final String UnknownError = "Execution has failed due to unknown error.";

    public static final String UnparseableNumber = "Unparseable Number detected";

    public static final String UnsupportedArgument = "Run routine - unsupported argument";

    public static final String UnsupportedDatabaseDialogs_Title = "Show warning when connecting to unsupported database";

    // Three %s slots: table, column, then type. For example, "orders", "note" and "xml" give
    // "Column orders.note is of unsupported type xml.".
    public static final String UnsupportedTypeMessage = "Column %s.%s is of unsupported type %s.";

    public static final String Update = "Update";

    public static final String UpdateDiff_Title = "Update Objects in Database";

    public static final String Updaterule = "Update rule";

    public static final String UpdatingApplicationInformation = "Updating application information...";

    public static final String UpdatingDatabaseRecords = "Updating database records";

    public static final String UseColoredBackground = "Use colored background";

    public static final String User = "User";

    // The feedback dialog uses I, O and d as access keys.
    public static final String UserFeedback_EnviromnentalLabel = "Environment &Information";

    public static final String UserFeedback_NoExcepitionMsg = "No exception information is available.";

    public static final String UserFeedback_OKLabel = "&OK";

    // Uses String.format's %s. For example, "log" gives "Send log".
    public static final String UserFeedback_SendEnv = "Send %s";

    public static final String UserFeedback_SendException = "Sen&d";

    public static final String UserFeedback_Settings = "Preferences...";

    public static final String UserLimitationsPage_ConnectionsPerHour_lbl = "Connections per hour:";

    public static final String UserLimitationsPage_CopyLimits = "Copy Limits";

    public static final String UserLimitationsPage_Limitations = "Limitations";

    public static final String UserLimitationsPage_QueriesPerHour_lbl = "Queries per hour:";

    public static final String UserLimitationsPage_SelectUseresToCopyLimitsFrom = "Select users to copy limits from.";

    public static final String UserLimitationsPage_SimultaneousConnections_lbl = "Simultaneous connections:";

    public static final String UserLimitationsPage_UpdatePerHour_lbl = "Updates per hour:";

    // Username carries the access key u. UserName_lbl below has the same caption without '&'.
    public static final String Username = "&Username:";

    public static final String UserName_lbl = "User Name:";

    public static final String UsernameTooltip = "Enter your database user name.";

    public static final String UserOffline = "user offline";

    public static final String UserPrivileges_ScriptTitle = "Privileges Script";

    public static final String UserPrivileges_UserName = "User Name";

    public static final String UserType = "User Type";

    public static final String UseScientificNotationTitle = "Use scientific notation for NUMERIC type";

    public static final String Valid = "Valid";

    public static final String Validate = "Validate";

    public static final String Validation_Action_GotIt = "Okay, got it";

    // {0} is the number of days. For example, 45 gives "Your licenses have not been validated for
    // 45 days.".
    public static final String Validation_Heading = "Your licenses have not been validated for {0} days.";

    // Two literals. The value has two spaces after the first period and a trailing space at the
    // end.
    public static final String Validation_Message = "To use this software, your licenses must be validated at least once within a 30-day window.  "
        + "Please make sure you have an active Internet connection. ";

    public static final String Validation_No_Connection_Message = "Connection to validate licenses could not be established.";

    public static final String Validation_Title = "License Validation Required";

    public static final String ValidatorDbObjectNameValue_AlreadyExists = "Object with the following name already exists";

    // Keeps a trailing space, so another part can follow. For example, "table" gives "The table
    // name ".
    public static final String ValidatorDbObjectNameValue_CommonErrorMessage = "The {0} name ";

    public static final String ValidatorDbObjectNameValue_DatabaseNotSet = "No schema selected.";

    public static final String ValidatorDbObjectNameValue_isEmpty = "Name is empty.";

    public static final String ValidatorDbObjectNameValue_isTooLong = "Name is not allowed to exceed maximum length.";

    // {0} is the keyword. For example, "select" gives "Name select is a reserved keyword and
    // cannot be used.".
    public static final String ValidatorDbObjectNameValue_reservedKeyword = "Name {0} is a reserved keyword and cannot be used.";

    public static final String ValidatorDbObjectNameValue_ReservedNameForAType = "Name is reserved for a type.";

    // {0} names the property and {1} the byte limit. A numeric 2048 shows as "2,048" in an English
    // locale.
    public static final String ValidatorDbObjectValue_isTooLong_Bytes = "The {0} is not allowed to exceed {1} bytes.";

    public static final String ValidatorFunctionReturnTypeValue_EmptyReturnType = "Return type is empty.";

    // Lower-case nouns with no punctuation, shaped to fill a slot such as the {0} in
    // ValidatorDbObjectValue_isTooLong_Bytes.
    public static final String ValidatorHost = "host";

    // Two literals. The first ends with "constrained " and the second starts with "by".
    public static final String ValidatorTemporaryTableFkConstraints_TemporaryTableColumnsCannotBeConstrained = "The temporary table columns cannot be constrained "
        + "by a referential integrity. The foreign key constraints will not be generated.";

    public static final String ValidatorUserName = "user name";

    public static final String Value = "Value";

    public static final String VcsError_UnconfiguredClient = "No repository is mapped for used database";

    public static final String VerifyingConnection = "Verifying connection...";

    public static final String Version_lbl = "Version:";

    public static final String View = "View";

    public static final String Viewcomment_lbl = "View comment:";

    /** Context menu action name (Connections view). */
    public static final String ViewConstant_Connections = "&Connections";

    /** Context menu action name (Error view). */
    public static final String ViewConstant_Error = "&Error";

    /** Context menu action name (Object Explorer view). */
    public static final String ViewConstant_ObjectExplorer = "&Object Explorer";

    /** Context menu action name (Outline view). */
    public static final String ViewConstant_Outline = "O&utline";

    /** Context menu action name (Progress Monitor view). */
    public static final String ViewConstant_ProgressMonitor = "Pro&gress Monitor";

    /** Context menu action name (Quick Doc view). */
    public static final String ViewConstant_QuickDoc = "&Quick Doc";

    /** Context menu action name (RunSp view). */
    public static final String ViewConstant_RunSp = "Ru&n Routines";

    /** Context menu action name (TS view). */
    public static final String ViewConstant_Search = "&Text Search";

    /** Context menu action name (Sessions view). */
    public static final String ViewConstant_Session = "&Sessions";

    /** Context menu action name (Snapshots view). */
    public static final String ViewConstant_Snapshots = "Snaps&hots";

    /** Context menu action name (SqlMonitor view). */
    public static final String ViewConstant_SqlMonitor = "SQL &Monitor";

    /** Context menu action name (Sql Recall view). */
    public static final String ViewConstant_SqlRecall = "SQL &Recall";

    public static final String ViewDetails = "View Details";

    public static final String ViewLicenses = "View Licenses";

    public static final String Volatility_lbl = "Volatility:";

    public static final String WaitingForConnectionDots = "Waiting for connection...";

    // Two literals. The first ends with "with " and the second starts with "connections".
    public static final String WarningPasswordAndCertificatesWillBeStored = "Warning: Your password and certificates will be stored with "
        + "connections file. The password will be encrypted and decrypted only in Toad Edge plugin.";

    public static final String WatchingRepositoryChanges = "Watching repository changes";

    public static final String When = "When";

    public static final String WhenClause = "When clause";

    // The wizard buttons put their access keys on t, w, K and m, each a letter inside the word.
    public static final String WizardButton_EditFK = "Edi&t FK...";

    public static final String WizardButton_New = "Ne&w...";

    public static final String WizardButton_NewFK = "New F&K...";

    public static final String WizardButton_RemoveFK = "Re&move FK";

    // The three wizard captions use n, D and m as access keys.
    public static final String WizardConnectionName = "Connection &name:";

    public static final String WizardDatabase_lbl = "&Database:";

    public static final String WizardTimeout = "Ti&meout:";

    // The field name is Worksheet but the text is "SQL Editor". The other Worksheet* texts below
    // also say "SQL Editor".
    public static final String Worksheet = "SQL Editor";

    public static final String Worksheet_SaveExceptionMessage = "User canceled save action.";

    public static final String WorksheetPreferencePage_ContentAssistGroupTitle = "Content Assist / Autocompletion";

    public static final String WorksheetPreferencePage_EnableHighlighting = "Enable Syntax Highlighting";

    public static final String WorksheetPreferencePage_VerticalLayoutRS = "Vertical layout of resultset";

    public static final String WorksheetScriptExecution = "SQL Editor Script Execution";

    public static final String WorksheetScriptExecutionFailure = "SQL Editor Script Execution Failed";

    public static final String WorksheetScriptReExecution = "SQL Editor Script Re-Execution";

    public static final String WorkspaceCleanup = "Workspace cleanup";

    public static final String X509 = "X509";

    // {0} comes first. For example, "Table" gives "Table not found".
    public static final String XNotFound = "{0} not found";

    public static final String Year_Label = "Year:";

    public static final String Yes = "Yes";

    // Plain message with no placeholder for the column.
    public static final String ZeroSizeCharVarcharInvalidData = "Data too long for zero length column";

    // The private constructor keeps this constants holder from being instantiated.
    private EdgeMessages() {
        // Not used
    }

    // The text ends with "Select " and a trailing space, and _2 continues the sentence. Keep the
    // pair consistent when editing either part.
    public static final String NoExplainPlanInfoMessage = "Execute an Explain Plan from the toolbar. Select ";

    // Starts with lower-case "to", continuing the sentence. Joined directly after the first part,
    // the two give "...Select to Execute Current Statement.", with the first part's trailing space
    // as the only separator.
    public static final String NoExplainPlanInfoMessage_2 = "to Execute Current Statement.";

    // This pair is split the same way as the explain-plan message, with a trailing space before
    // the _2 part.
    public static final String NoResultInfoMessage = "To show Result, execute an existing query from the toolbar. Select ";

    // Joined directly after the first part, this gives "...Select to execute a query.". The
    // trailing space of the first part is the separator.
    public static final String NoResultInfoMessage_2 = "to execute a query.";

    // The field names are all capitals, while the values are title case. The two role-group labels
    // are separate constants.
    public static final String GROUP_ROLES = "Group Roles";

    public static final String LOGIN_ROLES = "Login Roles";

}
