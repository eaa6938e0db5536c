// Stand-in for the unavailable viewer library jv.*: a small working replacement, members its callers use.
package jv.geom;

import java.util.ArrayList;
import java.util.List;

import jv.project.PgGeometry;
import jv.vecmath.PdVector;

/**
 * Set of vertices with optional normals, tags, textures and vector fields.
 */
public class PgPointSet extends PgGeometry {
	protected int					m_dim;
	protected PdVector[]			m_vertex = new PdVector[0];
	protected PdVector[]			m_vertexNormal;
	protected PdVector[]			m_vertexTexture;
	protected int[]					m_vertexTag = new int[0];
	protected List<PgVectorField>	m_vectorField = new ArrayList<PgVectorField>();
	protected boolean				m_bShowVertices = true;
	protected boolean				m_bShowVertexTexture;

	/** Empty set of vertices of dimension dim. */
	public PgPointSet(int dim) {
		m_dim = dim;
	}
	/** Number of vertices. */
	public int getNumVertices() {
		return m_vertex.length;
	}
	/** Sets the number of vertices, new ones at the origin; normals, tags and textures follow. */
	public void setNumVertices(int num) {
		m_vertex = resize(m_vertex, num, m_dim);
		m_vertexTag = java.util.Arrays.copyOf(m_vertexTag, num);
		if (m_vertexNormal != null) m_vertexNormal = resize(m_vertexNormal, num, m_dim);
		if (m_vertexTexture != null) m_vertexTexture = resize(m_vertexTexture, num, 2);
	}
	/** Copy of v with the new length, new places zero vectors of dimension dim. */
	protected static PdVector[] resize(PdVector[] v, int num, int dim) {
		PdVector[] res = java.util.Arrays.copyOf(v, num);
		for (int i = v.length; i < num; i++) res[i] = new PdVector(dim);
		return res;
	}
	/** The live vertex at index i. */
	public PdVector getVertex(int i) {
		return m_vertex[i];
	}
	/** Copies v into vertex i. */
	public void setVertex(int i, PdVector v) {
		m_vertex[i] = PdVector.copyNew(v);
	}
	/** The array of vertices. */
	public PdVector[] getVertices() {
		return m_vertex;
	}
	/** Appends a copy of v; returns its index. */
	public int addVertex(PdVector v) {
		int n = m_vertex.length;
		setNumVertices(n+1);
		setVertex(n, v);
		return n;
	}
	/** Makes sure that every vertex has a normal. */
	public void assureVertexNormals() {
		if (m_vertexNormal == null) m_vertexNormal = resize(new PdVector[0], m_vertex.length, m_dim);
	}
	/** Copies n into the normal of vertex i. */
	public void setVertexNormal(int i, PdVector n) {
		assureVertexNormals();
		m_vertexNormal[i] = PdVector.copyNew(n);
	}
	/** The normal of vertex i, null without normals. */
	public PdVector getVertexNormal(int i) {
		return m_vertexNormal == null ? null : m_vertexNormal[i];
	}
	/** Whether vertex i carries the tag, 1 meaning selected. */
	public boolean hasTagVertex(int i, int tag) {
		return (m_vertexTag[i] & (1 << tag)) != 0;
	}
	/** Sets the tag of vertex i. */
	public void setTagVertex(int i, int tag) {
		m_vertexTag[i] |= 1 << tag;
	}
	/** Makes sure that every vertex has a 2D texture coordinate. */
	public void assureVertexTextures() {
		if (m_vertexTexture == null) m_vertexTexture = resize(new PdVector[0], m_vertex.length, 2);
	}
	/** The array of vertex textures, null without. */
	public PdVector[] getVertexTextures() {
		return m_vertexTexture;
	}
	/** Shows or hides the vertex texture. */
	public void showVertexTexture(boolean flag) {
		m_bShowVertexTexture = flag;
	}
	/** Shows or hides the vertices. */
	public void showVertices(boolean flag) {
		m_bShowVertices = flag;
	}
	/** Minimum and maximum corner of the bounding box. */
	public PdVector[] getBounds() {
		PdVector[] bnd = {new PdVector(m_dim), new PdVector(m_dim)};
		if (m_vertex.length == 0) return bnd;
		PdVector.min(bnd[0], m_vertex, m_vertex.length);
		PdVector.max(bnd[1], m_vertex, m_vertex.length);
		return bnd;
	}
	/** Length of the bounding box diagonal. */
	public double getDiameter() {
		PdVector[] bnd = getBounds();
		return PdVector.dist(bnd[0], bnd[1]);
	}
	/** Number of vector fields. */
	public int getNumVectorFields() {
		return m_vectorField.size();
	}
	/** The vector field at index i. */
	public PgVectorField getVectorField(int i) {
		return m_vectorField.get(i);
	}
	/** Adds a vector field. */
	public void addVectorField(PgVectorField field) {
		m_vectorField.add(field);
	}
	/** Deep copy of the vertex data of a point set; fields are shared. */
	public void copy(PgGeometry geom) {
		super.copy(geom);
		PgPointSet ps = (PgPointSet)geom;
		m_dim = ps.m_dim;
		m_vertex = PdVector.copyNew(ps.m_vertex);
		m_vertexNormal = PdVector.copyNew(ps.m_vertexNormal);
		m_vertexTexture = PdVector.copyNew(ps.m_vertexTexture);
		m_vertexTag = ps.m_vertexTag.clone();
		m_vectorField = new ArrayList<PgVectorField>(ps.m_vectorField);
		m_bShowVertices = ps.m_bShowVertices;
		m_bShowVertexTexture = ps.m_bShowVertexTexture;
	}
}
