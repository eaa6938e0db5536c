/*
 * Drives a viewer through text commands to check the Reset button of the template workshop. Reset
 * puts a geometry back to a saved copy, and a change made through the viewer saves that copy
 * again.
 */
package dev.template;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dev.PuViewerRun;
import jv.geom.PgElementSet;
import jv.viewer.PvViewer;

class PwWorkshopTemplateTest {
	@TempDir
	Path dir;

	/** Reset restores the saved geometry; an update of the base geometry saves it anew for Reset. */
	@Test
	void resetAndBaseUpdate() throws Exception {
		PvViewer v = new PvViewer();
		v.command("load " + PuViewerRun.obj(dir, "tri", "v 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n"));
		v.command("workshop dev.template.PwWorkshopTemplate");
		PgElementSet g = (PgElementSet)v.getGeometry("tri");
		// Edits the live vertex directly, not through a viewer command, so nothing is saved and
		// Reset must undo x going from 1 to 5.
		g.getVertex(1).m_data[0] = 5;
		String out = PuViewerRun.printed(v, "press Reset", "print tri");
		assertTrue(out.contains("tri: 3 vertices, 1 elements\n  v 0: (0.0000, 0.0000, 0.0000)\n  v 1: (1.0000, 0.0000, 0.0000)\n"), out);
		// Adding vertex 3 at (2,2,2) through the viewer saves the four-vertex state, so the later
		// edit of its x to 7 is undone by Reset.
		PuViewerRun.printed(v, "vertex tri 2 2 2");
		g.getVertex(3).m_data[0] = 7;
		out = PuViewerRun.printed(v, "press Reset", "print tri");
		assertTrue(out.contains("tri: 4 vertices, 1 elements\n  v 0: (0.0000, 0.0000, 0.0000)\n  v 1: (1.0000, 0.0000, 0.0000)\n  v 2: (0.0000, 1.0000, 0.0000)\n  v 3: (2.0000, 2.0000, 2.0000)\n"), out);
		v.dispose();
	}
}
