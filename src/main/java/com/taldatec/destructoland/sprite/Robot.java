/*
 * Defines an enemy robot sprite, 31 by 40 pixels, that steps toward a target sprite on each update
 * and draws itself from filled rectangles. Each update toggles an arm flag, so the two arms swap
 * vertical poses on alternate frames. Both arms and hands come from one set of rectangles, given
 * in unflipped robot-local coordinates and mirrored inside the robot's bounds by a shared helper
 * that flips horizontally, vertically or both.
 */
package com.taldatec.destructoland.sprite;

import com.taldatec.destructoland.Rect;

import javax.microedition.lcdui.Graphics;

/**
 * Robot class, movement logic and drawing routines 
 */
public class Robot extends Sprite {	
	
	/**
	 * The constructor copies these into _width and _height, and drawArms mirrors within those
	 * bounds; changing these after construction does not resize robots that already exist.
	 */
	public static int ROBOT_WIDTH = 31;
	public static int ROBOT_HEIGHT = 40;
	
	/**
	 * Chooses which arm is drawn vertically flipped; update toggles it, so the arm pose alternates
	 * every call.
	 */
	private boolean _flipArms = false;

	
	public Robot(int x, int y) {
		super(x,y);
		_width = ROBOT_WIDTH;
		_height = ROBOT_HEIGHT;
	}

	/**
	 * move towards the given sprite, flip arms
	 */
	public Rect update(Sprite moveTo){
		_flipArms = !_flipArms;
		// The step is never zero: on equal coordinates the comparison is false, so a robot at x=50
		// chasing a target at x=50 gets -3 and oscillates around it.
		return modXY(moveTo.getX() > getX() ? 3 : -3, 
				moveTo.getY() > getY() ? 2 : -2);
	}

	/**
	 * Overrides the Sprite default of 0 with the points this robot is worth.
	 */
	public int getScore(){
		return 100;
	}	

	/**
	 * Draw the robot's head
	 */
	public static void drawHead(Graphics g, int x, int y) {
		// Drawn in layers: a black outline, then smaller fills in light, dark and mid blue, each
		// offset by a pixel to leave shaded edges, then the face; reordering the fills changes
		// which colour shows.
		g.setColor(0, 0, 0);
		g.fillRect(x+9, y+1, 13, 10);
		g.fillRect(x+10, y+0, 11, 12);
		g.fillRect(x+13, y+12, 3, 3);
		
		g.setColor(204, 232, 255);
		g.fillRect(x+10, y+1, 11, 10);
		
		g.setColor(102, 153, 204);
		g.fillRect(x+11, y+2, 10, 9);
		
		g.setColor(153, 204, 255);
		g.fillRect(x+11, y+2, 9, 8);
		g.fillRect(x+14, y+12, 1, 3);
		
		g.setColor(0, 0, 0);
		g.fillRect(x+12, y+3, 3, 1);
		g.fillRect(x+16, y+3, 3, 1);
		g.fillRect(x+12, y+5, 7, 4);
		
		g.setColor(255, 255, 255);
		g.fillRect(x+13, y+6, 1, 2);
		g.fillRect(x+15, y+6, 1, 2);
		g.fillRect(x+17, y+6, 1, 2);
	}
	
	public void draw(Graphics g) {
		drawHead(g,_x,_y);
		
		// The body, legs and feet use the same layering as the head, with black detail lines drawn
		// over the blue afterwards.
		g.setColor(0, 0, 0);
		g.fillRect(_x+9, _y+15, 13, 1);
		g.fillRect(_x+8, _y+16, 15, 12);
		g.fillRect(_x+9, _y+28, 5, 8);
		g.fillRect(_x+17, _y+28, 5, 8);
		g.fillRect(_x+7, _y+36, 17, 4);

		g.setColor(204, 232, 255);
		g.fillRect(_x+9, _y+16, 13, 11);
		g.fillRect(_x+8, _y+37, 5, 2);
		g.fillRect(_x+16, _y+37, 5, 2);

		g.setColor(102, 153, 204);
		g.fillRect(_x+10, _y+17, 12, 10);

		g.setColor(153, 204, 255);
		g.fillRect(_x+10, _y+17, 11, 9);
		g.fillRect(_x+10, _y+28, 3, 7);
		g.fillRect(_x+18, _y+28, 3, 7);
		g.fillRect(_x+9, _y+38, 4, 1);
		g.fillRect(_x+17, _y+38, 4, 1);
		g.fillRect(_x+13, _y+37, 2, 2);
		g.fillRect(_x+21, _y+37, 2, 2);

		g.setColor(0, 0, 0);
		g.fillRect(_x+12, _y+18, 2, 4);
		g.fillRect(_x+11, _y+19, 4, 2);
		g.fillRect(_x+16, _y+18, 4, 1);
		g.fillRect(_x+16, _y+20, 4, 1);
		g.fillRect(_x+16, _y+22, 4, 1);
		g.fillRect(_x+16, _y+24, 4, 1);	
		g.fillRect(_x+10, _y+29, 3, 1);
		g.fillRect(_x+10, _y+31, 3, 1);
		g.fillRect(_x+10, _y+33, 3, 1);
		g.fillRect(_x+18, _y+29, 3, 1);
		g.fillRect(_x+18, _y+31, 3, 1);
		g.fillRect(_x+18, _y+33, 3, 1);	


		g.setColor(153, 204, 255);
		g.fillRect(_x+12, _y+19, 2, 1);

		g.setColor(102, 153, 204);
		g.fillRect(_x+12, _y+20, 2, 1);

		// Arms are drawn last, over the body: the left arm is not mirrored horizontally and uses
		// _flipArms, while the right arm is mirrored and uses the opposite vertical flip, so the
		// two are always in opposite poses.
		drawArms(g, _flipArms, false);
		drawArms(g, !_flipArms, true);
	}
	
	/**
	 * Takes explicit bounds rather than robot fields so it can be static; drawArms passes the
	 * robot's own position and size.
	 */
	public static void drawHand(Graphics g, int x, int y, int width, int height, boolean flipY, boolean flipX) {
		g.setColor(0, 0, 0);
		drawRect(g, 2,24,4,4, x,y,width,height, flipY, flipX);
		drawRect(g, 0,26,3,4, x,y,width,height, flipY, flipX);
		drawRect(g, 1,25,1,1, x,y,width,height, flipY, flipX);
		drawRect(g, 4,26,3,4, x,y,width,height, flipY, flipX);

		g.setColor(153, 204, 255);
		drawRect(g, 3,23,2,1, x,y,width,height, flipY, flipX);
		drawRect(g, 3,25,2,1, x,y,width,height, flipY, flipX);
		drawRect(g, 1,26,5,1, x,y,width,height, flipY, flipX);
		drawRect(g, 1,27,1,2, x,y,width,height, flipY, flipX);
		drawRect(g, 5,27,1,2, x,y,width,height, flipY, flipX);
	}
	
	/**
	 * Draws the upper arm, then the hand.
	 */
	private void drawArms(Graphics g, boolean flipY, boolean flipX) {
		g.setColor(0, 0, 0);
		drawRect(g, 4,16,4,4, _x,_y,_width,_height, flipY, flipX);
		drawRect(g, 2,18,2,2, _x,_y,_width,_height, flipY, flipX);
		drawRect(g, 3,17,1,1, _x,_y,_width,_height, flipY, flipX);
		drawRect(g, 2,20,4,4, _x,_y,_width,_height, flipY, flipX);

		g.setColor(153, 204, 255);
		drawRect(g, 7,17,1,2, _x,_y,_width,_height, flipY, flipX);
		drawRect(g, 4,17,2,1, _x,_y,_width,_height, flipY, flipX);
		drawRect(g, 5,18,1,1, _x,_y,_width,_height, flipY, flipX);
		drawRect(g, 3,18,1,2, _x,_y,_width,_height, flipY, flipX);
		drawRect(g, 4,19,1,1, _x,_y,_width,_height, flipY, flipX);
		drawRect(g, 3,21,2,1, _x,_y,_width,_height, flipY, flipX);
		
		drawHand(g, _x, _y, _width, _height, flipY, flipX);
	}

	private static void drawRect(Graphics g, int x, int y, int width, int height,
			int boundsX, int boundsY, int boundsWidth, int boundsHeight, boolean flipY, boolean flipX) {
		// mirror the rect within the bounds horizontally and/or vertically if required
		x = boundsX + (flipX ? boundsWidth - x - width : x);
		// A horizontal flip mirrors across the width: a 4-wide rect at x=4 in a 31-wide robot
		// lands at 31-4-4=23. The vertical flip subtracts an extra 4, so with height 40 the arm
		// rect at y=16, height 4 maps to 16, and the hand rect at y=24 maps to 8, mirroring about
		// row 18.
		y = boundsY + (flipY ? boundsHeight - y - height - 4: y);
		g.fillRect(x,y,width,height);
	}
}
