/*
 * Immutable license entitlement copied from IEntitlementData, with date arithmetic on its expiry
 * text. The expiry is parsed with two date patterns into a millisecond timestamp, then moved
 * forward one day so the license stays valid through its last day. Days left, expiry and the 5-
 * and 30-day warnings all come from that adjusted value and the current clock. compareTo ranks
 * entitlements by corruption, then remaining days, type, license number, platform and version.
 */
package com.raldaro.toad.core.license;

import com.raldaro.toad.util.logging.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class Entitlement implements IEntitlement {
    

    public static final long INVALID_EXPIRY = -1;
    /**
     * 86,400,000 ms, which fits in int, so the product does not overflow before it is widened to
     * long.
     */
    private static final long DAY_IN_MILLIS = 24 * 3600 * 1000;
    private static final long DAYS_IN_MILLIS_5 = 5 * DAY_IN_MILLIS;
    /**
     * Counted in days and compared with getDaysToExpire, not with milliseconds.
     */
    private static final long MAX_SOON_EXPIRATION = 30;

    private static final String[] DATE_PATTERNS = new String[] { "yyyy/MM/dd", "yyyy-MM-dd" };
    private final String productName;
    private final EntitlementType type;
    private final String originalType;
    private final String licenseNumber;
    private final String productVersion;
    private final String siteMessage;
    private final String expiryDate;
    private final boolean corrupted;
    private final EntitlementPlatform platform;

    public Entitlement(IEntitlementData original) {
        this.productName = original.getProductName();
        this.licenseNumber = original.getLicenseNumber();
        this.productVersion = original.getVersion();
        this.expiryDate = original.getExpiryValue();
        this.corrupted = original.isCorrupted();
        this.siteMessage = original.getSiteMessage();
        this.platform = original.getPlatform();
        this.originalType = original.getOriginalType();
        // The type is derived from the raw type text, and the raw text is kept too for equality
        // and comparison.
        this.type = EntitlementType.getType(originalType);
    }
    
   

    @Override
    public long getExpiry() {
        Throwable parseError = null;
        // Patterns are tried in order, each with its own formatter, and the first successful parse
        // wins: a dash-separated value fails the slash pattern and parses with the second one.
        for (String pattern : DATE_PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                return format.parse(getExpiryValue()).getTime();
            } catch (ParseException e) {
                parseError = e;
            }
        }
        // Only the last parse failure is logged, at debug level; a value matching neither pattern
        // yields INVALID_EXPIRY.
        if (parseError != null) {
            Logger.getLogger(getClass()).debug(parseError);
        }
        return INVALID_EXPIRY;
    }

    /**
     * Moves the cutoff from the parsed midnight to the start of the next day. With INVALID_EXPIRY
     * the result is -1 + 86,400,000 = 86,399,999 ms after the epoch, which reads as long expired.
     */
    long adjustedExpiryToEndOfADay() {
        return getExpiry() + DAY_IN_MILLIS;
    }

    @Override
    public long getDaysToExpire() {
        // Long division truncates toward zero: 36 hours left gives 1, and 12 hours past the cutoff
        // gives 0, not -1.
        return (adjustedExpiryToEndOfADay() - System.currentTimeMillis()) / DAY_IN_MILLIS;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof IEntitlement)) {
            return false;
        }

        // Compares through the interface getters, so any IEntitlement with the same values is
        // equal; hashCode hashes the same getters.
        IEntitlement e = (IEntitlement) obj;

        if (!Objects.equals(getPlatform(), e.getPlatform())) {
            return false;
        }
        
        if (!Objects.equals(getExpiryValue(), e.getExpiryValue())) {
            return false;
        }

        if (isCorrupted() != e.isCorrupted()) {
            return false;
        }
        if (!Objects.equals(getLicenseNumber(), e.getLicenseNumber())) {
            return false;
        }
        
        if (!Objects.equals(getProductName(), e.getProductName())) {
            return false;
        }
        
        if (!Objects.equals(getVersion(), e.getVersion())) {
            return false;
        }
        if (!Objects.equals(getSiteMessage(), e.getSiteMessage())) {
            return false;
        }
        if (!Objects.equals(getPlatform(), e.getPlatform())) {
            return false;
        }
        if (!Objects.equals(getOriginalType(), e.getOriginalType())) {
            return false;
        }
        if (!Objects.equals(getType(), e.getType())) {
            return false;
        }
        return true;

    }

    @Override
    public final int hashCode() {
        int hashCode = Objects.hash(getExpiryValue(), isCorrupted(), getLicenseNumber(), getType(), getOriginalType(),getProductName(),getVersion(),
                getSiteMessage(), getPlatform());

        // The multiplier applies to the combined hash, so equal objects still get equal hashes.
        return 31 * hashCode;
    }

    @Override
    public boolean isIn5DaysExpirationInterval() {
        long licenseInterval = adjustedExpiryToEndOfADay() - System.currentTimeMillis();
        // True only within the last five days before the adjusted cutoff; after the cutoff the
        // interval is negative.
        if (licenseInterval >= 0 && licenseInterval < DAYS_IN_MILLIS_5) {
            return true;
        }
        return false;
    }

    @Override
    public int compareTo(IEntitlement o) {

        if (o == this) {
            return 0;
        }
        if (o == null) {
            // A null argument sorts after this entitlement.
            return -1;
        }
       
        if (equals(o)) {
            return 0;
        }
        
        //corrupted license always the lowest entitlement
        if (o.isCorrupted()) {
            return -1;
        }

        if (isCorrupted()) {
            return 1;
        }
      
        // Reversed difference, so more days left sorts first: with 40 days here and 10 in o, 10 -
        // 40 = -30 and this comes first. Values outside the int range are clamped before the cast.
        long longResult = o.getDaysToExpire() - getDaysToExpire();
        if (longResult != 0) {
            if (longResult < Integer.MIN_VALUE) {
                return Integer.MIN_VALUE;
            }
            if (longResult > Integer.MAX_VALUE) {
                return Integer.MAX_VALUE;
            }
            return (int) longResult;
        }
        
        // On equal days with differing types, a PERPETUAL or TERM entitlement on this side sorts
        // first; any other type here sorts after.
        if (o.getType() != getType()) {
            if (EntitlementType.PERPETUAL == getType()) {
                return -1;
            }
            if (EntitlementType.TERM == getType()) {
                return -1;
            }
            return 1;
        }
              
        
        // License number ascending, then platform and version descending, since these two compare
        // o against this. Each of these three must be non-null here.
        int result = getLicenseNumber().compareTo(o.getLicenseNumber());
        if (result != 0) {
            return result;
        }
      
        result = o.getPlatform().compareTo(getPlatform());
        if (result != 0) {
            return result;
        }
        
        return o.getVersion().compareTo(getVersion());
    }
    
    @Override
    public String getProductName() {
        return productName;
    }

    @Override
    public EntitlementType getType() {
        return type;
    }

    @Override
    public String getLicenseNumber() {
        return this.licenseNumber;
    }

    @Override
    public String getVersion() {
        return this.productVersion;
    }

    @Override
    public String getExpiryValue() {
        return expiryDate;

    }

    @Override
    public boolean isCorrupted() {
        return corrupted;
    }

    @Override
    public String getSiteMessage() {
        return this.siteMessage;
    }

    @Override
    public boolean isExpired() {
        // Expired from the start of the day after the expiry date onward.
        return Calendar.getInstance().getTime().after(new Date(adjustedExpiryToEndOfADay()));
    }

    @Override
    public EntitlementPlatform getPlatform() {
        return platform;
    }

    @Override
    public String getOriginalType() {
        return originalType;
    }
    
    @Override
    public boolean isNotExpiredNotCorruptedNotFree() {
        
        // Uses the derived type, not the raw type text.
        return type != EntitlementType.FREE && !isCorrupted() && !isExpired();
    }

    @Override
    public boolean isIn30DaysExpirationInterval() {
        // Inclusive range of 0 to 30 on the truncated day count, so less than a day left counts as
        // 0 and still qualifies.
        if (getDaysToExpire() >= 0 && getDaysToExpire() <= MAX_SOON_EXPIRATION) {
            return true;
        }
        return false;
    }

    
}
