/*
 * Party member. It stores base stats, race, Job, up to eight learned spells, three equipment slots
 * and eight carried items, and set_all derives the combat stats from them. The constructor and
 * LV_up both rebuild the spell list and call set_all. Equipment and item slots use an Item with id
 * 0 as empty, and carried items stay packed from the front.
 */
package jl2;

/**
* パーティーメンバー
*/
class Mikata extends Character{
	
	/** 力 */
	int Chikara;
	
	/** 体力 */
	int Tairyoku;
	
	/** 魔力 */
	int Maryoku;
	
	/** 精神 */
	int Seishin;
	
	/** 装備を除いた素早さ */
	int Moto_subayasa;
	
	/** 装備を除いた運 */
	int Moto_un;
	
	/** 種族 */
	String syuzoku;
	
	/** 職業 */
	Job job;
	
	/** 覚えている魔法（最大８個） */
	Mahou mahou[] = new Mahou[8];
	
	/** 装備。武器、防具、装飾品 */
	Item soubi[] = new Item[3];
	
	/** 持ち歩くアイテム */
	Item item[] = new Item[8];
	
	/**
	 * 新しいメンバーを作ります
	 * @param nouryoku 力、体力、魔力、精神、素早さ、運の初期値
	*/
	Mikata(String name, String syuzoku, int job, int element, int nouryoku[]){
		this.name = name;
		this.syuzoku = syuzoku;
		this.job = new Job(job);
		Element = element;
		LV = 1;
		Chikara = nouryoku[0];
		Tairyoku = nouryoku[1];
		Maryoku = nouryoku[2];
		Seishin = nouryoku[3];
		Moto_subayasa = nouryoku[4];
		Moto_un = nouryoku[5];
		for(int i = 0;i < 3;i++)
			soubi[i] = new Item(0);
		for(int i = 0;i < 8;i++)
			item[i] = new Item(0);
		mahou_set();
		set_all();
		HP = MAXHP;
		MP = MAXMP;
	}
	
	/** 職業が許し、魔力が足りている魔法を覚えます。空きは名前のない魔法です */
	void mahou_set(){
		int n = 0;
		// Ids 10 to 69 are scanned in order and the first eight that qualify are kept. Job ids are
		// 2, 3, 5 and 7, so a spell whose job value is 6 passes for jobs 2 and 3.
		for(int i = 10;i < 70;i++){
			Mahou m = new Mahou(i, true);
			if(n < 8 && m.get_name() != null && m.get_job() % job.get_id() == 0 && Maryoku >= m.get_maryoku())
				mahou[n++] = m;
		}
		// Empty slots get a nameless Mahou, so callers test get_name()==null instead of null.
		while(n < 8)
			mahou[n++] = new Mahou(0, false);
	}
	
	/** 基本能力、職業補正、装備の倍率から戦闘用の能力を計算します */
	void set_all(){
		// Multipliers from each equipped slot multiply together: a weapon at 1.2 and an accessory
		// at 1.1 give 1.32.
		double b[] = {1, 1, 1, 1, 1, 1};
		for(int i = 0;i < 3;i++){
			if(soubi[i].get_id() != 0){
				b[0] *= soubi[i].get_kougeki();
				b[1] *= soubi[i].get_bougyo();
				b[2] *= soubi[i].get_m_kougeki();
				b[3] *= soubi[i].get_m_bougyo();
				b[4] *= soubi[i].get_subayasa();
				b[5] *= soubi[i].get_un();
			}
		}
		// Example: Tairyoku 12 with a job hp factor of 1.0 gives MAXHP 120. Equipment does not
		// change HP or MP.
		MAXHP = (int)(Tairyoku*10*job.get_hp());
		MAXMP = (int)(Seishin*3*job.get_mp());
		Kougeki = (int)(Chikara*job.get_chikara()*2*b[0]);
		Bougyo = (int)(Tairyoku*job.get_tairyoku()*b[1]);
		M_kougeki = (int)(Maryoku*job.get_maryoku()*2*b[2]);
		M_bougyo = (int)(Seishin*job.get_seishin()*b[3]);
		Subayasa = (int)(Moto_subayasa*job.get_subayasa()*b[4]);
		Un = (int)(Moto_un*job.get_un()*b[5]);
		HP_syuusei();
		MP_syuusei();
	}
	
	/** 次のレベルまでに必要な経験値 */
	int nokori_exp(){
		// Exp is cumulative, and the total needed is LV*LV*20: 20 to leave LV 1, 80 to leave LV 2.
		return LV*LV*20 - Exp;
	}
	
	/** レベルアップ。基本能力が１〜３上がり、魔法を覚え直します */
	void LV_up(){
		LV++;
		// Each base stat gains 1 to 3, since (int)(3*random) is 0 to 2.
		Chikara += 1 + (int)(3*Math.random());
		Tairyoku += 1 + (int)(3*Math.random());
		Maryoku += 1 + (int)(3*Math.random());
		Seishin += 1 + (int)(3*Math.random());
		Moto_subayasa += 1 + (int)(3*Math.random());
		Moto_un += 1 + (int)(3*Math.random());
		mahou_set();
		set_all();
	}
	
	/** i番目に持ち歩いているアイテムを取り出し、後ろを詰めます */
	Item get_Item(int i){
		Item it = item[i];
		// Later items shift down one slot and slot 7 becomes empty, which keeps the slots packed.
		for(int j = i;j < 7;j++)
			item[j] = item[j+1];
		item[7] = new Item(0);
		return it;
	}
	
	/** アイテムを空いている最初の場所に持たせます */
	void set_Item(Item it){
		// If all eight slots are taken, nothing is stored.
		for(int i = 0;i < 8;i++){
			if(item[i].get_id() == 0){
				item[i] = it;
				return;
			}
		}
	}
	
	/** 現在ＨＰと最大ＨＰ */
	String HP_MAXHP(){ return String.format("%5d/%5d", HP, MAXHP);}
	
	/** 現在ＭＰと最大ＭＰ */
	String MP_MAXMP(){ return String.format("%5d/%5d", MP, MAXMP);}
}
