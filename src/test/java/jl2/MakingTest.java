/*
 * Walks the party-creation screen: typing a name, then Z and DOWN presses choose race and job.
 * Checks that a blank name is refused and keeps the stage at 0, that four members reach the town
 * with 1000 money and flag 1 set, and that job stats and spell lists differ. A second test shows X
 * stepping back one stage at a time until the name field returns.
 */
package jl2;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MakingTest extends JL2TestBase {

    @Test
    void fourMembersMadeByKeysReachTheTown() {
        keys(Z);
        // A name of only spaces counts as empty.
        typeName("  ");
        assertEquals("名前が入力されていません", main.Making.system);
        assertEquals(0, main.Making.shinkou);
        keys(Z);
        assertEquals(0, main.Making.shinkou, "keys wait while the name is typed");
        // The first Z has already opened creation, so the helper starts directly at the name.
        makePartyRest();
        assertEquals(4, JL2_Main.party.size());
        assertTrue(main.shop);
        assertFalse(main.making);
        assertTrue(JLabyrinth2nd.B[1]);
        assertEquals(1000, main.money);

        Mikata warrior = member(0), mage = member(1);
        assertEquals("M0", warrior.name);
        assertEquals("エルフ", warrior.syuzoku);
        assertEquals("戦士", warrior.job.get_name());
        assertEquals(2, warrior.Element);
        assertEquals("魔法使い", mage.job.get_name());
        assertTrue(warrior.HP > 0 && warrior.HP == warrior.MAXHP && warrior.Kougeki > mage.Kougeki);
        assertTrue(mage.M_kougeki > warrior.M_kougeki && mage.MAXMP > warrior.MAXMP);
        assertNull(warrior.mahou[0].get_name(), "no spell allows the warrior");
        // Every spell the mage gets has a job code divisible by 3 and needs no more than the
        // mage's maryoku.
        for (Mahou m : mage.mahou)
            if (m.get_name() != null)
                assertTrue(m.get_job() % 3 == 0 && m.get_maryoku() <= mage.Maryoku);
        assertEquals("アクア", mage.mahou[0].get_name());
        paint();
    }

    /** Four elves: warrior, mage, priest, thief, each of element 2 (地). */
    private void makePartyRest() {
        for (int job = 0; job < 4; job++) {
            typeName("M" + job);
            // DOWN then Z picks race row 1, the elf. The job is then chosen by its row, and the
            // final DOWN then Z confirms.
            keys(DOWN, Z);
            for (int i = 0; i < job; i++) keys(DOWN);
            keys(Z, DOWN, Z);
        }
    }

    @Test
    void xStepsBackToTheEarlierChoice() {
        keys(Z);
        typeName("A");
        keys(DOWN, Z);
        // The name and race have been chosen, so the stage is 2.
        assertEquals(2, main.Making.shinkou);
        keys(X);
        assertEquals(1, main.Making.shinkou);
        keys(X);
        assertEquals(0, main.Making.shinkou);
        assertTrue(main.Making.namae.isVisible());
    }
}
