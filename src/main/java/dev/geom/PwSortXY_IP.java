/*
 * Builds the control panel for the grid-sorting workshop and turns each button press into a fixed
 * sequence of calls on that workshop. setParent must run after init and before any button is used,
 * because it stores the workshop in m_ws and fills the slider panel that init creates. Most sort
 * handlers set the workshop's m_sortMode, call sort, update the element set with itself, and then
 * call showQuality to recompute and display the three sums. The even/odd and experiment buttons
 * instead run the workshop's preparation steps in a set order before their own routine.
 */
package dev.geom;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jv.object.PsConfig;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;

import jvx.project.PjWorkshop_IP;

public class PwSortXY_IP extends PjWorkshop_IP implements ActionListener {
    
    /**
     * The workshop driven by every handler. It stays null until setParent runs, so any button
     * press before then throws a NullPointerException.
     */
    protected PwSortXY m_ws;
    
    protected Button m_bInit;
    protected Button m_bSortToColumns;
    protected Button m_bSortToRows;
    protected Button m_bSortRowsByX;
    protected Button m_bSortColumnsByY;
    protected Button m_bSort_xy_Repeat;
    protected Button m_bSort_yx_Repeat;
    protected Button m_bSortDirect_xy;
    protected Button m_bSortDirect_yx;
    protected Button m_bSwapNeighbour;
    protected Button m_bSwapNeighbourRepeat;
    protected Button m_bSwapBestPair;
    protected Button m_bSwapBestPairRepeat;
    protected Button m_bEvenX;
    protected Button m_bEvenY;
    protected Button m_bOddX;
    protected Button m_bOddY;
    protected Button m_bEvenOddRepeat;

    
    /**
     * The three boxes share one CheckboxGroup, so at most one is on at a time, and Rows starts
     * selected. They are read only when Initialize is pressed.
     */
    protected Checkbox      m_cInitByIndex_rows;
    protected Checkbox      m_cInitByIndex_columns;
    protected Checkbox      m_cInitByRandom;

    protected Button m_bRandomPoints;
    protected Button m_bKdTree;
    protected Button m_bNeighbourhood;
    protected Button m_bRun;

    /**
     * These are read-only outputs that showQuality fills with the workshop's two partial sums and
     * their total.
     */
    protected TextField m_tQuality_jx;
    protected TextField m_tQuality_iy;
    protected TextField m_tTotalQuality;
    
    /**
     * Created in init and filled in setParent, so the two must run in that order or the add call
     * hits null.
     */
    protected PsPanel m_sliderPanel;
    
    

    
/**
 * Constructor for custom gui behavior.
 */
public PwSortXY_IP() {
    super();
    // init runs here only when the object is exactly this class; a subclass constructor has to
    // call init itself.
    if (getClass() == PwSortXY_IP.class) this.init();
}

/**
 * Init method.
 */
public void init() {
    super.init();
    

// One row holds the three mode boxes followed by the Initialize button.
Panel ip = new Panel( new GridLayout(1, 4));
CheckboxGroup cbg = new CheckboxGroup();
    m_cInitByIndex_rows = new Checkbox("Rows", true, cbg);
    ip.add(m_cInitByIndex_rows);
    m_cInitByIndex_columns = new Checkbox("Columns", false, cbg);
    ip.add(m_cInitByIndex_columns);
    m_cInitByRandom = new Checkbox("Random", false, cbg);
    ip.add(m_cInitByRandom);
    
    m_bInit = new Button("Initialize");
    m_bInit.addActionListener(this);
    ip.add(m_bInit);
this.add(ip);


// With the row count fixed at 3, GridLayout takes (12+2)/3 = 4 columns. The twelve buttons fill
// rows in order: single sorts, then combined and repeated sorts, then swaps.
Panel bp = new Panel( new GridLayout(3, 4));
    m_bSortToColumns = new Button("X to Columns");
    m_bSortToColumns.addActionListener(this);
    bp.add(m_bSortToColumns);
    m_bSortToRows = new Button("Y to Rows");
    m_bSortToRows.addActionListener(this);
    bp.add(m_bSortToRows);
    m_bSortRowsByX = new Button("Rows by X");
    m_bSortRowsByX.addActionListener(this);
    bp.add(m_bSortRowsByX); 
    m_bSortColumnsByY = new Button("Columns by Y");
    m_bSortColumnsByY.addActionListener(this);
    bp.add(m_bSortColumnsByY); 

    m_bSortDirect_xy = new Button("Direct X Y");
    m_bSortDirect_xy.addActionListener(this);
    bp.add(m_bSortDirect_xy);
    m_bSortDirect_yx = new Button("Direct Y X");
    m_bSortDirect_yx.addActionListener(this);
    bp.add(m_bSortDirect_yx);
    m_bSort_xy_Repeat = new Button("|:sort row&col:|");
    m_bSort_xy_Repeat.addActionListener(this);
    bp.add(m_bSort_xy_Repeat);
    m_bSort_yx_Repeat = new Button("|:sort col&row:|");
    m_bSort_yx_Repeat.addActionListener(this);
    bp.add(m_bSort_yx_Repeat);

    m_bSwapNeighbour = new Button("Swap Neigh");
    m_bSwapNeighbour.addActionListener(this);
    bp.add(m_bSwapNeighbour);
    m_bSwapNeighbourRepeat = new Button("|:Swap Neigh:|");
    m_bSwapNeighbourRepeat.addActionListener(this);
    bp.add(m_bSwapNeighbourRepeat);
    m_bSwapBestPair = new Button("Swap Best");
    m_bSwapBestPair.addActionListener(this);
    bp.add(m_bSwapBestPair);
    m_bSwapBestPairRepeat = new Button("|:Swap Best:|");
    m_bSwapBestPairRepeat.addActionListener(this);
    bp.add(m_bSwapBestPairRepeat);
    
this.add(bp);

/**
     * Even Odd point program
     */    
Panel eop = new Panel( new GridLayout(2, 4));
    // GridLayout ignores the column argument when rows is nonzero. It uses (5+1)/2 = 3 columns, so
    // the five buttons sit three on the first row and two on the second.
    m_bEvenX = new Button("Even X");
    m_bEvenX.addActionListener(this);
    eop.add(m_bEvenX);
    m_bEvenY = new Button("Even Y");
    m_bEvenY.addActionListener(this);
    eop.add(m_bEvenY);
    m_bOddX = new Button("Odd X");
    m_bOddX.addActionListener(this);
    eop.add(m_bOddX);
    m_bOddY = new Button("Odd Y");
    m_bOddY.addActionListener(this);
    eop.add(m_bOddY);
    m_bEvenOddRepeat = new Button("|:Even Odd:|");
    m_bEvenOddRepeat.addActionListener(this);
    eop.add(m_bEvenOddRepeat);
this.add(eop);
    
Panel qp = new Panel(new GridLayout(1, 6));
    qp.add(new Label("Sum jx"));
    m_tQuality_jx = new TextField(12);
    m_tQuality_jx.setEditable(false);
    qp.add(m_tQuality_jx);
    qp.add(new Label("Sum iy"));
    m_tQuality_iy = new TextField(12);
    m_tQuality_iy.setEditable(false);
    qp.add(m_tQuality_iy);    
    qp.add(new Label("Total"));
    m_tTotalQuality = new TextField(12);
    m_tTotalQuality.setEditable(false);
    qp.add(m_tTotalQuality);
this.add(qp);
    
    // A single cell that receives the m_iLinearSize inspector in setParent.
    m_sliderPanel = new PsPanel(new GridLayout(1,1));
this.add(m_sliderPanel);

    
// With one fixed row, the column count comes from the component count, so the four buttons get
// four columns despite the 3 given.
Panel qp2 = new Panel(new GridLayout(1, 3));
    m_bRandomPoints = new Button("Random Points");
    m_bRandomPoints.addActionListener(this);
    qp2.add(m_bRandomPoints);
    m_bKdTree = new Button("KD Tree");
    m_bKdTree.addActionListener(this);
    qp2.add(m_bKdTree);
    m_bNeighbourhood = new Button("Eval NN");
    m_bNeighbourhood.addActionListener(this);
    qp2.add(m_bNeighbourhood);
    m_bRun = new Button("Run Exp.");
    m_bRun.addActionListener(this);
    qp2.add(m_bRun);
this.add(qp2);
    
}

// ------------------------------------------------------------------------


			// ------  Notice info ----- 

/**
 * Get the notice string.
 */
public String getNotice() {
    return PsConfig.getMessage( true,  54000, "Workshop to experiment 'neighbourhood " +
    		"grid' sorting on arbitrary 2D point configurations.\n" +
    		"Vertices are completed to a square number n\u00b2, the connectivity is " +
    		"set to a regular n by n quad grid. The sorting modes are: [1] All vertices sorted " +
    		"by x values to columns, [2] all vertices by y values to rows, [3] = sort all rows by " +
    		"x values, [4] = sort all columns by y values; [5] = [1]+[4], [6] = [2]+[3], " +
    		"[7] = repeat [2]+[3] until stable, [8] = repeat [4]+[3] until stable, " +
    		"[9] = swap neighbour pair with best 'Total' improvement, [10] = repeat [9] " +
    		"until stable, [11] = swap any pair with best 'Total' improvement, " +
    		"[12] = repeat [11] until stable.\n" +
    		"[1] to [8] have good algorithmic complexity.");
}

				// ------- Size of interface -----------

/**
 * Returns the size of the interface.
 */
public Dimension getDialogSize() {
    // The dialog has a fixed width of 400 and a height of 600.
    return new Dimension(400, 600);
}

public void setParent(PsUpdateIf parent) {
	super.setParent(parent);
    // The cast throws ClassCastException unless the parent is a PwSortXY, so this panel only works
    // as that workshop's inspector.
    m_ws = (PwSortXY) parent;
  m_sliderPanel.add(m_ws.m_iLinearSize.newInspector("_IP"));

}

			// ------ Handling user actions -----

/**
 * Handles actions of the pushbuttons.
 */
public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();
    
	// Each branch matches the event source by identity against a button created in init; anything
	// unmatched goes to the superclass handler at the end.
	if (source == m_bInit) {
		// init modes: 0 = rows, 1 = columns, 2 = random
		if (m_cInitByIndex_rows.getState()) m_ws.m_initMode=0;
	    else if (m_cInitByIndex_columns.getState()) m_ws.m_initMode=1;
	    else if (m_cInitByRandom.getState()) m_ws.m_initMode=2;
	    
		// The matrix is rebuilt under the chosen mode, and quads are reset before the update, so
		// one refresh shows both the new order and the new connectivity.
		m_ws.initializeMatrix();
		m_ws.setQuads();
		m_ws.m_elementSet.update(m_ws.m_elementSet);
    	showQuality();
    
	} else if (source == m_bSortToColumns) {
		// The mode is stored on the workshop before sort is called. Modes 0 to 3 belong to the
		// four single-sort buttons.
		m_ws.m_sortMode=0;
    	m_ws.sort();
        m_ws.m_elementSet.update(m_ws.m_elementSet);
    	showQuality();
    
	} else if (source == m_bSortToRows) {
		m_ws.m_sortMode=1;
    	m_ws.sort();
        m_ws.m_elementSet.update(m_ws.m_elementSet);
    	showQuality();
    
	} else if (source == m_bSortRowsByX) {
		m_ws.m_sortMode=2;
    	m_ws.sort();
        m_ws.m_elementSet.update(m_ws.m_elementSet);
    	showQuality();

	} else if (source == m_bSortColumnsByY) {
		m_ws.m_sortMode=3;
    	m_ws.sort();
        m_ws.m_elementSet.update(m_ws.m_elementSet);
    	showQuality();

	} else if (source == m_bSortDirect_xy) {
		// Two sorts run in one press, mode 0 then mode 3, with a single update and quality display
		// after both.
		m_ws.m_sortMode=0;
    	m_ws.sort();
    	m_ws.m_sortMode=3;
    	m_ws.sort();
        m_ws.m_elementSet.update(m_ws.m_elementSet);
    	showQuality();

	} else if (source == m_bSortDirect_yx) {
		// This is the same pattern with mode 1 followed by mode 2.
		m_ws.m_sortMode=1;
    	m_ws.sort();
    	m_ws.m_sortMode=2;
    	m_ws.sort();
        m_ws.m_elementSet.update(m_ws.m_elementSet);
    	showQuality();

	} else if (source ==  m_bSwapNeighbour) {
		// Modes 4, 5, 8 and 9 go to the swap buttons, and 6 and 7 to the two repeat-sort buttons
		// further down.
		m_ws.m_sortMode=4;
    	m_ws.sort();
        m_ws.m_elementSet.update(m_ws.m_elementSet);
    	showQuality();

	} else if (source == m_bSwapNeighbourRepeat) {
		m_ws.m_sortMode=5;
    	m_ws.sort();
        m_ws.m_elementSet.update(m_ws.m_elementSet);
    	showQuality();
    	
	} else if (source == m_bSwapBestPair) {
		m_ws.m_sortMode=8;
    	m_ws.sort();
        m_ws.m_elementSet.update(m_ws.m_elementSet);
    	showQuality();

	} else if (source == m_bSwapBestPairRepeat) {
		m_ws.m_sortMode=9;
    	m_ws.sort();
        m_ws.m_elementSet.update(m_ws.m_elementSet);
    	showQuality();

	} else if (source == m_bSort_xy_Repeat) {
		// Mode 6 belongs to the row&col repeat button and mode 7 to col&row.
		m_ws.m_sortMode=6;
    	m_ws.sort();
        m_ws.m_elementSet.update(m_ws.m_elementSet);
    	showQuality();

	} else if (source == m_bSort_yx_Repeat) {
		m_ws.m_sortMode=7;
    	m_ws.sort();
        m_ws.m_elementSet.update(m_ws.m_elementSet);
    	showQuality();

	} else if(source == m_bEvenX) {
		// Every even/odd branch keeps the same order: assureSquareNumber, then
		// initializeSortVectors, then the sort, and only afterwards setQuads. The argument 0 to 3
		// follows the button order Even X, Even Y, Odd X, Odd Y.
		m_ws.assureSquareNumber();
		m_ws.initializeSortVectors();
        m_ws.evenOddSort(0);
        m_ws.setQuads();
        m_ws.m_elementSet.update(m_ws.m_elementSet);
    	showQuality();
		
	} else if(source == m_bEvenY) {
    	m_ws.assureSquareNumber();
		m_ws.initializeSortVectors();
        m_ws.evenOddSort(1);
        m_ws.setQuads();
        m_ws.m_elementSet.update(m_ws.m_elementSet);
    	showQuality();
        
    } else if(source == m_bOddX) {
    	m_ws.assureSquareNumber();
		m_ws.initializeSortVectors();
        m_ws.evenOddSort(2);
        m_ws.setQuads();
        m_ws.m_elementSet.update(m_ws.m_elementSet);
    	showQuality();
		
	} else if(source == m_bOddY) {
    	m_ws.assureSquareNumber();
		m_ws.initializeSortVectors();
        m_ws.evenOddSort(3);
        m_ws.setQuads();
        m_ws.m_elementSet.update(m_ws.m_elementSet);
    	showQuality();
    
    } else if(source == m_bEvenOddRepeat) {
    	m_ws.assureSquareNumber();
		m_ws.initializeSortVectors();
        // The repeat button calls evenOddUntilStable in place of a single evenOddSort pass.
        m_ws.evenOddUntilStable();
        m_ws.setQuads();
        m_ws.m_elementSet.update(m_ws.m_elementSet);
    	showQuality();
        
    } else if(source == m_bRandomPoints) {
        // New random points are drawn and shown, but setQuads is not called here.
        m_ws.randomPoints();
        m_ws.m_elementSet.update(m_ws.m_elementSet);
    	showQuality();
        
    } else if(source == m_bKdTree) {
        // KD Tree and Eval NN call straight into the workshop, with no element-set update or
        // quality display.
        m_ws.evaluateKDTree();
        
    } else if(source == m_bNeighbourhood) {
        m_ws.evaluateNeighbourhoodQuality();
    
    } else if(source == m_bRun) {
        // This chains the whole setup before runExperiments: fresh random points, a matrix built
        // with whatever m_initMode the last Initialize press left, quads, one display update, then
        // the square-number and sort-vector steps.
        m_ws.randomPoints();
        m_ws.initializeMatrix();
		m_ws.setQuads();
		m_ws.m_elementSet.update(m_ws.m_elementSet);
        m_ws.assureSquareNumber();
        m_ws.initializeSortVectors();
        m_ws.runExperiments();
		
	} else super.actionPerformed(event);
}

public void showQuality() {
	// Recomputing first keeps the fields from showing stale sums. Each value is converted to text
	// by concatenation with an empty string.
	m_ws.computeQuality();
	m_tQuality_jx.setText(""+m_ws.m_sum_jx);
    m_tQuality_iy.setText(""+m_ws.m_sum_iy);
    m_tTotalQuality.setText(""+m_ws.m_sum_jx_iy);
}

}
