/*
 * Loads one spell from jl2_data/Ma plus its number, and decides whether a character has enough MP
 * to cast it.
 */
package jl2;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;

/**
* 魔法データ
*/
class Mahou{
	
	/** 名前 */
	private String name;
	
	/** 効果 */
	private String effect = "";
	
	/** ＩＤ。十の位が属性を表す */
	private int id;
	
	/** ＭＰ消費量 */
	private int MP;
	
	/** 習得できる職業 */
	private int job;
	
	/** 必要魔力 */
	private int maryoku;
	
	/** 成功率 */
	private double seikou;
	
	/** ファイルから魔法データを読み込みます。atackがtrueなら成功率も読み込みます */
	Mahou(int i, boolean atack){
		try(DataInputStream inputFile = new DataInputStream(new BufferedInputStream(new FileInputStream("jl2_data/Ma"+i)))){
			if(inputFile.readUTF().equals("mahoufile_made_by_sato")){
				if(i == (id = inputFile.readInt())){
					name = inputFile.readUTF();
					// Ids 70 and above carry only a name, leaving the effect empty and the cost,
					// job and required power at 0.
					if(id < 70){
						effect = inputFile.readUTF();
						MP = inputFile.readInt();
						job = inputFile.readInt();
						maryoku = inputFile.readInt();
						// When atack is false the success rate is not read and stays 0.0.
						if(atack){
							seikou = inputFile.readDouble();
						}
					}
				}
			}
		}catch(Exception e){}
	}
	
	int get_id(){return id;}
	int get_MP(){return MP;}
	int get_job(){return job;}
	int get_maryoku(){return maryoku;}
	double get_seikou(){ return seikou;}
	String get_name(){ return name;}
	String get_effect(){ return effect;}
	
	/** 使えるかどうかの判定。同属性なら消費ＭＰがLV/10だけ少なくて済みます */
	boolean shiyouhantei(Character c){
		// Example: Element 3, spell id 31 (31/10 = 3), cost 20 and LV 25 give a discount of 25/10
		// = 2, so 18 MP suffices; with any other element the full 20 is needed.
		if(c.Element == id/10 && c.MP >= MP - c.LV/10)
			return true;
		if(c.MP >= MP)
			return true;
		return false;
	}	
}
