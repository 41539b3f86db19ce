/*
 * Holds a fixed position, a click listener and an optional icon with a packed tint; draw does
 * nothing while icon is null, otherwise sets the batch's packed color to the tint and draws the
 * icon at camera centre y minus y.
 */
package org.pelrovex.tjg.game.view;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class Button {
	
	public TextureRegion icon;
	public final int x, y;
	public final ClickListener listener;
	public float tint;
	
	public Button(int x, int y, ClickListener listener) {
		this.x = x;
		this.y = y;
		this.listener = listener;
		tint = Color.WHITE.toFloatBits();
	}
	
	public void draw(OrthographicCamera camera, QuadBatch batch) {
		if (icon != null) {
			batch.packedColor = tint;
			batch.draw(icon, x, camera.position.y - y);
		}
	}
}
