/*
 * Holds collate, ctype, provider and version strings on top of CollationProperties. from builds an
 * instance from an IPostgreCollation: it requires collate and collate type, then copies provider
 * and version only from extensions that are present. Setters also allow an empty instance to be
 * filled field by field.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.CollationProvider;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.CollationVersion;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.IPostgreCollation;
import com.raldaro.toad.dbmodel.serialization.dtos.CollationProperties;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;

import java.util.Optional;

public class PostgreCollationProperties extends CollationProperties {

    private String collate;

    private String ctype;

    private String provider;

    private String version;

    /**
     * Sets only collate and ctype; provider and version stay null until their setters run.
     */
    public PostgreCollationProperties(String collate, String ctype) {
        this.collate = collate;
        this.ctype = ctype;
    }

    public void setCollate(String collate) {
        this.collate = collate;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    /**
     * Leaves all four fields null so an instance can be filled through setters.
     */
    public PostgreCollationProperties() {
    }

    public String getCollate() {
        return this.collate;
    }

    public String getCtype() {
        return this.ctype;
    }

    public static PostgreCollationProperties from(IPostgreCollation collation) throws ConversionException {

        // A null collate or collate type becomes a ConversionException naming the missing value;
        // collate is checked first, so when both are null its message is the one thrown.
        String collate = Optional.ofNullable(collation.getCollate())
                .orElseThrow(() -> new ConversionException("Collate is not set"));
        String collateType = Optional.ofNullable(collation.getCollateType())
                .orElseThrow(() -> new ConversionException("Collate type is not set"));
        var providerEx = collation.getExtension(CollationProvider.class);
        var versionEx = collation.getExtension(CollationVersion.class);

        var dtoCollation = new PostgreCollationProperties(collate, collateType);
        // A null extension means the collation lacks that setting, so the field stays null rather
        // than failing.
        if (providerEx != null) {
            dtoCollation.setProvider(providerEx.getValue());
        }
        if (versionEx != null) {
            dtoCollation.setVersion(versionEx.getValue());
        }
        return dtoCollation;

    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
