/*
 * Town screen. It builds a menu whose rows map through ikisaki to buy, sell, each unlocked dungeon
 * and the final battle. It handles buying from URIMONO and selling from the shared JL2_Main.item
 * stash. shinkou picks the mode, X returns to the menu from buy or sell, and Z confirms.
 */
package jl2;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

/**
*町。買い物とダンジョンの選択
*/
class JL2_Shop extends Drawer{
	
	/** メイン画面 */
	JL2_Main Main;
	
	/** 0 町のメニュー、1 買う、2 売る */
	int shinkou;
	
	/** 売る一覧のページ。１ページ９個 */
	int page;
	
	/** 案内 */
	String system = "";
	
	/** 町のメニューの行ごとの行き先。-1 買う、-2 売る、-3 最後の戦い、0〜2 ダンジョン */
	ArrayList ikisaki = new ArrayList();
	
	/** 売り物のid */
	static final int URIMONO[] = {10, 11, 12, 13, 20, 21, 22, 50, 51, 67};
	
	JL2_Shop(JL2_Main main){
		Main = main;
	}
	
	/** 町のメニューを開きます */
	void Shop_Main(){
		Main.title = false;
		Main.dungeon = false;
		Main.battle = false;
		Main.shop = true;
		shinkou = 0;
		sentakushi = 0;
		system = "町　所持金"+Main.money+"G";
		ikisaki.clear();
		ikisaki.add(Integer.valueOf(-1));
		ikisaki.add(Integer.valueOf(-2));
		// 0 黒竜の洞窟 B[1]、1 白竜の迷宮 B[8]、2 竜神様の祠 B[18]
		int flag[] = {1, 8, 18};
		for(int i = 0;i < 3;i++)
			if(JLabyrinth2nd.B[flag[i]])
				ikisaki.add(Integer.valueOf(i));
		// B[19] adds the final battle as the last row.
		if(JLabyrinth2nd.B[19])
			ikisaki.add(Integer.valueOf(-3));
		// d_num is set to each row's value so that d_name() returns that dungeon's name. The
		// ternary calls d_name() only for 0 to 2. The saved value is restored afterwards so the
		// dungeon's own number is unchanged.
		int d = Main.Dungeon.d_num;
		s_limit = ikisaki.size();
		for(int i = 0;i < s_limit;i++){
			int n = ((Integer)ikisaki.get(i)).intValue();
			Main.Dungeon.d_num = n;
			text[i] = (n == -1) ? "買う" : (n == -2) ? "売る" : (n == -3) ? "エスクレイドと戦う" : Main.Dungeon.d_name()+"へ行く";
		}
		Main.Dungeon.d_num = d;
		text_clear(s_limit);
	}
	
	/** 売り物の一覧 */
	void kau(){
		shinkou = 1;
		system = "買う物を選んでください　所持金"+Main.money+"G";
		s_limit = URIMONO.length;
		for(int i = 0;i < s_limit;i++){
			Item item = new Item(URIMONO[i]);
			text[i] = item.get_name()+"　"+item.get_g()+"G";
		}
		text_clear(s_limit);
	}
	
	/** 所持品の一覧。０行目は次へ */
	void uru(){
		shinkou = 2;
		// Pages past the end wrap to 0. With 20 items, page 0 shows 0-8, page 1 shows 9-17, page 2
		// shows 18-19, and page 3 goes back to 0.
		if(JL2_Main.item.size() - page*9 <= 0)
			page = 0;
		system = "売る物を選んでください　所持金"+Main.money+"G";
		text[0] = "次へ　　　　(全"+JL2_Main.item.size()+"個)";
		s_limit = 1;
		for(int i = 0;i < JL2_Main.item.size() - page*9 && i < 9;i++){
			Item item = (Item)JL2_Main.item.get(i + page*9);
			// Items sell for half their price, rounded down, so 15G sells for 7G.
			text[s_limit++] = item.get_name()+"　"+item.get_g()/2+"G";
		}
		text_clear(s_limit);
		// The cursor is pulled back when a shorter page or a sale shrinks the list.
		if(sentakushi >= s_limit)
			sentakushi = s_limit - 1;
	}
	
	void KeyPressed(int keyCode){
		cursor(keyCode);
		if(keyCode == KeyEvent.VK_X && shinkou != 0)
			Shop_Main();
		if(keyCode != KeyEvent.VK_Z)
			return;
		if(shinkou == 0){
			// Every menu choice starts the next list at row 0 and page 0.
			int n = ((Integer)ikisaki.get(sentakushi)).intValue();
			sentakushi = 0;
			page = 0;
			if(n == -1){
				kau();
			}else if(n == -2){
				uru();
			}else if(n == -3){
				// 最後の戦い。エスクレイドはTeki(130)
				Main.shop = false;
				Main.battle = true;
				Main.bgm_change("battle");
				Main.Battle.boss = true;
				Main.Battle.Battle_Main(3, 0);
			}else{
				Main.bgm_change("dungeon"+n);
				Main.Dungeon.Dungeon_Main(n);
			}
		}else if(shinkou == 1){
			Item item = new Item(URIMONO[sentakushi]);
			if(Main.money < item.get_g()){
				system = "お金が足りません";
			}else if(JL2_Main.item.size() >= 150){
				system = "これ以上アイテムを持てません";
			}else{
				Main.money -= item.get_g();
				JL2_Main.item.add(item);
				system = item.get_name()+"を買いました　所持金"+Main.money+"G";
			}
		}else if(shinkou == 2){
			if(sentakushi == 0){
				page++;
				uru();
				return;
			}
			// Row 0 is 次へ, so row r stands for item r-1+page*9.
			Item item = (Item)JL2_Main.item.get(sentakushi - 1 + page*9);
			// Items with id 7 or 8 cannot be sold.
			if(item.get_id() == 7 || item.get_id() == 8){
				system = "それは売れません";
				return;
			}
			JL2_Main.item.remove(item);
			Main.money += item.get_g()/2;
			Main.money_syuusei();
			// uru rebuilds the page and may move the cursor. The sale message is set afterwards so
			// it replaces uru's prompt.
			uru();
			system = item.get_name()+"を売りました　所持金"+Main.money+"G";
		}
	}
	
	void draw(Graphics g){
		JL2drawMemberStatus(g);
		JL2drawSystem(g, system);
		JL2drawMain10(g);
	}
}
