/*
 * A fixed ground that reaches 200 units past each side of the game width.
 */
package org.pelrovex.tjg.platform;

import org.pelrovex.tjg.util.Settings;

public class GroundPlatform extends FixedPlatform {
	public GroundPlatform() {
		super(-200, 380, Settings.gameWidth + 400, 60);
	}
}
