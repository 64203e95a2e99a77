/*
 * Runs the first-person dungeon mode. A 25x25 floor grid loaded from a data file is walked and
 * turned with the arrow keys, drawn as line walls, and overlaid with a menu for status, items,
 * equipment and spells. KeyPressed routes the Z key to the current submenu by the stage counter
 * shinkou, and each submenu step fills text, s_limit, drawnumber and system for draw to read.
 * Every submenu and the conversations share those fields plus sentakushi, m_taisyou and
 * m_taisyou2, so Dungeon_Main resets them before a menu starts. Walking only raises battle or talk
 * flags, and the next Z press acts on them.
 */
package jl2;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;

/**
 * Extends Drawer. This class fills in and reads Drawer's inherited text array, s_limit, sentakushi
 * and sentaku, and calls its drawing helpers.
 */
class JL2_Dungeon extends Drawer {
    /**
     * Source of the party list, the shared item bag, money, sound effects, music switching and the
     * shop and battle screens.
     */
    JL2_Main Main;

    /**
     * Selections carried between menu steps. m_taisyou is the chosen party member, or the bag
     * index in the item menu. m_taisyou2 is the chosen spell or held-item slot.
     */
    int m_taisyou, m_taisyou2;
    /**
     * Page of the current list: 9 bag entries per page in the item menu, and in the equipment menu
     * 0 for equipped slots and 1 for held items. It is set to -1 so that the next increment or
     * toggle lands on page 0.
     */
    int page;
    /**
     * True while the menu overlay is open; while it is false, up walks and left/right turn instead
     * of moving a cursor.
     */
    boolean menu;
    /**
     * Set by the ハイド spell; while true, walking does not count down to a random encounter. Every
     * floor load clears it.
     */
    boolean hide = false;
    /**
     * Raised by the encounter countdown or a boss trigger; the next Z press calls battle_start.
     */
    boolean battle = false;
    /**
     * True while a scripted conversation is shown; Z advances it and X is ignored.
     */
    boolean talk;
    /**
     * Message line that draw shows at the top of the menu.
     */
    String system = "";
    /**
     * Stage counter. In the menu its tens digit selects the submenu (1 status, 2 items, 3
     * equipment, 4 spells) and the units digit selects the step. In conversations it indexes the
     * dialogue step, with -1 and -2 as ending markers.
     */
    int shinkou = 0;
    /**
     * List layout used by draw: 5, 8 or 10 rows, 0 for a message with no list, and -1 for the
     * dialogue window.
     */
    int drawnumber;
    /* floorの各マス: 1,2,4,8 = 東西南北の壁, 16 = 上り階段, 32 = 下り階段 */
    int count = 0, floor[][] = new int[25][25], x = 24, y = 24, hougaku = 8, d_num = -1, f_num = 1;

    /**
     * Only stores the main object; the floor is loaded later, when Dungeon_Main sees a new dungeon
     * number.
     */
    JL2_Dungeon(JL2_Main main) {
        Main = main;

    }

    /**
     * Turns the facing bit into a compass label; any value other than 1, 2 or 4 is reported as
     * north.
     */
    String h_name() {
        if (hougaku == 1) {
            return "東";
        }
        if (hougaku == 2) {
            return "西";
        }
        if (hougaku == 4) {
            return "南";
        } return "北";
    }

    /**
     * Dungeon name for d_num; any number other than 0 or 1 gives the third name.
     */
    String d_name() {
        if (d_num == 0) {
            return "黒竜の洞窟";
        }
        if (d_num == 1) {
            return "白竜の迷宮";
        } return "竜神様の祠";
    }

    /**
     * Direction bit after a left turn, using the wall bits (1 east, 2 west, 4 south, 8 north):
     * east to north, north to west, west to south, anything else to east.
     */
    int hidari() {
        if (hougaku == 1) {
            return 8;
        }
        if (hougaku == 8) {
            return 2;
        }
        if (hougaku == 2) {
            return 4;
        } return 1;
    }

    /**
     * Direction bit after a right turn: east to south, south to west, west to north, anything else
     * to east. Four right turns return to the starting facing.
     */
    int migi() {
        if (hougaku == 1) {
            return 4;
        }
        if (hougaku == 4) {
            return 2;
        }
        if (hougaku == 2) {
            return 8;
        } return 1;
    }

    /**
     * Opposite direction bit. It is used to test the wall on the side the party came from, and to
     * hide stair marks behind such a wall.
     */
    int ushiro() {
        if (hougaku == 1) {
            return 2;
        }
        if (hougaku == 2) {
            return 1;
        }
        if (hougaku == 4) {
            return 8;
        } return 4;
    }

    /**
     * Cell on the party's left. x grows eastward and y southward, so when facing east the left
     * cell is one row up (y-1). The neighbour index must stay inside the 25x25 grid.
     */
    int hidari_masu() {
        if (hougaku == 1) {
            return (floor[y - 1][x]);
        }
        if (hougaku == 8) {
            return (floor[y][x - 1]);
        }
        if (hougaku == 2) {
            return (floor[y + 1][x]);
        } return (floor[y][x + 1]);
    }

    /**
     * Cell on the party's right, mirroring hidari_masu; when facing south the right cell is x-1,
     * to the west.
     */
    int migi_masu() {
        if (hougaku == 1) {
            return (floor[y + 1][x]);
        }
        if (hougaku == 4) {
            return (floor[y][x - 1]);
        }
        if (hougaku == 2) {
            return (floor[y - 1][x]);
        } return (floor[y][x + 1]);
    }

    /**
     * Cell directly ahead, read by walk for the boss trigger and by draw for the far wall.
     */
    int mae_masu() {
        if (hougaku == 1) {
            return (floor[y][x + 1]);
        }
        if (hougaku == 2) {
            return (floor[y][x - 1]);
        }
        if (hougaku == 4) {
            return (floor[y + 1][x]);
        } return (floor[y - 1][x]);
    }

    /**
     * Cell diagonally ahead-left, for example (x-1, y-1) when facing north. draw uses it to show a
     * wall face seen through an opening beside the cell ahead.
     */
    int hidarimae_masu() {
        if (hougaku == 1) {
            return (floor[y - 1][x + 1]);
        }
        if (hougaku == 8) {
            return (floor[y - 1][x - 1]);
        }
        if (hougaku == 2) {
            return (floor[y + 1][x - 1]);
        } return (floor[y + 1][x + 1]);
    }

    /**
     * Cell diagonally ahead-right, for example (x+1, y+1) when facing east.
     */
    int migimae_masu() {
        if (hougaku == 1) {
            return (floor[y + 1][x + 1]);
        }
        if (hougaku == 4) {
            return (floor[y + 1][x - 1]);
        }
        if (hougaku == 2) {
            return (floor[y - 1][x - 1]);
        } return (floor[y - 1][x + 1]);
    }

    /**
     * Opens the dungeon's top menu. A floor is loaded only when the dungeon number differs from
     * the stored one, so reopening the menu keeps the current position. Because d_num starts at
     * -1, the first call always loads. f_num is not reset here, so the current floor number
     * carries into a newly entered dungeon.
     */
    void Dungeon_Main(int d_num) {
        if (this.d_num != d_num) {
            this.d_num = d_num;
            Dungeon_Load(f_num);
        }
        Main.shop = false;
        Main.dungeon = true;
        menu = true;
        sentaku = true;
        // Status line with dungeon name, floor and coordinates; floor 2 at x 24, y 24 gives the
        // name followed by B2:24,24.
        system = "" + d_name() + "B" + f_num + ":" + x + "," + y;
        m_taisyou2 = 0;
        m_taisyou = 0;
        shinkou = 0;
        sentakushi = 0;
        drawnumber = 5;
        page = 0;
        text[0] = "ステータス";
        text[1] = "アイテム";
        text[2] = "装備";
        text[3] = "魔法";
        // The money line sits at index 4, but s_limit is 4, so the cursor stops at index 3 and
        // this line is display only.
        text[4] = "所持金" + Main.money + "G";
        s_limit = 4;
        text_clear(5);

    }

    /**
     * Keyboard handler. Up and down move the cursor inside a menu. Up walks, and left and right
     * turn, only when no menu, battle or conversation is open.
     */
    void KeyPressed(int keyCode) {
        if (keyCode == KeyEvent.VK_UP) {
            if (menu && sentakushi != 0) {
                sentakushi -= 1;
            } else if (!battle && !talk && !menu) {
                walk();
            }
            // While the spell list (stage 42) is open, moving the cursor refreshes the message
            // line with the highlighted spell's effect text.
            if (menu && shinkou == 42) {
                system = ((Mikata) Main.party.get(m_taisyou)).mahou[sentakushi].get_effect();
            }
        }
        if (keyCode == KeyEvent.VK_DOWN) {
            // Down is not tied to the menu flag; it only clamps against s_limit, keeping the
            // cursor within 0 to s_limit-1.
            if (sentakushi < s_limit - 1) {
                sentakushi += 1;
            }
            if (menu && shinkou == 42) {
                system = ((Mikata) Main.party.get(m_taisyou)).mahou[sentakushi].get_effect();
            }
        }
        // Z is resolved in priority order: conversation, pending battle, opening the menu, then
        // the submenu named by the tens digit of shinkou.
        if (keyCode == KeyEvent.VK_Z) {

            if (talk) {
                talk_event();
            } else if (battle) {
                battle_start();
            } else if (!menu) {
                Dungeon_Main(d_num);
            } else if (shinkou == 0) {
                main_bunki();
            } else if (shinkou / 10 == 1) {
                status();
            } else if (shinkou / 10 == 2) {
                item();
            } else if (shinkou / 10 == 3) {
                soubi();
            } else if (shinkou / 10 == 4) {
                mahou();
            }

        }
        // X closes the top menu, or from any submenu step rebuilds the top menu; it does nothing
        // during a conversation.
        if (keyCode == KeyEvent.VK_X) {
            if (!talk) {
                if (menu && shinkou == 0) {
                    menu = false;
                } else if (menu && shinkou != 0) {
                    Dungeon_Main(d_num);
                }
            }
        }
        if (keyCode == KeyEvent.VK_LEFT) {
            if (!battle && !talk && !menu) {
                hougaku = hidari();
            }
        }
        if (keyCode == KeyEvent.VK_RIGHT) {
            if (!battle && !talk && !menu) {
                hougaku = migi();
            }
        }
    }

    /**
     * Top-menu choice: cursor positions 0 to 3 start status, items, equipment and spells. Each of
     * these sees shinkou 0 and runs its first step.
     */
    void main_bunki() {
        if (sentakushi == 0) {
            status();
        } else if (sentakushi == 1) {
            item();
        } else if (sentakushi == 2) {
            soubi();
        } else if (sentakushi == 3) {
            mahou();
        }

    }

    void battle() {

    }

    /**
     * Spell menu as a stage machine. 41 picks the caster, 42 the spell, 43 and 44 a healing or
     * revival target, and 45 a floor. 40 and 46 are message states after which the next Z reopens
     * the caster list or the spell list.
     */
    void mahou() {
        // Stage 40 is set only when the caster knows no spell, so the next Z restarts at caster
        // choice.
        if (shinkou == 0 || shinkou == 40) {
            shinkou = 41;
            sentakushi = 0;
            drawnumber = 5;
            system = "詠唱者を選択してください";
            JL2Member();

        } else if (shinkou == 41 || shinkou == 46) {
            // From stage 46 the caster already in m_taisyou is reused, so after a spell result the
            // same member's spell list comes back.
            if (shinkou == 41) {
                m_taisyou = sentakushi;
            }
            Mikata mikata = (Mikata) Main.party.get(m_taisyou);
            text_clear(0);
            sentakushi = 0;
            // A null name in slot 0 means no spell is known. Otherwise the list fills until the
            // first null name, so s_limit becomes the number of known spells, at most 8.
            if (mikata.mahou[0].get_name() != null) {
                shinkou = 42;
                sentakushi = 0;
                drawnumber = 8;
                system = mikata.mahou[0].get_effect();
                s_limit = 8;
                for (int i = 0; i < 8; i++) {
                    if (mikata.mahou[i].get_name() == null) {
                        s_limit = i;
                        return;
                    }
                    text[i] = mikata.mahou[i].get_name();
                }
                return;
            }
            system = "魔法を覚えていません";
            shinkou = 40;
            drawnumber = 0;
            s_limit = 0;
        } else if (shinkou == 42) {
            Mikata mikata = (Mikata) Main.party.get(m_taisyou);
            boolean chk;
            m_taisyou2 = sentakushi;
            // When chk is false, the named-spell branches below show the not-enough-MP message; a
            // dead caster is checked first.
            chk = mikata.mahou[m_taisyou2].shiyouhantei(mikata);
            // Dispatch by spell name. キュア and リヴァイヴ go on to target choice, リカバー and ハイド take
            // effect at once, and テレポート goes on to floor choice. Any other spell gets the
            // cannot-be-used-here message.
            if (mikata.mahou[m_taisyou2].get_name().equals("キュア")) {
                if (!mikata.Life) {
                    system = "" + mikata.name + "は死んでいます";
                    shinkou = 46;
                    drawnumber = 0;
                    s_limit = 0;
                    text_clear(0);
                } else if (chk) {
                    shinkou = 43;
                    drawnumber = 5;
                    system = "対象を選択してください";
                    JL2Member();
                } else {
                    system = "MPが足りません";
                    shinkou = 46;
                    drawnumber = 0;
                    s_limit = 0;
                    text_clear(0);
                }
                sentakushi = 0;
            } else if (mikata.mahou[m_taisyou2].get_name().equals("リヴァイヴ")) {
                if (!mikata.Life) {
                    system = "" + mikata.name + "は死んでいます";
                    shinkou = 46;
                    drawnumber = 0;
                    s_limit = 0;
                    text_clear(0);
                } else if (chk) {
                    shinkou = 44;
                    drawnumber = 5;
                    system = "対象を選択してください";
                    JL2Member();
                } else {
                    system = "MPが足りません";
                    shinkou = 46;
                    drawnumber = 0;
                    s_limit = 0;
                    text_clear(0);
                }
                sentakushi = 0;
            } else if (mikata.mahou[m_taisyou2].get_name().equals("リカバー")) {
                // リカバー adds the caster's M_kougeki times 10, multiplied by haba(0.1), to every
                // living member, then calls HP_syuusei on each member, dead or alive.
                if (!mikata.Life) {
                    system = "" + mikata.name + "は死んでいます";
                } else if (chk) {
                    system = mikata.mahou[m_taisyou2].get_name() + "を唱えた";
                    for (int i = 0; i < Main.party.size(); i++) {
                        Mikata member = (Mikata) Main.party.get(i);
                        if (member.Life) {
                            member.HP += (mikata.M_kougeki * 10)*haba(0.1);
                        }
                        member.HP_syuusei();
                    }
                    // MP cost: when the caster's Element equals the spell id divided by 10, the
                    // cost drops by LV/10 but never below 1; otherwise the full cost is paid. For
                    // example, cost 20 at LV 35 gives 20-3 = 17, while at LV 250 the 25 is not
                    // below 20, so the cost is 1. Every branch that spends MP repeats this rule.
                    if (mikata.Element == mikata.mahou[m_taisyou2].get_id() / 10) {
                        mikata.MP -= (mikata.LV / 10) < mikata.mahou[m_taisyou2].get_MP() ? (mikata.mahou[m_taisyou2].get_MP() - mikata.LV / 10) : 1;
                    } else {
                        mikata.MP -= mikata.mahou[m_taisyou2].get_MP();
                    }
                } else {
                    system = "MPが足りません";
                }
                shinkou = 46;
                sentakushi = 0;
                drawnumber = 0;
                s_limit = 0;
                text_clear(0);
            } else if (mikata.mahou[m_taisyou2].get_name().equals("テレポート") && (d_num != 2 || JLabyrinth2nd.B[19])) {
                // テレポート and ハイド reach their branches in dungeon 2 only after flag B[19] is set;
                // before that they fall to the cannot-be-used-here branch.
                if (!mikata.Life) {
                    system = "" + mikata.name + "は死んでいます";
                    shinkou = 46;
                    drawnumber = 0;
                    s_limit = 0;
                    text_clear(0);
                } else if (chk) {
                    shinkou = 45;
                    drawnumber = 10;
                    system = "移動先を選択してください";
                    s_limit = 0;
                    // Floor list for dungeon 0: floor i+1 is offered while B[i+1] holds, stopping
                    // at the first unset flag or after 6 entries. With B[1] and B[2] set and B[3]
                    // unset, B1 and B2 are offered.
                    if (d_num == 0) {
                        for (int i = 0; JLabyrinth2nd.B[i + 1] && i < 6; i++) {
                            text[i] = "B" + (i + 1);
                            s_limit++;
                        }
                    }
                    if (d_num == 1) {
                        // Dungeon 1 reads flags from B[8] onward for up to 9 floors; dungeon 2
                        // always offers its 4 floors.
                        for (int i = 0; JLabyrinth2nd.B[i + 8] && i < 9; i++) {
                            text[i] = "B" + (i + 1);
                            s_limit++;
                        }
                    }
                    if (d_num == 2) {
                        for (int i = 0; i < 4; i++) {
                            text[i] = "B" + (i + 1);
                            s_limit++;
                        }
                    }

                } else {
                    system = "MPが足りません";
                    shinkou = 46;
                    drawnumber = 0;
                    s_limit = 0;
                }
                // Runs on both outcomes; after an MP failure s_limit is 0 here.
                text_clear(s_limit);
                sentakushi = 0;
            } else if (mikata.mahou[m_taisyou2].get_name().equals("ハイド") && (d_num != 2 || JLabyrinth2nd.B[19])) {
                if (!mikata.Life) {
                    system = "" + mikata.name + "は死んでいます";
                } else if (chk) {
                    system = mikata.mahou[m_taisyou2].get_name() + "を唱えた";
                    // Only sets the flag; walk skips the encounter countdown until the next floor
                    // load clears it.
                    hide = true;
                    if (mikata.Element == mikata.mahou[m_taisyou2].get_id() / 10) {
                        mikata.MP -= (mikata.LV / 10) < mikata.mahou[m_taisyou2].get_MP() ? (mikata.mahou[m_taisyou2].get_MP() - mikata.LV / 10) : 1;
                    } else {
                        mikata.MP -= mikata.mahou[m_taisyou2].get_MP();
                    }
                } else {
                    system = "MPが足りません";
                }
                shinkou = 46;
                sentakushi = 0;
                drawnumber = 0;
                s_limit = 0;
                text_clear(0);
            } else {
                // Also reached by テレポート or ハイド in dungeon 2 before B[19] is set.
                system = "その魔法はここでは使えません";
                shinkou = 46;
                sentakushi = 0;
                drawnumber = 0;
                s_limit = 0;
                text_clear(0);
            }
        } else if (shinkou == 43) {
            Mikata mikata = (Mikata) Main.party.get(m_taisyou);
            Mikata target = (Mikata) Main.party.get(sentakushi);
            if (target.Life) {
                // Heal amount is the caster's M_kougeki times 15, multiplied by haba(0.1). MP is
                // spent only when the target is alive.
                target.HP += (mikata.M_kougeki * 15)*haba(0.1);
                target.HP_syuusei();
                if (mikata.Element == mikata.mahou[m_taisyou2].get_id() / 10) {
                    mikata.MP -= (mikata.LV / 10) < mikata.mahou[m_taisyou2].get_MP() ? (mikata.mahou[m_taisyou2].get_MP() - mikata.LV / 10) : 1;
                } else {
                    mikata.MP -= mikata.mahou[m_taisyou2].get_MP();
                }
                system = "" + mikata.mahou[m_taisyou2].get_name() + "を唱えた";

            } else {
                system = "" + target.name + "には使用できません";
            }
            shinkou = 46;
            sentakushi = 0;
            s_limit = 0;
            drawnumber = 0;
        } else if (shinkou == 44) {
            Mikata mikata = (Mikata) Main.party.get(m_taisyou);
            Mikata target = (Mikata) Main.party.get(sentakushi);
            if (!target.Life) {
                // Revival sets HP to a tenth of MAXHP (500 gives 50), and MP is spent only when
                // the target was dead.
                target.HP = target.MAXHP / 10;
                target.Life = true;
                if (mikata.Element == mikata.mahou[m_taisyou2].get_id() / 10) {
                    mikata.MP -= (mikata.LV / 10) < mikata.mahou[m_taisyou2].get_MP() ? (mikata.mahou[m_taisyou2].get_MP() - mikata.LV / 10) : 1;
                } else {
                    mikata.MP -= mikata.mahou[m_taisyou2].get_MP();
                }
                system = "" + mikata.mahou[m_taisyou2].get_name() + "を唱えた";

            } else {
                system = "" + target.name + "には使用できません";
            }
            shinkou = 46;
            sentakushi = 0;
            s_limit = 0;
            drawnumber = 0;
        } else if (shinkou == 45) {
            Mikata mikata = (Mikata) Main.party.get(m_taisyou);
            // Cursor index 0 means floor 1, matching the B1, B2 labels built in stage 42.
            f_num = sentakushi + 1;
            Dungeon_Load(f_num);
            // 上り階段の位置に移動する
            for (int y = 0; y < 25; y++) {
                // Scans the new floor for the up-stairs bit; when several cells carry it, the last
                // in row-major order wins, and with none the position is unchanged. The loop
                // variables shadow the position fields, hence this.x and this.y.
                for (int x = 0; x < 25; x++) {
                    if (16 == (floor[y][x] & 16)) {
                        this.x = x;
                        this.y = y;
                    }
                }
            }
            if (mikata.Element == mikata.mahou[m_taisyou2].get_id() / 10) {
                mikata.MP -= (mikata.LV / 10) < mikata.mahou[m_taisyou2].get_MP() ? (mikata.mahou[m_taisyou2].get_MP() - mikata.LV / 10) : 1;
            } else {
                mikata.MP -= mikata.mahou[m_taisyou2].get_MP();
            }
            system = "" + mikata.mahou[m_taisyou2].get_name() + "を唱えた";
            shinkou = 46;
            sentakushi = 0;
            s_limit = 0;
            drawnumber = 0;
        }

    }

    /**
     * Equipment menu stages. 31 picks the owner and 32 the action. 33 lists equipped slots or held
     * items to take off. 34 and 35 pick a held item and a target for it. 30 and 36 are message
     * states, and 36 reopens the held-item list after a failed use.
     */
    void soubi() {
        if (shinkou == 0 || shinkou == 30) {
            shinkou = 31;
            sentakushi = 0;
            drawnumber = 5;
            system = "持ち主を選択してください";
            JL2Member();

        } else if (shinkou == 31) {
            // page is set to -1 so that the toggle in the next step lands on page 0, the equipped
            // slots.
            m_taisyou = sentakushi;
            shinkou++;
            sentakushi = 0;
            system = "行動を選択してください";
            text[0] = "装備を外す";
            text[1] = "装備しているアイテムを使う";
            s_limit = 2;
            page = -1;
            text_clear(s_limit);
        } else if (shinkou == 32 || shinkou == 33 || shinkou == 36) {

            Mikata mikata = (Mikata) Main.party.get(m_taisyou);

            if (shinkou == 32 && sentakushi == 0) {
                // Taking something off appends it to the bag, so a bag holding 150 entries blocks
                // this action.
                if (Main.item.size() == 150) {
                    system = "これ以上アイテムを持てません";
                    drawnumber = 0;
                    shinkou = 30;
                    text_clear(0);
                    s_limit = 0;
                    return;
                }
            }

            // Cursor 0 in stage 32 or 33 flips between page 0 (three equipped slots) and page 1
            // (held items). The next entry stays at index 0, with the listed things from index 1
            // on.
            if (shinkou != 36 && sentakushi == 0) {
                if (page == 0) {
                    page = 1;
                } else {
                    page = 0;
                }
                shinkou = 33;
                system = "外す装備を選んでください";
                text[0] = "次へ";
                // Empty slots, with id 0, show as an empty string, which stage 33 ignores when
                // chosen.
                if (page == 0) {
                    for (int i = 0; i < 3; i++) {
                        text[i + 1] = (mikata.soubi[i].get_id() != 0) ? mikata.soubi[i].get_name() : "";
                    }
                    drawnumber = 5;
                    s_limit = 4;
                } else {
                    s_limit = 1;
                    // s_limit starts at 1 for the next entry and grows by one per held item whose
                    // id is not 0.
                    for (int i = 0; i < 8; i++) {
                        if (mikata.item[i].get_id() != 0) {
                            text[i + 1] = mikata.item[i].get_name();
                            s_limit++;
                        }
                    }
                    drawnumber = 10;

                }

                text_clear(s_limit);
            } else if (shinkou == 33 && sentakushi != 0) {
                // Choosing an empty entry does nothing and leaves the stage at 33.
                if (!text[sentakushi].equals("")) {

                    // An equipped piece goes to the bag, its slot gets Item(-1), and set_all is
                    // then called on the member. On page 1 the item returned by get_Item is what
                    // is added to the bag.
                    if (page == 0) {
                        Main.item.add(mikata.soubi[sentakushi - 1]);
                        mikata.soubi[sentakushi - 1] = new Item(-1);
                        mikata.set_all();
                    } else {
                        Main.item.add(mikata.get_Item(sentakushi - 1));
                    }

                    system = "" + text[sentakushi] + "を外しました";
                    sentakushi = m_taisyou;
                    drawnumber = 0;
                    s_limit = 0;
                    shinkou = 30;

                }
            } else if (shinkou == 36 || (shinkou == 32 && sentakushi == 1)) {

                // Lists held items with a non-zero id; reached from the use-equipped-item action
                // or after a failed use in stage 36.
                system = "使うアイテムを選んでください";
                s_limit = 0;
                for (int i = 0; i < 8; i++) {
                    if (mikata.item[i].get_id() != 0) {
                        text[i] = mikata.item[i].get_name();
                        s_limit++;
                    }
                }
                drawnumber = 10;
                text_clear(s_limit);
                shinkou = 34;
                sentakushi = 0;
            }

        } else if (shinkou == 34) {
            // The cursor index is kept as the held-item slot to use.
            m_taisyou2 = sentakushi;
            shinkou = 35;
            sentakushi = 0;
            drawnumber = 5;
            system = "対象を選択してください";
            JL2Member();
        } else if (shinkou == 35) {

            Mikata mikata = (Mikata) Main.party.get(m_taisyou);
            Mikata target = (Mikata) Main.party.get(sentakushi);
            Item item = mikata.item[m_taisyou2];

            // Effect table: ids 10 and 11 add 1000 or 3000 HP and 12 adds 150 MP, each only on a
            // living target. Id 13 revives a dead target at a tenth of MAXHP. Any other pairing is
            // refused.
            if ((item.get_id() >= 10 && item.get_id() <= 12 && target.Life == true) || (item.get_id() == 13 && target.Life == false)) {
                if (item.get_id() == 10) {
                    target.HP += 1000;
                    target.HP_syuusei();
                }
                if (item.get_id() == 11) {
                    target.HP += 3000;
                    target.HP_syuusei();
                }
                if (item.get_id() == 12) {
                    target.MP += 150;
                    target.MP_syuusei();
                }
                if (item.get_id() == 13) {
                    target.HP = target.MAXHP / 10;
                    target.Life = true;
                }
                system = "" + item.get_name() + "を使った";
                mikata.get_Item(m_taisyou2);
                shinkou = 30;
            } else {
                system = "" + target.name + "には使用できません";
                // Stage 36 makes the next Z relist the held items so another item or target can be
                // chosen.
                shinkou = 36;
            }

            sentakushi = 0;
            s_limit = 0;
            drawnumber = 0;

        }

    }

    /**
     * Bag menu. Stage 21 shows a page of up to 9 bag entries after a next entry. Stage 22 offers
     * equip, use or discard, and stages 23 and 24 pick the member to equip or use on.
     */
    void item() {
        if (shinkou == 0 || shinkou == 21) {
            // In stage 21, cursor 0 is the next entry and advances the page. Message states leave
            // the cursor at 0, so the next Z after a message also comes through here and
            // redisplays the list.
            if (shinkou != 21 || sentakushi == 0) {
                if (shinkou == 0) {
                    page = 0;
                } else {
                    page++;

                }
                // Wraps to page 0 once a page would start past the end. With 20 entries, pages 0,
                // 1 and 2 start at 0, 9 and 18; page 3 gives 20-27, which is not above 0, so it
                // becomes page 0. An empty bag stays on page 0 with only the next entry.
                if (Main.item.size() - page * 9 <= 0) {
                    page = 0;
                }
                shinkou = 21;
                drawnumber = 10;
                system = "アイテムを選択してください";
                s_limit = 0;
                text[0] = "次へ　　　　(全" + Main.item.size() + "個)";
                s_limit++;
                for (int i = 0; i < Main.item.size() - page * 9 && i < 9; i++) {
                    text[i + 1] = ((Item) Main.item.get(i + page * 9)).get_name();
                    s_limit++;
                }
            } else {
                // Converts cursor and page back to a bag index; page 1, cursor 3 gives 3-1+9 = 11.
                m_taisyou = sentakushi - 1 + page * 9;
                shinkou = 22;
                drawnumber = 5;
                system = "行動を選択してください";
                text[0] = "装備する";
                text[1] = "使う";
                text[2] = "捨てる";
                s_limit = 3;

            }
            text_clear(s_limit);
            sentakushi = 0;
        } else if (shinkou == 22) {
            if (sentakushi == 0) {
                Item item = (Item) Main.item.get(m_taisyou);
                // Ids below 10 cannot be equipped. Failure paths use page-- so that the page++ on
                // the next Z shows the same page again.
                if (item.get_id() < 10) {
                    system = "そのアイテムは装備できません";
                    drawnumber = 0;
                    s_limit = 0;
                    sentakushi = 0;
                    shinkou = 21;
                    page--;
                } else {
                    shinkou = 23;
                    sentakushi = 0;
                    drawnumber = 5;
                    system = "対象を選択してください";
                    JL2Member();

                }
            } else if (sentakushi == 1) {
                Item item = (Item) Main.item.get(m_taisyou);
                // Only ids 10 to 13 are usable from the bag.
                if (item.get_id() < 10 || item.get_id() > 13) {
                    system = "そのアイテムは使用できません";
                    drawnumber = 0;
                    s_limit = 0;
                    sentakushi = 0;
                    shinkou = 21;
                    page--;
                } else {
                    shinkou = 24;
                    sentakushi = 0;
                    drawnumber = 5;
                    system = "対象を選択してください";
                    JL2Member();
                }

            } else if (sentakushi == 2) {
                Item item = (Item) Main.item.get(m_taisyou);

                    s_limit = 0;
                    shinkou = 21;

                    // Ids 7 and 8 cannot be discarded. Either way page becomes -1, so the next Z
                    // lists the bag from page 0.
                    if (item.get_id() == 7 || item.get_id() == 8) {
                        system = "それを捨てることはできません";
                    } else {
                        system = "" + item.get_name() + "を捨てました";
                        Main.item.remove(m_taisyou);
                    }
                    sentakushi = 0;
                    drawnumber = 0;
                    page = -1;

            }
        } else if (shinkou == 23) {
            // Here the cursor picks a party member, while m_taisyou still holds the bag index from
            // stage 21.
            Mikata mikata = (Mikata) Main.party.get(sentakushi);
            Item item = (Item) Main.item.get(m_taisyou);
            // Job check: the member's job id must divide the item's job value. Job id 3 with value
            // 12 passes (12 % 3 = 0), while with value 10 it fails.
            if (!(item.get_job() % mikata.job.get_id() == 0)) {
                system = "" + mikata.name + "は装備できません";
                sentakushi = 0;
                s_limit = 0;
                drawnumber = 0;
                shinkou = 21;
                page--;

            } else {

                // Id ranges choose the destination: up to 14 goes to the held-item slots, 15 to 49
                // to soubi[0], 50 to 66 to soubi[1], and 67 to 84 to soubi[2]. Whatever occupied
                // the slot is appended to the bag first. For held items this happens only when
                // index 7 is filled, and get_Item(0) supplies what is moved.
                if (item.get_id() <= 14) {
                    if (mikata.item[7].get_id() != 0) {
                        Main.item.add(mikata.get_Item(0));
                    }
                    mikata.set_Item(item);
                } else if (item.get_id() <= 49) {
                    if (mikata.soubi[0].get_id() != 0) {
                        Main.item.add(mikata.soubi[0]);
                    }
                    mikata.soubi[0] = item;
                } else if (item.get_id() <= 66) {
                    if (mikata.soubi[1].get_id() != 0) {
                        Main.item.add(mikata.soubi[1]);
                    }
                    mikata.soubi[1] = item;
                } else if (item.get_id() <= 84) {
                    if (mikata.soubi[2].get_id() != 0) {
                        Main.item.add(mikata.soubi[2]);
                    }
                    mikata.soubi[2] = item;
                }
                // add appends to the end of the bag, so m_taisyou still names the chosen item when
                // it is removed here.
                Main.item.remove(m_taisyou);
                system = "" + item.get_name() + "を装備しました";
                mikata.set_all();
                sentakushi = 0;
                s_limit = 0;
                drawnumber = 0;
                shinkou = 21;

                page = -1;
            }
        } else if (shinkou == 24) {
            Mikata mikata = (Mikata) Main.party.get(sentakushi);
            Item item = (Item) Main.item.get(m_taisyou);

            // Same effect table as the held-item use in the equipment menu, but the item leaves
            // the bag by index.
            if ((item.get_id() >= 10 && item.get_id() <= 12 && mikata.Life == true) || (item.get_id() == 13 && mikata.Life == false)) {
                if (item.get_id() == 10) {
                    mikata.HP += 1000;
                    mikata.HP_syuusei();
                }
                if (item.get_id() == 11) {
                    mikata.HP += 3000;
                    mikata.HP_syuusei();
                }
                if (item.get_id() == 12) {
                    mikata.MP += 150;
                    mikata.MP_syuusei();
                }
                if (item.get_id() == 13) {
                    mikata.HP = mikata.MAXHP / 10;
                    mikata.Life = true;
                }
                system = "" + item.get_name() + "を使った";
                Main.item.remove(m_taisyou);
                sentakushi = 0;
                s_limit = 0;
                drawnumber = 0;
                shinkou = 21;

                page = -1;
            } else {
                system = "" + mikata.name + "には使用できません";
                sentakushi = 0;
                s_limit = 0;
                drawnumber = 0;
                shinkou = 21;
                page--;
            }

        }
    }

    /**
     * Status viewer. Stage 11 picks a member and shows base stats. The next Z shows element,
     * equipment and derived stats and moves to 13, whose next Z returns to member choice.
     */
    void status() {
        if (shinkou == 0 || shinkou == 13) {

            sentaku = true;
            shinkou = 11;
            sentakushi = 0;
            drawnumber = 5;
            system = "対象を選択してください";
            JL2Member();

        } else if (shinkou == 11) {
            m_taisyou = sentakushi;
            Mikata member = (Mikata) Main.party.get(m_taisyou);
            // sentaku is false on the stat pages and set back to true on the member list.
            sentaku = false;
            shinkou++;
            sentakushi = 0;
            drawnumber = 10;
            s_limit = 0;
            system = "" + member.name + "のステータスです";
            text[0] = member.name;
            text[1] = "LV   " + member.LV;
            text[2] = "HP   " + member.HP_MAXHP();
            text[3] = "MP   " + member.MP_MAXMP();
            text[4] = "力   " + member.Chikara;
            text[5] = "体力 " + member.Tairyoku;
            text[6] = "魔力 " + member.Maryoku;
            text[7] = "精神 " + member.Seishin;
            text[8] = "早さ " + member.Subayasa;
            text[9] = "運   " + member.Un;

        } else if (shinkou == 12) {
            Mikata member = (Mikata) Main.party.get(m_taisyou);
            shinkou++;
            text[0] = "" + Mikata.e_name(member.Element) + " " + member.syuzoku + " " + member.job.get_name();
            text[4] = "攻撃力     " + member.Kougeki;
            text[5] = "防御力     " + member.Bougyo;
            text[6] = "魔法攻撃力 " + member.M_kougeki;
            text[7] = "魔法防御力 " + member.M_bougyo;
            text[8] = "経験値     " + member.Exp;
            text[9] = "次のLVまで " + member.nokori_exp() + "必要";
            for (int i = 0; i < 3; i++) {
                // Equipment names go to rows 1 to 3, replacing the first-page values there; a null
                // name shows as empty.
                text[i + 1] = (member.soubi[i].get_name() != null) ? member.soubi[i].get_name() : "";
            }
        }
    }

    /**
     * One step forward, taken only when the current cell has no wall bit in the facing direction.
     * After the move, the checks run in order: stairs, the boss trigger before down stairs, the
     * last-floor conversation spot, then the encounter countdown. At most one of them acts.
     */
    void walk() {
        if (0 == (hougaku & floor[y][x])) {
            if (hougaku == 1) {
                x++;
            }
            if (hougaku == 2) {
                x--;
            }
            if (hougaku == 4) {
                y++;
            }
            if (hougaku == 8) {
                y--;
            }
            // A wall bit facing back on the cell just entered makes the passage one-way: the trap
            // sound plays, and after turning around that wall blocks the return step.
            if (ushiro() == (ushiro() & floor[y][x])) {
                Main.se_trap.play();

            }
            // Up stairs on floor 1 leave the dungeon for the shop; on deeper floors they load the
            // floor above. A floor load never changes x or y.
            if (16 == (16 & floor[y][x])) {
                /*上の階へ*/
                Main.se_kaidan.play();

                if (f_num != 1) {
                    Dungeon_Load(--f_num);
                } else {
                    hide = false;
                    JLabyrinth2nd.All_Writing();
                    Main.bgm_change("shop");
                    Main.Shop.Shop_Main();
                }
            } else if (32 == (32 & floor[y][x])) {
                /*地下へ*/
                Main.se_kaidan.play();
                // f_num is incremented before the load, so the floor below is read.
                Dungeon_Load(++f_num);
            } else if (0 == (hougaku & floor[y][x]) && 32 == (32 & mae_masu())) {
                /*ボスバトル*/
                if (d_num == 0 && !JLabyrinth2nd.B[1 + f_num]) {
                    // Each boss fires once per floor, when the party stands before down stairs
                    // with no wall between them. Dungeon 0 sets B[1+f_num] and dungeon 1 sets
                    // B[8+f_num], so floor 3 of dungeon 1 uses B[11]. Dungeon 2 has no such
                    // trigger.
                    JLabyrinth2nd.B[1 + f_num] = true;
                    battle = true;
                    Main.Battle.boss = true;
                    Main.bgm_change("battle");
                }
                if (d_num == 1 && !JLabyrinth2nd.B[8 + f_num]) {
                    JLabyrinth2nd.B[8 + f_num] = true;
                    battle = true;
                    Main.Battle.boss = true;
                    Main.bgm_change("battle");
                }

            } else if (((d_num==0&&f_num==6)||(d_num==1&&f_num==9)||(d_num==2&&f_num==4)) && y == 1 && x == 24) {
                // Cell (24, 1) on the last floor (6, 9 or 4) starts that dungeon's conversation.
                // In dungeon 2, once B[19] is set, the short script starting at 30 runs instead.
                if (d_num == 0 && !JLabyrinth2nd.B[7]) {
                    talk = true;
                    shinkou = 0;
                    talk_event();

                }
                if (d_num == 1 && !JLabyrinth2nd.B[17]) {
                    talk = true;
                    shinkou = 10;
                    talk_event();
                }

                if (d_num == 2 && !JLabyrinth2nd.B[19]) {
                    talk = true;
                    shinkou = 20;
                    talk_event();
                }

                if (d_num == 2 && JLabyrinth2nd.B[19]) {
                    talk = true;
                    shinkou = 30;
                    talk_event();

                }
            } else {
                // No countdown while hidden or on any last floor.
                if (!hide && !(d_num == 0 && f_num == 6)&&!(d_num == 1 && f_num == 9)&&!(d_num == 2 && f_num== 4)) {
                    count--;
                }
                // The battle starts only when the counter equals exactly 0; in this code only
                // Dungeon_Load calls count_set. Dungeon 2 keeps its current music.
                if (count == 0) {
                    battle = true;
                    if (d_num != 2) {
                        Main.bgm_change("battle");
                    }

                }
            }
        }
    }

    /**
     * Scripted dialogue: each Z shows the lines for the current shinkou and advances it. Scripts
     * start at 0, 10, 20 and 30. The end marker -1 leads to a boss battle, and -2 closes the
     * window.
     */
    void talk_event() {
        drawnumber = -1;//会話ウィンドウを表示
        if (shinkou == 0) {
            serif[0] = "黒竜「こんな所にまで人間が来るのは久しぶりだな……";
            serif[1] = "私の命でも奪いに来たとでもいうのか？";
            serif_clear(2);
            shinkou++;
        } else if (shinkou == 1) {
            serif[0] = "黒竜「何？無の珠が盗まれただと？";
            serif[1] = "それが私の仕業かもしれないとは……";
            serif[2] = "ふん、バカバカしい。";
            shinkou++;
        } else if (shinkou == 2) {
            serif[0] = "黒竜「私は力には興味がない。";
            serif[1] = "無の珠を手に入れようとなど考えはせん。";
            serif[2] = "そもそもあれは……む？";
            shinkou++;
        } else if (shinkou == 3) {
            serif[0] = "黒竜「……そういうことか。";
            serif[1] = "愚かな人間どもめ。";
            serif[2] = "生かしてはおけなくなったわ。";
            shinkou++;
        } else if (shinkou == 4) {
            serif[0] = "黒竜「今ここで死ぬがいい！";
            serif_clear(1);
            // Setting B[7] keeps this conversation from starting again; the other scripts use
            // B[17] and B[19] the same way.
            shinkou = -1;
            JLabyrinth2nd.B[7] = true;
        } else if (shinkou == 10) {
            serif[0] = "白竜「やはり、来ましたか……";
            serif[1] = "無の珠のこと、黒竜の死のことは聞いています。";
            serif_clear(2);
            shinkou++;
        } else if (shinkou == 11) {
            serif[0] = "白竜「私も殺し、竜神様まで殺す気ですか？";
            serif[1] = "たかが人間が、神殺しを出来るわけがない。";
            serif[2] = "もっとも私も負けるつもりはありませんが……";
            shinkou++;
        } else if (shinkou == 12) {
            serif[0] = "白竜「ん、無の珠はどこだ？";
            serif[1] = "ははは、本当に愚かな人間たちだ……";
            serif[2] = "何も気付いていないのですね。";
            shinkou++;
        } else if (shinkou == 13) {
            serif[0] = "白竜「無の珠はここにはありません。";
            serif[1] = "あなたたちの戦う目的はない……";
            serif[2] = "……ですが、あなたたちは黒竜の仇。";
            shinkou++;
        } else if (shinkou == 14) {
            serif[0] = "白竜「そして、あなたたちが知らない真実のために……";
            serif[1] = "朽ち果ててもらいます。";
            serif_clear(2);shinkou=-1;
            JLabyrinth2nd.B[17] = true;
        } else if (shinkou == 20) {
            serif[0] = "竜神様「……正直に言います。";
            serif[1] = "あなた方がここまで来てしまうとは思っていませんでした。";
            serif_clear(2);
            shinkou++;
        } else if (shinkou == 21) {
            serif[0] = "竜神様「黒竜や白竜は人間を甘く見ていました。";
            serif[1] = "それは私も同じです。";
            serif[2] = "しかし、あたな方は素晴らしい力をお持ちのようですね。";
            shinkou++;
        } else if (shinkou == 22) {
            serif[0] = "竜神様「その力を見込んで言います。";
            serif[1] = "無の珠の力で世界を手にしようとする者……";
            serif[2] = "エスクレイドを倒してくれませんか？";
            shinkou++;
        } else if (shinkou == 23) {
            serif[0] = "竜神様「無の珠はエネルギーを無尽蔵に溜め込むもの。";
            serif[1] = "そして、そのエネルギーは全て、死者から発せられるもの。";
            serif[2] = "黒竜と白竜のエネルギーも既に取り込まれたようです……";
            shinkou++;
        } else if (shinkou == 24) {
            serif[0] = "竜神様「あなた方はやらねばなりません。";
            serif[1] = "エスクレイドを強くさせたのは、他でもないあなた方だから……";
            serif[2] = "……そうだ、この祠の結界を解いておきましょう。";
            shinkou++;
        } else if (shinkou == 25) {
            serif[0] = "竜神様「これでテレポートやハイドが使えます。";
            serif[1] = "それでは、力ある人間の勇者たちよ。";
            serif[2] = "どうか、世界を頼みます……";
            shinkou= -2;JLabyrinth2nd.B[19] = true;
        }else if (shinkou == 30) {
            serif[0] = "竜神様「黒竜、白竜のことは許してはいませんが……";
            serif[1] = "今はエスクレイドを倒すのが先です。";
            serif[2] = "頼みますよ……";
            shinkou= -2;
        }else if (shinkou == -2) {
            // Closing moves the party one cell south, from (24, 1) to (24, 2), off the trigger
            // cell. walk is not called, so no stairs or encounter check runs.
            drawnumber = 0;
            talk = false;
            y++;
        } else if (shinkou == -1) {
            drawnumber = 0;
            // Marks a boss fight and raises battle; the following Z press enters battle_start.
            Main.Battle.boss = true;
            Main.bgm_change("battle");
            battle = true;
            talk = false;
        }
    }

    /**
     * Hands control to the battle screen with the current dungeon and floor numbers.
     */
    void battle_start() {
        Main.dungeon = false;
        Main.battle = true;
        Main.Battle.Battle_Main(d_num, f_num);
    }

    void count_set() {
        // Steps until the next random encounter, from 15 to 49. Math.random() stays below 1, so
        // the cast gives 0 to 34; for 0.5, 17.5 truncates to 17, giving 32.
        count = 15 + (int) (35 * Math.random());
    }

    /**
     * Reads floor level of the current dungeon from jl2_data/L followed by d_num*10+level, so
     * dungeon 1, floor 3 reads jl2_data/L13. The file holds a UTF header string, an int equal to
     * that same number, then 625 ints row by row.
     */
    void Dungeon_Load(int level) {

        // try-with-resources closes the stream. Any exception, including a missing file, is caught
        // and ignored, and rows read before a failure stay in the grid.
        try (DataInputStream fis = new DataInputStream(new BufferedInputStream(new FileInputStream("jl2_data/L" + (d_num * 10 + level))))) {

            // 先頭に識別文字列と階番号、続いて25x25のマス情報
            if (fis.readUTF().equals("dungeonfile_made_by_sample")) {
                // When the header or number does not match, the grid keeps its previous contents.
                if ((d_num * 10 + level) == fis.readInt()) {
                    // y is the outer loop, matching the floor[y][x] order used everywhere else.
                    for (int y = 0; y < 25; y++) {
                        for (int x = 0; x < 25; x++) {
                            floor[y][x] = fis.readInt();
                        }
                    }

                }
            }
        } catch (Exception e) {
        }
        // Runs even after a failed load, so every floor change rearms the encounter counter and
        // ends hiding.
        count_set();
        hide = false;
    }

    /**
     * Paints the party status, then either the menu (message line plus a 5, 8 or 10 row list) or
     * the corridor view. The encounter banner and the dialogue window are drawn on top.
     */
    void draw(Graphics g) {
        JL2drawMemberStatus(g);
        if (menu) {
            JL2drawSystem(g, system);
            if (drawnumber == 5) {
                JL2drawMain5(g);
            }
            if (drawnumber == 8) {
                JL2drawMain8(g);
            }
            if (drawnumber == 10) {
                JL2drawMain10(g);
            }
        } else {
            // In the corridor view the header shows the facing instead of coordinates.
            JL2drawSystem(g, "" + d_name() + "B" + f_num + ":" + h_name());
            JL2drawRect(g, 145, 120, 510, 255);

            // All corridor lines are offsets from (190, 128). The near frame spans x 70 to 350 and
            // y 60 to 240, and the far frame spans x 140 to 280 and y 120 to 240. Lines from x 0
            // and x 420 at y 0 form the current cell's side walls.
            int Cx = 190;
            int Cy = 8*16;
            // A wall right ahead fills the view with the near frame. A stair mark appears on it
            // only when the current cell has stairs and no wall behind: top half filled for up
            // stairs, bottom half for down stairs.
            if (hougaku == (floor[y][x] & hougaku)) {
                g.drawLine(70 + Cx, 60 + Cy, 350 + Cx, 60 + Cy);
                g.drawLine(70 + Cx, 60 + Cy, 70 + Cx, 240 + Cy);
                g.drawLine(350 + Cx, 60 + Cy, 350 + Cx, 240 + Cy);
                if (16 == (floor[y][x] & 16) && 0 == (floor[y][x] & ushiro())) {
                    g.drawRect(180 + Cx, 60 + Cy, 60, 180);
                    g.fillRect(180 + Cx, 60 + Cy, 60, 90);
                }
                if (32 == (32 & floor[y][x]) && 0 == (floor[y][x] & ushiro())) {
                    g.drawRect(180 + Cx, 60 + Cy, 60, 180);
                    g.fillRect(180 + Cx, 150 + Cy, 60, 90);
                }
            } else {
                // Otherwise the cell ahead is drawn: its far wall with a smaller stair mark, then
                // its side walls.
                if (hougaku == (mae_masu() & hougaku)) {
                    g.drawLine(140 + Cx, 120 + Cy, 280 + Cx, 120 + Cy);
                    g.drawLine(140 + Cx, 120 + Cy, 140 + Cx, 240 + Cy);
                    g.drawLine(280 + Cx, 120 + Cy, 280 + Cx, 240 + Cy);
                    if (16 == (mae_masu() & 16)) {
                        g.drawRect(195 + Cx, 120 + Cy, 30, 120);
                        g.fillRect(195 + Cx, 120 + Cy, 30, 60);
                    }
                    if (32 == (32 & mae_masu())) {
                        g.drawRect(195 + Cx, 120 + Cy, 30, 120);
                        g.fillRect(195 + Cx, 180 + Cy, 30, 60);
                    }

                }
                // A wall on the left of the cell ahead is a slanted panel from the near frame to
                // the far frame. Without it, a wall facing the party in the ahead-left cell is
                // drawn as a flat face in the gap.
                if (hidari() == (mae_masu() & hidari())) {
                    g.drawLine(70 + Cx, 60 + Cy, 140 + Cx, 120 + Cy);
                    g.drawLine(140 + Cx, 120 + Cy, 140 + Cx, 240 + Cy);
                    g.drawLine(70 + Cx, 60 + Cy, 70 + Cx, 240 + Cy);
                } else if (hougaku == (hidarimae_masu() & hougaku)) {
                    g.drawLine(140 + Cx, 120 + Cy, 140 + Cx, 240 + Cy);
                    g.drawLine(70 + Cx, 120 + Cy, 140 + Cx, 120 + Cy);
                }
                // The right side mirrors the left, using migi and migimae_masu.
                if (migi() == (mae_masu() & migi())) {
                    g.drawLine(350 + Cx, 60 + Cy, 280 + Cx, 120 + Cy);
                    g.drawLine(280 + Cx, 120 + Cy, 280 + Cx, 240 + Cy);
                    g.drawLine(350 + Cx, 60 + Cy, 350 + Cx, 240 + Cy);
                } else if (hougaku == (migimae_masu() & hougaku)) {
                    g.drawLine(280 + Cx, 120 + Cy, 280 + Cx, 240 + Cy);
                    g.drawLine(280 + Cx, 120 + Cy, 350 + Cx, 120 + Cy);
                }
            }
            // Side walls of the current cell slant from the screen edge to the near frame. With no
            // wall there, a facing wall in the side cell is drawn as a flat edge.
            if (hidari() == (floor[y][x] & hidari())) {
                g.drawLine(Cx, Cy, 70 + Cx, 60 + Cy);
                g.drawLine(70 + Cx, 60 + Cy, 70 + Cx, 240 + Cy);
            } else if (hougaku == (hidari_masu() & hougaku)) {
                g.drawLine(70 + Cx, 60 + Cy, 70 + Cx, 240 + Cy);
                g.drawLine(-30 + Cx, 60 + Cy, 70 + Cx, 60 + Cy);
            }
            if (migi() == (floor[y][x] & migi())) {
                g.drawLine(420 + Cx, Cy, 350 + Cx, 60 + Cy);
                g.drawLine(350 + Cx, 60 + Cy, 350 + Cx, 240 + Cy);
            } else if (hougaku == (migi_masu() & hougaku)) {
                g.drawLine(350 + Cx, 60 + Cy, 350 + Cx, 240 + Cy);
                g.drawLine(350 + Cx, 60 + Cy, 420 + Cx + 30, 60 + Cy);
            }

        }
        // The banner stays up until the Z press that starts the battle.
        if (battle) {
            g.setColor(Color.black);
            g.fillRect(200, 210, 400, 50);
            g.setColor(Color.white);
            JL2drawRect(g, 200, 210, 400, 50);
            g.drawString("　　　　　モンスターが現れた！！", 220, 243);
        }
        // talk_event sets drawnumber to -1 to show the dialogue window.
        if (drawnumber == -1) {
            JL2drawMessage(g);

        }

    }
}
