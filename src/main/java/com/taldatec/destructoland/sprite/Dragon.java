/*
 * Draws and animates the player dragon as stacks of filled rectangles inside a 27 by 39 box,
 * tracking mouth, arm, facing, fire and death state. Each frame update either advances the death
 * counter or re-queues the held game action as a key event. While the mouth is open, update also
 * steps the flame through three frames and returns the dirty region covering body and flame. draw
 * lays colour layers back to front through drawRect. drawRect mirrors each shape horizontally when
 * the dragon faces left and vertically once the death animation has flipped it.
 */
package com.taldatec.destructoland.sprite;

import com.taldatec.destructoland.Event;
import com.taldatec.destructoland.EventQueue;
import com.taldatec.destructoland.Rect;

import javax.microedition.lcdui.Graphics;

public class Dragon extends Sprite {
    private boolean _mouthOpen;
    private boolean _armUp;
    private boolean _faceRight;
    /**
     * Last action passed to setGameAction; update re-sends it as a KEY_PRESS each frame unless it
     * is -1.
     */
    private int _gameAction;
    /**
     * Speed multiplier of 1 or 2; getMovement doubles it to give 2 or 4.
     */
    private int _movement;
    /**
     * 0 while alive; die sets it to 1 and each later update adds one, which drives isDead,
     * isFlipped and isGone.
     */
    private int _deadValue;
    /**
     * Flame frame: 0 means none, and 1 to 3 pick the drawing in paintFlame while the mouth stays
     * open.
     */
    private int _fireValue;

    /**
     * Flame bounds in screen coordinates; only setFlameCoords refreshes them, so they lag behind
     * until the mouth opens or the direction changes.
     */
    private int _flameX;
    private int _flameY;
    private int _flameWidth;
    private int _flameHeight;

    public Dragon(int x, int y) {
        super(x, y);
        // Every drawRect offset is mirrored within this 27 by 39 box.
        _width = 27;
        _height = 39;
        _mouthOpen = false;
        _armUp = false;
        _faceRight = true;
        _movement = 1;
        _deadValue = 0;
        _fireValue = 0;
    }

    @Override
    public void draw(Graphics g) {
    	draw(g, _mouthOpen);
    }

    public Rect update(EventQueue eq) {
        // A dead dragon only advances the death counter and reports its whole box dirty, so the
        // grey, flipping body is repainted each frame.
        if (_deadValue > 0) {
            _deadValue++;
            return this;
        }

        // A held action is re-sent every frame, so movement repeats without new key input.
        if (_gameAction != -1) {
            eq.enQueue(new Event(Event.KEY_PRESS, _gameAction));
        }
        // Fire cycle: the mouth opens at frame 0, and updates step it to 1, 2 and 3. The fourth
        // update resets it to 0 and closes the mouth, but it still returns the flame area so the
        // last flame gets erased.
        if (_mouthOpen) {
            setFlameCoords();
            if (_fireValue == 3) {
                _fireValue = 0;
                _mouthOpen = false;
            }
            else {
                _fireValue++;
            }
            // The flame coordinates were set just above, so a move since the last frame is
            // included in the dirty union.
            return Rect.union(this, getFlameRect());
        }

        // When alive with the mouth closed, update reports no region of its own.
        return null;
    }

    /*
     * Toggles the mouth open/closed.
     */
    public void toggleMouth() {
        // Closing the mouth mid-fire clears the frame, so isFireOn turns false and paintFlame
        // draws nothing.
        if (_mouthOpen) {
            if (_fireValue != 0) {
                _fireValue = 0;
            }
        }
        _mouthOpen = !_mouthOpen;
    }

    public void toggleArm() {
        _armUp = !_armUp;
    }

    public boolean isFacingRight() {
        return _faceRight;
    }

    public void toggleDirection() {
        _faceRight = !_faceRight;
        // Recomputed so the flame rect moves to the side the head now faces.
        setFlameCoords();
    }

    public boolean isFireOn() {
        return _fireValue != 0;
    }

    public Rect getFlameRect() {
        return new Rect(_flameX, _flameY, _flameWidth, _flameHeight);
    }

    public boolean isDead() {
        return _deadValue > 0;
    }

    public boolean isFlipped() {
        // die starts the counter at 1, so the sprite turns upside down after 4 more updates (value
        // 5).
        return _deadValue > 4;
    }

    public boolean isGone() {
        // It is gone after 12 updates past death (value 13).
        return _deadValue > 12;
    }

    public void die() {
        // Only starts the counter when it is at 0, so calling die again does not restart the
        // animation; fire is cut either way.
        if (_deadValue == 0) {
            _deadValue = 1;
        }
        _fireValue = 0;
    }

    public void setGameAction(int gameAction) {
        // No action resets speed. Repeating the same action doubles it, capped at 2: A then A
        // gives getMovement 2 then 4. A different action keeps the current speed.
        if (gameAction == -1) {
            _movement = 1;
        }
        else if (_gameAction == gameAction) {
            _movement = Math.min(2, _movement * 2);
        }

        _gameAction = gameAction;
    }

    public int getMovement() {
        return 2 * _movement;
    }

    private int getLightGreen() {
        // Dead dragons use greys in place of the greens, keeping the same light-to-dark order.
        if (isDead()) return 0x999999;
        return 0x33CC33;
    }

    private int getGreen() {
        if (isDead()) return 0x666666;
        return 0x009900;
    }

    private int getDarkGreen() {
        if (isDead()) return 0x333333;
        return 0x006600;
    }

    private void setFlameCoords() {
        _flameY = 12 + _y;
        _flameWidth = 20;
        _flameHeight = 12;
        // Facing left mirrors the 20-wide flame within the 27-wide box: _x + (27 - 23 - 20) = _x -
        // 16. That matches where drawRect puts flame pixels drawn at offset 23.
        if (_faceRight) {
            _flameX = 23 + _x;
        }
        else {
            _flameX = _x + (_width - 23 - _flameWidth);
        }
    }

    private void drawRect(Graphics g, int sx, int sy, int width, int height) {
        // All shapes are laid out facing right; the body mirrors horizontally whenever the dragon
        // faces left.
        drawRect(g, sx, sy, width, height, !_faceRight);
    }

    private void drawRect(Graphics g, int sx, int sy, int width, int height, boolean flipX) {
        int tx;
        int ty;
        if (flipX) {
            // Example: offset 5, width 9 mirrored gives _x + (27 - 5 - 9) = _x + 13.
            tx = _x + (_width - sx - width);
        }
        else {
            tx = _x + sx;
        }

        // Past death frame 4 the rows mirror within the 39-pixel height; row 0 with height 1 lands
        // at _y + 38.
        if (isFlipped()) {
            ty = _y + (_height - sy - height);
        }
        else {
            ty = _y + sy;
        }
        g.fillRect(tx,  ty, width, height);
    }

    private void draw(Graphics g, boolean mouthOpen) {
        // Layers paint back to front: black outline, then light, mid and dark green fills, eye,
        // mouth and teeth, arm, and finally the flame, with each colour overwriting the ones
        // before.
        g.setColor(0x000000);
        drawRect(g, 5, 0, 9, 1);
        drawRect(g, 4, 1, 11, 1);
        drawRect(g, 3, 2, 13, 1);
        drawRect(g, 2, 3, 15, 2);
        drawRect(g, 2, 5, 22, 1);
        drawRect(g, 1, 6, 24, 1);
        // With the mouth open, the outline below row 15 narrows row by row, leaving the jaw gap
        // that the tongue fills later.
        if (mouthOpen) {
            drawRect(g, 1, 7, 25, 8);
            drawRect(g, 1, 15, 17, 1);
            drawRect(g, 1, 16, 18, 1);
            drawRect(g, 1, 17, 20, 1);
            drawRect(g, 1, 18, 22, 1);
        }
        else {
            drawRect(g, 1, 7, 25, 11);
            drawRect(g, 1, 18, 24, 1);
        }
        drawRect(g, 2, 19, 22, 1);
        drawRect(g, 1, 20, 20, 1);
        drawRect(g, 0, 21, 22, 1);
        drawRect(g, 0, 22, 23, 2);
        drawRect(g, 0, 24, 24, 3);
        drawRect(g, 0, 27, 26, 1);
        drawRect(g, 0, 28, 27, 8);
        drawRect(g, 1, 36, 26, 2);
        drawRect(g, 2, 38, 24, 1);

        g.setColor(getLightGreen());
        drawRect(g, 5, 1, 9, 1);
        drawRect(g, 4, 2, 4, 1);
        drawRect(g, 3, 3, 3, 1);
        drawRect(g, 3, 4, 2, 3);
        drawRect(g, 2, 7, 2, 12);
        drawRect(g, 2, 20, 18, 1);
        drawRect(g, 1, 21, 3, 1);
        drawRect(g, 1, 22, 2, 14);
        drawRect(g, 2, 36, 2, 2);
        drawRect(g, 22, 28, 3, 5);

        g.setColor(getGreen());
        drawRect(g, 8, 2, 7, 1);
        drawRect(g, 6, 3, 10, 1);
        drawRect(g, 5, 4, 11, 2);
        drawRect(g, 5, 6, 19, 1);
        if (mouthOpen) {
            drawRect(g, 4, 7, 21, 4);
            drawRect(g, 4, 11, 5, 7);
        }
        else {
            drawRect(g, 4, 7, 21, 11);
        }
        drawRect(g, 4, 21, 17, 1);
        drawRect(g, 3, 22, 19, 2);
        drawRect(g, 3, 24, 20, 4);
        drawRect(g, 3, 28, 18, 8);
        drawRect(g, 4, 36, 21, 1);
        drawRect(g, 21, 33, 4, 3);
        drawRect(g, 23, 29, 2, 4);

        g.setColor(getDarkGreen());
        drawRect(g, 7, 5, 1, 4);
        drawRect(g, 8, 9, 1, 1);
        if (mouthOpen) {
            drawRect(g, 4, 18, 5, 1);
        }
        else {
            drawRect(g, 4, 18, 20, 1);
        }
        drawRect(g, 4, 37, 22, 1);
        drawRect(g, 25, 28, 1, 9);

        g.setColor(0x000000);
        drawRect(g, 21, 28, 1, 5);
        drawRect(g, 22, 27, 1, 1);

        g.setColor(0x000000);

        // The dead eye is an X of black pixels; the living eye is a black-rimmed white square with
        // a pupil line.
        if (isDead()) {
            drawRect(g, 9, 5, 1, 1);
            drawRect(g, 9, 8, 1, 1);
            drawRect(g, 10, 6, 2, 2);
            drawRect(g, 12, 5, 1, 1);
            drawRect(g, 12, 8, 1, 1);
        }
        else {
            drawRect(g, 8, 5, 7, 4);
            drawRect(g, 9, 4, 5, 6);

            g.setColor(0xFFFFFF);
            drawRect(g, 9, 5, 5, 4);

            g.setColor(0x000000);
            drawRect(g, 10, 6, 3, 1);
        }

        g.setColor(0x000000);
        drawRect(g, 9, 11, 16, 5);

        // Teeth
        g.setColor(0xFFFFFF);
        // Eight 1 by 3 teeth at offsets 10, 12, ..., 24, sitting on the black mouth band drawn
        // just above.
        for (int i = 10; i < 25; i += 2) {
            drawRect(g, i, 12, 1 ,3);
        }

        // Open-mouth details carve the black jaw line and paint the tongue over the teeth rows.
        if (mouthOpen) {
            g.setColor(0x000000);
            drawRect(g, 9, 12, 3, 1);
            drawRect(g, 11, 13, 2, 1);
            drawRect(g, 13, 14, 2, 1);
            drawRect(g, 9, 20, 15, 1);
            drawRect(g, 11, 21, 12, 1);

            // tounge
            g.setColor(getGreen());
            drawRect(g, 9, 13, 2, 6);
            drawRect(g, 11, 14, 2, 6);
            drawRect(g, 13, 15, 2, 5);
            drawRect(g, 15, 16, 2, 4);
            drawRect(g, 17, 17, 2, 3);
            drawRect(g, 19, 18, 2, 2);
            drawRect(g, 21, 19, 2, 1);

            g.setColor(getDarkGreen());
            drawRect(g, 9, 19, 2, 1);
            drawRect(g, 11, 20, 12, 1);
        }

        // The arm and then the flame come after the body so they paint over it.
        drawArm(g, _armUp);

        paintFlame(g, _fireValue);
    }

    private void drawArm(Graphics g, boolean armUp) {
        if (armUp) {
            g.setColor(0x000000);
            // The flip is armUp XOR facing left, so raised-arm shapes mirror opposite to the body.
            // Facing right gives true, so they are drawn mirrored.
            drawRect(g, 16, 28, 2, 1, armUp ^ !_faceRight);
            drawRect(g, 18, 27, 2, 1, armUp ^ !_faceRight);
            drawRect(g, 20, 26, 1, 1, armUp ^ !_faceRight);
            drawRect(g, 21, 25, 3, 1, armUp ^ !_faceRight);
            drawRect(g, 23, 20, 1, 6, armUp ^ !_faceRight);
            drawRect(g, 22, 23, 1, 1, armUp ^ !_faceRight);
            drawRect(g, 22, 21, 1, 1, armUp ^ !_faceRight);
            drawRect(g, 19, 19, 4, 1, armUp ^ !_faceRight);
            drawRect(g, 18, 20, 1, 2, armUp ^ !_faceRight);
            drawRect(g, 17, 22, 1, 1, armUp ^ !_faceRight);
            drawRect(g, 16, 23, 1, 1, armUp ^ !_faceRight);
            drawRect(g, 14, 24, 2, 1, armUp ^ !_faceRight);
            g.setColor(getDarkGreen());
            drawRect(g, 16, 27, 2, 1, armUp ^ !_faceRight);
            drawRect(g, 18, 26, 2, 1, armUp ^ !_faceRight);
            drawRect(g, 20, 25, 1, 1, armUp ^ !_faceRight);
            drawRect(g, 21, 24, 2, 1, armUp ^ !_faceRight);
            g.setColor(getLightGreen());
            drawRect(g, 19, 20, 4, 1, armUp ^ !_faceRight);
            drawRect(g, 18, 22, 1, 1, armUp ^ !_faceRight);
            drawRect(g, 19, 21, 1, 1, armUp ^ !_faceRight);
            drawRect(g, 17, 23, 1, 1, armUp ^ !_faceRight);
            drawRect(g, 16, 24, 1, 1, armUp ^ !_faceRight);
            drawRect(g, 14, 25, 2, 1, armUp ^ !_faceRight);

        }
        else {
            g.setColor(0x000000);
            // With the arm down the flip reduces to facing left, the same as the body.
            drawRect(g, 11, 24, 2, 1, armUp ^ !_faceRight);
            drawRect(g, 13, 25, 2, 1, armUp ^ !_faceRight);
            drawRect(g, 15, 26, 1, 1, armUp ^ !_faceRight);
            drawRect(g, 16, 27, 3, 1, armUp ^ !_faceRight);
            drawRect(g, 18, 28, 1, 6, armUp ^ !_faceRight);
            drawRect(g, 17, 29, 1, 1, armUp ^ !_faceRight);
            drawRect(g, 17, 31, 1, 1, armUp ^ !_faceRight);
            drawRect(g, 14, 33, 4, 1, armUp ^ !_faceRight);
            drawRect(g, 13, 31, 1, 2, armUp ^ !_faceRight);
            drawRect(g, 12, 30, 1, 1, armUp ^ !_faceRight);
            drawRect(g, 11, 29, 1, 1, armUp ^ !_faceRight);
            drawRect(g, 9, 28, 2, 1, armUp ^ !_faceRight);
            g.setColor(getLightGreen());
            drawRect(g, 11, 25, 2, 1, armUp ^ !_faceRight);
            drawRect(g, 13, 26, 2, 1, armUp ^ !_faceRight);
            drawRect(g, 15, 27, 1, 1, armUp ^ !_faceRight);
            drawRect(g, 16, 28, 2, 1, armUp ^ !_faceRight);
            g.setColor(getDarkGreen());
            drawRect(g, 14, 32, 4, 1, armUp ^ !_faceRight);
            drawRect(g, 13, 30, 1, 1, armUp ^ !_faceRight);
            drawRect(g, 14, 31, 1, 1, armUp ^ !_faceRight);
            drawRect(g, 12, 29, 1, 1, armUp ^ !_faceRight);
            drawRect(g, 11, 28, 1, 1, armUp ^ !_faceRight);
            drawRect(g, 9, 27, 2, 1, armUp ^ !_faceRight);
        }
    }

    private void paintFlame(Graphics g, int flameLevel) {
        // Flame frames 1 to 3; any other level draws nothing
        if (flameLevel == 1) {
            // Each frame reaches further from the mouth, all starting at offset 23 where the flame
            // rect begins. Level 1 reaches column 37 and level 3 reaches column 42, the last
            // column of the 20-wide rect.
            g.setColor(0x000000);
            drawRect(g, 31, 15, 3, 1);
            drawRect(g, 28, 16, 6, 5);
            drawRect(g, 23, 17, 14, 1);
            drawRect(g, 24, 18, 14, 1);
            drawRect(g, 25, 19, 12, 1);
            drawRect(g, 30, 21, 3, 1);

            g.setColor(0x990000);
            drawRect(g, 31, 16, 2, 1);
            drawRect(g, 28, 17, 6, 3);
            drawRect(g, 25, 18, 12, 1);
            drawRect(g, 30, 20, 3, 1);

            g.setColor(0xFF9900);
            drawRect(g, 29, 18, 4, 1);
            drawRect(g, 31, 19, 1, 1);
        }
        else if (flameLevel == 2)
        {
            g.setColor(0x000000);
            drawRect(g, 36, 13, 2, 1);
            drawRect(g, 33, 14, 7, 1);
            drawRect(g, 31, 15, 10, 1);
            drawRect(g, 28, 16, 11, 1);
            drawRect(g, 23, 17, 16, 1);
            drawRect(g, 24, 18, 15, 1);
            drawRect(g, 25, 19, 15, 1);
            drawRect(g, 28, 20, 12, 1);
            drawRect(g, 30, 21, 9, 1);
            drawRect(g, 33, 22, 4, 1);

            g.setColor(0x990000);
            drawRect(g, 36, 14, 2, 1);
            drawRect(g, 33, 15, 5, 1);
            drawRect(g, 31, 16, 6, 1);
            drawRect(g, 28, 17, 10, 1);
            drawRect(g, 25, 18, 13, 1);
            drawRect(g, 28, 19, 11, 1);
            drawRect(g, 30, 20, 9, 1);
            drawRect(g, 33, 21, 4, 1);

            g.setColor(0xFF9900);
            drawRect(g, 34, 16, 2, 1);
            drawRect(g, 32, 17, 4, 1);
            drawRect(g, 29, 18, 8, 1);
            drawRect(g, 31, 19, 6, 1);
            drawRect(g, 34, 20, 2, 1);
        }
        else if (flameLevel == 3) {
            g.setColor(0x000000);
            drawRect(g, 40, 12, 2, 1);
            drawRect(g, 36, 13, 7, 1);
            drawRect(g, 33, 14, 10, 1);
            drawRect(g, 31, 15, 11, 1);
            drawRect(g, 28, 16, 15, 1);
            drawRect(g, 23, 17, 20, 1);
            drawRect(g, 24, 18, 18, 1);
            drawRect(g, 25, 19, 17, 1);
            drawRect(g, 28, 20, 15, 1);
            drawRect(g, 30, 21, 13, 1);
            drawRect(g, 33, 22, 9, 1);
            drawRect(g, 37, 23, 3, 1);

            g.setColor(0x990000);
            drawRect(g, 40, 13, 2, 1);
            drawRect(g, 36, 14, 6, 1);
            drawRect(g, 33, 15, 8, 1);
            drawRect(g, 31, 16, 11, 1);
            drawRect(g, 28, 17, 14, 1);
            drawRect(g, 25, 18, 16, 1);
            drawRect(g, 28, 19, 13, 1);
            drawRect(g, 30, 20, 12, 1);
            drawRect(g, 33, 21, 9, 1);
            drawRect(g, 37, 22, 3, 1);

            g.setColor(0xFF9900);
            drawRect(g, 37, 15, 2, 1);
            drawRect(g, 34, 16, 6, 1);
            drawRect(g, 32, 17, 8, 1);
            drawRect(g, 29, 18, 10, 1);
            drawRect(g, 31, 19, 9, 1);
            drawRect(g, 34, 20, 6, 1);
            drawRect(g, 34, 21, 1, 1);
        }
    }
}
