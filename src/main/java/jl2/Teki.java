/*
 * Builds an enemy from jl2_data/E plus its number, filling the inherited Character fields and
 * formatting HP and MP for display.
 */
package jl2;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;

/**
* 敵データ
*/
class Teki extends Character{

	/** 戦利品 */
	Item Takara;

	/** 怒り度 */
	double IC;
	
	/** 敵の動作を決定します（最大８個） */
	String koudou[];
	
	/** ファイルから敵データを読み込みます */
	Teki(int i){
		try(DataInputStream inputFile = new DataInputStream(new BufferedInputStream(new FileInputStream("jl2_data/E"+i)))){
			if(inputFile.readUTF().equals("tekifile_made_by_sato")){
				if(i == inputFile.readInt()){
					name = inputFile.readUTF();
					LV = inputFile.readInt();
					Element = inputFile.readInt();
					// Current and maximum come from one read, so each enemy starts at full HP and
					// MP.
					HP = MAXHP = inputFile.readInt();
					MP = MAXMP = inputFile.readInt();
					Kougeki = inputFile.readInt();
					Bougyo = inputFile.readInt();
					M_kougeki = inputFile.readInt();
					M_bougyo = inputFile.readInt();
					Subayasa = inputFile.readInt();
					Un = inputFile.readInt();
					IC = inputFile.readInt();
					Exp = inputFile.readInt();
					// The loot is loaded from its own item file, using the number read here.
					Takara = new Item(inputFile.readInt());
					// Only enemies numbered 100 or more read action strings; below that koudou
					// stays null, and entries of 無 are left null.
					if(i>=100){
						koudou = new String[8];
						for(int j = 0;j<8;j++){
							String s = inputFile.readUTF();
							if(!s.equals("無"))
								koudou[j] = s;
						}
					}
				}
			}
		}catch(Exception e){System.out.println("敵製作エラー"+e);}
	}

	/** 現在ＨＰと最大ＨＰをそれぞれ５桁に右寄せして"/"でつなぎます */
	String HP_MAXHP(){
		// HP 120 and MAXHP 1500 give "  120/ 1500"; values longer than five digits are kept whole.
		String s =HP+"";
		while(s.length()<5)
			s = " "+s;
		s += "/";
		String s2 = MAXHP+"";
		while(s2.length()<5)
			s2 = " "+s2;
		return s+s2;
	}
	
	/** 現在ＭＰと最大ＭＰをそれぞれ５桁に右寄せして"/"でつなぎます */
	String MP_MAXMP(){
		String s =MP+"";
		while(s.length()<5)
			s = " "+s;
		s += "/";
		String s2 = MAXMP+"";
		while(s2.length()<5)
			s2 = " "+s2;
		return s+s2;
	}
}
