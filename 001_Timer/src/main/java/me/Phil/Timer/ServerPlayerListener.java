/*
 * Starts or stops a timer when a player left- or right-clicks a block of type 69 that sits in
 * front of a frame of plugin.clockID blocks. The handler works out the facing (N, S, W or E) from
 * two probe blocks. It then looks the clicked block up by coordinates in the plugin's shared
 * ancres and orientation arrays. A match is unregistered and its 8×8 face repainted with clockID;
 * otherwise the block is stored in the first empty slot. Only players with timer.create reach the
 * registry.
 */
package me.Phil.Timer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Timer player listener
 */
public class ServerPlayerListener implements Listener {
    /**
     * Static, so every listener instance uses the Timer passed to the most recent constructor
     * call.
     */
    public static Timer plugin;
    public int TaskId=0;
    
    public ServerPlayerListener(final Timer instance) {
        plugin = instance;
    }
    
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
    	Player p = event.getPlayer();
    	org.bukkit.ChatColor RED=org.bukkit.ChatColor.RED;
    	org.bukkit.ChatColor WHITE=org.bukkit.ChatColor.WHITE;

        if (event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.LEFT_CLICK_BLOCK) {        
    		org.bukkit.block.Block b = event.getClickedBlock();
    		int id = b.getTypeId();
    		char ori='*';
    		// Each test probes one block eight along the horizontal axis and one eight above, both
    		// shifted one block sideways; for N, (-1,0,+8) and (-1,+8,0) must be clockID. Later
    		// matches overwrite earlier ones, so E beats W, W beats S, and S beats N.
    		if (id==69 && b.getRelative(-1, 0, 8).getTypeId()==plugin.clockID &&
    		    b.getRelative(-1, 8, 0).getTypeId()==plugin.clockID) {ori='N';}
    		if (id==69 && b.getRelative(1, 0, -8).getTypeId()==plugin.clockID &&
    				b.getRelative(1, 8, 0).getTypeId()==plugin.clockID) {ori='S';}		    
        	if (id==69 && b.getRelative(8, 0, 1).getTypeId()==plugin.clockID &&
    				b.getRelative(0, 8, 1).getTypeId()==plugin.clockID) {ori='W';}		    
        	if (id==69 && b.getRelative(-8, 0, -1).getTypeId()==plugin.clockID &&
    				b.getRelative(0, 8, -1).getTypeId()==plugin.clockID) {ori='E';}
        	if (ori!='*' && p.hasPermission("timer.create")) {
        		int k=0;
        		boolean trouve=false;
        		// Scans slots 0–99 comparing x, y and z only; k ends at the matching slot, or 100
        		// when none matches.
        		while (k<100 && trouve==false) {    			
        			if (plugin.ancres[k]!=null) {
        				if (plugin.ancres[k].getX()==b.getX() &&
        					plugin.ancres[k].getY()==b.getY() &&
        					plugin.ancres[k].getZ()==b.getZ()) {trouve=true;} else k++;
        			} else k++;    			
        		}
        		// Le cube existe => On supprime le cube 
        		if (trouve) {
	        		if (ori=='N') {
	        	    	// Offsets run y 8..1 and z 8..1, so the row and column level with the
	        	    	// anchor are left untouched; the facing comes from this click, not from
	        	    	// orientation[k].
	        	    	for (int i=0; i<=7; i++) for (int j=0; j<=7; j++) {
	        	    		plugin.ancres[k].getRelative(-1, 8-j, 8-i).setTypeId(plugin.clockID);
	        	    	}    		
	        		}
	        		if (ori=='S') {
	        	    	for (int i=0; i<=7; i++) for (int j=0; j<=7; j++) {
	        	    		plugin.ancres[k].getRelative(1, 8-j,-8+i).setTypeId(plugin.clockID);
	        	    	}    		
	        		}
	        		if (ori=='W') {
	        	    	for (int i=0; i<=7; i++) for (int j=0; j<=7; j++) {
	        	    		plugin.ancres[k].getRelative(8-i, 8-j, 1).setTypeId(plugin.clockID);
	        	    	}    		
	        		}
	        		if (ori=='E') {
	        	    	for (int i=0; i<=7; i++) for (int j=0; j<=7; j++) {
	        	    		plugin.ancres[k].getRelative(-8+i, 8-j, -1).setTypeId(plugin.clockID);
	        	    	}    		
	        		}
	            	// Clearing both arrays frees the slot for a later start to reuse.
	            	plugin.ancres[k]=null;
	            	plugin.orientation[k]='*';
	            	p.sendMessage(RED+"[Server] " + WHITE + "Timer stopped...");
        		} else {        		
		    		int i=0;
		    		boolean trouve2=false;
		    		// Takes the first empty slot; when all 100 are occupied, the click does
		    		// nothing and no message is sent.
		    		while (i<100 && trouve2==false) {    			
		    			if (plugin.ancres[i]==null) trouve2=true; else i++;    			
		    		}
		    		if (trouve2) {
		    			plugin.ancres[i]=b;
		    			plugin.orientation[i]=ori;
		    			p.sendMessage(RED+"[Server] " + WHITE + "Timer started...");
		    		}
            	}    	
        	}
        }
    }// Fin PlayerInteract
}
