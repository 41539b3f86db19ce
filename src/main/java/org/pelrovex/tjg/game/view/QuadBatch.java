/*
 * Collects textured quads into a float array, 20 floats per quad, and renders them through a mesh
 * whose index buffer is built once, with one render call per run of quads that share a texture.
 * The order is begin, then any number of draw calls, then end: begin loads projection times
 * transform into the shader, draw appends vertices and flushes when the texture changes or the
 * array is full, and end flushes the rest. packedColor is read at draw time into every vertex, so
 * callers set it before drawing.
 */
package org.pelrovex.tjg.game.view;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

import java.nio.Buffer;

import org.pelrovex.tjg.util.Callback;
import org.pelrovex.tjg.util.Settings;

/**
 * Batches textured quads that share a texture into a single mesh, using a packed color tint.
 */
public class QuadBatch implements Callback {
	
	/**
	 * Texture of the buffered quads; flush binds it, which is why a draw with a different texture
	 * flushes before replacing it.
	 */
	private Texture lastTexture;
	private final Mesh mesh;
	private final float[] vertices;
	/**
	 * Counts floats, not vertices, so it steps by 20 and is at most 4000.
	 */
	private int vertexCount;
	private final ShaderProgram shader;
	/**
	 * Public so callers can change it; the change takes effect at the next begin, where it is
	 * combined with transform.
	 */
	public final Matrix4 projection;
	private final Matrix4 transform, combined;
	/**
	 * Changing it affects only quads drawn afterwards, since each draw copies the current value
	 * into its four vertices.
	 */
	public float packedColor;
	
	public QuadBatch() {
		// A single quad is composed of 4 vertices 5 components each, therefore
		// 4 * 5 = 20. 6 elements are required as indices for every two triangles.
		// Max 200 quads.
		mesh = new Mesh(Mesh.VertexDataType.VertexArray, false, 200 * 4, 200 * 6,
			new VertexAttribute(Usage.Position, 2, "a_position"),
			new VertexAttribute(Usage.ColorPacked, 4, "a_color"),
			new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0")
		);
		vertices = new float[200 * 20];
		shader = createShader();
		
		projection = new Matrix4();
		transform = new Matrix4();
		combined = new Matrix4();
		projection.setToOrtho2D(0, 0, Settings.gameWidth, Settings.gameHeight);
		packedColor = Color.WHITE.toFloatBits();
		
		// Calculate the indices for 200 quads, two triangles each.
		short[] indices = new short[200 * 6];
		// Worked example: the second quad has v = 4, giving indices 4, 5, 6, 6, 7, 4, the
		// triangles (x,y)-(x,fy2)-(fx2,fy2) and (fx2,fy2)-(fx2,y)-(x,y) in the vertex order draw
		// writes; the largest index, 799, fits in a short.
		for (int i = 0, v = 0; i < indices.length; i += 6, v += 4) {
			indices[i] = (short) (v + 0);
			indices[i + 1] = (short) (v + 1);
			indices[i + 2] = (short) (v + 2);
			indices[i + 3] = (short) (v + 2);
			indices[i + 4] = (short) (v + 3);
			indices[i + 5] = (short) (v + 0);
		}
		mesh.setIndices(indices);
	}
	
	private ShaderProgram createShader() {
		ShaderProgram shader = new ShaderProgram(
			  "attribute vec4 a_position;\n"
			+ "attribute vec4 a_color;\n"
			+ "attribute vec2 a_texCoord0;\n"
			+ "uniform mat4 u_projTrans;\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "\n"
			+ "void main()\n"
			+ "{\n"
			+ "   v_color = a_color;\n"
			+ "   v_texCoords = a_texCoord0;\n"
			+ "   gl_Position = u_projTrans * a_position;\n"
			+ "}\n",
			  "#ifdef GL_ES\n"
			+ "#define LOWP lowp\n"
			+ "precision highp float;\n"
			+ "#else\n"
			+ "#define LOWP \n"
			+ "#endif\n"
			+ "varying LOWP vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "uniform sampler2D u_texture;\n"
			+ "void main()\n"
			+ "{\n"
			+ "  vec4 color = texture2D(u_texture, v_texCoords);"
			+ "  gl_FragColor = v_color * color;\n"
			+ "}"
		);
		// Fails construction instead of returning a shader that cannot render.
		if (!shader.isCompiled())
			throw new IllegalArgumentException("Error compiling shader: " + shader.getLog());
		return shader;
	}
	
	private void flush() {
		if (vertexCount == 0) return;
		lastTexture.bind();
		// Worked example: 3 buffered quads are 60 floats, so 60 / 20 * 6 = 18 indices.
		int indexCount = (vertexCount / 20) * 6;
		// Only the filled part of the vertex array is uploaded, and the index buffer is rewound
		// and limited to the same quad count so no indices from earlier, larger flushes are read.
		mesh.setVertices(vertices, 0, vertexCount);
		((Buffer) mesh.getIndicesBuffer()).position(0);
		((Buffer) mesh.getIndicesBuffer()).limit(indexCount);
		mesh.render(shader, GL20.GL_TRIANGLES, 0, indexCount);
		// Resetting lets the next draw write from the start of the array.
		vertexCount = 0;
	}
	
	@Override
	public void invoke() {
		// Frees only the mesh and shader; the textures drawn belong to their callers.
		mesh.dispose();
		shader.dispose();
	}
	
	/* Low-level rendering methods */
	
	public void draw(Texture texture, float x, float y) {
		draw(texture, x, y, texture.getWidth(), texture.getHeight());
	}
	
	public void draw(Texture texture, float x, float y, float width, float height) {
		draw(texture, x, y, width, height, false, false);
	}
	
	public void draw(Texture texture, float x, float y, float width, float height, boolean flipX, boolean flipY) {
		// A texture change must flush first because flush binds lastTexture; otherwise a full
		// array of 200 quads is flushed so the writes below stay in bounds.
		if (texture != lastTexture) {
			flush();
			lastTexture = texture;
		} else if (vertexCount == vertices.length) flush();
		
		float fx2 = x + width;
		float fy2 = y + height;
		// Texture row v = 1 goes to the vertices at y and v = 0 to those at fy2, so with the y-up
		// projection the image appears upright; flipY swaps them.
		float u1 = 0, v1 = 1;
		float u2 = 1, v2 = 0;
		
		if (flipX) {
			u1 = 1;
			u2 = 0;
		}
		
		if (flipY) {
			v1 = 0;
			v2 = 1;
		}
		
		// Vertex 1
		vertices[vertexCount] = x;
		vertices[vertexCount + 1] = y;
		vertices[vertexCount + 2] = packedColor;
		vertices[vertexCount + 3] = u1;
		vertices[vertexCount + 4] = v1;
		
		// Vertex 2
		vertices[vertexCount + 5] = x;
		vertices[vertexCount + 6] = fy2;
		vertices[vertexCount + 7] = packedColor;
		vertices[vertexCount + 8] = u1;
		vertices[vertexCount + 9] = v2;
		
		// Vertex 3
		vertices[vertexCount + 10] = fx2;
		vertices[vertexCount + 11] = fy2;
		vertices[vertexCount + 12] = packedColor;
		vertices[vertexCount + 13] = u2;
		vertices[vertexCount + 14] = v2;
		
		// Vertex 4
		vertices[vertexCount + 15] = fx2;
		vertices[vertexCount + 16] = y;
		vertices[vertexCount + 17] = packedColor;
		vertices[vertexCount + 18] = u2;
		vertices[vertexCount + 19] = v1;
		
		vertexCount += 20;
	}
	
	public void draw(TextureRegion region, float x, float y) {
		draw(region, x, y, region.getRegionWidth(), region.getRegionHeight(), false, false);
	}
	
	public void draw(TextureRegion region, float x, float y, float width, float height) {
		draw(region, x, y, width, height, false, false);
	}
	
	/**
	 * Mirrors the Texture overload but takes the region's texture for batching and its U/V range
	 * instead of the whole texture.
	 */
	public void draw(TextureRegion region, float x, float y, float width, float height, boolean flipX, boolean flipY) {
		Texture texture = region.getTexture();
		if (texture != lastTexture) {
			flush();
			lastTexture = texture;
		} else if (vertexCount == vertices.length) flush();
		
		float fx2 = x + width;
		float fy2 = y + height;
		float u1 = region.getU();
		float v2 = region.getV2();
		float u2 = region.getU2();
		float v1 = region.getV();
		
		if (flipX) {
			float temp = u2;
			u2 = u1;
			u1 = temp;
		}
		
		// Unless flipY is set, V and V2 are swapped so the region's V2 edge lands at y, matching
		// the unflipped orientation of the Texture overload.
		if (!flipY) {
			float temp = v2;
			v2 = v1;
			v1 = temp;
		}
		
		// Vertex 1
		vertices[vertexCount] = x;
		vertices[vertexCount + 1] = y;
		vertices[vertexCount + 2] = packedColor;
		vertices[vertexCount + 3] = u1;
		vertices[vertexCount + 4] = v1;
		
		// Vertex 2
		vertices[vertexCount + 5] = x;
		vertices[vertexCount + 6] = fy2;
		vertices[vertexCount + 7] = packedColor;
		vertices[vertexCount + 8] = u1;
		vertices[vertexCount + 9] = v2;
		
		// Vertex 3
		vertices[vertexCount + 10] = fx2;
		vertices[vertexCount + 11] = fy2;
		vertices[vertexCount + 12] = packedColor;
		vertices[vertexCount + 13] = u2;
		vertices[vertexCount + 14] = v2;
		
		// Vertex 4
		vertices[vertexCount + 15] = fx2;
		vertices[vertexCount + 16] = y;
		vertices[vertexCount + 17] = packedColor;
		vertices[vertexCount + 18] = u2;
		vertices[vertexCount + 19] = v1;
		
		vertexCount += 20;
	}
	
	public void draw(TextureRegion region, float x, float y, boolean flipX, boolean flipY) {
		draw(region, x, y, region.getRegionWidth(), region.getRegionHeight(), flipX, flipY);
	}
	
	public void begin() {
		// Must run before the draws are flushed, because flush renders with this shader and its
		// u_projTrans uniform.
		combined.set(projection).mul(transform);
		shader.begin();
		shader.setUniformMatrix("u_projTrans", combined);
		shader.setUniformi("u_texture", 0);
	}
	
	public void end() {
		if (vertexCount > 0) flush();
		// Clearing it makes the first draw after the next begin take the texture-change path,
		// whose flush is a no-op on an empty array.
		lastTexture = null;
		shader.end();
	}
}
