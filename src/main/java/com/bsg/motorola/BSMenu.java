/*
 * Routes the commands of both the menu form and the canvas through one commandAction: menu choices
 * start, continue, save, load or exit, and the canvas's four events switch screens or advance
 * levels. The running flag is set whenever the canvas is shown and cleared when the game ends, and
 * showMenu uses it to decide whether to offer Continue and Save Game. A save is one record in the
 * store named save, replaced on each save and read back as record 1.
 */
package com.bsg.motorola;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The MIDlet with the game menu. It shows the menu and the canvas, and starts, saves and loads
 * games on the canvas as the menu's commands and the canvas's events ask.
 */
public abstract class BSMenu extends MIDlet implements CommandListener
{
	private static final String	STORE	=	"save";

	public Display				display;
	public BSCanvas				canvas;
	/**
	 * New Game, Continue, Save Game, Load Game, Exit.
	 */
	public Command[]			commands;

	private Form				menu;
	private Form				loading;
	private Gauge				gauge;
	private boolean				started;
	private boolean				running;

	/**
	 * Nothing here uses the two flags and the array.
	 */
	public BSMenu (BSCanvas canvas, boolean flag1, boolean flag2, int[] values)
	{
		display	=	Display.getDisplay(this);
		this.canvas	=	canvas;
		// The canvas sends its event commands here, so commandAction handles both those and the
		// menu's own commands.
		canvas.commandListener	=	this;
		commands	=	new Command[] {
				new Command("New Game", Command.SCREEN, 1),
				new Command("Continue", Command.SCREEN, 2),
				new Command("Save Game", Command.SCREEN, 3),
				new Command("Load Game", Command.SCREEN, 4),
				new Command("Exit", Command.EXIT, 5)
		};
		menu	=	new Form("Menu");
		// The menu starts with New Game, Load Game and Exit; showMenu adds the other two only
		// while a game is running.
		menu.addCommand(commands[0]);
		menu.addCommand(commands[3]);
		menu.addCommand(commands[4]);
		menu.setCommandListener(this);
		gauge	=	new Gauge("Loading", false, 100, 0);
		loading	=	new Form("Loading");
		loading.append(gauge);
	}

	protected void startApp ()
	{
		// startApp runs again when the app resumes after pauseApp, and this flag keeps a resume
		// from replacing the current screen with the menu.
		if (!started)
		{
			started	=	true;
			display.setCurrent(menu);
		}
	}

	protected void pauseApp ()
	{
		// showCanvas clears this flag again on Continue.
		canvas.paused	=	true;
		canvas.repaint();
	}

	protected void destroyApp (boolean unconditional)
	{
	}

	/**
	 * Offers Continue and Save Game only while a game is running.
	 */
	private void showMenu ()
	{
		menu.removeCommand(commands[1]);
		menu.removeCommand(commands[2]);
		if (running)
		{
			menu.addCommand(commands[1]);
			menu.addCommand(commands[2]);
		}
		display.setCurrent(menu);
	}

	private void showCanvas ()
	{
		running	=	true;
		canvas.paused	=	false;
		display.setCurrent(canvas);
	}

	public void commandAction (Command c, Displayable d)
	{
		if (c == commands[0])
		{
			// The loading form shows the reset gauge while startGame works, with difficulty 0.
			gauge.setValue(0);
			display.setCurrent(loading);
			canvas.startGame(0, gauge);
		} else if (c == BSCanvas.DISPLAY_CANVAS || c == commands[1])
			showCanvas();
		else if (c == BSCanvas.DISPLAY_MENU)
			showMenu();
		else if (c == commands[2])
		{
			try
			{
				// Deleting first gives the new store a single record with ID 1, which Load Game
				// reads.
				try { RecordStore.deleteRecordStore(STORE); } catch (Exception e) { }
				RecordStore rs = RecordStore.openRecordStore(STORE, true);
				byte[] data = canvas.saveGame(gauge);
				rs.addRecord(data, 0, data.length);
				rs.closeRecordStore();
			} catch (Exception e) { System.out.println(e.toString()); }
			showCanvas();
		} else if (c == commands[3])
		{
			byte[] data = null;
			try
			{
				RecordStore rs = RecordStore.openRecordStore(STORE, false);
				data = rs.getRecord(1);
				rs.closeRecordStore();
			} catch (Exception e) { }
			if (data == null)
				display.setCurrent(new Alert("Load Game", "No saved game", null, AlertType.INFO), menu);
			else
			{
				canvas.loadGame(data, gauge);
				showCanvas();
			}
		} else if (c == BSCanvas.LEVEL_ENDED)
			canvas.nextLevel(gauge);
		else if (c == BSCanvas.GAME_ENDED)
		{
			// Clearing this before showMenu hides Continue and Save Game.
			running	=	false;
			showMenu();
		} else if (c == commands[4])
		{
			destroyApp(true);
			notifyDestroyed();
		}
	}
}
