package com.prirolix.applet.lite;

import java.awt.Graphics;

/**
 * Implements a graphics drawing program for displaying information.
 */
public class Drawable 
{	
	public double m_px[];
	public double m_py[];
	
	/**
	 * c_point is held, not copied, so every instance built from the same table shares it. Only
	 * m_px and m_py change.
	 */
	int c_pointCount = 0;
	int c_point[][];
	int c_lineCount = 0;
	
	/**
	 * Resets the image array to the original graphic coordinates.
	 */
	public void reset() 
	{
		// This restores the untransformed coordinates. translate() compounds on the current ones,
		// so call this before applying a fresh transform.
		for (int i = 0; i < c_pointCount; i++) 
		{
			m_px[i] = c_point[i][0];
			m_py[i] = c_point[i][1];
		}
	}
	/**
	 * Initializes the polygon based on input data.
	 */
	Drawable(int pointCount, int point[][]) 
	{
		c_pointCount = pointCount;
		c_point = point;
		m_px = new double[c_pointCount];
		m_py = new double[c_pointCount];
		reset();
	}
	/**
	 * Goes through all the points in the polygon representation and 
	 * multiplies the transformation matrix by them.  Is used to 
	 * move, rotate and size all parts of the polygon at once.
	 */
	public void translate(Matrix t) 
	{
		for (int i = 0; i < c_pointCount; i++) 
		{			
			// p[2][0] and p[2][1] hold the offset. With identity rotation and offset (10,5), point
			// (20,10) becomes (30,15).
			double col = t.p[0][0] * m_px[i] + t.p[0][1] * m_py[i] + t.p[2][0];
			double row = t.p[1][0] * m_px[i] + t.p[1][1] * m_py[i] + t.p[2][1];
			// Results are truncated toward zero, so repeated translates accumulate rounding.
			m_px[i] = (int)col;
			m_py[i] = (int)row;
		}
	}
	/**
	 * Draws the polygon on the  graphics context.
	 */
	void drawPoly(Graphics g) 
	{
		int np = c_pointCount;
		int x[] = new int[np + 1];
		int y[] = new int[np + 1];
		for (int i = 0; i < np; i++) 
		{
			x[i] = (int)m_px[i];
			y[i] = (int)m_py[i];
		}
		g.drawPolygon(x, y, np);
	}
}
