/*
 * Toggles a timer when a player with the timer.create permission clicks a lever that sits in one
 * of four set positions beside a frame built from the plugin's clock block. Two probe blocks per
 * direction fix the frame's orientation. The lever is then looked up in the plugin's shared ancres
 * array of 100 slots. A known lever is removed, its slot cleared and a 9x9 face of the frame
 * refilled with clock blocks. An unknown lever is stored, with its orientation, in the first free
 * slot.
 */
package me.Phil.Timer;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class ServerPlayerListener implements Listener{

 /**
  * Static, so every listener shares the plugin passed to the most recent constructor call.
  */
 public static Timer plugin;
 public int TaskId = 0;

 public ServerPlayerListener(Timer instance) {plugin = instance;}

 @SuppressWarnings("deprecation")
 @EventHandler
 public void onPlayerInteract(PlayerInteractEvent event) {
	 
	 Player p = event.getPlayer();
	 ChatColor RED = ChatColor.RED;
	 ChatColor WHITE = ChatColor.WHITE;
	 
	 if(event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.LEFT_CLICK_BLOCK){
		 Block b = event.getClickedBlock();
		 int id = b.getTypeId();
		 // '*' means no frame matched; later checks overwrite earlier ones, so if several match
		 // the last one (E) wins.
		 char ori = '*';
		 
		 // A lever (id 69) next to a clock frame; the frame's position tells the orientation
		 if(id == 69){
			 if(b.getRelative(-1, 0, 8).getTypeId() == plugin.clockID && b.getRelative(-1, 7, 0).getTypeId() == plugin.clockID){
				 ori = 'N';
			 }
		 }
		 if(id == 69){
			 if(b.getRelative(+1, 0, -8).getTypeId() == plugin.clockID && b.getRelative(1, 7, 0).getTypeId() == plugin.clockID){
				 ori = 'S';
			 }
		 }
		 if(id == 69){
			 if(b.getRelative(8, 0, 1).getTypeId() == plugin.clockID && b.getRelative(0, 7, 1).getTypeId() == plugin.clockID){
				 ori = 'W';
			 }
		 }
		 if(id == 69){
			 if(b.getRelative(-8, 0, -1).getTypeId() == plugin.clockID && b.getRelative(0, 7, -1).getTypeId() == plugin.clockID){
				 ori = 'E';
			 }
		 }
		 
		 if(ori != '*'){
		 
			 if( p.hasPermission("timer.create")){
				 
				 int k = 0;
				 boolean trouve = false;
						 
					// Matches by x, y and z only; k ends at the matching slot, or at 100 when none
					// matches.
					while(k < 100 && !trouve){
						if(plugin.ancres[k] != null){
							if( plugin.ancres[k].getX() == b.getX() && plugin.ancres[k].getY() == b.getY() && plugin.ancres[k].getZ() == b.getZ()){
								trouve = true;
							}
							else{
								k++;
							}
						}else{
							k++;
						}
					}
					
					if(trouve){
					
						if(ori == 'N'){
							for(int i = 0; i <= 8; i++){
								for(int j = 0; j <= 8; j++){
									// Writes 81 blocks at x-1: i=0, j=0 gives (-1, 8, 8) and i=8,
									// j=8 gives (-1, 0, 0).
									plugin.ancres[k].getRelative(-1, 8-j, 8-i).setTypeIdAndData(plugin.clockID, plugin.clockData, true);
								}
							}
						}
						if(ori == 'S'){
							for(int i = 0; i <= 8; i++){
								for(int j = 0; j <= 8; j++){
									plugin.ancres[k].getRelative(1, 8-j, -8+i).setTypeIdAndData(plugin.clockID, plugin.clockData, true);
								}
							}
						}
						if(ori == 'W'){
							for(int i = 0; i <= 8; i++){
								for(int j = 0; j <= 8; j++){
									plugin.ancres[k].getRelative(8-i, 8-j, 1).setTypeIdAndData(plugin.clockID, plugin.clockData, true);
								}
							}
						}
						if(ori == 'E'){
							for(int i = 0; i <= 8; i++){
								for(int j = 0; j <= 8; j++){
									plugin.ancres[k].getRelative(-8+i, 8-j, -1).setTypeIdAndData(plugin.clockID, plugin.clockData, true);
								}
							}
						}
							
						// Clearing both arrays frees the slot for the next lever.
						plugin.ancres[k] = null;
						plugin.orientation[k] ='*';
						
						p.sendMessage(RED+"[Server] "+WHITE+"Timer stopped...");
					} else {
						boolean trouve2 = false;
						k = 0;
						while(k < 100 && !trouve2){
							if(plugin.ancres[k] == null){
								trouve2 = true;
							}else{
								k++;
							}
						}
						// When all 100 slots are taken, nothing is stored and the player gets no
						// message.
						if(trouve2){
							plugin.ancres[k] = b;
							plugin.orientation[k] = ori;
							p.sendMessage(RED+"[Server] "+WHITE+"Timer started...");
						}
					}

				 
			 }
		 } 

	 } 
 }

}
