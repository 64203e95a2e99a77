/*
 * Checks the title screen and its logo, and that a left mouse click leaves the title and opens
 * party creation with the name field shown. The second test checks that a wheel rotation of 1
 * moves the creation cursor down to row 1 and that −1 moves it back to 0. Each screen is also
 * painted once to check that drawing does not throw.
 */
package jl2;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import org.junit.jupiter.api.Test;

class StartTest extends JL2TestBase {

    @Test
    void titleIsShownAndZOrALeftClickOpensPartyCreation() {
        assertTrue(main.title);
        assertNotNull(main.logo);
        paint();
        main.dispatchEvent(new MouseEvent(main, MouseEvent.MOUSE_CLICKED, 0, MouseEvent.BUTTON1_MASK, 10, 10, 1, false));
        assertFalse(main.title);
        assertTrue(main.making);
        assertTrue(main.Making.namae.isVisible());
        paint();
    }

    @Test
    void theWheelMovesTheCursorUpAndDown() {
        keys(Z);
        typeName("A");
        main.dispatchEvent(new MouseWheelEvent(main, MouseEvent.MOUSE_WHEEL, 0, 0, 0, 0, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
        assertEquals(1, main.Making.sentakushi);
        main.dispatchEvent(new MouseWheelEvent(main, MouseEvent.MOUSE_WHEEL, 0, 0, 0, 0, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
        assertEquals(0, main.Making.sentakushi);
    }
}
