/*
 * Runs a turn-based fight as a state machine held in `shinkou`. `Battle_Main` creates the enemies
 * and seeds random turn gauges. `tsugi` fills the gauges until someone is ready, then hands the
 * turn to the command menu, the summon or an enemy. `KeyPressed` walks through the command,
 * target, spell, item and summon menus on Z and goes back to the commands on X. Each resolved
 * action writes lines with `mes` and leaves `shinkou` at 0, so the next Z calls `tsugi` again.
 * State 8 grants experience, drops and flags, and state 9 passes control to `Main.restart`.
 */
package jl2;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

/**
*戦闘画面。ターンゲージがたまった者から行動します
*/
class JL2_Battle extends Drawer{
	
	/** メイン画面 */
	JL2_Main Main;
	
	/** ボス戦 */
	boolean boss;
	
	/** 敵 */
	ArrayList teki = new ArrayList();
	
	/** 召還獣。いなければnull */
	Character syoukan;
	
	/** 召還獣の魔法 */
	Mahou s_mahou[];
	
	/** 行動する者 */
	Character jun;
	
	/** 一覧の行と対象の対応 */
	ArrayList taisyou = new ArrayList();
	
	/** 選んだ魔法 */
	Mahou erabi;
	
	/** 選んだアイテムの場所 */
	int m_taisyou;
	
	/**
	 * 0 メッセージ、1 コマンド、2 攻撃対象、3 魔法、4 魔法の対象、5 アイテム、6 アイテムの対象、
	 * 7 召還、8 勝利、9 全滅
	*/
	int shinkou;
	
	/** メッセージの行数 */
	int gyou;
	
	/** ダンジョンと階 */
	int d_num, f_num;
	
	/** 案内 */
	String system = "";
	
	JL2_Battle(JL2_Main main){
		Main = main;
	}
	
	/** 敵を作って戦闘を始めます。ボスはTeki(100+d_num*10+f_num)、雑魚は１〜３体のTeki(d_num*10+f_num) */
	void Battle_Main(int d_num, int f_num){
		// Example: d_num 1, f_num 3 gives regular enemies Teki(13) and a boss Teki(113).
		this.d_num = d_num;
		this.f_num = f_num;
		teki.clear();
		syoukan = null;
		if(boss){
			teki.add(new Teki(100+d_num*10+f_num));
		}else{
			// (int)(3*random) is 0 to 2, and the loop runs that count plus one, so a regular fight
			// has 1 to 3 identical enemies.
			for(int i = (int)(3*Math.random());i >= 0;i--)
				teki.add(new Teki(d_num*10+f_num));
		}
		// The summon was cleared just above, so only the living party and the new enemies get a
		// starting gauge of 0 to 49.
		ArrayList all = zenin();
		for(int i = 0;i < all.size();i++)
			((Character)all.get(i)).Turn = (int)(50*Math.random());
		mes_clear();
		for(int i = 0;i < teki.size();i++)
			mes(((Teki)teki.get(i)).name+"が現れた！");
	}
	
	/** 生きている味方、召還獣、敵 */
	ArrayList zenin(){
		// The list is ordered party, summon, enemies. This order decides ties in tsugi. Removing
		// from the end keeps the remaining indexes valid.
		ArrayList all = new ArrayList(JL2_Main.party);
		if(syoukan != null)
			all.add(syoukan);
		all.addAll(teki);
		for(int i = all.size() - 1;i >= 0;i--)
			if(!((Character)all.get(i)).Life)
				all.remove(i);
		return all;
	}
	
	/** 生きている敵、または敵から見た生きている相手 */
	ArrayList ikiteiru(boolean teki_gawa){
		ArrayList list = zenin();
		// With true only Teki remain. With false the party and the summon remain, which are the
		// targets an enemy picks from.
		for(int i = list.size() - 1;i >= 0;i--)
			if((list.get(i) instanceof Teki) != teki_gawa)
				list.remove(i);
		return list;
	}
	
	void mes_clear(){
		// Resetting shinkou to 0 makes the next Z call tsugi. Callers that need another state set
		// shinkou after calling this.
		shinkou = 0;
		sentaku = false;
		gyou = 0;
		text_clear(0);
		system = "Zキーで次へ";
	}
	
	/** メッセージを一行足します */
	void mes(String s){
		// Lines beyond the tenth are not stored.
		if(gyou < 10)
			text[gyou++] = s;
	}
	
	/** ターンゲージを進め、１００になった者が行動します */
	void tsugi(){
		mes_clear();
		// Enemies are checked first, so if both sides are down at once the battle counts as won.
		if(!Character.seizonhantei(teki)){
			kachi();
			return;
		}
		if(!Character.seizonhantei(JL2_Main.party)){
			mes("全滅した……");
			shinkou = 9;
			return;
		}
		ArrayList all = zenin();
		jun = null;
		// Each pass adds 1+Subayasa/5 to every Turn; Subayasa 12 adds 3. Among those whose
		// turn_g() is 100, the largest Turn acts, and the strict > keeps the earlier entry in
		// zenin order on a tie.
		while(true){
			// ゲージが満ちた中で一番多くためた者から
			for(int i = 0;i < all.size();i++){
				Character c = (Character)all.get(i);
				if(c.turn_g() == 100 && (jun == null || c.Turn > jun.Turn))
					jun = c;
			}
			if(jun != null)
				break;
			for(int i = 0;i < all.size();i++)
				((Character)all.get(i)).Turn += 1 + ((Character)all.get(i)).Subayasa/5;
		}
		// These calls on jun finish before dispatch, so teki_koudou reads t.r only after set_r has
		// run.
		jun.Turn = 0;
		jun.set_r();
		jun.gu_c();
		jun.pa_c();
		if(jun instanceof Mikata){
			komando();
		}else if(jun == syoukan){
			syoukan_koudou();
		}else{
			teki_koudou((Teki)jun);
		}
	}
	
	/** 味方のコマンド */
	void komando(){
		shinkou = 1;
		// sentakushi is reset so every command menu opens on 攻撃. Row i maps to command i in
		// KeyPressed.
		sentaku = true;
		sentakushi = 0;
		system = jun.name+"の行動を選んでください";
		String s[] = {"攻撃", "魔法", "防御", "回避", "アイテム", "召還", "逃げる"};
		s_limit = s.length;
		for(int i = 0;i < s_limit;i++)
			text[i] = s[i];
		text_clear(s_limit);
	}
	
	/** 対象の一覧 */
	void taisyou_set(ArrayList list, int n){
		shinkou = n;
		sentakushi = 0;
		system = "対象を選択してください";
		// The list itself is kept, so in state n row sentakushi is taisyou.get(sentakushi).
		taisyou = list;
		s_limit = list.size();
		for(int i = 0;i < s_limit;i++)
			text[i] = ((Character)list.get(i)).name;
		text_clear(s_limit);
	}
	
	/** 物理攻撃。回避状態の相手には半分の確率でかわされます */
	void kougeki(Character a, Character t, double bairitsu){
		// Example: Kougeki 40 against Bougyo 30 at multiplier 1 gives (80-30)*0.9..1.1, which is
		// 45 to 54 after truncation. damage raises anything below 1 to 1.
		if(t.Pa && Math.random() < 0.5){
			mes(t.name+"はかわした");
			return;
		}
		damage(t, (int)((a.Kougeki*2 - t.Bougyo)*bairitsu*haba(0.1)));
	}
	
	/** 攻撃魔法。成功率で当たり、属性相性で増減します */
	void mahou_kougeki(Character a, Mahou m, Character t){
		// MP is spent before the success roll, so a failed cast still costs MP. The spell's
		// element is id/10, so id 23 means element 2.
		mp_syouhi(a, m);
		mes(a.name+"は"+m.get_name()+"を唱えた");
		if(Math.random() < m.get_seikou())
			damage(t, (int)((a.M_kougeki*2 - t.M_bougyo)*Character.e_hantei(m.get_id()/10, t.Element)*haba(0.1)));
		else
			mes("しかし失敗した");
	}
	
	/** 同属性の魔法はLV/10だけ安く、最低１ */
	void mp_syouhi(Character c, Mahou m){
		// Example with a same-element spell of cost 8: LV 25 gives 25/10=2, which is below 8, so
		// the cost is 6. LV 90 gives 9, so the cost is 1.
		if(c.Element == m.get_id()/10)
			c.MP -= (c.LV/10) < m.get_MP() ? (m.get_MP() - c.LV/10) : 1;
		else
			c.MP -= m.get_MP();
	}
	
	void damage(Character t, int d){
		// Negative results from high defence still deal 1 damage.
		d = (d < 1) ? 1 : d;
		t.HP -= d;
		t.HP_syuusei();
		mes(t.name+"に"+d+"のダメージ");
		// Defeat is decided only by HP being exactly 0 after HP_syuusei. A fallen character drops
		// out of zenin and ikiteiru, so it neither acts nor is targeted.
		if(t.HP == 0){
			t.Life = false;
			t.gu_c();
			t.pa_c();
			mes(t.name+"は倒れた");
		}
	}
	
	/** 敵の行動。怒り度ICの確率で最後の（一番強い）行動をとります */
	void teki_koudou(Teki t){
		ArrayList aite = ikiteiru(false);
		// One target is drawn uniformly from the living party and summon. Area attacks below
		// ignore it.
		Character a = (Character)aite.get((int)(aite.size()*Math.random()));
		// Without a koudou table the enemy uses 強打 when t.r < t.IC, or 攻撃 otherwise.
		String k = (t.r < t.IC) ? "強打" : "攻撃";
		if(t.koudou != null){
			int n = 0;
			while(n < 8 && t.koudou[n] != null)
				n++;
			// n counts the filled entries, up to 8. With 3 entries, t.r < t.IC picks entry 2, the
			// last; otherwise, for example, r=7 picks 7%3=1.
			k = t.koudou[(t.r < t.IC) ? n - 1 : t.r % n];
		}
		mes(t.name+"の"+k+"！");
		if(k.equals("強打")){
			kougeki(t, a, 1.5);
		}else if(k.equals("なぎ払い")){
			// Every living target is hit at 0.7, and each one rolls its own dodge.
			for(int i = 0;i < aite.size();i++)
				kougeki(t, (Character)aite.get(i), 0.7);
		}else if(k.equals("ブレス")){
			// Breath uses magic stats and the element multiplier and skips the dodge roll.
			for(int i = 0;i < aite.size();i++){
				Character c = (Character)aite.get(i);
				damage(c, (int)((t.M_kougeki*2 - c.M_bougyo)*Character.e_hantei(t.Element, c.Element)*haba(0.1)));
			}
		}else if(k.equals("回復")){
			// Heals a fifth of MAXHP, for example 100 with MAXHP 500, and HP_syuusei runs
			// afterwards.
			t.HP += t.MAXHP/5;
			t.HP_syuusei();
			mes(t.name+"の傷がふさがった");
		}else{
			kougeki(t, a, 1);
		}
	}
	
	/** 召還獣の行動。使える魔法から一つ選び、なければ攻撃します */
	void syoukan_koudou(){
		ArrayList aite = ikiteiru(true);
		Character t = (Character)aite.get((int)(aite.size()*Math.random()));
		ArrayList tsukaeru = new ArrayList();
		// All eight slots of s_mahou are read, so the array must have at least eight entries.
		// Slots with a null name are skipped.
		for(int i = 0;i < 8;i++)
			if(s_mahou[i].get_name() != null && s_mahou[i].shiyouhantei(syoukan))
				tsukaeru.add(s_mahou[i]);
		if(tsukaeru.isEmpty()){
			mes(syoukan.name+"の攻撃！");
			kougeki(syoukan, t, 1);
		}else{
			mahou_kougeki(syoukan, (Mahou)tsukaeru.get((int)(tsukaeru.size()*Math.random())), t);
		}
	}
	
	/** 召還獣を呼びます。能力は召還者の能力と召還獣の倍率の積です */
	void syoukan(Monster m){
		// A new summon replaces the earlier one. Each stat is the summoner's stat times the
		// monster's factor, truncated: MAXHP 300 with factor 1.5 gives 450.
		syoukan = new Character();
		syoukan.name = m.get_name();
		syoukan.Element = m.get_element();
		syoukan.LV = jun.LV;
		syoukan.HP = syoukan.MAXHP = (int)(jun.MAXHP*m.get_hp());
		syoukan.MP = syoukan.MAXMP = (int)(jun.MAXMP*m.get_mp());
		syoukan.Kougeki = (int)(jun.Kougeki*m.get_kougeki());
		syoukan.Bougyo = (int)(jun.Bougyo*m.get_bougyo());
		syoukan.M_kougeki = (int)(jun.M_kougeki*m.get_m_kougeki());
		syoukan.M_bougyo = (int)(jun.M_bougyo*m.get_m_bougyo());
		syoukan.Subayasa = (int)(jun.Subayasa*m.get_subayasa());
		syoukan.Un = (int)(jun.Un*m.get_un());
		s_mahou = m.get_mahou();
		mes_clear();
		mes(jun.name+"は"+syoukan.name+"を召還した");
	}
	
	/** 勝利。生きている味方に経験値、所持品に戦利品 */
	void kachi(){
		// Every enemy in teki is counted; all of them are down when this runs.
		int exp = 0;
		for(int i = 0;i < teki.size();i++)
			exp += ((Teki)teki.get(i)).Exp;
		mes("戦闘に勝利した！　"+exp+"の経験値を得た");
		for(int i = 0;i < JL2_Main.party.size();i++){
			Mikata m = (Mikata)JL2_Main.party.get(i);
			int lv = m.LV;
			if(m.Life){
				m.Exp += exp;
				// The loop allows several level-ups from one win. Example: LV 1 with Exp 25 is
				// past 1*1*20=20, so the member reaches LV 2 and then needs 80 in total.
				while(m.nokori_exp() <= 0)
					m.LV_up();
				if(m.LV > lv)
					mes(m.name+"　LV"+m.LV+"　次のLVまで"+m.nokori_exp());
			}
		}
		for(int i = 0;i < teki.size();i++){
			Item takara = ((Teki)teki.get(i)).Takara;
			// An id of 0 means the enemy drops nothing.
			if(takara.get_id() != 0){
				JL2_Main.item.add(takara);
				mes(takara.get_name()+"を手に入れた");
			}
		}
		// 黒竜を倒すと白竜の迷宮と召還0、白竜を倒すと竜神様の祠と召還1
		if(boss && d_num == 0 && f_num == 6){
			// Flags 8 and 18 are the ones JL2_Shop.Shop_Main checks to list the second and third
			// dungeons.
			JLabyrinth2nd.B[8] = true;
			Monster.summon[0] = true;
		}
		if(boss && d_num == 1 && f_num == 9){
			JLabyrinth2nd.B[18] = true;
			Monster.summon[1] = true;
		}
		shinkou = 8;
		// d_num 3 is only used by the final battle that the town starts.
		if(d_num == 3){
			mes("エスクレイドは倒れ、無の珠の力は消えた。");
			mes("世界に平和が戻った……");
			system = "おしまい";
			Main.end = true;
		}
	}
	
	/** 戦闘を終えてダンジョンに戻ります */
	void owari(){
		// This runs after a win and after a successful escape. It clears battle-only states on
		// every member. boss is reset so the next fight is a regular one.
		for(int i = 0;i < JL2_Main.party.size();i++){
			Mikata m = (Mikata)JL2_Main.party.get(i);
			m.gu_c();
			m.pa_c();
			m.release();
			m.refresh();
		}
		boss = false;
		Main.battle = false;
		Main.dungeon = true;
		Main.Dungeon.battle = false;
		Main.Dungeon.count_set();
		Main.bgm_change("dungeon"+d_num);
	}
	
	void KeyPressed(int keyCode){
		cursor(keyCode);
		// cursor has already run. X goes back from any of states 2 to 7 without spending a turn.
		if(keyCode == KeyEvent.VK_X && shinkou >= 2 && shinkou <= 7)
			komando();
		if(keyCode != KeyEvent.VK_Z)
			return;
		// mikata is null when jun is not a party member. States 1 to 7 are reached only through
		// komando, which tsugi calls only for a Mikata.
		Mikata mikata = (jun instanceof Mikata) ? (Mikata)jun : null;
		if(shinkou == 0){
			tsugi();
		}else if(shinkou == 8){
			owari();
		}else if(shinkou == 9){
			Main.restart();
		}else if(shinkou == 1){
			if(sentakushi == 0){
				taisyou_set(ikiteiru(true), 2);
			}else if(sentakushi == 1){
				// mahou_set packs learned spells from index 0, so an empty slot 0 means no spells
				// at all.
				if(mikata.mahou[0].get_name() == null){
					system = "魔法を覚えていません";
					return;
				}
				shinkou = 3;
				s_limit = 0;
				// Rows map directly to mahou indexes, so state 3 reads mikata.mahou[sentakushi].
				while(s_limit < 8 && mikata.mahou[s_limit].get_name() != null){
					text[s_limit] = mikata.mahou[s_limit].get_name()+"　MP"+mikata.mahou[s_limit].get_MP();
					s_limit++;
				}
				text_clear(s_limit);
				sentakushi = 0;
				system = "魔法を選んでください";
			}else if(sentakushi == 2){
				mes_clear();
				jun.guard();
				mes(jun.name+"は身を守っている");
			}else if(sentakushi == 3){
				mes_clear();
				jun.parry();
				mes(jun.name+"は回避に専念している");
			}else if(sentakushi == 4){
				// get_Item keeps carried items packed from the front, so an empty slot 0 means the
				// member carries nothing.
				if(mikata.item[0].get_id() == 0){
					system = "アイテムを持っていません";
					return;
				}
				shinkou = 5;
				s_limit = 0;
				while(s_limit < 8 && mikata.item[s_limit].get_id() != 0){
					text[s_limit] = mikata.item[s_limit].get_name();
					s_limit++;
				}
				text_clear(s_limit);
				sentakushi = 0;
				system = "使うアイテムを選んでください";
			}else if(sentakushi == 5){
				// taisyou is reused to hold Monster objects for state 7, one for each summon flag
				// that is set.
				taisyou.clear();
				for(int i = 0;i < 8;i++)
					if(Monster.summon[i])
						taisyou.add(new Monster(i));
				if(taisyou.isEmpty()){
					system = "召還できるものがいません";
					return;
				}
				shinkou = 7;
				s_limit = taisyou.size();
				for(int i = 0;i < s_limit;i++)
					text[i] = ((Monster)taisyou.get(i)).get_name();
				text_clear(s_limit);
				sentakushi = 0;
				system = "召還するものを選んでください";
			}else if(sentakushi == 6){
				if(boss){
					system = "ボスからは逃げられない！";
					return;
				}
				mes_clear();
				// An escape succeeds half the time. A failure still uses up the turn.
				if(Math.random() < 0.5){
					owari();
					return;
				}
				mes(jun.name+"は逃げようとしたが、回り込まれた");
			}
		}else if(shinkou == 2){
			Character t = (Character)taisyou.get(sentakushi);
			mes_clear();
			mes(jun.name+"の攻撃！");
			kougeki(jun, t, 1);
		}else if(shinkou == 3){
			erabi = mikata.mahou[sentakushi];
			String name = erabi.get_name();
			// The checks run in this order: MP, spells that cannot be used here, the party-wide
			// heal, spells aimed at allies, then attack spells on living enemies.
			if(!erabi.shiyouhantei(jun)){
				system = "MPが足りません";
			}else if(name.equals("テレポート") || name.equals("ハイド")){
				system = "その魔法はここでは使えません";
			}else if(name.equals("リカバー")){
				mes_clear();
				mp_syouhi(jun, erabi);
				mes(jun.name+"は"+name+"を唱えた");
				// Example: M_kougeki 50 heals 450 to 550. The compound += truncates to int, and
				// only living members gain HP.
				for(int i = 0;i < JL2_Main.party.size();i++){
					Mikata member = (Mikata)JL2_Main.party.get(i);
					if(member.Life)
						member.HP += (jun.M_kougeki*10)*haba(0.1);
					member.HP_syuusei();
				}
			}else if(name.equals("キュア") || name.equals("リヴァイヴ")){
				taisyou_set(JL2_Main.party, 4);
			}else{
				taisyou_set(ikiteiru(true), 4);
			}
		}else if(shinkou == 4){
			Character t = (Character)taisyou.get(sentakushi);
			String name = erabi.get_name();
			// キュア heals M_kougeki*15 ±10% and works only on a living target. リヴァイヴ works only on a
			// fallen one and sets HP to MAXHP/10, so 300 becomes 30.
			if(name.equals("キュア") && t.Life){
				mes_clear();
				mp_syouhi(jun, erabi);
				mes(jun.name+"は"+name+"を唱えた");
				t.HP += (jun.M_kougeki*15)*haba(0.1);
				t.HP_syuusei();
			}else if(name.equals("リヴァイヴ") && !t.Life){
				mes_clear();
				mp_syouhi(jun, erabi);
				mes(jun.name+"は"+name+"を唱えた");
				t.HP = t.MAXHP/10;
				t.Life = true;
			}else if(name.equals("キュア") || name.equals("リヴァイヴ")){
				// A wrong target only changes the prompt. The state stays 4, so another target can
				// be picked without spending MP.
				system = t.name+"には使用できません";
			}else{
				mes_clear();
				mahou_kougeki(jun, erabi, t);
			}
		}else if(shinkou == 5){
			m_taisyou = sentakushi;
			taisyou_set(JL2_Main.party, 6);
		}else if(shinkou == 6){
			Mikata t = (Mikata)taisyou.get(sentakushi);
			// The id is read before get_Item removes the item, because the removal shifts the
			// later slots down.
			int id = mikata.item[m_taisyou].get_id();
			if((id >= 10 && id <= 12 && t.Life) || (id == 13 && !t.Life)){
				mes_clear();
				mes(jun.name+"は"+mikata.get_Item(m_taisyou).get_name()+"を使った");
				// 10 HP+1000、11 HP+3000、12 MP+150、13 最大HPの1/10で復活
				t.HP += (id == 10) ? 1000 : (id == 11) ? 3000 : 0;
				t.MP += (id == 12) ? 150 : 0;
				if(id == 13){
					t.HP = t.MAXHP/10;
					t.Life = true;
				}
				t.HP_syuusei();
				t.MP_syuusei();
			}else{
				system = t.name+"には使用できません";
			}
		}else if(shinkou == 7){
			// The summon's stats come from jun, the member whose turn it is.
			syoukan((Monster)taisyou.get(sentakushi));
		}
	}
	
	void draw(Graphics g){
		JL2drawMemberStatus(g);
		JL2drawSystem(g, system);
		JL2drawRect(g, 10, 60, 780, 50);
		// Regular fights have at most three enemies, and at 260 px apart they fit inside the 780
		// px bar.
		for(int i = 0;i < teki.size();i++){
			Teki t = (Teki)teki.get(i);
			if(t.Life)
				g.drawString(t.name+" "+t.HP_MAXHP(), 25+i*260, 92);
		}
		if(syoukan != null && syoukan.Life)
			g.drawString("召還　"+syoukan.name+"　HP"+syoukan.HP+"/"+syoukan.MAXHP+"　MP"+syoukan.MP+"/"+syoukan.MAXMP, 150, 405);
		JL2drawMain10(g);
	}
}
