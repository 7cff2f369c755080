/*
 * Runs a first-person maze game. Each level is read from a resource into a wall grid, and keys
 * turn or step the player through it. In this view, paint draws layered wall tiles found through
 * the LookAhead offsets, plus a compass, a move counter and a 5x5 mini-map. A second mode shows
 * the AutoMap, which holds the cells LookAround has revealed around each position reached.
 * startGame and loadGame call loadGraphics before LoadLevel, because painting needs TileSet and
 * DrawCoords. Reaching the exit cell makes UpdateScreen show a score form, and that form's command
 * hands control back to the menu listener.
 */
import com.bsg.motorola.BSCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MACanvas extends BSCanvas implements CommandListener
{
    /**
     * Set by MazeArk after construction; UpdateScreen uses it to show the level result form.
     */
    public Display	display;
    
    private Command				    OKCom;
    
    /**
     * Left edge of the 15x15 pixel mini-map in the top-right corner, where each of the 5x5
     * surrounding cells is a 3 pixel square.
     */
    private int                   MiniStartX= getWidth()-15;

    /*
        The LookAhead table tells the engine where it will find the walls
        for each view relative to the user's orientation.
        The format is [ViewType][Orientation][Data].
    
        View Types 0-2 are face walls 3, 2 and 1 deep:
            Start X, Start Y, X step, Y step
        View Types 3-6 are side wall pairs (2 deep wide, 2 deep, 1 deep, beside the user):
            Left X, Left Y, Right X, Right Y
        View Types 7-8 are exit positions 2 and 1 deep:
            X, Y
    
        All positions are relative to the user.
    */
    
    private byte[][][] LookAhead =   {  	{{-2,-3,1,0}, { 3,-2,0, 1}, // face view 3 deep
											{ 2, 3,-1,0}, {-3, 2, 0,-1}},
                             
											{{-1,-2,1,0}, { 2,-1,0, 1}, // face view 2 deep
 											{ 1, 2,-1,0}, {-2, 1, 0,-1}}, 
                             
											{{-1,-1,1,0}, { 1,-1,0, 1}, // face view 1 deep
 											{ 1, 1,-1,0}, {-1, 1, 0,-1}},
                             
											{{-2,-2,2,-2},{2,-2,2,2},       // side walls 2 deep, outer
											 {2,2,-2,2},{-2,2,-2,-2}},
                             
											{{-1,-2,1,-2},{2,-1,2,1},       // side walls 2 deep
											 {1,2,-1,2},{-2,1,-2,-1}},
                             
											{{-1,-1,1,-1},{1,-1,1,1},       // side walls 1 deep
											 {1,1,-1,1},{-1,1,-1,-1}},
                             
											{{-1,0,1,0},  {0,-1,0,1},       // side walls beside the user
											 {1,0,-1,0},  {0,1,0,-1}},
                             
											{{0,-2},{2,0},{0,2},{-2,0}},    // exit 2 deep
											{{0,-1},{1,0},{0,1},{-1,0}}};   // exit 1 deep
                             
    /**
     * One row per side-wall depth index (0 outer 2 deep, 1 2 deep, 2 1 deep, 3 beside the user).
     * Each row holds the x where the left tile is drawn left-anchored and the x where the right
     * tile is drawn right-anchored.
     */
    private int[][] DrawCoords;

	/**
	 * Column and row of the player in board, indexed as board[UserY][UserX].
	 */
	private int					UserX;
	private int					UserY;
	/**
	 * Heading 0 to 3 (north, east, south, west in paint's mini-map), also the index into LookAhead
	 * and Compass. Moving forward at 0 decreases y and at 1 increases x.
	 */
	private int					UserDirection;
	/**
	 * Zero-based; it is also the resource name read by LoadLevel.
	 */
	private int					Level;
    private int                 Moves;
    private int                 ParScore;
	/**
	 * Cell value 1 is a wall that blocks movement and is drawn as a tile; the maps fill only cells
	 * with value 0.
	 */
	private byte[][]			board;
    /**
     * Starts as all 1 and takes real board values only as LookAround sees them, so the overhead
     * view fills only visited surroundings.
     */
    private byte[][]            AutoMap;
    
    private int                 ExitX;
    private int                 ExitY;
    
    private Image[]               Compass;
    private Image                 Options;
	private Image[]				TileSet;
    private Image[]             Exits;
    /**
     * True shows the first-person view, false the overhead AutoMap; key 1 switches between them.
     */
    private boolean             Viewing;
    
    private int                 HalfWidth=getWidth()/2;
    private int                 HalfHeight=getHeight()/2;
        
	public MACanvas ()
	{
        try {
            TileSet= new Image[12];
            Exits= new Image[3];
            Compass= new Image[4];
            Options=Image.createImage("/Options.png");
            // Each row is w, h, x, y for getImage: a 15x15 crop with the sheet shifted by x,y, so
            // the four 15x15 quarters become the compass images in UserDirection order.
            int[][] c={
                {15,15,0,0},
                {15,15,-15,0},
                {15,15,0,-15},
                {15,15,-15,-15}
            };
            Image sheet=Image.createImage("/Compass.png");
            
            for (int i=0; i<4; i++)
                Compass[i]=getImage(sheet,c[i][0],c[i][1],c[i][2],c[i][3]);
                      
        } catch (Exception e) { System.out.println(e.toString()); }
            
    } 
	
	/**
	 * Loads the images once, guarded by TileSet[0] being null, and then derives DrawCoords from
	 * the tile widths. Exits[0] is left empty because DrawExit uses only indices 1 and 2.
	 */
	private void loadGraphics ()
	{
	    System.gc();
	    if (TileSet[0]==null)
        {
            try
            {
				for (int i=1; i<3; i++)
		        {
					Exits[i]=Image.createImage("/e"+i+".png");
				}
	            for (int i=0; i<12; i++)
	            {
	                    TileSet[i]=Image.createImage("/"+i+".png");
	            }
                
                // Depth 1 (2 deep) starts inward past the 1-deep tile 7 and the beside tile 9 on
                // the left, and past tiles 8 and 10 on the right. Depth 2 starts past tiles 9 and
                // 10 only. Depths 0 and 3 span the full width.
                DrawCoords = new int[][] {
                        {0, getWidth()},
                        {TileSet[9].getWidth()+TileSet[7].getWidth(), getWidth()-TileSet[10].getWidth() - TileSet[8].getWidth()},
                        {TileSet[9].getWidth(), getWidth() - TileSet[10].getWidth()},
                        {0, getWidth()}
                };
                
            } catch (Exception e) { 
            }
        }
	    	System.gc();
	    
	}
	
	/**
	 * Crops by drawing source onto a new w x h mutable image with its top-left at x,y. A negative
	 * offset moves the wanted region into view, so x=-15 gives the source's columns 15 to 29.
	 */
	private Image getImage (Image source, int w, int h, int x, int y)
	{
		Image im = Image.createImage(w,h);
		Graphics g = im.getGraphics();
		g.drawImage(source, x, y, Graphics.TOP | Graphics.LEFT);
		return im;
	}
	
	
	public void createCommands ()
	{
       	// Added to the level result form; pressing it reaches this class's commandAction.
       	OKCom	=	new Command(langT[0], Command.BACK, 1);
	}
	
	/**
	 * The resource holds width, height, start x, start y, exit x and exit y, each as two ASCII hex
	 * digits. Next come wid*hei raw cell bytes, row by row, and last the par score as four hex
	 * digits. For example, the header bytes '1','4' give a width of 20.
	 */
	private void LoadLevel (Gauge progress)
	{
        try
        {
            // Every newly loaded level opens in the first-person view.
            Viewing=true;
		    DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/"+Level));
            
            // Get basic info and set size
            int wid=Integer.parseInt(new String(new byte[] {in.readByte(),in.readByte()}),16);
            int hei=Integer.parseInt(new String(new byte[] {in.readByte(),in.readByte()}),16);
                                
            
            // Rows first, matching the board[y][x] indexing used everywhere else.
            board = new byte[hei][wid];
            AutoMap = new byte[hei][wid];
            
            UserX=Integer.parseInt(new String(new byte[] {in.readByte(),in.readByte()}),16);
            UserY=Integer.parseInt(new String(new byte[] {in.readByte(),in.readByte()}),16);
            
            ExitX=Integer.parseInt(new String(new byte[] {in.readByte(),in.readByte()}),16);
            ExitY=Integer.parseInt(new String(new byte[] {in.readByte(),in.readByte()}),16);

            // Read Board
            for (int y=0; y<hei; y++)
            {
                for (int x=0; x<wid; x++)
                {
                    board[y][x]=in.readByte();
                }
            }
            
            // Four hex digits, so '0','0','2','8' gives a par of 40.
            ParScore=Integer.parseInt(new String(new byte[] {in.readByte(),in.readByte(),in.readByte(),in.readByte()}),16);
            
            // Each level starts facing direction 0, where a forward step decreases y.
            UserDirection=0;
            
            // Forget the previous level's map, then reveal the 3x3 around the start cell.
            ClearMap();
            LookAround();
            
            in.close();
        } catch (Exception e) { }
        
    }
    
    private void ClearMap ()
    {
        for (int y=0; y<AutoMap.length; y++)
            for (int x=0; x<AutoMap[y].length; x++)
                AutoMap[y][x]=1;
    }
    
    /**
     * Copies the 3x3 block of board cells centred on the player into AutoMap, skipping cells off
     * the grid, so the overhead map grows as the player moves.
     */
    private void LookAround ()
    {
        for (int y=UserY-1; y<UserY+2; y++)
            for (int x=UserX-1; x<UserX+2; x++)
            {
                if (y>-1 && x>-1 && y<board.length && x<board[0].length)
                    AutoMap[y][x]=board[y][x];
            }
        
    }
    
	protected void keyPressed(int keyCode)
    {
        // -21 is the left soft key
        if (keyCode == -21)
		{
			// The menu key works even while paused; every other key is ignored while paused.
			commandListener.commandAction(DISPLAY_MENU, this);
		} else if (!paused)
            ControledKey(keyCode);
    }
    
    /**
     * Synchronized with UpdateScreen so a move and its repaint or level end do not interleave.
     */
    private synchronized void ControledKey (int keyCode)
    {
        
        // Kept so that a step into a wall can be undone.
        int oldX=UserX, oldY=UserY;
        
        int action=getGameAction(keyCode);
        
        if (!Viewing)
        {
            // In the overhead view only key 1 does anything: it returns to the first-person view.
            if (keyCode==Canvas.KEY_NUM1)
                Viewing=true;
        } else {
        
            // Check Rotation
            if ((action==Canvas.LEFT || keyCode==Canvas.KEY_NUM4))
            {
                // Turning left lowers the heading and wraps 0 to 3; turning right wraps 3 to 0.
                UserDirection--;
                if (UserDirection<0)
                    UserDirection=3;
            } else if ((action==Canvas.RIGHT || keyCode==Canvas.KEY_NUM6))
            {
                UserDirection++;
                if (UserDirection>3)
                    UserDirection=0;
            } else if ((action==Canvas.DOWN || keyCode==Canvas.KEY_NUM8))
            {
                // A backward step counts as a move and goes opposite the heading, so facing 0
                // (forward is y-1) it adds 1 to y.
                Moves++;
                if (UserDirection==0) UserY++;
                else if (UserDirection==1) UserX--;
                else if (UserDirection==2) UserY--;
                else UserX++;
            } else if ((action==Canvas.UP || keyCode==Canvas.KEY_NUM2))
            {
                Moves++;
                if (UserDirection==0) UserY--;
                else if (UserDirection==1) UserX++;
                else if (UserDirection==2) UserY++;
                else UserX--;
            } else if (keyCode==Canvas.KEY_NUM1)
                Viewing=false;
        
            // A step onto a wall is undone, but Moves keeps its increment. Turns also pass this
            // check and leave the player on the same open cell.
            if (board[UserY][UserX]==1)
            {
                UserX=oldX; UserY=oldY;
            }
        
            LookAround();
        }
            
        // 0 ends the level, -1 repaints
        if (UserX==ExitX && UserY==ExitY)
            UpdateScreen(0);
        else
            UpdateScreen(-1);

	}

    /**
     * Reads the record saveGame writes: level, x, y, direction, moves and total score as ints.
     * LoadLevel runs first to rebuild board, exit and par and to reset the AutoMap, and the saved
     * fields then overwrite its start position and direction. The AutoMap is not saved, so only
     * the 3x3 around the restored position is revealed again.
     */
    public void loadGame(byte[] saveData, Gauge loadProgress)
    {
		loadGraphics();
        // game load code
        try
        {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(saveData));
            
            Level=in.readInt();
            
            LoadLevel(loadProgress);
                        
            UserX=in.readInt();
            UserY=in.readInt();
            UserDirection=in.readInt();
            Moves=in.readInt();
            score=in.readInt();
            
            LookAround();
            
        } catch(Exception e) {
        }
        
    }
    
    /**
     * Writes six ints (24 bytes) in the order loadGame reads them; returns null if writing fails.
     */
    public byte[] saveGame(Gauge saveProgress)
    {
        // game save code
        try
        {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(os);
            
            out.writeInt(Level);
            out.writeInt(UserX);
            out.writeInt(UserY);
            out.writeInt(UserDirection);
            out.writeInt(Moves);
            out.writeInt(score);
            
            return os.toByteArray();
        } catch(Exception e) {
            return null;
        }
    }
    
    protected void showNotify()
    {
    }
    
    protected void hideNotify()
    {
    }
    
    /**
     * Resets the level, moves and total score, and loads level 0. The gauge is set to 50 before
     * the load and to 100 after, and then the listener is asked to show the canvas.
     */
    public void startGame(int diff, Gauge progress)
    {
		loadGraphics();
        progress.setValue(50);
        Level=0;
        Moves=0;
		score   =   0;
        LoadLevel(progress);
        progress.setValue(100);
        commandListener.commandAction(DISPLAY_CANVAS, this);
    }
    
    /**
     * Keeps the running score but resets Moves, which GetScore divides by for the new level.
     */
    public void nextLevel(Gauge progress)
    {
        Level++;
        Moves=0;
        LoadLevel(progress);
        commandListener.commandAction(DISPLAY_CANVAS, this);
    }
    
    /**
     * With -1 it repaints and waits for the paint to finish. With 0 it adds the level's score to
     * the total and shows a result form whose OK command leads to commandAction.
     */
    public synchronized void UpdateScreen (int i) {
        if (i==-1) {
			repaint();
			serviceRepaints();
        }
		if (i==0) {
			score+=GetScore(Moves,ParScore);
			Form form	=	new Form(langT[1]+(Level+1)+langT[2]);
			form.append(langT[3]+GetScore(Moves,ParScore)+"\n");
			// Level is zero-based, so the title shows Level+1; 10 is treated as the last level
			// here and in commandAction.
			if (Level==10)
			{
				form.append(langT[4]+".\n");
				form.append(langT[5]+score);
			} else {
				form.append(langT[6]+score);
			}
			form.addCommand (OKCom);
			form.setCommandListener(this);
			display.setCurrent (form);
		}
    }

	private int GetScore (int moves, int ps)
	{
		// Integer score from par and moves, where matching par scores 20. For example, par 40 in
		// 50 moves gives 800/50 = 16, and fewer moves than par give more than 20.
		return (ps*20)/moves;
	}	
    	
    /**
     * Draws back to front so nearer tiles cover farther ones: floor strip, 3-deep faces, far exit,
     * 2-deep sides, 2-deep faces, near exit, 1-deep sides, 1-deep faces, the walls beside the
     * player, and then the HUD.
     */
    public void paint(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0,0,getWidth(),getHeight());
		if (Viewing)
        {
			// Five copies of tile 11, centred by shifting left half the overflow. For example,
			// 5*48 = 240 on a 176 pixel screen gives an offset of 32.
			int tl=TileSet[11].getWidth()*5;
			int offset=(tl-getWidth())/2;
            
            for (int i=0; i<5; i++)
                g.drawImage(TileSet[11],i*TileSet[11].getWidth()-offset,HalfHeight,Graphics.VCENTER | Graphics.LEFT);
            
            // Draw Face View 3 deep
            DrawFaceWall(g,0);
            
            // Draw Exit
            DrawExit(g,0);
                    
            // Draw Side Walls 2 deep (left and right side)
            DrawSideWalls (g,0);
            // Depth index 1 pairs LookAhead type 4 with tiles 5 and 6.
            DrawSideWalls (g,1);
        
            // Draw Face View 2 deep
            DrawFaceWall(g,1);
            
            // Draw Exit
            DrawExit(g,1);
            
            // Draw Side Walls 1 deep (left and right side)
            DrawSideWalls (g,2);

            // Draw Face View 1 deep
            DrawFaceWall(g,2);
            
            // Draw Side Walls beside the user (left and right side)
            DrawSideWalls (g,3);

            // Draw Compass
            g.drawImage(Compass[UserDirection],0,0,Graphics.TOP | Graphics.LEFT);

            // Draw Moves
            drawTextBL(g, langT[8]+Moves);
            
            // Draw Sketch Map of Surrounding Area
            int X=0;
            int Y=0;
            
            
            g.setColor(0);
            g.fillRect(MiniStartX,0,15,15);
            g.setColor(0xFFFFFF);
            
            // Draw From Top Row, Left to Right
            
            // Facing North?
            if (UserDirection==0)
            {
                    // Each branch walks the 5x5 block around the player in the order that puts the
                    // facing direction at the top. X and Y count mini-map cells while x and y
                    // range over board cells, and only open (0) cells are filled.
                    for (int y=UserY-2; y<UserY+3; y++)
                    {
                            X=0;
                            for (int x=UserX-2; x<UserX+3; x++)
                            {
                                    if (y>-1 && x>-1 && x<board[0].length && y<board.length && board[y][x]==0)
                                            g.fillRect(MiniStartX+X*3, Y*3, 3,3);
                                     X++;
                            }
                         Y++;
                    }
            // Facing East?
            } else if (UserDirection==1)
            {
                    // Facing east, mini-map rows run from x+2 down to x-2 and columns from y-2 to
                    // y+2, so the cell ahead (x+1) is one row above the centre and north is on the
                    // left.
                    for (int x=UserX+2; x>UserX-3; x--)
                    {
                            X=0;
                            for (int y=UserY-2; y<UserY+3; y++)
                            {
                                    if (y>-1 && x>-1 && x<board[0].length && y<board.length && board[y][x]==0)
                                            g.fillRect(MiniStartX+X*3, Y*3, 3,3);
                                     X++;
                            }
                         Y++;
                    }
            // Facing South?
            } else if (UserDirection==2)
            {	
                    // Facing south, both loops run in reverse, so y+1 is above the centre and x+1
                    // is on the left.
                    for (int y=UserY+2; y>UserY-3; y--)
                    {
                            X=0;
                            for (int x=UserX+2; x>UserX-3; x--)
                            {
                                    if (y>-1 && x>-1 && x<board[0].length && y<board.length && board[y][x]==0)
                                            g.fillRect(MiniStartX+X*3, Y*3, 3,3);
                                     X++;
                            }
                         Y++;
                    }
            // Facing West
            } else 
            {
                    for (int x=UserX-2; x<UserX+3; x++)
                    {
                            X=0;
                            for (int y=UserY+2; y>UserY-3; y--)
                            {
                                    if (y>-1 && x>-1 && x<board[0].length && y<board.length && board[y][x]==0)
                                            g.fillRect(MiniStartX+X*3, Y*3, 3,3);
                                     X++;
                            }
                         Y++;
                    }
                        
            }
        } else
        {
            // The overhead map scales each cell to 3 pixels and shifts it so the player's cell
            // starts at the screen centre.
            int offsetx=UserX*3;
            int offsety=UserY*3;
            g.setColor(0xFFFFFF);
        	for (int y=0; y<AutoMap.length; y++)
        		for (int x=0; x<AutoMap[y].length; x++)
        		{
        			if (AutoMap[y][x]==0)
        				g.fillRect(x*3-offsetx+HalfWidth, y*3-offsety+HalfHeight, 3, 3);
                }
            
           	// The exit is outlined whether or not its cell has been revealed.
           	g.drawRect(ExitX*3-offsetx+HalfWidth, ExitY*3-offsety+HalfHeight, 3, 3);
    
        }
        if (paused)
        	drawText(g,langT[7],HalfWidth,HalfHeight);
        g.drawImage(Options,getWidth()-32,getHeight()-8,Graphics.TOP | Graphics.LEFT);

        
    }
    
    /**
     * A black box behind centred white text, with the box offset 1 pixel left and 2 pixels up from
     * the text.
     */
    public void drawText (Graphics g, String text, int centerX, int topY)
    {
        Font    f=g.getFont();
        int     Sw=f.stringWidth(text);
        int     Sh=f.getHeight();
        
        g.setColor(0);
        g.fillRect(centerX-Sw/2-1,topY-2,Sw,Sh);
        g.setColor(0xFFFFFF);
        g.drawString(text,centerX,topY,Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Same as drawText but anchored to the bottom-left corner, with the text 1 pixel below the box
     * top.
     */
    public void drawTextBL (Graphics g, String text)
    {
        Font    f=g.getFont();
        int     Sw=f.stringWidth(text);
        int     Sh=f.getHeight();
        
        g.setColor(0);
        g.fillRect(0,getHeight()-Sh,Sw,Sh);
        g.setColor(0xFFFFFF);
        g.drawString(text,0,getHeight()-Sh+1,Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Checks only the cell straight ahead. Type 0 looks two cells ahead (LookAhead 7) and draws
     * Exits[1]; type 1 looks one cell ahead (LookAhead 8) and draws Exits[2].
     */
    private void DrawExit (Graphics g, int type)
    {
        int X=UserX+LookAhead[type+7][UserDirection][0];
        int Y=UserY+LookAhead[type+7][UserDirection][1];
        
        if (X==ExitX && Y==ExitY)
        {
            g.drawImage(Exits[type+1],HalfWidth,HalfHeight,Graphics.HCENTER | Graphics.VCENTER);
        }
        
    }
            
    /**
     * Walks a row of cells across the view from the LookAhead origin, stepping by its X and Y
     * step, and draws this depth's tile for each wall cell. The row is 5 cells wide at depth 3 and
     * 3 cells wide nearer. Facing north at type 1, the cells are (x-1,y-2), (x,y-2) and (x+1,y-2).
     */
    private void DrawFaceWall (Graphics g, int type)
    {
        int wid=TileSet[type].getWidth();
        int len=3;
        if (type==0) len=5;
        
		// Centres the tile row on the screen; the value goes negative when the row is wider than
		// the screen.
		int offset=(getWidth()-wid*len)/2;
        
        int X=UserX+LookAhead[type][UserDirection][0];
        int Y=UserY+LookAhead[type][UserDirection][1];
        
        int modx=LookAhead[type][UserDirection][2];
        int mody=LookAhead[type][UserDirection][3];
        
        for (int i=0; i<len; i++)
        {
            if (Y>-1 && X>-1 && X<board[0].length && Y<board.length && board[Y][X]==1)
                g.drawImage(TileSet[type],i*wid+offset,HalfHeight,Graphics.VCENTER | Graphics.LEFT);
            Y+=mody;
            X+=modx;
        }
        
    }
    
    /**
     * Tests the left and right cells from LookAhead[type+3]. The left tile is 3+2*type, drawn
     * left-anchored at DrawCoords[type][0]; the right tile is the next index, drawn right-anchored
     * at DrawCoords[type][1]. Type 2 facing north checks (x-1,y-1) and (x+1,y-1) with tiles 7 and
     * 8.
     */
    private void DrawSideWalls (Graphics g, int type)
    {
        // Get coordinates of the left side wall
        int X=UserX+LookAhead[type+3][UserDirection][0];
        int Y=UserY+LookAhead[type+3][UserDirection][1];
                
        int t=3+type*2;
        
        if (Y>-1 && X>-1 && X<board[0].length && Y<board.length && board[Y][X]==1)
            g.drawImage(TileSet[t],DrawCoords[type][0],HalfHeight,Graphics.VCENTER | Graphics.LEFT);
        
        t++;
        
        X=UserX+LookAhead[type+3][UserDirection][2];
        Y=UserY+LookAhead[type+3][UserDirection][3];

        if (Y>-1 && X>-1 && X<board[0].length && Y<board.length && board[Y][X]==1)
            g.drawImage(TileSet[t],DrawCoords[type][1],HalfHeight,Graphics.VCENTER | Graphics.RIGHT);
    }
    
    /**
     * Pressed on the result form: after level 10 it reports GAME_ENDED, and otherwise LEVEL_ENDED,
     * leaving the next step to the listener.
     */
    public void commandAction (Command c, Displayable s)
	{
		if (Level==10)	commandListener.commandAction(GAME_ENDED,this);
		else commandListener.commandAction(LEVEL_ENDED,this);
	}
    	
}
