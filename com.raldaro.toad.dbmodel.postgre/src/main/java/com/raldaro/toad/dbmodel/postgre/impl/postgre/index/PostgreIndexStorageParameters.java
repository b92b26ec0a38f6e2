/*
 * Holds the optional storage parameters of a PostgreSQL index, each field null when unset and
 * exposed as an Optional. getCopy, equals, hashCode and toString all work over the same six
 * parameters and ignore the dynamic properties map, which is only stored and returned. toString
 * renders the parameters that are set as a bracketed name=value list in PostgreSQL spelling.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.index;

import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndexStorageParameters;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.OnOffAutoStorageParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.OnOffStorageParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class PostgreIndexStorageParameters implements
		IPostgreIndexStorageParameters {

	private static final long serialVersionUID = -8625091393320199047L;

	private Boolean autosummarize;
	private OnOffAutoStorageParameter buffering;
	/**
	 * Stored by reference as given; nothing here reads it except getDynamicProperties.
	 */
	private Map<String, Object> dynamicProperties;
	private OnOffStorageParameter fastupdate;
	private Integer fillfactor;
	private Integer ginPendingListLimit;
	private Integer pagesPerRange;

	@Override
	public boolean equals(Object other) {

		// Only instances of this class can match; all six parameters must be equal, and two unset
		// values count as equal.
		if (!(other instanceof PostgreIndexStorageParameters))
			return false;

		PostgreIndexStorageParameters that = (PostgreIndexStorageParameters) other;

		if (!(Objects.equals(buffering, that.buffering)
				&& Objects.equals(fastupdate, that.fastupdate)
				&& Objects.equals(fillfactor, that.fillfactor)
				&& Objects.equals(ginPendingListLimit, that.ginPendingListLimit)
				&& Objects.equals(pagesPerRange, that.pagesPerRange) && Objects
					.equals(autosummarize, that.autosummarize))) {
			return false;
		}

		return true;
	}

	@Override
	public Optional<Boolean> getAutosummarize() {
		return Optional.ofNullable(autosummarize);
	}

	@Override
	public Optional<OnOffAutoStorageParameter> getBuffering() {
		return Optional.ofNullable(buffering);
	}

	@Override
	public PostgreIndexStorageParameters getCopy() {

		// Starts from an empty instance and sets only the parameters that are present, sharing the
		// parameter objects themselves; dynamic properties stay unset in the copy.
		PostgreIndexStorageParameters retVal = new PostgreIndexStorageParameters();
		getBuffering().ifPresent(b -> retVal.setBuffering(b));
		getFastupdate().ifPresent(f -> retVal.setFastupdate(f));
		getFillfactor().ifPresent(f -> retVal.setFillfactor(f));
		getPagesPerRange().ifPresent(p -> retVal.setPagesPerRange(p));
		getGinPendingListLimit().ifPresent(g -> retVal.setGinPendingListLimit(g));
		getAutosummarize().ifPresent(g -> retVal.setAutosummarize(g));

		return retVal;
	}

	public Map<String, Object> getDynamicProperties() {
		return dynamicProperties;
	}

	@Override
	public Optional<OnOffStorageParameter> getFastupdate() {
		return Optional.ofNullable(fastupdate);
	}

	@Override
	public Optional<Integer> getFillfactor() {
		return Optional.ofNullable(fillfactor);
	}

	@Override
	public Optional<Integer> getGinPendingListLimit() {
		return Optional.ofNullable(ginPendingListLimit);
	}

	@Override
	public Optional<Integer> getPagesPerRange() {
		return Optional.ofNullable(pagesPerRange);
	}

	@Override
	public int hashCode() {

		// Covers the same six fields as equals, so equal instances hash alike.
		return Objects.hash(buffering, fastupdate, fillfactor, ginPendingListLimit, pagesPerRange, autosummarize);
	}

	@Override
	public void setAutosummarize(Boolean autosummarize) {
		this.autosummarize = autosummarize;
	}

	@Override
	public void setBuffering(OnOffAutoStorageParameter buffering) {
		this.buffering = buffering;
	}

	@Override
	public void setDynamicProperties(Map<String, Object> dynamicProperties) {
		this.dynamicProperties = dynamicProperties;
	}

	@Override
	public void setFastupdate(OnOffStorageParameter fastupdate) {
		this.fastupdate = fastupdate;
	}

	@Override
	public void setFillfactor(Integer fillfactor) {
		this.fillfactor = fillfactor;
	}

	@Override
	public void setGinPendingListLimit(Integer ginPendingListLimit) {
		this.ginPendingListLimit = ginPendingListLimit;
	}

	@Override
	public void setPagesPerRange(Integer pagesPerRange) {
		this.pagesPerRange = pagesPerRange;
	}

	@Override
	public String toString() {
		// Entries appear in a fixed order whatever the order of the setter calls: fillfactor,
		// buffering, fastupdate, gin_pending_list_limit, pages_per_range, autosummarize.
		List<String> parms = new ArrayList<>();

		getFillfactor().ifPresent(ff -> parms.add("fillfactor=" + ff));
		// The buffering and fastupdate values rely on their own toString for their text.
		getBuffering().ifPresent(b -> parms.add("buffering=" + b));
		getFastupdate().ifPresent(f -> parms.add("fastupdate=" + f));
		getGinPendingListLimit().ifPresent(g -> parms.add("gin_pending_list_limit=" + g));
		getPagesPerRange().ifPresent(p -> parms.add("pages_per_range=" + p));
		getAutosummarize().ifPresent(a -> parms.add("autosummarize=" + a));

		// For example, fillfactor 70 and pages per range 32 give
		// "[fillfactor=70,pages_per_range=32]"; with nothing set, the result is "[]".
		return "[" + parms.stream().collect(Collectors.joining(",")) + "]";
	}

}
