/*
 * Builds a numeric on-screen keyboard that types into one EditText and shows its digit keys in
 * shuffled positions. The constructor draws twelve distinct random key codes, gives one each to
 * the ten digits, delete and complete, and writes them onto the layout's keys. It then shuffles
 * the digit keys and attaches the action listener. onKey maps each pressed code back to its digit
 * or action. Holding delete repeats through a Handler, and an optional OnActionListener can take
 * over deletion.
 */
package com.eldatia.mobile_mall.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.eldatia.mobile_mall.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * 这是一个模拟的键盘工具类，基于系统的软键盘处理。
 *
 */
public class KeyboardUtil {

	private Keyboard keyboard;
	private KeyboardView keyboardView;

	private EditText ed;
	private Context ctx;

	private OnActionListener mActionListener;

	/**
	 * These starting values are replaced by createRandomValue before the keyboard is built. The
	 * twelve codes must all differ, because onKey tells keys apart only by comparing codes.
	 */
	private int ONE = 2000,TWO = 1000, THREE = 5000, FOUR = 8000, FIVE = 4000, SIX = 9000, SEVEN = 3000, EIGHT = 7000, NINE = 6000,
			DEL = 0,COMLETE = 4, ZERO = 300;

	/**
	 * Message 1000 drives repeated deletion: each run deletes one character and posts itself again
	 * after 200 ms, until onRelease removes the pending message.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// 长按删除键时连续删除
			if(msg.what == 1000){
				int start = ed.getSelectionStart();	//获得当前光标位置
				Editable editable = ed.getText();
				// At cursor position 0 nothing is deleted, but the message is still posted again
				// while the key is held.
				if (start > 0) {
					if (mActionListener != null) {
						mActionListener.onDelete();
					} else {
						editable.delete(start-1, start);
					}
				}
				handler.sendEmptyMessageDelayed(1000, 200);
			}
		}

	};

	//自定义键盘布置操作
	private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {

		public void onKey(int primaryCode, int[] keyCodes) {
			Editable editable = ed.getText();
			int start = ed.getSelectionStart();	//获得当前光标位置
			// Because all twelve codes differ, at most one branch matches; a code that matches
			// none of them is ignored.
			if (primaryCode == COMLETE) {//隐藏键盘
				hideKeyboard();
			} else if (primaryCode == DEL) {//回退
				if (editable != null && editable.length() > 0) {
					// Removes the character just before the cursor: with "123" and the cursor at
					// 3, the text becomes "12".
					if (start > 0) {
						if (mActionListener != null) {
							mActionListener.onDelete();
						} else {
							editable.delete(start-1, start);
						}
					}
				}
			} else if (primaryCode == ZERO) {//0
				editable.insert(start, "0");
			} else if (primaryCode == ONE) {//1
				editable.insert(start, "1");
			} else if (primaryCode == TWO) {//2
				editable.insert(start, "2");
			} else if (primaryCode == THREE) {//3
				editable.insert(start, "3");
			} else if (primaryCode == FOUR) {//4
				editable.insert(start, "4");
			} else if (primaryCode == FIVE) {//5
				editable.insert(start, "5");
			} else if (primaryCode == SIX) {//6
				editable.insert(start, "6");
			} else if (primaryCode == SEVEN) {//7
				editable.insert(start, "7");
			} else if (primaryCode == EIGHT) {//8
				editable.insert(start, "8");
			} else if (primaryCode == NINE) {//9
				editable.insert(start, "9");
			}
		}

		public void onPress(int primaryCode) {
			if(primaryCode == DEL){
				// The first repeat fires 300 ms after the press. A quick tap is released before
				// that, so the pending message is removed and only onKey's single delete happens.
				handler.sendEmptyMessageDelayed(1000, 300);
			}
		}

		public void onRelease(int primaryCode) {
			if(primaryCode == DEL){
				handler.removeMessages(1000);
			}
		}

		public void onText(CharSequence text) {

		}

		public void swipeDown() {

		}

		public void swipeLeft() {

		}

		public void swipeRight() {

		}

		public void swipeUp() {

		}

	};

	public KeyboardUtil(KeyboardView keybaordView, Context ctx, EditText edit) {
		this.ctx = ctx;
		this.ed = edit;
		// Keys come from the R.xml.symbols layout, and makeValue relies on their order.
		keyboard = new Keyboard(ctx, R.xml.symbols);
		this.keyboardView = keybaordView;
		// 动态生成键值并打乱键盘
			createRandomValue();
			makeValue();
			randomNumKey();
		keyboardView.setKeyboard(keyboard);
		keyboardView.setEnabled(true);
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(listener);
	}

	// 用于动态生成随机数
		private void createRandomValue() {
			//产生12个不重复的随机数（0~9999）
			Set<Integer> set = new HashSet<Integer>();
			Random random = new Random();
			boolean flag = true;
			// Duplicate draws are dropped by the set, so the loop can take more than twelve draws
			// to collect twelve distinct values between 0 and 9999.
			while (flag) {
				set.add(random.nextInt(10000));
				if (set.size() >= 12) {
					flag = false;
				}
			}
			// The set holds exactly twelve values, so the twelve next() calls below all succeed;
			// HashSet iteration order decides which value each digit gets.
			Iterator it = set.iterator();
			ONE = (int) it.next();
			TWO = (int) it.next();
			THREE = (int) it.next();
			FOUR = (int) it.next();
			FIVE = (int) it.next();
			SIX = (int) it.next();
			SEVEN = (int) it.next();
			EIGHT = (int) it.next();
			NINE = (int) it.next();
			ZERO = (int) it.next();

			DEL = (int) it.next();
			COMLETE = (int) it.next();
		}

		/** 键盘展示 **/
		public void showKeyboard() {
			int visibility = keyboardView.getVisibility();
			if (visibility == View.GONE || visibility == View.INVISIBLE) {
				keyboardView.setVisibility(View.VISIBLE);
			}
		}
		/** 键盘隐藏 **/
		public void hideKeyboard() {
			int visibility = keyboardView.getVisibility();
			if (visibility == View.VISIBLE) {
				// INVISIBLE keeps the keyboard's layout space, while showKeyboard also accepts
				// GONE.
				keyboardView.setVisibility(View.INVISIBLE);
			}
		}

		public boolean isBoardVisible(){
			int visibility = keyboardView.getVisibility();
			return visibility == View.VISIBLE;
		}

		private void makeValue(){
			// Keys are filled by their position in the layout: positions 0 to 8 hold digits 0 to
			// 8, position 9 is delete, 10 is digit 9 and 11 is complete. Any further keys are left
			// as they are.
			List<Key> keyList = keyboard.getKeys();
			for (int i = 0; i < keyList.size(); i++) {
				Key key = keyList.get(i);
				switch(i){
					case 0:
						key.codes[0] = ZERO;
						key.label = "0";
					break;
					case 1:
						key.codes[0] = ONE;
						key.label = "1";
					break;
					case 2:
						key.codes[0] = TWO;
						key.label = "2";
					break;
					case 3:
						key.codes[0] = THREE;
						key.label = "3";
					break;
					case 4:
						key.codes[0] = FOUR;
						key.label = "4";
					break;
					case 5:
						key.codes[0] = FIVE;
						key.label = "5";
					break;
					case 6:
						key.codes[0] = SIX;
						key.label = "6";
					break;
					case 7:
						key.codes[0] = SEVEN;
						key.label = "7";
					break;
					case 8:
						key.codes[0] = EIGHT;
						key.label = "8";
					break;
					case 9:
						key.codes[0] = DEL;
						key.icon = ctx.getResources().getDrawable(R.drawable.sym_keyboard_delete);
						key.label = "DEL";
					break;
					case 10:
						key.codes[0] = NINE;
						key.label = "9";
					break;
					case 11:
						key.codes[0] = COMLETE;
						key.icon = ctx.getResources().getDrawable(R.drawable.ic_keyboard_complete);
						key.label = "OK";
					break;
				}
			}
		}

		/** 键盘随机生成 **/
		private void randomNumKey(){
			List<Key> keyList = keyboard.getKeys();
			int size = keyList.size();
			for (int i = 0; i < size; i++) {
				// Each pass picks two positions in the range 0 to size−1; when they are equal, the
				// swap below changes nothing.
				int random_a = (int)(Math.random() * size);
				int random_b = (int)(Math.random() * size);
				Key key_random_a = keyList.get(random_a);
				Key key_random_b = keyList.get(random_b);
				// A pair involving delete or complete is skipped, so those two keys stay at
				// positions 9 and 11. All other pairs swap code, label and icon together, which
				// keeps each key's label matching its code.
				if(isPassRandom(key_random_a,key_random_b)){
				}else{
					int keyCodeTemp = key_random_a.codes[0];
					CharSequence labelTemp = key_random_a.label;
					Drawable iconTemp = key_random_a.icon;
					key_random_a.codes[0] = key_random_b.codes[0];
					key_random_a.label = key_random_b.label;
					key_random_a.icon = key_random_b.icon;
					key_random_b.codes[0] = keyCodeTemp;
					key_random_b.label = labelTemp;
					key_random_b.icon = iconTemp;
				}
			}
		}

		/** 乱序键盘检查 -- 删除键和完成键保持不变 **/
		private boolean isPassRandom(Key key_random_a, Key key_random_b){
			return key_random_a.codes[0] == DEL || key_random_b.codes[0] == DEL ||
					key_random_a.codes[0] == COMLETE || key_random_b.codes[0] == COMLETE;
		}

		/**
		 * When set, the listener replaces the built-in deletion for both a single tap and held-key
		 * repeats.
		 */
		public void setOnActionListener(OnActionListener listener) {
			this.mActionListener = listener;
		}

		public interface OnActionListener {
			void onDelete();
		}

}
