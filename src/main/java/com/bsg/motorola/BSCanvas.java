package com.bsg.motorola;

import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Gauge;

/**
 * The game canvas. It tells its listener, the menu, what the game needs shown through the four
 * event commands below, and holds the texts the game shows.
 */
public abstract class BSCanvas extends Canvas
{
	public static final Command	DISPLAY_MENU	=	new Command("Menu", Command.SCREEN, 1);
	public static final Command	DISPLAY_CANVAS	=	new Command("Game", Command.SCREEN, 1);
	public static final Command	LEVEL_ENDED		=	new Command("Level ended", Command.SCREEN, 1);
	public static final Command	GAME_ENDED		=	new Command("Game ended", Command.SCREEN, 1);

	public CommandListener		commandListener;
	public boolean				paused;
	public int					score;
	/**
	 * The texts the game shows, one line of /lang.txt each.
	 */
	public String[]				langT;

	public BSCanvas ()
	{
		// The game draws its own soft key label, so the whole screen is the game's.
		setFullScreenMode(true);
		Vector lines = new Vector();
		try
		{
			InputStreamReader in = new InputStreamReader(getClass().getResourceAsStream("/lang.txt"), "UTF-8");
			StringBuffer line = new StringBuffer();
			int c;
			while ((c = in.read()) != -1)
			{
				if (c == '\n')
				{
					lines.addElement(line.toString());
					line.setLength(0);
				} else if (c != '\r')
					line.append((char)c);
			}
			if (line.length() > 0)
				lines.addElement(line.toString());
			in.close();
		} catch (Exception e) { System.out.println(e.toString()); }
		langT = new String[lines.size()];
		lines.copyInto(langT);
	}

	public abstract void startGame (int diff, Gauge progress);

	public abstract void nextLevel (Gauge progress);

	public abstract void loadGame (byte[] saveData, Gauge loadProgress);

	public abstract byte[] saveGame (Gauge saveProgress);
}
