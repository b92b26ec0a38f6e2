/*
 * Pair and Triple are mutable holders. equals and hashCode read the current field values component
 * by component, and toString prints them in brackets.
 */
package com.raldaro.toad.util.structures;

import java.util.Objects;

/**
 * Small value tuples with public fields.
 */
public final class Tuples {

	private Tuples() {
	}

	public static class Pair<A, B> {

		public A a;
		public B b;

		public Pair(A a, B b) {
			this.a = a;
			this.b = b;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			// Comparing classes rather than using instanceof means a subclass instance never
			// equals an instance of its base class.
			if (obj == null || obj.getClass() != getClass()) {
				return false;
			}
			Pair<?, ?> other = (Pair<?, ?>) obj;
			// Objects.equals lets null components match, so (null, 1) equals (null, 1).
			return Objects.equals(a, other.a) && Objects.equals(b, other.b);
		}

		@Override
		public int hashCode() {
			return Objects.hash(a, b);
		}

		@Override
		public String toString() {
			// A pair of "a" and 1 prints as "(a, 1)".
			return "(" + a + ", " + b + ")";
		}
	}

	public static class Triple<A, B, C> {

		public A a;
		public B b;
		public C c;

		public Triple(A a, B b, C c) {
			this.a = a;
			this.b = b;
			this.c = c;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null || obj.getClass() != getClass()) {
				return false;
			}
			Triple<?, ?, ?> other = (Triple<?, ?, ?>) obj;
			return Objects.equals(a, other.a) && Objects.equals(b, other.b) && Objects.equals(c, other.c);
		}

		@Override
		public int hashCode() {
			return Objects.hash(a, b, c);
		}

		@Override
		public String toString() {
			return "(" + a + ", " + b + ", " + c + ")";
		}
	}
}
