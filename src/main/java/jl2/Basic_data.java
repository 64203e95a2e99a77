/*
 * Holds a name and six stat multipliers: attack, defence, magic attack, magic defence, speed and
 * luck. The setters store values unchecked, so 1 leaves a stat unchanged, 0.5 halves it and 0
 * removes it once another class multiplies it in.
 */
package jl2;

/**
* 道具と召還に共通のデータ。能力値は倍率です
*/
class Basic_data{
	
	/** 名前 */
	private String name;
	
	/** 攻撃力倍率 */
	private double kougeki;
	
	/** 守備力倍率 */
	private double bougyo;
	
	/** 魔法攻撃力倍率 */
	private double m_kougeki;
	
	/** 魔法防御力倍率 */
	private double m_bougyo;
	
	/** 素早さ倍率 */
	private double subayasa;
	
	/** 運倍率 */
	private double un;
	
	void set_name(String s){ name = s;}
	void set_kougeki(double i){ kougeki = i;}
	void set_bougyo(double i){ bougyo = i;}
	void set_m_kougeki(double i){ m_kougeki = i;}
	void set_m_bougyo(double i){ m_bougyo = i;}
	void set_subayasa(double i){ subayasa = i;}
	void set_un(double i){ un = i;}
	String get_name(){ return name;}
	double get_kougeki(){ return kougeki;}
	double get_bougyo(){ return bougyo;}
	double get_m_kougeki(){ return m_kougeki;}
	double get_m_bougyo(){ return m_bougyo;}
	double get_subayasa(){ return subayasa;}
	double get_un(){ return un;}
}
