package org.pelrovex.tjg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.common.api.l;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.e;
import com.google.android.gms.games.multiplayer.realtime.f;
import com.google.android.gms.games.multiplayer.realtime.h;
import com.google.android.gms.games.multiplayer.realtime.j;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.pelrovex.tjg.AndroidLauncher;
import org.pelrovex.tjg.GameAdapter;
import org.pelrovex.tjg.R;
import org.pelrovex.tjg.activities.dialogs.Notifier;
import org.pelrovex.tjg.activities.lobby.PlayerAdapter;
import org.pelrovex.tjg.activities.lobby.PlayerRecord;
import org.pelrovex.tjg.time.SyncedClock;
import org.pelrovex.tjg.gameservices.AdHelper;
import org.pelrovex.tjg.gameservices.EventHelper;
import org.pelrovex.tjg.scene.BlankScene;
import org.pelrovex.tjg.scene.GameScene;
import org.pelrovex.tjg.scene.Scene;
import org.pelrovex.tjg.world.GameState;
import org.pelrovex.tjg.scene.world.realtime.RealtimeMessageListener;
import org.pelrovex.tjg.player.Player;
import org.pelrovex.tjg.util.AudioManager;
import org.pelrovex.tjg.util.TimeUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each callback below logs the event name it handles, such as onRoomCreated or onPeerLeft; those
 * names are used in the comments that follow.
 */
public class MatchmakingActivity extends BaseActivity
implements View.OnClickListener, h, j {
    // Current matchmaking activity, used from callback methods.
	public static MatchmakingActivity instance = null;
	
    /**
     * These ids are bound only after showWaitingRoom loads activity_lobby, so each must exist in
     * that layout.
     */
    private static final int[] leaveButtonIds = new int[]{
		R.id.leave_button
	};
    
    // Set once the countdown starts; the player can no longer leave.
    private boolean gameStarting;
    
    // Set once the room has been left.
    private boolean leaving;
    
    // Set to notify lobby that the room disbanded.
    public static boolean roomDisbanded;
    
    // Set to notify the lobby that the match has started.
    private boolean matchStarted;
    
    // Map of player's game stats for displaying in multiplayer games.
    private HashMap<String, Long> gamesPlayedByName = new HashMap<String, Long>();
    /**
     * Both maps are keyed by the same string that updateRoom later looks up with p.f(); a name
     * with no entry shows 0.
     */
    private HashMap<String, Long> gamesWonByName = new HashMap<String, Long>();
    
    /**
     * statsLoaded makes the stats load run at most once per activity, and statsLoading drops
     * re-entrant updateRoom calls while the load is running.
     */
    private boolean statsLoaded;
    private boolean statsLoading;
    private JSONObject lobbyInfo;
    
    /**
     * Resets everything to start a new match.
     */
    private void resetMatchState() {
		// This runs in onCreate before startMatchmaking, so a replay from PostGameActivity starts
		// again from a zero score and started count.
		GameState.startedCount = 0;
		GameState.lastTime = 0;
		Player.totalScore = 0;
    }
    
    /**
     * Starts the countdown to start the match.
     */
    private void startCountdown() {
    	// The countdown runs on its own thread and sends every view change through runOnUiThread.
    	Log.d("MatchmakingActivity", "Starting countdown");
    	      
    	// Start a delayed match start, and update the screen.
    	new Thread(new Runnable() {
    		@Override
    		public void run() {
                // End countdown time
            	final long countdownSeconds = 10;
            	// The end time is taken from SyncedClock server time rather than the local clock;
            	// for example, a server time of 50000 gives an endTime of 60000.
            	long endTime = SyncedClock.getServerTime();
            	endTime += 1000 * countdownSeconds;
            	// From this point onBackPressed refuses to leave, so the player can only leave
            	// through the leave button or a room callback.
            	gameStarting = true;
            	
            	// Disable the leave button, we can't leave a game that's about to start.
            	final ImageButton leaveButton = findViewById(R.id.leave_button);
            	// The leave button is null if the lobby layout is not yet shown.
            	if (leaveButton != null) {
	            	runOnUiThread(new Runnable() {
						@Override
						public void run() {
							leaveButton.setEnabled(false);
						}
	            	});
            	}
            	
            while (true) {
                // get the current time
                long nowTime = SyncedClock.getServerTime();
                // The loop polls about every 200 ms until the server time reaches endTime.
                if (nowTime >= endTime) {
                	break;
                }
                
                // The leaving flag is checked on every tick, so leaving the room during the
                // countdown ends this thread without starting the game.
                if (leaving) {
                	// Do nothing if we left the room.
                	return;
                }
                
                // Update the status text with the proper countdown.
            	final long secondsLeft = (endTime - nowTime) / 1000;
                runOnUiThread(new Runnable() {
                	@Override
                	public void run() {
                		// Update the status text.
                		TextView tv = findViewById(R.id.status);
                		if (tv != null) {
                    		tv.setText("Starting in: " + secondsLeft);
                		}
                	}
                });
                
                // sleep a little bit
                TimeUtils.sleep(200);
            }
            
            // This second check covers a leave that happens between the last tick and the end of
            // the loop.
            if (!leaving) {
                GameScene.startGame();
                
                // Mark that the room was started.
                matchStarted = true;
            }
    		}
    	}).start();
    }
    
    /**
     * Leaves the game room, closes the activity and starts the home activity.
     */
    private void leaveRoom() {
    	// The leaving flag lets many paths call leaveRoom (error callbacks, onLeftRoom,
    	// onDisconnectedFromRoom, peers disconnecting) while the work runs once.
    	if (!this.leaving) {
    		// A room is stored only after a successful room callback, so before that there is
    		// nothing to leave.
    		if (GameState.realTimeRoom != null) {
    			// Leave the room.
    			Games.RealTimeMultiplayer.a(GameAdapter.playServicesClient, this, GameState.realTimeRoom.getRoomId());
    		}
    		
			// Reset game state.
			GameState.roomId = null;
			// These are cleared only after the leave call, because that call reads
			// GameState.realTimeRoom.
			GameState.participants = null;
			GameState.realTimeRoom = null;
    		
    		// Clear the flag that keeps the screen on
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            
    		// Move back to the previous screen.
    		this.finish();
    		
    		// Start the home screen if the game hasn't started.
    		if (!matchStarted) {
                // Before the match starts, leaving returns to the home screen. After it starts,
                // the running game is shut down on a worker thread instead.
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
    		} else {
    			// Start an async task to shutdown the game world.
    			new Thread(new Runnable() {
    				@Override
    				public void run() {
    					// Shut down the running game.
    					GameScene.getInstance().getGame().shutdown();
    					
    					// Stop the audio
    					AudioManager.stopSound();
    					
        				// Switch to the blank display
                		Scene.setScene(new BlankScene(GameScene.getInstance().getGame()));
    				}
    			}).start();
    		}

    		// mark that we left the room, so we won't do it again
    		this.leaving = true;
    	}
    }
    
    /**
     * Binds click listeners for the lobby screen's buttons.
     */
    private void bindLeaveButton() {
        for (int buttonId : leaveButtonIds) {
	        ((ImageButton) findViewById(buttonId)).setOnClickListener(this);
        }
    }
    
    /**
     * Starts Quick-Match
     */
    public void startMatchmaking() {
    	// Multiplayer when an opponent count has been chosen.
    	if (GameState.opponentCount != 0 && GameState.maxOpponents != 0) {
    		// multi-player
            Log.d("MatchmakingActivity", "Multi-player mode detected.");
            
            // create a listener for real time messages
            RealtimeMessageListener messageListener = new RealtimeMessageListener();
            
            // set up a match request
            Bundle am = f.a(GameState.opponentCount, GameState.maxOpponents, 0L);
            
            // Build the room configuration.
            f.a roomConfigBuilder = f.a(this)
                .a(messageListener)
                .a(this)
                .a(am);
            
            // Create the room.
            Games.RealTimeMultiplayer.a(GameAdapter.playServicesClient, roomConfigBuilder.a());
            
            // prevent screen from sleeping during handshake
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	} else {
    		// single player
    		Log.d("MatchmakingActivity", "Single player mode detected.");
    		
            // Start the game.
    		GameScene.startGame();
    	}        
    }
    
	/**
	 * onRoomCreated: a status of 0 means success. Any other status leaves the room before the
	 * error is shown.
	 */
	@Override
	public void a(int statusCode, e room) {
		Log.d("MatchmakingActivity", "onRoomCreated(" + statusCode + ", " + room + ")");
        if (statusCode != 0) {
        	leaveRoom();
        	Notifier.show("Error in onRoomCreated: " + statusCode);
            return;
        }

        // save room so we can leave cleanly before the game starts.
        GameState.realTimeRoom = room;

        // show the waiting room UI
        updateRoom();
	}
	/**
	 * onLeftRoom calls leaveRoom before checking the status, so the activity closes even on an
	 * error. The call does nothing if the room was already left.
	 */
	@Override
	public void a(int statusCode, String roomId) {
		Log.d("MatchmakingActivity", "onLeftRoom(" + statusCode + ", " + roomId + ") called");
        leaveRoom();
        
        if (statusCode != 0) {
        	// display error message
        	Notifier.show("Error in onLeftRoom: " + statusCode);
            return;
        }
        
        // Check if the room disbanded due to another player leaving.
        if (roomDisbanded) {
        	String displayMsg;
        	if (matchStarted) {
        		displayMsg = "All players left the match.";
        	} else {
        		displayMsg = "The room was disband due to players leaving.";
        	}
        	
        	// Display the message.
        	Notifier.show(displayMsg);
		} else {
			// Player chose to leave, show message that the room was left.
			Notifier.show("You left the lobby.", Integer.MAX_VALUE);
		}
	}
	@Override
	public void a(e room) {
		Log.d("MatchmakingActivity", "onRoomConnecting called");
        updateRoom();
	}
	@Override
	public void a(e room, List<String> ids) {
		Log.d("MatchmakingActivity", "onPeerInvitedToRoom");
        
        for (String id: ids) {
            Log.d("MatchmakingActivity", " - " + id);
        }
        updateRoom();
	}
	@Override
	public void a(String participantId) {
		Log.d("MatchmakingActivity", "onP2PConnected: " + participantId);
	}
	
	/**
	 * Stores the stats of a player in the lobby and refreshes the room.
	 */
	public void loadPlayerStats(final JSONObject statsJson) {
		// A null object is ignored. A missing key throws before either map is written, so a player
		// gets both stats or neither.
		if (statsJson != null) {
    		try {
    			// player name
    			String playerName = statsJson.getString("displayName");
    			
        		// Stats
        		long gamesPlayed = statsJson.getLong("gamesPlayed");
        		long gamesWon = statsJson.getLong("gamesWon");
        		
        		// Save the stats
        		gamesPlayedByName.put(playerName, gamesPlayed);
        		gamesWonByName.put(playerName, gamesWon);
        		
        		// Update the room
        		updateRoom();
        		
        	} catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
	}
	
	/**
	 * Updates the lobby screen with all of the players joining the match.
	 */
    void updateRoom() {
    	// On the first call this starts the async stats load and returns. The load's completion
    	// calls it again on the UI thread to draw the lobby.
    	Log.d("MatchmakingActivity", "updateRoom() called");
    	e room = GameState.realTimeRoom;
    	
    	// ignore update calls while we are loading the stats
    	if (statsLoading) {
    		return;
    	}
    	
    	// Check if we need to load the player stats
    	if (!statsLoaded) {
    		// Set the flag so we won't run this code again.
    		statsLoading = true;
    		
    		// Load this player's events so that we can track multiplayer performance.
        	EventHelper.loadEvents(new l<com.google.android.gms.games.b.e.a>() {
        		@Override
        		public void a(com.google.android.gms.games.b.e.a eventResult) {
        	        // Check whether the events were loaded
        	        if (eventResult.b().e() == 0) {
        	        	lobbyInfo = new JSONObject();
        	        	JSONObject lobbyEntry = new JSONObject();
	        	        try {
	        	        	// Store the lobby info
		        			lobbyInfo.put("lobby", lobbyEntry);
	        	    		
		        			// The local player's stats are keyed by GameAdapter.getPlayerId(), and
		        			// they appear only if that equals p.f() for the local participant.
		        			lobbyEntry.put("displayName", GameAdapter.getPlayerId());
		        			
		        	        // Record the stats from each event.
		                    Iterator<com.google.android.gms.games.b.a> iterator = eventResult.c().iterator();
		                    while (iterator.hasNext()) {
		                        com.google.android.gms.games.b.a event = iterator.next();
		                        long count = event.g();
		                        String eventId = event.b();

		                        // These two event ids must match the ids passed to loadEvents at
		                        // the end of this call.
		                        if (eventId.equals("CgkIjLDtmqMYEAIQHg")) {
					        		gamesPlayedByName.put(GameAdapter.getPlayerId(), count);
		                        	lobbyEntry.put("gamesPlayed", count);
		                        } else if (eventId.equals("CgkIjLDtmqMYEAIQHw")) {
		                        	gamesWonByName.put(GameAdapter.getPlayerId(), count);
					        		lobbyEntry.put("gamesWon", count);
		                        }
		                    }
	        	        } catch (JSONException e) {
							e.printStackTrace();
						}
        	        } else {
        	        	// failed to get stats
        	        	Notifier.show("Failed to load player stats");
        	        }
        	        
            		// Mark that the stats were loaded for future room updates.
            		statsLoading = false;
            		// Both flags change before the UI post, so the updateRoom call there gets
            		// past both guards.
            		statsLoaded = true;
                    
                    // show the room
            		runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// showWaitingRoom must run first because updateRoom looks up R.id.rv,
							// which exists only in the lobby layout.
							showWaitingRoom();
							
	                        // show the room
		                    updateRoom();
						}
            		});
        		}
        	}, "CgkIjLDtmqMYEAIQHg", "CgkIjLDtmqMYEAIQHw");
        	
    		// Ignore this call.
    		return;
    	}

    	// Refresh the participant list from the room.
        if (room != null) {
            GameState.participants = room.i();
        }
        
        // Display the participant names and win/loss when known
        if (GameState.participants != null && GameState.realTimeRoom != null) {
        	// The list is rebuilt on every update, so players who have left drop out.
        	GameState.lobbyPlayers.clear();
            
        	for (Participant p : GameState.participants) {
        		Log.d("MatchmakingActivity", "Participant: " + p.f());
        		
        		// Get game stats
        		long pGamesPlayed = gamesPlayedByName.containsKey(p.f()) ? gamesPlayedByName.get(p.f()) : 0;
        		long pGamesWon = gamesWonByName.containsKey(p.f()) ? gamesWonByName.get(p.f()) : 0;
        		
        		PlayerRecord record = new PlayerRecord(p, pGamesPlayed, pGamesWon);
            	GameState.lobbyPlayers.add(record);
            }
        	
           	// Check if we need to fill the current participants with empty slots
            if (GameState.lobbyPlayers.size() < GameState.opponentCount + 1) 
            {
            	// Add record until we can start the list
            	int playersAdded = GameState.lobbyPlayers.size();
            	// The test uses <= so the final size is opponentCount + 1 and not opponentCount.
            	for (; playersAdded <= GameState.opponentCount; playersAdded++) {
                	GameState.lobbyPlayers.add(new PlayerRecord(null, 0, 0));
            	}
            }
            
            // Since the match hasn't started, perform UI updates.
            if (!matchStarted) {
            	// Load the banner ad
                AdHelper.loadAd(AndroidLauncher.activeScreen);
            	
                // Get the recycler view for our little lobby.
                RecyclerView mRecyclerView = findViewById(R.id.rv);
                
                // Set a linear layout manager
                LinearLayoutManager llm = new LinearLayoutManager(AndroidLauncher.activeScreen);
               	// A new layout manager and adapter are attached on every update, which replaces
               	// the previous list.
               	mRecyclerView.setLayoutManager(llm);
                
               	// Build a new adapter from our list of players
                PlayerAdapter adapter = new PlayerAdapter(GameState.lobbyPlayers);
 	
                // Attach our recycler view to our custom adapter
                mRecyclerView.setAdapter(adapter);       
        	}
        }
	}
	/**
	 * onJoinedRoom: a nonzero status leaves the room, which also clears the keep-screen-on flag.
	 */
	@Override
	public void b(int statusCode, e room) {
		Log.d("MatchmakingActivity", "onJoinedRoom(" + statusCode + ", " + room + ")");
        if (statusCode != 0) {
        	// let screen go to sleep
        	leaveRoom();
            
            Notifier.show("Error in onJoinedRoom: " + statusCode);
            return;
        }
        
        // show the waiting room UI
        GameState.realTimeRoom = room;
        updateRoom();
	}
	@Override
	public void b(e room) {
		Log.d("MatchmakingActivity", "onRoomAutoMatching called");
        updateRoom();
	}
	@Override
	public void b(e room, List<String> ids) {
		Log.d("MatchmakingActivity", "onPeerDeclined");
        
        for (String id: ids) {
            Log.d("MatchmakingActivity", " - " + id);
        }
        updateRoom();
	}
	@Override
	public void b(String participantId) {
		Log.d("MatchmakingActivity", "onP2PDisconnected" + participantId);
	}
	
    // Show the waiting room UI to track the progress of other players as they enter the
    // room and get connected.
    void showWaitingRoom() {
    	Log.d("MatchmakingActivity", "Starting waiting room ui");
    	
        // show waiting room UI
        setContentView(R.layout.activity_lobby);
        setBackgroundImage(R.drawable.background_no_text);
		bindLeaveButton();
    }
    
	/**
	 * onRoomConnected: lobbyInfo is null if the stats load has not finished or failed, and then
	 * nothing is sent to the game scene.
	 */
	@Override
	public void c(int statusCode, e room) {
		Log.d("MatchmakingActivity", "onRoomConnected(" + statusCode + ", " + room + ")");
        if (statusCode != 0) {
        	// let screen go to sleep
			leaveRoom();
            
            Notifier.show("Error in onRoomConnected: " + statusCode);
            return;
        }
        
        // save room so we can leave cleanly before the game starts.
        GameState.realTimeRoom = room;
        
        // Pass the lobby info on to the game scene.
        if (lobbyInfo != null) {
            GameScene.broadcast(lobbyInfo.toString(), true);
        }
	        
        // We are connected to the room.
        updateRoom();
        
        // Start the game if we have enough players.
        if (hasEnoughPlayers()) {
    		// The countdown starts only from this callback. Later peer joins refresh the lobby but
    		// never start it.
    		startCountdown();
        }
	}
	
	@Override
	public void c(e room) {
		Log.d("MatchmakingActivity", "onConnectedToRoom called");
        
        // get room ID, participants and my ID:
        GameState.participants = room.i();
        GameState.roomId = room.a_(Games.m.a(GameAdapter.playServicesClient));
        GameState.realTimeRoom = room;

        // print out the list of participants (for debug purposes)
        if (GameState.participants != null) {
            for (Participant p : GameState.participants) {                
                Log.d("MatchmakingActivity", "onConnectedToRoom Participant: " + p.f());
            }
        }

        GameState.realTimeRoom = room;
        
        updateRoom();
	}
	@Override
	public void c(e room, List<String> ids) {
		Log.d("MatchmakingActivity", "onPeerJoined");
        for (String id: ids) {
            Log.d("MatchmakingActivity", " - " + id);
        }
        updateRoom();
	}
	@Override
	public void d(e room) {
		Log.d("MatchmakingActivity", "onDisconnectedFromRoom() called");
        leaveRoom();
	}
	@Override
	public void d(e room, List<String> ids) {
		Log.d("MatchmakingActivity", "onPeerLeft");
		
        for (String id : ids) {
            Log.d("MatchmakingActivity", " - " + id);
        }
        updateRoom();
	}
	
	/**
	 * Checks to see if we have enough confirmed players to start the game.
	 * 
	 * @return true if at least the requested number of players are connected
	 */
    boolean hasEnoughPlayers() {
        // This counts participants where p.e() holds and compares the count to opponentCount. For
        // example, opponentCount 2 with two such participants returns true.
        int numberOfConnectedPlayers = 0;
        if (GameState.participants != null) {
            for (Participant p : GameState.participants) {
                if (p.e()) {
                	numberOfConnectedPlayers++;
                }
            }
        }
        
        Log.d("MatchmakingActivity", "Number of connected players: " + numberOfConnectedPlayers);
        
        return (numberOfConnectedPlayers >= GameState.opponentCount);
    }
	@Override
	public void e(e room, List<String> ids) {
		Log.d("MatchmakingActivity", "onPeersConnected");
        for (String id: ids) {
            Log.d("MatchmakingActivity", " - " + id);
        }
        updateRoom();
	}
	@Override
	public void f(e room, List<String> ids) {
		Log.d("MatchmakingActivity", "onPeersDisconnected");
		
        for (String id: ids) {
            Log.d("MatchmakingActivity", " - " + id);
            
            // Mark the player as quitting.
            if (GameState.lobbyPlayers != null) {
            	// Empty padding records have a null player and are skipped.
            	for (PlayerRecord player : GameState.lobbyPlayers) {
            		if (player.player != null && player.player.getParticipantId().equals(id)) {
            			// The disconnected player's leave time is the current server time.
            			player.leftTime = SyncedClock.getServerTime();
            		}
            	}
            }
        }
        
        // Someone left, disband the room.
        roomDisbanded = true;
        // Before the match starts, one disconnect closes the lobby. After it starts, the game
        // keeps running and roomDisbanded only changes the message shown by onLeftRoom.
        if (!matchStarted) {
        	leaveRoom();
        }
        updateRoom();
	}
    
    /**
     * Nullifies the instance reference for the matchmaking activity.
     */
	@Override
	public void finish() {
		// Clearing instance stops callback code from reaching this activity once it has finished.
		super.finish();
		
		// Clear the instance used from callback methods.
		MatchmakingActivity.instance = null;
	}
	@Override
	public void onBackPressed() {
		// Only allow them to leave if the game hasn't started.
		if (!gameStarting) {
			leaveRoom();
		} else {
	    	Notifier.show("The game is starting", 5);
		}
	}
	
	@Override
	public void onClick(View view) {
        switch (view.getId()) {
			case R.id.leave_button:
				Log.d("MatchmakingActivity", "Leave lobby pressed");
				leaveRoom();
				break;
		}		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These statics outlive earlier instances, so they are set again here for each new lobby.
		super.onCreate(savedInstanceState);
		
        // Mark the instance so we can use it from callback methods.
        MatchmakingActivity.instance = this;

        // The room has not been disbanded yet.
        roomDisbanded = false;
        
        // resetMatchState must run before startMatchmaking, because the single player path starts
        // the game right away.
        Log.d("MatchmakingActivity", "Starting match activity");
        
        // display spinning circle
        setContentView(R.layout.activity_loading_light);
        
        // reset everything for the new match.
        resetMatchState();
        
        // start quick-auto-matching
        startMatchmaking();
	}

	
}
