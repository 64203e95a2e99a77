/*
 * Builds the party one member at a time. An AWT text field takes the name, then race, job and
 * element are chosen from lists, and a Mikata is appended to JL2_Main.party. shinkou tracks the
 * stage: 0 name, 1 race, 2 job, 3 element. X steps back one stage and Z confirms. After the fourth
 * member it opens the first dungeon, sets the starting money and moves to the town.
 */
package jl2;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

/**
*パーティー作成画面。名前、種族、職業、属性の順に４人を作ります
*/
class JL2_Making extends Drawer implements ActionListener{
	
	/** メイン画面 */
	JL2_Main Main;
	
	/** 名前の入力欄。アプレットの上に置きます */
	TextField namae = new TextField();
	
	/** 0 名前、1 種族、2 職業、3 属性 */
	int shinkou;
	
	/** 案内 */
	String system = "";
	
	/** 選んだ名前、種族、職業 */
	String name;
	int syuzoku, job;
	
	/** 種族の名前 */
	static final String SYUZOKU[] = {"人間", "エルフ", "ドワーフ", "獣人"};
	
	/** 種族ごとの力、体力、魔力、精神、素早さ、運 */
	static final int NOURYOKU[][] = {{12, 12, 12, 12, 12, 12}, {8, 9, 16, 15, 13, 10}, {16, 16, 7, 9, 8, 11}, {14, 11, 9, 8, 16, 12}};
	
	/** 職業のid */
	static final int JOB[] = {2, 3, 5, 7};
	
	JL2_Making(JL2_Main main, JLabyrinth2nd apl){
		Main = main;
		// Index 0 places the field above the main canvas. It stays hidden until a name is needed.
		namae.setBounds(250, 250, 300, 36);
		namae.setFont(new Font("Monospaced", Font.PLAIN, 20));
		namae.setVisible(false);
		namae.addActionListener(this);
		apl.add(namae, 0);
	}
	
	/** タイトルから。パーティーがいれば町へ、いなければ１人目の名前から */
	void Making_Main(){
		Main.title = false;
		if(!JL2_Main.party.isEmpty()){
			Main.bgm_change("shop");
			Main.Shop.Shop_Main();
			return;
		}
		Main.making = true;
		namae_nyuuryoku();
	}
	
	/** 名前の入力欄を出します */
	void namae_nyuuryoku(){
		shinkou = 0;
		s_limit = 0;
		text_clear(0);
		// party.size()+1 is the number of the member being made, for example 1 for an empty party.
		system = (JL2_Main.party.size()+1)+"人目の名前を入力してEnterキーを押してください";
		namae.setText("");
		namae.setVisible(true);
		// Zキーの文字が入力欄に入らないよう、キーの処理の後に入力欄へ移ります
		java.awt.EventQueue.invokeLater(new Runnable(){
			public void run(){
				namae.requestFocus();
			}
		});
	}
	
	/** 名前の入力欄でEnterキーを押した */
	public void actionPerformed(ActionEvent ae){
		// A blank name after trimming keeps the screen at the name stage.
		if(namae.getText().trim().equals("")){
			system = "名前が入力されていません";
		}else{
			name = namae.getText().trim();
			namae.setVisible(false);
			// Zキーを離したのは入力欄だったので、押したままの印を消します
			Main.z = false;
			Main.requestFocus();
			sentaku_syuzoku();
		}
		Main.repaint();
	}
	
	/** n段目の選択肢の一覧 */
	void ichiran(int n, String naiyou, String list[]){
		shinkou = n;
		sentakushi = 0;
		// The prompt uses the name confirmed in actionPerformed.
		system = name+"の"+naiyou+"を選んでください";
		s_limit = list.length;
		for(int i = 0;i < s_limit;i++)
			text[i] = list[i];
		text_clear(s_limit);
	}
	
	void sentaku_syuzoku(){
		ichiran(1, "種族", SYUZOKU);
	}
	
	void sentaku_job(){
		String list[] = new String[JOB.length];
		// Row i maps to JOB[i], which is how job is picked on Z.
		for(int i = 0;i < JOB.length;i++)
			list[i] = new Job(JOB[i]).get_name();
		ichiran(2, "職業", list);
	}
	
	void sentaku_element(){
		String list[] = new String[6];
		// Elements 1 to 6 are offered, so row i stands for element i+1.
		for(int i = 0;i < 6;i++)
			list[i] = Character.e_name(i+1);
		ichiran(3, "属性", list);
	}
	
	void KeyPressed(int keyCode){
		// During name entry, keys go to the text field and this handler ignores them.
		if(shinkou == 0)
			return;
		cursor(keyCode);
		if(keyCode == KeyEvent.VK_X){
			if(shinkou == 1)
				namae_nyuuryoku();
			else if(shinkou == 2)
				sentaku_syuzoku();
			else if(shinkou == 3)
				sentaku_job();
		}
		if(keyCode == KeyEvent.VK_Z){
			if(shinkou == 1){
				syuzoku = sentakushi;
				sentaku_job();
			}else if(shinkou == 2){
				job = JOB[sentakushi];
				sentaku_element();
			}else if(shinkou == 3){
				// Mikata copies the NOURYOKU values into its own fields, so level-ups never change
				// the race table.
				JL2_Main.party.add(new Mikata(name, SYUZOKU[syuzoku], job, sentakushi+1, NOURYOKU[syuzoku]));
				if(JL2_Main.party.size() < 4){
					namae_nyuuryoku();
				}else{
					// ４人そろったら黒竜の洞窟を開いて町へ
					JLabyrinth2nd.B[1] = true;
					Main.money = 1000;
					// money_syuusei is applied right after money is set.
					Main.money_syuusei();
					Main.making = false;
					Main.bgm_change("shop");
					Main.Shop.Shop_Main();
				}
			}
		}
	}
	
	void draw(Graphics g){
		JL2drawMemberStatus(g);
		JL2drawSystem(g, system);
		if(shinkou != 0)
			JL2drawMain8(g);
	}
}
