/*
 * Tests the failure-carrying helpers. A failed Try keeps its exception through map and onSuccess,
 * Result exposes its value or throws, and the instance-of chain stops at its first matching
 * branch.
 */
package com.raldaro.toad.util.functions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

class TryTest {

	@Test
	void failureIsCarriedThroughMapAndHandedToOnFailure() {
		IOException error = new IOException("disk");
		AtomicReference<Throwable> seen = new AtomicReference<>();
		// The supplier throws, so map and onSuccess are passed over and onFailure receives that
		// very exception object, which assertSame checks.
		Try<Integer> result = Try.<String> ofFailable(() -> {
			throw error;
		}).map(String::length).onSuccess(v -> seen.set(new AssertionError("no success expected"))).onFailure(seen::set);
		assertFalse(result.isSuccess());
		assertSame(error, seen.get());
		// For a failure, orElse gives the fallback and orElseThrow throws the supplied exception
		// type.
		assertEquals(-1, result.orElse(-1));
		assertThrows(IllegalStateException.class, () -> result.orElseThrow(IllegalStateException::new));
	}

	@Test
	void throwingMapperTurnsSuccessIntoFailure() {
		// The chain starts successful, but flatMap returns a failed Try, which makes the whole
		// result a failure.
		Try<Object> result = Try.successful("x").flatMap(v -> Try.ofFailable(() -> {
			throw new IllegalArgumentException(v);
		}));
		assertFalse(result.isSuccess());
		// orElseTry replaces a failure with the value of another supplier.
		assertEquals("y", Try.<String> ofFailable(() -> {
			throw new IOException();
		}).orElseTry(() -> "y").getUnchecked());
	}

	@Test
	void resultCarriesValueOrFailure() {
		assertTrue(Result.of(3).isSuccess());
		assertEquals(3, Result.of(3).successValue());
		Result<Integer> failure = Result.failure("Not found");
		assertFalse(failure.isSuccess());
		// Reading the success value of a failure throws IllegalStateException.
		assertThrows(IllegalStateException.class, failure::successValue);
	}

	@Test
	void instanceOfChainRunsOnlyTheFirstMatchingBranch() {
		StringBuilder log = new StringBuilder();
		// 5 is a Number, so only the first branch runs. The Integer branch, which would also
		// match, is skipped, and so is the otherwise branch.
		InstanceOfConditionResolver.of((Object) 5, Number.class).isInstanceOf(n -> log.append("number"))
				.orInstance(Integer.class).isInstanceOf(i -> log.append("integer"))
				.notInstanceOf(o -> log.append("other"));
		assertEquals("number", log.toString());
	}
}
