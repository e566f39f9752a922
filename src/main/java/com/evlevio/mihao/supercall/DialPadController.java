/*
 * Drives a dial pad's on-screen keys. Each digit, star or pound button plays a tone from a sound
 * pool and injects the matching key event into the number field. The delete button removes the
 * character before the caret, or clears the field on a long press. The constructor focuses the
 * field, suppresses the soft keyboard, wires the buttons found in the activity, loads the tones
 * and registers a listener that releases the pool when the field leaves its window. Whenever the
 * field ends up empty after a delete, message 1004 goes to the supplied handler.
 */
package com.evlevio.mihao.supercall;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.evlevio.mihao.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.lang.reflect.Method;
import java.util.HashMap;

public class DialPadController implements View.OnClickListener, View.OnLongClickListener {

	private Activity activity;
	private AudioManager audioManager = null;
	private EditText input;
	/**
	 * Maps the key number given to playTone to a loaded sound id: 0 to 9 for digits, 11 for star
	 * and 12 for pound.
	 */
	private HashMap<Integer, Integer> toneIds = new HashMap<Integer, Integer>();
	private SoundPool soundPool;
	private KeyEvent lastKeyEvent;
	private Handler handler;

	public DialPadController(Activity activity, EditText field, Handler handler) {
		this.activity = activity;
		this.input = field;
		this.handler = handler;
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		this.input.setFocusableInTouchMode(true);
		this.input.requestFocus();
		configureSoftKeyboard(activity, input);
		bindKeys();
		releaseOnDestroy();
	}

	public void configureSoftKeyboard(Activity activity, EditText field) {
		// On API 10 and below the input type is cleared so no soft keyboard opens for the field.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			field.setInputType(InputType.TYPE_NULL);
		} else {
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// Newer levels hide the keyboard for the window and turn off showing it on focus. The
			// setter is looked up by reflection under two names because it is not public API on
			// every level, and if neither call works the input type is cleared as on older levels.
			try {
				Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[] { Boolean.TYPE });
				method.setAccessible(true);
				method.invoke(field, false);
			} catch (Exception e) {
				try {
					Method method = EditText.class.getMethod("setSoftInputShownOnFocus", new Class[] { Boolean.TYPE });
					method.setAccessible(true);
					method.invoke(field, false);
				} catch (Exception e1) {
					field.setInputType(InputType.TYPE_NULL);
				}
			}
		}
	}

	private void bindKeys() {
		activity.findViewById(R.id.dialNum0).setOnClickListener(this);
		activity.findViewById(R.id.dialNum1).setOnClickListener(this);
		activity.findViewById(R.id.dialNum2).setOnClickListener(this);
		activity.findViewById(R.id.dialNum3).setOnClickListener(this);
		activity.findViewById(R.id.dialNum4).setOnClickListener(this);
		activity.findViewById(R.id.dialNum5).setOnClickListener(this);
		activity.findViewById(R.id.dialNum6).setOnClickListener(this);
		activity.findViewById(R.id.dialNum7).setOnClickListener(this);
		activity.findViewById(R.id.dialNum8).setOnClickListener(this);
		activity.findViewById(R.id.dialNum9).setOnClickListener(this);
		activity.findViewById(R.id.btn_dial_star).setOnClickListener(this);
		activity.findViewById(R.id.btn_dial_pound).setOnClickListener(this);
		activity.findViewById(R.id.btn_delete).setOnClickListener(this);
		activity.findViewById(R.id.btn_delete).setOnLongClickListener(this);
		activity.findViewById(R.id.layout_dial_delete).setOnClickListener(this);
		activity.findViewById(R.id.layout_dial_delete).setOnLongClickListener(this);

		// The pool plays on the system stream with at most 12 simultaneous streams.
		soundPool = new SoundPool(12, AudioManager.STREAM_SYSTEM, 5);
		toneIds.put(0, soundPool.load(activity, R.raw.dtmf0, 0));
		toneIds.put(1, soundPool.load(activity, R.raw.dtmf1, 0));
		toneIds.put(2, soundPool.load(activity, R.raw.dtmf2, 0));
		toneIds.put(3, soundPool.load(activity, R.raw.dtmf3, 0));
		toneIds.put(4, soundPool.load(activity, R.raw.dtmf4, 0));
		toneIds.put(5, soundPool.load(activity, R.raw.dtmf5, 0));
		toneIds.put(6, soundPool.load(activity, R.raw.dtmf6, 0));
		toneIds.put(7, soundPool.load(activity, R.raw.dtmf7, 0));
		toneIds.put(8, soundPool.load(activity, R.raw.dtmf8, 0));
		toneIds.put(9, soundPool.load(activity, R.raw.dtmf9, 0));
		// Keys 11 and 12 hold the star and pound tones; there is no key 10.
		toneIds.put(11, soundPool.load(activity, R.raw.dtmf11, 0));
		toneIds.put(12, soundPool.load(activity, R.raw.dtmf12, 0));
	}

	/** The input leaves the window only when the activity is destroyed; the tones go with it. */
	private void releaseOnDestroy() {
		input.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				soundPool.release();
				toneIds.clear();
			}
		});
	}

	public void pressKey(int keyCode) {
		// Caps the field at 12 characters. Example: with 12 characters present, pressing 5 still
		// plays its tone in onClick but leaves the text unchanged.
		if (input.getText().length() < 12) {
			// The synthetic key-down goes straight to the field's onKeyDown, which inserts the
			// character at the caret as a hardware key would.
			lastKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
			input.onKeyDown(keyCode, lastKeyEvent);
			input.requestFocus();
			onInputChanged(17);
		}
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {
		case R.id.dialNum1:
			playTone(1);
			pressKey(KeyEvent.KEYCODE_1);
			break;
		case R.id.dialNum2:
			playTone(2);
			pressKey(KeyEvent.KEYCODE_2);
			break;
		case R.id.dialNum3:
			playTone(3);
			pressKey(KeyEvent.KEYCODE_3);
			break;
		case R.id.dialNum4:
			playTone(4);
			pressKey(KeyEvent.KEYCODE_4);
			break;
		case R.id.dialNum5:
			playTone(5);
			pressKey(KeyEvent.KEYCODE_5);
			break;
		case R.id.dialNum6:
			playTone(6);
			pressKey(KeyEvent.KEYCODE_6);
			break;
		case R.id.dialNum7:
			playTone(7);
			pressKey(KeyEvent.KEYCODE_7);
			break;
		case R.id.dialNum8:
			playTone(8);
			pressKey(KeyEvent.KEYCODE_8);
			break;
		case R.id.dialNum9:
			playTone(9);
			pressKey(KeyEvent.KEYCODE_9);
			break;
		case R.id.dialNum0:
			playTone(0);
			pressKey(KeyEvent.KEYCODE_0);
			break;
		case R.id.btn_delete:
		case R.id.layout_dial_delete:
			// Delete reuses the tone of key 1.
			playTone(1);
			deleteDigit();
			break;
		case R.id.btn_dial_star:
			playTone(11);
			pressKey(KeyEvent.KEYCODE_STAR);
			break;
		case R.id.btn_dial_pound:
			playTone(12);
			pressKey(KeyEvent.KEYCODE_POUND);
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public boolean onLongClick(View view) {
		boolean handled = false;
		switch (view.getId()) {
		case R.id.btn_delete:
		case R.id.layout_dial_delete:
			handled = true;
			input.setText("");
			// Message 1004 tells the owning handler the field is now empty; DialPanel's handler
			// reopens the full pad on it.
			handler.sendEmptyMessage(1004);
			onInputChanged(InputType.TYPE_CLASS_PHONE);
			break;
		default:
			break;
		}
		return handled;
	}

	private void deleteDigit() {
		// Removes the character just before the caret and moves the caret back one. Example:
		// "1234" with the caret at 2 becomes "134" with the caret at 1; with the caret at 0
		// nothing is removed.
		int selectionStart = input.getSelectionStart();
		if (selectionStart > 0) {
			String inputString = input.getText().toString();
			String rightString = inputString.substring(selectionStart, inputString.length());
			String leftString = inputString.substring(0, selectionStart - 1);
			input.setText(leftString + rightString);
			input.setSelection(selectionStart - 1, selectionStart - 1);
		}
		// Checked after the deletion step, so a delete press on an already empty field still sends
		// 1004.
		if (input.getText().length() == 0) {
			handler.sendEmptyMessage(1004);
			onInputChanged(InputType.TYPE_CLASS_PHONE);
		}
	}

	private void onInputChanged(int inputType) {

	}

	private void playTone(int keyCode) {
		// Tone volume follows the music stream as 0.7 times current over maximum. Example: maximum
		// 15 and current 6 give 0.28 on both channels, and muted music gives silence; the tone
		// plays once at normal rate.
		int keyMaxVolumn = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int keyVolumn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		float volume = (0.7f / keyMaxVolumn) * keyVolumn;
		// toneIds must contain keyCode; onClick only passes 0 to 9, 11 and 12.
		int streamID = soundPool.play(toneIds.get(keyCode), volume, volume, 0, 0, 1);
		soundPool.setVolume(streamID, volume, volume);
	}

}
