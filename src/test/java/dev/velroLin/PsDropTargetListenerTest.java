/*
 * Tests file drag-and-drop onto AWT components. It covers the drop target of the viewer window and
 * PsDropHandler, which installs drop targets on a component tree, extends them to components added
 * later and removes them. Fake drag and drop events log which accept, reject and complete calls
 * the listener makes, so no real gesture is needed.
 */
package dev.velroLin;

import static java.awt.dnd.DnDConstants.ACTION_COPY;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dev.PuViewerRun;
import jv.viewer.PvViewer;

class PsDropTargetListenerTest {
	@TempDir
	Path dir;

	/** A drop of files, or of text when files is null, recording what the listener does with it. */
	static class Drop extends DropTargetDropEvent implements Transferable {
		/**
		 * Null makes this a text drop whose data is the string "text".
		 */
		List<File>	m_files;
		/**
		 * Calls are appended in order, for example "accept 1, complete true".
		 */
		String		m_done = "";

		Drop(DropTarget dt, List<File> files) {
			// ACTION_COPY, value 1, is both the source and the drop action, hence the "1" in the
			// logs.
			super(dt.getDropTargetContext(), new Point(), ACTION_COPY, ACTION_COPY);
			m_files = files;
		}
		public DataFlavor[] getTransferDataFlavors() {
			// Exactly one flavor is offered, so isDataFlavorSupported only compares with element
			// 0.
			return new DataFlavor[] {m_files == null ? DataFlavor.stringFlavor : DataFlavor.javaFileListFlavor};
		}
		public boolean isDataFlavorSupported(DataFlavor f) {
			return getTransferDataFlavors()[0].equals(f);
		}
		public Object getTransferData(DataFlavor f) {
			return m_files == null ? "text" : m_files;
		}
		/**
		 * Returning itself lets the listener read flavors and data from this event.
		 */
		public Transferable getTransferable() {
			return this;
		}
		public void acceptDrop(int action) {
			m_done += "accept " + action;
		}
		public void rejectDrop() {
			m_done += "reject";
		}
		public void dropComplete(boolean b) {
			m_done += ", complete " + b;
		}
	}

	/** On the viewer window a drag of files is accepted, of text rejected; dropped files load, text is rejected. */
	@Test
	void dropOnViewer() throws Exception {
		// The subclass reaches m_frame to get the drop target of the frame's first component.
		var v = new PvViewer() {
			DropTarget target() {
				return m_frame.getComponent(0).getDropTarget();
			}
		};
		DropTarget dt = v.target();
		// A one-element array lets the anonymous events append to a shared log.
		String[] drag = {""};
		// One drag enter per flavor: the file list is accepted and text is rejected.
		for (DataFlavor fl : new DataFlavor[] {DataFlavor.javaFileListFlavor, DataFlavor.stringFlavor})
			dt.dragEnter(new DropTargetDragEvent(dt.getDropTargetContext(), new Point(), ACTION_COPY, ACTION_COPY) {
				public boolean isDataFlavorSupported(DataFlavor f) {
					return f.equals(fl);
				}
				public void acceptDrag(int action) {
					drag[0] += "accept " + action + ", ";
				}
				public void rejectDrag() {
					drag[0] += "reject";
				}
			});
		assertEquals("accept 1, reject", drag[0]);
		Drop files = new Drop(dt, List.of(new File(PuViewerRun.obj(dir, "tri", "v 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n"))));
		Drop text = new Drop(dt, null);
		// The file drop loads the obj file as geometry "tri", which is checked at the end.
		dt.drop(files);
		dt.drop(text);
		assertEquals("accept 1, complete true", files.m_done);
		assertEquals("reject", text.m_done);
		assertNotNull(v.getGeometry("tri"));
		v.dispose();
	}

	/** configure covers a parented component and its children, an unparented one once added; remove clears all. */
	@Test
	void configureAndRemove() {
		Frame frame = new Frame();
		Panel p = new Panel();
		Label child = new Label(), later = new Label();
		p.add(child);
		frame.add(p);
		assertTrue(new PsDropHandler().configure(p, true, files -> {}));
		// The unparented label gets no drop target yet, and gets one only when added to the
		// configured panel.
		new PsDropHandler().configure(later, false, files -> {});
		assertNull(later.getDropTarget());
		p.add(later);
		for (Component c : new Component[] {p, child, later})
			assertNotNull(c.getDropTarget());
		// remove clears the whole subtree, and re-adding the panel to a frame later does not bring
		// a target back.
		assertTrue(PsDropHandler.remove(p));
		for (Component c : new Component[] {p, child, later})
			assertNull(c.getDropTarget());
		frame.remove(p);
		frame.add(p);
		assertNull(p.getDropTarget());
		frame.dispose();
	}

	/** A re-parented component keeps the listener it was configured with, and configuring again replaces it. */
	@Test
	void reparentKeepsListener() throws Exception {
		Frame frame = new Frame();
		Panel a = new Panel(), b = new Panel();
		frame.add(a);
		frame.add(b);
		String[] got = {""};
		PsDropHandler h = new PsDropHandler();
		h.configure(a, false, files -> got[0] += "a ");
		h.configure(b, false, files -> got[0] += "b ");
		// Configuring b again replaces its first listener.
		h.configure(b, false, files -> got[0] += "b2 ");
		// Removing and re-adding each panel changes its hierarchy, and the drop then shows which
		// listener it still uses.
		for (Panel p : new Panel[] {a, b}) {
			frame.remove(p);
			frame.add(p);
			p.getDropTarget().drop(new Drop(p.getDropTarget(), List.of(new File("x.obj"))));
		}
		assertEquals("a b2 ", got[0]);
		// The second configure of b replaced its hierarchy listener rather than adding one.
		assertEquals(1, b.getHierarchyListeners().length);
		frame.dispose();
	}
}
