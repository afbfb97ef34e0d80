/*
 * Keeps the plugin's timer registry in step with placing and breaking a block of type 69 in front
 * of a clockID frame, saving through plugin.saveall(). Both handlers detect the facing the same
 * way, probing frame blocks eight along and seven above. Placing registers the block, reusing its
 * slot if those coordinates are already stored, or else the first empty one. Breaking repaints a
 * 9×9 area with clockID and clockData, and for a player with timer.create removes the matching
 * entry.
 */
package me.Phil.Timer;

import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Timer block listener
 */
public class ServerBlockListener implements Listener {
    public static Timer plugin;
    public final Logger logger = Logger.getLogger("Minecraft");
    
    public ServerBlockListener(final Timer instance) {
        plugin = instance;
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent pose) {
    	org.bukkit.block.Block b = pose.getBlockPlaced();
    	Player p = pose.getPlayer();
    	org.bukkit.ChatColor RED=org.bukkit.ChatColor.RED;
    	org.bukkit.ChatColor WHITE=org.bukkit.ChatColor.WHITE;
		int id = b.getTypeId();
		char ori='*';
		// A later matching direction overwrites an earlier one; the vertical probe here sits seven
		// above rather than eight.
		if (id==69 && b.getRelative(-1, 0, 8).getTypeId()==plugin.clockID &&
		    b.getRelative(-1, 7, 0).getTypeId()==plugin.clockID) {ori='N';}
		if (id==69 && b.getRelative(1, 0, -8).getTypeId()==plugin.clockID &&
				b.getRelative(1, 7, 0).getTypeId()==plugin.clockID) {ori='S';}		    
    	if (id==69 && b.getRelative(8, 0, 1).getTypeId()==plugin.clockID &&
				b.getRelative(0, 7, 1).getTypeId()==plugin.clockID) {ori='W';}		    
    	if (id==69 && b.getRelative(-8, 0, -1).getTypeId()==plugin.clockID &&
				b.getRelative(0, 7, -1).getTypeId()==plugin.clockID) {ori='E';}
    	if (ori!='*' && p.hasPermission("timer.create")) {    	
    		int i=0;
    		boolean trouve=false;
    		// The first pass finds an existing entry at these coordinates, so placing at the same
    		// spot again updates that slot instead of taking a second one.
    		while (i<100 && trouve==false) {
    			if (plugin.ancres[i]!=null && plugin.ancres[i].getX()==b.getX() &&
    				plugin.ancres[i].getY()==b.getY() && plugin.ancres[i].getZ()==b.getZ()) trouve=true; else i++;
    		}
    		// Resets i only when nothing matched; on a match, trouve is already true and the
    		// empty-slot search below is skipped.
    		if (trouve==false) i=0;
    		while (i<100 && trouve==false) {    			
    			if (plugin.ancres[i]==null) trouve=true; else i++;    			
    		}
    		// Still false only when there is no match and all 100 slots are full; then nothing is
    		// stored or saved.
    		if (trouve) {
    			plugin.ancres[i]=b;
    			plugin.orientation[i]=ori;
    			p.sendMessage(RED+"[Server] " + WHITE + "Timer created...");
    			plugin.saveall();
    		}
    	}
    }
    
    @EventHandler
    public void onBlockBreak(BlockBreakEvent casse) {
    	org.bukkit.block.Block b = casse.getBlock();
    	Player p = casse.getPlayer();
    	org.bukkit.ChatColor RED=org.bukkit.ChatColor.RED;
    	org.bukkit.ChatColor WHITE=org.bukkit.ChatColor.WHITE;
    	int id = b.getTypeId();
    	char ori='*';
		if (id==69 && b.getRelative(-1, 0, 8).getTypeId()==plugin.clockID &&
		    b.getRelative(-1, 7, 0).getTypeId()==plugin.clockID) {ori='N';}
		if (id==69 && b.getRelative(1, 0, -8).getTypeId()==plugin.clockID &&
				b.getRelative(1, 7, 0).getTypeId()==plugin.clockID) {ori='S';}		    
    	if (id==69 && b.getRelative(8, 0, 1).getTypeId()==plugin.clockID &&
				b.getRelative(0, 7, 1).getTypeId()==plugin.clockID) {ori='W';}		    
    	if (id==69 && b.getRelative(-8, 0, -1).getTypeId()==plugin.clockID &&
				b.getRelative(0, 7, -1).getTypeId()==plugin.clockID) {ori='E';}
    	// Runs before the permission check. i and j go 0..8, giving 81 blocks at offsets 8..0 that
    	// include the row and column level with the anchor; the final true asks Bukkit to apply
    	// physics.
    	if (ori=='N') {
	    	for (int i=0; i<=8; i++) for (int j=0; j<=8; j++) {
	    		b.getRelative(-1, 8-j, 8-i).setTypeIdAndData(plugin.clockID, plugin.clockData, true);
	    	}    		
    	}
    	if (ori=='S') {
	    	for (int i=0; i<=8; i++) for (int j=0; j<=8; j++) {
	    		b.getRelative(1, 8-j,-8+i).setTypeIdAndData(plugin.clockID, plugin.clockData, true);
	    	}    		
    	}
    	if (ori=='W') {
	    	for (int i=0; i<=8; i++) for (int j=0; j<=8; j++) {
	    		b.getRelative(8-i, 8-j, 1).setTypeIdAndData(plugin.clockID, plugin.clockData, true);
	    	}    		
    	}
    	if (ori=='E') {
	    	for (int i=0; i<=8; i++) for (int j=0; j<=8; j++) {
	    		b.getRelative(-8+i, 8-j, -1).setTypeIdAndData(plugin.clockID, plugin.clockData, true);
	    	}    		
    	}
    	if (ori!='*' && p.hasPermission("timer.create")) {    	
    		int i=0;
    		boolean trouve=false;
    		// Matches on coordinates alone and stops at the first hit.
    		while (i<100 && trouve==false) {    			
    			if (plugin.ancres[i]==null) i++; else {
    				if (plugin.ancres[i].getX()==b.getX() &&
    					plugin.ancres[i].getY()==b.getY() && 
    					plugin.ancres[i].getZ()==b.getZ()) {trouve=true;} else i++;    				
    			}
    		}
    		if (trouve) {
    			plugin.ancres[i]=null;
    			plugin.orientation[i]='*';
    		}
    		// Saving and the message happen even when no entry matched.
    		plugin.saveall();    	
        	p.sendMessage(RED+"[Server] " + WHITE + "Timer deleted...");
    	}
    }

}
