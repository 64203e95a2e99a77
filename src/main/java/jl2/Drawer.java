/*
 * Base for every screen: a ten-line list buffer `text`, a three-line dialogue buffer `serif` and a
 * cursor `sentakushi` kept below `s_limit`. Subclasses fill `text`, set `s_limit` together with
 * it, and call `cursor` on each key. The JL2draw helpers render these buffers and the party status
 * at fixed pixel positions, and `sentaku` decides whether the ▶ marker is drawn.
 */
package jl2;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyEvent;

/**
* 各画面に共通の描画と選択肢
*/
class Drawer{
	
	/** 選択中ならカーソルを描きます */
	boolean sentaku = true;
	
	/** カーソルの位置 */
	int sentakushi;
	
	/** 選択肢の数 */
	int s_limit;
	
	/** 一覧の文字列（１０行） */
	String text[] = new String[10];
	
	/** 会話の文字列（３行） */
	String serif[] = new String[3];
	
	Drawer(){
		// Every slot is set to "" so that `drawString` never receives null before a screen writes
		// its own lines.
		text_clear(0);
		serif_clear(0);
	}
	
	/** n行目から後の一覧を空にします */
	void text_clear(int n){
		for(int i = n;i < 10;i++)
			text[i] = "";
	}
	
	/** n行目から後の会話を空にします */
	void serif_clear(int n){
		for(int i = n;i < 3;i++)
			serif[i] = "";
	}
	
	/** 上下キーでカーソルを選択肢の中で動かします */
	void cursor(int keyCode){
		// Up stops at 0 and down stops at s_limit-1, so with s_limit 0 the cursor stays put. The
		// cursor is not clamped here when a list shrinks, so callers reset sentakushi themselves.
		if(keyCode == KeyEvent.VK_UP && sentakushi != 0)
			sentakushi--;
		if(keyCode == KeyEvent.VK_DOWN && sentakushi < s_limit - 1)
			sentakushi++;
	}
	
	/** 1-w〜1+wの乱数を返します。ダメージや回復量のぶれに使います */
	double haba(double w){
		// Example: w=0.1 with a random value in [0,1) gives a factor from 0.9 up to just below
		// 1.1.
		return 1 - w + 2*w*Math.random();
	}
	
	/** パーティーメンバーの名前を一覧にします */
	void JL2Member(){
		s_limit = JL2_Main.party.size();
		for(int i = 0;i < s_limit;i++)
			text[i] = ((Character)JL2_Main.party.get(i)).name;
		// Clearing from s_limit wipes any rows left over from a longer earlier list.
		text_clear(s_limit);
	}
	
	/** 二重の枠を描きます */
	void JL2drawRect(Graphics g, int x, int y, int w, int h){
		g.setColor(Color.white);
		g.drawRect(x, y, w, h);
		g.drawRect(x+3, y+3, w-6, h-6);
	}
	
	/** メンバーのステータスを画面下に並べます */
	void JL2drawMemberStatus(Graphics g){
		g.setFont(new Font("Monospaced", Font.PLAIN, 18));
		for(int i = 0;i < JL2_Main.party.size();i++){
			Mikata m = (Mikata)JL2_Main.party.get(i);
			// Boxes are 195 px apart, so the fourth member's box ends at x=10+3*195+190=775.
			JL2drawRect(g, 10+i*195, 420, 190, 170);
			g.drawString(m.name, 25+i*195, 450);
			g.drawString("LV "+m.LV+(m.Life ? "" : " 戦闘不能"), 25+i*195, 480);
			g.drawString("HP"+m.HP_MAXHP(), 25+i*195, 510);
			g.drawString("MP"+m.MP_MAXMP(), 25+i*195, 540);
			g.drawString(m.Status(), 25+i*195, 570);
		}
	}
	
	/** 画面上の一行の案内 */
	void JL2drawSystem(Graphics g, String s){
		JL2drawRect(g, 10, 10, 780, 40);
		g.setFont(new Font("Monospaced", Font.PLAIN, 20));
		g.drawString(s, 25, 38);
	}
	
	/** ５行の一覧 */
	void JL2drawMain5(Graphics g){
		JL2drawMain(g, 5, 48);
	}
	
	/** ８行の一覧 */
	void JL2drawMain8(Graphics g){
		JL2drawMain(g, 8, 30);
	}
	
	/** １０行の一覧 */
	void JL2drawMain10(Graphics g){
		JL2drawMain(g, 10, 24);
	}
	
	/** n行の一覧を行の高さhで描き、選択中ならsentakushiの行にカーソルを描きます */
	void JL2drawMain(Graphics g, int n, int h){
		JL2drawRect(g, 145, 120, 510, 255);
		g.setFont(new Font("Monospaced", Font.PLAIN, 20));
		for(int i = 0;i < n;i++)
			g.drawString(text[i], 200, 121+i*h+h);
		if(sentaku)
			g.drawString("▶", 165, 121+sentakushi*h+h);
	}
	
	/** ３行の会話ウィンドウ */
	void JL2drawMessage(Graphics g){
		g.setColor(Color.black);
		// The black fill covers whatever lies under the window before the frame and lines are
		// drawn.
		g.fillRect(20, 400, 760, 140);
		JL2drawRect(g, 20, 400, 760, 140);
		g.setFont(new Font("Monospaced", Font.PLAIN, 20));
		for(int i = 0;i < 3;i++)
			g.drawString(serif[i], 45, 440+i*35);
	}
}
