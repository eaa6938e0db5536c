/*
 * Turns AWT components into drop targets that pass drag-and-drop events to a PsDropListenerIf
 * through a PsDropTargetListener. configure first checks, once per class, whether the java.awt.dnd
 * classes can be loaded, then strips hooks left by earlier calls and installs new ones, optionally
 * down the component tree. Each component gets a hierarchy listener that clears its drop target
 * when it has no parent and makes a new one when it has, so the target follows the component in
 * and out of containers.
 */
package dev.velroLin;

import java.awt.Component;
import java.awt.Container;
import java.awt.dnd.DropTarget;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.TooManyListenersException;

import jv.object.PsDebug;
import jv.velroLin.PsDropHandlerIf;
import jv.velroLin.PsDropListenerIf;

public class PsDropHandler implements PsDropHandlerIf	{

	private transient PsDropTargetListener	m_dropTargetListener;

	/**
	 * Cached result of the DnD check; stays null until supportsDnD first runs.
	 */
	private static Boolean						m_supportsDnD;

	public boolean configure(final Component comp, final boolean bRecursive, final PsDropListenerIf dropListener)	{

		if (!supportsDnD())	{
			log("PsDropHandler: Drag and drop is not supported with this JVM");
			return false;
		}

		// Replaced on every call; drop targets created by earlier calls keep the listener they
		// were built with. Hooks of an earlier call on the same components are removed first.
		m_dropTargetListener = new PsDropTargetListener(dropListener);
		remove(comp, bRecursive);
		makeDropTarget(comp, bRecursive);

		return true;
	}

	private static boolean supportsDnD()	{
		if (m_supportsDnD == null)	{
			boolean support = false;
			try	{
				// Loading a core dnd class is the probe; a thrown exception leaves support false.
				Class.forName("java.awt.dnd.DnDConstants");
				support = true;
			}	catch (Exception e)	{
				support = false;
			}
			m_supportsDnD = support;
		}
		return m_supportsDnD;
	}

	private void makeDropTarget(final Component comp, final boolean bRecursive)	{

		// Make the component (and possibly children) drop targets
		final PsDropTargetListener listener = m_dropTargetListener;
		DropTarget dt = new DropTarget();

		try	{
			dt.addDropTargetListener(m_dropTargetListener);
		}	catch (TooManyListenersException e)	{
			e.printStackTrace();
			log("PsDropHandler: Drop will not work due to previous error. Do you have another listener attached?");
		}

		// Listen for hierarchy changes and remove the drop target when the parent gets cleared out.

		comp.addHierarchyListener(new HierarchyListener()	{
			public void hierarchyChanged(HierarchyEvent evt)	{

				log("PsDropHandler: Hierarchy changed.");

				// Decides from the current parent, not from the event kind, so every hierarchy
				// change while a parent is present builds a fresh DropTarget for comp.
				Component parent = comp.getParent();
				if (parent == null)	{
					comp.setDropTarget(null);
					log("PsDropHandler: Drop target cleared from component.");
				}	else	{
					new DropTarget(comp, listener);
					log("PsDropHandler: Drop target added to component.");
				}
			}
		});
		// A component already inside a container gets its target now; an unparented one gets it
		// from the hierarchy listener once it is added.
		if (comp.getParent() != null)	{
			new DropTarget(comp, m_dropTargetListener);
		}

		// With bRecursive, every current child is hooked the same way; children added later are
		// not.
		if ((bRecursive) && (comp instanceof Container))	{

			Container cont = (Container) comp;
			Component[] comps = cont.getComponents();

			for (int i = 0; i < comps.length; i++)
				makeDropTarget(comps[i], bRecursive);

			return;
		}
	}

	public static boolean remove(final Component comp)	{
		return remove(comp, true);
	}
	
	public static boolean remove(final Component comp, final boolean bRecursive)	{
		if (!supportsDnD())
			return false;
		log("PsDropHandler: Removing drag-and-drop hooks.");
		comp.setDropTarget(null);
		// Only hierarchy listeners whose class is nested in PsDropHandler, such as the anonymous
		// one from makeDropTarget, are removed; all others stay.
		for (HierarchyListener l : comp.getHierarchyListeners())
			if (l.getClass().getEnclosingClass() == PsDropHandler.class)
				comp.removeHierarchyListener(l);

		// Returns true only when comp is a container walked recursively; a plain component, or
		// bRecursive false, gives false even though its hooks were removed.
		if ((bRecursive) && (comp instanceof Container))	{
			Component comps[] = ((Container) comp).getComponents();
			for (int i = 0; i < comps.length; i++)
				remove(comps[i], bRecursive);
			return true;
		}	else
			return false;
	}

	private static void log(String message)	{
		PsDebug.notify(message);
	}

}
