/*
 * Runs the game's front menu on a touch canvas: a main menu with a wrapping cursor, a quit
 * confirmation, sound and share dialogs, and a vertically scrolling level picker with start, leave
 * and unlock prompts. Which screen is live is kept in the static ResourceIndexes fields menuScene,
 * menuDialog, menuCursor and pagePrompt. handleInput reads them to route touches and draw reads
 * them to choose what to paint. The PluginSlots buttons are shared, so each branch sets their
 * rectangles again before updating them, turns a release into an InputState flag, and then acts on
 * that flag. loadResources hands ImageLoader the image ids that draw later fetches, and
 * releaseResources gives them back.
 */
package com.bf.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.jalnotia.bftool.BftoolHost;
import com.jalnotia.bftool.screen.GameCanvas;
import com.jalnotia.bftool.screen.InputState;
import com.jalnotia.bftool.graphics.HitTester;
import com.jalnotia.bftool.graphics.ImageDrawer;
import com.jalnotia.bftool.image.ImageLoader;
import com.bf.audio.SoundConstants;
import com.bf.audio.SoundManager;
import com.bf.game.GameConfig;
import com.bf.game.PluginSlots;
import com.bf.game.ShareCtrl;
import com.bf.smsgame.BFFAActivity;
import com.bf.resource.ResourceIndexes;
import com.bf.resource.ResourceTable;
import com.bf.data.store.ProgressStore;

import java.util.ArrayList;

public final class GameMenuCanvas extends GameCanvas {

	public final String canvasName = "GameMenuCanvas";

	/**
	 * Image ids passed to ImageLoader.load together with secondaryIds; every id that draw passes
	 * to ImageLoader.getImage, such as 10, 22 or 101, comes from one of these two arrays.
	 */
	private int[] menuIds = new int[] {
			6,
			7,
			8,
			10,
			11,
			12,
			13,
			15,
			16,
			18,
			19,
			20,
			22,
			23,
			25,
			26,
			27,
			28,
			30,
			31,
			32,
			33,
			34,
			35,
			36,
			37,
			38,
			72,
			77,
			102,
			101
	};

	/**
	 * Second id list for ImageLoader.load and unload; its boxed copy is kept in secondaryIdList.
	 */
	private int[] secondaryIds = { 9, 14, 17, 21, 24, };

	/** 菜单ID资源列表 */
	private ArrayList menuIdList = new ArrayList();

	/**
	 * Boxed copy of secondaryIds, rebuilt by loadResources and kept so releaseResources unloads
	 * the same ids.
	 */
	private ArrayList secondaryIdList = new ArrayList();

	/**
	 * Says which level slot the selection highlight belongs to: 0 for the upper slot, 1 for the
	 * lower slot, or the locked level 2 or 4 whose unlock prompt (pagePrompt 3) is shown.
	 */
	private int menuIndex;

	/**
	 * Chosen level in the picker, 0 to 4. draw shows currentPage+1 markers, and confirming the
	 * start prompt passes this value to setDifficulty; it is reset to 0 whenever scene 3 is
	 * entered.
	 */
	private int currentPage;

	/**
	 * Motion of the level strip: 0 idle or dragging, 1 and 2 stepped motion down and up using
	 * scrollSteps, 3 easing scrollY down to scrollTarget, 4 easing it up. Locked-level prompts and
	 * the highlight only fire while it is 0.
	 */
	private int scrollState;

	/**
	 * Per-step distances for states 1 and 2; stepIndex is incremented before use, so the first
	 * entry is skipped and 5 is the first move.
	 */
	private int[] scrollSteps = new int[]{3,5,15,35,75,160,220,230,235,238,240};

	/**
	 * Last touch point of a drag that began inside the strip, or null when no drag is going on;
	 * each move adds the y difference from it to scrollY.
	 */
	private Point touchPoint;

	/**
	 * Page position the strip snaps to after a release: 0, -240, -480 or -720.
	 */
	private int scrollTarget;

	/**
	 * Index into scrollSteps, reset to 0 when a drag starts.
	 */
	private int stepIndex;

	/**
	 * Time of the last stepped move; states 1 and 2 move at most once per 100 ms.
	 */
	private long lastTick;

	/**
	 * Vertical offset of the level strip. Pages sit every 240 units from 0 to -720, and a drag may
	 * leave it anywhere strictly between -960 and 240 until the release snap.
	 */
	private int scrollY;

	/**
	 * Select-button sequence: 0 waiting, 1 pressed and waiting for the touch to lift, then 2, 3
	 * and 4, each advanced once per draw call before the start prompt opens.
	 */
	private int animState;

	/**
	 * Clears both boxed lists before refilling them from the arrays, so a repeated load does not
	 * add duplicate ids.
	 */
	public final void loadResources() {
		menuIdList.clear();
		secondaryIdList.clear();
		for (int v : menuIds)
			menuIdList.add(new Integer(v));
		for (int v : secondaryIds)
			secondaryIdList.add(new Integer(v));
		ImageLoader.load(menuIdList, secondaryIdList);
		// Starts with no scene and no dialog open. menuCursor is kept, so the cursor position survives
		// a reload.
		ResourceIndexes.menuScene = -1;
		ResourceIndexes.menuDialog = -1;
	}

	/**
	 * Carries out main-menu item id, then stores id as the open dialog; cases that set id to -1
	 * close any dialog instead. action(-1) falls to the default case and so only clears
	 * menuDialog, which is how every screen here closes itself.
	 */
	public final void action(int id) {
		switch (id) {
		case 6:
			setScene(1);
			id = -1;
			break;

		case 0:
			// Play goes to scene 2 while the unlocked level is 0 and straight to the level picker
			// otherwise; menuDialog is left at 0, which draw paints as nothing.
			switch (ProgressStore.getUnlockedLevel()) {
			case 0:
				setScene(2);
				break;
			default:
				setScene(3);
				break;
			}
			break;

		case 1:
			id = -1;
			break;
		// Items 3, 4 and 5 open share dialogs after resetting ShareCtrl scroll for modes 0, 2 and
		// 3; item 2 has no case and simply opens the sound prompt.
		case 3:
			ShareCtrl.instance.resetScroll(0);
			break;
		case 4:
			ShareCtrl.instance.resetScroll(2);
			break;
		case 5:
			ShareCtrl.instance.resetScroll(3);
			break;
		default:
			break;
		}

		ResourceIndexes.menuDialog = id;
	}

	//===============================================================================
	public final void releaseResources() {

		// Unloads the same boxed lists that loadResources built.
		ImageLoader.unload(menuIdList, secondaryIdList);

	}

	//===============================================================================
	//	更新

	private static void advanceCursor(int dir) {
		// Moves the cursor one step and wraps it within 0 to 6, repeating while it lands on 1, so
		// this method cannot leave the cursor on 1. Example: cursor 0 with dir 1 reaches 1 and
		// steps again to 2; cursor 0 with dir -1 reaches -1 and wraps to 6.
		do {
			if ((ResourceIndexes.menuCursor += dir) > 6)
				ResourceIndexes.menuCursor = 0;
			if (ResourceIndexes.menuCursor < 0)
				ResourceIndexes.menuCursor = 6;
		} while (ResourceIndexes.menuCursor == 1);
	}

	/**
	 * Acts only on a change, so asking for the current scene keeps its state; entering scene 2
	 * resets ShareCtrl scroll mode 1, and entering scene 3 resets currentPage to 0.
	 */
	private void setScene(int id) {
		if (ResourceIndexes.menuScene  != id) {
			switch (id) {
			case 2:
				ShareCtrl.instance.resetScroll(1);
				break;
			case 3:
				currentPage = 0;
				break;
			}
			ResourceIndexes.menuScene = id;
		}
	}

	/**
	 * Stores the picker prompt: 0 none, 1 start, 2 leave, 3 unlock.
	 */
	private  static void setSubState(int id){
		if(ResourceIndexes.pagePrompt!=id){
			ResourceIndexes.pagePrompt=id;
		}
	}

	@Override
	public final void handleInput() {

		// Routes touches by scene first: 1 the quit confirmation, 2 a ShareCtrl dialog, 3 the
		// level picker; any other scene falls through to the main menu and its dialogs.
		switch (ResourceIndexes.menuScene) {
		case 1:
			// The buttons are shared with other screens, so their rectangles must be set again
			// here before update reads the touches.
			PluginSlots.instance.confirmButton.setRect(127, 439, 250, 89);
			PluginSlots.instance.cancelButton.setRect(677, 437, 249, 88);
			PluginSlots.instance.confirmButton.update(touchPoints);
			PluginSlots.instance.cancelButton.update(touchPoints);
			if (PluginSlots.instance.confirmButton.consumeRelease()) {
				SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);
				InputState.press(32768);
			}
			if (PluginSlots.instance.cancelButton.consumeRelease()) {
				SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);
				InputState.press(65536);
			}
			// Confirm clears the scene and dialog and finishes the activity; cancel clears the
			// same state and returns to the main menu.
			if (InputState.isPressed(32768)) {
				setScene(-1);
				action(-1);

				BFFAActivity.instance.finish();
			} else if (InputState.isPressed(65536)) {
				action(-1);

				setScene(-1);
			}

			break;

		case 2:
			PluginSlots.instance.cancelButton.setRect(380,448,198,67);
			PluginSlots.instance.cancelButton.update(touchPoints);
			if (PluginSlots.instance.cancelButton.consumeRelease()) {
				InputState.press(65536);
			}

			//--------------------------------
			if (InputState.isPressed(65536)) {

				SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);
				setScene(3);

			} else {
				// While not cancelled, the first touch point, which may be null, goes to ShareCtrl
				// with mode 1.
				ShareCtrl.instance.handleTouch((Point)touchPoints.get(new Integer(0)), 1);
			}

			break;
		case 3:
			// In the picker an open prompt takes all input; with pagePrompt 0 the default branch
			// handles the strip.
			switch (ResourceIndexes.pagePrompt) {

			case 1:

				PluginSlots.instance.confirmButton.setRect(127, 439, 250, 89);
				PluginSlots.instance.cancelButton.setRect(677, 437, 249, 88);
				PluginSlots.instance.confirmButton.update(touchPoints);
				PluginSlots.instance.cancelButton.update(touchPoints);

				if (PluginSlots.instance.confirmButton.consumeRelease()) {
					SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);
					InputState.press(32768);
				}
				if (PluginSlots.instance.cancelButton.consumeRelease()) {
					SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);
					InputState.press(65536);
				}

				// Confirming starts play: the scene, dialog and prompt are cleared before the
				// difficulty is set from currentPage and stage three starts.
				if (InputState.isPressed(32768)) {
					setScene(-1);
					action(-1);
					setSubState(0);
					BFFAActivity.instance.engineThree.setDifficulty(currentPage);
					BFFAActivity.instance.startStageThree();
				}
				else if (InputState.isPressed(65536)) {
					setSubState(0);
				}

				break;

			case 2:

				PluginSlots.instance.confirmButton.setRect(127, 439, 250, 89);
				PluginSlots.instance.cancelButton.setRect(677, 437, 249, 88);
				PluginSlots.instance.confirmButton.update(touchPoints);
				PluginSlots.instance.cancelButton.update(touchPoints);

				if (PluginSlots.instance.confirmButton.consumeRelease()) {
					SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);
					InputState.press(32768);
				}
				if (PluginSlots.instance.cancelButton.consumeRelease()) {
					SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);
					InputState.press(65536);
				}

				// Confirming leaves the picker for the main menu; cancelling only closes the
				// prompt.
				if (InputState.isPressed(32768)) {
					setScene(-1);
					action(-1);
					setSubState(0);
				}
				else if (InputState.isPressed(65536)) {
					setSubState(0);
				}

				break;

			case 3:
				PluginSlots.instance.acceptButton.setRect(293, 373, 141, 41);

				PluginSlots.instance.acceptButton.update(touchPoints);

				if (PluginSlots.instance.acceptButton.consumeRelease()) {
					// Unlocks only upward: if menuIndex is still above the stored level, level 2
					// or 4 becomes the unlocked level and the activity handler gets message 1 or
					// 2. Progress is saved and the prompt closed on every accept, even when
					// nothing changed.
					if(menuIndex>ProgressStore.getUnlockedLevel())
					{

						switch (menuIndex) {
						case 2:
							ProgressStore.setUnlockedLevel(menuIndex);

							BFFAActivity.instance.handler.sendEmptyMessage(1);

							break;

						case 4:
							ProgressStore.setUnlockedLevel(menuIndex);
							BFFAActivity.instance.handler.sendEmptyMessage(2);
							break;
						}
					}

					ProgressStore.save();

					setSubState(0);
				}

				// Reject is checked in the same call as accept and only closes the prompt.
				PluginSlots.instance.rejectButton.setRect(505, 373,141, 41);
				PluginSlots.instance.rejectButton.update(touchPoints);

				if (PluginSlots.instance.rejectButton.consumeRelease()) {
					setSubState(0);
				}

				break;

			default:
				// The select button does not open the start prompt directly: a release moves to 1,
				// the first touch point going away moves to 2, and draw then steps to 3 and 4
				// before setting pagePrompt 1.
				switch (animState) {
				case 0:
					PluginSlots.instance.selectButton.setRect(160, 312, 158, 118);

					PluginSlots.instance.selectButton.update(touchPoints);
					if (PluginSlots.instance.selectButton.consumeRelease()) {
						SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);
						animState = 1;
					}
					break;

				case 1:
					if (touchPoints.get(0) == null) {
							animState = 2;
					}
					break;

				default:
				}

				PluginSlots.instance.confirmButton.setRect(151, 433, 177, 68);
				PluginSlots.instance.confirmButton.update(touchPoints);

				if (PluginSlots.instance.confirmButton.consumeRelease()) {
					SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);
					InputState.press(16384);
				}

				// The branches below are exclusive: a confirm press opens prompt 2; otherwise the
				// upper slot, then the lower slot, then dragging get the touch.
				if (InputState.isPressed(16384)) {
					setSubState(2);
				}
				else
				{
					PluginSlots.instance.upperSlotButton.setRect( 546,116,308,212);
					PluginSlots.instance.upperSlotButton.update(touchPoints);

					if (PluginSlots.instance.upperSlotButton.consumeRelease()) {

						SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);

						InputState.press(2);
					}
					if(InputState.isPressed(2))
					{
						// 根据滚动位置计算上方格子对应的关卡
						int scroll = scrollY;
						// Counts how many 240-unit pages lie above the upper slot. Example:
						// scrollY -480 becomes -240 and then 0, giving pos 2; scrollY 0 gives pos
						// 0; a count that reaches 5 wraps to 0.
						int pos = 0;
						for (int i = 0; i < 5; i++) {
							if (scroll < 0) {
								scroll += 240;
								pos++;
								if(pos>=5)
								{
									pos = 0;
									break;

								}
								continue;
							}
							break;
						}

						// An unlocked level becomes the chosen page with the upper highlight. A
						// locked level 2 or 4 opens the unlock prompt only when the strip is idle
						// and no touch is down, and locked levels 1 and 3 do nothing.
						if(pos<=ProgressStore.getUnlockedLevel())
						{
							currentPage   = pos;
							menuIndex =  0;
						}
						else {
							switch (pos) {
							case 2:
							case 4:
								menuIndex = pos;
								if (pos>ProgressStore.getUnlockedLevel()&&scrollState==0 &&touchPoints.get(0)==null) {
									setSubState(3);
								}

								break;
							}

						}

					}
					else
					{
			 			PluginSlots.instance.lowerSlotButton.setRect( 546,361,308,212);
			 			PluginSlots.instance.lowerSlotButton.update(touchPoints);

						if (PluginSlots.instance.lowerSlotButton.consumeRelease()) {
							SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);
							InputState.press(4);

						}

						if (InputState.isPressed(4)) {

							// 根据滚动位置计算下方格子对应的关卡
							int scroll = scrollY;
							// The lower slot shows one page further than the upper one, capped at
							// 4. Example: scrollY -240 adds 240 once, then finds 0 and ends with
							// pos 2; scrollY 0 gives pos 1.
							int pos = 0;
							for (int i = 0; i < 5; i++) {
								if (scroll >= 0) {
									pos++;
									if(pos>=5)
										pos=4;
									break;
								}

								scroll += 240;
								pos++;
								continue;
							}
							// Reached only when every loop turn found a negative value, and this
							// wraps to the first level.
							if (pos >= 5)
								pos = 0;

							if(pos<=ProgressStore.getUnlockedLevel())
							{
								currentPage   = pos;
								menuIndex =  1;

							}
							else {
								switch (pos) {
								case 2:
								case 4:
									menuIndex = pos;

									if (pos>ProgressStore.getUnlockedLevel()&&scrollState==0&&touchPoints.get(0)==null) {
										setSubState(3);
									}

									break;
								}

							}

						}
						else
						{
							Point p = (Point)touchPoints.get(0);

							// 只处理落在滚动区域内的触摸
							if(touchPoint==null)
							{
								// A drag starts only on a touch inside the strip area (x from 345,
								// width 403, height 478); starting one also resets stepIndex and
								// stops any snap in progress.
								if (p != null) {

									if (HitTester.intersects(p.x, p.y, 1, 1,345, 0,403,478)) {
										touchPoint = p;
										stepIndex = 0;
										scrollState = 0;
									}
								}

							}

							else
							{
								if (p != null)
								{
									// Once dragging, a touch that leaves the strip area counts as
									// a release, so the snap below runs.
									if (!HitTester.intersects(p.x, p.y, 1, 1,345, 0,403,478)) {
										p = null;
									}
								}
								else
								{
									p = null;
								}
							}

							if(touchPoint!=null)
							{

								if(p!=null)
								{
									switch(p.y-touchPoint.y)
									{
									case 0:
										break;
									default:

										int offsetY = p.y-touchPoint.y;
										// A move is applied only if the result stays strictly
										// between -960 and 240. The reference point advances
										// either way, so a move past the limit is dropped rather
										// than saved up.
										if(offsetY>0||offsetY<0)
										{
											int tempY = offsetY + scrollY;

											if (tempY < 240 && tempY > -960)
											{
												scrollY = tempY;
											}

											touchPoint = p;
										}

										break;

									}

								}
								else
								{
									// 松手后对齐到最近的一页
									touchPoint = null;

									// Snaps to the nearest page; the halfway points -120, -360 and
									// -600 go to the page nearer 0. State 3 lowers scrollY and
									// state 4 raises it. Example: scrollY -650 is below -600, so
									// the target is -720 with state 3; -550 gives target -480 with
									// state 4.
									if(scrollY<-720)
									{

										scrollTarget = -720;
										scrollState = 4;

									}
									else if(scrollY<-600)
									{
										scrollTarget = -720;
										scrollState = 3;

									}
									else if(scrollY<-480)
									{
										scrollTarget = -480;
										scrollState = 4;

									}
									else if(scrollY<-360)
									{

										scrollTarget = -480;
										scrollState = 3;

									}
									else if(scrollY<-240)
									{
										scrollTarget = -240;
										scrollState = 4;

									}
									else if(scrollY<-120)
									{
										scrollTarget = -240;
										scrollState = 3;

									}
									else if(scrollY<0)
									{

										scrollTarget = 0;
										scrollState = 4;

									}
									else
									{

										scrollTarget = 0;
										scrollState = 3;

									}

								}

							}

							// Runs on every call that reaches the drag branch, so a snap keeps
							// moving after release without further touches.
							switch(scrollState)
							{
							case 1:

								if(scrollY<-720)
								{
									scrollY = -720;
									scrollState = 0;
								}
								else
								{
									// Stepped motion advances at most once per 100 ms and stops
									// after the last scrollSteps entry, or when scrollY passes
									// -720, where it is clamped.
									if(BftoolHost.now()-lastTick>100)
									{
										lastTick = BftoolHost.now();
										stepIndex++;
										if(stepIndex>=scrollSteps.length)
										{
											scrollState = 0;
										}
										else
										{

											scrollY -=scrollSteps [stepIndex];
										}
									}
								}
								break;

							case 2:
								if(scrollY>0)
								{
									scrollY = 0;
									scrollState = 0;
								}
								else
								{
									if(BftoolHost.now()-lastTick>100)
									{
										lastTick = BftoolHost.now();
										stepIndex++;
										if(stepIndex>=scrollSteps.length)
										{
											scrollState = 0;
										}
										else
										{
											scrollY +=scrollSteps [stepIndex];
										}
									}

								}
								break;

							// The step shrinks with the distance to the target: above 150 it moves
							// 30, above 100 it moves 20, above 50 it moves 15, above 20 it moves
							// 10, above 10 it moves 6, and otherwise 2; scrollY is clamped on
							// reaching the target. Example: 100 above the target steps to 85, then
							// to 70.
							case 3:
							{
								int offSet = scrollY-scrollTarget;
								if(offSet<0)
								{
									scrollState = 4;
								}
								else
								{
									if(offSet>150)
									{
										scrollY -= 30;
									}
									else if(offSet>100)
									{
										scrollY -= 20;
									}
									else if(offSet>50)
									{
										scrollY -= 15;
									}
									else if(offSet>20)
									{
										scrollY -= 10;
									}
									else 	if(offSet>10)
									{
										scrollY -= 6;
									}
									else
									{
										scrollY -= 2;
									}
									if(scrollY<=scrollTarget)
									{
										scrollY = scrollTarget;
										scrollState = 0;
									}
								}
								break;
							}

							case 4:
							{
								// Mirror of state 3 with the same step table, raising scrollY
								// until it reaches scrollTarget.
								int offSet = scrollTarget-scrollY;
								if(offSet<0)
								{
									scrollState = 4;
								}
								else
								{
									if(offSet>150)
									{
										scrollY += 30;
									}
									else if(offSet>100)
									{
										scrollY += 20;
									} else if(offSet>50)
									{
										scrollY += 15;
									}
									else if(offSet>20)
									{
										scrollY += 10;
									}
									else 	if(offSet>10)
									{
										scrollY += 6;
									}
									else
									{
										scrollY += 2;
									}

									if(scrollY>=scrollTarget)
									{
										scrollY = scrollTarget;
										scrollState = 0;
									}
								}

								break;
							}
							}

						}

					}

					break;
				}

				break;

			}

			break;
		default:
			// On the main menu the open dialog decides the input: 2 the sound prompt, 3 and 4
			// share dialogs, 5 the score list; with no dialog the cursor buttons work.
			switch (ResourceIndexes.menuDialog) {
			case 2:
				PluginSlots.instance.confirmButton.setRect(183, 336, 100, 100);
				PluginSlots.instance.cancelButton.setRect(564, 336, 100, 100);
				PluginSlots.instance.confirmButton.update(touchPoints);
				PluginSlots.instance.cancelButton.update(touchPoints);

				if (PluginSlots.instance.confirmButton.consumeRelease()) {
					SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);
					InputState.press(32768);
				}
				if (PluginSlots.instance.cancelButton.consumeRelease()) {
					SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);
					InputState.press(65536);
				}

				// Yes turns sound on, initialises SoundManager and resumes music; no turns sound
				// off, then pauses, stops and releases it. Both answers close the prompt.
				if (InputState.isPressed(32768)) {

					ResourceTable.soundOn = true;
					ResourceTable.soundReady = true;
					SoundManager.instance.init();
					SoundManager.instance.resumeMusic();
					action(-1);
				} else if (InputState.isPressed(65536)) {
					ResourceTable.soundOn = false;
					ResourceTable.soundReady = false;

					SoundManager.instance.pauseMusic();

					SoundManager.instance.stopAllSounds();

					SoundManager.instance.release();

					action(-1);

				}
				break;
			case 3:
			case 4:
				// Dialogs 3 and 4 share one close button; while one is open the first touch goes
				// to ShareCtrl with mode 2, and the score list below uses mode 3.
				PluginSlots.instance.cancelButton.setRect(382, 447,186,66);
				PluginSlots.instance.cancelButton.update(touchPoints);

				if (PluginSlots.instance.cancelButton.consumeRelease()) {
					SoundManager.instance.playEffect(
							SoundConstants.SOUND_AU1);
					InputState.press(65536);
				}

				if (InputState.isPressed(65536)) {
					action(-1);
				} else {
					ShareCtrl.instance.handleTouch((Point)touchPoints.get(new Integer(0)), 2);
				}

				break;

			case 5:
				PluginSlots.instance.cancelButton.setRect(381, 443,181,64);
				PluginSlots.instance.cancelButton.update(touchPoints);

				if (PluginSlots.instance.cancelButton.consumeRelease()) {
					SoundManager.instance.playEffect(
							SoundConstants.SOUND_AU1);
					InputState.press(65536);
				}

				if (InputState.isPressed(65536)) {
					action(-1);
				} else {
					ShareCtrl.instance.handleTouch((Point)touchPoints.get(new Integer(0)), 3);
				}

				break;

			case 6:
				break;

			default:
				// All three buttons sit at x screenWidth / 2. The top one moves the cursor back,
				// the bottom one moves it forward, and the middle one runs the item under the
				// cursor through action.
				PluginSlots.instance.confirmButton.setRect(screenWidth / 2,272,101,81);
				PluginSlots.instance.cancelButton.setRect(screenWidth / 2,436,101,71);
				PluginSlots.instance.selectButton.setRect(screenWidth / 2,355,257,86);

				PluginSlots.instance.confirmButton.update(touchPoints);
				PluginSlots.instance.cancelButton.update(touchPoints);
				PluginSlots.instance.selectButton.update(touchPoints);

				if (PluginSlots.instance.confirmButton.consumeRelease()) {

					SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);
					InputState.press(4096);
				}
				if (PluginSlots.instance.cancelButton.consumeRelease()) {

					SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);
					InputState.press(8192);
				}
				if (PluginSlots.instance.selectButton.consumeRelease()) {

					SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);
					InputState.press(16384);
				}

				// Only one flag is acted on per call, checked in the order back, select, forward.
				if (InputState.isPressed(4096)) {
					advanceCursor(-1);

				} else if (InputState.isPressed(16384)) {
					action(ResourceIndexes.menuCursor);

				} else if (InputState.isPressed(8192)) {
					advanceCursor(1);
				}
				break;
			}
			break;
		}

	}

	/**
	 * Both branches are empty, so key presses change no menu state; keyReleased below does the
	 * same.
	 */
	public final void keyPressed() {
		switch (ResourceIndexes.menuScene) {
		case 1:
			break;
		default:
			switch (ResourceIndexes.menuDialog) {
			default:
				break;
			}
			break;
		}
	}

	public final void keyReleased() {
		switch (ResourceIndexes.menuScene) {
		case 1:
			break;
		default:
			switch (ResourceIndexes.menuDialog) {
			default:
				break;
			}
			break;
		}
	}

	//-------------------------------------------------------------------------------
	@Override
	public final void draw(Canvas graphicsContext, Paint graphicsEnv) {
		// Painting runs in three layers: the main menu or its dialog first, then the quit
		// confirmation in scene 1, then the scene's own content. draw also advances animState and
		// can set pagePrompt, so it takes part in the picker's state flow.
		switch (ResourceIndexes.menuDialog) {
		case 0:
			break;

		case 2:

			ShareCtrl.drawSoundPrompt(graphicsContext, graphicsEnv);

			break;
 		case 3:
 			ShareCtrl.instance.drawDialog( graphicsContext, graphicsEnv, 0);
			break;
 		case 4:
 			ShareCtrl.instance.drawDialog( graphicsContext, graphicsEnv, 2);
			break;

 		case 5:
 			ShareCtrl.instance.drawScoreList( graphicsContext, graphicsEnv);
 			break;

		default:

			// Image 11 is drawn once plain above the item strip and once with transform 2 below
			// it.
			ImageDrawer.drawImage( graphicsContext, graphicsEnv,
					ImageLoader.getImage(9), 540 - 140, 580 - 340, 0);

			ImageDrawer.drawImage( graphicsContext, graphicsEnv,
					ImageLoader.getImage(11), screenWidth / 2, 330 - 43, 0);

			// Frame menuCursor out of seven matches the 0 to 6 cursor range.
			BftoolHost.drawer.drawFrame( graphicsContext, graphicsEnv,
					ImageLoader.getImage(10), screenWidth/2,
					430 - 74, ResourceIndexes.menuCursor, 7, 0);

			ImageDrawer.drawImageTransformed( graphicsContext, graphicsEnv,
					ImageLoader.getImage(11), screenWidth / 2, 480 - 54, 2);

			ImageDrawer.drawImage( graphicsContext, graphicsEnv,
					ImageLoader.getImage(33), screenWidth/2, 288 - 177, 0);

		break;

		}

			// Scene 1 paints the quit confirmation over whatever the first layer drew.
			switch (ResourceIndexes.menuScene) {
			case 1:
				ShareCtrl.drawBackdrop(graphicsContext, graphicsEnv);

				BftoolHost.drawer.drawFrame( graphicsContext, graphicsEnv,
						ImageLoader.getImage(15), 5, 650 - 175, 0, 2, 7);

				BftoolHost.drawer.drawFrame( graphicsContext, graphicsEnv,
						ImageLoader.getImage(15), 795, 650 - 175, 1,2, 8);

				ImageDrawer.drawImage( graphicsContext, graphicsEnv,
						ImageLoader.getImage(72), 400 , 424 - 240, 0);

				ImageDrawer.drawImage( graphicsContext, graphicsEnv,
						ImageLoader.getImage(19), 400 , 424 - 240, 0);

			//--------------------------------------

				break;

			}

		switch (ResourceIndexes.menuScene) {
		case 1:
			break;

		case 2:
			ShareCtrl.instance.drawDialog( graphicsContext, graphicsEnv, 1);

			break;

		case 3:

			//===================================================================
			ImageDrawer.drawImage( graphicsContext, graphicsEnv,
					ImageLoader.getImage(21), 400, 480 -240, 0);

			BftoolHost.drawer.drawFrame( graphicsContext, graphicsEnv,
					ImageLoader.getImage(22), 567-406, 612 - 240, animState, 2, 2);

			ImageDrawer.drawImage( graphicsContext, graphicsEnv,
					ImageLoader.getImage(18), 151, 613-180, 0);
			// The first slot is centred 120 below the strip offset, so at scrollY 0 the first two
			// slots are drawn at y 120 and 359.
			int y  =scrollY+120;

			// Draws currentPage+1 markers, so GameConfig.markerPoints needs at least five entries.
			for(int i = 0;i<=currentPage;i++)
			{
				ImageDrawer.drawImage( graphicsContext, graphicsEnv,
						ImageLoader.getImage(77), GameConfig.markerPoints [i][0], GameConfig.markerPoints [i][1], 0);
			}

			for(int i = 0;i<5;i++)
			{
				// Only slots whose centre lies between -120 and 600 are drawn.
				if(
					(y<600&&y>-120)
					)
				{

					BftoolHost.drawer.drawFrame( graphicsContext, graphicsEnv,
							ImageLoader.getImage(24), 546, y, i, 5, 0);

					// Unlocked levels get image 27, and locked ones get images 25 and 28.
					if(i<=ProgressStore.getUnlockedLevel())
					{

						ImageDrawer.drawImage( graphicsContext, graphicsEnv,
								ImageLoader.getImage(27), 547, y - 20, 0);

					}
					else
					{

						ImageDrawer.drawImage( graphicsContext, graphicsEnv,
								ImageLoader.getImage(25), 547, y , 0);

						ImageDrawer.drawImage( graphicsContext, graphicsEnv,
								ImageLoader.getImage(28), 547, y-20, 0);

					}

					// Draws i+1 copies of image 77 spaced 50 apart, starting at 547 - 25i, so the
					// row is centred on 547. Example: i 2 gives x 497, 547 and 597.
					int pos = 547- i*25;
					int pos2 = 0;
					for (int j = 0; j <= i; j++) {
						 ImageDrawer.drawImage( graphicsContext, graphicsEnv,
								  ImageLoader.getImage(77), pos+ pos2, y+20, 0);

						pos2 += 50;

					}

				}
				y+=239;
			}

			// Image 23 is drawn once at scrollY when scrollY is 0 or more, and as two copies 480
			// apart when it is negative. Below -480 the offset is shifted down by 480 and the
			// copies are clipped to a bottom edge of tempOffsetY + 720. Example: scrollY -600
			// draws copies at -120 and 360, clipped at y 600.
			int tempOffsetY = scrollY;

			if(tempOffsetY<0)
			{
				if(tempOffsetY<-480)
					tempOffsetY+=480;

				if(scrollY<-480)
				{
					graphicsContext.save();
					graphicsContext.clipRect(340, 0, 760,tempOffsetY+720);

					ImageDrawer.drawImage( graphicsContext, graphicsEnv,
							ImageLoader.getImage(23), 546, tempOffsetY, 1);

					ImageDrawer.drawImage( graphicsContext, graphicsEnv,
							ImageLoader.getImage(23), 546, tempOffsetY + 480, 1);

					graphicsContext.restore();
				}
				else
				{

					ImageDrawer.drawImage( graphicsContext, graphicsEnv,
							ImageLoader.getImage(23), 546, tempOffsetY, 1);

					ImageDrawer.drawImage( graphicsContext, graphicsEnv,
							ImageLoader.getImage(23), 546, tempOffsetY + 480, 1);
				}

			}
			else
			{

				ImageDrawer.drawImage( graphicsContext, graphicsEnv,
						ImageLoader.getImage(23), 546, tempOffsetY, 1);

			}

			// Steps the select sequence once per draw, from 2 to 3 to 4, then opens the start
			// prompt and returns to 0, so the prompt is set on the third draw after animState
			// reaches 2.
			switch(animState)
			{
			case 2:
				animState = 3;
				break;

			case 3:
				animState = 4;
				break;
			case 4:
				setSubState(1);
				animState = 0;
				break;
			}

		 	// The highlight is drawn only when the strip is at rest and not being dragged. It uses
		 	// the same page counts as handleInput: the upper count for menuIndex 0, and that count
		 	// plus one, capped at 4, for menuIndex 1. It appears only when that slot holds
		 	// currentPage.
		 	if(touchPoint==null&&scrollState==0)
		 	{
		 		switch(menuIndex)
		 		{

		 		case 0:
		 		{
		 			int pos = scrollY;
		 			int num = 0;
					for (int max=5,i = 0; i < max; i++) {
						if (pos < 0) {
							pos += 240;
							num++;
							continue;
						}
						break;
					}
					int selectIndex = (num>=5)?0:num;
					if(selectIndex==currentPage)
					{
						ImageDrawer.drawImage( graphicsContext, graphicsEnv,
								ImageLoader.getImage(26), 546, 360-244, 0);

					}
		 			break;
		 		}
		 		case 1:
		 		{
		 			int pos = scrollY;
		 			int num = 0;
					for (int max=5,i = 0; i < max; i++) {
						if (pos < 0) {
							pos += 240;
							num++;
							continue;
						}
						break;
					}
					int selectIndex = (num>=5)?0:((num+1>=5)?4:(num+1));
					if(selectIndex==currentPage)
					{
						ImageDrawer.drawImage( graphicsContext, graphicsEnv,
								ImageLoader.getImage(26), 546, 604-243, 0);

					}
					break;
		 		}

		 		}

		 	}

			ImageDrawer.drawImage( graphicsContext, graphicsEnv,
					ImageLoader.getImage(11), 558, 480-448, 0);

			ImageDrawer.drawImageTransformed( graphicsContext, graphicsEnv,
					ImageLoader.getImage(11), 558, 480-24, 2);

			// Picker prompts paint last, over the strip. Prompts 1 and 2 use images 31 and 32 on
			// the same backdrop and frames as the quit confirmation, and prompt 3 shows the unlock
			// image chosen by menuIndex 2 or 4.
			switch (ResourceIndexes.pagePrompt) {
			case 1:

				ShareCtrl.drawBackdrop(graphicsContext, graphicsEnv);

				BftoolHost.drawer.drawFrame( graphicsContext, graphicsEnv,
						ImageLoader.getImage(15), 5, 650 - 175, 0, 2, 7);

				BftoolHost.drawer.drawFrame( graphicsContext, graphicsEnv,
						ImageLoader.getImage(15), 795, 650 - 175, 1,2, 8);

				ImageDrawer.drawImage( graphicsContext, graphicsEnv,
						ImageLoader.getImage(72), 400 , 424 - 240, 0);
				ImageDrawer.drawImage( graphicsContext, graphicsEnv,
						ImageLoader.getImage(31), 400 , 424 - 240, 0);

				//--------------------------------------
				break;

			case 2:

				ShareCtrl.drawBackdrop(graphicsContext, graphicsEnv);

				BftoolHost.drawer.drawFrame( graphicsContext, graphicsEnv,
						ImageLoader.getImage(15), 5, 650 - 175, 0, 2, 7);

				BftoolHost.drawer.drawFrame( graphicsContext, graphicsEnv,
						ImageLoader.getImage(15), 795, 650 - 175, 1, 2,8);

				ImageDrawer.drawImage( graphicsContext, graphicsEnv,
						ImageLoader.getImage(72), 400 , 424 - 240, 0);

				ImageDrawer.drawImage( graphicsContext, graphicsEnv,
						ImageLoader.getImage(32), 400 , 424 - 240, 0);

				//--------------------------------------
				break;

			case 3:

				ShareCtrl.drawBackdrop(graphicsContext, graphicsEnv);

				switch (menuIndex) {
				case 2:

					ImageDrawer.drawImage( graphicsContext, graphicsEnv,
							ImageLoader.getImage(101), 400 , 240, 0);

					break;

				case 4:

					ImageDrawer.drawImage( graphicsContext, graphicsEnv,
							ImageLoader.getImage(102), 400 , 240, 0);

					break;

				}

				//--------------------------------------
				break;

			}

			break;
		default:
			break;
		}

	}
	//===============================================================================

}
