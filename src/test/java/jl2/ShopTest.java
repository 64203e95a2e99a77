/*
 * Each test starts in the town with a party of race row 1 and 1000 money. It checks buying,
 * selling at half price, entering dungeon 0 on floor 1, and equipping a bought sword in the field
 * menu. It also checks refusals for short money, a full bag of 150 items and an unsellable item,
 * and that selling tops money out at 100,000,000.
 */
package jl2;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ShopTest extends JL2TestBase {

    @BeforeEach
    void party() {
        makeParty(1);
    }

    @Test
    void buyingSellingAndEquippingABoughtWeapon() {
        // 1000 − 50 − 300 = 650.
        keys(Z, Z, DOWN, DOWN, DOWN, DOWN, DOWN, Z); // ポーション 50G, ロングソード 300G
        assertEquals(650, main.money);
        assertEquals(2, JL2_Main.item.size());
        // The potion sells for half of 50: 650 + 25 = 675.
        keys(X, DOWN, Z, DOWN, Z); // sell the potion for half its price
        assertEquals(675, main.money);
        assertEquals(1, JL2_Main.item.size());
        assertEquals(21, ((Item) JL2_Main.item.get(0)).get_id());
        paint();

        // X leaves the sell list, and the town menu's third row enters the dungeon.
        keys(X, DOWN, DOWN, Z);
        assertTrue(main.dungeon);
        assertFalse(main.shop);
        assertEquals(0, main.Dungeon.d_num);
        assertEquals(1, main.Dungeon.f_num);
        int before = member(0).Kougeki;
        keys(DOWN, Z, DOWN, Z, Z, Z); // アイテム, the sword, 装備する, the warrior
        assertEquals(21, member(0).soubi[0].get_id());
        // With the sword, attack is strength × the job's strength factor × 2 × 1.5, truncated.
        assertEquals((int) (member(0).Chikara * member(0).job.get_chikara() * 2 * 1.5), member(0).Kougeki);
        assertTrue(member(0).Kougeki > before);
        assertTrue(JL2_Main.item.isEmpty());
        // X closes the item menu, and the three Z presses open the warrior's status.
        keys(X, Z, Z, Z); // the status shows the raised attack
        assertEquals("攻撃力     " + member(0).Kougeki, main.Dungeon.text[4]);
    }

    @Test
    void refusalsShortMoneyFullBagAndTheDragonItems() {
        main.money = 40;
        keys(Z, Z);
        assertEquals("お金が足りません", main.Shop.system);
        assertEquals(40, main.money);
        main.money = 1000;
        // 150 items fill the bag, so buying is refused and the size stays at 150.
        for (int i = 0; i < 150; i++) JL2_Main.item.add(new Item(1));
        keys(Z);
        assertEquals("これ以上アイテムを持てません", main.Shop.system);
        assertEquals(150, JL2_Main.item.size());

        JL2_Main.item.clear();
        JL2_Main.item.add(new Item(7));
        keys(X, DOWN, Z, DOWN, Z);
        assertEquals("それは売れません", main.Shop.system);
        assertEquals(1, JL2_Main.item.size());
        assertEquals(1000, main.money);
    }

    @Test
    void sellingCapsTheMoney() {
        main.money = 99999900;
        JL2_Main.item.add(new Item(3));
        keys(DOWN, Z, DOWN, Z);
        // 99,999,900 plus the sale of item 3 ends at exactly 100,000,000.
        assertEquals(100000000, main.money);
    }
}
