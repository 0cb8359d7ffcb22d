package unnamed;

/** The scrolled part of a list: offset runs from 0 to range; a drag scrolls it. */
public class ScrollArea {

    public int offset;
    public int x;
    public int y;
    public int width;
    public int height;
    public int range;
    /**
     * -1 while no drag is under way; otherwise the pointer's y at the last touch.
     */
    private int dragY = -1;

    public ScrollArea() {
    }

    public ScrollArea(int x, int y, int width, int height, int offset, int unused, int range, boolean vertical) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.offset = offset;
        this.range = range;
    }

    /** A press inside drags the content along with the pointer. */
    public void processTouch() {
        if (GameState.touch.pressed && GameState.isInside(x, y, width, height)) {
            if (dragY >= 0) {
                // The content follows the pointer. With offset 30, last y 100 and touch y 90, the
                // new offset is 40.
                scrollTo(offset + dragY - GameState.touchY);
            }
            dragY = GameState.touchY;
        } else {
            // Releasing or leaving the area ends the drag, so the next press does not jump.
            dragY = -1;
        }
    }

    public void scrollTo(int offset) {
        // Kept within 0..range. A negative range pins it at 0.
        this.offset = Math.max(0, Math.min(range, offset));
    }

    public void update() {
        // Re-clamps an offset or range set directly.
        scrollTo(offset);
    }
}
