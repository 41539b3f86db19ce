/*
 * Shares textures loaded from internal "sprites/<name>.png" by name and counts references per GL
 * texture handle. A texture is disposed when its last reference is released. Three maps stay in
 * step: name to texture, handle to name, and handle to count. Each load must be matched by exactly
 * one release.
 */
package org.pelrovex.tjg.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.MipMapGenerator;

import java.util.HashMap;
import java.util.Map;

public class TextureCache {
    
    private static final Map<String, Texture> textureCache = new HashMap<String, Texture>();
    private static final Map<Integer, String> handleToName = new HashMap<Integer, String>();
    private static final Map<Integer, Integer> refCounts = new HashMap<Integer, Integer>();
    
    static {
        // Runs once when the class is first used, before any texture here is created with mipmaps.
        MipMapGenerator.setUseHardwareMipMap( false );
    }
    
    public static Texture load( String textureName ) {
        Texture texture = textureCache.get( textureName );
        int texHandle;
        if (texture == null) {
            texture = new Texture( Gdx.files.internal( "sprites/" + textureName + ".png" ), true );
            // The minifying filter uses mipmaps only for square power-of-two textures: 256x256
            // passes (256 & 255 == 0), while 256x128 or 300x300 get Linear. The magnifying filter
            // is always Nearest.
            texture.setFilter( (((texture.getWidth() == texture.getHeight()) &&
                    ((texture.getWidth() & (texture.getWidth() - 1)) == 0))
                            ? Texture.TextureFilter.MipMapLinearNearest
                            : Texture.TextureFilter.Linear),
                    Texture.TextureFilter.Nearest );
            texHandle = texture.getTextureObjectHandle();
            handleToName.put( texHandle, textureName );
            textureCache.put( textureName, texture );
        }
        else
            texHandle = texture.getTextureObjectHandle();
        
        // The count is keyed by handle, so every load of a name raises the count of the one shared
        // texture.
        Integer refs = refCounts.get( texHandle );
        refs = ((refs == null) ? 1 : (refs + 1));
        refCounts.put( texHandle, refs );
        
        return texture;
    }
    
    public static void release( Texture texture ) {
        if (texture == null)
            return;
        
        int texHandle = texture.getTextureObjectHandle();
        Integer refs = refCounts.get( texHandle );
        // A texture that was not loaded here, or was already fully released, is ignored.
        if (refs == null)
            return;
        
        // Releasing the last reference disposes the texture and removes all three entries, so a
        // later load of that name builds a new texture.
        if (refs == 1) {
            texture.dispose();
            
            String name = handleToName.remove( texHandle );
            textureCache.remove( name );
            refCounts.remove( texHandle );
        }
        else
            refCounts.put( texHandle, (refs - 1) );
    }
}
