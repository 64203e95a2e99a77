/*
 * Buys a sword, enters dungeon 0, changes the thief's gear, level, HP and carried item, kills a
 * member, adds a bag item, and sets flags. Walking out to the town then writes the save. The party
 * and bag are cleared and a new applet is booted, which starts at the title. Z there must bring
 * back the money, members, gear and bag. After the party is emptied and money is zeroed, `restart`
 * must reload the same save.
 */
package jl2;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SaveTest extends JL2TestBase {

    @Test
    void leavingTheDungeonSavesAndARestartOrALostBattleComesBackToIt() {
        makeParty(2);
        // Z enters the shop, five DOWN presses reach the long sword, Z buys it, and X leaves.
        keys(Z, DOWN, DOWN, DOWN, DOWN, DOWN, Z, X); // ロングソード
        enterDungeon0();
        Mikata m = member(3);
        m.soubi[0] = (Item) JL2_Main.item.remove(0);
        m.set_Item(new Item(10));
        m.Exp = 100;
        m.LV_up();
        m.HP = 7;
        member(1).Life = false;
        JL2_Main.item.add(new Item(3));
        JLabyrinth2nd.B[2] = true;
        Monster.summon[0] = true;
        main.Dungeon.count = 1000;
        // This route leads from the dungeon entrance back to the town.
        keys(UP, LEFT, LEFT, UP);
        assertTrue(main.shop);
        int money = main.money, lv = m.LV, kougeki = m.Kougeki, maryoku = m.Maryoku;

        JL2_Main.party.clear(); // the program closed and started again
        JL2_Main.item.clear();
        boot();
        assertTrue(main.title);
        assertTrue(JLabyrinth2nd.B[2]);
        assertTrue(Monster.summon[0]);
        keys(Z);
        assertTrue(main.shop);
        assertEquals(money, main.money);
        assertEquals(4, JL2_Main.party.size());
        Mikata r = member(3);
        assertEquals("M3", r.name);
        assertEquals("ドワーフ", r.syuzoku);
        assertEquals(7, r.job.get_id());
        assertEquals(lv, r.LV);
        assertEquals(100, r.Exp);
        assertEquals(maryoku, r.Maryoku);
        assertEquals(7, r.HP);
        assertEquals(21, r.soubi[0].get_id());
        assertEquals(10, r.item[0].get_id());
        assertEquals(kougeki, r.Kougeki);
        assertFalse(member(1).Life);
        assertEquals(1, JL2_Main.item.size());
        assertEquals(3, ((Item) JL2_Main.item.get(0)).get_id());

        JL2_Main.party.clear();
        // The party is emptied and money is zeroed, so any restored value must come from the saved
        // file.
        main.money = 0;
        main.restart(); // what a lost battle calls
        keys(Z);
        assertEquals(money, main.money);
        assertEquals(lv, member(3).LV);
    }
}
