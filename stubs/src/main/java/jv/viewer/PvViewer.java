// Stand-in for the unavailable viewer, the host program that loads the workshops: a display that holds and
// prints geometries (no renderer), an OBJ loader, the workshop dialog, and typed commands on standard input
// for what a user does with the mouse in the real viewer.
package jv.viewer;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jv.anim.PsTimeListenerIf;
import jv.geom.PgElementSet;
import jv.geom.PgPointSet;
import jv.geom.PgPolygonSet;
import jv.geom.PgVectorField;
import jv.object.PsUpdateIf;
import jv.project.PgGeometry;
import jv.project.PvDisplayIf;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;
import jv.velroLin.PsDropHandlerIf;

import jvx.project.PjWorkshop;
import jvx.project.PjWorkshop_IP;

/**
 * The viewer window with its display, and the dialog of the workshop opened last.
 */
public class PvViewer implements PvDisplayIf, PsUpdateIf {
	/**
	 * Keeps the shown geometries in a list, registers itself as their update listener, and prints
	 * a one-line summary whenever one is added or updated, with no drawing. main reads standard
	 * input line by line and runs each line through command on the AWT event thread with
	 * invokeAndWait, so commands and dialog listeners never run at once. load parses an OBJ file
	 * into a PgElementSet and keeps it in m_loaded, which openWorkshop hands to the new workshop
	 * before starting it. The workshop dialog is then kept in m_dialog. press, check and set find
	 * its AWT components by their labels and call their listeners directly. A model must be loaded
	 * before workshop for the workshop to get a geometry, and workshop must come before press,
	 * check, set or time, which need the dialog or the workshop.
	 */
	protected Frame				m_frame;
	protected List<PgGeometry>	m_geometry = new ArrayList<PgGeometry>();
	protected PgElementSet		m_loaded;
	protected PjWorkshop		m_workshop;
	protected PjWorkshop_IP		m_inspector;
	protected Frame				m_dialog;

	/** Opens the viewer window, a drop target for model files. */
	public PvViewer() throws Exception {
		m_frame = new Frame("Viewer");
		Panel p = new Panel(new BorderLayout());
		p.add(new Label("Drop model files here"));
		m_frame.add(p);
		m_frame.setSize(300, 200);
		PsDropHandlerIf drop = (PsDropHandlerIf)Class.forName("dev.velroLin.PsDropHandler").getConstructor().newInstance();
		drop.configure(p, true, files -> {
			for (File f : files) {
				try {
					load(f);
				} catch (IOException e) {
					System.out.println("error: " + e);
				}
			}
		});
		m_frame.setVisible(true);
	}
	/** Starts the viewer and runs the commands typed on standard input, one a line. */
	public static void main(String[] args) throws Exception {
		PvViewer v = new PvViewer();
		System.out.println("Viewer ready: load FILE, workshop CLASS, press LABEL, check LABEL, set NAME VALUE, "
				+ "vertex GEOM x y z, select GEOM i..., field GEOM vertex|element x y z..., time T, print [GEOM], quit");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
			final String cmd = line;
			EventQueue.invokeAndWait(() -> {
				try {
					v.command(cmd);
				} catch (Exception e) {
					System.out.println("error: " + e);
				}
			});
		}
		System.exit(0);
	}
	/** Runs one typed command. */
	public void command(String line) throws Exception {
		line = line.trim();
		String cmd = line.split("\\s+")[0];
		String rest = line.substring(cmd.length()).trim();
		switch (cmd) {
		case "":
		case "quit":
			return;
		case "load":
			load(new File(rest));
			return;
		case "workshop":
			openWorkshop(rest);
			return;
		case "press":
			Button b = find(m_dialog, Button.class, rest);
			for (ActionListener l : b.getActionListeners())
				l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
			String shown = labels(m_dialog, TextField.class);
			if (!shown.isEmpty()) System.out.println("fields:" + shown);
			return;
		case "check":
			Checkbox c = find(m_dialog, Checkbox.class, rest);
			c.setState(true);
			for (ItemListener l : c.getItemListeners())
				l.itemStateChanged(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, rest, ItemEvent.SELECTED));
			return;
		case "set":
			int k = rest.lastIndexOf(' ');
			Label label = find(m_dialog, Label.class, rest.substring(0, k).trim());
			Container row = label.getParent();
			TextField field = (TextField)row.getComponent(row.getComponentZOrder(label)+1);
			field.setText(rest.substring(k+1));
			for (ActionListener l : field.getActionListeners())
				l.actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, field.getText()));
			return;
		case "time":
			((PsTimeListenerIf)m_workshop).getAnimation().setTime(Double.parseDouble(rest));
			return;
		case "print":
			for (PgGeometry g : m_geometry)
				if (rest.isEmpty() || g.getName().equals(rest)) print((PgPointSet)g);
			return;
		default:
		}
		PgPointSet g = (PgPointSet)getGeometry(rest);
		if (g == null) throw new IllegalArgumentException("unknown command or geometry: " + line);
		String[] arg = rest.substring(g.getName().length()).trim().split("\\s+");
		if (cmd.equals("vertex")) {
			g.addVertex(new PdVector(Double.parseDouble(arg[0]), Double.parseDouble(arg[1]), Double.parseDouble(arg[2])));
		} else if (cmd.equals("select")) {
			for (String i : arg) g.setTagVertex(Integer.parseInt(i), 1);
		} else if (cmd.equals("field")) {
			boolean bVertex = arg[0].equals("vertex");
			PgVectorField f = new PgVectorField(3, bVertex ? PgVectorField.VERTEX_BASED : PgVectorField.ELEMENT_BASED);
			f.setName("Field " + (g.getNumVectorFields()+1));
			f.setNumVectors(bVertex ? g.getNumVertices() : ((PgElementSet)g).getNumElements());
			int numTriples = (arg.length-1)/3;
			for (int i = 0; i < f.getNumVectors(); i++) {
				int t = 1 + 3*(i%numTriples);
				f.setVector(i, new PdVector(Double.parseDouble(arg[t]), Double.parseDouble(arg[t+1]), Double.parseDouble(arg[t+2])));
			}
			g.addVectorField(f);
		} else {
			throw new IllegalArgumentException("unknown command: " + line);
		}
		g.update(g);
	}
	/** Loads an OBJ model, shows it and makes it the geometry of the next workshop. */
	public PgElementSet load(File file) throws IOException {
		PgElementSet g = new PgElementSet(3);
		g.setName(file.getName().replaceFirst("\\.[^.]*$", ""));
		List<PdVector> tex = new ArrayList<PdVector>();
		List<PiVector> elem = new ArrayList<PiVector>();
		List<PdVector[]> elemTex = new ArrayList<PdVector[]>();
		boolean bTex = true;
		for (String line : Files.readAllLines(file.toPath())) {
			String[] t = line.trim().split("\\s+");
			if (t[0].equals("v")) {
				g.addVertex(new PdVector(Double.parseDouble(t[1]), Double.parseDouble(t[2]), t.length > 3 ? Double.parseDouble(t[3]) : 0.));
			} else if (t[0].equals("vt")) {
				PdVector v = new PdVector(2);
				v.m_data[0] = Double.parseDouble(t[1]);
				v.m_data[1] = Double.parseDouble(t[2]);
				tex.add(v);
			} else if (t[0].equals("f")) {
				PiVector e = new PiVector(t.length-1);
				PdVector[] et = new PdVector[t.length-1];
				for (int k = 0; k < e.getSize(); k++) {
					String[] ind = t[k+1].split("/");
					e.m_data[k] = Integer.parseInt(ind[0])-1;
					bTex &= ind.length > 1 && !ind[1].isEmpty();
					if (bTex) et[k] = tex.get(Integer.parseInt(ind[1])-1).clone();
				}
				elem.add(e);
				elemTex.add(et);
			}
		}
		g.setNumElements(elem.size());
		for (int i = 0; i < elem.size(); i++) g.setElement(i, elem.get(i));
		if (bTex && !elem.isEmpty()) {
			g.setElementTextures(elemTex.toArray(new PdVector[0][]));
			g.showElementTexture(true);
		}
		g.makeElementNormals();
		addGeometry(g);
		m_loaded = g;
		return g;
	}
	/** Opens a workshop on the geometry loaded last, with its dialog, as the viewer's menu does. */
	public PjWorkshop openWorkshop(String className) throws Exception {
		Class<?> c = Class.forName(className);
		try {
			m_workshop = (PjWorkshop)c.getConstructor().newInstance();
		} catch (NoSuchMethodException e) {
			m_workshop = (PjWorkshop)c.getConstructor(String.class).newInstance(c.getSimpleName());
		}
		m_workshop.setDisplay(this);
		if (m_loaded != null) m_workshop.setGeometry(m_loaded);
		m_workshop.start();
		try {
			m_inspector = (PjWorkshop_IP)Class.forName(className + "_IP").getConstructor().newInstance();
		} catch (ClassNotFoundException e) {
			m_inspector = new PjWorkshop_IP();
		}
		m_inspector.setParent(m_workshop);
		m_dialog = new Frame(m_inspector.getTitle().isEmpty() ? className : m_inspector.getTitle());
		m_dialog.add(new TextArea(m_inspector.getNotice(), 4, 40, TextArea.SCROLLBARS_VERTICAL_ONLY), BorderLayout.NORTH);
		m_dialog.add(m_inspector, BorderLayout.CENTER);
		Panel bar = new Panel();
		if (m_workshop instanceof PsTimeListenerIf) bar.add(((PsTimeListenerIf)m_workshop).getAnimation().getAnimationPanel());
		Method mask = PjWorkshop_IP.class.getDeclaredMethod("getDialogButtons");
		mask.setAccessible(true);
		int buttons = (Integer)mask.invoke(m_inspector);
		for (String label : new String[] {"Reset", "Close"}) {
			if ((buttons & (label.equals("Reset") ? 8 : 1)) == 0) continue;
			Button b = new Button(label);
			b.addActionListener(m_inspector);
			bar.add(b);
		}
		m_dialog.add(bar, BorderLayout.SOUTH);
		m_dialog.setSize(m_inspector.getDialogSize());
		m_dialog.setVisible(true);
		System.out.println("opened " + className + (m_loaded == null ? "" : " on " + m_loaded.getName()));
		System.out.println("notice: " + m_inspector.getNotice());
		System.out.println("buttons:" + labels(m_dialog, Button.class) + "\ncheckboxes:" + labels(m_dialog, Checkbox.class)
				+ "\nlabels:" + labels(m_dialog, Label.class));
		return m_workshop;
	}
	private static <T extends Component> String labels(Container cont, Class<T> type) {
		String s = "";
		for (Component c : cont.getComponents()) {
			if (type.isInstance(c) && label(c) != null) s += " [" + label(c) + "]";
			if (c instanceof Container) s += labels((Container)c, type);
		}
		return s;
	}
	private static String label(Component c) {
		if (c instanceof Button) return ((Button)c).getLabel();
		if (c instanceof Checkbox) return ((Checkbox)c).getLabel();
		if (c instanceof TextField) {
			// a read-only field shows a result, labelled by the label before it
			Container row = c.getParent();
			int k = row.getComponentZOrder(c);
			return k > 0 && !((TextField)c).isEditable() ? label(row.getComponent(k-1)) + " " + ((TextField)c).getText() : null;
		}
		return c instanceof Label ? ((Label)c).getText() : null;
	}
	private static <T extends Component> T find(Container cont, Class<T> type, String label) {
		T t = search(cont, type, label);
		if (t == null) throw new IllegalArgumentException("no " + type.getSimpleName() + " labelled " + label + " in the dialog");
		return t;
	}
	private static <T extends Component> T search(Container cont, Class<T> type, String label) {
		for (Component c : cont == null ? new Component[0] : cont.getComponents()) {
			T t = type.isInstance(c) && label.equals(label(c)) ? type.cast(c) : null;
			if (t == null && c instanceof Container) t = search((Container)c, type, label);
			if (t != null) return t;
		}
		return null;
	}
	/** The workshop opened last. */
	public PjWorkshop getWorkshop() {
		return m_workshop;
	}
	/** Its inspector. */
	public PjWorkshop_IP getInspector() {
		return m_inspector;
	}
	/** The displayed geometry of that name, or whose name begins the text, the longest such. */
	public PgGeometry getGeometry(String name) {
		PgGeometry res = null;
		for (PgGeometry g : m_geometry)
			if (name.startsWith(g.getName()) && (res == null || g.getName().length() > res.getName().length())) res = g;
		return res;
	}
	/** Closes the viewer's windows. */
	public void dispose() {
		for (Frame f : Frame.getFrames()) f.dispose();
	}
	/** Shows the geometry and listens to its updates. */
	public void addGeometry(PgGeometry geom) {
		if (containsGeometry(geom)) return;
		m_geometry.add(geom);
		geom.addUpdateListener(this);
		System.out.println("display: added " + summary(geom));
	}
	/** Whether the display shows the geometry. */
	public boolean containsGeometry(PgGeometry geom) {
		return m_geometry.contains(geom);
	}
	/** A geometry as event was changed: prints its summary. */
	public boolean update(Object event) {
		if (event instanceof PgGeometry) System.out.println("display: updated " + summary((PgGeometry)event));
		return true;
	}
	private static String summary(PgGeometry geom) {
		String s = geom.getName() + ": " + ((PgPointSet)geom).getNumVertices() + " vertices";
		if (geom instanceof PgElementSet) s += ", " + ((PgElementSet)geom).getNumElements() + " elements";
		if (geom instanceof PgPolygonSet) s += ", " + ((PgPolygonSet)geom).getNumPolygons() + " polygons";
		return s + (((PgPointSet)geom).getNumVectorFields() > 0 ? ", " + ((PgPointSet)geom).getNumVectorFields() + " vector fields" : "");
	}
	private static void print(PgPointSet g) {
		System.out.println(summary(g));
		for (int i = 0; i < g.getNumVertices(); i++)
			System.out.println("  v " + i + ": " + format(g.getVertex(i)) + (g.hasTagVertex(i, 1) ? " selected" : ""));
		if (g instanceof PgElementSet)
			for (int i = 0; i < ((PgElementSet)g).getNumElements(); i++) System.out.println("  e " + i + ": " + ((PgElementSet)g).getElement(i));
		if (g instanceof PgPolygonSet)
			for (int i = 0; i < ((PgPolygonSet)g).getNumPolygons(); i++) System.out.println("  p " + i + ": " + ((PgPolygonSet)g).getPolygon(i));
		for (int i = 0; i < g.getNumVectorFields(); i++) {
			PgVectorField f = g.getVectorField(i);
			System.out.println("  field " + f.getName() + (f.getBasedOn() == PgVectorField.VERTEX_BASED ? " (vertex based)" : " (element based)"));
			for (int k = 0; k < f.getNumVectors(); k++) System.out.println("    " + k + ": " + format(f.getVector(k)));
		}
	}
	private static String format(PdVector v) {
		String s = "(";
		for (int i = 0; i < v.getSize(); i++) s += (i > 0 ? ", " : "") + String.format(Locale.ROOT, "%.4f", v.getEntry(i));
		return s + ")";
	}
}
