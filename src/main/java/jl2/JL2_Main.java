/*
 * Runs the game's single drawing panel. It takes keys, left clicks and wheel steps, forwards each
 * one to whichever screen object is active, and repaints afterwards. Five boolean mode flags
 * choose the active screen, and each screen object receives this panel so it can reach the panel's
 * state and the static party and item lists. restart clears those lists, rebuilds every screen and
 * returns to the title.
 */
package jl2;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
*メイン画面
*/
class JL2_Main extends JPanel implements KeyListener, MouseWheelListener{
	
	/** 方向キー上 */
	boolean up;
	
	/** 方向キー下 */
	boolean down;
	
	/** 方向キー左 */
	boolean left;
	
	/** 方向キー右 */
	boolean right;
	
	/** Zキー */
	boolean z;
	
	/** Xキー */
	boolean x;
	
	/** アプレット本体 */
	JLabyrinth2nd apl;
	
	/** システム音 */
	static AudioClip se_system;
	
	/** 階段音 */
	static AudioClip se_kaidan;
	
	/** トラップ発動音 */
	static AudioClip se_trap;
	
	/** 最初の選択画面 */
	boolean title = true;
	
	/** 作成画面 */
	boolean making = false;
	
	/** 商店街 */
	boolean shop = false;
	
	/** ダンジョン */
	boolean dungeon = false;
	
	/** 戦闘 */
	boolean battle = false;
	
	/** n番目のダンジョン */
	int labyrinth_n;
	
	/** n階にいるよん */
	int floor_n;
	
	/** 所持金 */
	int money = 0;
	
	/** パーティーメンバー */
	static ArrayList party = new ArrayList();
	
	/** 所持品リスト */
	static ArrayList item = new ArrayList();
	
	/** ロゴ画像 */
	Image logo;
	
	/** 道順記憶データ */
	int floor[][] = new int[25][25];
	
	/** 終わり */
	boolean end;
	
	/** 画面 */
	JL2_Making Making;
	
	/** 画面 */
	JL2_Shop Shop;
	
	/** 画面 */
	JL2_Dungeon Dungeon;
	
	/** 画面 */
	JL2_Battle Battle;
	
	/** BGM */
	static AudioClip bgm;
	
	JL2_Main(JLabyrinth2nd apl){
		this.apl = apl;
		// Music starts before the sound effects load; bgm_change catches any failure, including
		// stopping a clip that is still null on the first call.
		bgm_change("opening");
		se_system = Applet.newAudioClip(JLabyrinth2nd.class.getResource("sound/system.wav"));
		se_kaidan = Applet.newAudioClip(JLabyrinth2nd.class.getResource("sound/kaidan.wav"));
		se_trap = Applet.newAudioClip(JLabyrinth2nd.class.getResource("sound/trap.wav"));
		Making = new JL2_Making(this, apl);
		Shop = new JL2_Shop(this);
		Dungeon = new JL2_Dungeon(this);
		Battle = new JL2_Battle(this);
		addKeyListener(this);
		// Left clicks only, sent as the Z key.
		addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent me){
				// The equality test accepts only a plain left click with no modifier keys held;
				// clicks bypass keyPressed, so they play no system sound.
				if(me.getModifiers() == MouseEvent.BUTTON1_MASK)
				joukyouhantei(KeyEvent.VK_Z);
			}
		});
		addMouseWheelListener(this);
	}
	
	/** リスタート */
	void restart(){
		// The lists are static, so they must be cleared before new screens are built, or the old
		// party and items would carry over.
		item.clear();
		party.clear();
		bgm_change("opening");
		JLabyrinth2nd.Reading();
		Making = new JL2_Making(this, apl);
		Shop = new JL2_Shop(this);
		Dungeon = new JL2_Dungeon(this);
		Battle = new JL2_Battle(this);
		title = true;
		making = false;
		shop = false;
		dungeon = false;
		battle = false;
	}
	
	/** bgm変更 */
	static void bgm_change(String s){
		// Stopping a null clip throws inside this separate try, so the new track is still loaded
		// and looped.
		try{bgm.stop();}catch(Exception e){}
		try{
			bgm = Applet.newAudioClip(JLabyrinth2nd.class.getResource("sound/"+s+".au"));
			bgm.loop();
		}catch(Exception e){}
	}
	
	/** キーを押した！ */
	void joukyouhantei(int key){
		// Once end is set, keys no longer reach any screen, but the panel still repaints. The
		// flags are tested in order, so if two were set, only the first would get the key.
		if(!end){
			if(title){
				if(key == KeyEvent.VK_Z) Making.Making_Main();
			}else if(making){
				Making.KeyPressed(key);
			}else if(shop){
				Shop.KeyPressed(key);
			}else if(dungeon){
				Dungeon.KeyPressed(key);
			}else if(battle){
				Battle.KeyPressed(key);
			}
		}
		repaint();
	}
	
	/** マウスのホイールが動いた */
	public void mouseWheelMoved(MouseWheelEvent mwe) {
		// Wheel steps of exactly -1 or 1 become the up and down keys; larger rotations are
		// ignored.
		if(mwe.getWheelRotation() == -1)
			joukyouhantei(KeyEvent.VK_UP);
		if(mwe.getWheelRotation() == 1)
			joukyouhantei(KeyEvent.VK_DOWN);
	}
	
	/** キーを押しちゃった */
	public void keyPressed(KeyEvent ke){
		// Each key acts once per physical press: its flag blocks auto-repeat events until
		// keyReleased clears it.
		if(ke.getKeyCode() == KeyEvent.VK_UP){
			if(!up){
				up = true;
				joukyouhantei(ke.getKeyCode());
			}
		}else if(ke.getKeyCode() == KeyEvent.VK_DOWN){
			if(!down){
				down = true;
				joukyouhantei(ke.getKeyCode());
			}
		}else if(ke.getKeyCode() == KeyEvent.VK_LEFT){
			if(!left){
				left = true;
				joukyouhantei(ke.getKeyCode());
			}
		}else if(ke.getKeyCode() == KeyEvent.VK_RIGHT){
			if(!right){
				right = true;
				joukyouhantei(ke.getKeyCode());
			}
		}else if(ke.getKeyCode() == KeyEvent.VK_Z){
			if(!z){
				z = true;
				// The system sound plays for every fresh Z press unless the game has ended.
				if(!end)
					se_system.play();
				joukyouhantei(ke.getKeyCode());
			}
		}else if(ke.getKeyCode() == KeyEvent.VK_X){
			if(!x){
				x = true;
				joukyouhantei(ke.getKeyCode());
			}
		}
	}
	
	public void keyTyped(KeyEvent ke){}
	
	/** 離すのも大切だよな */
	public void keyReleased(KeyEvent ke){
		if(ke.getKeyCode() == KeyEvent.VK_UP){
			up = false;
		}else if(ke.getKeyCode() == KeyEvent.VK_DOWN){
			down = false;
		}else if(ke.getKeyCode() == KeyEvent.VK_LEFT){
			left = false;
		}else if(ke.getKeyCode() == KeyEvent.VK_RIGHT){
			right = false;
		}else if(ke.getKeyCode() == KeyEvent.VK_Z){
			z = false;
		}else if(ke.getKeyCode() == KeyEvent.VK_X){
			x = false;
		}
	}

	/** 所持金を1億までに制限します */
	void money_syuusei(){
		// Only an upper cap: 150,000,000 becomes 100,000,000, and a negative amount is left
		// unchanged.
		money = (money > 100000000) ? 100000000 : money;
	}
	
	/** パネル上に描画する */
	public void paintComponent(Graphics g){	
		super.paintComponent(g);
		g.setColor(Color.black);
		// The black fill covers the previous frame before the title or screens draw in white. Each
		// screen flag is checked separately, so several set flags would draw on top of one
		// another.
		g.fillRect(0, 0, 800, 600);
		g.setColor(Color.white);
		if(title){
			g.drawImage(logo, 0, 70, this);
			g.setFont(new Font("Monospaced", Font.PLAIN, 32));
			g.drawString("　　製作　　　さと　　", 220, 400);
			g.drawString(" Zキーを押してください", 220, 500);
		}
		if(making) Making.draw(g);
		if(shop) Shop.draw(g);
		if(dungeon) Dungeon.draw(g);
		if(battle) Battle.draw(g);
	}
}
