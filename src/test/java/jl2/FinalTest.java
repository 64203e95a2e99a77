/*
 * Checks that the shop menu grows from three rows to six once flags 8, 18 and 19 are set and
 * `Shop_Main` rebuilds it. The sixth row starts a boss battle, which the strengthened party wins
 * within 500 Z presses. Winning sets `main.end`, leaves the battle at stage 8, and later keys do
 * not change the ending text.
 */
package jl2;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FinalTest extends JL2TestBase {

    @Test
    void theFinalBattleIsOfferedOnceTheDragonGodHasSpokenAndWinningItEndsTheGame() {
        makeParty(0);
        assertEquals(3, main.Shop.s_limit);
        JLabyrinth2nd.B[8] = JLabyrinth2nd.B[18] = JLabyrinth2nd.B[19] = true;
        main.Shop.Shop_Main();
        assertEquals(6, main.Shop.s_limit);
        assertEquals("エスクレイドと戦う", main.Shop.text[5]);
        strong();
        keys(DOWN, DOWN, DOWN, DOWN, DOWN, Z);
        assertTrue(main.battle);
        assertFalse(main.shop);
        assertTrue(main.Battle.boss);
        assertEquals("エスクレイド", ((Teki) main.Battle.teki.get(0)).name);
        for (int i = 0; i < 500 && !main.end; i++) keys(Z);
        assertTrue(main.end);
        assertEquals(8, main.Battle.shinkou);
        String[] ending = main.Battle.text.clone();
        // Z, X and UP are pressed after the end, and the screen must stay on the same battle text.
        keys(Z, X, UP);
        assertTrue(main.battle);
        assertArrayEquals(ending, main.Battle.text);
        paint();
    }
}
