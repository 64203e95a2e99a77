/*
 * Loads one item from the binary file jl2_data/I plus its number, reading more fields the higher
 * the id.
 */
package jl2;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;

/**
* 道具データ
*/
class Item extends Basic_data{
	
	/** id */
	private int id;
	
	/** 道具の効果 */
	private int effect;
	
	/** 道具の職業 */
	private int job = 0;
	
	/** 道具の値段 */
	private int g;
	
	/** ファイルから道具データを読み込みます */
	Item(int i){
		try(DataInputStream inputFile = new DataInputStream(new BufferedInputStream(new FileInputStream("jl2_data/I"+i)))){
			if(inputFile.readUTF().equals("itemfile_made_by_sato")){
				// id is assigned before the comparison, so it holds the file's value even when
				// that value does not match the requested number.
				if(i == (id = inputFile.readInt())){
					set_name(inputFile.readUTF());
					// Ids 7 and 8 stop after the name; below 10 only the price follows, 10–19 add
					// the effect, and 20 and up add the job and six stat modifiers.
					if(id != 7 && id != 8){
						g = inputFile.readInt();
						if(id >= 10){
							effect = inputFile.readInt();
							if(id >= 20){
								job = inputFile.readInt();
								set_kougeki(inputFile.readDouble());
								set_bougyo(inputFile.readDouble());
								set_m_kougeki(inputFile.readDouble());
								set_m_bougyo(inputFile.readDouble());
								set_subayasa(inputFile.readDouble());
								set_un(inputFile.readDouble());
							}
						}
					}
				}
			}
			// Any read failure is silently ignored, leaving whatever fields were already set.
		}catch(Exception e){}
	}
	
	int get_g(){return g;}
	int get_effect(){return effect;}
	int get_job(){return job;}
	int get_id(){return id;}
}
