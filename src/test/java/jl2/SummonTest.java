package jl2;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * `battle` builds a strengthened party of race row 1, starts a random fight, and presses Z until
 * command choice (stage 1). With summon 0 available, the sixth command calls 黒竜, whose stats are
 * scaled from the member whose turn it is. The party only guards while the summon casts its own
 * spells, until the fight ends at stage 8.
 */
class SummonTest extends JL2TestBase {

    void battle() {
        makeParty(1);
        enterDungeon0();
        strong();
        encounter();
        while (main.Battle.shinkou != 1) keys(Z);
    }

    @Test
    void aSummonActsOnItsOwnTurnsWithItsSpells() {
        Monster.summon[0] = true;
        battle();
        Character summoner = main.Battle.jun;
        keys(DOWN, DOWN, DOWN, DOWN, DOWN, Z);
        assertEquals("黒竜", main.Battle.text[0]);
        keys(Z);
        Character s = main.Battle.syoukan;
        assertEquals("黒竜", s.name);
        assertEquals(5, s.Element);
        // `strong` sets MAXHP and M_kougeki to 100000, so the summon gets 150000 HP and 130000
        // magic attack.
        assertEquals((int) (summoner.MAXHP * 1.5), s.MAXHP);
        assertEquals((int) (summoner.M_kougeki * 1.3), s.M_kougeki);
        boolean cast = false;
        for (int i = 0; i < 300 && main.Battle.shinkou != 8; i++) {
            if (main.Battle.shinkou == 1) keys(DOWN, DOWN, Z); // the party only guards
            else keys(Z);
            cast |= main.Battle.text[0].matches("黒竜は(ダークブレス|フレア)を唱えた");
            paint();
        }
        assertTrue(cast);
        assertEquals(8, main.Battle.shinkou);
        assertTrue(s.MP < s.MAXMP);
    }

    @Test
    void withoutASummonTheCommandIsRefused() {
        // A new array of eight false entries clears every summon.
        Monster.summon = new boolean[8];
        battle();
        keys(DOWN, DOWN, DOWN, DOWN, DOWN, Z);
        assertEquals("召還できるものがいません", main.Battle.system);
        assertEquals(1, main.Battle.shinkou);
    }
}
