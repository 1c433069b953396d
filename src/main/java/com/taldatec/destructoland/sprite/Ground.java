/*
 * A 40 by 40 ground tile that plants trees according to the level. On first draw it renders them
 * once into an offscreen image, then copies that image on later draws.
 */
package com.taldatec.destructoland.sprite;

import com.taldatec.destructoland.Rect;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Ground extends Sprite {
	public static int GROUND_WIDTH = 40;
	public static int GROUND_HEIGHT = 40;
	Vector _sprites;
	Image _image;

	public Ground(int x, int y, int level) {
		super(x, y);
		_width = GROUND_WIDTH;
		_height = GROUND_HEIGHT;
		_sprites = new Vector();
		
		// Levels outside 1 to 5 plant no trees.
		makeTrees(level);
	}
	
	// Falls through so that a level of n plants n trees
	private void makeTrees(int level) {
		switch (level) {
		case 5:
			_sprites.addElement(new Tree(29, 23));
		case 4:
			_sprites.addElement(new Tree(23, 6));
		case 3:
			_sprites.addElement(new Tree(4, 15));
		case 2:
			_sprites.addElement(new Tree(15, 12));
		case 1:
			_sprites.addElement(new Tree(0, 0));
		default:
		}
	}
	
	public Rect update() {
		// The tile never changes, so it reports no dirty region.
		return null;
	}
	
	public void draw(Graphics g) {
		if (_image == null)
			populateImage();
		
		g.drawImage(_image, _x, _y, Graphics.TOP|Graphics.LEFT);
	}

	private void populateImage() {
		_image = Image.createImage(_width, _height);
		Graphics g = _image.getGraphics();
		g.setColor(0xD0B47E);
		g.fillRect(0, 0, _width, _height);
		
		Enumeration e = _sprites.elements();
		while (e.hasMoreElements()) {
			Sprite s = (Sprite)e.nextElement();
			// Trees draw into the image's own graphics, so their coordinates are relative to the
			// tile.
			s.draw(g);
		}
	}
}
