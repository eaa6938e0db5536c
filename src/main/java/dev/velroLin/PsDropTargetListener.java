package dev.velroLin;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import jv.object.PsDebug;
import jv.velroLin.PsDropListenerIf;

/**
 * Accepts drags and drops of file lists for copying and hands the dropped files to one listener;
 * anything else is rejected.
 */
public class PsDropTargetListener implements DropTargetListener	{

	private PsDropListenerIf	m_dropListener;

	/** Listener handing dropped files to dropListener. */
	public PsDropTargetListener(PsDropListenerIf dropListener)	{
		m_dropListener = dropListener;
	}
	/** Accepts a drag offering a file list for copying, rejects others. */
	public void dragEnter(DropTargetDragEvent evt)	{
		if (evt.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
			evt.acceptDrag(DnDConstants.ACTION_COPY);
		else
			evt.rejectDrag();
	}
	/** As dragEnter. */
	public void dragOver(DropTargetDragEvent evt)	{
		dragEnter(evt);
	}
	/** As dragEnter. */
	public void dropActionChanged(DropTargetDragEvent evt)	{
		dragEnter(evt);
	}
	/** Nothing to do when the drag leaves. */
	public void dragExit(DropTargetEvent evt)	{
	}
	/** Hands the dropped files to the listener and completes the drop; a drop without files is rejected. */
	public void drop(DropTargetDropEvent evt)	{
		if (!evt.isDataFlavorSupported(DataFlavor.javaFileListFlavor))	{
			log("PsDropTargetListener: Drop rejected, no files.");
			evt.rejectDrop();
			return;
		}
		evt.acceptDrop(DnDConstants.ACTION_COPY);
		try	{
			List<?> list = (List<?>) evt.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			log("PsDropTargetListener: " + list.size() + " file(s) dropped.");
			m_dropListener.filesDropped(list.toArray(new File[0]));
			evt.dropComplete(true);
		}	catch (UnsupportedFlavorException | IOException e)	{
			log("PsDropTargetListener: Drop failed: " + e);
			evt.dropComplete(false);
		}
	}

	private static void log(String message)	{
		PsDebug.notify(message);
	}
}
