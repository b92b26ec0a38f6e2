package com.raldaro.toad.ui.editor.bindParams;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.prefs.EdgePreferencesStore;
import com.raldaro.toad.util.logging.Logger;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Encapsulates a bind parameter:
 * <ul>
 * <li>an optional ID which is used in the detection algorithm
 * <li>the name by which is referred as in the sql query
 * <li>the optional list of all he offsets in the query statement
 * <li>a value object
 * <li>a flag which indicates if the value is a supplied variable
 * </ul>
 */
public class BindParameter {
    
    private static final Logger LOGGER = Logger.getLogger(BindParameter.class);

    /**
     * The parameter name, which is used to refer it in the query
     */
    private final String name;

    /**
     * An internal ID used in the parameter detection algorithm.
     * <p>
     * One bind parameter with the same name will have the same ID, so only one
     * instance will be created. So only the offsets are different, but the ID
     * is the same.
     */
    private final String id;

    private final boolean isSuppliedVariable;

    private final long time;
    /**
     * A list of all offsets.
     */
    private final List<Long> offsets;
    private final long length;
    private boolean includeTime;
    
    private boolean dateType = false;
    private boolean numericType = false;

    /**
     * 1 when a supplied variable name begins with a quote, else 0; shifts every offset and trims
     * the length to exclude the quotes.
     */
    private int QUOTATION_DIFFERENCE = 0;
    
    private String value;

    public BindParameter(String id, String name, long offSet, long length,
            boolean isSuppliedVariable) {
        
        // Must run before the offsets and length below are derived. Requires a non-empty name for
        // supplied variables, since startsWithQuotation reads the first character.
        QUOTATION_DIFFERENCE = isSuppliedVariable && startsWithQuotation(name)?1:0;
        
        this.id = id;
        this.name = name;
        this.offsets = new ArrayList<Long>();
        // Example: name "'x'" at offset 10 with length 3 is stored as offset 11, length 1.
        this.offsets.add(new Long(offSet+ QUOTATION_DIFFERENCE));
        this.length = length - 2* QUOTATION_DIFFERENCE;
        this.time = Calendar.getInstance().getTimeInMillis();
        this.isSuppliedVariable = isSuppliedVariable;

    }

    public void addOffset(long offset) {
        // Offsets get the same quote shift as the first one; duplicates after shifting are
        // ignored.
        Long i = new Long(offset + QUOTATION_DIFFERENCE);
        if (!this.offsets.contains(i)) {
            this.offsets.add(i);
        }
        
    }

    public String getId() {
        return this.id;
    }

    public long getLength() {
        return this.length;
    }

    public String getName() {
        return this.name;
    }
    private boolean startsWithQuotation(String value) {
       char firstChar = value.charAt(0);
       if (firstChar=='\'' || firstChar =='"'){
           return true;
       }
       return false;
    }
    private String removeQuotation(String value) {
     // Strips the first and last characters only when the value starts with a quote and is longer
     // than one character.
     if (value.length()>1 && startsWithQuotation(value)){
        return value.substring(1, value.length()-1);
     }else {
         return value;
     }
    }
    public List<Long> getOffsets() {
        return this.offsets;
    }

    public long getTime() {
        return this.time;
    }

    public String getValue() {
        // Never returns null; an unset value reads as an empty string.
        return this.value == null ? "" : this.value;
    }

    public Object getSqlValueObject() {
        
        if (dateType){
            return getSqlValueDateObject();
        }
        ConvertorHelper convertorHelper = ConvertorHelper.getInstance();
        // A numeric parameter whose text is not a decimal number falls back to the plain string.
        if (numericType && convertorHelper.isDecimalNumber(getValue())) {
                return new BigDecimal(getValue());
        }
        
        return getValue();
    }

    private Object getSqlValueDateObject() {
        IPreferenceStore store = EdgePreferencesStore.getInstance();
        String dateMask = store.getString("com.raldaro.toad.dateFormatPattern");
        String timeMask = store.getString("com.raldaro.toad.timeFormatPattern");
        // The time mask is appended after a space only when includeTime is set.
        DateFormat df = new SimpleDateFormat(dateMask + (includeTime() ? " "+timeMask : ""));
        Calendar cal = Calendar.getInstance();
        try {
            Date date = df.parse(getValue());
            cal.setTime(date);
            return new Timestamp(cal.getTimeInMillis());
        } catch (ParseException e) {
            // A value that fails to parse is only logged and returned as the raw string.
            LOGGER.info("Unable to parse date time parameter.",e);
        }
        return getValue();
    }

    public boolean includeTime() {
        return includeTime;
    }

    public void setIncludeTime(boolean includeTime) {
        this.includeTime = includeTime;
    }

    public void setValue(String value) {
        this.value = value;
    }
    
    @Override
    public String toString() {
        return this.removeQuotation(this.getName()) + " (" + this.getValue() + ")";
    }

    public boolean isSuppliedVariable() {
        return this.isSuppliedVariable;
    }

    public void setDateTypeBindVariable(boolean isDate) {
       this.dateType = isDate;
        
    }

    public boolean isDateTypeBindVariable() {
       return dateType;
    }

    public boolean isNumericType() {
        return numericType;
    }

    public void setNumericType(boolean numericType) {
        this.numericType = numericType;
    }
}
