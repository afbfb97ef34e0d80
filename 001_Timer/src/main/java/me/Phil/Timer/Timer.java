/*
 * A Bukkit plugin that turns marked anchor blocks into in-world clocks. Each clock shows the hour
 * of the first world as two block-drawn digits under a minute bar. On enable it loads the anchors
 * from plugins/Timer/Timer.txt, registers two listeners that are handed the plugin instance,
 * schedules the drawing task every 10 ticks and reads the two block type ids from the config. The
 * anchors live in the parallel arrays ancres and orientation, which share one index; the drawing
 * task, saveall and loadall read or fill them, and a null slot means no clock. The task turns
 * world ticks into HH:MM through code2time and redraws each panel only on minutes that are
 * multiples of five.
 */
package me.Phil.Timer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit creates the instance; the inner task class reads its fields and getServer() directly, so
 * every clock is drawn from this one shared state.
 */
public class Timer extends JavaPlugin {
	
	public static Timer plugin;
    
	// Variables globales
	public final Logger logger = Logger.getLogger("Minecraft");
	/**
	 * Anchor blocks for up to 100 clocks. The drawing task and saveall scan all 100 slots and skip
	 * nulls, so gaps between clocks are allowed.
	 */
	public Block ancres[] = new Block[100];
	/**
	 * Facing of the clock in the same slot of ancres. Only 'N', 'S', 'W' and 'E' are drawn; with
	 * any other char the task leaves that clock alone.
	 */
	public char orientation[] = new char[100];
	/**
	 * Block type id for the unlit parts of a panel: the bar frame and the strokes cut out of each
	 * digit box. It holds 0 until onEnable reads CLOCK_MATERIAL_ID.
	 */
	public int clockID = 0;
	/**
	 * Block type id for the lit parts: the filled bar cells and the digit strokes. It holds 0
	 * until onEnable reads TIME_MATERIAL_ID.
	 */
	public int timeID = 0;
	
	// Activation/desactivation du plugin
	@Override
	public void onDisable() {
		
		// Only logs here; the anchor file is written by saveall, not on disable.
		PluginDescriptionFile pdfFile = this.getDescription();
		logger.info(pdfFile.getName() + " is now disabled");
	}
	
	/**
	 * Sets things up in order: stored clocks first, then listeners and the repeating task, then
	 * the material ids. The task is synchronous, so it runs on the server thread only after this
	 * method returns, and by then both ids are set.
	 */
	@Override
	public void onEnable() {
		
		// Must come first, so the arrays already hold the saved clocks when the listeners and the
		// task start using the instance.
		loadall();
		Server server = this.getServer();
		PluginManager pm = server.getPluginManager();
		
		pm.registerEvents(new ServerBlockListener(this), this);
		pm.registerEvents(new ServerPlayerListener(this), this);
		
		// No first delay, then a run every 10 ticks. One game hour is 1000 ticks, so a game minute
		// lasts about 16.7 ticks. While world time moves one tick per server tick, every minute is
		// sampled at least once, and sometimes twice.
		server.getScheduler().scheduleSyncRepeatingTask(this, new libthread(), 0, 10);
		
		PluginDescriptionFile pdfFile = this.getDescription();
		
		// copyDefaults(true) fills any missing keys from the plugin's bundled default config;
		// saveConfig then writes the merged result to the plugin's data folder.
		getConfig().options().copyDefaults(true);
		saveConfig();
		
		// getInt yields 0 when the key is absent.
		clockID = getConfig().getInt("CLOCK_MATERIAL_ID");
		timeID = getConfig().getInt("TIME_MATERIAL_ID");
		
		logger.info(pdfFile.getName() + " is now enabled");
	}
	
	// Tâche périodique de calcul
	class libthread implements Runnable 
	{
		/**
		 * Redraws every clock panel. A panel is a vertical plane one block beside its anchor, on
		 * the side given by orientation. Row y+8 holds a nine-cell minute bar, and rows y+6 down
		 * to y+2 hold the tens and units hour digits, each 3 wide and 5 tall. Offsets 5 to 7 along
		 * the panel hold the tens digit, 1 to 3 the units digit, and offset 4 is never touched.
		 */
		public void run() 
		{	
			// Obtient le bon monde et l'heure en Minecraft Time
			Server server = getServer();
			// Takes the first world's name and fetches that world again by name, so every clock
			// follows the first world's time of day.
			String worldname = server.getWorlds().get(0).getName();
			// For a non-negative tick count code2time always returns five characters, HH:MM, which
			// the fixed substring indexes rely on. For example, 13500 ticks gives "19:30", so
			// heure is "19" and minute is "30".
			String now2 = code2time(server.getWorld(worldname).getTime());
			
			// Conversion vers l'heure standard 24h.
			// Les charatctere d'index 0 et 1 seront récupérés pour l'heure, le 3 et le 4 pour les minutes.
			String heure = now2.substring(0, 2);
			String minute = now2.substring(3, 5);
			
			
			// Only the minutes become a number; the hour stays as two characters that pick the
			// digit glyphs directly in the switches below.
			int min = Integer.parseInt(minute);
			
			// Si les minutes ne sont pas multiples de 5, on ne fait rien
			if (min%5 == 0)
			{	
				// Visits all 100 slots on every qualifying run, so the work grows with the array
				// size, not the number of clocks.
				for (int k=0;k<100;k++)
				{
					if (ancres[k] != null)
					{	
						// Si la base est orientée au nord
						if (orientation[k] == 'N')
						{
							// Définition de la hauteur de la "jauge de minutes"
							int jauge;
							// Bar length from 0 to 9 cells by integer division. For example, 30
							// minutes gives 5 lit cells and 55 gives all 9, while 0 and 5 both
							// give 0, so the bar empties at the top of each hour.
							jauge = min/6;
							
							// Dessin du cadre de la jauge
							for (int i = 0; i < 9; i++)
								ancres[k].getRelative(-1,8,i).setTypeId(clockID);
							
							// Remplissage de la jauge selon sa hauteur définie précédement
							for (int i = 0; i < jauge; i++)
								ancres[k].getRelative(-1,8,8-i).setTypeId(timeID);
							
							/** Chiffre des dizaines d'heures **/
							switch(heure.charAt(0))
							{
								// Each digit case fills its whole 3x5 box with timeID, then sets
								// the unlit cells back to clockID, so the digit reads as timeID on
								// clockID. Column z+7 is the glyph's left edge and z+5 its right.
								// Hours run from 00 to 23, so the tens switch needs only '0' to
								// '2'. For '0', only the middle column of the three inner rows is
								// cut, which leaves a ring.
								case '0' :	// Effacement des blocs du chiffre précédent
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(-1, 6 - j, 7 - i).setTypeId(timeID);
										}
									}
									
									// Dessin de la nouvelle valeur
									ancres[k].getRelative(-1, 5, 6).setTypeId(clockID);
									ancres[k].getRelative(-1, 4, 6).setTypeId(clockID);
									ancres[k].getRelative(-1, 3, 6).setTypeId(clockID);
									break;
								
								// '1' skips the full fill. It lights the right column z+5 and sets
								// both left columns to clockID, which still covers all 15 cells of
								// the box.
								case '1' :
									for (int i = 0; i <= 4; i++)
									{
										ancres[k].getRelative(-1, 6 - i, 5).setTypeId(timeID);
									}
									
									for (int i = 0; i <= 1; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(-1, 6 - j, 7 - i).setTypeId(clockID);
										}
									}
									break;
								
								// '2' cuts the two left cells of row y+5 and the two right cells
								// of row y+3. What stays lit is a top bar, an upper right stroke,
								// a middle bar, a lower left stroke and a bottom bar.
								case '2' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(-1, 6 - j, 7 - i).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(-1, 5, 7).setTypeId(clockID);
									ancres[k].getRelative(-1, 5, 6).setTypeId(clockID);
									ancres[k].getRelative(-1, 3, 6).setTypeId(clockID);
									ancres[k].getRelative(-1, 3, 5).setTypeId(clockID);
										
									break;				
							}
							
							/** Chiffre des unités d'heures **/
							switch(heure.charAt(1))
							{
								// The units digit uses the same glyphs moved to columns z+3 (left
								// edge) to z+1 (right edge), and it needs all ten digits.
								case '0' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(-1, 6 - j, 3 - i).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(-1, 5, 2).setTypeId(clockID);
									ancres[k].getRelative(-1, 4, 2).setTypeId(clockID);
									ancres[k].getRelative(-1, 3, 2).setTypeId(clockID);
									break;
								
								case '1' :
									for (int i = 0; i <= 4; i++)
									{
										ancres[k].getRelative(-1, 6 - i, 1).setTypeId(timeID);
									}
									
									for (int i = 0; i <= 1; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(-1, 6 - j, 3 - i).setTypeId(clockID);
										}
									}
									break;
								
								case '2' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(-1, 6 - j, 3 - i).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(-1, 5, 3).setTypeId(clockID);
									ancres[k].getRelative(-1, 5, 2).setTypeId(clockID);
									ancres[k].getRelative(-1, 3, 2).setTypeId(clockID);
									ancres[k].getRelative(-1, 3, 1).setTypeId(clockID);
										
									break;
								
								// '3' cuts the two left cells of rows y+5 and y+3, which leaves
								// three bars joined by the right column.
								case '3' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(-1, 6 - j, 3 - i).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(-1, 5, 3).setTypeId(clockID);
									ancres[k].getRelative(-1, 3, 3).setTypeId(clockID);
									ancres[k].getRelative(-1, 5, 2).setTypeId(clockID);
									ancres[k].getRelative(-1, 3, 2).setTypeId(clockID);
										
									break;
									
								// '4' cuts the middle cell of the top two rows and the two left
								// cells of the bottom two rows. That leaves two upright strokes on
								// top, a full middle bar and the right column below it.
								case '4' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(-1, 6 - j, 3 - i).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(-1, 6, 2).setTypeId(clockID);
									ancres[k].getRelative(-1, 5, 2).setTypeId(clockID);
									ancres[k].getRelative(-1, 3, 3).setTypeId(clockID);
									ancres[k].getRelative(-1, 3, 2).setTypeId(clockID);
									ancres[k].getRelative(-1, 2, 3).setTypeId(clockID);
									ancres[k].getRelative(-1, 2, 2).setTypeId(clockID);
										
									break;
									
								// '5' mirrors '2': it cuts the two right cells of row y+5 and the
								// two left cells of row y+3.
								case '5' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(-1, 6 - j, 3 - i).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(-1, 5, 1).setTypeId(clockID);
									ancres[k].getRelative(-1, 5, 2).setTypeId(clockID);
									ancres[k].getRelative(-1, 3, 2).setTypeId(clockID);
									ancres[k].getRelative(-1, 3, 3).setTypeId(clockID);
										
									break;
									
								// '6' is '5' with the left cell of row y+3 kept lit, which closes
								// the lower loop.
								case '6' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(-1, 6 - j, 3 - i).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(-1, 5, 1).setTypeId(clockID);
									ancres[k].getRelative(-1, 5, 2).setTypeId(clockID);
									ancres[k].getRelative(-1, 3, 2).setTypeId(clockID);
										
									break;
									
								// '7' cuts the two left columns from row y+5 down to y+2, so only
								// the top bar and the right column stay lit.
								case '7' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(-1, 6 - j, 3 - i).setTypeId(timeID);
										}
									}
									
									for (int i = 0; i <= 1; i++)
									{
										for (int j = 0; j <= 3; j++)
										{	
											ancres[k].getRelative(-1, 5 - j, 3 - i).setTypeId(clockID);
										}
									}
										
									break;
									
								// '8' cuts only the middle cells of rows y+5 and y+3, which leaves
								// two stacked rings.
								case '8' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(-1, 6 - j, 3 - i).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(-1, 5, 2).setTypeId(clockID);
									ancres[k].getRelative(-1, 3, 2).setTypeId(clockID);
										
									break;
									
								// '9' is '8' with the left cell of row y+3 also cut, which opens
								// the lower loop on the left.
								case '9' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(-1, 6 - j, 3 - i).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(-1, 5, 2).setTypeId(clockID);
									ancres[k].getRelative(-1, 3, 2).setTypeId(clockID);
									ancres[k].getRelative(-1, 3, 3).setTypeId(clockID);
										
									break;
									
							}
						}
						
						
						// Si orientée au sud
						if (orientation[k] == 'S')
						{
							// The south panel mirrors the north one: it sits at x+1 and every z
							// offset changes sign. The bar fills from z-8 toward the anchor, and
							// the glyph left edges are z-7 for tens and z-3 for units, so the
							// digits still read left to right from the viewer's side.
							int jauge;
							jauge = min/6;
							
							for (int i = 0; i < 9; i++)
								ancres[k].getRelative(1,8,-i).setTypeId(clockID);
							
							for (int i = 0; i < jauge; i++)
								ancres[k].getRelative(1,8,-8+i).setTypeId(timeID);
							
							switch(heure.charAt(0))
							{
								case '0' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(1, 6 - j, -7 + i).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(1, 5, -6).setTypeId(clockID);
									ancres[k].getRelative(1, 4, -6).setTypeId(clockID);
									ancres[k].getRelative(1, 3, -6).setTypeId(clockID);
									break;
								
								case '1' :
									for (int i = 0; i <= 4; i++)
									{
										ancres[k].getRelative(1, 6 - i, -5).setTypeId(timeID);
									}
									
									for (int i = 0; i <= 1; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(1, 6 - j, -7 + i).setTypeId(clockID);
										}
									}
									break;
								
								case '2' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(1, 6 - j, -7 + i).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(1, 5, -7).setTypeId(clockID);
									ancres[k].getRelative(1, 5, -6).setTypeId(clockID);
									ancres[k].getRelative(1, 3, -6).setTypeId(clockID);
									ancres[k].getRelative(1, 3, -5).setTypeId(clockID);
										
									break;				
							}
							
							switch(heure.charAt(1))
							{
								case '0' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(1, 6 - j, -3 + i).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(1, 5, -2).setTypeId(clockID);
									ancres[k].getRelative(1, 4, -2).setTypeId(clockID);
									ancres[k].getRelative(1, 3, -2).setTypeId(clockID);
									break;
								
								case '1' :
									for (int i = 0; i <= 4; i++)
									{
										ancres[k].getRelative(1, 6 - i, -1).setTypeId(timeID);
									}
									
									for (int i = 0; i <= 1; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(1, 6 - j, -3 + i).setTypeId(clockID);
										}
									}
									break;
								
								case '2' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(1, 6 - j, -3 + i).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(1, 5, -3).setTypeId(clockID);
									ancres[k].getRelative(1, 5, -2).setTypeId(clockID);
									ancres[k].getRelative(1, 3, -2).setTypeId(clockID);
									ancres[k].getRelative(1, 3, -1).setTypeId(clockID);
										
									break;
								
								case '3' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(1, 6 - j, -3 + i).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(1, 5, -3).setTypeId(clockID);
									ancres[k].getRelative(1, 3, -3).setTypeId(clockID);
									ancres[k].getRelative(1, 5, -2).setTypeId(clockID);
									ancres[k].getRelative(1, 3, -2).setTypeId(clockID);
										
									break;
									
								case '4' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(1, 6 - j, -3 + i).setTypeId(timeID);
										}
									}
									
									
									ancres[k].getRelative(1, 6, -2).setTypeId(clockID);
									ancres[k].getRelative(1, 5, -2).setTypeId(clockID);
									ancres[k].getRelative(1, 3, -3).setTypeId(clockID);
									ancres[k].getRelative(1, 3, -2).setTypeId(clockID);
									ancres[k].getRelative(1, 2, -3).setTypeId(clockID);
									ancres[k].getRelative(1, 2, -2).setTypeId(clockID);
									break;
									
								case '5' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(1, 6 - j, -3 + i).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(1, 5, -1).setTypeId(clockID);
									ancres[k].getRelative(1, 5, -2).setTypeId(clockID);
									ancres[k].getRelative(1, 3, -2).setTypeId(clockID);
									ancres[k].getRelative(1, 3, -3).setTypeId(clockID);
										
									break;
									
								case '6' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(1, 6 - j, -3 + i).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(1, 5, -1).setTypeId(clockID);
									ancres[k].getRelative(1, 5, -2).setTypeId(clockID);
									ancres[k].getRelative(1, 3, -2).setTypeId(clockID);
										
									break;
									
								case '7' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(1, 6 - j, -3 + i).setTypeId(timeID);
										}
									}
									
									for (int i = 0; i <= 1; i++)
									{
										for (int j = 0; j <= 3; j++)
										{	
											ancres[k].getRelative(1, 5 - j, -3 + i).setTypeId(clockID);
										}
									}
										
									break;
									
								case '8' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(1, 6 - j, -3 + i).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(1, 5, -2).setTypeId(clockID);
									ancres[k].getRelative(1, 3, -2).setTypeId(clockID);
										
									break;
									
								case '9' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(1, 6 - j, -3 + i).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(1, 5, -2).setTypeId(clockID);
									ancres[k].getRelative(1, 3, -2).setTypeId(clockID);
									ancres[k].getRelative(1, 3, -3).setTypeId(clockID);
										
									break;
									
							}
						}
						
						
						
						// Si orientée à l'Ouest
						if (orientation[k] == 'W')
						{
							// The west panel sits at z+1 and runs along positive x. It is the
							// north layout with x in place of z: the bar fills from x+8, tens
							// cover x+7 to x+5 and units x+3 to x+1.
							int jauge;
							jauge = min/6;
							
							for (int i = 0; i < 9; i++)
								ancres[k].getRelative(8-i,8,1).setTypeId(clockID);
							
							// Fill and frame use the same cell formula, 8-i, so the fill repaints
							// the first jauge frame cells, starting at the far end x+8.
							for (int i = 0; i < jauge; i++)
								ancres[k].getRelative(8-i,8,1).setTypeId(timeID);
							
							switch(heure.charAt(0))
							{
								case '0' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(7 - i, 6 - j, 1).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(6, 5, 1).setTypeId(clockID);
									ancres[k].getRelative(6, 4, 1).setTypeId(clockID);
									ancres[k].getRelative(6, 3, 1).setTypeId(clockID);
									break;
								
								case '1' :
									for (int i = 0; i <= 4; i++)
									{
										ancres[k].getRelative(5, 6 - i, 1).setTypeId(timeID);
									}
									
									for (int i = 0; i <= 1; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(7 - i, 6 - j, 1).setTypeId(clockID);
										}
									}
									break;
								
								case '2' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(7 - i, 6 - j, 1).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(7, 5, 1).setTypeId(clockID);
									ancres[k].getRelative(6, 5, 1).setTypeId(clockID);
									ancres[k].getRelative(6, 3, 1).setTypeId(clockID);
									ancres[k].getRelative(5, 3, 1).setTypeId(clockID);
										
									break;				
							}
							
							switch(heure.charAt(1))
							{
								case '0' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(3 - i, 6 - j, 1).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(2, 5, 1).setTypeId(clockID);
									ancres[k].getRelative(2, 4, 1).setTypeId(clockID);
									ancres[k].getRelative(2, 3, 1).setTypeId(clockID);
									break;
								
								case '1' :
									for (int i = 0; i <= 4; i++)
									{
										ancres[k].getRelative(1, 6 - i, 1).setTypeId(timeID);
									}
									
									for (int i = 0; i <= 1; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(3 - i, 6 - j, 1).setTypeId(clockID);
										}
									}
									break;
								
								case '2' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(3 - i, 6 - j, 1).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(3, 5, 1).setTypeId(clockID);
									ancres[k].getRelative(2, 5, 1).setTypeId(clockID);
									ancres[k].getRelative(2, 3, 1).setTypeId(clockID);
									ancres[k].getRelative(1, 3, 1).setTypeId(clockID);
										
									break;
								
								case '3' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(3 - i, 6 - j, 1).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(3, 5, 1).setTypeId(clockID);
									ancres[k].getRelative(3, 3, 1).setTypeId(clockID);
									ancres[k].getRelative(2, 5, 1).setTypeId(clockID);
									ancres[k].getRelative(2, 3, 1).setTypeId(clockID);
										
									break;
									
								case '4' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(3 - i, 6 - j, 1).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(2, 6, 1).setTypeId(clockID);
									ancres[k].getRelative(2, 5, 1).setTypeId(clockID);
									ancres[k].getRelative(3, 3, 1).setTypeId(clockID);
									ancres[k].getRelative(2, 3, 1).setTypeId(clockID);
									ancres[k].getRelative(3, 2, 1).setTypeId(clockID);
									ancres[k].getRelative(2, 2, 1).setTypeId(clockID);
									break;
									
								case '5' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(3 - i, 6 - j, 1).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(1, 5, 1).setTypeId(clockID);
									ancres[k].getRelative(2, 5, 1).setTypeId(clockID);
									ancres[k].getRelative(2, 3, 1).setTypeId(clockID);
									ancres[k].getRelative(3, 3, 1).setTypeId(clockID);
										
									break;
									
								case '6' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(3 - i, 6 - j, 1).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(1, 5, 1).setTypeId(clockID);
									ancres[k].getRelative(2, 5, 1).setTypeId(clockID);
									ancres[k].getRelative(2, 3, 1).setTypeId(clockID);
										
									break;
									
								case '7' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(3 - i, 6 - j, 1).setTypeId(timeID);
										}
									}
									
									for (int i = 0; i <= 1; i++)
									{
										for (int j = 0; j <= 3; j++)
										{	
											ancres[k].getRelative(3 - i, 5 - j, 1).setTypeId(clockID);
										}
									}
										
									break;
									
								case '8' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(3 - i, 6 - j, 1).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(2, 5, 1).setTypeId(clockID);
									ancres[k].getRelative(2, 3, 1).setTypeId(clockID);
										
									break;
									
								case '9' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(3 - i, 6 - j, 1).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(2, 5, 1).setTypeId(clockID);
									ancres[k].getRelative(2, 3, 1).setTypeId(clockID);
									ancres[k].getRelative(3, 3, 1).setTypeId(clockID);
										
									break;
									
							}
						}
						
						// Si orientée à l'est
						if (orientation[k] == 'E')
						{
							// The east panel sits at z-1 along negative x and mirrors the west
							// one. The bar fills from x-8, tens cover x-7 to x-5 and units x-3 to
							// x-1.
							int jauge;
							jauge = min/6;
							
							for (int i = 0; i < 9; i++)
								ancres[k].getRelative(-8+i,8,-1).setTypeId(clockID);
							
							for (int i = 0; i < jauge; i++)
								ancres[k].getRelative(-8+i,8,-1).setTypeId(timeID);
							
							switch(heure.charAt(0))
							{
								case '0' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(-7 + i, 6 - j, -1).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(-6, 5, -1).setTypeId(clockID);
									ancres[k].getRelative(-6, 4, -1).setTypeId(clockID);
									ancres[k].getRelative(-6, 3, -1).setTypeId(clockID);
									break;
								
								case '1' :
									for (int i = 0; i <= 4; i++)
									{
										ancres[k].getRelative(-5, 6 - i, -1).setTypeId(timeID);
									}
									
									for (int i = 0; i <= 1; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(-7 + i, 6 - j, -1).setTypeId(clockID);
										}
									}
									break;
								
								case '2' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(-7 + i, 6 - j, -1).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(-7, 5, -1).setTypeId(clockID);
									ancres[k].getRelative(-6, 5, -1).setTypeId(clockID);
									ancres[k].getRelative(-6, 3, -1).setTypeId(clockID);
									ancres[k].getRelative(-5, 3, -1).setTypeId(clockID);
										
									break;				
							}
							
							switch(heure.charAt(1))
							{
								case '0' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(-3 + i, 6 - j, -1).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(-2, 5, -1).setTypeId(clockID);
									ancres[k].getRelative(-2, 4, -1).setTypeId(clockID);
									ancres[k].getRelative(-2, 3, -1).setTypeId(clockID);
									break;
								
								case '1' :
									for (int i = 0; i <= 4; i++)
									{
										ancres[k].getRelative(-1, 6 - i, -1).setTypeId(timeID);
									}
									
									for (int i = 0; i <= 1; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(-3 + i, 6 - j, -1).setTypeId(clockID);
										}
									}
									break;
								
								case '2' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(-3 + i, 6 - j, -1).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(-3, 5, -1).setTypeId(clockID);
									ancres[k].getRelative(-2, 5, -1).setTypeId(clockID);
									ancres[k].getRelative(-2, 3, -1).setTypeId(clockID);
									ancres[k].getRelative(-1, 3, -1).setTypeId(clockID);
										
									break;
								
								case '3' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(-3 + i, 6 - j, -1).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(-3, 5, -1).setTypeId(clockID);
									ancres[k].getRelative(-3, 3, -1).setTypeId(clockID);
									ancres[k].getRelative(-2, 5, -1).setTypeId(clockID);
									ancres[k].getRelative(-2, 3, -1).setTypeId(clockID);
										
									break;
									
								case '4' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(-3 + i, 6 - j, -1).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(-2, 6, -1).setTypeId(clockID);
									ancres[k].getRelative(-2, 5, -1).setTypeId(clockID);
									ancres[k].getRelative(-3, 3, -1).setTypeId(clockID);
									ancres[k].getRelative(-2, 3, -1).setTypeId(clockID);
									ancres[k].getRelative(-3, 2, -1).setTypeId(clockID);
									ancres[k].getRelative(-2, 2, -1).setTypeId(clockID);
									break;
									
								case '5' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(-3 + i, 6 - j, -1).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(-1, 5, -1).setTypeId(clockID);
									ancres[k].getRelative(-2, 5, -1).setTypeId(clockID);
									ancres[k].getRelative(-2, 3, -1).setTypeId(clockID);
									ancres[k].getRelative(-3, 3, -1).setTypeId(clockID);
										
									break;
									
								case '6' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(-3 + i, 6 - j, -1).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(-1, 5, -1).setTypeId(clockID);
									ancres[k].getRelative(-2, 5, -1).setTypeId(clockID);
									ancres[k].getRelative(-2, 3, -1).setTypeId(clockID);
										
									break;
									
								case '7' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(-3 + i, 6 - j, -1).setTypeId(timeID);
										}
									}
									
									for (int i = 0; i <= 1; i++)
									{
										for (int j = 0; j <= 3; j++)
										{	
											ancres[k].getRelative(-3 + i, 5 - j, -1).setTypeId(clockID);
										}
									}
										
									break;
									
								case '8' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(-3 + i, 6 - j, -1).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(-2, 5, -1).setTypeId(clockID);
									ancres[k].getRelative(-2, 3, -1).setTypeId(clockID);
										
									break;
									
								case '9' :
									for (int i = 0; i <= 2; i++)
									{
										for (int j = 0; j <= 4; j++)
										{	
											ancres[k].getRelative(-3 + i, 6 - j, -1).setTypeId(timeID);
										}
									}
									
									ancres[k].getRelative(-2, 5, -1).setTypeId(clockID);
									ancres[k].getRelative(-2, 3, -1).setTypeId(clockID);
									ancres[k].getRelative(-3, 3, -1).setTypeId(clockID);
										
									break;
									
							}
						}
						
					}
				}
			}
		}
	}
	
	// Convertisseur de code-temps Minecraft vers l'heure standard
	public static String code2time(long now) 
	{
		// One game hour is 1000 ticks, and the +6 makes tick 0 read as 06:00; %24 wraps past
		// midnight. For example, 18000 gives (18+6)%24 = 0, so "00:00".
		long uneheure = 1000;
		int hours = ((int) ((((now / uneheure) + 6)) % 24));
		// The remainder within the hour is scaled to 60 and truncated, so minutes stay within 0 to
		// 59; for example, 500 ticks into the hour gives 60*500/1000 = 30, and 999 gives 59.
		int minutes = ((int) ((60 * (now % uneheure) / uneheure)));
		String sminutes = "" + minutes;
		String shours = "" + hours;
		
		// Pads each part to two digits, so for non-negative input the result is always five
		// characters long, as the substring calls in run expect.
		if (hours <= 9) 
			shours = "0" + hours;
		if (minutes <= 9) 
			sminutes = "0" + minutes;
		return shours + ":" + sminutes;
	}
	
	// Sauvegarde les modifications liées aux ancres
	public void saveall()
	{
		// Rewrites the whole file from the arrays. The first line is the number of non-null slots,
		// followed by one "x,y,z,O" line per clock in slot order. Empty slots are skipped, so
		// after a reload the clocks sit in slots 0 to n-1. No world is written; loadall puts every
		// clock in the first world.
		try {
			File dirs = new File("plugins/Timer");
			File file = new File("plugins/Timer/Timer.txt");
			// mkdirs and createNewFile do nothing when the directory or file already exists. The
			// path is relative to the server's working directory, not the plugin data folder.
			dirs.mkdirs();
			file.createNewFile();	
			// append is false, so the earlier content is truncated rather than extended.
			FileWriter fw = new FileWriter(file,false);
			BufferedWriter bw = new BufferedWriter(fw);
			try {
			// The count is written first because loadall reads exactly that many lines after it.
			int nbr = 0;
			
			for(int i=0;i<100;i++)
			{
				if(ancres[i] != null)
					nbr++;
			}
			
			bw.write(String.valueOf(nbr));
			bw.newLine();
			
			for(int i=0;i<100;i++)
			{
				if(ancres[i] != null)
				{
					// positions axe x, y et z
					String posx =  String.valueOf(ancres[i].getX());
					String posy =  String.valueOf(ancres[i].getY());
					String posz =  String.valueOf(ancres[i].getZ());
					bw.write(posx+","+posy+","+posz+","+orientation[i]);
					bw.newLine();
				}
			}
			} finally {
			// Closing the BufferedWriter flushes the buffered lines to the file before the
			// FileWriter is closed.
			bw.close();
			fw.close();
			}
		}
		catch (Exception e){
			// Any failure is logged and swallowed; the clocks in memory are unchanged.
			logger.severe("Timer could not save plugins/Timer/Timer.txt: " + e);
		}
	}
	
	// Chargement des données ancres
	public void loadall()
	{
		// Fills slots 0 to n-1 from the file that saveall writes and resolves each position in the
		// first world; slots past n keep their earlier value. A missing file is created empty, so
		// on a first start readLine returns null and nothing is loaded.
		Server server = this.getServer();
		String worldname = server.getWorlds().get(0).getName();
		World world = server.getWorld(worldname);
		
		try {
			File dirs = new File("plugins/Timer");
			File file = new File("plugins/Timer/Timer.txt");
			dirs.mkdirs();
			if(!file.exists())
				file.createNewFile();
			
			FileReader fr = new FileReader(file);
			BufferedReader br = new BufferedReader(fr);
			try {
			// Première ligne : nombre d'ancres enregistrées (fichier vide : aucune)
			String premiere = br.readLine();
			// A first line that is not an integer throws NumberFormatException here; the outer
			// catch logs it and no clock is loaded.
			int nbr = premiere == null ? 0 : Integer.parseInt(premiere.trim());
			
			for(int i=0;i<nbr;i++)
			{
				// If the file has fewer lines than the count, readLine returns null and the split
				// below throws. That slot is then cleared and the warning shows null.
				String ligne = br.readLine();
				try {	// Une ligne abîmée ne fait perdre que son horloge
				String[] temp = ligne.split(",");
				// For example, "120,64,-35,N" puts the block at (120, 64, -35) of the first world
				// into slot i with orientation 'N'. A line with fewer than four fields or a
				// non-integer coordinate throws and lands in the catch below.
				ancres[i] = world.getBlockAt(Integer.parseInt(temp[0]),Integer.parseInt(temp[1]),Integer.parseInt(temp[2]));
				orientation[i] = temp[3].charAt(0);
				}
				catch (Exception e){
					// Clearing the slot keeps a line that failed after the block was set, say with
					// a missing fourth field, from leaving an anchor with a stale orientation.
					ancres[i] = null;
					logger.warning("Timer could not load clock " + (i+1) + " of plugins/Timer/Timer.txt: " + ligne);
				}
			}
			} finally {
			// Closing the BufferedReader first releases the file before the FileReader is closed.
			br.close();
			fr.close();
			}
		}
		catch (Exception e){
			// Failures outside the per-line handling, such as a bad count or an I/O error, end the
			// load here; clocks read before the failure stay in the arrays.
			logger.severe("Timer could not load plugins/Timer/Timer.txt: " + e);
		}
	}
}
