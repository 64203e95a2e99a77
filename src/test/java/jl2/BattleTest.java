/*
 * JUnit tests that drive the battle screen with simulated key presses, starting from a party built
 * and placed in the first dungeon by JL2TestBase. They cover a won regular fight, fleeing with its
 * boss refusal, a wipe-out, and the black dragon's talk, fight and unlock. fight() presses Z until
 * shinkou reaches 8 or 9.
 */
package jl2;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BattleTest extends JL2TestBase {
    JL2_Dungeon d;
    JL2_Battle b;

    @BeforeEach
    void inDungeon() {
        makeParty(1);
        enterDungeon0();
        d = main.Dungeon;
        b = main.Battle;
    }

    /** Z until the battle is won or lost; each member's Z attacks the first enemy. */
    void fight() {
        // The 500-press cap ends the loop even if a fight never finishes.
        for (int i = 0; i < 500 && b.shinkou != 8 && b.shinkou != 9; i++) {
            keys(Z);
            paint();
        }
    }

    @Test
    void aRandomBattleIsWonWithAttacksAndASpell() {
        strong();
        // With Exp 19, each slime's 6 experience crosses the 20 needed for LV 2. One slime gives
        // 25.
        member(0).Exp = 19;
        encounter();
        paint();
        int n = b.teki.size();
        assertTrue(n >= 1 && n <= 3);
        assertEquals("スライム", ((Teki) b.teki.get(0)).name);
        // Every other member guards (row 2) until member(1) gets the command menu.
        while (b.shinkou != 1 || b.jun != member(1))
            if (b.shinkou == 1) keys(DOWN, DOWN, Z); // the others guard
            else keys(Z);
        int mp = member(1).MP;
        // DOWN and Z open the spell list, Z picks the first spell, and Z picks the first enemy.
        // The assertion shows that spell costs 5 MP.
        keys(DOWN, Z, Z, Z); // 魔法, アクア, the first enemy
        assertEquals(mp - 5, member(1).MP);
        assertEquals("M1はアクアを唱えた", b.text[0]);
        fight();
        assertEquals(8, b.shinkou);
        assertEquals(6 * n + 19, member(0).Exp);
        assertEquals(2, member(0).LV);
        assertEquals(6 * n, member(1).Exp);
        keys(Z);
        assertTrue(main.dungeon);
        assertFalse(main.battle);
        assertFalse(d.battle);
        // count is set by Dungeon.count_set during owari, and the test expects 15 to 49.
        assertTrue(d.count >= 15 && d.count < 50);
        int y = d.y;
        keys(UP);
        assertEquals(y - 1, d.y);
    }

    @Test
    void fleeingWorksInARandomBattleAndNotFromABoss() {
        strong();
        // Each escape succeeds half the time, so up to 40 tries are made. i==0 forces the first
        // pass even when the test starts in the dungeon.
        for (int i = 0; i < 40 && !main.dungeon || i == 0; i++) {
            if (main.dungeon) encounter();
            while (b.shinkou != 1) keys(Z);
            // Six DOWN presses reach row 6, 逃げる.
            keys(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, Z);
        }
        assertTrue(main.dungeon);
        assertFalse(d.battle);

        keys(UP, UP, UP, LEFT, UP, UP, UP);
        assertTrue(d.battle);
        keys(Z);
        assertEquals("ゴブリンキング", ((Teki) b.teki.get(0)).name);
        while (b.shinkou != 1) keys(Z);
        keys(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, Z);
        assertEquals("ボスからは逃げられない！", b.system);
        assertTrue(main.battle);
    }

    @Test
    void aLostBattleReturnsToTheTitle() {
        for (Object o : JL2_Main.party) {
            Mikata m = (Mikata) o;
            m.HP = 1;
            m.Kougeki = 0;
        }
        encounter();
        fight();
        assertEquals(9, b.shinkou);
        assertEquals("全滅した……", b.text[0]);
        keys(Z);
        assertTrue(main.title);
        assertFalse(main.battle);
        // With no save file, restart leaves an empty party and clear flags.
        assertTrue(JL2_Main.party.isEmpty(), "no save yet: a new game");
        assertFalse(JLabyrinth2nd.B[1]);
    }

    @Test
    void theBlackDragonsTalkLeadsToItsBattleAndItsDefeatOpensTheNextDungeon() {
        strong();
        d.f_num = 6;
        d.Dungeon_Load(6);
        d.x = 24;
        d.y = 2;
        keys(UP);
        assertTrue(d.talk);
        keys(Z, Z, Z, Z, Z);
        assertTrue(d.battle);
        assertTrue(JLabyrinth2nd.B[7]);
        keys(Z);
        assertEquals("黒竜", ((Teki) b.teki.get(0)).name);
        fight();
        assertEquals(8, b.shinkou);
        assertTrue(JLabyrinth2nd.B[8]);
        assertTrue(Monster.summon[0]);
        // The dragon drops item id 7, one of the ids the town refuses to buy back.
        assertEquals(7, ((Item) JL2_Main.item.get(0)).get_id());
        keys(Z);
        assertFalse(b.boss);
        main.Shop.Shop_Main();
        // Town rows are buy, sell, dungeon 0, then dungeon 1 once B[8] is set.
        assertEquals("白竜の迷宮へ行く", main.Shop.text[3]);
    }
}
