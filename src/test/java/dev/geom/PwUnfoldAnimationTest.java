package dev.geom;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dev.PuViewerRun;
import jv.geom.PgElementSet;
import jv.viewer.PvViewer;

class PwUnfoldAnimationTest {
	@TempDir
	Path dir;

	/** Two triangles folded along an edge: split apart at time 0, the scaled flat texture layout at time 1. */
	@Test
	void unfold() throws Exception {
		PvViewer v = new PvViewer();
		v.command("load " + PuViewerRun.obj(dir, "fold", "v 0 0 0\nv 2 0 0\nv 0 2 0\nv 0 0 1\n"
				+ "vt 0 0\nvt .6 0\nvt 0 .4\nvt 0 -.4\nf 1/1 2/2 3/3\nf 2/2 1/1 4/4\n"));
		v.command("workshop dev.geom.PwUnfoldAnimation");
		PgElementSet u = (PgElementSet)v.getGeometry("Unfolded geometry");
		// diameter 3, texture extent (0.6, 0.8) of length 1: factor 12, z = 1 + 0.2*3
		double[][][] at = {{{0, 0, 0}, {2, 0, 0}, {0, 2, 0}, {2, 0, 0}, {0, 0, 0}, {0, 0, 1}},
				{{0, 0, 1.6}, {7.2, 0, 1.6}, {0, 4.8, 1.6}, {7.2, 0, 1.6}, {0, 0, 1.6}, {0, -4.8, 1.6}}};
		for (int t = 0; t < 2; t++) {
			v.command("time " + t);
			for (int i = 0; i < 6; i++)
				assertArrayEquals(at[t][i], u.getVertex(i).m_data, 1e-9, "time " + t + " vertex " + i);
		}
		v.dispose();
	}
}
