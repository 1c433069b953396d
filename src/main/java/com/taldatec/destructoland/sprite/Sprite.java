package com.taldatec.destructoland.sprite;

import com.taldatec.destructoland.Rect;

import javax.microedition.lcdui.Graphics;

/**
 * Sprite is a Rect that can also be drawn and has an
 * associated score when destroyed. 
 */
public abstract class Sprite extends Rect {
	
	/**
	 * Sets position only; subclasses must set _width and _height.
	 */
	public Sprite(int x, int y){
		_x = x;
		_y = y;
	}
	
	public int getScore(){
		return 0;
	}
	
	public abstract void draw(Graphics g);
}
