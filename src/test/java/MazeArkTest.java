import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import static org.junit.Assert.*;

/**
 * Plays MazeArk in MicroEmulator without a window: the menu's commands as the phone offers them,
 * the game's keys, and the game's state read back through saveGame.
 */
public class MazeArkTest
{
	static final int UP = Canvas.KEY_NUM2, LEFT = Canvas.KEY_NUM4, RIGHT = Canvas.KEY_NUM6, DOWN = Canvas.KEY_NUM8;
	/** Level 1 (resource /0) from its start (1,5) to its exit (3,1): east 4, north 4, west 2, par 10. */
	static final int[] SOLVE_LEVEL_1 = {RIGHT, UP, UP, UP, UP, LEFT, UP, UP, UP, UP, LEFT, UP, UP};

	MazeArk midlet;
	MACanvas game;

	@Before
	public void launchWithNothingSaved ()
	{
		launch();
		try { RecordStore.deleteRecordStore("save"); } catch (Exception e) { }
	}

	/** Starts the MIDlet; its record stores are files that outlast it, as on the phone. */
	void launch ()
	{
		Headless.main(new String[] {"--rms", "file", "--appclassloader", "system",
				"--device", "org/microemu/device/default/motorola.xml", "MazeArk"});
		midlet = (MazeArk) MIDletBridge.getCurrentMIDlet();
		game = (MACanvas) midlet.canvas;
	}

	/** Waits for the screen with this title, or for the game canvas when the title is null. */
	Displayable shown (String title) throws Exception
	{
		for (int i = 0; i < 300; i++)
		{
			Displayable d = midlet.display.getCurrent();
			if (d != null && (title == null ? d == game : title.equals(d.getTitle())))
				return d;
			Thread.sleep(10);
		}
		throw new AssertionError("not shown: " + (title == null ? "the game" : title));
	}

	DisplayAccess phone ()
	{
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	/** The labels of the commands the phone offers on the current screen. */
	Vector offered ()
	{
		Vector labels = new Vector();
		for (Enumeration e = phone().getCurrentUI().getCommandsUI().elements(); e.hasMoreElements();)
			labels.addElement(((CommandUI) e.nextElement()).getCommand().getLabel());
		return labels;
	}

	/** Chooses the command with this label on the current screen, as the phone does. */
	void choose (String label)
	{
		for (Enumeration e = phone().getCurrentUI().getCommandsUI().elements(); e.hasMoreElements();)
		{
			Command c = ((CommandUI) e.nextElement()).getCommand();
			if (c.getLabel().equals(label))
			{
				phone().commandAction(c, midlet.display.getCurrent());
				return;
			}
		}
		fail(label + " not offered in " + offered());
	}

	void keys (int[] codes)
	{
		for (int i = 0; i < codes.length; i++)
			game.keyPressed(codes[i]);
	}

	/** Level, x, y, facing, moves and score, as saveGame writes them. */
	int[] state () throws Exception
	{
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(game.saveGame(null)));
		int[] s = new int[6];
		for (int i = 0; i < 6; i++)
			s[i] = in.readInt();
		return s;
	}

	int pixel (int x, int y)
	{
		Image im = Image.createImage(game.getWidth(), game.getHeight());
		game.paint(im.getGraphics());
		int[] rgb = new int[1];
		im.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	String text (Form form)
	{
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < form.size(); i++)
			s.append(((StringItem) form.get(i)).getText());
		return s.toString();
	}

	void newGame () throws Exception
	{
		shown("Menu");
		choose("New Game");
		shown(null);
	}

	@Test
	public void startShowsMenu () throws Exception
	{
		shown("Menu");
		assertEquals("[New Game, Load Game, Exit]", offered().toString());
	}

	@Test
	public void newGameShowsLevel1View () throws Exception
	{
		newGame();
		assertArrayEquals(new int[] {0, 1, 5, 0, 0, 0}, state());
		assertEquals(0xC0C0C0, pixel(88, 110));		// the wall straight ahead
		assertEquals(0xD0D0E0, pixel(20, 110));		// the wall beside, on the left
		assertEquals(0xFF4040, pixel(7, 7));		// compass facing 0
		assertEquals(0xFFFFFF, pixel(168, 7));		// minimap: the player's cell
		assertEquals(0x4080FF, pixel(160, 216));	// the Options label
	}

	@Test
	public void keysTurnAndStepAndAWallBlocksButCounts () throws Exception
	{
		newGame();
		keys(new int[] {UP});
		assertArrayEquals(new int[] {0, 1, 5, 0, 1, 0}, state());
		keys(new int[] {RIGHT, UP, UP});
		assertArrayEquals(new int[] {0, 3, 5, 1, 3, 0}, state());
		keys(new int[] {DOWN, LEFT, LEFT});
		assertArrayEquals(new int[] {0, 2, 5, 3, 4, 0}, state());
	}

	@Test
	public void key1ShowsTheExploredMapWhereOnlyKey1Works () throws Exception
	{
		newGame();
		keys(new int[] {Canvas.KEY_NUM1});
		assertEquals(0xFFFFFF, pixel(88, 110));		// the player's cell at the centre
		assertEquals(0xFFFFFF, pixel(94, 98));		// the exit's outline
		assertEquals(0, pixel(100, 110));			// floor not seen yet
		keys(new int[] {UP, RIGHT, DOWN});
		assertArrayEquals(new int[] {0, 1, 5, 0, 0, 0}, state());
		keys(new int[] {Canvas.KEY_NUM1});
		assertEquals(0xC0C0C0, pixel(88, 110));
	}

	@Test
	public void theExitEndsTheLevelAndOkLoadsTheNext () throws Exception
	{
		newGame();
		keys(new int[] {UP});
		keys(SOLVE_LEVEL_1);
		Form form = (Form) shown("Level 1 complete");
		assertEquals("Level score: 18\nTotal: 18", text(form));		// par 10 * 20 / 11 moves
		choose("OK");
		shown(null);
		assertArrayEquals(new int[] {1, 1, 3, 0, 0, 18}, state());
	}

	@Test
	public void theLastLevelEndsTheGameAndOkReturnsToTheMenu () throws Exception
	{
		// Level 11 one step east of its exit (1,1), facing west, with 123 of its par 124 moves made.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(os);
		int[] save = {10, 2, 1, 3, 123, 100};
		for (int i = 0; i < save.length; i++)
			out.writeInt(save[i]);
		RecordStore rs = RecordStore.openRecordStore("save", true);
		rs.addRecord(os.toByteArray(), 0, os.size());
		rs.closeRecordStore();
		shown("Menu");
		choose("Load Game");
		shown(null);
		keys(new int[] {UP});
		Form form = (Form) shown("Level 11 complete");
		assertEquals("Level score: 20\nThat was the last level.\nFinal total: 120", text(form));
		choose("OK");
		shown("Menu");
		assertEquals("[New Game, Load Game, Exit]", offered().toString());
	}

	@Test
	public void theLeftSoftKeyOpensTheMenuAndContinueReturns () throws Exception
	{
		newGame();
		keys(new int[] {RIGHT, UP});
		keys(new int[] {-21});
		shown("Menu");
		assertEquals("[New Game, Continue, Save Game, Load Game, Exit]", offered().toString());
		choose("Continue");
		shown(null);
		assertArrayEquals(new int[] {0, 2, 5, 1, 1, 0}, state());
	}

	@Test
	public void saveGameIsLoadedAfterARestart () throws Exception
	{
		newGame();
		keys(new int[] {RIGHT, UP, UP});
		keys(new int[] {-21});
		shown("Menu");
		choose("Save Game");
		shown(null);
		int[] saved = state();
		launch();
		shown("Menu");
		choose("Load Game");
		shown(null);
		assertArrayEquals(saved, state());
	}

	@Test
	public void loadGameWithNothingSavedSaysSoAndStaysInTheMenu () throws Exception
	{
		shown("Menu");
		choose("Load Game");
		assertTrue(midlet.display.getCurrent() instanceof Alert);
		choose("OK");
		shown("Menu");
	}

	@Test
	public void aPausedGameTakesOnlyTheLeftSoftKeyUntilContinue () throws Exception
	{
		newGame();
		MIDletBridge.getMIDletAccess(midlet).pauseApp();
		keys(new int[] {RIGHT, UP});
		assertArrayEquals(new int[] {0, 1, 5, 0, 0, 0}, state());
		keys(new int[] {-21});
		shown("Menu");
		choose("Continue");
		shown(null);
		keys(new int[] {RIGHT, UP});
		assertArrayEquals(new int[] {0, 2, 5, 1, 1, 0}, state());
	}

	@Test
	public void exitEndsTheMidlet () throws Exception
	{
		shown("Menu");
		choose("Exit");
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
