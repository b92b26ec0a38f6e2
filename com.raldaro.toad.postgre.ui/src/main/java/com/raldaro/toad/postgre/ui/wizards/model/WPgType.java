/*
 * Holds the state of a wizard that defines a PostgreSQL user-defined type: its kind, enum labels,
 * composite attributes, the input and output function names, and the optional type settings, each
 * paired with an on/off flag. Wizard pages read and write these through plain getters and setters.
 * The flag setters, and setTypmodIn, also call the inherited firePropertyChange so bound controls
 * can enable or disable the matching input. Three static methods supply the fixed choice lists for
 * alignment, storage and category, and each returns its constants with the stored default first.
 */
package com.raldaro.toad.postgre.ui.wizards.model;

import com.raldaro.toad.model.TypType;
import com.raldaro.toad.ui.wizards.model.WDbStoredObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Wizard model for a PostgreSQL user-defined type. It holds every option the wizard can set; the
 * boolean "is" flags record whether the matching value is switched on, and the values keep their
 * defaults while the flag is off.
 */
public class WPgType extends WDbStoredObject {
    //*********************************************************************************************
    //Constants
    //*********************************************************************************************

    private static final String CATEGORY_X = "X";
    private static final String CATEGORY_T = "T";
    private static final String CATEGORY_A = "A";
    private static final String CATEGORY_N = "N";
    private static final String CATEGORY_I = "I";
    private static final String CATEGORY_S = "S";
    private static final String CATEGORY_G = "G";
    private static final String CATEGORY_B = "B";
    private static final String CATEGORY_V = "V";
    private static final String CATEGORY_P = "P";
    private static final String CATEGORY_U = "U";
    private static final String CATEGORY_D = "D";

    /**
     * Declared from largest to smallest storage mode here; getStorages() hands them out in the
     * reverse order.
     */
    private static final String STORAGE_EXTENDED = "EXTENDED";
    private static final String STORAGE_EXTERNAL = "EXTERNAL";
    private static final String STORAGE_MAIN = "MAIN";
    private static final String STORAGE_PLAIN = "PLAIN";

    /**
     * Declared from widest to narrowest; getAlignments() reverses this so ALIGNMENT_CHAR, the
     * field default, comes first.
     */
    private static final String ALIGNMENT_DOUBLE = "double";
    private static final String ALIGNMENT_INT4 = "int4";
    private static final String ALIGNMENT_INT2 = "int2";
    private static final String ALIGNMENT_CHAR = "char";

    //*********************************************************************************************
    //Fields
    //*********************************************************************************************
    private TypType type = TypType.ENUM;

    /**
     * Final and returned directly by the getter, so callers add and remove enum labels and
     * composite attributes in place and the list is never replaced.
     */
    private final List<WPgTypeLabel> labels = new ArrayList<WPgTypeLabel>();
    /**
     * setTypType does not clear this list or labels, so entries made for one kind of type stay
     * when the user switches to the other.
     */
    private final List<WPgTypeAttribute> attributes = new ArrayList<WPgTypeAttribute>();

    /**
     * Placeholder names shown until the user picks the input and output functions; unlike the
     * optional functions below, these have no on/off flag.
     */
    private String inputFunction = "function_in";
    private String outputFunction = "function_out";
    /**
     * Each flag pairs with the same-named string field below; only the flag setters fire
     * property-change events, except typmodIn, whose string setter fires one too.
     */
    private boolean isTypmodIn = false;
    private boolean isTypmodOut = false;
    private boolean isReceive = false;
    private boolean isSend = false;
    private boolean isAnalyze = false;

    //Size section
    private boolean passedByValue = false;
    /**
     * preferred and collatable, like passedByValue above, have no paired flag, and their setters
     * fire no property-change event.
     */
    private boolean preferred = false;
    private boolean collatable =false;
    /**
     * Each of these flags pairs with the same-named value in the size section below; turning a
     * flag off leaves that value as it was, because nothing in this class resets it.
     */
    private boolean isInternalLength = false;
    private boolean isAlignment = false;
    private boolean isStorage = false;
    private boolean isCategory = false;
    private boolean isDefaultValue = false;
    private boolean isElement = false;
    private boolean isDelimiter = false;
    private boolean isLike = false;

    /**
     * Empty until set; the setters store whatever string arrives, so a value entered while its
     * flag was on is still here after the flag is cleared.
     */
    private String send = "";
    private String receive = "";
    private String typmodIn = "";
    private String typmodOut = "";
    private String analyze = "";

    //Size section
    private String internalLength="0";
    /**
     * Defaults are the first entry of getAlignments(), getStorages() and getCategories(), so a
     * combo built from those arrays starts on the stored value.
     */
    private String alignment =ALIGNMENT_CHAR;
    private String storage = STORAGE_PLAIN;
    private String category=CATEGORY_D;
    /**
     * The empty string stays the stored value until a page calls the setter, whether or not
     * isDefaultValue, isElement, isDelimiter or isLike is set.
     */
    private String defaultValue = "";
    private String element = "";
    private String delimiter = "";
    private String like = "";


    //*********************************************************************************************
    //Constructor
    //*********************************************************************************************
    public WPgType() {
        // Passes the object kind to WDbStoredObject, which this class relies on for
        // firePropertyChange.
        super(DbObjectTypes.TYPE);
    }

    //*********************************************************************************************
    //Properties
    //*********************************************************************************************
    public String getAlignment() {
        // Getters return fields directly with no copy or null check, so a null passed to a setter
        // comes back unchanged.
        return alignment;
    }
    public String getAnalyze() {
        return analyze;
    }
    public List<WPgTypeAttribute> getAttributes() {
        // The live list, so changes a caller makes show up in this model at once.
        return attributes;
    }
    public String getCategory() {
        return category;
    }
    public boolean getCollatable() {
        return collatable;
    }
    public String getDefaultValue() {
        return defaultValue;
    }
    public String getDelimiter() {
        return delimiter;
    }
    public String getElement() {
        return element;
    }
    public String getInputFunction() {
        return inputFunction;
    }
    public String getInternalLength() {
        // Kept as text, starting at "0"; nothing here parses or range-checks it, so a non-numeric
        // entry passes through as typed.
        return internalLength;
    }
    public boolean getIsAlignment() {
        return isAlignment;
    }
    public boolean getIsAnalyze() {
        return isAnalyze;
    }
    public boolean getIsCategory() {
        return isCategory;
    }
    public boolean getIsDefaultValue() {
        return isDefaultValue;
    }
    public boolean getIsDelimiter() {
        return isDelimiter;
    }
    public boolean getIsElement() {
        return isElement;
    }
    public boolean getIsInternalLength() {
        return isInternalLength;
    }
    public boolean getIsLike() {
        return isLike;
    }
    public boolean getIsReceive() {
        return isReceive;
    }
    public boolean getIsSend() {
        return isSend;
    }
    public boolean getIsStorage() {
        return isStorage;
    }
    public boolean getIsTypmodIn() {
        return isTypmodIn;
    }
    public boolean getIsTypmodOut() {
        return isTypmodOut;
    }
    public List<WPgTypeLabel> getLabels() {
        return labels;
    }
    public String getLike() {
        return like;
    }
    public String getOutputFunction() {
        return outputFunction;
    }
    public boolean getPassedByValue() {
        return passedByValue;
    }
    public boolean getPreferred() {
        return preferred;
    }
    public String getReceive() {
        return receive;
    }
    public String getSend() {
        return send;
    }
    public String getStorage() {
        return storage;
    }
    /**
     * Named getTypType while the field is type; it returns TypType.ENUM until setTypType is
     * called.
     */
    public TypType getTypType(){
        return type;
    }
    public String getTypmodIn() {
        return typmodIn;
    }
    public String getTypmodOut() {
        return typmodOut;
    }

    public void setAlignment(final String alignment) {
        // Accepts any string, not only the four values from getAlignments(); the same holds for
        // setStorage and setCategory.
        this.alignment = alignment;
    }
    public void setAnalyze(final String analyze) {
        this.analyze = analyze;
    }
    public void setCategory(final String category) {
        this.category = category;
    }
    public void setCollatable(final boolean collatable) {
        this.collatable = collatable;
    }
    public void setDefaultValue(final String defaultValue) {
        this.defaultValue = defaultValue;
    }
    public void setDelimiter(final String delimiter) {
        this.delimiter = delimiter;
    }
    public void setElement(final String element) {
        this.element = element;
    }
    public void setInputFunction(String inputFunction) {
        this.inputFunction = inputFunction;
    }

    public void setInternalLength(final String internalLength) {
        this.internalLength = internalLength;
    }
    public void setIsAlignment(final boolean isAlignment) {
        // The old value is boxed to Boolean to match firePropertyChange's Object parameters; the
        // same pattern repeats in every flag setter below.
        final Boolean oldValue = this.isAlignment;
        this.isAlignment = isAlignment;
        firePropertyChange("isAlignment", oldValue, isAlignment);
    }
    public void setIsAnalyze(final boolean isAnalyze) {
        final Boolean oldValue = this.isAnalyze;
        this.isAnalyze = isAnalyze;
        firePropertyChange("isAnalyze", oldValue, isAnalyze);
    }
    public void setIsCategory(final boolean isCategory){
        final Boolean oldValue = this.isCategory;
        this.isCategory = isCategory;
        firePropertyChange("isCategory", oldValue, isCategory);
    }
    public void setIsDefaultValue(final boolean isDefaultValue){
        final Boolean oldValue = this.isDefaultValue;
        this.isDefaultValue = isDefaultValue;
        firePropertyChange("isDefaultValue", oldValue, isDefaultValue);
    }
    public void setIsDelimiter(final boolean isDelimiter){
        final Boolean oldValue = this.isDelimiter;
        this.isDelimiter = isDelimiter;
        firePropertyChange("isDelimiter", oldValue, isDelimiter);
    }
    public void setIsElement(final boolean isElement){
        final Boolean oldValue = this.isElement;
        this.isElement = isElement;
        firePropertyChange("isElement", oldValue, isElement);
    }
    public void setIsInternalLength(final boolean isInternalLength){
        final Boolean oldValue = this.isInternalLength;
        this.isInternalLength = isInternalLength;
        firePropertyChange("isInternalLength", oldValue, isInternalLength);
    }
    public void setIsLike(final boolean isLike){
        final Boolean oldValue = this.isLike;
        this.isLike = isLike;
        firePropertyChange("isLike", oldValue, isLike);
    }
    public void setIsReceive(final boolean isReceive){
        final Boolean oldValue = this.isReceive;
        this.isReceive = isReceive;
        firePropertyChange("isReceive", oldValue, isReceive);
    }
    public void setIsSend(final boolean isSend){
        final Boolean oldValue = this.isSend;
        this.isSend= isSend;
        firePropertyChange("isSend", oldValue, isSend);
    }
    public void setIsStorage(final boolean isStorage) {
        final Boolean oldValue = this.isStorage;
        this.isStorage= isStorage;
        firePropertyChange("isStorage", oldValue, isStorage);
    }
    public void setIsTypmodIn(final boolean isTypmodIn){
        final Boolean oldValue = this.isTypmodIn;
        this.isTypmodIn = isTypmodIn;
        firePropertyChange("isTypmodIn",oldValue, isTypmodIn);
    }
    public void setIsTypmodOut(final boolean isTypmodOut){
        final Boolean oldValue = this.isTypmodOut;
        this.isTypmodOut = isTypmodOut;
        firePropertyChange("isTypmodOut", oldValue, isTypmodOut);
    }
    public void setLike(final String like) {
        this.like = like;
    }
    public void setOutputFunction(String outputFunction) {
        this.outputFunction = outputFunction;
    }
    public void setPassedByValue(final boolean passedByValue) {
        // No event fires, so a control bound to passedByValue will not see changes made in code.
        this.passedByValue = passedByValue;
    }
    public void setPreferred(final boolean preferred) {
        this.preferred = preferred;
    }
    public void setReceive(final String receive){
        this.receive= receive;
    }
    public void setSend(final String send){
        this.send= send;
    }
    public void setStorage(final String storage) {
        this.storage= storage;
    }
    public void setTypType(TypType value){
        // Changes only the kind; no event fires, and labels and attributes keep their contents.
        this.type = value;
    }
    public void setTypmodIn(final String typmodIn){
        // The only string setter in this class that notifies listeners, so a binding on typmodOut,
        // send or receive will not see programmatic changes.
        final String oldTypmodIn = this.typmodIn;
        this.typmodIn= typmodIn;
        firePropertyChange("typmodIn", oldTypmodIn, typmodIn);
    }
    public void setTypmodOut(final String typmodOut) {
        this.typmodOut= typmodOut;
    }
    //*********************************************************************************************
    //Methods - Static methods
    //*********************************************************************************************
    public static String[] getAlignments() {
        // A new array each call, so a caller may sort or edit it without touching the constants;
        // the order is char, int2, int4, double.
        return new String[]{
                ALIGNMENT_CHAR,
                ALIGNMENT_INT2,
                ALIGNMENT_INT4,
                ALIGNMENT_DOUBLE,
        };
    }
    /**
     * Order is PLAIN, MAIN, EXTERNAL, EXTENDED; a new array each call.
     */
    public static String[] getStorages() {
        // This is the reverse of the declaration order, so STORAGE_PLAIN, the default of storage,
        // sits at index 0.
        return new String[]{
                STORAGE_PLAIN,
                STORAGE_MAIN,
                STORAGE_EXTERNAL,
                STORAGE_EXTENDED
        };
    }
    /**
     * Lists the categories with the default one first; the order differs from the declaration
     * order of the constants.
     */
    public static String[] getCategories() {
        // Exactly the reverse of the declaration order. CATEGORY_D, declared last, comes first to
        // match the default of category, and CATEGORY_X, declared first, comes last. Each of the
        // twelve constants appears once.
        return new String[]{
                CATEGORY_D,
                CATEGORY_U,
                CATEGORY_P,
                CATEGORY_V,
                CATEGORY_B,
                CATEGORY_G,
                CATEGORY_S,
                CATEGORY_I,
                CATEGORY_N,
                CATEGORY_A,
                CATEGORY_T,
                CATEGORY_X
        };
    }
}
