/*
 * A version made of major, minor and micro numbers, with a product name and the raw version string
 * kept beside them. Ordering, equality and hashCode use only the three numbers, so two versions
 * with different product names but the same numbers are equal. The convenience comparisons all go
 * through compareTo.
 */
package com.raldaro.toad.core;

import java.io.Serializable;
import java.util.Objects;

/**
 *
 * Class for version handling
 *
 */
public class Version implements Comparable<Version>, Serializable
{
    private static final long serialVersionUID = 272336952002919778L;
    /**
     * Holds "major.minor" read as a double. For example, major 12 and minor 2 give 12.2, and micro
     * is left out.
     */
    public final double doubleVersion;
	public final int major;
	public final int minor;
	public final int micro;

    public static Version create(String version) {
        return VersionParser.parse(version);
    }

	private String productName = "";
	private String originalVersionString;

	public Version(int major, int minor, int micro)
	{
		this.doubleVersion = Double.parseDouble(major + "." + minor);
        this.major = major;
		this.minor = minor;
		this.micro = micro;
		this.productName = "";
		this.originalVersionString = "";
	}

	@Override
    public int compareTo(Version version)
	{
		if (version == null)
		{
			// Any version sorts above null, so isHigher(null) is true and isLower(null) is false.
			return 1;
		}

		if (this.major != version.major)
		{
			// Returns the difference in the first field that differs. For example, 3.1.0 compared
			// with 2.9.9 gives 1, because major decides.
			return this.major - version.major;
		}

		if (this.minor != version.minor)
		{
			return this.minor - version.minor;
		}

		return this.micro - version.micro;
	}

	public boolean containsIgnoreCase(String string)
	{
		// This is a case-insensitive substring test on the product name, not on the version
		// numbers.
		return this.productName.toLowerCase().contains(string.toLowerCase());
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof Version)
		{
			// Versions are equal when compareTo gives 0. A non-Version argument falls back to
			// Object identity.
			if (compareTo((Version) obj) == 0)
				return true;
			else
				return false;
		} else
			return super.equals(obj);
	}

	public boolean equalsMajorMinor(Version version)
	{
		// Ignores micro, so 5.1.0 and 5.1.7 match. The argument must not be null.
		if (this.major == version.major && this.minor == version.minor)
			return true;
		else
			return false;
	}

	public String getOriginalVersionString()
	{
		return this.originalVersionString;
	}

	public String getProductName()
	{
		return this.productName;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(major, minor, micro);
	}

	public boolean isHigher(Version version)
	{
		if (compareTo(version) > 0)
			return true;
		else
			return false;
	}

	public boolean isLower(Version version)
	{
		if (compareTo(version) < 0)
			return true;
		else
			return false;
	}

	public boolean isSameOrHigher(Version version)
	{
		if (compareTo(version) >= 0)
			return true;
		else
			return false;
	}

	public boolean isSameOrLower(Version version)
	{
		if (compareTo(version) <= 0)
			return true;
		else
			return false;
	}

	public void setOriginalVersionString(String originalVersionString)
	{
		this.originalVersionString = originalVersionString;
	}

	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	@Override
	public String toString()
	{
		return major + "." + minor + "." + micro;
	}
}
