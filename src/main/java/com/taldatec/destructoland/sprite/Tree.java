/*
 * Defines a stationary tree sprite, 11 by 16 pixels, drawn from layered filled rectangles and
 * worth the default score.
 */
package com.taldatec.destructoland.sprite;

import com.taldatec.destructoland.Rect;

import javax.microedition.lcdui.Graphics;

/**
 * Tree, static sprite does not move
 */
public class Tree extends Sprite {
	
	public static int TREE_WIDTH = 11;
	public static int TREE_HEIGHT = 16;
	
	public Tree(int x, int y) {
		super(x,y);
		_width = TREE_WIDTH;
		_height = TREE_HEIGHT;
	}

	/**
	 * Returns null because a tree has no movement to report.
	 */
	public Rect update(){ return null; }

	public void draw(Graphics g) {
		// outline
		g.setColor(0, 0, 0);
		// The black silhouette fills the whole 11 by 16 box, with its widest rows at y+4 and its
		// lowest pixel at y+15; the trunk and leaves are painted over it, so black remains only as
		// the border.
		g.fillRect(_x + 4, _y, 3, 1);	
		g.fillRect(_x + 3, _y + 1, 5, 3);	
		g.fillRect(_x + 8, _y + 3, 2, 1);	
		g.fillRect(_x, _y + 4, 11, 3);	
		g.fillRect(_x + 1, _y + 7, 9, 1);	
		g.fillRect(_x + 3, _y + 8, 5, 2);
		g.fillRect(_x + 4, _y + 10, 4, 1);	
		g.fillRect(_x + 5, _y + 11, 3, 2);
		g.fillRect(_x + 4, _y + 13, 4, 1);
		g.fillRect(_x + 3, _y + 14, 6, 1);
		g.fillRect(_x + 6, _y + 15, 1, 1);

		// trunk
		g.setColor(114, 75, 0);
		g.fillRect(_x + 6, _y + 10, 1, 5);	
		g.fillRect(_x + 5, _y + 13, 1, 1);
		// leaves
		g.setColor(182, 240, 5);
		g.fillRect(_x + 4, _y + 1, 3, 3);
		g.fillRect(_x + 7, _y + 3, 1, 1);
		g.fillRect(_x + 3, _y + 4, 1, 1);
		g.fillRect(_x + 1, _y + 5, 2, 2);

		g.setColor(0, 102, 0);
		g.fillRect(_x + 7, _y + 4, 3, 3);
		g.fillRect(_x + 6, _y + 7, 1, 1);
		g.fillRect(_x + 4, _y + 8, 2, 2);

		// This mid green is drawn last and covers parts of the earlier greens. For example, the
		// light 3 by 3 block at x+4, y+1 keeps light green only in its left column and top row.
		g.setColor(74, 206, 2);
		g.fillRect(_x + 5, _y + 2, 2, 2);
		g.fillRect(_x + 4, _y + 4, 5, 2);
		g.fillRect(_x + 3, _y + 5, 1, 1);
		g.fillRect(_x + 2, _y + 6, 5, 1);
		g.fillRect(_x + 3, _y + 7, 3, 1);
		g.fillRect(_x + 4, _y + 8, 1, 1);
	}
}
