/*
 * Builds model objects without the applet and checks the underlying rules: element multipliers,
 * spell cost and usability, undoing guard and parry, spell lists by job and maryoku, experience
 * needed per level, gear multipliers, carried item slots, and the floor data that every dungeon
 * loads.
 */
package jl2;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The rules and data that the jobs rest on. */
class RulesTest {

    Mikata mage() {
        return new Mikata("A", "エルフ", 3, 1, new int[] {8, 9, 10, 15, 13, 10});
    }

    @Test
    void elementsAndSpellCosts() {
        // A listed element pair gives 1.5, the same element gives 0.5, and any other pair gives
        // 1.0.
        assertEquals(1.5, Character.e_hantei(3, 1));
        assertEquals(1.5, Character.e_hantei(5, 6));
        assertEquals(0.5, Character.e_hantei(2, 2));
        assertEquals(1.0, Character.e_hantei(1, 2));
        Mahou fire = new Mahou(31, true);
        Character c = new Character();
        c.Element = 3;
        c.LV = 20;
        // MP is two short of the cost. At LV 20 with the same element, the cost drops by 20/10 =
        // 2, so the spell is just affordable. A different element removes the discount.
        c.MP = fire.get_MP() - 2;
        assertTrue(fire.shiyouhantei(c), "same element: LV/10 cheaper");
        c.Element = 1;
        assertFalse(fire.shiyouhantei(c));
        assertEquals(0.9, fire.get_seikou());
    }

    @Test
    void guardAndParryAreUndoneOnce() {
        Character c = new Character();
        c.Bougyo = 7;
        c.M_bougyo = 5;
        c.Subayasa = 10;
        // Guard doubles `Bougyo` (7 to 14) and parry adds 100 to `Subayasa` (10 to 110). Each undo
        // is called twice to show that a second call changes nothing more.
        c.guard();
        c.parry();
        assertEquals(14, c.Bougyo);
        assertEquals(110, c.Subayasa);
        c.gu_c();
        c.gu_c();
        c.pa_c();
        c.pa_c();
        assertEquals(7, c.Bougyo);
        assertEquals(5, c.M_bougyo);
        assertEquals(10, c.Subayasa);
    }

    @Test
    void spellsFollowJobAndMaryokuAndLevelsFollowExp() {
        Mikata m = mage();
        assertEquals("アクア", m.mahou[0].get_name());
        assertEquals("ストーン", m.mahou[1].get_name());
        // ファイア needs maryoku 12, so the third slot goes to the next spell the mage qualifies for.
        assertEquals("ハイド", m.mahou[2].get_name(), "ファイア needs maryoku 12");
        assertNull(m.mahou[3].get_name());
        assertEquals(20, m.nokori_exp());
        m.Exp = 20;
        m.Maryoku = 11;
        // Exp 20 meets the 20 needed, so the level rises to 2. Maryoku reaches at least 12, which
        // lets ファイア take slot 2. The next level then needs 60.
        m.LV_up();
        assertEquals(2, m.LV);
        assertTrue(m.Maryoku >= 12);
        assertEquals("ファイア", m.mahou[2].get_name());
        assertEquals(60, m.nokori_exp());
        assertTrue(m.MAXHP >= (int) (10 * 10 * 0.8));
    }

    @Test
    void gearMultipliesTheStatsAndCarriedItemsCloseUp() {
        Mikata m = mage();
        int bougyo = m.Bougyo, mk = m.M_kougeki;
        m.soubi[1] = new Item(51); // ローブ: bougyo 1.1, m_bougyo 1.3
        m.soubi[0] = new Item(22); // ロッド: kougeki 1.1, m_kougeki 1.3
        m.set_all();
        // 9 × 0.8 = 7.2, and × 1.1 = 7.92, which truncates to 7. For M_kougeki, 10 × 1.4 × 2 × 1.3
        // = 36.4, which truncates to 36.
        assertEquals((int) (9 * 0.8 * 1.1), m.Bougyo);
        assertEquals((int) (10 * 1.4 * 2 * 1.3), m.M_kougeki);
        assertTrue(m.Bougyo >= bougyo && m.M_kougeki > mk);
        for (int id : new int[] {10, 11, 12}) m.set_Item(new Item(id));
        // Taking out slot 1 (item 11) shifts item 12 left and leaves slot 2 empty (id 0). The next
        // `set_Item` fills that slot.
        assertEquals(11, m.get_Item(1).get_id());
        assertEquals(12, m.item[1].get_id());
        assertEquals(0, m.item[2].get_id());
        m.set_Item(new Item(13));
        assertEquals(13, m.item[2].get_id());
    }

    @Test
    void everyEnemyAndFloorThatTheDungeonsLoadIsThere() {
        // Each pair is a dungeon number and its floor count.
        int[][] dungeons = {{0, 6}, {1, 9}, {2, 4}};
        for (int[] dn : dungeons) {
            JL2_Dungeon d = new JL2_Dungeon(null);
            d.d_num = dn[0];
            int[] up = null;
            for (int f = 1; f <= dn[1]; f++) {
                d.floor = new int[25][25];
                d.Dungeon_Load(f);
                for (int i = 0; i < 25; i++)
                    assertTrue((d.floor[0][i] & 8) + (d.floor[24][i] & 4) + (d.floor[i][0] & 2) + (d.floor[i][24] & 1) == 15);
                int[] myUp = null, down = null;
                for (int y = 0; y < 25; y++)
                    for (int x = 0; x < 25; x++) {
                        // Bit 16 marks up stairs and bit 32 marks down stairs. If a floor had
                        // several, the last one scanned would win.
                        if ((d.floor[y][x] & 16) != 0) myUp = new int[] {x, y};
                        if ((d.floor[y][x] & 32) != 0) down = new int[] {x, y};
                    }
                // Floor 1's up stairs are at (24,24). Each later floor's up stairs match the
                // previous floor's down stairs, and only the last floor has no down stairs.
                assertArrayEquals(f == 1 ? new int[] {24, 24} : up, myUp, "L" + (dn[0] * 10 + f));
                assertEquals(f == dn[1], down == null);
                up = down;
                // The enemy id is dungeon × 10 + floor, so dungeon 1, floor 3 gives 13. The id
                // offset by 100 is checked only for dungeons 0 and 1.
                int id = dn[0] * 10 + f;
                if (f < dn[1]) assertNotNull(new Teki(id).name, "E" + id);
                if (dn[0] < 2 && f < dn[1]) assertNotNull(new Teki(100 + id).koudou[0], "E" + (100 + id));
            }
        }
        assertEquals(7, new Teki(106).Takara.get_id());
        assertEquals(8, new Teki(119).Takara.get_id());
        assertNotNull(new Teki(130).name);
        assertEquals("黒竜の鱗", new Item(7).get_name());
    }
}
