/*
 * Loads one job's name and eight stat multipliers from the binary file jl2_data/J plus its number,
 * and exposes them through plain setters and getters.
 */
package jl2;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;

/**
* 職業データ
*/
class Job{
	
	/** 名前 */
	private String name;
	
	/** ＨＰ補正 */
	private double hp;
	
	/** ＭＰ補正 */
	private double mp;	
	
	/** 力補正 */
	private double chikara;
	
	/** 体力補正 */
	private double tairyoku;
	
	/** 魔力補正 */
	private double maryoku;
	
	/** 精神補正 */
	private double seishin;
	
	/** 素早さ補正 */
	private double subayasa;
	
	/** 運補正 */
	private double un;
	
	/** id */
	private int id;
	
	/** ファイルから職業データを読み込みます */
	Job(int i){
		try(DataInputStream inputFile = new DataInputStream(new BufferedInputStream(new FileInputStream("jl2_data/J"+i)))){
			// The header string and a matching id must both pass, or every field but id keeps its
			// default; id is set from the file even when it does not match.
			if(inputFile.readUTF().equals("jobfile_made_by_sato")){
				if(i == (id = inputFile.readInt())){
					set_name(inputFile.readUTF());
					// The eight doubles are read in the file's fixed order (HP, MP, then the six
					// stats), so reordering these calls would mix up the multipliers.
					set_hp(inputFile.readDouble());
					set_mp(inputFile.readDouble());
					set_chikara(inputFile.readDouble());
					set_tairyoku(inputFile.readDouble());
					set_maryoku(inputFile.readDouble());
					set_seishin(inputFile.readDouble());
					set_subayasa(inputFile.readDouble());
					set_un(inputFile.readDouble());
				}
			}
		}catch(Exception e){
			// A read failure, including a missing file, only prints a message; fields read before
			// the failure keep their values.
			System.out.println("エラーくさ");
		}
	}
		
	void set_name(String s){ name = s;}
	void set_hp(double i){ hp = i;}
	void set_mp(double i){ mp = i;}
	void set_chikara(double i){ chikara = i;}
	void set_tairyoku(double i){ tairyoku = i;}
	void set_maryoku(double i){ maryoku = i;}
	void set_seishin(double i){ seishin = i;}
	void set_subayasa(double i){ subayasa = i;}
	void set_un(double i){ un = i;}
	String get_name(){ return name;}
	double get_hp(){ return hp;}
	double get_mp(){ return mp;}
	double get_chikara(){ return chikara;}
	double get_tairyoku(){ return tairyoku;}
	double get_maryoku(){ return maryoku;}
	double get_seishin(){ return seishin;}
	double get_subayasa(){ return subayasa;}
	double get_un(){ return un;}
	int get_id(){ return id;}
}
