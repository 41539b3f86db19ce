package org.pelrovex.tjg.world.coin;

import org.pelrovex.tjg.world.entity.Entity;
import org.pelrovex.tjg.player.Player;

public class Coin extends Entity {
	/**
	 * The second constructor value is the upward speed that applyTo gives: 60 for gold, 40 for
	 * silver.
	 */
	public static enum CoinType {
		GOLD(50000, 60),
		
		SILVER(10000, 40);
		
		public final int points;
		public final int velocity; 
		
		private CoinType(int points, int velocity) { 
			this.points = points;
			this.velocity = velocity;  
		}
	}
	
	public final CoinType type;
	public float frame;
	
	public Coin(float x, float y, CoinType t) {
		super(x, y);
		type = t;
	}

	/**
	 * Boosts only when the player's vertical velocity is at most the type value, then sets it to
	 * that value times player.scale.
	 */
	public void applyTo(Player player) {
		if (type.velocity >= player.velocity.y) 
			player.velocity.y = type.velocity * player.scale;  
	}
}
