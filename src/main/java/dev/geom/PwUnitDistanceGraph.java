package dev.geom;

import devProjection.PnProjection;

import jv.geom.PgBndPolygon;
import jv.geom.PgElementSet;
import jv.geom.PgPolygonSet;
import jv.number.PuDouble;
import jv.number.PuInteger;
import jv.object.PsDebug;
import jv.project.PgGeometry;
import jv.project.PvDisplayIf;
import jv.vecmath.PdBary;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

import jvx.geom.PwBoundary;
import jvx.geom.PwCleanMesh;
import jvx.project.PjWorkshop;

/**
 * PwUnitDistanceGraph	grows a unit distance graph on a surface.
 * 						The surface is given by JavaView's element set geometry.
 * 
 */
public class PwUnitDistanceGraph extends PjWorkshop {
	// parameters
	public PuDouble			m_dDistance = new PuDouble("Distance");
	public PuInteger		m_iRemoveBnd; // for heuristic
	
	// data maintained by this workshop
	public PgElementSet		m_elementSet;
	public PgPolygonSet		m_graph;
	
	// heuristic data structures
	private PiVector[]		m_boundary; 
	private PiVector		m_histogram;
	private PiVector[]		m_removedBoundary;
  
    public PwUnitDistanceGraph() {
        super("Unit Distance Graph");
  
        m_dDistance
			.setDefBounds(0.0, 12.0, 0.01, 0.1);
		m_dDistance
			.setDefValue(1.0);
		m_dDistance
			.addUpdateListener(this);
		m_dDistance
			.init();
		
		m_iRemoveBnd = new PuInteger("BndRemove Size");
		m_iRemoveBnd
			.setDefBounds(0, 8, 1, 1);
		m_iRemoveBnd
			.setDefValue(6);
		m_iRemoveBnd
			.addUpdateListener(this);
		m_iRemoveBnd
			.init();
		
		// Indexed by loop size; it grows when larger loops are removed.
		m_histogram = new PiVector(3);
			
        // Calling init only for this exact class lets a subclass finish its own constructor before
        // init runs.
        if (getClass() == PwUnitDistanceGraph.class)
            this.init();
    }
    
	/**
	 * method accepting display
	 * @param display to add geometry to
	 */
	public void setDisplay(
		PvDisplayIf display
	) {
		super.setDisplay(display);
		// The graph is added to a new display unless it is already there.
		if (m_display != null && m_graph != null && !m_display.containsGeometry(m_graph)) {
			m_display.addGeometry(m_graph);
		}
	}
  
    public void setGeometry(PgGeometry geom) {
        super.setGeometry(geom);
        // The geometry must be a PgElementSet, and addPoints reads three corners and a normal per
        // element.
        m_elementSet = (PgElementSet)geom;
        if (m_elementSet.getDimOfElements() != 3) {
			PgElementSet.triangulate(m_elementSet);
			PsDebug.message("Geometry was not triangulated - now it is.");
		}
		if (!m_elementSet.hasElementNormals()) {
			m_elementSet.makeElementNormals();
			PsDebug.message("Geometry did not have element normals - now it has.");
		}
		
		// A fresh graph replaces the previous one on every call.
		m_graph = new PgPolygonSet(3);
		m_graph.setName("unitDistanceGraph");
		m_graph.showVertices(true);
		if (m_display != null && m_graph != null && !m_display.containsGeometry(m_graph)) {
			m_display.addGeometry(m_graph);
		}
    }	
  
    public boolean update(Object event) {
    	// Parameter changes are only acknowledged, and the new values take effect on the next
    	// compute or grow call.
    	if (event == m_dDistance) 
    		return true;

		if (event == m_iRemoveBnd) 
			return true;
    	
        return super.update(event);
    }
    
    
    // === ALGORITHMS ===
    
    /**
     * computes the unit distance graph by considering all pairs of points 
     * obtained from the selected vertices.
     */
    public void compute() {
	      // The count is read once, so vertices added during this loop are not paired.
	      int nov = m_graph.getNumVertices();
	      
	      boolean bFound = false;
	      for (int i = 0; i < nov-1; i++) {
	    	// tag 1 marks selected vertices
	  		if (m_graph.hasTagVertex(i, 1)) {
	  			for (int j = i+1; j < nov; j++) {
	  				if (m_graph.hasTagVertex(j, 1)) {
	  					addPoints(i, j);
	  					// This stays false when fewer than two vertices carry tag 1.
	  					bFound = true;
	  				}
	  			}
	  		}
	  	  }
	      
	      if (!bFound) {
	    	  PsDebug.message("There should be at least two selected vertices in the graph.");
	      }
    }
    
    /**
     * computes unit distance point pairs by some breadth first search type heuristic
     */
    public void growDiskBreadthFirst() {
    	// heuristic: the point pairs are considered in a breadth first search order
    	// index i stands for the bigger index, index j for the smaller one. if j would
    	// have the same value as i, j is reset to 0 and i is increased. stop condition is
    	// that there is no more pair to consider
    	if (m_graph.getNumVertices() < 2) {
    		PsDebug.message("Graph should have at least two vertices at start, close enough to each other.");
    		return;
    	}
    	
    	// i is the index of the big vertex
    	// j is the index of the smaller vertex
    	int i			= 0;
    	int j			= 0;
    	boolean bRun	= true;
    	// The first pass bumps i to 1, so pairs come as (1,0), (2,0), (2,1), (3,0) and so on. The
    	// count is reread, so new vertices extend the walk. It ends after the pair (last, last-1),
    	// and with two vertices only (1,0) is tried.
    	while (bRun) {
    		// set next pair
    		if (j==i) {
    			j=0;
    			i++;
    		}   		
    		
    		// for this pair of vertices get suitable neighbors
    		addPoints(i,j);
    		
    		// set next pair of points
    		j++;
    		
    		// check if we are finished
    		if (j==m_graph.getNumVertices()-1) bRun = false;
    	}
    }
    
    /**
     * computes unit distance point pairs by some depth first search type heuristic
     */
    public void growDiskDepthFirst() {
    	// heuristic: always select point pairs with big vertex of highest index and then 
    	// decrease j (the index of the small vertex). if a new point is found, i restarts at
    	// the new highest index. if j drops below 0, the big index i is decreased by one
    	// and j restarts at i-1.
    	
    	int nov = m_graph.getNumVertices();
    	if (nov < 2) {
    		PsDebug.message("Graph should have at least two vertices at start, close enough to each other.");
    		return;
    	}
    	
    	int i	= nov-1;
    	int j	= i-1;
    	
    	while(i != 0) {
    		// for this pair of vertices get suitable neighbors
    		addPoints(i,j);
    		
    		// modify indices
    		if (nov != m_graph.getNumVertices()) {
    			nov	= m_graph.getNumVertices();
    			i	= nov-1;
    			j	= i-1;
    		}
    		else {
    			j--;
    		}
    		
    		if (j < 0) {
    			i--;
    			j = i-1;
    		}
    	}
    }
    
    /**
     * computes point pairs for unit distance graph incorporating a boundary heuristic,
     * the boundary of the current graph is computed and points are only taken as new end points
     * from the boundary.
     */
    public void growByBoundaryHeuristic() {
    	// get boundaries of the point pair domain
    	int maxRemove	= m_iRemoveBnd.getValue();
    	// m_boundary must have been set by initPoints, initByPolygons or initByBoundary before
    	// this runs.
    	int numPoly		= m_boundary.length;
    	
    	// == parse boundaries ==
    	
    	// 0 = finished
    	// 1 = single boundaries
    	// 2 = pairs of boundaries
    	int mode	= 2;
    	int i		= numPoly-1;
    	int j		= numPoly-2;
    	// Mode 2 walks all loop pairs from the highest index down, and any change in the loop
    	// count prunes short loops and restarts at the top. When pairs run out, mode 1 tries each
    	// loop alone, and any change there returns to mode 2. The walk ends only after a full mode
    	// 1 pass changes nothing.
    	while (mode != 0) {
    		// With fewer than two loops i is already below 1, so pair mode is skipped at once.
    		if (mode == 2 && i < 1) {
    			mode	= 1;
    			i		= numPoly-1;
    		}
    		
    		if (mode == 2) {
    			checkBoundaryPair(i,j);
    			if (m_boundary.length != numPoly) {
    				removeShortBoundaries(maxRemove);
    				numPoly	= m_boundary.length;
    				i		= numPoly-1;
    				j		= numPoly-2;
    			}
    			else {
	    			j--;
	    			if (j < 0) {
	    				i--;
	    				j = i-1;
	    			}
    			}
    		}
    		
    		if (mode == 1) {
				if (i < 0) {
					mode	= 0;
				}
				else {
	    			checkBoundary(i);
	    			if (m_boundary.length != numPoly) {
	    				removeShortBoundaries(maxRemove);
	    				numPoly	= m_boundary.length;
	    				i		= numPoly-1;
	    				j		= numPoly-2;
	    				mode	= 2;
	    			}
	    			else {
	    				i--;
	    			}
				}
    		}
    	}
    }
    
    /**
     * tries to add new points for pairs of vertices taken from two boundaries,
     * skipping vertices that belong to both boundaries.
     * @param bnd0	first boundary
     * @param bnd1	second boundary
     */
    private void checkBoundaryPair(
    	int bnd0,
    	int bnd1
    ) {
    	PiVector poly0 = m_boundary[bnd0];
    	PiVector poly1 = m_boundary[bnd1];
    	
    	int nov = m_graph.getNumVertices();
    	int polySize0	= poly0.getSize();
    	int polySize1	= poly1.getSize();
    	
    	for (int i = 0; i < polySize0; i++) {
    		// check if this point is present in the other polygon as well
    		boolean bFound = false;
    		
    		for(int j = 0; j < polySize1; j++) {
    			if (poly1.m_data[j] == poly0.m_data[i]) {
    				bFound = true;
    				break;
    			}
    		}
    		
    		// Vertices shared by both loops are skipped on either side.
    		if (!bFound) {
        		for(int j = 0; j < polySize1; j++) {
        			bFound=false;
        			for(int k = 0; k < polySize0; k++) {
        				if (poly0.m_data[k] == poly1.m_data[j]) {
            				bFound = true;
            				break;
            			}
        			}
        			if (!bFound) {
        				addPoints(poly0.m_data[i], poly1.m_data[j]);
        				// This returns after the first added vertex so the caller can restart on
        				// the updated loops.
        				if (nov != m_graph.getNumVertices()) {
        					return;
        				}
        			}
        		}
    		}
    	}
    }
    
    private void checkBoundary(
    	int bndIndex
    ) {
    	PiVector poly = m_boundary[bndIndex];
    	int nov = m_graph.getNumVertices();
    	int polySize = poly.getSize();
    	
    	// begin with points that are far apart along the boundary
    	for (int i = polySize/2; i > 0; i--) {
    		for (int j = 0; j < polySize; j++) {
    			addPoints(poly.m_data[j], poly.m_data[(j+i)%polySize]);
    			if (nov != m_graph.getNumVertices()) {
    				return;
    			}
    		}
    	}
    }
    
    
    // == SUBROUTINES
    private void addPoints(
    	int index0,
    	int index1
	) {
    	// compute if the distance between the points is suitable 
		PdVector vertex0= m_graph.getVertex(index0);
		PdVector vertex1= m_graph.getVertex(index1);
		double unit		= m_dDistance.getValue();
		// A point at unit distance from both vertices exists only when half their distance is at
		// most the unit.
		double distV	= PdVector.dist(vertex0, vertex1)/2.0;
		if (distV > unit) return;
		
		// find mid point
		PdVector vDir = PdVector.subNew(vertex1, vertex0);
		vDir.multScalar(0.5);
		PdVector midPoint = PdVector.blendNew(1.0, vertex0, 1.0, vDir);
		// normalize fails only for a zero vector, which means coincident vertices. midPoint is
		// taken before, while vDir still holds half the difference.
		if (!vDir.normalize()) {
			// one of the points is doubled
			return;
		}
		
		int noe = m_elementSet.getNumElements();
		
		for (int e = 0; e < noe; e++) {
			// if the element normal is perpendicular to the direction of the line connecting
			// the two points, then the plane described by them and the direction parallel to
			// (vDir x elementNormal) are equal. we use this to obtain suitable solutions
			PdVector normal = m_elementSet.getElementNormal(e);
			PiVector t = m_elementSet.getElement(e);

			// find out if the element intersects with the plane described by the normal itself
			// and vDir
			// find the quantity that describes the signed distance from the boundary plane to the
			// element plane (with appropriate normalisation)
			double[] distM = new double[3];
			// This is the signed distance of each triangle corner to the bisector plane of the
			// pair, which passes through midPoint with normal vDir. Points on that plane are
			// equally far from both vertices.
			for (int i = 0; i < 3; i++) {
				distM[i] = PdVector.dot(
					PdVector.subNew(m_elementSet.getVertex(t.m_data[i]), midPoint),
					vDir
				);
			}
			
			// check if all vertices are at the same side.
			if ( (distM[0] < 0 && distM[1] < 0 && distM[2] < 0) ||
					(distM[0] > 0 && distM[1] > 0 && distM[2] > 0)
			) {
				continue;
			}
			
			// pairwise element and line intersect
			PdVector[] ePoint = new PdVector[2];
			
			int found = 0;
			// Each corner on the plane contributes itself, and each edge that crosses the plane the
			// point where the interpolated distance is zero. Example: distances 2 and -1 give
			// weights 1/3 and 2/3, a point two thirds of the way from the first corner. An element
			// lying in the plane stops at two points.
			for (int i = 0; i < 3 && found < 2; i++) {
				// add an intersecting point to the stack
				if (distM[i] == 0) {
					ePoint[found] = (PdVector)m_elementSet.getVertex(t.m_data[i]).clone();
					found++;
				} else if (distM[i] * distM[(i+1)%3] < 0) {
					ePoint[found] = PdVector.blendNew(
						-distM[(i+1)%3]/(distM[i]-distM[(i+1)%3]), m_elementSet.getVertex(t.m_data[i]),
						distM[i]/(distM[i]-distM[(i+1)%3]), m_elementSet.getVertex(t.m_data[(i+1)%3])
					);
					found++;
				}
			}
			// With fewer than two crossings there is no segment to search in this element.
			if (found < 2) continue;
				
				
			// now we have two intersection points and we have to find the intersection between
			// the plane through these two points, the element normal and the boundary points
			
			// get a direction perpendicular to the vertical plane described by the boundary plane
			// and the surface normal
			PdVector cDir = PdVector.crossNew(normal, vDir);
			cDir.normalize();
			
			// use the parameter of the element intersection points to find the direction
			// and distance
			double[] distE = new double[2];
				
			for (int i = 0; i < 2; i++) {
				distE[i] = PdVector.dot(
			    	PdVector.subNew(ePoint[i], midPoint),
			    	cDir
				);
			}
			
			// Equal cDir coordinates would make the interpolation below divide by zero.
			if (distE[1] - distE[0] == 0) {
				// degenerate intersection, skip this element
				continue;
			}
			
			// find the point on the intersection segment with zero distance along cDir
			PdVector cPoint = PdVector.blendNew(
				-distE[1]/(distE[0]-distE[1]), ePoint[0],
				distE[0]/(distE[0]-distE[1]), ePoint[1]
			);
			
			// shoot perpendicular to this vertical plane and find the cross section with the 
			// possible lines... where we connect the center of the circle to 
			// one of the mid point, the projection of the third point onto the vertical plane and
			// the third solution point of the circle that can be computed out of this information
			double distL = PdVector.dist(midPoint, cPoint);
			
			// Here no point of the element can reach unit distance, and the square root below
			// would get a negative argument.
			if (distV*distV+distL*distL > unit*unit) {
				continue;
			}
			// Since cPoint lies on the bisector plane and has no cDir offset from midPoint, a
			// candidate P = cPoint + a*cDir has |P - vertex0|^2 = distV^2 + distL^2 + a^2, and
			// setting that to unit^2 gives a. Example: unit 1, vertices 1 apart and distL 0 give
			// distV 0.5 and a = sqrt(0.75), about 0.866, the apex of an equilateral triangle.
			double a = Math.sqrt(unit*unit - distL*distL - distV*distV);
			// A candidate is kept only if its cDir coordinate lies between those of the two
			// intersection points, that is, on the part of the bisector plane inside this element.
			// Both orders of distE are accepted.
			if (distE[0] <= a && a <= distE[1] || distE[0] >= a && a >= distE[1]) {
				addPoint(index0, index1, e, PdVector.blendNew(1, cPoint, a, cDir));
			}
			// This is the mirrored candidate on the other side of cPoint, so one pair can yield up
			// to two new points per element.
			if (distE[0] <= -a && -a <= distE[1] || distE[0] >= -a && -a >= distE[1]) {
				addPoint(index0, index1, e, PdVector.blendNew(1, cPoint, -a, cDir));
			}
		}
    }
    
    /**
     * adds a point to the graph
     * @param index0		first reference point 
     * @param index1		second reference point
     * @param elementIndex	element whose normal is taken for the new vertex
     * @param vertex		new vertex found through neighboring consideration
     */
    private void addPoint(
    	int index0,
    	int index1,
    	int elementIndex,
    	PdVector vertex
    ) {
    	// check if this vertex is already in the list
    	int nov = m_graph.getNumVertices();
    	double unit = m_dDistance.getValue();
		// A candidate closer than the unit to any vertex other than the two reference vertices is
		// rejected. This keeps all graph vertices at least the unit apart.
		for (int i = 0; i < nov; i++) {
			if (i != index0 && i != index1) {
		    	if (PdVector.dist(vertex, m_graph.getVertex(i)) < unit) {
		    		return;
		    	}
			}
    	}
		
		// its ok, we add it
		m_graph.addVertex(vertex);
		// Normals are assured after addVertex so the normal array covers the new index.
		m_graph.assureVertexNormals();
		m_graph.setVertexNormal(
			m_graph.getNumVertices()-1, 
			(PdVector)m_elementSet.getElementNormal(elementIndex).clone()
		);
		// nov was read before addVertex and is therefore the index of the new vertex. The polygon
		// records its two unit edges to the reference vertices.
		m_graph.addPolygon(new PiVector(index0, nov, index1));
		
		// maintaining the heuristic boundary information
		maintainBoundary(index0, index1, m_graph.getNumVertices()-1);
    }
    
    /**
     * updates the heuristic boundaries after a new vertex was added
     * @param index0	first reference vertex
     * @param index1	second reference vertex
     * @param indexNew	newly added vertex
     */
    private void maintainBoundary(
        	int index0,
        	int index1,
        	int indexNew
        ) {
        // find surrounding polygons for this vertex
    	int[] polyIndex = new int[2];
    	polyIndex[0] = -1;
    	polyIndex[1] = -1;
    	
    	int[] locIndex = new int[2];
    	locIndex[0] = -1;
    	locIndex[1] = -1;
    	
    	// Without loops, for example during initPoints, the new vertex only enters the graph.
    	if (m_boundary == null) return;
    		
    	int numPoly = m_boundary.length;
    	
    	for (int i = 0; i < numPoly; i++) {
    	    // check all vertices in it
    		int polySize = m_boundary[i].getSize();
			for (int j = 0; j < polySize; j++) {
				if (m_boundary[i].m_data[j] == index0 || m_boundary[i].m_data[j] == index1) {
					// check the angle between (j-1,j,j+1) and (j-1,j,new)
					PdVector	e0 = PdVector.subNew(
						m_graph.getVertex(m_boundary[i].m_data[(j+polySize-1)%polySize]),
						m_graph.getVertex(m_boundary[i].m_data[j])
					);
					PdVector	e1 = PdVector.subNew(
						m_graph.getVertex(m_boundary[i].m_data[(j+1)%polySize]),
						m_graph.getVertex(m_boundary[i].m_data[j])
					);
					PdVector	eN = PdVector.subNew(
						m_graph.getVertex(indexNew),
						m_graph.getVertex(m_boundary[i].m_data[j])
					);
					PdVector n = m_graph.getVertexNormal(m_boundary[i].m_data[j]);
					
					// project them onto the surface tangent plane
					e0.add(-PdVector.dot(e0, n), n);
					e1.add(-PdVector.dot(e1, n), n);
					eN.add(-PdVector.dot(eN, n), n);
					
					// compute the two angles
					double aTotal	= PdVector.angleWithOrientation(e0, e1, n);
					if (aTotal < 0) aTotal += 2*Math.PI;
					double aPart	= PdVector.angleWithOrientation(e0, eN, n);
					if (aPart < 0) aPart += 2*Math.PI;
					
					if (aPart < aTotal) {
						// found it
						if (m_boundary[i].m_data[j] == index0) {
							// If several corners qualify, the last one found wins after the
							// message.
							if (polyIndex[0] != -1) {
							    PsDebug.message("Found more than one possible boundary location (vertex " + indexNew + ")!");
							}
							
							polyIndex[0] = i;
							locIndex[0]	 = j;
						}
						else {
							if (polyIndex[1] != -1) {
							    PsDebug.message("Found more than one possible boundary location (vertex " + indexNew + ")!");
							}
							
							polyIndex[1] = i;
							locIndex[1]	 = j;
						}
					}
				}
			}
			
    	}
		
		// Without a corner for both reference vertices the loops stay unchanged, so the loop count
		// does not change although a vertex was added.
		if (polyIndex[0] == -1 || polyIndex[1] == -1) {
			PsDebug.message("Found no possible boundary location (vertex " + indexNew + ")!");
			return;
		}
		
		// A split adds one loop and the join below removes one, and growByBoundaryHeuristic
		// detects progress only through that change in the loop count.
		if (polyIndex[0] == polyIndex[1]) {
			// we do not close the polygon but rather split it into two polygons,
			// both of which end with the new vertex indexNew

			// resize
			int numBnd = m_boundary.length;
			PiVector[] newBnd = new PiVector[numBnd + 1];
			for (int i = 0; i < numBnd; i++) {
				newBnd[i] = m_boundary[i];
			}
			
			// extract the new polygons
			PiVector poly = m_boundary[polyIndex[0]];
			int polySize = poly.getSize();
			// split0 runs from the corner of index0 forward to the corner of index1 and closes
			// over indexNew, and split1 runs the other way round. Example: size 6 with corners 1
			// and 4 gives split0 = data[1..4] plus indexNew and split1 = data[4], data[5],
			// data[0], data[1] plus indexNew, five entries each.
			PiVector split0 = new PiVector((locIndex[1] - locIndex[0] + polySize) % polySize + 2);
			for (int i = 0; i < (locIndex[1] - locIndex[0] + polySize) % polySize + 1 ; i++) {
				split0.m_data[i] = poly.m_data[(locIndex[0] + i) % polySize] ;
			}
			split0.m_data[(locIndex[1] - locIndex[0] + polySize) % polySize + 1] = indexNew;
			
			PiVector split1 = new PiVector((locIndex[0] - locIndex[1] + polySize) % polySize + 2);
			for (int i = 0; i < (locIndex[0] - locIndex[1] + polySize) % polySize + 1; i++) {
				split1.m_data[i] = poly.m_data[(locIndex[1] + i) % polySize];
			}
			split1.m_data[(locIndex[0] - locIndex[1] + polySize) % polySize + 1] = indexNew;
			
			
			// replace one polygon and set the other one to be added
			newBnd[polyIndex[0]] = split0;
			newBnd[numBnd] = split1;
			m_boundary = newBnd;
		}
		else {
		
			// two loops are joined. for the heuristic only important that in the end the
			// indexed vertices are in the set of one polygon and that one contains them exactly once
			
			// resize
			int numBnd = m_boundary.length;
			// The loop at the higher of the two indices is dropped and later entries shift down
			// one place. The joined loop takes the lower slot.
			PiVector[] newBnd = new PiVector[numBnd-1];
			int found = 0;
			int lower = -1;
			for (int i = 0; i < numBnd; i++) {
				if (i == polyIndex[0] || i == polyIndex[1]) {
					if (found == 0) {
						lower = i;
					}
					found++;
				}
				if (found < 2) {
					newBnd[i] = m_boundary[i];
				}
				else {
					if (i < numBnd-1) {
						newBnd[i] = m_boundary[i+1];
					}
				}
			}
			
			// join the two polygons as they are stored, the
			// orientation is not touched. they may be both right handed, both left handed or
			// one right, one left. for the heuristic it does not matter.
			
			// determine polygon sizes
			int ps0			= m_boundary[polyIndex[0]].getSize();
			int ps1			= m_boundary[polyIndex[1]].getSize();
			// Each loop is copied once around with its start vertex repeated, and indexNew follows
			// each copy, so loops of sizes 3 and 4 give 4 + 1 + 5 + 1 = 11 entries.
			PiVector	joined = new PiVector(ps0+ps1+4);
			
			// first polygon
			for (int i = 0; i <= ps0; i++) {
				joined.m_data[i] = m_boundary[polyIndex[0]].m_data[(locIndex[0]+i)%ps0];
			}
			// the new vertex
			joined.m_data[ps0+1] = indexNew;
			
			// second polygon
			for (int i = 0; i <= ps1; i++) {
				joined.m_data[ps0+2+i] = m_boundary[polyIndex[1]].m_data[(locIndex[1]+i)%ps1];
			}
			// the index new again
			joined.m_data[ps0+ps1+3] = indexNew;
			
			// replace one polygon and set the other one to be added
			newBnd[lower] = joined;
			m_boundary = newBnd;
		}
    }
    
    
    // === INITIALIZE AND MANIPULATE INITIAL HEURISTIC INFORMATION
    
    /**
     * Initialize the points for the process: the vertices of the graph are projected
     * onto the element set to obtain their normals. If the graph starts with two
     * points, the heuristic boundary is initialized from them.
     */
    protected void initPoints() {
    	int nov = m_graph.getNumVertices();
    	if (nov < 1) return;
    	
    	// With fewer than three vertices the process starts anew, so heuristic state from an
    	// earlier run is cleared.
    	if (nov < 3) {
    		// init
    		m_boundary =null;
    		m_histogram.setConstant(0);
    		m_removedBoundary = null;
    	}
		
		// projection of all vertices onto elementSet
		
		m_graph.assureVertexNormals();
		// Each vertex takes the normal of the element it projects onto, and these normals set the
		// tangent planes used for loop angles.
		PdBary[] b = PnProjection.projectPointSetOntoElementSet(m_graph, m_elementSet);
		for (int i = 0; i < nov; i++) {
			m_graph.setVertexNormal(i, (PdVector)m_elementSet.getElementNormal(b[i].m_elementInd).clone());
		}
		
		// initialize boundary if not done yet
		if (nov == 2) {
			// add additional points and divide the domain initially
			
			addPoints(0,1);
			
			nov = m_graph.getNumVertices();
			// The one or two new points lie at unit distance from both start points, and the two
			// loops are the two orientations around them. If nothing was added, m_boundary stays
			// null.
			if (nov == 3) {
				// one new point was added
				m_boundary = new PiVector[2];
				m_boundary[0] = new PiVector(0,1,2);
				m_boundary[1] = new PiVector(0,2,1);
			}
			else if (nov == 4) {
				// two new points were added
				m_boundary = new PiVector[2];
				m_boundary[0] = new PiVector(0,2,1,3);
				m_boundary[1] = new PiVector(0,3,1,2);
			}
		}
    }
    
    /**
     * Initializes the boundary from the given polygons, the orientation of the polygons
     * is taken as is.
     */
    protected void initByPolygons() {
    	PgPolygonSet gc = (PgPolygonSet)m_graph.clone();
    	PwCleanMesh.joinPolygons(gc);
    	
    	int nop = gc.getNumPolygons();
    	m_boundary = new PiVector[2*nop];
    	for (int i = 0; i < nop; i++) {
    		// take the polygons as they are, the orientation is not touched. they may be both
    		// right handed, both left handed or one right, one left. for the heuristic 
    		// it does not matter.
    		m_boundary[2*i] = (PiVector)gc.getPolygon(i).clone();
    		int s = m_boundary[2*i].getSize();
        	// A closed polygon repeats its first index at the end, and the copy is dropped so loop
        	// indexing wraps. Example: [4, 7, 9, 4] becomes [4, 7, 9] and, inverted, [9, 7, 4].
        	if (m_boundary[2*i].m_data[0] == m_boundary[2*i].m_data[s-1]) {
        		m_boundary[2*i].setSize(s-1);
        	}
        	
    		m_boundary[2*i+1] = (PiVector)gc.getPolygon(i).clone();
        	// s from the first copy holds here because both copies come from the same polygon.
        	if (m_boundary[2*i+1].m_data[0] == m_boundary[2*i+1].m_data[s-1]) {
        		m_boundary[2*i+1].setSize(s-1);
        	}
        	// put it in the other orientation
        	m_boundary[2*i+1].invert();
    	}
    }
    
    /**
     * Initializes the boundary from the elementset. it traces the boundary of
     * the elementset by placing graph vertices at the given distance along it.
     */
    protected void initByBoundary() {
    	// get value for current heuristic
    	double dist = m_dDistance.getValue();
    	
    	// get all boundaries
    	PgElementSet ce = (PgElementSet)m_elementSet.clone();
    	
    	PwBoundary.makeBoundary(ce);
    	PgBndPolygon[] bnd = ce.getBoundaries();
    	int numBnd = bnd.length;
    	
    	// for all boundaries
    	for (int b = 0; b < numBnd; b++) {
    		PiVector vi	= bnd[b].getVertexInd();
    		int bl		= vi.getSize();
    		
    		// while looping, move the distance parameter along the boundary
        	PdVector startVertex = (PdVector)ce.getVertex(vi.m_data[0]).clone();
        	int nop = m_graph.getNumVertices();
        	m_graph.addVertex(startVertex);
        	m_graph.assureVertexNormals();
        	m_graph.setVertexNormal(
  				nop, 
  				(PdVector)ce.getElementNormal(bnd[b].getElementInd().m_data[0]).clone()
  			);
        	
        	PdVector currentVertex = startVertex;

        	for (int i = 1; i < bl; i++) {
        		// get the direction of the boundary
        		PdVector v0 = ce.getVertex(vi.m_data[i-1]);
        		PdVector v1 = ce.getVertex(vi.m_data[i]);
        		
        		PdVector dir = PdVector.subNew(v1, v0);
        		double edgeLength = dir.length();
        		if (!dir.normalize()) {
        			PsDebug.message("Error in tracing boundary, edge direction cannot be normalized.");
        		}
        		else {
	        		// cut out the part perpendicular to current vertex with the edge
	        		PdVector diff = PdVector.subNew(v0, currentVertex);
	        		// projectedCenter is the foot of the perpendicular from currentVertex onto the
	        		// edge line, and -projected is its offset from v0 along dir.
	        		double projected = PdVector.dot(diff, dir);
	        		PdVector projectedCenter = PdVector.blendNew(1.0, v0, -projected, dir);
	        		double lineDist = PdVector.dist(currentVertex, projectedCenter);
	        		
	        		if (lineDist > dist) {
	        			PsDebug.message("Error in tracing boundary, distance became too big - polygon " + b + ".");
	        		}
	        		else {
	        			// now get the point along this line with dist distance to currentVertex
	        			// this computation should produce numbers between projected and projected+edgeLength
	        			double radius = Math.sqrt(dist*dist - lineDist*lineDist);
	        			
	        			if (radius >= projected && radius <= projected+edgeLength) {
	        				PdVector newPoint = PdVector.blendNew(1.0, projectedCenter, radius, dir);
	        				// if the new point has a smaller distance to the start vertex than dist 
	        				// but the current vertex is further than dist/2.0 from it, then dont take it 
	        				if (	PdVector.dist(currentVertex, startVertex) > dist/2.0 &&
	        						PdVector.dist(newPoint, startVertex) < dist
	        				) continue;
	        				
	        				// set the new point
	        				int numPoints = m_graph.getNumVertices();
    						m_graph.addVertex(newPoint);
    						m_graph.assureVertexNormals();
    						m_graph.setVertexNormal(
  		        				numPoints, 
  		        				(PdVector)ce.getElementNormal(bnd[b].getElementInd().m_data[i-1]).clone()
  		        			);
        					// Each new point is linked to the previous one, and joinPolygons below
        					// merges these pieces into polylines.
        					m_graph.addPolygon(
        						new PiVector(numPoints-1, numPoints)
        					);
        					
        					// and reloop without incrementing the i for this edge
        					currentVertex = newPoint;
        					// Decrementing i retries the same edge from the new point, so a long
        					// edge can receive several points.
        					i--;
	        			}
	        			else {
        					continue;
	        			}
	        		}
        		}
        	}
    	}
    	
    	PwCleanMesh.joinPolygons(m_graph);
    	// initByPolygons then builds the loops, each in both orientations.
    	initByPolygons();
    }
    
    /**
     * removes all boundaries from heuristic domain that appear to be holes rather than
     * disks.
     * @param max	consider holes with at most that number of vertices
     */
    private void removeShortBoundaries(int max) {
    	// Pruning waits until the graph has at least twice max vertices.
    	if (m_graph.getNumVertices() < 2*max) return;
    	
    	int numBnd = m_boundary.length;
    	if (numBnd == 0) return;
    	
        int numNew = 0;
        boolean[] bRemove = new boolean[numBnd];
        for (int i = 0; i < numBnd; i++) {
        	// compute the total angle of this polygon
        	// small angle ==> hole, big angle==>boundary
			int bndSize = m_boundary[i].getSize();
			if (bndSize <= max) {
				double as = 0;
				for (int j = 0; j < bndSize; j++) {
					// get neighbors
					double a =	PdVector.angleWithOrientation(
						PdVector.subNew(
							m_graph.getVertex(m_boundary[i].m_data[(j-1+bndSize)%bndSize]), 
							m_graph.getVertex(m_boundary[i].m_data[j])
						),
						PdVector.subNew(
							m_graph.getVertex(m_boundary[i].m_data[(j+1+bndSize)%bndSize]), 
							m_graph.getVertex(m_boundary[i].m_data[j])
						),
						m_graph.getVertexNormal(m_boundary[i].m_data[j])
					);
					if (a < 0) a += 2*Math.PI;
					as += a;
				}
				
				// find out if the orientation of the polygon is the right one
				if (as < Math.PI * bndSize) {
					bRemove[i] = true;
				}
				else {
					// count the new boundaries
					bRemove[i] = false;
					numNew++;
				}
			}
			else {
				// count the new boundaries
				bRemove[i] = false;
				numNew++;
			}
        }
        
        // If nothing was removed, m_boundary keeps the same array.
        if (numNew == numBnd) return;
    	
    	PiVector[] newBnd = new PiVector[numNew];
    	numNew = 0;
        for (int i = 0; i < numBnd; i++) {
        	if (!bRemove[i]){
        		newBnd[numNew] = m_boundary[i];
        		numNew++;
        	}
        	else {
        		// remember this polygon for calculating the face set
        		
        		// increase histogram
        		if (m_histogram.getSize() < m_boundary[i].getSize()+1) {
        			m_histogram.setSize(m_boundary[i].getSize()+1);
        		}
        		// The histogram grows to the largest removed size, and removed loops are kept for
        		// computeFaces.
        		m_histogram.m_data[m_boundary[i].getSize()]++;
        		
        		if (m_removedBoundary == null ) {
        			m_removedBoundary = new PiVector[] {m_boundary[i]};
        		}
        		else {
        			int nr = m_removedBoundary.length;
        			m_removedBoundary = PiVector.realloc(m_removedBoundary, nr+1);
        			m_removedBoundary[nr] = m_boundary[i];
        		}
        	}
        }
        m_boundary = newBnd;
    }   
    
    protected void printHistogram() {
    	// we will add the current sizes to a copy of our histogram to conclude the result
    	PiVector histogram = (PiVector) m_histogram.clone();
    	
    	// compute histogram of polygon sizes
    	int numPoly = m_boundary.length;
    	for(int i = 0; i < numPoly; i++) {
			if (histogram.getSize() < m_boundary[i].getSize()+1) {
    			histogram.setSize(m_boundary[i].getSize()+1);
    		}
			
			histogram.m_data[m_boundary[i].getSize()]++;
    	}
    	PsDebug.message("================================================");
    	PsDebug.message("Histogram of cell sizes:");
    	PsDebug.message("================================================");
    	for (int i = 0; i < histogram.getSize(); i++) {
    		if (histogram.m_data[i] != 0) {
    			PsDebug.message(histogram.m_data[i] + " cells of size " + i);
      		}
    	} 
    	PsDebug.message("================================================");
    	
    	// compute the histogram of valences
    	int nov = m_graph.getNumVertices();
    	
    	PiVector valence = new PiVector(nov);
    	int nop = m_graph.getNumPolygons();
    	for (int i = 0; i < nop; i++) {
    		PiVector poly = m_graph.getPolygon(i);
    		int polySize = poly.getSize();
    		// Only consecutive entries count as edges, with no closing edge, and an edge that lies
    		// in several polygons raises the valence each time.
    		for (int j = 0; j < polySize-1; j++) {
    			valence.m_data[poly.m_data[j]]++;
    			valence.m_data[poly.m_data[j+1]]++;
    		}
    	}
    	
    	PiVector valenceHistogram = new PiVector(12);
    	for (int i = 0; i < nov; i++) {
    		if (valenceHistogram.getSize() < valence.m_data[i]+1) {
    			valenceHistogram.setSize(valence.m_data[i]+1);
    		}
    		valenceHistogram.m_data[valence.m_data[i]]++;
    	}
    	
    	PsDebug.message("Histogram of vertex valences:");
    	PsDebug.message("================================================");
    	for (int i = 0; i < valenceHistogram.getSize(); i++) {
    		if (valenceHistogram.m_data[i] != 0) {
    			PsDebug.message(valenceHistogram.m_data[i] + " points with valence " + i);
     		}
    	} 
    	PsDebug.message("================================================");
    }
    
    protected void addFacesGeometry(boolean bRemovedOnly) {
        
    	if (m_display == null) return;
    	
    	if (bRemovedOnly && (m_removedBoundary == null || m_removedBoundary.length == 0)) {
    		PsDebug.message("No removed boundaries found - don't add ElementSet");
    		return;
    	}
    	
    	if (!bRemovedOnly && (m_boundary == null || m_boundary.length == 0) &&
    			(m_removedBoundary == null || m_removedBoundary.length == 0)) {
    		PsDebug.message("No boundaries found - don't add ElementSet");
    		return;
    	}
    		
    	// compute faceset
    	PgElementSet faceSet = computeFaces(bRemovedOnly);
    	
    	// add geometry
    	m_display.addGeometry(faceSet);
        m_display.update(faceSet);
    }
    
    private PgElementSet computeFaces(boolean bRemovedOnly) {
    	PgElementSet faceSet = new PgElementSet(3);
    	faceSet.showVertices(false);
    	int nov = m_graph.getNumVertices();
    	faceSet.setNumVertices(nov);
    	for (int i = 0; i < nov; i++) {
    		faceSet.setVertex(i, (PdVector)m_graph.getVertex(i).clone());
    	}
    	
    	// add elements
    	int norb = m_removedBoundary != null ? m_removedBoundary.length : 0;
    	int noe = norb;
    	if (!bRemovedOnly && m_boundary != null) {
    		noe += m_boundary.length; 
    	}
    	faceSet.setNumElements(noe);
    	for (int i = 0; i < norb; i++) {
    		faceSet.setElement(i, (PiVector)m_removedBoundary[i].clone());
    	}
    	
    	if (!bRemovedOnly && m_boundary != null) {
    		int numBnd = m_boundary.length;
	    	for (int i = 0; i < numBnd; i++) {
	    		faceSet.setElement(norb+i, (PiVector)m_boundary[i].clone());
	    	}
    	}
    	
		return faceSet;
    }    
    
    
    
    // === heuristic analysis of results
    
    /**
     * finds points that are surrounded by other points of the graph and thus are jammed
     */
    protected void computeJammed() {
    	// for this we have to compute the neighboring structure for every vertex
    	// get the neighborhood structure
    	int nov = m_graph.getNumVertices();
    	
    	PiVector[] neigh = new PiVector[nov];
    	
    	for (int i = 0; i < nov; i++) {
    		neigh[i] = new PiVector();
    	}
    	
    	int nop = m_graph.getNumPolygons();
    	for (int i = 0; i < nop; i++) {
    		PiVector poly = m_graph.getPolygon(i);
    		int size = poly.getSize();
    		
    		// Lists may hold duplicates when an edge appears in several polygons.
    		for (int j = 0; j < size-1; j++) {
    			neigh[poly.m_data[j]].addEntry(poly.m_data[j+1]);
    			neigh[poly.m_data[j+1]].addEntry(poly.m_data[j]);
    		}
    	}
    	
    	
    	// now for each vertex determine if it is jammed
    	int numGood = 0;
    	for (int i = 0; i < nov; i++) {
    		// get normal
    		PdVector normal = m_graph.getVertexNormal(i);
    		boolean bGood	= true;
    		
    		// for every neighbor check if some other neighbor lies at a positive oriented
    		// angle in the tangent plane. if none does for some neighbor, vertex i is not jammed.
    		
    		int nn = neigh[i].getSize();
    		// A vertex passes only if every neighbour has another neighbour at a positive oriented
    		// angle from it. A vertex with no neighbours passes, and one with a single neighbour
    		// never does.
    		for (int j = 0; j < nn; j++) {
    			// get direction
    			boolean bFoundPositive = false;
    			
    			PdVector e1 = PdVector.subNew(
    				m_graph.getVertex(neigh[i].m_data[j]), 
    				m_graph.getVertex(i)
    			);
    			e1.add(-PdVector.dot(normal, e1), normal);
    			
    			for (int k = 1; k < nn; k++) {
    				// compute angle to this one
    				PdVector e2 = PdVector.subNew(
        				m_graph.getVertex(neigh[i].m_data[(j+k)%nn]), 
        				m_graph.getVertex(i)
        			);
    				e2.add(-PdVector.dot(normal, e2), normal);
    				
    				if (PdVector.angleWithOrientation(e1, e2, normal) > 0) {
    					bFoundPositive = true;
    				}
    			}
    			
    			if (!bFoundPositive) {
    				bGood = false;
    			}
    		}
    		
    		
    		if (bGood) numGood++;
    	}
    	
    	// The printed count is numGood, the vertices that passed.
    	PsDebug.message("Jammed points: " + numGood + " of " + nov);
    }
}
