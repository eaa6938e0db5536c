/*
 * Checks that PsResource returns a two-entry message table, and that separate instances return the
 * very same array.
 */
package dev.rsrc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class PsResourceTest {
	/** One shared table of the placeholder messages. */
	@Test
	void messages() {
		assertArrayEquals(new String[] {"???", ""}, new PsResource().getMessages());
		assertSame(new PsResource().getMessages(), new PsResource().getMessages());
	}
}
