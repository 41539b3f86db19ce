/*
 * A Monster that also bobs up and down within 75 units of its spawn height while patrolling
 * sideways, with its damage chosen by its kind.
 */
package org.pelrovex.tjg.scene.world.monster;

public class VerticalMonster extends Monster {

    private static final int[] damageByKind = { 55000, 60000, 65000, 70000 };

    private final float baseY;
    private boolean movingUp;

    public VerticalMonster(final float x, final float y, final int kind) {
        super(x, y, 1, damageByKind[kind], 3.0f);

        this.kind = kind;
        this.baseY = y;
    }

    @Override
    public void update(final double delta) {
        // The base step moves sideways, or drops when falling; the return below keeps a falling
        // monster from also bobbing.
        super.update(delta);

        if (falling) {
            return;
        }

        if (movingUp) {
            this.position.y += speed * delta;

            movingUp = !(position.y >= baseY + 75.0f);
        } else {
            this.position.y -= speed * delta;

            movingUp = position.y <= baseY - 75.0f;
        }
    }

}
