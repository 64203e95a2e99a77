/*
 * Drives the dungeon screen through key presses and checks position, facing, stairs, a one-way
 * wall, boss and random battles, field magic, and the bag and equipment menus. Before each test, a
 * party of race row 1 enters dungeon 0. The step count is then raised to 1000 so that walking
 * never starts a random battle unless a test lowers it. `at` asserts the x, y and floor number,
 * and `magic` opens a spell by counting menu rows.
 */
package jl2;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DungeonTest extends JL2TestBase {
    JL2_Dungeon d;

    @BeforeEach
    void inDungeon() {
        makeParty(1);
        enterDungeon0();
        d = main.Dungeon;
        // The count drops by one per step, and a battle starts when it reaches zero. With 1000,
        // only scripted fights can appear.
        d.count = 1000;
    }

    void at(int x, int y, int f) {
        assertEquals(x, d.x);
        assertEquals(y, d.y);
        assertEquals(f, d.f_num);
    }

    @Test
    void walkingTurningStairsAndTheWayBackToTown() {
        paint();
        // LEFT turns in place: the two UP presses after it change x by two.
        keys(UP, UP, UP, UP, LEFT, UP, UP);
        at(22, 20, 1);
        assertFalse(d.battle);
        keys(UP);
        // The count is still near 1000, so this fight is the fixed boss and not a random one.
        assertTrue(d.battle, "the boss before the down stairs");
        assertTrue(main.Battle.boss);
        // Clearing the flag by hand lets the next UP take the stairs instead of fighting.
        d.battle = false;
        keys(UP);
        at(20, 20, 2);
        keys(UP, LEFT, LEFT, UP);
        at(20, 20, 1);
        paint();
        // `start` deleted the save file, so its presence here proves that leaving the dungeon
        // wrote it.
        keys(UP, UP, UP, UP, RIGHT, UP, UP, UP, UP);
        assertTrue(main.shop);
        assertFalse(main.dungeon);
        assertTrue(SAVE.exists());
    }

    @Test
    void theOneWayWallLetsThePartyPassWestOnly() {
        keys(LEFT, UP, UP);
        at(22, 24, 1);
        // After turning twice, the party faces east and UP does not move it. The detour through
        // the neighbouring row ends at (23,24).
        keys(LEFT, LEFT, UP);
        at(22, 24, 1);
        keys(LEFT, UP, RIGHT, UP, RIGHT, UP);
        at(23, 24, 1);
    }

    @Test
    void aRandomBattleStartsWhenTheStepCountReachesZero() {
        // With count 2, the first step leaves 1 and the second reaches zero.
        d.count = 2;
        keys(UP);
        assertFalse(d.battle);
        keys(UP);
        assertTrue(d.battle);
        assertFalse(main.Battle.boss);
    }

    /**
     * Three DOWN presses reach the magic row. The next counts pick the caster's row and the
     * spell's row, all counted from the top.
     */
    void magic(int caster, int spell) {
        d.Dungeon_Main(0);
        keys(DOWN, DOWN, DOWN, Z);
        for (int i = 0; i < caster; i++) keys(DOWN);
        keys(Z);
        for (int i = 0; i < spell; i++) keys(DOWN);
        keys(Z);
    }

    @Test
    void fieldMagicAndItsRefusals() {
        Mikata priest = member(2), warrior = member(0);
        warrior.HP = 1;
        magic(2, 3); // キュア
        keys(Z);
        assertTrue(warrior.HP > 1);
        // Cure costs 6 MP.
        assertEquals(priest.MAXMP - 6, priest.MP);
        assertEquals("キュアを唱えた", d.system);

        warrior.Life = false;
        warrior.HP = 0;
        magic(2, 3);
        keys(Z);
        assertEquals("M0には使用できません", d.system);
        magic(2, 4); // リヴァイヴ
        keys(Z);
        assertTrue(warrior.Life);
        // Integer division: a MAXHP of 95 revives with 9 HP.
        assertEquals(warrior.MAXHP / 10, warrior.HP);

        member(1).HP = 1;
        // No target key follows, because this spell takes no target.
        magic(2, 0); // リカバー heals every living member
        assertTrue(member(1).HP > 1);
        magic(2, 2); // ライト
        assertEquals("その魔法はここでは使えません", d.system);
        priest.MP = 0;
        magic(2, 3);
        assertEquals("MPが足りません", d.system);
        priest.Life = false;
        magic(2, 3);
        assertEquals("M2は死んでいます", d.system);
        d.Dungeon_Main(0);
        // Z on the first row picks the warrior, who has no spells.
        keys(DOWN, DOWN, DOWN, Z, Z);
        assertEquals("魔法を覚えていません", d.system);

        JLabyrinth2nd.B[2] = true;
        magic(1, 4); // テレポート
        // Once `B[2]` is set, the teleport list holds two rows, and the second one is B2.
        assertEquals(2, d.s_limit);
        assertEquals("B2", d.text[1]);
        keys(DOWN, Z);
        at(20, 20, 2);
        magic(1, 6); // ハイド
        assertTrue(d.hide);
        d.count = 1;
        // The two X presses leave the menus, and then one step with count 1 still starts no battle
        // while hidden.
        keys(X, X, UP);
        assertFalse(d.battle);
    }

    @Test
    void bagAndEquipmentMenus() {
        Mikata warrior = member(0);
        JL2_Main.item.add(new Item(10));
        JL2_Main.item.add(new Item(7));
        JL2_Main.item.add(new Item(10));
        warrior.HP = 1;
        d.Dungeon_Main(0);
        keys(DOWN, Z, DOWN, Z, DOWN, Z, Z); // bag, ポーション, 使う, M0
        assertEquals(warrior.MAXHP, warrior.HP);
        keys(Z, DOWN, Z, DOWN, DOWN, Z); // 黒竜の鱗, 捨てる
        assertEquals("それを捨てることはできません", d.system);
        keys(Z, DOWN, DOWN, Z, Z, Z); // ポーション, 装備する, M0: carried
        // The bag held [10, 7, 10]. One potion was used and one was moved to the warrior's carried
        // slot, so only item 7 is left.
        assertEquals(10, warrior.item[0].get_id());
        assertEquals(1, JL2_Main.item.size());

        warrior.HP = 1;
        d.Dungeon_Main(0);
        keys(DOWN, DOWN, Z, Z, DOWN, Z, Z, Z); // 装備, M0, 装備しているアイテムを使う, ポーション, M0
        assertEquals(warrior.MAXHP, warrior.HP);
        assertEquals(0, warrior.item[0].get_id());

        warrior.soubi[0] = new Item(21);
        // `set_all` recomputes `Kougeki` from the new weapon, so `strong` holds the armed value.
        warrior.set_all();
        int strong = warrior.Kougeki;
        d.Dungeon_Main(0);
        keys(DOWN, DOWN, Z, Z, Z, DOWN, Z); // 装備, M0, 装備を外す, the weapon
        assertEquals(0, warrior.soubi[0].get_id());
        assertTrue(warrior.Kougeki < strong);
        // The removed weapon goes back to the bag after item 7, at index 1.
        assertEquals(21, ((Item) JL2_Main.item.get(1)).get_id());
    }
}
