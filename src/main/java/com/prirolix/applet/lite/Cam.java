/*
 * Gives Drawable a fixed fifteen-point outline, mirrored about x = 0, which Drawable copies into
 * its working coordinates on construction.
 */
package com.prirolix.applet.lite;

/**
 * Polygon outline of the camera.
 */
public class Cam extends Drawable
{	
	static int s_pointCount = 15;
	static int s_point[][] =
	{
		{20,10},
		{20,310},
		{90,300},
		{150,270},
		{120,250},
		{180,140},
		{87,85},
		{0,130},
		{-87,85},
		{-180,140},
		{-120,250},
		{-150,270},
		{-90,300},
		{-20,310},
		{-20,10},
	};
	Cam()
	{
		super(s_pointCount,s_point);
	}		
}
