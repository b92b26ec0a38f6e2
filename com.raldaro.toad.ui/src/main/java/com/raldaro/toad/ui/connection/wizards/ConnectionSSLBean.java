/*
 * Holds a connection's SSL settings: an enable flag and three file paths. Each setter passes the
 * old and new value to firePropertyChange under its name constant, and equals and hashCode use the
 * same four fields.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.util.BeanObject;

import java.util.Objects;

public class ConnectionSSLBean extends BeanObject
{
    public static final String CERTIFICATE_AUTHORITY_FILE = "certificateAuthorityFile";
    public static final String CERTIFICATION_FILE = "certificationFile";
    public static final String ENABLE = "enable";
    public static final String KEY_FILE = "keyFile";
    /**
     * File paths start as empty strings rather than null, and SSL starts disabled.
     */
    private String certificateAuthorityFile = "";
    private String certificationFile = "";
    @SuppressWarnings("boxing")
    private Boolean enable = Boolean.FALSE;
    private String keyFile = "";
    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof ConnectionSSLBean))
        {
            return false;
        }
        ConnectionSSLBean other = (ConnectionSSLBean) obj;
        // Objects.equals treats two nulls as equal, so a bean whose paths were set to null matches
        // another with null paths but not one that still has the default empty strings.
        if (Objects.equals(certificateAuthorityFile, other.getCertificateAuthorityFile())
                && Objects.equals(certificationFile, other.getCertificationFile())
                && Objects.equals(enable, other.getEnable())
                && Objects.equals(keyFile, other.getKeyFile()))
        {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Covers exactly the four fields that equals compares, which keeps equal beans at equal
        // hashes.
        return Objects.hash(certificateAuthorityFile, certificationFile, enable, keyFile);
    }

    public String getCertificateAuthorityFile()
    {
        return certificateAuthorityFile;
    }

    public String getCertificationFile()
    {
        return certificationFile;
    }

    public Boolean getEnable()
    {
        return enable;
    }

    public String getKeyFile()
    {
        return keyFile;
    }

    public void setCertificateAuthorityFile(String certificateAuthorityFile)
    {
        String oldCertificateAuthorityFile = this.certificateAuthorityFile;
        this.certificateAuthorityFile = certificateAuthorityFile;
        firePropertyChange(CERTIFICATE_AUTHORITY_FILE, oldCertificateAuthorityFile, certificateAuthorityFile);
    }

    public void setCertificationFile(String certificationFile)
    {
        String oldCertificationFile = this.certificationFile;
        this.certificationFile = certificationFile;
        firePropertyChange(CERTIFICATION_FILE, oldCertificationFile, certificationFile);
    }

    public void setEnable(Boolean enable)
    {
        Boolean oldEnable = this.enable;
        this.enable = enable;
        firePropertyChange(ENABLE, oldEnable, enable);
    }

    public void setKeyFile(String keyFile)
    {
        String oldKeyFile = this.keyFile;
        this.keyFile = keyFile;
        firePropertyChange(KEY_FILE, oldKeyFile, keyFile);
    }

}
