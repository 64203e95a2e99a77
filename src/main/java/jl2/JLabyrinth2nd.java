/*
 * Applet entry point. init loads the save into static fields, then creates the JL2_Main canvas.
 * main hosts the applet in a fixed 800x600 JFrame. Reading and All_Writing share one binary
 * layout, written and read in the same order: a header string, 20 flags, 8 summon flags, money, a
 * party count with one record per member, then the stash count and item ids.
 */
package jl2;

import java.applet.Applet;
import java.awt.Dimension;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.JFrame;

/**
*アプレット本体
*/
public class JLabyrinth2nd extends Applet{
	
	/** 進行フラグ。1〜19を使います */
	static boolean B[] = new boolean[20];
	
	/** 読み込んだ所持金 */
	static int money;
	
	/** メイン画面 */
	static JL2_Main Main;
	
	/** セーブの読み込み、画面作成、ロゴの設定 */
	public void init(){
		// Reading runs before Main exists, so the money passes through the static field.
		Reading();
		setLayout(null);
		Main = new JL2_Main(this);
		Main.money = money;
		Main.setBounds(0, 0, 800, 600);
		Main.logo = getToolkit().getImage(JLabyrinth2nd.class.getResource("logo.png"));
		add(Main);
		Main.setFocusable(true);
		Main.requestFocus();
	}
	
	/** jl2_data/saveがあれば読み込みます。なければ最初から */
	static void Reading(){
		// Flags, summons and money are reset first, so a missing file, a wrong header or a read
		// error leaves a new game's values.
		B = new boolean[20];
		Monster.summon = new boolean[8];
		money = 0;
		if(new File("jl2_data/save").exists()){
			try(DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream("jl2_data/save")))){
				// If the header does not match, nothing more is read.
				if(in.readUTF().equals("savefile_made_by_sato")){
					for(int i = 0;i < B.length;i++)
						B[i] = in.readBoolean();
					for(int i = 0;i < 8;i++)
						Monster.summon[i] = in.readBoolean();
					money = in.readInt();
					for(int n = in.readInt();n > 0;n--){
						String name = in.readUTF();
						String syuzoku = in.readUTF();
						int job = in.readInt();
						int element = in.readInt();
						int lv = in.readInt();
						int exp = in.readInt();
						// Each member record holds eight ints: six base stats here, then HP and MP
						// below, in the same order as All_Writing's nouryoku array.
						int nouryoku[] = new int[6];
						for(int i = 0;i < 6;i++)
							nouryoku[i] = in.readInt();
						Mikata m = new Mikata(name, syuzoku, job, element, nouryoku);
						m.LV = lv;
						m.Exp = exp;
						int hp = in.readInt();
						int mp = in.readInt();
						m.Life = in.readBoolean();
						for(int i = 0;i < 3;i++)
							m.soubi[i] = new Item(in.readInt());
						for(int i = 0;i < 8;i++)
							m.item[i] = new Item(in.readInt());
						// set_all recomputes the maxima from stats and equipment. The saved HP and
						// MP are assigned afterwards so they replace whatever set_all left.
						m.set_all();
						m.HP = hp;
						m.MP = mp;
						JL2_Main.party.add(m);
					}
					for(int n = in.readInt();n > 0;n--)
						JL2_Main.item.add(new Item(in.readInt()));
				}
			}catch(Exception e){System.out.println("セーブ読み込みエラー"+e);}
		}
		// When this runs again with the game already up, the loaded money is pushed into Main
		// directly.
		if(Main != null)
			Main.money = money;
	}
	
	/** フラグ、召還、所持金、パーティー、所持品をjl2_data/saveに書き込みます */
	static void All_Writing(){
		try{
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream("jl2_data/save")));
			out.writeUTF("savefile_made_by_sato");
			for(int i = 0;i < B.length;i++)
				out.writeBoolean(B[i]);
			for(int i = 0;i < 8;i++)
				out.writeBoolean(Monster.summon[i]);
			// Money is taken from Main, not from the static field that was loaded.
			out.writeInt(Main.money);
			out.writeInt(JL2_Main.party.size());
			for(int n = 0;n < JL2_Main.party.size();n++){
				Mikata m = (Mikata)JL2_Main.party.get(n);
				out.writeUTF(m.name);
				out.writeUTF(m.syuzoku);
				out.writeInt(m.job.get_id());
				out.writeInt(m.Element);
				out.writeInt(m.LV);
				out.writeInt(m.Exp);
				// The order must match Reading: Chikara, Tairyoku, Maryoku, Seishin, base speed,
				// base luck, HP, MP.
				int nouryoku[] = {m.Chikara, m.Tairyoku, m.Maryoku, m.Seishin, m.Moto_subayasa, m.Moto_un, m.HP, m.MP};
				for(int i = 0;i < 8;i++)
					out.writeInt(nouryoku[i]);
				out.writeBoolean(m.Life);
				for(int i = 0;i < 3;i++)
					out.writeInt(m.soubi[i].get_id());
				for(int i = 0;i < 8;i++)
					out.writeInt(m.item[i].get_id());
			}
			out.writeInt(JL2_Main.item.size());
			for(int i = 0;i < JL2_Main.item.size();i++)
				out.writeInt(((Item)JL2_Main.item.get(i)).get_id());
			// close flushes the buffered stream. Without it the file could be left incomplete.
			out.close();
		}catch(Exception e){System.out.println("セーブ書き込みエラー"+e);}
	}
	
	/** アプレットビューアの代わり。800x600のウィンドウにアプレットを置きます */
	public static void main(String args[]){
		JFrame frame = new JFrame("JLabyrinth2nd");
		JLabyrinth2nd apl = new JLabyrinth2nd();
		apl.setPreferredSize(new Dimension(800, 600));
		frame.add(apl);
		frame.pack();
		frame.setResizable(false);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// init and start are called here because no applet viewer does it.
		apl.init();
		apl.start();
		frame.setVisible(true);
		Main.requestFocus();
	}
}
