/*
 * Control panel for the unit-distance-graph workshop, where each button calls one workshop method.
 * The graph-changing buttons then update m_graph with itself. setParent has to run after init,
 * because it stores the workshop and adds inspectors for m_dDistance and m_iRemoveBnd to the
 * slider panel that init creates. The histogram, face-geometry and jammed buttons skip the graph
 * update. Events from other sources fall through to the superclass handler.
 */
package dev.geom;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.object.PsUpdateIf;

import jvx.project.PjWorkshop_IP;

public class PwUnitDistanceGraph_IP extends PjWorkshop_IP implements  ActionListener,  ItemListener {
	
	/**
	 * Null until setParent runs, so a button press before that throws a NullPointerException.
	 */
	protected PwUnitDistanceGraph m_wsUnitDistanceGraph;

	protected  Button m_bInit;
	protected  Button m_bInitByBoundary;
	protected  Button m_bInitByPolygons;
    protected  Button m_bSelected;
    protected  Button m_bBreadthFirst;
    protected  Button m_bDepthFirst;
    protected  Button m_bBoundaryHeuristic;
    protected  Button m_bHistogram;
    protected  Button m_bComputeJammed;
    protected  Button m_bAddSmallFaces;
    protected  Button m_bAddAllFaces;

    /**
     * Two rows, one for each inspector added in setParent.
     */
    protected Panel  m_sliderPanel;    
    
public PwUnitDistanceGraph_IP() {
		super();
		setTitle("Unit Distance Graph");
		// init runs here only when the object is exactly this class; a subclass constructor must
		// call it itself.
		if (getClass() == PwUnitDistanceGraph_IP.class) this.init();
	}

	public void init()  {
		super.init();
	     // Created here so that setParent, which runs later, has a panel to add to.
	     m_sliderPanel = new Panel(new GridLayout(2,1));
        add(m_sliderPanel);


		Panel pButtons = new Panel();
		// A 6 by 2 grid holds the eleven buttons added below, filled row by row.
		pButtons.setLayout(new GridLayout(6, 2));
		
		
		m_bInit =  new Button("Initial projection");
        m_bInit.addActionListener(this);
		pButtons.add(m_bInit);
		
		
        m_bInitByBoundary = new Button("Init by Boundary");
        m_bInitByBoundary.addActionListener(this);
        pButtons.add(m_bInitByBoundary);

        
        m_bInitByPolygons = new Button("Init by Cycles");
        m_bInitByPolygons.addActionListener(this);
        pButtons.add(m_bInitByPolygons);
        
        
        m_bSelected = new Button("add by selection");
        m_bSelected.addActionListener(this);
        pButtons.add(m_bSelected);
        
        m_bBreadthFirst = new Button("Breadth First");
        m_bBreadthFirst.addActionListener(this);
        pButtons.add(m_bBreadthFirst);
        
        m_bDepthFirst = new Button("Depth First");
        m_bDepthFirst.addActionListener(this);
        pButtons.add(m_bDepthFirst);
        
        
        m_bBoundaryHeuristic = new Button("Boundary Heuristic");
        m_bBoundaryHeuristic.addActionListener(this);
        pButtons.add(m_bBoundaryHeuristic);

        
        m_bHistogram = new Button("Print Histogram");
        m_bHistogram.addActionListener(this);
        pButtons.add(m_bHistogram);
        
        m_bAddSmallFaces = new Button("Add Small Faces Geoemtry");
        m_bAddSmallFaces.addActionListener(this);
        pButtons.add(m_bAddSmallFaces);
        
        
        m_bAddAllFaces = new Button("Add All Faces Geoemtry");
        m_bAddAllFaces.addActionListener(this);
        pButtons.add(m_bAddAllFaces);
		// As the eleventh button, it lands in the first cell of the sixth row, leaving the cell
		// beside it empty.
		m_bComputeJammed = new Button("Compute Jammed");
		m_bComputeJammed.addActionListener(this);
		pButtons.add(m_bComputeJammed);
        
     

		add(pButtons);
	}

	public Dimension getDialogSize() {
		return new Dimension(400, 560);
	}

    public String getNotice() {
        // The text describes the intended order of use: add two points, initialize, and only then
        // grow.
        return "Experimental for Unit Distance Graph - first add two " +
        		"points to the graph geometry, than initialize. If there is no new vertex, " +
        		"change distance of the inital vertices or unit distance and initialize again. " +
        		"If initialization results in a quad with too acute angles, just keep one " +
        		"neighboured pair of vertices and initialize once more. Finally start to grow."; 
    }
    
    public void setParent(PsUpdateIf parent) {
        super.setParent(parent);
       // The cast throws ClassCastException unless the parent is a PwUnitDistanceGraph.
       m_wsUnitDistanceGraph = (PwUnitDistanceGraph) parent;
       // The inspector for m_dDistance fills the first row of the slider panel and the one for
       // m_iRemoveBnd fills the second.
       m_sliderPanel.add(m_wsUnitDistanceGraph.m_dDistance.newInspector("_IP"));
       m_sliderPanel.add(m_wsUnitDistanceGraph.m_iRemoveBnd.newInspector("_IP"));
    }
    
    		// ------- Item Listener ---------------
    
    /**
     * No item events are handled.
     */
    public void itemStateChanged(ItemEvent event){
    }
    
    public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		// Branches compare the source by identity with the buttons from init. Each graph-changing
		// call is followed by m_graph.update so views redraw.
		if (source == m_bInit) {
			m_wsUnitDistanceGraph.initPoints();
			m_wsUnitDistanceGraph.m_graph.update(m_wsUnitDistanceGraph.m_graph);
    
		}	
		else if (source == m_bInitByBoundary) {
			m_wsUnitDistanceGraph.initByBoundary();
			m_wsUnitDistanceGraph.m_graph.update(m_wsUnitDistanceGraph.m_graph);
			
		}
		else if (source == m_bInitByPolygons) {
			m_wsUnitDistanceGraph.initByPolygons();
			m_wsUnitDistanceGraph.m_graph.update(m_wsUnitDistanceGraph.m_graph);
		

		}
		else if (source == m_bSelected) {
			// The "add by selection" button runs compute.
			m_wsUnitDistanceGraph.compute();
			m_wsUnitDistanceGraph.m_graph.update(m_wsUnitDistanceGraph.m_graph);
			

		}
	    else if (source == m_bBreadthFirst) {
		  // The three growth buttons each call one growth method and then update the graph.
		  m_wsUnitDistanceGraph.growDiskBreadthFirst();
		  m_wsUnitDistanceGraph.m_graph.update(m_wsUnitDistanceGraph.m_graph);
	    	
	    }
	    else if (source == m_bDepthFirst) {
			  m_wsUnitDistanceGraph.growDiskDepthFirst();
			  m_wsUnitDistanceGraph.m_graph.update(m_wsUnitDistanceGraph.m_graph);
	      	
	      }
	      
	      else if (source == m_bBoundaryHeuristic) {
			  m_wsUnitDistanceGraph.growByBoundaryHeuristic();
			  m_wsUnitDistanceGraph.m_graph.update(m_wsUnitDistanceGraph.m_graph);
	      	
	      }
	      
	      else if (source == m_bHistogram) {
			  // Unlike the branches above, this one and the three after it make no m_graph update.
			  m_wsUnitDistanceGraph.printHistogram();
	      	
	      }
	      else if (source == m_bAddSmallFaces) {
			  // true is passed for the Small Faces button and false for the All Faces button.
			  m_wsUnitDistanceGraph.addFacesGeometry(true);
	      	
	      }
	      else if (source == m_bAddAllFaces) {
			  m_wsUnitDistanceGraph.addFacesGeometry(false);
	      	
	      }
	      else if (source == m_bComputeJammed) {
			  m_wsUnitDistanceGraph.computeJammed();
	      	
	      }
		
		else {
			// Events from any other source, including the superclass's own controls, are handed to
			// the inherited handler.
			super.actionPerformed(event);
		}
    }

	
	
//-- end class
}
