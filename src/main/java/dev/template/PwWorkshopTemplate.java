package dev.template;

import jv.geom.PgElementSet;
import jv.object.PsConfig;
import jv.project.PgGeometry;

import jvx.project.PjWorkshop;

/**
 * The worshop wraps around a geometry and manipulates it. 
 * New workshops are loaded by the JavaView main menu.
 */
public class PwWorkshopTemplate extends PjWorkshop {
	/**
	 * Parent geometry.
	 * The parent geometry 'm_geometry' is already defined in the super class 'PjWorkshop', hence
	 * the geometry must not be declared again in this workshop!
	 * The members 'm_geometry' and 'm_geomBase' are used for the same geometry object,
	 * which is preferrable if the geometry is not going to be subject to any re-meshing.
	 * However, some operations may change the geometry type of 'm_geometry', so that commands
	 * operating on the geometry class have to updated in the 'update()' method of this workshop.
	 */
	protected PgElementSet	m_geomBase;

	/**
	 * Constructor for workshop.
	 */
	public PwWorkshopTemplate() {
		super(PsConfig.getMessage(true, 54000,"Workshop Template"));
		// Only the exact class calls init() here; a subclass calls it after its own constructor,
		// so init() neither runs twice nor runs before subclass fields are set.
		if(getClass() == PwWorkshopTemplate.class) {
			init();
		}
	}
	/**
	 * The init() method is called automatically by the framework if this workshop is created via the main menu.
	 * It may also be called manually after creation of this workshop.
	 * The init() method can be omitted if no default values need to be set.
	 */
	public void init() {
		super.init();//can be omitted
	}
	/** 
	 * Attach the edit geometry to the base geometry.
	 */
	public void reset() {
		super.reset();
		// The saved copy is restored into the base only when both exist; setGeometry then rebinds
		// the superclass and m_geomBase to the same object.
		if (m_geomBase != null && m_geomSave != null)
			m_geomBase.copy(m_geomSave);
		setGeometry(m_geomBase);
	}
	/**
	 * Event update method for communication with other modules.
	 * Objects which are used for communication between modules are called observers or sender.
	 * Since the group of events which may be sent or received is limited, it is useful to user the switch statement to identify objects.
	 */
	public boolean update(Object event) {
		// Check for base geometry communication. Update whole workshop or inspector.
		if(event ==  m_geomBase) {
			// Events this workshop sent itself are ignored to avoid a feedback loop, and so are
			// events while it is modal.
			if (isUpdateSender()) return true;
			if (isModal()) return true;
			setGeometry(m_geomBase);
			return true;
		} else if(event == this) {
			return super.update(this);
		} else {
			return super.update(event);
		}

	}
	/**
	 * Sets the base and edit geometry of this workshop to the passed geometry. 
	 * The geometry type of the base geometry has to match that of the generator.
	 * @param geometry
	 * 			object of type <code>PgElementSet</code>, passed as <code>PgGeometry</code>, to edit in this workshop
	 * @see jvx.project.PjWorkshop#setGeometry
	 */
	public void setGeometry(PgGeometry geometry) {
		// Superclass first, then m_geomBase, so both always refer to the same geometry.
		super.setGeometry(geometry);
		m_geomBase = (PgElementSet)geometry;
	}

}
