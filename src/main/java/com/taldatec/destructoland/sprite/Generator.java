/*
 * A robot spawner sprite, 18 by 20. Its update counter adds a new Robot to the shared robots
 * vector every 25th update and invalidates that robot's area through dl. draw paints a dark oval
 * base and, for most of each spawn cycle, a bobbing robot head and hands.
 */
package com.taldatec.destructoland.sprite;

import com.taldatec.destructoland.Destructoland;
import com.taldatec.destructoland.Rect;
import com.taldatec.destructoland.Score;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Generator extends Sprite {
	public static int GENERATOR_WIDTH = 18;
	/**
	 * Spawn period in updates; draw also uses it to time the visible robot.
	 */
	int _robot_repeat_rate = 25;
	private int _time;

	public Generator(int x, int y) {
		super(x, y);
		_width = GENERATOR_WIDTH;
		_height = 20;
		_time = 1;
	}
	
	public Rect update(	Destructoland dl,
						Dragon dragon,
						Score score, 
						Vector robots) {
		
		++_time;
		
		// _time starts at 1 and is incremented first, so spawns happen at 25, 50 and so on.
		if (_time % _robot_repeat_rate == 0) {
			Robot r = new Robot(getX() - (Robot.ROBOT_WIDTH / 4), getY() - (Robot.ROBOT_HEIGHT / 2));
			robots.addElement(r);
			dl.updateInvalidated(r);
		}
		
		// The whole generator is returned every frame because its drawing changes each update.
		return this;
	
	}
	
	public int getScore() {
		return 1000;
	}
	
	public void draw(Graphics g) {
		g.setColor(0x000000);		
		g.fillArc(_x, _y + 9, _width, _height - 13, 0, 360);
		
		// Robot parts show only when the remainder is 7 to 24, so the base stands alone for 7
		// updates after each spawn. Odd and even times shift the parts by one pixel.
		if (_time % _robot_repeat_rate > 6) {
			if (_time % 2 == 1) {
				Robot.drawHand(g, _x, _y - 10, _width, _height, false, false);
				Robot.drawHand(g, _x + 8, _y - 10, _width, _height, false, false);
				Robot.drawHead(g, _x - 7, _y);			
			}
			else {
				Robot.drawHand(g, _x, _y - 11, _width, _height, false, false);
				Robot.drawHand(g, _x + 8, _y - 11, _width, _height, false, false);
				Robot.drawHead(g, _x - 7, _y + 1);			
			}
		}
	}
}
