package jl2;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/** Starts the applet as the program does, with a player's save moved aside while the tests run. */
abstract class JL2TestBase {
    static final int Z = KeyEvent.VK_Z, X = KeyEvent.VK_X, UP = KeyEvent.VK_UP, DOWN = KeyEvent.VK_DOWN,
            LEFT = KeyEvent.VK_LEFT, RIGHT = KeyEvent.VK_RIGHT;
    /**
     * Both paths are relative to the working directory the tests run in.
     */
    static final File SAVE = new File("jl2_data/save"), KEPT = new File("jl2_data/save.kept");
    JL2_Main main;

    @BeforeAll
    static void keepSave() {
        // renameTo only returns false when there is no save, so a run without one still works.
        SAVE.renameTo(KEPT);
    }

    @AfterAll
    static void restoreSave() {
        // Drops the save the tests wrote before the player's save goes back.
        SAVE.delete();
        KEPT.renameTo(SAVE);
    }

    @BeforeEach
    void start() {
        // Without a save, Z on the title opens party creation instead of loading a party.
        SAVE.delete();
        // party and item are static, so they are cleared here or they would carry over from the
        // last test.
        JL2_Main.party.clear();
        JL2_Main.item.clear();
        boot();
    }

    void boot() {
        JLabyrinth2nd apl = new JLabyrinth2nd();
        apl.init();
        main = JLabyrinth2nd.Main;
    }

    void keys(int... codes) {
        // Keys go straight to the handler, so each one takes effect before the next line runs.
        for (int c : codes) main.joukyouhantei(c);
    }

    /** Draws the whole panel, as a repaint would. */
    void paint() {
        main.paintComponent(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).getGraphics());
    }

    void typeName(String name) {
        main.Making.namae.setText(name);
        // Fires the field's action event, as pressing Enter in it would.
        main.Making.namae.dispatchEvent(new ActionEvent(main.Making.namae, ActionEvent.ACTION_PERFORMED, ""));
    }

    /** Title Z, then four members by keys: warrior, mage, priest and thief of the given race row. */
    void makeParty(int race) {
        keys(Z);
        for (int job = 0; job < 4; job++) {
            typeName("M" + job);
            for (int i = 0; i < race; i++) keys(DOWN);
            keys(Z);
            for (int i = 0; i < job; i++) keys(DOWN);
            keys(Z, DOWN, Z);
        }
    }

    Mikata member(int i) {
        return (Mikata) JL2_Main.party.get(i);
    }

    /** Members that no enemy harms and that act first. */
    void strong() {
        for (Object o : JL2_Main.party) {
            Mikata m = (Mikata) o;
            m.HP = m.MAXHP = 100000;
            m.Kougeki = m.M_kougeki = 100000;
            // Subayasa 400 puts these members ahead of any enemy in turn order.
            m.Subayasa = 400;
        }
    }

    /** A random battle after one step. */
    void encounter() {
        main.Dungeon.count = 1;
        keys(UP, Z);
        assertTrue(main.battle);
        assertFalse(main.dungeon);
    }

    /** From the town's top menu: the row that enters dungeon 0, then closes the field menu. */
    void enterDungeon0() {
        // Entering opens the field menu, and X closes it so walking keys move the party.
        keys(DOWN, DOWN, Z, X);
    }
}
