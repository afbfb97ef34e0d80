/*
 * Draws block clocks in the world for a Bukkit server. Up to 100 anchor blocks, each with a facing
 * letter, are read from plugins/Timer/Timer.txt when the plugin is enabled. A repeating task reads
 * the first world's time and redraws each clock as a vertical panel beside its anchor: a nine-cell
 * minute bar on top, two 3-by-5 hour digits below it and, in 12-hour mode, an AM and a PM strip at
 * the bottom. Every cell is set either to the configured background block or to the configured lit
 * block. The anchor and orientation arrays are public, the listener objects are given this
 * instance, and saveall writes the arrays back in the format loadall reads.
 */
package me.Phil.Timer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Timer extends JavaPlugin
{
	/**
	 * All status, warning and error messages of this class go through this one logger.
	 */
	public final Logger logger = Logger.getLogger("Minecraft");
	public static Timer plugin;
	/**
	 * Clock anchors by slot, where a null slot holds no clock. Slot k pairs with orientation[k],
	 * and the redraw task scans all 100 slots, so a clock exists only at an index from 0 to 99.
	 */
	public Block[] ancres = new Block[100];
	/**
	 * Facing letter per slot. 'N', 'S', 'W' or 'E' picks which vertical plane beside the anchor
	 * the panel is drawn on; any other character leaves that slot undrawn. It is filled from the
	 * first character of the fourth field of each saved line.
	 */
	public char[] orientation = new char[100];
	
	// Block and data settings
	public int clockID = 0;
	/**
	 * Data value paired with clockID. It stays 0 when the configured value has no part after a
	 * colon. Every panel cell that is not lit is set to this block, which is how earlier pixels
	 * get erased.
	 */
	public byte clockData = 0;
	/**
	 * Lit block id from TIME_MATERIAL_ID, used for filled minute cells, digit strokes and
	 * whichever of the AM and PM strips is active.
	 */
	public int timeID = 0;
	/**
	 * Data value paired with timeID, 0 when the setting has no part after a colon.
	 */
	public byte timeData = 0;
	
	/**
	 * Read from TIME_FORMAT. Only the value 12 switches to 12-hour display with AM/PM strips. Any
	 * other value, including the 0 returned for a missing key, shows the hour as 00 to 23 and
	 * leaves the strip row untouched.
	 */
	public int time_format = 0;
	
	
	/**
	 * Only logs a message; nothing is saved here.
	 */
	public void onDisable()
	{
		PluginDescriptionFile pdfFile = this.getDescription();
		this.logger.info(pdfFile.getName() + " is now disabled");
	}

	/**
	 * Loads the saved clocks, registers the two listeners, starts the redraw task and then reads
	 * the block and format settings from the configuration.
	 */
	public void onEnable()
	{
		
		// Loading runs first, so the anchor arrays are filled before any listener is registered.
		// It needs at least one world already loaded.
		loadall();
		
		// Register our events
		Server server = this.getServer();
		PluginManager pm = server.getPluginManager();
		pm.registerEvents(new ServerBlockListener(this), this);
		// Both listeners get this instance, so they have access to the public arrays and to
		// saveall. The next statement schedules the redraw task with no delay and a 10-tick
		// period. Because the task is synchronous it runs on the server thread and cannot start
		// before onEnable returns, so it sees the block settings parsed below.
		pm.registerEvents(new ServerPlayerListener(this), this);
		

		// libthread
		server.getScheduler().scheduleSyncRepeatingTask(this, new libthread(),0L,10L);

		
		PluginDescriptionFile pdfFile = this.getDescription();
		
		// Configuration handling
		this.getConfig().options().copyDefaults(true);
		// copyDefaults(true) followed by saveConfig writes into the saved configuration any
		// default keys it lacks. The reads below then find them whenever the plugin supplies
		// defaults.
		this.saveConfig();
		
		// Fetch the correct ID and data for the clock block.
		String line = this.getConfig().getString("CLOCK_MATERIAL_ID");
		// Values take the form id or id:data. For example "35:14" splits into ["35","14"], giving
		// clockID 35 and clockData 14, while "1" gives clockID 1 and leaves clockData at 0. A
		// missing key or a non-numeric part makes this throw, and the rest of onEnable is skipped.
		String clockConf[] = line.split(":");
		this.clockID = Integer.parseInt(clockConf[0]);
		// Only a part after the first colon overrides the data value; any third part is ignored.
		if(clockConf.length>1){
		    this.clockData = Byte.parseByte(clockConf[1]);
		}
		
		// Fetch the correct ID and data for the time block.
		line = this.getConfig().getString("TIME_MATERIAL_ID");
		// Same id or id:data format as the clock setting, feeding timeID and timeData.
		String timeConf[] = line.split(":");
		this.timeID = Integer.parseInt(timeConf[0]);
		if(timeConf.length>1){
		    this.timeData = Byte.parseByte(timeConf[1]);
		}
		
		this.time_format = this.getConfig().getInt("TIME_FORMAT");
		
		// Reached only when both material settings parsed without an exception.
		this.logger.info(pdfFile.getName() + " is now enabled");
	}
	
// ******************      libthread  ******************	
    class libthread implements Runnable { 
    	  /**
    	   * Runs every 10 ticks. It converts the first world's time to HH:MM, derives the hour
    	   * text to display and the minute count, and on minutes divisible by 5 redraws every
    	   * clock.
    	   */
    	  public void run() {
    		  Server server = getServer();
    		  List<World> worlds = server.getWorlds();
    		  
    		  // Time always comes from the first loaded world, the same world loadall resolves
    		  // anchors in.
    		  String worldname = worlds.get(0).getName();
    		  
    		  // code2time returns five characters, HH:MM, so the fixed substring positions below
    		  // are in range.
    		  String now = code2time(server.getWorld(worldname).getTime());
    		  
    		  String heure = now.substring(0, 2);
    		  // heur keeps the 24-hour value and drives the AM/PM choice, while heure may be
    		  // rewritten for 12-hour display. For "19:30", heure is "19" and heur is 19.
    		  int heur = Integer.parseInt(heure);
    		  
    		  // 12-hour conversion keeps two zero-padded digits: 15 becomes "03", 23 becomes "11",
    		  // 0 becomes "12", and 1 to 12 are left as they are. In either mode the first digit
    		  // is therefore only 0, 1 or 2, which are the only cases the first-digit switches
    		  // handle.
    		  if(time_format == 12){
    			  if(heur > 12  ){
    				  int tmp = heur - 12;
    				  // Padding keeps charAt(1) valid for the second digit; 13 gives tmp 1 and
    				  // heure "01".
    				  if(tmp <= 9){
    					  heure = "0" + tmp;
    				  }
    				  else{
    					  heure = String.valueOf(tmp);
    				  }
    			  }
    			  else if(heur == 0){ // l'heure après minuit : 12 AM
    				  // heur stays 0, so the AM strip is lit while 12 is shown.
    				  heure = "12";
    			  }
    		  }
    		  
    		  String minute = now.substring(3, 5);
    		  // Minutes are the two characters after the colon, so "19:30" gives 30.
    		  int min = Integer.parseInt(minute);
    		  
    		  // Panels are only redrawn at 0, 5, 10 ... 55 minutes. A game minute lasts 1000/60,
    		  // about 16.7 ticks, which is longer than the 10-tick period. Under normal time flow
    		  // each multiple of 5 is therefore seen at least once, and it may be drawn twice.
    		  if(min % 5 == 0){
    			  // Scans every slot and skips empty ones. The four orientation checks are
    			  // separate ifs, but a slot's single letter matches at most one of them.
    			  for(int k=0; k<100; k++){
    				  
    				  if(ancres[k] != null)
    				  {
    					  
    					  // North panel, drawn in the plane x-1 of the anchor with horizontal
    					  // offsets along +z. The minute bar is row y+8 over z 0..8. The first
    					  // hour digit sits in z 5..7 and the second in z 1..3, both over y 2..6.
    					  // The AM strip is at y 0, z 5..7, and the PM strip at y 0, z 1..3.
    					  if(orientation[k] == 'N')
        				  {
        					  // **************  MINUTES **************
            				  int jauge = min/6;
            				  // The whole bar is reset to background first; otherwise cells lit
            				  // late in an hour would stay lit after the count drops back at the
            				  // next hour. jauge is min/6, and with the 5-minute gate it takes
            				  // 0,0,1,2,3,4,5,5,6,7,8,9 for minutes 0 to 55.
            				  for(int i=0; i<9; i++){
            					  ancres[k].getRelative(-1,  8, i).setTypeIdAndData(clockID, clockData, true);
            				  }
            				  // Cells are lit from z 8 back toward the anchor. At 30 minutes jauge
            				  // is 5 and lights z 8, 7, 6, 5 and 4; at 55 minutes jauge is 9 and
            				  // fills the whole bar.
            				  for(int i=0; i<jauge; i++){
            					  ancres[k].getRelative(-1,  8, 8-i).setTypeIdAndData(timeID, timeData, true);
            					 
            				  }
      
            				  
            				  // ************** adding AM / PM  **************
              			   	  if(time_format == 12){
          				  
	          					  // Both strips are rewritten on every redraw, one lit and one
	          					  // background. heur is the unconverted hour, so 0 to 11 lights AM
	          					  // and 12 to 23 lights PM; at 12:00 the display shows 12 with PM
	          					  // lit.
	          					  int amId = 0;
	          					  byte amData = 0;
	          					  int pmId = 0;
	          					  byte pmData = 0;
	          					  
	          					  // On détermine les couleurs que va prendre le System
	          					  if( heur < 12){
	          						  amId = timeID;
	          						  amData = timeData;
	          						  pmId = clockID;
	          						  pmData = clockData;
	          					  }
	          					  else{
	          						  amId = clockID;
	          						  amData = clockData;
	          						  pmId = timeID;
	          						  pmData = timeData;	
	          					  }
	                			  
	          					  // AM
	          					  ancres[k].getRelative(-1, 0, 5).setTypeIdAndData(amId, amData, true);
	          					  ancres[k].getRelative(-1, 0, 6).setTypeIdAndData(amId, amData, true);
	          					  ancres[k].getRelative(-1, 0, 7).setTypeIdAndData(amId, amData, true);
	          					  
	          					  // PM
	          					  ancres[k].getRelative(-1, 0, 1).setTypeIdAndData(pmId, pmData, true);
	          					  ancres[k].getRelative(-1, 0, 2).setTypeIdAndData(pmId, pmData, true);
	          					  ancres[k].getRelative(-1, 0, 3).setTypeIdAndData(pmId, pmData, true);
             				  }
            				  
            				  //  ************** premier chiffre de l'heure  **************
            				  switch (heure.charAt(0))
        					  {
	         					   // Each digit is a 3-wide, 5-tall grid at y 2..6. Every case
	         					   // writes all 15 of its cells, lit or background, so the
	         					   // previous digit leaves no stray pixels.
	         					   case '0' :
	            					 
	         						   // Fill z 5..7 over y 2..6, then clear the middle column z 6
	         						   // at y 3..5, leaving a hollow rectangle.
	         						   for(int i=0; i<=2; i++){
	         							   for(int j=0; j<=4; j++){
	         								   ancres[k].getRelative(-1, 6-j, 7-i).setTypeIdAndData(timeID, timeData, true);
	         							   }
	         						   }
	         						   ancres[k].getRelative(-1,  5, 6).setTypeIdAndData(clockID, clockData, true);
	         						   ancres[k].getRelative(-1,  4, 6).setTypeIdAndData(clockID, clockData, true);
	         						   ancres[k].getRelative(-1,  3, 6).setTypeIdAndData(clockID, clockData, true);
	         						   break;
	    
	             				   case '1' :
	             					   
	             					   // Only column z 5 is lit. The loop below clears columns z 7
	             					   // and z 6 (7-i for i 0 and 1), covering the other ten
	             					   // cells.
	             					   for(int i=0; i<=4; i++){
	             						   ancres[k].getRelative(-1,  6 - i, 5).setTypeIdAndData(timeID, timeData, true);
	             					   }
	             					   
	             					   for(int i=0; i<=1; i++){
	             						   for(int j=0; j<=4; j++){
	             							   ancres[k].getRelative(-1,  6-j, 7-i).setTypeIdAndData(clockID, clockData, true);
	             						   }
	             					   }
	                    		   
	             					   break;
	 	    
	             				   case '2' :
	            					   // After the full fill, clearing (y5,z7), (y5,z6), (y3,z6)
	            					   // and (y3,z5) leaves the top, middle and bottom rows joined
	            					   // by z 5 alone at y 5 and by z 7 alone at y 3.
	            					   for(int i=0; i<=2; i++){
	            						   for(int j=0; j<=4; j++){
	            							   ancres[k].getRelative(-1,  6-j, 7-i).setTypeIdAndData(timeID, timeData, true);
	            						   }
	        						   }
	            					   
	            					   ancres[k].getRelative(-1,  5, 7).setTypeIdAndData(clockID, clockData, true);
	            					   ancres[k].getRelative(-1,  5, 6).setTypeIdAndData(clockID, clockData, true);
	            					   ancres[k].getRelative(-1,  3, 6).setTypeIdAndData(clockID, clockData, true);
	            					   ancres[k].getRelative(-1,  3, 5).setTypeIdAndData(clockID, clockData, true);
 	                   		   
	            					   break;
            					   
        				  }
            				  
            				//  ************** second chiffre de l'heure  **************
          				  switch (heure.charAt(1))
      					  {
	         					   case '0' :
	            					 
	         						   // The second digit uses the same grid on columns z 1..3 and
	         						   // can be any of 0 to 9. Here the hollow 0 clears z 2 at y
	         						   // 3..5.
	         						   for(int i=0; i<=2; i++){
	         							   for(int j=0; j<=4; j++){
	         								   ancres[k].getRelative(-1, 6-j, 3-i).setTypeIdAndData(timeID, timeData, true);
	         							   }
	         						   }
	         						   ancres[k].getRelative(-1,  5, 2).setTypeIdAndData(clockID, clockData, true);
	         						   ancres[k].getRelative(-1,  4, 2).setTypeIdAndData(clockID, clockData, true);
	         						   ancres[k].getRelative(-1,  3, 2).setTypeIdAndData(clockID, clockData, true);
	         						   break;
	    
	             				   case '1' :
	             					   
	             					   // Column z 1 is lit; columns z 3 and z 2 are cleared.
	             					   for(int i=0; i<=4; i++){
	             						   ancres[k].getRelative(-1,  6 - i, 1).setTypeIdAndData(timeID, timeData, true);
	             					   }
	             					   
	             					   for(int i=0; i<=1; i++){
	             						   for(int j=0; j<=4; j++){
	             							   ancres[k].getRelative(-1,  6-j, 3-i).setTypeIdAndData(clockID, clockData, true);
	             						   }
	             					   }
	                    		   
	             					   break;
	 	    
	             				   case '2' :
	            					   // Clearing (y5,z3), (y5,z2), (y3,z2) and (y3,z1) leaves z 1
	            					   // alone at y 5 and z 3 alone at y 3, the same 2 as the
	            					   // first digit shifted by four.
	            					   for(int i=0; i<=2; i++){
	            						   for(int j=0; j<=4; j++){
	            							   ancres[k].getRelative(-1,  6-j, 3-i).setTypeIdAndData(timeID, timeData, true);
	            						   }
	        						   }
	            					   
	            					   ancres[k].getRelative(-1,  5, 3).setTypeIdAndData(clockID, clockData, true);
	            					   ancres[k].getRelative(-1,  5, 2).setTypeIdAndData(clockID, clockData, true);
	            					   ancres[k].getRelative(-1,  3, 2).setTypeIdAndData(clockID, clockData, true);
	            					   ancres[k].getRelative(-1,  3, 1).setTypeIdAndData(clockID, clockData, true);
 	                   		   
	            					   break;
	    
	   						   case '3' :
		            					 
		         						   // Clearing z 3 and z 2 at both y 5 and y 3 leaves three
		         						   // rows joined only along column z 1.
		         						   for(int i=0; i<=2; i++){
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(-1,  6-j, 3-i).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						   ancres[k].getRelative(-1,  5, 3).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(-1,  3, 3).setTypeIdAndData(clockID, clockData, true);
		         						   
		         						   ancres[k].getRelative(-1,  5, 2).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(-1,  3, 2).setTypeIdAndData(clockID, clockData, true);

		         						   break;
		         						   
	   						   case '4' :
		            					 
		         						   // Column z 1 stays full, z 3 keeps y 4..6, and z 2
		         						   // keeps only y 4, forming a 4 with an open bottom-left.
		         						   for(int i=0; i<=2; i++){
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(-1,  6-j, 3-i).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						   
		         						   ancres[k].getRelative(-1,  6, 2).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(-1,  5, 2).setTypeIdAndData(clockID, clockData, true);
		         						      						   
		         						   ancres[k].getRelative(-1,  3, 3).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(-1,  3, 2).setTypeIdAndData(clockID, clockData, true);
		         						   
		         						   ancres[k].getRelative(-1,  2, 3).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(-1,  2, 2).setTypeIdAndData(clockID, clockData, true);
		         						   
		         						   break;
		         						   
	   						   case '5' :
		            					 
		         						   // Clearing (y5,z1), (y5,z2), (y3,z2) and (y3,z3) leaves
		         						   // z 3 alone at y 5 and z 1 alone at y 3, the mirror
		         						   // joints of the 2.
		         						   for(int i=0; i<=2; i++){
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(-1,  6-j, 3-i).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						   ancres[k].getRelative(-1,  5, 1).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(-1,  5, 2).setTypeIdAndData(clockID, clockData, true);
		         						      						  
		         						   ancres[k].getRelative(-1,  3, 2).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(-1,  3, 3).setTypeIdAndData(clockID, clockData, true);
		         						   
		         						   break;
	   						   case '6' :
		            					 
		         						   // Like the 5 but z 3 stays lit at y 3, so column z 3 is
		         						   // full and the lower loop is closed.
		         						   for(int i=0; i<=2; i++){
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(-1,  6-j, 3-i).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						   ancres[k].getRelative(-1,  5, 1).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(-1,  5, 2).setTypeIdAndData(clockID, clockData, true);
		         						      						  
		         						   ancres[k].getRelative(-1,  3, 2).setTypeIdAndData(clockID, clockData, true);
		         						
		         						   break;
	   						   case '7' :
		            					 
		         						   // Clearing z 3 and z 2 over y 2..5 leaves the full top
		         						   // row y 6 and the column z 1.
		         						   for(int i=0; i<=2; i++){
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(-1,  6-j, 3-i).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						  
		         						   for(int i=0; i<=1; i++){
		         							   for(int j=0; j<=3; j++){
		         								   ancres[k].getRelative(-1,  5-j, 3-i).setTypeIdAndData(clockID, clockData, true);
		         							   }
		         						   }
		         						
		         						   break;
	   						   case '8' :
		            					 
		         						   // Only two holes are cleared, at z 2 on y 5 and y 3,
		         						   // leaving two closed loops.
		         						   for(int i=0; i<=2; i++){
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(-1,  6-j, 3-i).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						   ancres[k].getRelative(-1,  5, 2).setTypeIdAndData(clockID, clockData, true);
		         						   						
		         						   ancres[k].getRelative(-1,  3, 2).setTypeIdAndData(clockID, clockData, true);
		         						
		         						   break;
		         						   
	   						   case '9' :
		            					 
		         						   // Like the 8, but z 3 is also cleared at y 3, which
		         						   // opens the lower loop on that side.
		         						   for(int i=0; i<=2; i++){
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(-1,  6-j, 3-i).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						   ancres[k].getRelative(-1,  5, 2).setTypeIdAndData(clockID, clockData, true);
		         						   						
		         						   ancres[k].getRelative(-1,  3, 2).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(-1,  3, 3).setTypeIdAndData(clockID, clockData, true);
		         						
		         						   break;
        				  }
        				  
        				  
        				  
        				  
           				}
    					  
    					  // South panel, mirroring the north one: plane x+1 with every z offset
    					  // negated. The bar runs over z 0..-8, the digits sit at z -7..-5 and
    					  // -3..-1, AM at z -5..-7 and PM at z -1..-3.
    					  if(orientation[k] == 'S')
        				  {
        					// **************  MINUTES **************
            				  int jauge = min/6;
            				  // Reset the bar, then light jauge cells starting from z -8. At 45
            				  // minutes jauge is 7 and lights z -8 through -2.
            				  for(int i=0; i<9; i++){
            					  ancres[k].getRelative(1,  8, -i).setTypeIdAndData(clockID, clockData, true);
            				  }
            				  for(int i=0; i<jauge; i++){
            					  ancres[k].getRelative(1,  8, -8+i).setTypeIdAndData(timeID, timeData, true);
            				  }
            				  
            				  
          				   
            				  // ************** adding AM / PM  **************
              			   	  if(time_format == 12){
          				  
	          					  // Same AM/PM rule as the north panel, using the 24-hour heur.
	          					  int amId = 0;
	          					  byte amData = 0;
	          					  int pmId = 0;
	          					  byte pmData = 0;
	          					  
	          					  // On détermine les couleurs que va prendre le System
	          					  if( heur < 12){
	          						  amId = timeID;
	          						  amData = timeData;
	          						  pmId = clockID;
	          						  pmData = clockData;
	          					  }
	          					  else{
	          						  amId = clockID;
	          						  amData = clockData;
	          						  pmId = timeID;
	          						  pmData = timeData;	
	          					  }
	                			  
	          					  // AM
	          					  ancres[k].getRelative(1, 0, -5).setTypeIdAndData(amId, amData, true);
	          					  ancres[k].getRelative(1, 0, -6).setTypeIdAndData(amId, amData, true);
	          					  ancres[k].getRelative(1, 0, -7).setTypeIdAndData(amId, amData, true);
	          					  
	          					  // PM
	          					  ancres[k].getRelative(1, 0, -1).setTypeIdAndData(pmId, pmData, true);
	          					  ancres[k].getRelative(1, 0, -2).setTypeIdAndData(pmId, pmData, true);
	          					  ancres[k].getRelative(1, 0, -3).setTypeIdAndData(pmId, pmData, true);
	                			  
           				  }
            				  
            				  //  ************** premier chiffre de l'heure  **************
            				  switch (heure.charAt(0))
        					  {
	         					   case '0' :
	            					 
	         						   // The first digit occupies z -7..-5. Each shape is the
	         						   // north one with z negated, so the hollow 0 clears z -6 at
	         						   // y 3..5.
	         						   for(int i=0; i<=2; i++){
	         							   for(int j=0; j<=4; j++){
	         								   ancres[k].getRelative(1, 6-j, -7+i).setTypeIdAndData(timeID, timeData, true);
	         							   }
	         						   }
	         						   ancres[k].getRelative(1,  5, -6).setTypeIdAndData(clockID, clockData, true);
	         						   ancres[k].getRelative(1,  4, -6).setTypeIdAndData(clockID, clockData, true);
	         						   ancres[k].getRelative(1,  3, -6).setTypeIdAndData(clockID, clockData, true);
	         						   break;
	    
	             				   case '1' :
	             					   
	             					   // The stroke of the 1 is column z -5; the loop below clears
	             					   // z -7 and z -6.
	             					   for(int i=0; i<=4; i++){
	             						   ancres[k].getRelative(1,  6 - i, -5).setTypeIdAndData(timeID, timeData, true);
	             					   }
	             					   
	             					   for(int i=0; i<=1; i++){
	             						   for(int j=0; j<=4; j++){
	             							   ancres[k].getRelative(1,  6-j, -7+i).setTypeIdAndData(clockID, clockData, true);
	             						   }
	             					   }
	                    		   
	             					   break;
	 	    
	             				   case '2' :
	            					   // Clearing (y5,z-7), (y5,z-6), (y3,z-6) and (y3,z-5) forms
	            					   // the 2, as in the north panel with z negated.
	            					   for(int i=0; i<=2; i++){
	            						   for(int j=0; j<=4; j++){
	            							   ancres[k].getRelative(1,  6-j, -7+i).setTypeIdAndData(timeID, timeData, true);
	            						   }
	        						   }
	            					   
	            					   ancres[k].getRelative(1,  5, -7).setTypeIdAndData(clockID, clockData, true);
	            					   ancres[k].getRelative(1,  5, -6).setTypeIdAndData(clockID, clockData, true);
	            					   ancres[k].getRelative(1,  3, -6).setTypeIdAndData(clockID, clockData, true);
	            					   ancres[k].getRelative(1,  3, -5).setTypeIdAndData(clockID, clockData, true);
 	                   		   
	            					   break;
            					   
        				  }
            				  
            				//  ************** second chiffre de l'heure  **************
          				  switch (heure.charAt(1))
      					  {
	         					   case '0' :
	            					 
	         						   // The second digit occupies z -3..-1. The cases repeat the
	         						   // north second-digit shapes with z negated.
	         						   for(int i=0; i<=2; i++){
	         							   for(int j=0; j<=4; j++){
	         								   ancres[k].getRelative(1, 6-j, -3+i).setTypeIdAndData(timeID, timeData, true);
	         							   }
	         						   }
	         						   ancres[k].getRelative(1,  5, -2).setTypeIdAndData(clockID, clockData, true);
	         						   ancres[k].getRelative(1,  4, -2).setTypeIdAndData(clockID, clockData, true);
	         						   ancres[k].getRelative(1,  3, -2).setTypeIdAndData(clockID, clockData, true);
	         						   break;
	    
	             				   case '1' :
	             					   
	             					   for(int i=0; i<=4; i++){
	             						   ancres[k].getRelative(1,  6 - i, -1).setTypeIdAndData(timeID, timeData, true);
	             					   }
	             					   
	             					   for(int i=0; i<=1; i++){
	             						   for(int j=0; j<=4; j++){
	             							   ancres[k].getRelative(1,  6-j, -3+i).setTypeIdAndData(clockID, clockData, true);
	             						   }
	             					   }
	                    		   
	             					   break;
	 	    
	             				   case '2' :
	            					   for(int i=0; i<=2; i++){
	            						   for(int j=0; j<=4; j++){
	            							   ancres[k].getRelative(1,  6-j, -3+i).setTypeIdAndData(timeID, timeData, true);
	            						   }
	        						   }
	            					   
	            					   ancres[k].getRelative(1,  5, -3).setTypeIdAndData(clockID, clockData, true);
	            					   ancres[k].getRelative(1,  5, -2).setTypeIdAndData(clockID, clockData, true);
	            					   ancres[k].getRelative(1,  3, -2).setTypeIdAndData(clockID, clockData, true);
	            					   ancres[k].getRelative(1,  3, -1).setTypeIdAndData(clockID, clockData, true);
 	                   		   
	            					   break;
	    
	   						   case '3' :
		            					 
		         						   // Clearing z -3 and z -2 at y 5 and y 3 leaves three
		         						   // rows joined only along z -1.
		         						   for(int i=0; i<=2; i++){
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(1,  6-j, -3+i).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						   ancres[k].getRelative(1,  5, -3).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(1,  3, -3).setTypeIdAndData(clockID, clockData, true);
		         						   
		         						   ancres[k].getRelative(1,  5, -2).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(1,  3, -2).setTypeIdAndData(clockID, clockData, true);

		         						   break;
		         						   
	   						   case '4' :
		            					 
		         						   // Column z -1 stays full, z -3 keeps y 4..6, and z -2
		         						   // keeps only y 4.
		         						   for(int i=0; i<=2; i++){
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(1,  6-j, -3+i).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						   
		         						   ancres[k].getRelative(1,  6, -2).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(1,  5, -2).setTypeIdAndData(clockID, clockData, true);
		         						      						   
		         						   ancres[k].getRelative(1,  3, -3).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(1,  3, -2).setTypeIdAndData(clockID, clockData, true);
		         						   
		         						   ancres[k].getRelative(1,  2, -3).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(1,  2, -2).setTypeIdAndData(clockID, clockData, true);
		         						   
		         						   break;
		         						   
	   						   case '5' :
		            					 
		         						   for(int i=0; i<=2; i++){
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(1,  6-j, -3+i).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						   ancres[k].getRelative(1,  5, -1).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(1,  5, -2).setTypeIdAndData(clockID, clockData, true);
		         						      						  
		         						   ancres[k].getRelative(1,  3, -2).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(1,  3, -3).setTypeIdAndData(clockID, clockData, true);
		         						   
		         						   break;
	   						   case '6' :
		            					 
		         						   for(int i=0; i<=2; i++){
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(1,  6-j, -3+i).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						   ancres[k].getRelative(1,  5, -1).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(1,  5, -2).setTypeIdAndData(clockID, clockData, true);
		         						      						  
		         						   ancres[k].getRelative(1,  3, -2).setTypeIdAndData(clockID, clockData, true);
		         						
		         						   break;
	   						   case '7' :
		            					 
		         						   for(int i=0; i<=2; i++){
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(1,  6-j, -3+i).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						  
		         						   // After the fill, clearing z -3 and z -2 over y 2..5
		         						   // leaves the top row and the column z -1.
		         						   for(int i=0; i<=1; i++){
		         							   for(int j=0; j<=3; j++){
		         								   ancres[k].getRelative(1,  5-j, -3+i).setTypeIdAndData(clockID, clockData, true);
		         							   }
		         						   }
		         						
		         						   break;
	   						   case '8' :
		            					 
		         						   for(int i=0; i<=2; i++){
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(1,  6-j, -3+i).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						   ancres[k].getRelative(1,  5, -2).setTypeIdAndData(clockID, clockData, true);
		         						   						
		         						   ancres[k].getRelative(1,  3, -2).setTypeIdAndData(clockID, clockData, true);
		         						
		         						   break;
		         						   
	   						   case '9' :
		            					 
		         						   for(int i=0; i<=2; i++){
		         							   // Clearing (y5,z-2), (y3,z-2) and (y3,z-3) closes
		         							   // the upper loop and opens the lower one on the z -3
		         							   // side.
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(1,  6-j, -3+i).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						   ancres[k].getRelative(1,  5, -2).setTypeIdAndData(clockID, clockData, true);
		         						   						
		         						   ancres[k].getRelative(1,  3, -2).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(1,  3, -3).setTypeIdAndData(clockID, clockData, true);
		         						
		         						   break;
        				  }
        				  
        				  
        				  
        				  
           				}
    					  
    					  
    					  // West panel, drawn in the plane z+1 with horizontal offsets along +x.
    					  // The bar runs over x 8..0, the first digit sits at x 5..7 and the
    					  // second at x 1..3, AM at x 5..7 and PM at x 1..3, with the same heights
    					  // as north.
    					  if(orientation[k] == 'W')
        				  {
        					// **************  MINUTES **************
            				  int jauge = min/6;
            				  // The same expression 8-i is used for the reset and for lighting, so
            				  // lit cells start at x 8. At 20 minutes jauge is 3 and lights x 8, 7
            				  // and 6.
            				  for(int i=0; i<9; i++){
            					  ancres[k].getRelative(8-i, 8, 1).setTypeIdAndData(clockID, clockData, true);
            				  }
            				  for(int i=0; i<jauge; i++){
            					  ancres[k].getRelative(8-i, 8, 1).setTypeIdAndData(timeID, timeData, true);
            				  }
            				  
            				  
          				   
            				  // ************** adding AM / PM  **************
              			   	  if(time_format == 12){
          				  
	          					  // The AM or PM strip is chosen from the 24-hour heur, exactly as
	          					  // on the other panels.
	          					  int amId = 0;
	          					  byte amData = 0;
	          					  int pmId = 0;
	          					  byte pmData = 0;
	          					  
	          					  // On détermine les couleurs que va prendre le System
	          					  if( heur < 12){
	          						  amId = timeID;
	          						  amData = timeData;
	          						  pmId = clockID;
	          						  pmData = clockData;
	          					  }
	          					  else{
	          						  amId = clockID;
	          						  amData = clockData;
	          						  pmId = timeID;
	          						  pmData = timeData;	
	          					  }
	                			  
	          					  // AM
	          					  ancres[k].getRelative(5, 0, 1).setTypeIdAndData(amId, amData, true);
	          					  ancres[k].getRelative(6, 0, 1).setTypeIdAndData(amId, amData, true);
	          					  ancres[k].getRelative(7, 0, 1).setTypeIdAndData(amId, amData, true);
	          					  
	          					  // PM
	          					  ancres[k].getRelative(1, 0, 1).setTypeIdAndData(pmId, pmData, true);
	          					  ancres[k].getRelative(2, 0, 1).setTypeIdAndData(pmId, pmData, true);
	          					  ancres[k].getRelative(3, 0, 1).setTypeIdAndData(pmId, pmData, true);
	                			  
           				  }
            				  
            				  //  ************** premier chiffre de l'heure  **************
            				  switch (heure.charAt(0))
        					  {
	         					   case '0' :
	            					 
	         						   // The first digit's columns are x 7, 6 and 5 (7-i). The
	         						   // hollow 0 clears x 6 at y 3..5.
	         						   for(int i=0; i<=2; i++){
	         							   for(int j=0; j<=4; j++){
	         								   ancres[k].getRelative(7-i, 6-j, 1).setTypeIdAndData(timeID, timeData, true);
	         							   }
	         						   }
	         						   ancres[k].getRelative(6,  5, 1).setTypeIdAndData(clockID, clockData, true);
	         						   ancres[k].getRelative(6,  4, 1).setTypeIdAndData(clockID, clockData, true);
	         						   ancres[k].getRelative(6,  3, 1).setTypeIdAndData(clockID, clockData, true);
	         						   break;
	    
	             				   case '1' :
	             					   
	             					   // The stroke of the 1 is column x 5; the loop below clears
	             					   // columns x 7 and x 6.
	             					   for(int i=0; i<=4; i++){
	             						   ancres[k].getRelative(5,  6 - i, 1).setTypeIdAndData(timeID, timeData, true);
	             					   }
	             					   
	             					   for(int i=0; i<=1; i++){
	             						   for(int j=0; j<=4; j++){
	             							   ancres[k].getRelative(7-i,  6-j, 1).setTypeIdAndData(clockID, clockData, true);
	             						   }
	             					   }
	                    		   
	             					   break;
	 	    
	             				   case '2' :
	            					   // Clearing (x7,y5), (x6,y5), (x6,y3) and (x5,y3) forms the
	            					   // 2, the north shape with x in place of z.
	            					   for(int i=0; i<=2; i++){
	            						   for(int j=0; j<=4; j++){
	            							   ancres[k].getRelative(7-i,  6-j, 1).setTypeIdAndData(timeID, timeData, true);
	            						   }
	        						   }
	            					   
	            					   ancres[k].getRelative(7,  5, 1).setTypeIdAndData(clockID, clockData, true);
	            					   ancres[k].getRelative(6,  5, 1).setTypeIdAndData(clockID, clockData, true);
	            					   ancres[k].getRelative(6,  3, 1).setTypeIdAndData(clockID, clockData, true);
	            					   ancres[k].getRelative(5,  3, 1).setTypeIdAndData(clockID, clockData, true);
 	                   		   
	            					   break;
            					   
        				  }
            				  
            				//  ************** second chiffre de l'heure  **************
          				  switch (heure.charAt(1))
      					  {
	         					   case '0' :
	            					 
	         						   // The second digit's columns are x 3, 2 and 1. The shapes
	         						   // match the north panel with x in place of z.
	         						   for(int i=0; i<=2; i++){
	         							   for(int j=0; j<=4; j++){
	         								   ancres[k].getRelative(3-i, 6-j, 1).setTypeIdAndData(timeID, timeData, true);
	         							   }
	         						   }
	         						   ancres[k].getRelative(2,  5, 1).setTypeIdAndData(clockID, clockData, true);
	         						   ancres[k].getRelative(2,  4, 1).setTypeIdAndData(clockID, clockData, true);
	         						   ancres[k].getRelative(2,  3, 1).setTypeIdAndData(clockID, clockData, true);
	         						   break;
	    
	             				   case '1' :
	             					   
	             					   for(int i=0; i<=4; i++){
	             						   ancres[k].getRelative(1,  6 - i, 1).setTypeIdAndData(timeID, timeData, true);
	             					   }
	             					   
	             					   for(int i=0; i<=1; i++){
	             						   for(int j=0; j<=4; j++){
	             							   ancres[k].getRelative(3-i,  6-j, 1).setTypeIdAndData(clockID, clockData, true);
	             						   }
	             					   }
	                    		   
	             					   break;
	 	    
	             				   case '2' :
	            					   for(int i=0; i<=2; i++){
	            						   for(int j=0; j<=4; j++){
	            							   ancres[k].getRelative(3-i,  6-j, 1).setTypeIdAndData(timeID, timeData, true);
	            						   }
	        						   }
	            					   
	            					   ancres[k].getRelative(3,  5, 1).setTypeIdAndData(clockID, clockData, true);
	            					   ancres[k].getRelative(2,  5, 1).setTypeIdAndData(clockID, clockData, true);
	            					   ancres[k].getRelative(2,  3, 1).setTypeIdAndData(clockID, clockData, true);
	            					   ancres[k].getRelative(1,  3, 1).setTypeIdAndData(clockID, clockData, true);
 	                   		   
	            					   break;
	    
	   						   case '3' :
		            					 
		         						   for(int i=0; i<=2; i++){
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(3-i,  6-j, 1).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						   ancres[k].getRelative(3,  5, 1).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(3,  3, 1).setTypeIdAndData(clockID, clockData, true);
		         						   
		         						   ancres[k].getRelative(2,  5, 1).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(2,  3, 1).setTypeIdAndData(clockID, clockData, true);

		         						   break;
		         						   
	   						   case '4' :
		            					 
		         						   // Column x 1 stays full, x 3 keeps y 4..6, and x 2
		         						   // keeps only y 4.
		         						   for(int i=0; i<=2; i++){
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(3-i,  6-j, 1).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						   
		         						   ancres[k].getRelative(2,  6, 1).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(2,  5, 1).setTypeIdAndData(clockID, clockData, true);
		         						      						   
		         						   ancres[k].getRelative(3,  3, 1).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(2,  3, 1).setTypeIdAndData(clockID, clockData, true);
		         						   
		         						   ancres[k].getRelative(3,  2, 1).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(2,  2, 1).setTypeIdAndData(clockID, clockData, true);
		         						   
		         						   break;
		         						   
	   						   case '5' :
		            					 
		         						   // Clearing (x1,y5), (x2,y5), (x2,y3) and (x3,y3) leaves
		         						   // the upper joint at x 3 and the lower at x 1, the
		         						   // reverse of the 2.
		         						   for(int i=0; i<=2; i++){
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(3-i,  6-j, 1).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						   ancres[k].getRelative(1,  5, 1).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(2,  5, 1).setTypeIdAndData(clockID, clockData, true);
		         						      						  
		         						   ancres[k].getRelative(2,  3, 1).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(3,  3, 1).setTypeIdAndData(clockID, clockData, true);
		         						   
		         						   break;
	   						   case '6' :
		            					 
		         						   for(int i=0; i<=2; i++){
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(3-i,  6-j, 1).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						   ancres[k].getRelative(1,  5, 1).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(2,  5, 1).setTypeIdAndData(clockID, clockData, true);
		         						      						  
		         						   ancres[k].getRelative(2,  3, 1).setTypeIdAndData(clockID, clockData, true);
		         						
		         						   break;
	   						   case '7' :
		            					 
		         						   // Clearing columns x 3 and x 2 over y 2..5 leaves the
		         						   // top row and the column x 1.
		         						   for(int i=0; i<=2; i++){
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(3-i,  6-j, 1).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						  
		         						   for(int i=0; i<=1; i++){
		         							   for(int j=0; j<=3; j++){
		         								   ancres[k].getRelative(3-i,  5-j, 1).setTypeIdAndData(clockID, clockData, true);
		         							   }
		         						   }
		         						
		         						   break;
	   						   case '8' :
		            					 
		         						   for(int i=0; i<=2; i++){
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(3-i,  6-j, 1).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						   ancres[k].getRelative(2,  5, 1).setTypeIdAndData(clockID, clockData, true);
		         						   						
		         						   ancres[k].getRelative(2,  3, 1).setTypeIdAndData(clockID, clockData, true);
		         						
		         						   break;
		         						   
	   						   case '9' :
		            					 
		         						   for(int i=0; i<=2; i++){
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(3-i,  6-j, 1).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						   ancres[k].getRelative(2,  5, 1).setTypeIdAndData(clockID, clockData, true);
		         						   						
		         						   ancres[k].getRelative(2,  3, 1).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(3,  3, 1).setTypeIdAndData(clockID, clockData, true);
		         						
		         						   break;
        				  }
        				  
        				  
        				  
        				  
           				}
    					  
    					  
    					  // East panel, mirroring the west one: plane z-1 with offsets along -x.
    					  // The bar runs over x -8..0, and the digits sit at x -7..-5 and -3..-1.
    					  if(orientation[k] == 'E')
        				  {
        					// **************  MINUTES **************
            				  int jauge = min/6;
            				  // Reset the bar, then light from x -8 onward. At 55 minutes jauge is
            				  // 9 and lights all nine cells.
            				  for(int i=0; i<9; i++){
            					  ancres[k].getRelative(-8+i, 8, -1).setTypeIdAndData(clockID, clockData, true);
            				  }
            				  for(int i=0; i<jauge; i++){
            					  ancres[k].getRelative(-8+i, 8, -1).setTypeIdAndData(timeID, timeData, true);
            				  }
            				  
            				  
          				   
            				  // ************** adding AM / PM  **************
              			   	  if(time_format == 12){
          				  
	          					  // AM is x -5..-7 and PM is x -1..-3 on row y 0. At 00:xx in
	          					  // 12-hour mode heure shows 12 while heur 0 lights AM.
	          					  int amId = 0;
	          					  byte amData = 0;
	          					  int pmId = 0;
	          					  byte pmData = 0;
	          					  
	          					  // On détermine les couleurs que va prendre le System
	          					  if( heur < 12){
	          						  amId = timeID;
	          						  amData = timeData;
	          						  pmId = clockID;
	          						  pmData = clockData;
	          					  }
	          					  else{
	          						  amId = clockID;
	          						  amData = clockData;
	          						  pmId = timeID;
	          						  pmData = timeData;	
	          					  }
	                			  
	          					  // AM
	          					  ancres[k].getRelative(-5, 0, -1).setTypeIdAndData(amId, amData, true);
	          					  ancres[k].getRelative(-6, 0, -1).setTypeIdAndData(amId, amData, true);
	          					  ancres[k].getRelative(-7, 0, -1).setTypeIdAndData(amId, amData, true);
	          					  
	          					  // PM
	          					  ancres[k].getRelative(-1, 0, -1).setTypeIdAndData(pmId, pmData, true);
	          					  ancres[k].getRelative(-2, 0, -1).setTypeIdAndData(pmId, pmData, true);
	          					  ancres[k].getRelative(-3, 0, -1).setTypeIdAndData(pmId, pmData, true);
	                			  
           				  }
            				  
            				  //  ************** premier chiffre de l'heure  **************
            				  switch (heure.charAt(0))
        					  {
	         					   case '0' :
	            					 
	         						   // The first digit's columns are x -7..-5 (-7+i), the west
	         						   // shapes with x negated; the hollow 0 clears x -6.
	         						   for(int i=0; i<=2; i++){
	         							   for(int j=0; j<=4; j++){
	         								   ancres[k].getRelative(-7+i, 6-j, -1).setTypeIdAndData(timeID, timeData, true);
	         							   }
	         						   }
	         						   ancres[k].getRelative(-6,  5, -1).setTypeIdAndData(clockID, clockData, true);
	         						   ancres[k].getRelative(-6,  4, -1).setTypeIdAndData(clockID, clockData, true);
	         						   ancres[k].getRelative(-6,  3, -1).setTypeIdAndData(clockID, clockData, true);
	         						   break;
	    
	             				   case '1' :
	             					   
	             					   // The stroke of the 1 is column x -5; x -7 and x -6 are
	             					   // cleared below.
	             					   for(int i=0; i<=4; i++){
	             						   ancres[k].getRelative(-5,  6 - i, -1).setTypeIdAndData(timeID, timeData, true);
	             					   }
	             					   
	             					   for(int i=0; i<=1; i++){
	             						   for(int j=0; j<=4; j++){
	             							   ancres[k].getRelative(-7+i,  6-j, -1).setTypeIdAndData(clockID, clockData, true);
	             						   }
	             					   }
	                    		   
	             					   break;
	 	    
	             				   case '2' :
	            					   for(int i=0; i<=2; i++){
	            						   for(int j=0; j<=4; j++){
	            							   ancres[k].getRelative(-7+i,  6-j, -1).setTypeIdAndData(timeID, timeData, true);
	            						   }
	        						   }
	            					   
	            					   ancres[k].getRelative(-7,  5, -1).setTypeIdAndData(clockID, clockData, true);
	            					   ancres[k].getRelative(-6,  5, -1).setTypeIdAndData(clockID, clockData, true);
	            					   ancres[k].getRelative(-6,  3, -1).setTypeIdAndData(clockID, clockData, true);
	            					   ancres[k].getRelative(-5,  3, -1).setTypeIdAndData(clockID, clockData, true);
 	                   		   
	            					   break;
            					   
        				  }
            				  
            				//  ************** second chiffre de l'heure  **************
          				  switch (heure.charAt(1))
      					  {
	         					   case '0' :
	            					 
	         						   // The second digit's columns are x -3..-1, with each case
	         						   // the west shape with x negated.
	         						   for(int i=0; i<=2; i++){
	         							   for(int j=0; j<=4; j++){
	         								   ancres[k].getRelative(-3+i, 6-j, -1).setTypeIdAndData(timeID, timeData, true);
	         							   }
	         						   }
	         						   ancres[k].getRelative(-2,  5, -1).setTypeIdAndData(clockID, clockData, true);
	         						   ancres[k].getRelative(-2,  4, -1).setTypeIdAndData(clockID, clockData, true);
	         						   ancres[k].getRelative(-2,  3, -1).setTypeIdAndData(clockID, clockData, true);
	         						   break;
	    
	             				   case '1' :
	             					   
	             					   for(int i=0; i<=4; i++){
	             						   ancres[k].getRelative(-1,  6 - i, -1).setTypeIdAndData(timeID, timeData, true);
	             					   }
	             					   
	             					   for(int i=0; i<=1; i++){
	             						   for(int j=0; j<=4; j++){
	             							   ancres[k].getRelative(-3+i,  6-j, -1).setTypeIdAndData(clockID, clockData, true);
	             						   }
	             					   }
	                    		   
	             					   break;
	 	    
	             				   case '2' :
	            					   for(int i=0; i<=2; i++){
	            						   for(int j=0; j<=4; j++){
	            							   ancres[k].getRelative(-3+i,  6-j, -1).setTypeIdAndData(timeID, timeData, true);
	            						   }
	        						   }
	            					   
	            					   ancres[k].getRelative(-3,  5, -1).setTypeIdAndData(clockID, clockData, true);
	            					   ancres[k].getRelative(-2,  5, -1).setTypeIdAndData(clockID, clockData, true);
	            					   ancres[k].getRelative(-2,  3, -1).setTypeIdAndData(clockID, clockData, true);
	            					   ancres[k].getRelative(-1,  3, -1).setTypeIdAndData(clockID, clockData, true);
 	                   		   
	            					   break;
	    
	   						   case '3' :
		            					 
		         						   for(int i=0; i<=2; i++){
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(-3+i,  6-j, -1).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						   ancres[k].getRelative(-3,  5, -1).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(-3,  3, -1).setTypeIdAndData(clockID, clockData, true);
		         						   
		         						   ancres[k].getRelative(-2,  5, -1).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(-2,  3, -1).setTypeIdAndData(clockID, clockData, true);

		         						   break;
		         						   
	   						   case '4' :
		            					 
		         						   // Column x -1 stays full, x -3 keeps y 4..6, and x -2
		         						   // keeps only y 4.
		         						   for(int i=0; i<=2; i++){
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(-3+i,  6-j, -1).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						   
		         						   ancres[k].getRelative(-2,  6, -1).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(-2,  5, -1).setTypeIdAndData(clockID, clockData, true);
		         						      						   
		         						   ancres[k].getRelative(-3,  3, -1).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(-2,  3, -1).setTypeIdAndData(clockID, clockData, true);
		         						   
		         						   ancres[k].getRelative(-3,  2, -1).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(-2,  2, -1).setTypeIdAndData(clockID, clockData, true);
		         						   
		         						   break;
		         						   
	   						   case '5' :
		            					 
		         						   for(int i=0; i<=2; i++){
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(-3+i,  6-j, -1).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						   ancres[k].getRelative(-1,  5, -1).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(-2,  5, -1).setTypeIdAndData(clockID, clockData, true);
		         						      						  
		         						   ancres[k].getRelative(-2,  3, -1).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(-3,  3, -1).setTypeIdAndData(clockID, clockData, true);
		         						   
		         						   break;
	   						   case '6' :
		            					 
		         						   for(int i=0; i<=2; i++){
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(-3+i,  6-j, -1).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						   ancres[k].getRelative(-1,  5, -1).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(-2,  5, -1).setTypeIdAndData(clockID, clockData, true);
		         						      						  
		         						   ancres[k].getRelative(-2,  3, -1).setTypeIdAndData(clockID, clockData, true);
		         						
		         						   break;
	   						   case '7' :
		            					 
		         						   for(int i=0; i<=2; i++){
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(-3+i,  6-j, -1).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						  
		         						   // Clearing x -3 and x -2 over y 2..5 leaves the top row
		         						   // and the column x -1.
		         						   for(int i=0; i<=1; i++){
		         							   for(int j=0; j<=3; j++){
		         								   ancres[k].getRelative(-3+i,  5-j, -1).setTypeIdAndData(clockID, clockData, true);
		         							   }
		         						   }
		         						
		         						   break;
	   						   case '8' :
		            					 
		         						   for(int i=0; i<=2; i++){
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(-3+i,  6-j, -1).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						   ancres[k].getRelative(-2,  5, -1).setTypeIdAndData(clockID, clockData, true);
		         						   						
		         						   ancres[k].getRelative(-2,  3, -1).setTypeIdAndData(clockID, clockData, true);
		         						
		         						   break;
		         						   
	   						   case '9' :
		            					 
		         						   // Clearing (x-2,y5), (x-2,y3) and (x-3,y3) closes the
		         						   // upper loop and opens the lower one on the x -3 side.
		         						   for(int i=0; i<=2; i++){
		         							   for(int j=0; j<=4; j++){
		         								   ancres[k].getRelative(-3+i,  6-j, -1).setTypeIdAndData(timeID, timeData, true);
		         							   }
		         						   }
		         						   ancres[k].getRelative(-2,  5, -1).setTypeIdAndData(clockID, clockData, true);
		         						   						
		         						   ancres[k].getRelative(-2,  3, -1).setTypeIdAndData(clockID, clockData, true);
		         						   ancres[k].getRelative(-3,  3, -1).setTypeIdAndData(clockID, clockData, true);
		         						
		         						   break;
        				  }
        				  
        				  
        				  
        				  
           				}
    					  
    					  
				  }
    				  
    			  }
				
			}
 	
        }

    } 
    
    
    // ****************** CODE 2 TIME  ******************
    public static String code2time(long now) {
	        
    	// A game day starts at 06:00 and 1000 ticks make one hour, so now/1000 counts hours since
    	// 06:00. Adding 6 and wrapping at 24 gives the clock hour: 18000 gives 24 % 24 = 0, which
    	// is midnight, and 13500 gives 19.
    	int hours = (int) ((now / 1000 + 6) % 24);
    	// The ticks left within the hour scale to minutes, truncated: 500 gives 30 and 999 gives
    	// 59. With the example above, 13500 becomes "19:30".
    	int minutes = (int) ((now % 1000) * 60 / 1000);
    	
    	String sminutes = minutes + "";
    	String shours = hours + "";
        
    	// Both fields are zero-padded to two characters, so a non-negative input always yields
    	// five-character HH:MM, which the redraw task's fixed substrings depend on.
    	if(hours <= 9){
    		shours = "0" + hours;
    	}
    	if(minutes <= 9){
    		sminutes = "0" + minutes;
    	}
        
        return shours + ":" + sminutes;
    }
    
    
// ****************** SERVER ******************
    
    public void saveall(){
    
	    	// Rewrites plugins/Timer/Timer.txt, a path relative to the process's working
	    	// directory, in the format loadall reads: a count line, then one x,y,z,orientation
	    	// line per non-null slot in slot order. Empty slots are skipped, so clocks in slots 0
	    	// and 5 come back in slots 0 and 1 after a reload.
	    	try{
	    		
	    		File dirs = new File("plugins/Timer");
	    		File file = new File("plugins/Timer/Timer.txt");
	    		
	    		dirs.mkdirs();
	    		file.createNewFile();
	    		
	    		// Append mode is false, so the old contents are replaced and the file holds only
	    		// the current slots.
	    		FileWriter fw = new FileWriter(file,false);
		    	BufferedWriter bw = new BufferedWriter(fw);
		    	try{
		    	// The count needs a separate pass because it must be written before the lines it
		    	// counts.
		    	int nbr=0;
			    for(int i=0; i<100; i++){ // toutes les horloges du fichier
				    if(ancres[i] != null){
				    	nbr++;
				    }
			    }
			    // loadall reads exactly this many clock lines after this one.
			    bw.write(String.valueOf(nbr));
			    bw.newLine();
		    
			    for(int i=0; i<100; i++){ // toutes les horloges du fichier
				    if(ancres[i] != null){
				    	String posx = String.valueOf(ancres[i].getX());
				    	String posy = String.valueOf(ancres[i].getY());
				    	String posz = String.valueOf(ancres[i].getZ());
				    	// Example: a north clock anchored at (10, 64, -20) is written as
				    	// 10,64,-20,N.
				    	bw.write(posx+","+posy+","+posz+","+orientation[i]);
				    	bw.newLine();
				    }
			    }
		    	
		    	}finally{
		    	// Closing in finally flushes the buffered text and releases the file even when a
		    	// write throws.
		    	bw.close();
		    	fw.close();
		    	}
	    	
	    	}catch(Exception e){
	    		// Errors are only logged, not rethrown; the in-memory slots are unchanged by a
	    		// failed save.
	    		this.logger.severe("Timer could not save plugins/Timer/Timer.txt: " + e);
	    	}
    	
    }
    
    /**
     * Rebuilds the slots from plugins/Timer/Timer.txt, resolving every coordinate in the first
     * loaded world. The clock line at position i after the count goes into slot i, starting from
     * 0, so the count must not exceed the 100 slots.
     */
    public void loadall(){
    	Server server = getServer();
		List<World> worlds = server.getWorlds();
		// This lookup is outside the try, so an exception here, such as from an empty world list,
		// reaches the caller instead of being logged.
		String worldname = worlds.get(0).getName();
		World world = server.getWorld(worldname);
		
    	try{
    		
    		File dirs = new File("plugins/Timer");
    		File file = new File("plugins/Timer/Timer.txt");
    		
    		dirs.mkdirs();
    		// A newly created empty file gives a null first line, which the count check turns into
    		// zero clocks.
    		if(!file.exists()) {
    			file.createNewFile();
    		}
    		
	    	FileReader fr = new FileReader(file);
	    	BufferedReader br = new BufferedReader(fr);
	    	try{
	    	// première ligne : nombre d'horloges enregistrées
	    	String count = br.readLine();
	    	// Both null (an empty file) and a blank line mean zero clocks, and surrounding spaces
	    	// are trimmed before parsing. A non-numeric count throws out to the outer catch, so no
	    	// clock is loaded.
	    	int nbr = (count == null || count.trim().isEmpty()) ? 0 : Integer.parseInt(count.trim());
	    	
	    	// Lines past the count are ignored. If the file ends early, readLine returns null, the
	    	// split throws, and that slot is logged and left empty.
	    	for(int i=0; i<nbr; i++){ // toutes les horloges du fichier
	    		String line = br.readLine();
	    		try{ // une ligne abîmée ne fait perdre que son horloge
	    		String[] temp = line.split(",");
		    	// Fields are x,y,z,orientation. For example, 10,64,-20,N stores the block at (10,
		    	// 64, -20) in slot i and 'N' in orientation[i]. Only the first character of the
		    	// fourth field is used, and any further fields are ignored.
		    	ancres[i] = world.getBlockAt(Integer.parseInt(temp[0]),Integer.parseInt(temp[1]),Integer.parseInt(temp[2]));
		    	orientation[i] = temp[3].charAt(0);
	    		}catch(Exception e){
	    			// If the coordinates parsed but the fourth field was missing, the block had
	    			// already been stored, so it is cleared here; orientation[i] keeps its old
	    			// value.
	    			ancres[i] = null;
	    			this.logger.warning("Timer could not load clock " + (i+1) + " of plugins/Timer/Timer.txt: " + line);
	    		}
		    }
	    	}finally{
	    	// Closed in finally so the file is released even when parsing the count throws.
	    	br.close();
	    	fr.close();
	    	}

    	}catch(Exception e){
    		// Slots filled before the failure stay loaded; only the error is logged.
    		this.logger.severe("Timer could not load plugins/Timer/Timer.txt: " + e);
    	}
    	
    }
}
