/*
 * Holds a fighter's shared combat state: stats, one flag per status effect, the turn gauge and
 * experience. It also has static helpers for element matchups and for scanning a party list. guard
 * and gu_c, and parry and pa_c, are inverse pairs: the clear call undoes the stat change only
 * while its flag is set. release and refresh change flags only and restore no stats; subclasses
 * supply the HP and MP display strings.
 */
package jl2;

import java.util.ArrayList;

/**
 * 全キャラクターに共通のデータ
 */
class Character{
	 /** 名前 */
	String name;
	 /** レベル */
	int LV;
	 /** 最大HP */
	int MAXHP;
	 /** 最大MP */
	int MAXMP;
	 /** 現在HP */
	int HP;
	 /** 現在MP */
	int MP;
	 /** 攻撃力 */
	int Kougeki;
	 /** 守備力 */
	int Bougyo;
	 /** 魔法攻撃力 */
	int M_kougeki;
	 /** 魔法防御力 */
	int M_bougyo;
	 /** 素早さ */
	int Subayasa;
	 /** 運 */
	int Un;
	 /** ターンゲージ */
	int Turn;
	 /** 属性 */
	int Element;
	 /** 乱数 */
	int r;
	 /** 生存状態 */
	boolean Life = true; 
	 /** 守備状態 */
	boolean Gu = false;
	 /** 回避状態 */
	boolean Pa = false;
	 /** 停止状態 */
	boolean St = false;
	 /** 弱体化状態 */
	boolean We = false;
	 /** 減速状態 */
	boolean Sl = false;
	 /** 沈黙状態 */
	boolean Si = false;
	 /** 挑発状態 */
	boolean Pr = false;
	 /** 水神状態 */
	boolean Aq = false;
	 /** 地神状態 */
	boolean Ea = false;
	 /** 火神状態 */
	boolean Fi = false;
	 /** 風神状態 */
	boolean Ai = false;
	 /** 闇神状態 */
	boolean Da = false;
	 /** 光神状態 */
	boolean Li = false;
	 /** 壁状態 */
	boolean Wa = false;
	 /** 盾状態 */
	boolean Sh = false;
	 /** 膜状態 */
	boolean Ba = false;
	 /** 広状態 */
	boolean Wi = false;
	 /** 治状態 */
	boolean Re = false;
	 /** 気状態 */
	boolean Au = false;
	 /** 耐状態 */
	boolean Ke = false;
	 /** 速状態 */
	boolean Qu = false;
	 /** 天候状態 */
	boolean Ge = false;
	 /** 経過ターン数。set_rのたびに増えます */
	int turn_n;
	 /** 経験値 */
	int Exp;
	
	/** ＨＰが最大値を超えてたら最大値にし、０以下なら０にします */
	void HP_syuusei(){
		// Cap first, then floor: with MAXHP 50, an HP of 80 becomes 50 and an HP of -5 becomes 0.
		HP = (HP > MAXHP) ? MAXHP : HP;
		HP = (HP < 0) ? 0 : HP;
	}
	
	/** ＭＰが最大値を超えてたら最大値にし、０以下なら０にします */
	void MP_syuusei(){
		MP = (MP > MAXMP) ? MAXMP : MP;
		MP = (MP < 0) ? 0 : MP;
	}
	
	/** ＨＰの表示文字列を返します。ここでは空文字で、サブクラスで上書きします */
	String HP_MAXHP(){ return "";}
	
	/** ＭＰの表示文字列を返します。ここでは空文字で、サブクラスで上書きします */
	String MP_MAXMP(){ return "";}
	
	/** "守避止弱遅黙挑水地火風闇光壁盾膜広治気耐速天"のうち、かかっている状態の文字を並べて返します */
	String Status(){
		// Letters are appended in this fixed order whatever order the effects began in, so guard
		// plus silence always reads 守黙; with no flags set the result is empty.
		String s = "";
		if(Gu) s += "守";
		if(Pa) s += "避";
		if(St) s += "止";
		if(We) s += "弱";
		if(Sl) s += "遅";
		if(Si) s += "黙";
		if(Pr) s += "挑";
		if(Aq) s += "水";
		if(Ea) s += "地";
		if(Fi) s += "火";
		if(Ai) s += "風";
		if(Da) s += "闇";
		if(Li) s += "光";
		if(Wa) s += "壁";
		if(Sh) s += "盾";
		if(Ba) s += "膜";
		if(Wi) s += "広";
		if(Re) s += "治";
		if(Au) s += "気";
		if(Ke) s += "耐";
		if(Qu) s += "速";
		if(Ge) s += "天";
		return s;
	}
	
	
	/** 
	 * 属性相性の判定
	 * @param attacker 攻撃属性。
	 * @param defender 防御属性。
	 * @return 有利属性ならば1.5、同属性ならば0.5、それ以外ならば1.0を返します
	*/
	static double e_hantei(int attacker,int defender){
		// The winning pairs are symmetric: 水(1) and 火(3) beat each other, as do 地(2) and 風(4), and
		// 闇(5) and 光(6); 1 against 3 gives 1.5.
		if((attacker == 1 && defender == 3)||(attacker == 2 && defender == 4)||
			(attacker == 3 && defender == 1)||(attacker == 4 && defender == 2)||
			(attacker == 5 && defender == 6)||(attacker == 6 && defender == 5))
			return 1.5;
		// Checked only after the advantage pairs; any equal pair, including two equal values
		// outside 1–6, gives 0.5.
		if(attacker == defender)
			return 0.5;
		return 1;
	}
	
	/** 
	 * 属性の名前を教えてくれるよ
	 * @param i 属性を代表する１〜６までの数字<br>
	 * 水	地	火	風	闇	光
	 * 1	2	3	4	5	6	って感じ
	 * @return 属性の名前。1〜6以外の数字だと「無」を返します
	*/
	static String e_name(int i){
		switch(i){
			case 1: return "水";
			case 2: return "地";
			case 3: return "火";
			case 4: return "風";
			case 5: return "闇";
			case 6: return "光";
			default: return "無";
		}
	}
	
	/** ０〜９９の乱数を設定し、経過ターン数を増やします */
	void set_r(){
		// Math.random() is in [0,1), so the product truncates to 0–99; 0.999 gives 99.
		r = (int)(100*Math.random());
		turn_n++;
	}
	
	/** ターンゲージを取得します。取得と同時に０〜１００までを上限にしちゃう */
	int turn_g(){
		// Only the returned value is clamped; Turn itself keeps values such as 130 or -20.
		if(Turn > 100) return 100;
		if(Turn < 0) return 0;
		return Turn;
	}
	
	/** 守備状態にし、守備力と魔法防御力を２倍にします */
	void guard(){
		Gu = true;
		// Doubling here and halving in gu_c give back the original exactly: 7 becomes 14, then 7
		// again.
		Bougyo *= 2;
		M_bougyo *= 2;
	}
	
	/** 回避状態にし、素早さを１００上げます */
	void parry(){
		Pa = true;
		Subayasa += 100;
	}
	
	/** 守備状態なら解除し、守備力と魔法防御力を元に戻します */
	void gu_c(){
		// The flag check keeps a second call from halving the stats again.
		if(Gu){
			Gu = false;
			Bougyo /= 2;
			M_bougyo /= 2;
		}
	}
	
	/** 回避状態なら解除し、素早さを元に戻します */
	void pa_c(){
		if(Pa){
			Pa = false;
			Subayasa -= 100;
		}
	}
	
	/** 天候・属性・補助系の状態を解除します */
	void release(){
		// Only these flags change; Gu, Pa, St and the ailments cleared by refresh stay as they
		// are.
		Ge = false;
		Qu = false;
		Ke = false;
		Ba = false;
		Au = false;
		Wi = false;
		Re = false;
		Sh = false;
		Wa = false;
		Li = false;
		Da = false;
		Ai = false;
		Fi = false;
		Ea = false;
		Aq = false;
	}
	
	/** 状態異常（黙・遅・弱・挑）を解除します */
	void refresh(){
		Si = false;
		Sl = false;
		We = false;
		Pr = false;
	}
	
	/** 生存しているキャラクターがいるかどうかの判定 */
	static boolean seizonhantei(ArrayList list){
		// Each element is cast to Character, so the list must hold only Character objects; the
		// loop stops at the first living member, and an empty list gives false.
		boolean z = false;
		for(int i = 0;i<list.size() && !z;i++)
			if(((Character)list.get(i)).Life)
				z = true;
		return z;
	}
	
	/** 全員が生存しているかどうかの判定。一人でも死亡していればfalse */
	static boolean shibouhantei(ArrayList list){
		// Stops at the first dead member; an empty list gives true.
		boolean z = true;
		for(int i = 0;i<list.size() && z;i++)
			if(!((Character)list.get(i)).Life)
				z = false;
		return z;
	}	
}
