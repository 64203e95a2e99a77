/*
 * Loads one summon from jl2_data/S plus its number: name, element, HP and MP multipliers, six
 * stats through the inherited setters, then eight spells.
 */
package jl2;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;

/**
* 召還データ
*/
class Monster extends Basic_data{
	
	/** ＩＤ */
	private int id;
	
	/** 属性 */	
	private int element;
	
	/** ＨＰ補正 */
	private double hp;
	
	/** ＭＰ補正 */
	private double mp;
	
	/** 魔法 */
	private Mahou mahou[] = new Mahou[8];
	
	/** 召還フラグ */
	static boolean summon[] = new boolean[8];
	
	/** ファイルから召還データを読み込みます */
	Monster(int i){
			try(DataInputStream inputFile = new DataInputStream(new BufferedInputStream(new FileInputStream("jl2_data/S"+i)))){
			if(inputFile.readUTF().equals("summonfile_made_by_sato")){
				if(i == (id = inputFile.readInt())){
					set_name(inputFile.readUTF());
					set_element(inputFile.readInt());
					set_hp(inputFile.readDouble());
					set_mp(inputFile.readDouble());
					set_kougeki(inputFile.readDouble());
					set_bougyo(inputFile.readDouble());
					set_m_kougeki(inputFile.readDouble());
					set_m_bougyo(inputFile.readDouble());
					set_subayasa(inputFile.readDouble());
					set_un(inputFile.readDouble());
					// Each int is a spell number, loaded at once with its success rate; a summon
					// file that ends early stops the loop here and leaves the later slots null.
					for(int j = 0;j < 8;j++)
						mahou[j] = new Mahou(inputFile.readInt(), true);
				}
			}
		}catch(Exception e){System.out.println("召還エラー");}
	}
		
	void set_hp(double i){ hp = i;}
	void set_mp(double i){ mp = i;}
	void set_element(int i){ element = i;}
	double get_hp(){ return hp;}
	double get_mp(){ return mp;}
	int get_id(){ return id;}
	int get_element(){ return element;}
	/**
	 * Returns the internal array itself, so changes made by the caller alter this summon's spells.
	 */
	Mahou[] get_mahou(){ return mahou;}
}
