/*
 * Menu entry point that builds the maze canvas and then gives it the display and its result-form
 * command.
 */
import com.bsg.motorola.BSMenu;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public class MazeArk extends BSMenu
{

	public MazeArk ()
	{
		super (new MACanvas(),false,false,new int[] { 0,0 });
		((MACanvas)canvas).display	=	display;
        ((MACanvas)canvas).createCommands();
	}
	
	public void commandAction (Command c, Displayable d)
	{
		if (c == commands[0]) 
		{
			
		}
		super.commandAction(c,d);
	}
	
}
